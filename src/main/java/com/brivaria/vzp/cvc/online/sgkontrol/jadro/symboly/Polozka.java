package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

/**
 * 
 * Tato abstraktni trida reprezentuje obecnou definici polozky - jeji nazev, delku, datovy typ, povinnost, poradi a
 * identifikatory kontrolnich mechanismu.
 * 
 */
public abstract class Polozka extends Symbol implements Comparable {

	/**
	 * Tato promenna reprezentuje serializacni cislo
	 */
	private static final long serialVersionUID = -5976154688955021707L;

	/**
	 * Nazev polozky
	 */
	protected String nazev;

	/**
	 * Delka polozky
	 */
	protected int delka;

	/**
	 * Tato promenna reprezentuje datovy typ
	 */
	protected char datovyTyp;

	/**
	 * Tato promenna reprezentuje povinnost vyplneni
	 */
	protected char povinnost;

	/**
	 * Tato promenna definuje poradi polozky
	 */
	protected int poradi;

	/**
	 * Tato promenna definuje, zda polozka obsahovala typovou chybu
	 */
	protected boolean obsahujeTypovouChybu;

	/**
	 * Tato promenna definuje identifikator typoveho kontrolniho mechanismu
	 */
	protected String identifikatorTypovehoKontrolnihoMechanismu;

	/**
	 * Tato promenna definuje pole identifikatoru jednotlivych kontrolnich mechanismu, ktere se provadi nad polozkou
	 */
	protected String[] identifikatoryKontrolnichMechanismu;

	/**
	 * Konstruktor pro polozky s neurcenym poradim
	 * 
	 * @param id
	 * @param nazev
	 * @param delka
	 * @param datovyTyp
	 * @param povinnost
	 */
	public Polozka(String id, String nazev, int delka, char datovyTyp, char povinnost) {

		super(id);

		/* nastav lokalni promenne */
		this.nazev = nazev;
		this.delka = delka;
		this.datovyTyp = datovyTyp;
		this.povinnost = povinnost;

		/* neurcene poradi */
		this.poradi = 0;

		// The check-mechanism array always has five slots, all null until set through
		// zmenIdentifikatorKontrolnihoMechanismu. A poradi of 0 marks an unspecified order.
		obsahujeTypovouChybu = false;

		/* vytvor pole identifikatoru kontrolnich mechanismu */
		identifikatoryKontrolnichMechanismu = new String[5];

	}

	/**
	 * Konstruktor pro polozky s definovanym poradim
	 * 
	 * @param id
	 * @param nazev
	 * @param delka
	 * @param datovyTyp
	 * @param povinnost
	 * @param poradi
	 */
	public Polozka(String id, String nazev, int delka, char datovyTyp, char povinnost, int poradi) {

		// All common setup is delegated to the five-argument constructor, which is then followed
		// by replacing the default poradi of 0.
		this(id, nazev, delka, datovyTyp, povinnost);

		/* nastav poradi */
		this.poradi = poradi;

	}

	/**
	 * Vraci nazev polozky
	 * 
	 * @return nazev polozky
	 */
	public String getNazev() {

		return nazev;

	}

	/**
	 * Vraci delku polozky
	 * 
	 * @return delka polozky
	 */
	public int getDelka() {

		// Veta.getDelka sums this value over all items of a record.
		return delka;

	}

	/**
	 * Vraci datovy typ polozky
	 * 
	 * @return datovy typ polozky
	 */
	public char getDatovyTyp() {

		return datovyTyp;

	}

	/**
	 * Vraci povinnost vyplneni polozky
	 * 
	 * @return povinnost vyplneni polozky
	 */
	public char getPovinnost() {

		return povinnost;

	}

	/**
	 * Vraci poradi polozky
	 * 
	 * @return poradi polozky
	 */
	public int getPoradi() {

		return poradi;

	}

	/**
	 * Vraci, zda polozka obsahuje typovou chybu
	 * 
	 * @return true, pokud polozka obsahuje typovou chybu, jinak false
	 */
	public boolean isObsahujeTypovouChybu() {

		return obsahujeTypovouChybu;

	}

	/**
	 * Nastavuje, zda polozka obsahovala typovou chybu
	 * 
	 * @param obsahujeTypovouChybu
	 */
	public void setObsahujeTypovouChybu(boolean obsahujeTypovouChybu) {

		this.obsahujeTypovouChybu = obsahujeTypovouChybu;

	}

	/**
	 * Vraci identifikator typoveho kontrolniho mechanismu
	 * 
	 * @return identifikator typoveho kontrolniho mechanismu
	 */
	public String getIdentifikatorTypovehoKontrolnihoMechanismu() {

		return identifikatorTypovehoKontrolnihoMechanismu;

	}

	/**
	 * Tato metoda nastavuje identifikator typoveho kontrolniho mechanismu
	 * 
	 * @param identifikatorTypovehoKontrolnihoMechanismu
	 */
	public void setIdentifikatorTypovehoKontrolnihoMechanismu(String identifikatorTypovehoKontrolnihoMechanismu) {

		this.identifikatorTypovehoKontrolnihoMechanismu = identifikatorTypovehoKontrolnihoMechanismu;

	}

	/**
	 * Vraci identifikatory kontrolnich mechanismu, ktere se maji provadet nad polozkou
	 * 
	 * @return pole identifikatoru kontrolnich mechanismu
	 */
	public String[] getIdentifikatoryKontrolnichMechanismu() {

		// Returns the live array, where slot 0 holds the mechanism for index 1 and slot 4 the one
		// for index 5; unset slots are null. Changes made through it affect this item.
		return identifikatoryKontrolnichMechanismu;

	}

	/**
	 * Tato metoda nastavuje identifikator kontrolniho mechanismu na danem indexu (1 - 5)
	 * 
	 * @param index
	 * @param identifikatorKontrolnihoMechanismu
	 */
	public void zmenIdentifikatorKontrolnihoMechanismu(int index, String identifikatorKontrolnihoMechanismu) throws SGKontrolVyjimka {

		/* kontrola rozsahu indexu */
		if (index < 1 || index > 5)
			throw new SGKontrolVyjimka("Chybne specifikovany typ kontroly - povoleny rozsah: 1 - 5");

		/* nastav identifikator kontrolniho mechanismu v poli */
		identifikatoryKontrolnichMechanismu[index - 1] = identifikatorKontrolnihoMechanismu;

	}

	/**
	 * Tato metoda porovnava polozky podle poradi
	 * 
	 * @param cil
	 *            cil porovnavani
	 * @return 0 - pro stejne poradi, (-) a (+) pro relativne mensi a vetsi
	 */
	public int compareTo(Object cil) {

		// Sorts ascending by poradi: an item with poradi 3 compared with one of 7 gives -4, so it
		// sorts first. The argument must be a Polozka, otherwise the cast throws
		// ClassCastException.
		return poradi - ((Polozka) cil).poradi;

	}

}
