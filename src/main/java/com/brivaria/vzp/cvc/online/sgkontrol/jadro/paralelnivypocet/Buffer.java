package com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet;

import java.util.LinkedList;

/**
 * 
 * Tato trida reprezentuje buffer, do ktereho producent vklada docasne data, a odkud je vyzvedava konzument. Vzhledem ke
 * sdileni jedne instance teto tridy mezi vice vlakny je bezpodminecne nutne poskytnout vzajemne vylouceni pri vstupech
 * a vystupech z bufferu.
 * 
 * Objekt je mozne do bufferu vlozit, pokud je v nem volne misto, a vyzvednout, pokud je v nem alespon jeden objekt -
 * jinak volajici vlakno ceka. Vlozeni hodnoty null neni povoleno.
 * 
 */
public class Buffer {

	/**
	 * Fronta ulozenych objektu typu FIFO - first input - first output
	 */
	private LinkedList fronta = new LinkedList();

	/**
	 * Toto cislo reprezentuje maximalni kapacitu bufferu
	 */
	private final int kapacita;

	/**
	 * Aktualni pocet objektu v bufferu. Je definovano jako volatile, protoze tato promenna je sdilena mezi vice
	 * vlakny
	 */
	private volatile int pocet = 0;

	/**
	 * Tento konstruktor uklada konkretni velikost bufferu - tedy maximalni kapacitu
	 * 
	 * @param kapacita
	 */
	public Buffer(int kapacita) {

		this.kapacita = kapacita;

	}

	/**
	 * Tato metoda definuje, zda neni nic v bufferu
	 * 
	 * @return logicka promenna true/false
	 */
	public boolean isPrazdny() {

		// pocet always moves together with fronta inside the synchronized methods; being volatile,
		// it can be read here without the lock.
		return (pocet == 0 ? true : false);

	}

	/**
	 * Tato metoda definuje, zda uz je buffer plny
	 * 
	 * @return logicka promenna true/false
	 */
	public boolean isPlny() {

		return (pocet == kapacita ? true : false);

	}

	/**
	 * Tato metoda vklada do bufferu dany objekt - je synchronizovana na bufferu, aby ji v jeden cas pouzivalo jenom
	 * jedno vlakno. Pokud je buffer plny, ceka se na uvolneni mista
	 * 
	 * @param objekt
	 * @throws InterruptedException
	 */
	public synchronized void vlozObjekt(Object objekt) throws InterruptedException {

		// kontrola na vstup NULL hodnoty
		if (objekt == null)
			throw new NullPointerException("Pokus o vlozeni NULL hodnoty");

		// The condition is rechecked after every wake-up because notifyAll wakes producers and
		// consumers alike, and another producer may have taken the freed slot first. The notifyAll
		// below then wakes consumers waiting in vyberObjekt.
		while (isPlny()) {

			/* pokud je buffer plny, pockej na uvolneni mista oznamene pres notifyAll */
			wait();
		}

		/* uloz novy objekt */
		fronta.add(objekt);

		/* inkrementuj pocet objektu */
		pocet++;

		/* informuj vsechna cekajici vlakna */
		notifyAll();

	}

	/**
	 * Tato metoda vraci z bufferu objekt
	 * 
	 * @return navracena hodnota
	 * @throws InterruptedException
	 */
	public synchronized Object vyberObjekt() throws InterruptedException {

		// A woken consumer may find the buffer already emptied by another consumer, hence the
		// loop. Objects leave in insertion order, and notifyAll then releases producers blocked on
		// a full buffer.
		while (isPrazdny()) {

			/* pokud je buffer prazdny, pockej na vlozeni objektu */
			wait();

		}

		/* vyber prvni objekt z fronty */
		Object objekt = fronta.removeFirst();

		/* zmensi o jednu pocet objektu */
		pocet--;

		/* informuj vsechna cekajici vlakna */
		notifyAll();

		/* vrat vybrany objekt */
		return objekt;

	}

}
