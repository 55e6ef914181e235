/*
 * Result of invoice analysis that holds the invoice read by the analyser and an icz string next to
 * the inherited errors.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;

public class VysledekAnalyzy_Faktury extends VysledekAnalyzy {
	
	/**
	 * Set only through setICZ, apart from the faktura, so the two may be filled independently.
	 */
	private String icz;
	/**
	 * Faktura nactena analyzatorem
	 */
	private Faktura faktura;
	
	public VysledekAnalyzy_Faktury() {
		super();
	}
	
	/**
	 * Vraci icz
	 * @return
	 * @uml.property  name="icz"
	 */
	public String getICZ() {
		return icz;
	}
	public void setICZ(String icz) {
		this.icz = icz;
	}
	public Faktura getFaktura() {
		return faktura;
	}
	public void setFaktura(Faktura faktura) {
		this.faktura = faktura;
	}
}
