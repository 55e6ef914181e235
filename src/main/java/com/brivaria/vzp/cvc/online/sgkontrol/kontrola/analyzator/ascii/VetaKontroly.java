package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.Veta;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVeta;

import java.util.ArrayList;

/**
 * Predstavuje kontext analyzy 1 asciiVety
 */
class VetaKontroly {
	
	/**
	 * analyzovana ascii veta
	 */
	private AsciiVeta asciiVeta;
	/**
	 * vlastni veta
	 */
	private Veta veta;
	/**
	 * index vety
	 */
	private int index;
	/**
	 * priznak vety, na zacatku false
	 */
	private boolean flag;
	/**
	 * This is a raw list. pridejPolozku only puts PolozkaVety objects into it.
	 */
	private ArrayList chyby;

	public VetaKontroly(AsciiVeta asciiVeta, Veta veta, int index) {
		super();
		this.asciiVeta = asciiVeta;
		this.veta = veta;
		this.index = index;
		this.flag = false;
		chyby = new ArrayList();
	}

	public AsciiVeta getVeta() {
		return asciiVeta;
	}

	public Veta getFormatVety() {
		return veta;
	}

	public int getUroven() {
		return index;
	}

	public boolean isChybnaDelka() {
		return flag;
	}

	public void setChybnaDelka(boolean flag) {
		this.flag = flag;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in this context.
	 */
	public ArrayList getPolozky() {
		return chyby;
	}
	
	public void pridejPolozku(PolozkaVety polozka) {
		chyby.add(polozka);
	}
	

}
