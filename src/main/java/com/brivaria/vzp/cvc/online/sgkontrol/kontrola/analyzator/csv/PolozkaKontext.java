package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.PolozkaRadku;

/**
 * Predstavuje kontext analyzy 1 polozky radku CSV souboru
 */
class PolozkaKontext {

	/**
	 * definice polozky
	 */
	private PolozkaRadku polozkaRadku;
	/**
	 * poradove cislo polozky v radku (od 1)
	 */
	private int cisloPolozky;
	/**
	 * hodnota polozky, null pokud ji radek nema
	 */
	private String hodnota;

	public PolozkaKontext(PolozkaRadku polozkaRadku, int cisloPolozky, String hodnota) {
		this.polozkaRadku = polozkaRadku;
		this.cisloPolozky = cisloPolozky;
		this.hodnota = hodnota;
	}

	public PolozkaRadku getPolozkaRadku() {
		return polozkaRadku;
	}

	public int getCisloPolozky() {
		return cisloPolozky;
	}

	public String getHodnota() {
		return hodnota;
	}

}
