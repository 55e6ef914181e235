/*
 * ASCII analysis error for invoices that adds only the type of the record holding the bad item.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

public class AsciiChybaAnalyzy_Faktury extends AsciiChybaAnalyzy {

	/**
	 * typ vety do ktere nalezi chybna polozka
	 */
	private char typVety;
	
	public AsciiChybaAnalyzy_Faktury() {
		super();
	}

	/**
	 * The pozice argument is stored as the parent's zacatekPolozky.
	 */
	public AsciiChybaAnalyzy_Faktury(int kod, String popis, int cisloVety, int cisloPolozky, String nazevPolozky,
			int pozice, char typVety) {
		super(kod, popis, cisloVety, cisloPolozky, nazevPolozky, pozice);
		this.typVety = typVety;
	}

	public char getTypVety() {
		return typVety;
	}

	public void setTypVety(char typVety) {
		this.typVety = typVety;
	}

}
