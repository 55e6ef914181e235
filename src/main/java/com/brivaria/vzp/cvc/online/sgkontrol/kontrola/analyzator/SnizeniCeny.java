/*
 * Holds a single version string, stored and returned unchanged without parsing or checks.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

/**
 * Abstrakt snizeni ceny
 * 
 */
public class SnizeniCeny {
	private String verze;
	
	public String getVerze() {
		return verze;
	}
	
	public void setVerze(String verze) {
		this.verze = verze;
	}
}
