/*
 * Abstract base for one analysis error: its number, severity, text, an excerpt of the offending
 * data, an active flag and a whole-input rejection flag. The two-argument constructor and
 * setOpisDat both pass the excerpt through odstranRidiciZnaky. Severity, text and the rejection
 * flag are filled separately, for example by Analyzator.priradChybeAnalyzyChybnikoveUdaje.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;


public abstract class ChybaAnalyzy {

	protected boolean aktivni = true;
	protected int cislo;
	protected char fatalita;
	protected String text;
	protected String opisDat;
	protected boolean odmitaCelyVstup;
	
	public ChybaAnalyzy() {
	}
	
	public ChybaAnalyzy(int cislo, String opis) {
		super();
		this.cislo = cislo;
		this.opisDat = odstranRidiciZnaky(opis);
	}
	
	/**
	 * Replaces every character below code 32, such as tab or newline, with '?', so A, tab, B
	 * becomes A?B; null stays null.
	 */
	private String odstranRidiciZnaky(String retezec){
		StringBuffer nove = new StringBuffer();
		if (retezec != null) {
			for (int i = 0; i < retezec.length(); i++) {
				char znak = retezec.charAt(i);
				if (znak < 32) {
					znak = '?';
				}
				nove.append(znak);
			}
			return nove.toString();
		}
		return null;
	}
	
	public int getCislo() {
		return cislo;
	}

	public void setCislo(int cislo) {
		this.cislo = cislo;
	}

	public char getFatalita() {
		return fatalita;
	}

	public void setFatalita(char fatalita) {
		this.fatalita = fatalita;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getOpisDat() {
		return opisDat;
	}
	
	public void setOpisDat(String opis) {
		this.opisDat = odstranRidiciZnaky(opis);
	}

	public boolean isAktivni() {
		return aktivni;
	}

	public void setAktivni(boolean aktivni) {
		this.aktivni = aktivni;
	}
	
    public boolean isOdmitaCelyVstup() {
        return odmitaCelyVstup;
    }

    public void setOdmitaCelyVstup(boolean odmitaCelyVstup) {
        this.odmitaCelyVstup = odmitaCelyVstup;
    }

}
