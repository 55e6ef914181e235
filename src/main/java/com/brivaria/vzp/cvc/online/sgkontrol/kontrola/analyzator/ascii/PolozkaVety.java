package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.AtributVety;

/**
 * Predstavuje 1 polozku analyzovane ascii vety: jeji definici, poradi, pozici a obsah.
 */
class PolozkaVety {

	/**
	 * definice polozky
	 */
	private AtributVety atribut;
	/**
	 * poradove cislo polozky ve vete (od 1)
	 */
	private int cislo;
	/**
	 * pozice zacatku polozky ve vete (od 0)
	 */
	private int zacatek;
	/**
	 * obsah polozky tak, jak byl vyriznut z vety
	 */
	private String opisDat;

	public PolozkaVety(AtributVety atribut, int cislo, int zacatek, String hodnota) {
		super();
		this.atribut = atribut;
		this.cislo = cislo;
		this.zacatek = zacatek;
		this.opisDat = hodnota;
	}

	public AtributVety getAtribut() {
		return atribut;
	}

	public int getCislo() {
		return cislo;
	}

	public int getZacatek() {
		return zacatek;
	}

	/**
	 * Hodnota polozky bez mezer na zacatku a na konci, nevyplnena polozka dava "".
	 */
	public String getHodnota() {
		return opisDat.trim();
	}

	/**
	 * Opis dat polozky vcetne mezer, jak stoji ve vete.
	 */
	public String getOpisDat() {
		return opisDat;
	}
}
