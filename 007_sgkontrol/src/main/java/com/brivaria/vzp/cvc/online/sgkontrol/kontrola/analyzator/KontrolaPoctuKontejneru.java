/*
 * Tracks containers met while walking a nested structure, keeping one HashMap of records per
 * nesting level on a stack. dalsiKontejner returns the record for a label at a level and creates
 * it when absent. Moving back to a shallower level pops the deeper maps, so child counts restart
 * under each new parent. The caller increments and flags the returned record itself.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import java.util.HashMap;
import java.util.Stack;


public class KontrolaPoctuKontejneru {

	public class ZaznamKontejneru {
		
		private Object oznaceniKontejneru;

		private int pocet;
		
		private boolean hlasenoPrekroceniMaximalnihoPoctu;

		public ZaznamKontejneru(Object oznaceni) {
			super();
			this.oznaceniKontejneru = oznaceni;
			pocet = 0;
			hlasenoPrekroceniMaximalnihoPoctu = false;
		}
		
		public Object getOznaceniKontejneru() {
			return oznaceniKontejneru;
		}

		public int getPocet() {
			return pocet;
		}

		public boolean getHlasenoPrekroceniMaximalnihoPoctu() {
			return hlasenoPrekroceniMaximalnihoPoctu;
		}

		public void setHlasenoPrekroceniMaximalnihoPoctu(boolean hlasenoPrekroceni) {
			this.hlasenoPrekroceniMaximalnihoPoctu = hlasenoPrekroceni;
		}

		public void inkrementujPocet() {
			this.pocet++;
		}

	}
	
	private Stack vrstvyKontejneru = new Stack();
	
	/**
	 * Example: (1,A) pushes the map {A} and (2,B) pushes {B}. Calling (2,B) again returns the same
	 * B record, and (1,A) pops {B} and returns the existing A record. A later (2,B) then gets a
	 * fresh record with count 0.
	 */
	@SuppressWarnings("unchecked")
    public ZaznamKontejneru dalsiKontejner(int level, Object oznaceni) {
		HashMap tabulkaKontejneruNaAktualniUrovni = null;
		ZaznamKontejneru zaznam = null;
		if (vrstvyKontejneru.size() >= level) {
			while (vrstvyKontejneru.size() > level) {
				vrstvyKontejneru.pop();
			}
			tabulkaKontejneruNaAktualniUrovni = (HashMap)vrstvyKontejneru.peek();
			zaznam = (ZaznamKontejneru)tabulkaKontejneruNaAktualniUrovni.get(oznaceni);
			if (zaznam == null) {
				zaznam = new ZaznamKontejneru(oznaceni);
				tabulkaKontejneruNaAktualniUrovni.put(oznaceni, zaznam);
			}
		} else {
			zaznam = new ZaznamKontejneru(oznaceni);
			tabulkaKontejneruNaAktualniUrovni = new HashMap();	
			tabulkaKontejneruNaAktualniUrovni.put(oznaceni, zaznam);
			vrstvyKontejneru.push(tabulkaKontejneruNaAktualniUrovni);
		}
		return zaznam;
	}
	
}
