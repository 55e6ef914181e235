/*
 * Holds an invoice's version and ICZ strings with plain, unvalidated accessors.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;


public class Faktura {

	private String verze;
	
	private String ICZ;
	
	public Faktura() {
	}

	public String getVerze() {
		return verze;
	}

	public void setVerze(String verze) {
		this.verze = verze;
	}

	public String getICZ() {
		return ICZ;
	}

	public void setICZ(String ICZ) {
		this.ICZ = ICZ;
	}

}
