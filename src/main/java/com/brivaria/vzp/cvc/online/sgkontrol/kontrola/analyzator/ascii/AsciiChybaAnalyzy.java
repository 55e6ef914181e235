/*
 * Abstract base for errors found while analysing an ASCII file. To the parent's code and
 * description it adds the record number, item number, item name and the item's start position, so
 * an error can point to where it lies in the input. Subclasses add their own detail and reach
 * these protected fields directly.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;

/**
 * Handluje vysledek analyz kontrol ASCII souboru
 * 
 */
public abstract class AsciiChybaAnalyzy extends ChybaAnalyzy {

	/**
	 * cislo polozky v ramci vety
	 */
	protected int cisloPolozky;
	/**
	 * cislo vety
	 */
	protected int cisloVety;
	/**
	 * nazev polozky v ramci vety
	 */
	protected String nazevPolozky;
	/**
	 * pozice zacatku polozky
	 */
	protected int zacatekPolozky;

	/**
	 * Leaves the numbers at 0 and the name at null until the setters fill them.
	 */
	public AsciiChybaAnalyzy() {
		super();
	}

	/**
	 * Passes kod and popis to ChybaAnalyzy and stores the four location values as given, without
	 * checking them.
	 */
	public AsciiChybaAnalyzy(int kod, String popis, int cisloVety, int cisloPolozky, String nazevPolozky,
			int zacatekPolozky) {
		super(kod, popis);
		this.cisloVety = cisloVety;
		this.cisloPolozky = cisloPolozky;
		this.nazevPolozky = nazevPolozky;
		this.zacatekPolozky = zacatekPolozky;
	}

	public int getCisloVety() {
		return cisloVety;
	}

	public void setCisloVety(int cisloVety) {
		this.cisloVety = cisloVety;
	}

	public int getCisloPolozky() {
		return cisloPolozky;
	}

	public void setCisloPolozky(int cisloPolozky) {
		this.cisloPolozky = cisloPolozky;
	}

	public String getNazevPolozky() {
		return nazevPolozky;
	}

	public void setNazevPolozky(String nazevPolozky) {
		this.nazevPolozky = nazevPolozky;
	}

	public int getZacatekPolozky() {
		return zacatekPolozky;
	}

	public void setZacatekPolozky(int zacatekPolozky) {
		this.zacatekPolozky = zacatekPolozky;
	}

}
