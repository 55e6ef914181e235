/*
 * Holds the state for analysing one CSV input row: the row definition, the parsed input row, and a
 * list of item contexts that grows with each pridejPolozku call and keeps the order of addition.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.Radek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.csv.CsvRadek;

import java.util.ArrayList;

/**
 * Predstavuje kontext analyzy 1 radku CSV souboru
 */
class CsvRadekKontext {

	/**
	 * definice radku
	 */
	private Radek radek;
	/**
	 * analyzovany radek vstupu
	 */
	private CsvRadek csvRadek;
	/**
	 * kontexty polozek radku v poradi pridani
	 */
	private ArrayList<PolozkaKontext> polozkyKontext = new ArrayList<PolozkaKontext>();

	public CsvRadekKontext(Radek radek, CsvRadek csvRadek) {
		this.radek = radek;
		this.csvRadek = csvRadek;
	}

	public Radek getRadek() {
		return radek;
	}

	public CsvRadek getCsvRadek() {
		return csvRadek;
	}

	/**
	 * Returns the live list, not a copy, so callers see and can change the same items.
	 */
	public ArrayList<PolozkaKontext> getPolozkyKontext() {
		return polozkyKontext;
	}

	public void pridejPolozku(PolozkaKontext polozka) {
		polozkyKontext.add(polozka);
	}

}
