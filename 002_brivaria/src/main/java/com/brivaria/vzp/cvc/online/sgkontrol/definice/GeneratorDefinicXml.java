package com.brivaria.vzp.cvc.online.sgkontrol.definice;

/**
 * Cast generatoru definic: TODO.
 */
class GeneratorDefinicXml {

    static void vytvor() throws Exception {
    }
}
