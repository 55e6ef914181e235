package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.Serializable;

/**
 * Abstraktni trida reprezentujici obecne rysy vsech kontrolnich mechanismu (kontroluj, kontrolniFunkce()).
 * <p><strong>Konstruktory:</strong></p>
 * <ul>
 * <li>{@link #KontrolniMechanismus(String, int)}</li>
 * </ul>
 * 
 * <p><strong>Vyznamna metoda:</strong></p>
 * <ul><li>{@link #kontroluj(Object)}</li></ul>
 * <p><strong>Implementovane tridy: </strong><i>Vice viz konkretni implementace (trida...)</i></p>
 * <ul>
 * <li>{@link Automat}</li>
 * <li>{@link Porovnani}</li>
 * <li>{@link RegularniVyraz}</li>
 * </ul>
 */

public abstract class KontrolniMechanismus implements Serializable
{
	/**
	 * Pomocna trida reprezentujici vysledek kontroly.
	 *
	 * <p><strong>Konstruktory:</strong></p>
	 * <ul>
	 * <li>{@link #Vysledek(boolean, int)}</li>
	 * </ul>
	 * 
	 * <p><strong>Vyznamne metody:</strong></p>
	 * 
	 * <ul>
	 * <li>{@link #isPrijato()}</li>
	 * <li>{@link #getCisloChyby()}</li>
	 * </ul>
	 *
	 */
	public class Vysledek
	{
		/** Priznak akceptace (pripustnosti) kontrolovanych dat */
		private boolean prijato;
		/** V pripade, ze kontrolovana data nebyla akceptovana, obsahuje odpovidajici cislo chyby */
		private int cisloChyby;
		/** Reference na vnejsi objekt kontrolniho mechanismu */
		private final KontrolniMechanismus kontrolniMechanismus;
		
		public Vysledek(boolean prijato, int cisloChyby)
		{
			// Each result keeps a reference to the mechanism that produced it.
			this.kontrolniMechanismus = KontrolniMechanismus.this;
			this.prijato  = prijato;
			this.cisloChyby = cisloChyby;
		}
		
		public boolean isPrijato()
		{
			return prijato;
		}
		public int getCisloChyby()
		{
			return cisloChyby;
		}
	} // Konec tridy Vysledek
	
	/** Verze serializacniho objektu */
	private static final long serialVersionUID = 8604110238114661307L;
	/** Identifikator kontrolniho mechanismu */
	protected final String identifikator;
	/** V pripade, ze kontrolovana data nebyla akceptovana, obsahuje odpovidajici cislo chyby */
	protected final int cisloChyby;

	/**
	 * Konstruktor bazove tridy Kontrolniho mechanismu, nastavi identifikator a cislo chyby.  
	 * 
	 * @param identifikator Identifikator kontrolniho mechanismu
	 * @param cisloChyby Cislo chyby vracene v pripade, ze zkoumana data neprosla akceptaci daneho mechanismu
	 */
	public KontrolniMechanismus(String identifikator, int cisloChyby)
	{
		// cisloChyby is final, so a mechanism reports one fixed error number; Automat passes 0 and
		// takes its numbers from its states instead.
		this.identifikator = identifikator;
		this.cisloChyby    = cisloChyby;
	}

	/** 
	 * Vraci identifikator mechanismu
	 * 
	 * @return Identifikator kontrolniho mechanismu
	 */
	public String getIdentifikator()
	{
		return identifikator;
	}
	
	/** 
	 * Vraci cislo chyby v pripade zamitnuti
	 * 
	 * @return Cislo chyby pri zamitnuti pri kontrole
	 */
	public int getCisloChyby()
	{
		return cisloChyby;
	}

	/**
	 * Veřejná metoda kontrolního mechanismu, která zastřešuje společné úkony pred následnou vykonávací činností mechanismu
	 * Provede kontrolu predaných zkoumaných dat.
	 * 
	 * @param data Zkoumaná data
	 * @return Výsledek kontroly (přijato/odmítnuto)
	 * @throws SGKontrolVyjimka Data nejsou definovana nebo chyba pri kontrole
	 */
	public Vysledek kontroluj(Object data)
	  throws SGKontrolVyjimka
	{
		// Kontrola - predana data nesmi byt null
		if(data == null)
		{
		  // Null is rejected here, so subclasses reached through kontroluj never see null data.
		  throw new SGKontrolVyjimka("Kontrolovana data nejsou definovana - hodnota NULL");
		}
		  
		// Overloads are chosen by static type: a String passed as Object arrives here and goes to
		// kontrolniFunkce(Object), not to the String variant.
		return kontrolniFunkce(data);
	}
	
	  /**
	   * Veřejná metoda kontrolního mechanismu, která zastřešuje společné úkony pred následnou vykonávací činností mechanismu
	   * Provede kontrolu predaného zkoumaného retezce.
	   * 
	   * @param retezec Zkoumaný řetězec
	   * @return Výsledek kontroly (přijato/odmítnuto)
	   * @throws SGKontrolVyjimka Data nejsou definovana nebo chyba pri kontrole
	   */
	  public Vysledek kontroluj(String retezec)
	    throws SGKontrolVyjimka
	  {
	    // Kontrola - predana data nesmi byt null
	    if(retezec == null)
	    {
	      throw new SGKontrolVyjimka("Kontrolovana data nejsou definovana - hodnota NULL");
	    }
	        
	    // Subclasses must keep both variants consistent, since which one runs depends only on the
	    // caller's declared argument type.
	    return kontrolniFunkce(retezec);
	  }

	/**
	 * Metoda implementovana v jednotlivých konkretních implementacích bazove tridy.
	 * Provede kontrolu predanych dat.
	 * 
	 * @param data Zkoumaná data
	 * @return Výsledek kontroly (přijato/odmítnuto)
	 * @throws SGKontrolVyjimka Chyba pri kontrole
	 */
	protected abstract Vysledek kontrolniFunkce(Object data)
	  throws SGKontrolVyjimka;

	  /**
	   * Metoda implementovana v jednotlivých konkretních implementacích bazove tridy.
	   * Provede kontrolu predaneho retezce.
	   * 
	   * @param retezec Zkoumaný řetězec
	   * @return Výsledek kontroly (přijato/odmítnuto)
	   * @throws SGKontrolVyjimka Chyba pri kontrole
	   */
	  protected abstract Vysledek kontrolniFunkce(String retezec)
	    throws SGKontrolVyjimka;
	

} // Konec tridy KontrolniMechanismus
