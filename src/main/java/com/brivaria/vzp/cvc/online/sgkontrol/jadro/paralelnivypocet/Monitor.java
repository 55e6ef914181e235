package com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

/**
 * 
 * Monitor slouzi jako kontrola nad paralelnim behem dvojice vlaken producenta a konzumenta
 * 
 */
public class Monitor {

	/**
	 * Tento atribut reprezentuje referenci na vlakno producenta - tato reference se pouziva bud k preruseni anebo k
	 * dotazu na jeho aktualni stav
	 */
	protected Producent producent;

	/**
	 * Tento atribut reprezentuje referenci na vlakno konzumenta - tato reference se pouziva bud k preruseni anebo k
	 * dotazu na jeho aktualni stav
	 */
	protected Konzument konzument;

	/**
	 * Tato promenna definuje, v jakem casovem intervalu (v milisekundach) se ma provadet kontrola bezicich vlaken
	 */
	protected int intervalKontroly;

	/**
	 * Defaultni konstruktor - nastavuje interval kontroly na nulu, pred spustenim je tedy nutne nastavit platny
	 * interval metodou setIntervalKontroly()
	 */
	public Monitor() {

		// start() rejects zero, so this instance cannot run until a positive interval and both
		// threads are set.
		this.intervalKontroly = 0;

	}

	/**
	 * Parametricky konstruktor, ktery pouze nastavuje parametry ze vstupu - platnost intervalu se kontroluje az pri
	 * spusteni monitoru
	 * 
	 * @param producent
	 * @param konzument
	 * @param intervalKontroly
	 */
	public Monitor(Producent producent, Konzument konzument, int intervalKontroly) {

		/* nastav promenne */
		this.producent = producent;
		this.konzument = konzument;
		this.intervalKontroly = intervalKontroly;

	}

	/**
	 * Tato metoda vraci referenci na sledovane vlakno producenta
	 * 
	 * @return reference na vlakno producenta
	 */
	public Producent getProducent() {

		return producent;

	}

	/**
	 * Tato metoda nastavuje referenci na vlakno producenta, ktere budeme sledovat - mela by se volat pred spustenim
	 * kontroly dvou vlaken
	 * 
	 * @param producent
	 */
	public void setProducent(Producent producent) {

		this.producent = producent;

	}

	/**
	 * Tato metoda vraci referenci na vlakno konzumenta, ktere je sledovano
	 * 
	 * @return reference na vlakno konzumenta
	 */
	public Konzument getKonzument() {

		return konzument;

	}

	/**
	 * Tato metoda nastavuje referenci na vlakno konzumenta, ktere budeme sledovat - mela by se volat pred spustenim
	 * kontroly dvou vlaken
	 * 
	 * @param konzument
	 */
	public void setKonzument(Konzument konzument) {

		this.konzument = konzument;

	}

	/**
	 * Tato metoda vraci interval kontroly sledovanych vlaken
	 * 
	 * @return interval kontroly stavu vlaken
	 */
	public int getIntervalKontroly() {

		return intervalKontroly;

	}

	/**
	 * Tato metoda nastavuje interval kontroly bezicich vlaken
	 * 
	 * @param timeoutKontroly
	 */
	public void setIntervalKontroly(int timeoutKontroly) {

		this.intervalKontroly = timeoutKontroly;

	}

	/**
	 * Toto je hlavni metoda objektu - spusti producenta a konzumenta a kontroluje jejich paralelni chod. Pokud jedno
	 * vlakno skonci vyjimkou, druhe je preruseno a vznikla vyjimka je predana volajicimu
	 * 
	 * @throws SGKontrolVyjimka
	 */
	public void start() throws SGKontrolVyjimka {

		/* kontrola nad referenci atributu tridy na vlakno producenta */
		if (producent == null)
			throw new SGKontrolVyjimka("Vlakno producenta je NULL");

		/* kontrola nad referenci atributu tridy na vlakno konzumenta */
		if (konzument == null)
			throw new SGKontrolVyjimka("Vlakno konzumenta je NULL");

		/* kontrola nad delkou sledovaneho casoveho intervalu */
		if (intervalKontroly <= 0)
			throw new SGKontrolVyjimka("Chybne nastaveny interval kontroly monitorovanych vlaken");

		// Every exception below, including one rethrown from a worker thread and an
		// InterruptedException from sleep, reaches the caller wrapped in SGKontrolVyjimka.
		try {

			/* priznak, ze nektere z vlaken skoncilo vyjimkou */
			boolean preruseno = false;

			/* nastartuj vlakno producenta */
			producent.start();

			/* nastartuj vlakno konzumenta */
			konzument.start();

			// Both states are polled every intervalKontroly milliseconds. A state above
			// STAV_SPUSTENO means that thread has finished.
			for (;;) {

				/* pockej definovany pocet milisekund */
				Thread.sleep(intervalKontroly);

				/* cti stav producenta */
				int stavProducenta = producent.getStav();

				/* cti stav konzumenta */
				int stavKonzumenta = konzument.getStav();

				/* kontrola, zda uz neni chod obou vlaken ukoncen */
				if (stavProducenta > Vlakno.STAV_SPUSTENO && stavKonzumenta > Vlakno.STAV_SPUSTENO) {

					/* vlakno producenta skoncilo vyjimkou */
					if (stavProducenta == Vlakno.STAV_PRERUSENO_VYJIMKOU) {
						preruseno = true;

					}

					/* vlakno konzumenta skoncilo vyjimkou */
					if (stavKonzumenta == Vlakno.STAV_PRERUSENO_VYJIMKOU) {
						preruseno = true;

					}

					// If both threads stored an exception, the producer's is thrown. A thread
					// interrupted by this monitor ends with STAV_PRERUSENO_SIGNALEM and stores
					// nothing, so the other thread's exception is the one thrown.
					if (preruseno == true) {

						/* zjisti, zda u producenta nevznikla vyjimka */
						Exception vyjimkaProducenta = producent.getVzniklaVyjimka();

						/* vyhod vzniklou vyjimku */
						if (vyjimkaProducenta != null)
							throw vyjimkaProducenta;

						/* zjisti, zda u konzumenta nevznikla vyjimka */
						Exception vyjimkaKonzumenta = konzument.getVzniklaVyjimka();

						/* vyhod vzniklou vyjimku */
						if (vyjimkaKonzumenta != null)
							throw vyjimkaKonzumenta;

					}

					// Reached only once both threads have finished. If neither stored an
					// exception, start() returns normally.
					break;

				} else {

					/* konzument skoncil vyjimkou a producent jeste bezi - preruseni producenta */
					if (stavProducenta <= Vlakno.STAV_SPUSTENO && stavKonzumenta > Vlakno.STAV_SPUSTENO && stavKonzumenta == Vlakno.STAV_PRERUSENO_VYJIMKOU) {
						// A producer blocked in Buffer.vlozObjekt is released because its wait
						// throws InterruptedException. This repeats on every check until the
						// producer finishes.
						producent.interrupt();
						preruseno = true;
					}

					/* producent skoncil vyjimkou a konzument jeste bezi - preruseni konzumenta */
					if (stavProducenta > Vlakno.STAV_SPUSTENO && stavKonzumenta <= Vlakno.STAV_SPUSTENO && stavProducenta == Vlakno.STAV_PRERUSENO_VYJIMKOU) {
						// A consumer blocked in Buffer.vyberObjekt is released the same way.
						// Without this it would wait forever on an empty buffer once the producer
						// had stopped.
						konzument.interrupt();
						preruseno = true;
					}

				}

			}

		} catch (Exception e) {

			throw new SGKontrolVyjimka(e);

		}

	}

}
