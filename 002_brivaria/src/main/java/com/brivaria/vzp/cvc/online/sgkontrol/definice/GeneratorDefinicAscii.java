package com.brivaria.vzp.cvc.online.sgkontrol.definice;

/**
 * Cast generatoru definic: TODO.
 */
class GeneratorDefinicAscii {

    static void vytvor() throws Exception {
    }
}
