/*
 * Holds one shared table of error definitions, created lazily on first request and loaded once
 * from Definice by inicializuj. getChyba then returns the Chyba for an integer number. It throws
 * if called before a successful inicializuj.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola;

import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Chyba;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.util.HashMap;

public class Chybnik {
	
	// --- Atributy ---
	private static Chybnik instance;
	private boolean initialized = false;
	private HashMap chyby;
	
	// --- Konstruktory ---
	private Chybnik() {
	}
	
	// --- Metody ---
	public static synchronized Chybnik getInstance() {
		if (instance == null) {
			instance = new Chybnik();
		}
		return instance;
	}
	
	public synchronized void inicializuj() throws SGKontrolVyjimka {
		// Later calls are no-ops once loading succeeded. If loading fails, the flag stays false,
		// so the next call tries again.
		if ( !initialized ) {
			try {
				chyby = Definice.getInstance().dejTabulkuChyb();
				initialized = true;
			} catch (Exception e) {
				throw new SGKontrolVyjimka("Chyba pri inicializaci chybniku", e);
			}
		}
	}
	
	public Chyba getChyba(int cislo) throws SGKontrolVyjimka {
		if ( initialized ) {
			// The table is keyed by Integer. A number missing from it raises an exception instead
			// of returning null.
			Chyba chyba = (Chyba) chyby.get(new Integer(cislo));
			if ( chyba == null ) {
				throw new SGKontrolVyjimka("Chyba cislo '" + cislo + "' neni definovana");
			} else {
				return chyba;
			}
		} else {
			throw new SGKontrolVyjimka("Chybnik neni inicializovan");
		}
	}
}
