/*
 * Holds one invoice's version and ICZ as plain strings, plus an ordered list of Zadost entries,
 * each also carrying only unparsed strings.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import java.util.ArrayList;

/**
 * Abstrakt faktury
 * 
 */
public class Faktura {
	private String verze;
	private String ICZ;

	/**
	 * Every field is a protected, unchecked string; castka stays text and is not parsed here, so
	 * any sum or numeric test needs its own conversion.
	 */
	public static class Zadost {
		protected String typZadosti;
		protected String obdobiRok;
		protected String obdobiMesic;
		protected String cisloFaktury;
		protected String druhPojisteni;
		protected String typFaktury;
		protected String castka;

		public String getTypZadosti() {
			return typZadosti;
		}

		public void setTypZadosti(String typZadosti) {
			this.typZadosti = typZadosti;
		}

		public String getObdobiRok() {
			return obdobiRok;
		}

		public void setObdobiRok(String obdobiRok) {
			this.obdobiRok = obdobiRok;
		}

		public String getObdobiMesic() {
			return obdobiMesic;
		}

		public void setObdobiMesic(String obdobiMesic) {
			this.obdobiMesic = obdobiMesic;
		}

		public String getCisloFaktury() {
			return cisloFaktury;
		}

		public void setCisloFaktury(String cisloFaktury) {
			this.cisloFaktury = cisloFaktury;
		}

		public String getDruhPojisteni() {
			return druhPojisteni;
		}

		public void setDruhPojisteni(String druhPojisteni) {
			this.druhPojisteni = druhPojisteni;
		}

		public String getTypFaktury() {
			return typFaktury;
		}

		public void setTypFaktury(String typFaktury) {
			this.typFaktury = typFaktury;
		}

		public String getCastka() {
			return castka;
		}

		public void setCastka(String castka) {
			this.castka = castka;
		}
	}

	/**
	 * Created once and never replaced; getSeznamZadosti returns this same list, so changes made
	 * through it and through pridejZadost share one list.
	 */
	private final ArrayList<Zadost> seznamZadosti = new ArrayList<Zadost>();

	public String getVerze() {
		return verze;
	}

	public void setVerze(String verze) {
		this.verze = verze;
	}

	public String getICZ() {
		return ICZ;
	}

	public void setICZ(String ICZ) {
		this.ICZ = ICZ;
	}

	public ArrayList<Zadost> getSeznamZadosti() {
		return seznamZadosti;
	}

	/**
	 * Appends in call order, with no check for null or duplicate entries.
	 */
	public void pridejZadost(Zadost zadost) {
		this.seznamZadosti.add(zadost);
	}
}
