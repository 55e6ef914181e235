package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import java.util.HashMap;
import java.util.Stack;

/**
 * Sluzba pro evidenci poctu kontejneru v jednotlivych hierarchickych urovnich.
 * 
 */
public class KontrolaPoctuKontejneru {
	/**
	 * Popisuje pocet kontejneru stejneho typu a umoznuje hlasit jejich neocekavane prekroceni.
	 * 
	 */
	public class ZaznamKontejneru {
		private final Object oznaceniKontejneru;
		private int pocet;
		private boolean hlasenoPrekroceniMaximalnihoPoctu;

		/**
		 * The count starts at 0 and grows only through inkrementujPocet.
		 */
		public ZaznamKontejneru(Object oznaceniKontejneru) {
			this.oznaceniKontejneru = oznaceniKontejneru;
			pocet = 0;
			hlasenoPrekroceniMaximalnihoPoctu = false;
		}

		public Object getOznaceniKontejneru() {
			return oznaceniKontejneru;
		}

		/**
		 * Vraci pocet kontejneru stejneho typu.
		 * 
		 * @return
		 */
		public int getPocet() {
			return pocet;
		}

		/**
		 * Vraci true, pokud jiz bylo hlaseno prekroceni maximalniho poctu kontejneru. Slouzi k zabraneni opakovanemu hlaseni.
		 * 
		 * @return
		 */
		public boolean getHlasenoPrekroceniMaximalnihoPoctu() {
			return hlasenoPrekroceniMaximalnihoPoctu;
		}

		/**
		 * Nastavuje priznak, zda jiz bylo hlaseno prekroceni maximalniho poctu kontejneru.
		 * 
		 * @param hlasenoPrekroceniMaximalnihoPoctu
		 */
		public void setHlasenoPrekroceniMaximalnihoPoctu(boolean hlasenoPrekroceniMaximalnihoPoctu) {
			this.hlasenoPrekroceniMaximalnihoPoctu = hlasenoPrekroceniMaximalnihoPoctu;
		}

		/**
		 * Tato metoda inkrementuje promennou pocet.
		 */
		public void inkrementujPocet() {
			pocet++;
		}
	}

	/**
	 * Stack index i holds the records for depth i+1. Leaving a depth discards every deeper level
	 * together with its counts.
	 */
	private final Stack<HashMap<Object, ZaznamKontejneru>> zaznamy = new Stack<HashMap<Object, ZaznamKontejneru>>();

	/**
	 * Metoda vraci objekt zaznamu kontejneru stejneho typu v dane hierarchicke urovni. Hierarchicka uroven je urcena mimo tuto sluzbu.
	 * 
	 * @param hloubka
	 *            hierarchicka hloubka
	 * @param oznaceni
	 *            identifikator pro rozliseni
	 * @return
	 */
	public ZaznamKontejneru dalsiKontejner(int hloubka, Object oznaceni) {
		// Example: calls at depths 1, 2, 2, 1, 2 give a second-level record that restarts at 0 on
		// the last call, because returning to depth 1 popped level 2.
		if (zaznamy.size() >= hloubka) {
			// Odstranim nadbytecne zaznamy z hlubsich hierarchickych urovni
			while (zaznamy.size() > hloubka) {
				zaznamy.pop();
			}
			// Pokud nova uroven jiz eviduje kontejner, vratim ho
			HashMap<Object, ZaznamKontejneru> zaznamyNaDanemStupni = zaznamy.peek();
			// Records at one level are distinguished only by oznaceni, using its equals and
			// hashCode.
			ZaznamKontejneru kontejnerPodleFaktury = zaznamyNaDanemStupni.get(oznaceni);
			if (kontejnerPodleFaktury == null) {
				// Pokud neevidujeme pripad - kontejner vytvorime a ulozime
				kontejnerPodleFaktury = new ZaznamKontejneru(oznaceni);
				zaznamyNaDanemStupni.put(oznaceni, kontejnerPodleFaktury);
			}
			return kontejnerPodleFaktury;
		} else {
			// Na dane hierarchicke urovni nemame zadny zaznam, muzeme rovnou vytvorit kontejner a pridat ho
			ZaznamKontejneru kontejnerPodleFaktury = new ZaznamKontejneru(oznaceni);
			HashMap<Object, ZaznamKontejneru> zaznamyNaDanemStupni = new HashMap<Object, ZaznamKontejneru>();
			zaznamyNaDanemStupni.put(oznaceni, kontejnerPodleFaktury);
			zaznamy.push(zaznamyNaDanemStupni);
			return kontejnerPodleFaktury;
		}
	}
}
