package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

/**
 * Uses only the record and item position data from AsciiChybaAnalyzy.
 */
public class AsciiChybaAnalyzy_VraceneZP extends AsciiChybaAnalyzy {

    /**
     * Nemá žádné další vlastnosti
     */
	
}
