/*
 * ASCII analysis error for batches that adds the type of the record holding the bad item and the
 * document number within the batch.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

public class AsciiChybaAnalyzy_Davky extends AsciiChybaAnalyzy {

	/**
	 * typ vety do ktere nalezi chybna polozka
	 */
	private char typVety;
	/**
	 * cislo dokladu v ramci davky
	 */
	private String cisloDokladu;

	public AsciiChybaAnalyzy_Davky() {
		super();
	}

	/**
	 * Hands the shared location values to AsciiChybaAnalyzy and keeps typVety and cisloDokladu
	 * here.
	 */
	public AsciiChybaAnalyzy_Davky(int kod, String popis, int cisloVety, int cisloPolozky, String nazevPolozky,
			int zacatekPolozky, char typVety, String cisloDokladu) {
		super(kod, popis, cisloVety, cisloPolozky, nazevPolozky, zacatekPolozky);
		this.typVety = typVety;
		this.cisloDokladu = cisloDokladu;
	}

	public char getTypVety() {
		return typVety;
	}

	public void setTypVety(char typVety) {
		this.typVety = typVety;
	}

	public String getCisloDokladu() {
		return cisloDokladu;
	}

	public void setCisloDokladu(String cisloDokladu) {
		this.cisloDokladu = cisloDokladu;
	}
	

}
