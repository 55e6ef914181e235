/*
 * CSV row item: a Polozka that also carries the Omezeni limits for its value.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;

/**
 * Specifikuje formalni chovani polozky CSV souboru.
 *
 */
public class PolozkaRadku extends Polozka
{

	private static final long serialVersionUID = 7168064594057789451L;

	private final Omezeni omezeni;

	public PolozkaRadku(
			String identifikator, String nazev, char datovyTyp, Omezeni omezeni, char povinnost, int poradi)
	{
		// The third superclass argument is always 0 here; the rest come from the caller unchanged.
		super(identifikator, nazev, 0, datovyTyp, povinnost, poradi);

		this.omezeni = omezeni;
	}

	public Omezeni getOmezeni()
	{
		return omezeni;
	}

}
