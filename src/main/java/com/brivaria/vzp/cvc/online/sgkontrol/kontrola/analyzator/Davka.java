package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import java.util.ArrayList;

/**
 * Abstrakt davky.
 * 
 */
public class Davka {
	/**
	 * Je davka prijata? ANO/NE
	 */
	private boolean prijata = true;
	/**
	 * Seznam chyb davky
	 */
	private final ArrayList<ChybaAnalyzy> seznamChyb = new ArrayList<ChybaAnalyzy>();

	/**
	 * ICZ z hlavicky davky
	 */
	private String ICZ;
	/**
	 * Rok z hlavicky davky
	 */
	private String rok;
	/**
	 * Mesic z hlavicky davky
	 */
	private String mesic;
	/**
	 * Cislo davky z hlavicky davky
	 */
	private String cislo;
	/**
	 * Druh pojisteni z hlavicky davky
	 */
	private String druhPojisteni;
	/**
	 * Pocet dokladu z hlavicky davky
	 */
	private String pocetDokladuDeklarovanych;
	/**
	 * Pocet dokladu spoctenych z radku davky
	 */
	private String pocetDokladuSpoctenych;
	/**
	 * Charakter davky z hlavicky davky
	 */
	private String charakter;
	/**
	 * Typ davky z hlavicky davky
	 */
	private String typ;
	/**
	 * Celkova cena z hlavicky davky
	 */
	private String celkovaCena;

	/**
	 * Verze1 z hlavicky davky
	 */
	private String verze1;
	/**
	 * Druh dokladu z verze1
	 */
	private String druhDokladuVerze1;
	/**
	 * Verze2 z hlavicky davky
	 */
	private String verze2;
	/**
	 * Druh dokladu z verze2
	 */
	private String druhDokladuVerze2;

	/**
	 * A batch starts accepted. Only setPrijata changes that, and adding an error does not reject
	 * the batch by itself.
	 */
	public boolean isPrijata() {
		return prijata;
	}

	public void setPrijata(boolean prijata) {
		this.prijata = prijata;
	}

	/**
	 * Returns the live list, so changes made by the caller affect this batch.
	 */
	public ArrayList<ChybaAnalyzy> getSeznamChyb() {
		return seznamChyb;
	}

	/**
	 * Errors are kept in the order added, and duplicates are not filtered.
	 */
	public void pridejChybu(ChybaAnalyzy chyba) {
		this.seznamChyb.add(chyba);
	}

	public String getICZ() {
		return ICZ;
	}

	public void setICZ(String ICZ) {
		this.ICZ = ICZ;
	}

	public String getRok() {
		return rok;
	}

	public void setRok(String rok) {
		this.rok = rok;
	}

	public String getMesic() {
		return mesic;
	}

	public void setMesic(String mesic) {
		this.mesic = mesic;
	}

	public String getCislo() {
		return cislo;
	}

	public void setCislo(String cislo) {
		this.cislo = cislo;
	}

	public String getDruhPojisteni() {
		return druhPojisteni;
	}

	public void setDruhPojisteni(String druhPojisteni) {
		this.druhPojisteni = druhPojisteni;
	}

	/**
	 * Both document counts are held as text exactly as stored. Comparing them as numbers needs
	 * parsing first.
	 */
	public String getPocetDokladuDeklarovanych() {
		return pocetDokladuDeklarovanych;
	}

	public void setPocetDokladuDeklarovanych(String pocetDokladuDeklarovanych) {
		this.pocetDokladuDeklarovanych = pocetDokladuDeklarovanych;
	}

	public String getPocetDokladuSpoctenych() {
		return pocetDokladuSpoctenych;
	}

	public void setPocetDokladuSpoctenych(String pocetDokladuSpoctenych) {
		this.pocetDokladuSpoctenych = pocetDokladuSpoctenych;
	}

	public String getCharakter() {
		return charakter;
	}

	public void setCharakter(String charakter) {
		this.charakter = charakter;
	}

	public String getTyp() {
		return typ;
	}

	public void setTyp(String typ) {
		this.typ = typ;
	}

	public String getCelkovaCena() {
		return celkovaCena;
	}

	public void setCelkovaCena(String celkovaCena) {
		this.celkovaCena = celkovaCena;
	}

	public String getVerze1() {
		return verze1;
	}

	/**
	 * The version and its document kind are set independently. Nothing here keeps them consistent.
	 */
	public void setVerze1(String verze) {
		this.verze1 = verze;
	}

	public String getDruhDokladuVerze1() {
		return druhDokladuVerze1;
	}

	public void setDruhDokladuVerze1(String druhDokladuVerze1) {
		this.druhDokladuVerze1 = druhDokladuVerze1;
	}

	public String getVerze2() {
		return verze2;
	}

	public void setVerze2(String verze2) {
		this.verze2 = verze2;
	}

	public String getDruhDokladuVerze2() {
		return druhDokladuVerze2;
	}

	public void setDruhDokladuVerze2(String druhDokladuVerze) {
		this.druhDokladuVerze2 = druhDokladuVerze;
	}
}
