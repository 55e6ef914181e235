package com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet;

/**
 * 
 * Tato abstraktni trida definuje obecne vlakno, ktere je pouzivano v kontextu paralelniho rezimu. Z hlediska monitoru
 * je tato trida zakladem pro konkretni vlakna - uchovava stav vlakna a pripadne vzniklou vyjimku.
 * 
 * Kod provadeny v kontextu vlakna definuje metoda vykonnaProcedura()
 * 
 */
public abstract class Vlakno extends Thread {

	/**
	 * Tento atribut reprezentuje vlakno ve stavu, kdy doslo k vytvoreni objektu, tedy metoda start jeste nebyla
	 * volana
	 */
	public static final int STAV_VYTVORENO = 0;

	/**
	 * Tento atribut reprezentuje vlakno ve stavu, kdy vlakno bezi a vykonna procedura zatim neskoncila
	 */
	public static final int STAV_SPUSTENO = 10;

	/**
	 * Tento atribut reprezentuje vlakno ve stavu, kdy vykonna procedura radne skoncila
	 */
	public static final int STAV_UKONCENO = 20;

	/**
	 * Tento atribut reprezentuje vlakno, ktere bylo preruseno signalem (InterruptedException)
	 */
	public static final int STAV_PRERUSENO_SIGNALEM = 21;

	/**
	 * Tento atribut reprezentuje vlakno, jehoz vykonna procedura skoncila vyjimkou
	 */
	public static final int STAV_PRERUSENO_VYJIMKOU = 22;

	/**
	 * Aktualni stav vlakna - sdileny mezi vlakny, proto volatile
	 */
	protected volatile int stav;

	/**
	 * Vyjimka, ktera vznikla behem vykonne procedury
	 */
	protected Exception vzniklaVyjimka;

	/**
	 * Konstruktor nastavuje nazev vlakna a pocatecni stav
	 * 
	 * @param nazev
	 */
	public Vlakno(String nazev) {

		super(nazev);

		// State codes are ordered, and Monitor treats anything above STAV_SPUSTENO as a finished
		// thread. New codes must keep that ordering.
		stav = Vlakno.STAV_VYTVORENO;

	}

	/**
	 * Tato funkce vraci aktualni stav vlakna - tedy zda se jeste nespustilo, bezi nebo je uz ukonceno
	 * 
	 * @return stav vlakna
	 */
	public int getStav() {

		return stav;

	}

	/**
	 * Tato metoda vraci vyjimku, ktera v prubehu provadeni vlakna nastala
	 * 
	 * @return vznikla vyjimka
	 */
	public Exception getVzniklaVyjimka() {

		// Non-null only after the thread ended with STAV_PRERUSENO_VYJIMKOU. Read getStav first so
		// the value is visible.
		return vzniklaVyjimka;

	}

	/**
	 * Tato metoda definuje kod provadeny v kontextu vlakna - definice probiha v odvozene tride
	 */
	protected abstract void vykonnaProcedura() throws Exception;

	/**
	 * Tato metoda spousti vykonnou proceduru a podle jejiho vysledku nastavuje stav vlakna
	 */
	public void run() {

		/* nastav stav */
		stav = Vlakno.STAV_SPUSTENO;

		// vzniklaVyjimka is written before the volatile stav, so a reader that sees
		// STAV_PRERUSENO_VYJIMKOU also sees the exception. An InterruptedException leaves
		// vzniklaVyjimka null.
		try {

			/* spust vykonnou proceduru */
			vykonnaProcedura();

			/* vykonna procedura radne skoncila */
			stav = Vlakno.STAV_UKONCENO;

		} catch (InterruptedException e) {

			/* vlakno bylo preruseno signalem */
			stav = Vlakno.STAV_PRERUSENO_SIGNALEM;

		} catch (Exception e) {

			/* uloz vzniklou vyjimku */
			vzniklaVyjimka = e;

			/* vlakno skoncilo vyjimkou */
			stav = Vlakno.STAV_PRERUSENO_VYJIMKOU;

		}

	}

}
