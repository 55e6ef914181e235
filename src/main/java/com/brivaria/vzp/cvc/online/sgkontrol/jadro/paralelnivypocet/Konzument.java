package com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet;

/**
 * 
 * Tato abstraktni trida reprezentuje obecneho konzumenta, ktery vybira a zpracovava data z bufferu
 * 
 */
public abstract class Konzument extends Vlakno {


	/**
	 * Jak jiz nazev promenne prozrazuje, jedna se o referenci na buffer, do ktereho zapisuje producent a z ktereho
	 * cte konzument
	 */
	protected Buffer buffer;

	/**
	 * Nastavuje nazev vlakna s predponou "Konzument - " a referenci na buffer
	 * 
	 * @param nazev
	 * @param buffer
	 */
	public Konzument(String nazev, Buffer buffer) {

		// The prefix marks the thread as a consumer, so nazev "A" gives the thread name "Konzument
		// - A".
		super("Konzument - " + nazev);

		this.buffer = buffer;

	}


}
