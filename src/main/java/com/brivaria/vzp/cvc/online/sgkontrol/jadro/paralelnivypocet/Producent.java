package com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet;

/**
 * 
 * Tato abstraktni trida reprezentuje obecne vlakno producenta, ktere vklada data do bufferu; konkretni produkce dat
 * zavisi na implementaci v odvozene tride
 * 
 */
public abstract class Producent extends Vlakno {

	/**
	 * Jak jiz nazev promenne prozrazuje, jedna se o referenci na buffer, do ktereho zapisuje producent a z ktereho
	 * cte konzument
	 */
	protected Buffer buffer;

	/**
	 * Nastavuje nazev vlakna s predponou "Producent - " a referenci na buffer
	 * 
	 * @param nazev
	 * @param buffer
	 */
	public Producent(String nazev, Buffer buffer) {

		// The prefix marks the thread as a producer, so nazev "A" gives the thread name "Producent
		// - A".
		super("Producent - " + nazev);

		this.buffer = buffer;

	}

}
