package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;

/**
 * 
 * Tato trida reprezentuje definici atributu vety.
 * 
 */
public class AtributVety extends Polozka {

	/**
	 * Tento atribut reprezentuje serializacni cislo
	 */
	private static final long serialVersionUID = -449310322224934906L;

	/**
	 * Konstruktor atributu vety
	 * 
	 * @param identifikator
	 * @param nazev
	 * @param delka
	 * @param datovyTyp
	 * @param povinnost
	 */
	public AtributVety(String identifikator, String nazev, int delka, char datovyTyp, char povinnost) {

		// The constructor without poradi is used, so poradi stays 0 and a stable sort keeps
		// attributes in the order added.
		super(identifikator, nazev, delka, datovyTyp, povinnost);

	}

}
