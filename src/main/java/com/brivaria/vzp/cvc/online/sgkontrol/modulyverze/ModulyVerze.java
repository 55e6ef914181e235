/*
 * Holds fixed version strings for the main release and for seven named modules, and reports them
 * three ways: as a name-version table, as one "name: version" string per module, and as an integer
 * revision number parsed from a version-control keyword string.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

public abstract class ModulyVerze {

	private static final String HLAVNI_VERZE = "3.9";

	/**
	 * getCisloSvnRevize cuts this text at fixed offsets, so it depends on this exact prefix and
	 * suffix.
	 */
	private static final String SVN_REVIZE_TEXT = "$Revision: 32702 $";

	private static final String MODUL_SGKONTROL = "sgkontrol";
	private static final String MODUL_GUI = "sgkontrol-gui";
	private static final String MODUL_KONTROLA = "sgkontrol-kontrola";
	private static final String MODUL_REPORT = "sgkontrol-report";
	private static final String MODUL_DEFINICE = "sgkontrol-definice";
	private static final String MODUL_JADRO = "sgkontrol-jadro";
	private static final String MODUL_MODULY_VERZE = "sgkontrol-moduly-verze";

	private static final String VERZE_SGKONTROL = "3.0";
	private static final String VERZE_GUI = "3.0";
	private static final String VERZE_KONTROLA = "3.3";
	private static final String VERZE_REPORT = "3.4";
	private static final String VERZE_DEFINICE = "3.9";
	private static final String VERZE_JADRO = "3.8";
	private static final String VERZE_MODULY_VERZE = "3.9";

	public static String getHlavniVerze() {
		return HLAVNI_VERZE;
	}

	public static int getCisloSvnRevize() {
		// strips the leading "$Revision: " and the trailing " $"
		String pomRevizeText = SVN_REVIZE_TEXT.substring(11, (SVN_REVIZE_TEXT.length() - 2));

		try {
			// For "$Revision: 32702 $" (18 chars) the cut is substring(11, 16), giving "32702" and
			// so 32702.
			return Integer.parseInt(pomRevizeText);
		} catch (NumberFormatException nfe) {
			// Text between the offsets that is not a plain integer yields 0 instead of an
			// exception.
			return 0;
		}
	}

	public static String[][] getModulyVerze() {
		// Built fresh on each call, so a caller that edits the rows or the table changes no other
		// caller's copy; each row is {module name, version}.
		String pole[][] =
		{
				{MODUL_SGKONTROL, VERZE_SGKONTROL},
				{MODUL_GUI, VERZE_GUI},
				{MODUL_KONTROLA, VERZE_KONTROLA},
				{MODUL_REPORT, VERZE_REPORT},
				{MODUL_DEFINICE, VERZE_DEFINICE},
				{MODUL_JADRO, VERZE_JADRO},
				{MODUL_MODULY_VERZE, VERZE_MODULY_VERZE}
		};

		return pole;
	}

	/**
	 * Each getModulInfo method joins one module's name and version with ": ", for example
	 * "sgkontrol-report: 3.4".
	 */
	public static String getModulInfo_SGKontrol() {
		return MODUL_SGKONTROL + ": " + VERZE_SGKONTROL;
	}

	public static String getModulInfo_SGKontrolGUI() {
		return MODUL_GUI + ": " + VERZE_GUI;
	}

	public static String getModulInfo_SGKontrolKontrola() {
		return MODUL_KONTROLA + ": " + VERZE_KONTROLA;
	}

	public static String getModulInfo_SGKontrolReport() {
		return MODUL_REPORT + ": " + VERZE_REPORT;
	}

	public static String getModulInfo_SGKontrolDefinice() {
		return MODUL_DEFINICE + ": " + VERZE_DEFINICE;
	}

	public static String getModulInfo_SGKontrolJadro() {
		return MODUL_JADRO + ": " + VERZE_JADRO;
	}

	public static String getModulInfo_SGKontrolModulyVerze() {
		return MODUL_MODULY_VERZE + ": " + VERZE_MODULY_VERZE;
	}

}
