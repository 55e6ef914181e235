/*
 * Carries the outcome of one check: the integer result code, an optional analysis result and the
 * processed file type. Kontrola.proved sets the type after dispatching. For ZIP errors and unknown
 * types it builds the result with code 5 and a null analysis.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy;

/**
 * Vysledek kontroly.
 */
public class VysledekKontroly {

		// --- Atributy ---
		// Celociselny kod vysledku
		private int kod;

		// vysledek analyzy (muze byt null)
		private VysledekAnalyzy vysledekAnalyzy;

		// typ zpracovaneho souboru
		private String typSouboru;

		// --- Konstruktory ---
		public VysledekKontroly()
		{
		}

		public VysledekKontroly(int kod, VysledekAnalyzy vysledekAnalyzy)
		{
			this.kod = kod;
			this.vysledekAnalyzy = vysledekAnalyzy;
		}

		/**
		 * Sets all three fields at once. The two-argument constructor leaves the type null until
		 * setTypSouboru is called.
		 */
		public VysledekKontroly(int kod, VysledekAnalyzy vysledekAnalyzy, String typSouboru)
		{
			this.kod = kod;
			this.vysledekAnalyzy = vysledekAnalyzy;
			this.typSouboru = typSouboru;
		}

		// --- Metody ---
		public int getKod()
		{
			return this.kod;
		}

		public void setKod(int kod)
		{
			this.kod = kod;
		}

		public VysledekAnalyzy getVysledekAnalyzy()
		{
			return this.vysledekAnalyzy;
		}

		public void setVysledekAnalyzy(VysledekAnalyzy vysledekAnalyzy)
		{
			this.vysledekAnalyzy = vysledekAnalyzy;
		}

		public String getTypSouboru()
		{
			return this.typSouboru;
		}

		/**
		 * Stores the type as given, whether the caller supplied it or it was detected.
		 */
		public void setTypSouboru(String zadanyTyp)
		{
			this.typSouboru = zadanyTyp;
		}

}
