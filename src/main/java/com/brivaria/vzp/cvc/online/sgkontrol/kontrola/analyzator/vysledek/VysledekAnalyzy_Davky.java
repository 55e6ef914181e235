/*
 * Result of batch analysis that keeps, besides the inherited errors, the batches read, in the
 * order they were added.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;

import java.util.ArrayList;

public class VysledekAnalyzy_Davky extends VysledekAnalyzy {
	
	private ArrayList<Davka> seznamDavek = new ArrayList<Davka>();
	
	public VysledekAnalyzy_Davky() {
		super();
	}
	
	public ArrayList<Davka> getSeznamDavek() {
		return seznamDavek;
	}
	
	/**
	 * Appends without a duplicate check, and adds no error.
	 */
	public void pridejDavku(Davka davka) {
		seznamDavek.add(davka);
	}
	
}
