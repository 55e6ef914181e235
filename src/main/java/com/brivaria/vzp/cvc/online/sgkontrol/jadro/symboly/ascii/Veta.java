package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;

/**
 * 
 * Tato trida reprezentuje definici vety, ktera se sklada z polozek.
 * 
 */
public class Veta extends Kontejner {

	/**
	 * Tento atribut reprezentuje serializacni cislo
	 */
	private static final long serialVersionUID = 1044664458705128692L;

	/**
	 * Jedinym pozadavkem konstruktoru tridy Veta je jeji identifikator
	 * 
	 * @param id
	 *            identifikator vety
	 */
	public Veta(String id) {

		super(id);

	}

	/**
	 * Tento konstruktor nastavuje k identifikatoru tez maximalni pocet vyskytu vety
	 * 
	 * @param id
	 *            identifikator vety
	 * @param maximalniPocetVyskytu
	 *            maximalni pocet vyskytu vety
	 */
	public Veta(String id, int maximalniPocetVyskytu) {

		super(id, maximalniPocetVyskytu);

	}

	/**
	 * Tato metoda vraci delku vety, tedy soucet delek jejich polozek
	 * 
	 * @return definovana delka vety
	 */
	public int getDelka() {

		/* secti delky vsech polozek */
		int delka = 0;

		// Sums delka over all items in list order. An empty record gives 0, and items of lengths
		// 3, 5 and 2 give 10. Every element must be a Polozka or the cast fails.
		for (int i = 0; i < polozky.size(); i++) {

			delka = delka + ((Polozka) polozky.get(i)).getDelka();

		}

		/* vrat soucet delek polozek */
		return delka;

	}

}
