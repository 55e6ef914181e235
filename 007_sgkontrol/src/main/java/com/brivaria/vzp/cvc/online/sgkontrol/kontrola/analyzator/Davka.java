/*
 * Carries one batch's header values as strings, an acceptance flag and the list of analysis errors
 * found for it. A batch starts accepted and with an empty error list. pridejChybu appends to that
 * list, and getSeznamChyb returns the same list object, so changes made through it affect the
 * batch. No setter checks or converts its value.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import java.util.ArrayList;


public class Davka {

	/**
	 * Starts true; only setPrijata changes it, and adding errors does not.
	 */
	private boolean prijata = true;
	/**
	 * Holds ChybaAnalyzy objects in the order they were added; duplicates are kept.
	 */
	private ArrayList seznamChyb = new ArrayList();
	
	private String ICZ;
	
    private String rok;

    private String mesic;
    
    private String cislo;
    
    private String druhPojisteni;
    
    /**
     * Declared and counted document totals are stored side by side as strings; nothing here parses
     * or compares them.
     */
    private String pocetDokladuDeklarovanych;
    
    private String pocetDokladuSpoctenych;
    
    private String charakter;
    
    private String typ;
    
    private String celkovaCena;
    
    /**
     * Two version fields, each paired with its own document-kind field.
     */
    private String verze1;
    
    private String druhDokladuVerze1;
    
    private String verze2;
    
    private String druhDokladuVerze2;

    public Davka() {
    }

	public boolean isPrijata() {
		return prijata;
	}

	public void setPrijata(boolean prijata) {
		this.prijata = prijata;
	}

	public ArrayList getSeznamChyb() {
		return seznamChyb;
	}

	public void pridejChybu(ChybaAnalyzy chyba) {
		seznamChyb.add(chyba);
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

	public void setVerze1(String verze1) {
		this.verze1 = verze1;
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

	public void setDruhDokladuVerze2(String druhDokladuVerze2) {
		this.druhDokladuVerze2 = druhDokladuVerze2;
	}
	
}
