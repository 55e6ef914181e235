package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Kontrolni mechanismus ve forme konecneho stavoveho automatu.
 * Kontroluje retezcovou podobu dat: znaky retezce se postupne prochazeji po prechodech
 * od pocatecniho stavu; data jsou prijata, pokud pruchod skonci v prijimajicim stavu.
 * Cislo chyby pri zamitnuti urcuje stav, ve kterem pruchod skoncil.
 *
 * <p><strong>Datový typ zpracovávaných dat:</strong> retezcovy</p>
 */

public class Automat extends KontrolniMechanismus implements Serializable
{
	/** Verze serializacniho objektu */
	private static final long serialVersionUID = 8970034251166417126L;
	
	/** Pocatecni stav automatu */
	protected Stav pocatecniStav;
	
	/** Pocet stavu automatu */
	protected int pocetStavu = 0;
	
	/************************************************************************************************/
	
	/**
	 * Stav ve stavovem automatu, ktery reprezentuje uzel grafu automatu a obsahuje seznam prechodu
	 * (odkazu na nasledujici stavy)
	 */ 
	public class Stav implements Serializable
	{
		/** Verze serializacniho objektu */
		private static final long serialVersionUID = -6244685842345144806L;
		
		/** Identifikator stavu */
		private int id;
		
		/** Priznak, zda je stav prijimajici */
		private boolean prijimajici;
		
		/** Cislo chyby pro stavy, ktere nejsou prijimajici */
		private int cisloChyby;
		
		/** Seznam odchozich prechodu */
		private ArrayList prechody;
		
		/**
		 * Konstruktor stavu
		 * 
		 * @param id Identifikator stavu
		 */ 
		public Stav(int id)
		{
			// A new state rejects by default, with error number 0, until setPrijimajici or
			// setCisloChyby is called.
			this.id = id;
			this.prijimajici = false;
			this.cisloChyby  = 0;
			// Transition order matters: the walk takes the first transition whose range holds the
			// character, so overlapping ranges resolve by insertion order.
			this.prechody    = new ArrayList(); 
		}
		
		/** 
		 * Vrati identifikator stavu
		 * 
		 * @return Identifikator stavu
		 */
		public int getId()
		{
			return this.id;
		}
		
		/** 
		 * Vrati priznak, zda je stav prijimajici
		 * 
		 * @return Priznak, zda je tento stav prijimajici
		 */
		public boolean isPrijimajici()
		{
			return this.prijimajici;
		}
		
		/** 
		 * Nastavi priznak, zda je stav prijimajici
		 * 
		 * @param prijimajici true - stav je prijimajici, false - stav neni prijimajici 
		 */
		public void setPrijimajici(boolean prijimajici)
		{
			this.prijimajici = prijimajici;
		}
		
		/** 
		 * Vrati cislo chyby, pokud stav neni prijimajici
		 * 
		 * @return Cislo chyby
		 */
		public int getCisloChyby()
		{
			return this.cisloChyby;
		}
		
		/** 
		 * Nastavi cislo chyby, pokud stav neni prijimajici
		 */
		public void setCisloChyby(int cisloChyby)
		{
			this.cisloChyby = cisloChyby;
		}
		
	    /**
	     * Vrati seznam vsech odchozich prechodu
	     * 
	     * @return Seznam odchozich prechodu
	     */
	    public ArrayList getPrechody()
	    {
	      return this.prechody;
	    }

		/**
	     * Prida prechod do seznamu odchozich prechodu stavu
	     */
	    public void pridejPrechod(Prechod prechod)
	    {
	      this.prechody.add(prechod);
	    }
	}
	
	/************************************************************************************************/
	
	/**
	 * Prechod ve stavovem automatu, ktery obsahuje potrebne parametry o prechodu 
	 * (znak od, znak do a odkaz na cilovy stav)
	 */ 
	public class Prechod implements Serializable
	{
		/** Verze serializacniho objektu */
		private static final long serialVersionUID = 4968072613938219218L;
		
		/** Znak prvni v oboru, pro ktery vede prechod */
		private char znakOd;
		
		/** Znak posledni v oboru, pro ktery vede prechod */
		private char znakDo;
		
		/** Cilovy stav */
		private Stav cilovyStav;

		/**
	     * Vrati znak prvni v oboru, pro ktery vede prechod
	     */
		public char getZnakOd()
		{
			return this.znakOd;
		}
		
		/**
	     * Nastavi znak prvni v oboru, pro ktery vede prechod
	     */
		public void setZnakOd(char znakOd)
		{
			this.znakOd = znakOd;
		}
		
		/**
	     * Vrati znak posledni v oboru, pro ktery vede prechod
	     */
		public char getZnakDo()
		{
			return this.znakDo;
		}
		
		/**
	     * Nastavi znak posledni v oboru, pro ktery vede prechod
	     */
		public void setZnakDo(char znakDo)
		{
			this.znakDo = znakDo;
		}
		
		/**
	     * Vrati cilovy stav, do ktereho vede prechod
	     */
		public Stav getCilovyStav()
		{
			return this.cilovyStav;
		}
		
		/**
	     * Nastavi cilovy stav, do ktereho vede prechod
	     */
		public void setCilovyStav(Stav cilovyStav)
		{
			this.cilovyStav = cilovyStav;
		}
	}
	
	/************************************************************************************************/
	
	/** 
	 * Konstruktor kontrolniho mechanismu
	 * 
	 * @param identifikator Identifikator kontrolniho mechanismu
	 */
	public Automat(String identifikator)
	{
		// Error 0 is passed to the base class because the number reported on rejection comes from
		// the state where the walk stops, never from this field.
		super(identifikator, 0); // Cislo chyby urcuji jednotlive stavy
	}
	
	/** 
	 * Vrati pocatecni stav
	 * 
	 * @return Pocatecni stav
	 */
	public Stav getPocatecniStav()
	{
		return this.pocatecniStav;
	}
	
	/** 
	 * Nastavi pocatecni stav
	 */
	public void setPocatecniStav(Stav pocatecniStav)
	{
		this.pocatecniStav = pocatecniStav;
	}

	/** 
	 * Vrati pocet stavu
	 * 
	 * @return Pocet stavu
	 */
	public int getPocetStavu()
	{
		return this.pocetStavu;
	}

	/** 
	 * Vrati nove vytvoreny stav
	 * 
	 * @return Novy stav
	 */
	public Stav vytvorStav()
	{
		// Ids start at 1: the first call gives a state with id 1, the third call a state with id
		// 3.
		this.pocetStavu++;
		
		return new Stav(this.pocetStavu);
	}
	
	/**
	 * Vrati nove vytvoreny stav se zadanym identifikatorem
	 * 
	 * @return Novy stav
	 */
	public Stav vytvorStav(int id)
	{
		// The counter grows here as well, although the new state gets the given id, so after
		// mixing both variants the count and the ids need not match.
		this.pocetStavu++;
		
		return new Stav(id);
	}

	/** 
	 * Vrati novy prechod
	 * 
	 * @return Novy prechod
	 */
	public Prechod vytvorPrechod()
	{
		return new Prechod();
	}

	/**
	 * Provede kontrolu retezcove podoby predanych dat
	 * 
	 * @param data Zkoumana data
	 * @return Vysledek kontroly (prijato/odmitnuto)
	 * @throws SGKontrolVyjimka Vyjimka vyvolana v kontrolnim mechanismu
	 */
	protected Vysledek kontrolniFunkce(Object data)
	  throws SGKontrolVyjimka
	{
		// Non-String data fails the cast with ClassCastException rather than SGKontrolVyjimka.
		return kontrolniFunkce((String)data);
	}
	
	/**
	 * Pruchod stavovym automatem podle predaneho retezce
	 * 
	 * @param retezec Řetězec určený pro průchod stavovým automatem
	 * @return Výsledek kontroly (prijato/odmitnuto)
	 * @throws SGKontrolVyjimka Automat nema definovan pocatecni stav
	 */
	protected Vysledek kontrolniFunkce(String retezec)
	  throws SGKontrolVyjimka
	{
		// Aktualne zpracovavany znak
	    char   znak;
	    // Priznak, ze z aktualniho stavu nevede prechod pro zpracovavany znak
		boolean chyba;
	    // Prechod, ktery je pouzit pro prechod do dalsiho stavu
	    Prechod prechod    = null;
	    //Indexy pro prochazeni datovych struktur
	    int       i, j;
	    boolean nalezen;

	    // Checked before the walk so a missing start state is reported with the automaton's
	    // identifier instead of failing on the first state access.
	    if (this.pocatecniStav == null)
	      throw new SGKontrolVyjimka("Automat '" + this.identifikator + "' nema definovan pocatecni stav");
	    
		// Zacni procházet z pocatecniho stavu automatu			
		Stav aktualniStav = this.pocatecniStav;

	    // Procházej vstupní řetězec a hledej podle něj cestu stavovým automatem
	    chyba = false;
		
		// An empty string never enters the loop, so the result depends only on whether the start
		// state is accepting.
		for (i = 0; i < retezec.length(); i++)
	    {
	      znak = retezec.charAt(i);
	      // Standardne nebude vysledek hledani kladny
	      nalezen     = false;
	      // Projdi seznam odchozich prechodu od aktualniho stavu
	      for (j = 0; j < aktualniStav.prechody.size(); j++)
	      {
	        // Both range ends are inclusive: a transition from 'a' to 'a' takes exactly that one
	        // character.
	        prechod = (Prechod) aktualniStav.prechody.get(j);
	        // Hledej, jestli je dany znak v intervalu povolenych znaku prave zkoumaneho prechodu
	        if (znak >= prechod.znakOd && znak <= prechod.znakDo)
	        {
	          // Kladny vysledek hledani
	          nalezen = true; 
	          // Ukonci hledani prechodu
	          break;
	        }
	      }
	      // Vstupni retezec nevyhovuje
	      if (!nalezen)
	      {
	        // The walk stops at the first character with no matching transition, and the current
	        // state's error number is returned even if that state is accepting.
	        chyba = true;
	        break;
	      }
	      // prechod still holds the matched transition here, because the inner loop broke out on
	      // it.
	      aktualniStav = prechod.cilovyStav;
	    }
	    
	    // Vysledek urci stav, ve kterem pruchod skoncil
		if (chyba)
		  return new Vysledek(false, aktualniStav.cisloChyby);
		else
		  return new Vysledek(aktualniStav.prijimajici, aktualniStav.prijimajici ? 0 : aktualniStav.cisloChyby);
	}
} // Konec tridy Automat
