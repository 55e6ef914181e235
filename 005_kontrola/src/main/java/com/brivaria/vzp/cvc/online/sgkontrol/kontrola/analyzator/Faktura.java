package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import java.util.ArrayList;

/**
 * Popis obsahu souboru faktury.
 */
public class Faktura
{
	/**
	 * Popis obsahu zadosti.
	 */
	public static class Zadost
	{
		/**
		 * Nazev zadosti.
		 */
		protected String typZadosti;
		/**
		 * Rok vykazu hrazene pece.
		 */
		protected String obdobiRok;
		/**
		 * Mesic vykazu hrazene pece.
		 */
		protected String obdobiMesic;
		/**
		 * Cislo faktury.
		 */
		protected String cisloFaktury;
		/**
		 * Druh pojisteni.
		 */
		protected String druhPojisteni;
		/**
		 * Typ faktury.
		 */
		protected String typFaktury;
		/**
		 * Castka.
		 */
		protected String castka;


		/**
		 * Vraci nazev zadosti.
		 */
		public String getTypZadosti() {
			return typZadosti;
		}

		/**
		 * Nastavi nazev zadosti.
		 */
		public void setTypZadosti(String _typZadosti) {
			typZadosti = _typZadosti;
		}


		/**
		 * Vraci rok vykazu hrazene pece.
		 */
		public String getObdobiRok() {
			return obdobiRok;
		}

		/**
		 * Nastavi rok vykazu hrazene pece.
		 */
		public void setObdobiRok(String _obdobiRok) {
			obdobiRok = _obdobiRok;
		}


		/**
		 * Vraci mesic vykazu hrazene pece.
		 */
		public String getObdobiMesic() {
			return obdobiMesic;
		}

		/**
		 * Nastavi mesic vykazu hrazene pece.
		 */
		public void setObdobiMesic(String _obdobiMesic) {
			obdobiMesic = _obdobiMesic;
		}


		/**
		 * Vraci cislo faktury.
		 */
		public String getCisloFaktury() {
			return cisloFaktury;
		}

		/**
		 * Nastavi cislo faktury.
		 */
		public void setCisloFaktury(String _cisloFaktury) {
			cisloFaktury = _cisloFaktury;
		}


		/**
		 * Vraci druh pojisteni.
		 */
		public String getDruhPojisteni() {
			return druhPojisteni;
		}

		/**
		 * Nastavi druh pojisteni.
		 */
		public void setDruhPojisteni(String _druhPojisteni) {
			druhPojisteni = _druhPojisteni;
		}


		/**
		 * Vraci typ faktury.
		 */
		public String getTypFaktury() {
			return typFaktury;
		}

		/**
		 * Nastavi typ faktury.
		 */
		public void setTypFaktury(String _typFaktury) {
			typFaktury = _typFaktury;
		}


		/**
		 * Vraci castku.
		 */
		public String getCastka() {
			return castka;
		}

		/**
		 * Nastavi castku.
		 */
		public void setCastka(String _castka) {
			// The amount is kept as text and written to the protocol unchanged. The generators add
			// the currency themselves.
			castka = _castka;
		}
	}


	private String verze;
	private String icz;

	/**
	 * Live list of requests, kept in insertion order. The protocol generators cast every element
	 * to Faktura.Zadost, so only Zadost instances may be added.
	 */
	private final ArrayList seznamZadosti = new ArrayList();


	/**
	 * Vraci verzi struktury faktury.
	 */
	public String getVerze() {
		return verze;
	}

	/**
	 * Nastavi verzi struktury faktury.
	 */
	public void setVerze(String _verze) {
		verze = _verze;
	}

	/**
	 * Vraci ICZ.
	 */
	public String getICZ() {
		return icz;
	}

	/**
	 * Nastavi ICZ.
	 */
	public void setICZ(String _icz) {
		icz = _icz;
	}

	/**
	 * Vraci seznam zadosti v dokumentu.
	 */
	public ArrayList getSeznamZadosti() {
		// Returns the list itself, not a copy. Changes made by the caller show up in this invoice.
		return seznamZadosti;
	}

	/**
	 * Prida zadost do seznamu zadosti.
	 */
	public void pridejZadost(Zadost _zadost) {
		// Neither null nor a duplicate is rejected. Each added entry becomes its own Zadost
		// element in the protocol.
		seznamZadosti.add(_zadost);
	}
}
