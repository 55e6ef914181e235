package com.brivaria.vzp.cvc.online.sgkontrol.definice;

/**
 * Cast generatoru definic: TODO.
 */
class GeneratorDefinicCsv {

    static void vytvor() throws Exception {
    }
}
