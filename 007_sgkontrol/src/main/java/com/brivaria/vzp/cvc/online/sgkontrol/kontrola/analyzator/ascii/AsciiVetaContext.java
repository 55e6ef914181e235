package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.Veta;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVeta;

import java.util.ArrayList;

/**
 * Predstavuje kontext analyzy 1 asciiVety
 */
class AsciiVetaContext {
	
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
	 * This is a raw list. addChyba only puts ZpracovanaPolozka objects into it.
	 */
	private ArrayList chyby;

	public AsciiVetaContext(AsciiVeta asciiVeta, Veta veta, int index) {
		super();
		this.asciiVeta = asciiVeta;
		this.veta = veta;
		this.index = index;
		this.flag = false;
		chyby = new ArrayList();
	}

	public AsciiVeta getAsciiVeta() {
		return asciiVeta;
	}

	public Veta getVeta() {
		return veta;
	}

	public int getIndex() {
		return index;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in this context.
	 */
	public ArrayList getSeznamChyb() {
		return chyby;
	}
	
	public void addChyba(ZpracovanaPolozka polozka) {
		chyby.add(polozka);
	}
	

}
