package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.DokonceniAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.KrizovaKontrola;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 
 * Tato abstraktni trida reprezentuje obecnou definici kontejneru, ktery obsahuje polozky, akce po dokonceni a krizove
 * kontroly.
 * 
 */
public abstract class Kontejner extends Symbol {

	/**
	 * Tento atribut reprezentuje serializacni cislo
	 */
	private static final long serialVersionUID = -2955149170206187933L;

	/**
	 * Tato promenna definuje, kolikrat se muze dany kontejner vyskytovat v seznamu dat
	 */
	protected int maximalniPocetVyskytu;

	/**
	 * Toto je kolekce obsahujici polozky kontejneru - lze je seradit podle atributu poradi
	 */
	protected ArrayList polozky;

	/**
	 * Tato promenna definuje kolekci krizovych kontrol
	 */
	protected ArrayList krizoveKontroly;

	/**
	 * Tato promenna definuje kolekci akci, jez se maji provest po dokonceni
	 */
	protected ArrayList dokonceniAkce;

	/**
	 * Jedinym povinnym parametrem tohoto konstruktoru je identifikator
	 * 
	 * @param id
	 */
	public Kontejner(String id) {

		super(id);

		/* inicializace vlastnich promennych */
		polozky = new ArrayList();
		// All three lists start empty, so after construction the getters return empty lists rather
		// than null. The one-argument constructor leaves maximalniPocetVyskytu at 0.
		dokonceniAkce = new ArrayList();
		krizoveKontroly = new ArrayList();

	}

	/**
	 * Tento konstruktor nastavuje navic maximalni pocet vyskytu
	 * 
	 * @param id
	 * @param maximalniPocetVyskytu
	 */
	public Kontejner(String id, int maximalniPocetVyskytu) {

		/* nastav identifikator prostrednictvim puvodniho konstruktoru */
		this(id);

		/* nastav lokalni atribut */
		this.maximalniPocetVyskytu = maximalniPocetVyskytu;

	}

	/**
	 * Tato metoda vraci maximalni pocet vyskytu
	 * 
	 * @return maximalni pocet vyskytu
	 */
	public int getMaximalniPocetVyskytu() {

		return maximalniPocetVyskytu;

	}

	/**
	 * Tato metoda nastavuje maximalni pocet vyskytu
	 * 
	 * @param maximalniPocetVyskytu
	 */
	public void setMaximalniPocetVyskytu(int maximalniPocetVyskytu) {

		// The value is stored as given, without a range check.
		this.maximalniPocetVyskytu = maximalniPocetVyskytu;

	}

	/**
	 * Tato metoda vraci kolekci polozek
	 * 
	 * @return kolekce polozek
	 */
	public ArrayList getPolozky() {

		// Returns the live list, so changes made by the caller change this container.
		return polozky;

	}

	/**
	 * Tato funkce prida novou polozku na konec kolekce - serazeni zajistuje metoda setridPolozkyDlePoradi()
	 * 
	 * @param polozka
	 */
	public void pridejPolozku(Polozka polozka) {

		/* uloz za aktualni polozky novou */
		polozky.add(polozka);

	}

	/**
	 * Tato metoda vraci kolekci akci, ktere se maji provest po dokonceni
	 * 
	 * @return kolekce akci, ktere se maji provest po dokonceni
	 */
	public ArrayList getDokonceniAkce() {

		return dokonceniAkce;

	}

	/**
	 * Tato metoda pridava akci, ktera se provede po dokonceni
	 * 
	 * @param akce
	 */
	public void pridejDokonceniAkci(DokonceniAkce akce) {

		/* pridej do arraylistu */
		dokonceniAkce.add(akce);

	}

	/**
	 * Tato metoda vraci arraylist s krizovymi kontrolami
	 * 
	 * @return krizove kontroly
	 */
	public ArrayList getKrizoveKontroly() {

		return krizoveKontroly;

	}

	/**
	 * Tato metoda pridava krizovou kontrolu
	 * 
	 * @param krizovaKontrola
	 */
	public void pridejKrizovouKontrolu(KrizovaKontrola krizovaKontrola) {

		/* pridej do arraylistu */
		krizoveKontroly.add(krizovaKontrola);

	}

	/**
	 * Tato metoda setridi polozky podle definovaneho poradi
	 */
	public void setridPolozkyDlePoradi() {

		// The elements must be mutually Comparable, and Polozka compares by poradi. The sort is
		// stable, so items with equal poradi keep their insertion order, and items left at poradi
		// 0 come before those with a positive order.
		Collections.sort(polozky);

	}

}
