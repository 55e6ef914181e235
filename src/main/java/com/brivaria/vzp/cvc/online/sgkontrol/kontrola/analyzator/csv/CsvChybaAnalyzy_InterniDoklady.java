package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv;

/**
 * Chyba analyzy CSV souboru internich dokladu
 * 
 */
public class CsvChybaAnalyzy_InterniDoklady extends CsvChybaAnalyzy {

	/**
	 * ICZ
	 */
	protected String icz;
	/**
	 * cislo polozky v ramci radku
	 */
	protected int cisloPolozky;
	/**
	 * nazev polozky v ramci radku
	 */
	protected String nazevPolozky;

	public String getIcz() {
		return icz;
	}

	public void setIcz(String icz) {
		this.icz = icz;
	}

	public int getCisloPolozky() {
		return cisloPolozky;
	}

	public void setCisloPolozky(int cisloPolozky) {
		this.cisloPolozky = cisloPolozky;
	}

	public String getNazevPolozky() {
		return nazevPolozky;
	}

	public void setNazevPolozky(String nazevPolozky) {
		this.nazevPolozky = nazevPolozky;
	}

}
