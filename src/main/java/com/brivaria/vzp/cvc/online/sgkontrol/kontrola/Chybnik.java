package com.brivaria.vzp.cvc.online.sgkontrol.kontrola;

import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Chyba;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.util.HashMap;

/**
 * Chybnik obsahující seznam definovaných chyb.
 *
 */
public class Chybnik {
	/**
	 * Lazily created single instance. Creation and initialisation both lock on the class or
	 * instance, so concurrent callers share one table.
	 */
	private static Chybnik instance;
	private volatile boolean inicializovan;
	private HashMap<Integer, Chyba> tabulkaChyb;
	
	private Chybnik() {
		this.inicializovan = false;
	}
	
	/**
	 * Vrátí instanci chybníku.
	 */
	public static synchronized Chybnik getInstance() {
		if (instance == null)
			instance = new Chybnik();
		
		return instance;
	}
	
	/**
	 * Inicializuje chybník - načte tabulku chyb z definic.
	 * @throws SGKontrolVyjimka Pokud dojde k jakékoliv chybě.
	 */
	public synchronized void inicializuj() throws SGKontrolVyjimka {
		if (this.inicializovan)
			return;
		
		try {
			this.tabulkaChyb = Definice.getInstance().dejTabulkuChyb();
			// The flag is set only after the load succeeds, so a failed load leaves the instance
			// uninitialised and the next call tries again.
			this.inicializovan = true;
		}
		catch (Exception e) {
			throw new SGKontrolVyjimka("Chyba pri inicializaci chybniku", e);
		}
	}
	
	/**
	 * Najde chybu podle zadaného čísla v rámci načteného seznamu.
	 * @param cislo Číslo požadované chyby.
	 * @return Nalezený objekt chyby. Pokud číslo chyby nebylo nalezeno, je generována výjimka.
	 * @throws SGKontrolVyjimka Pokud číslo chyby nebylo nalezeno nebo pokud chybník není inicializován.
	 */
	public Chyba getChyba(int cislo) throws SGKontrolVyjimka {
		// Throws unless inicializuj() has completed successfully at least once.
		if (this.inicializovan) {
			Chyba chyba = tabulkaChyb.get(new Integer(cislo));
			if (chyba == null)
				throw new SGKontrolVyjimka("Chyba cislo '" + cislo + "' neni definovana");
			
			return chyba;
		}
		
		throw new SGKontrolVyjimka("Chybnik neni inicializovan");
	}
}
