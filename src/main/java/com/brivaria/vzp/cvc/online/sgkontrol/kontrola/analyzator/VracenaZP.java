/*
 * Holds a single version string with plain, unvalidated accessors.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;


public class VracenaZP {

	private String verze;
	
	public VracenaZP() {
	}
	
	public String getVerze() {
		return verze;
	}

	public void setVerze(String verze) {
		this.verze = verze;
	}

}
