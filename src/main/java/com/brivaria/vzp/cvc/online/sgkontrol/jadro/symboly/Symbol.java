package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkce;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * Tato abstraktni trida reprezentuje obecny symbol - stavebni kamen definice datove struktury - s identifikatorem a
 * kolekcemi predcinnych a postcinnych akci
 * 
 */
public abstract class Symbol implements Serializable {

	/**
	 * Tento atribut reprezentuje serializacni cislo
	 */
	private static final long serialVersionUID = 4566884181269447382L;

	/**
	 * Identifikator symbolu
	 */
	protected String identifikator;

	/**
	 * Kolekce predcinnych akci
	 */
	protected ArrayList preAkce;

	/**
	 * Kolekce postcinnych akci
	 */
	protected ArrayList postAkce;

	/**
	 * Konstruktor symbolu
	 * 
	 * @param id
	 */
	public Symbol(String id) {

		// id is stored without a null check.
		this.identifikator = id;

		/* inicializuj vlastni promenne */
		preAkce = new ArrayList();
		// Both action lists start empty, so after construction getPreAkce and getPostAkce return
		// empty lists, not null.
		postAkce = new ArrayList();

	}

	/**
	 * Vraci identifikator symbolu
	 * 
	 * @return identifikator
	 */
	public String getIdentifikator() {

		return identifikator;

	}

	/**
	 * Tato metoda vraci referenci na kolekci predcinnych akci
	 * 
	 * @return reference na kolekci predcinnych akci
	 */
	public ArrayList getPreAkce() {

		// Returns the live list, so changes made through it change this symbol.
		return preAkce;

	}

	/**
	 * Tato metoda vraci referenci na kolekci postcinnych akci
	 * 
	 * @return postcinne akce
	 */
	public ArrayList getPostAkce() {

		return postAkce;

	}

	/**
	 * Tato metoda prida predcinnou akci
	 * 
	 * @param akce
	 *            predcinna akce
	 */
	public void pridejPreAkci(PreAkce akce) {

		// Actions are kept in the order they were added.
		preAkce.add(akce);

	}

	/**
	 * Tato metoda prida postcinnou akci
	 * 
	 * @param akce
	 *            postcinna akce
	 */
	public void pridejPostAkci(PostAkce akce) {

		postAkce.add(akce);

	}

}
