/*
 * Abstract analysis error for CSV input that adds a settable row number; subclasses add their own
 * fields, and the number stays zero until set.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;

/**
 * Handluje vysledek analyz kontrol CSV souboru
 * 
 */
public abstract class CsvChybaAnalyzy extends ChybaAnalyzy {

	/**
	 * cislo radku
	 */
	protected int cisloRadku;

	public int getCisloRadku() {
		return cisloRadku;
	}

	public void setCisloRadku(int cisloRadku) {
		this.cisloRadku = cisloRadku;
	}

}
