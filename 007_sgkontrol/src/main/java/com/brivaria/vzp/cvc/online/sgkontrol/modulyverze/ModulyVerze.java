/*
 * Holds fixed version strings for the application and its seven named modules and exposes them
 * only through static getters, so callers never create an instance. getHlavniVerze returns the
 * main version, getCisloSvnRevize extracts a number from the revision string, getModulyVerze
 * returns every name-version pair as a table, and each getModulInfo method formats one pair as
 * text.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

public abstract class ModulyVerze
{
	/**
	 * Kept apart from the per-module versions below and not computed from them.
	 */
	private static final String HLAVNI_VERZE = "3.2";
	/**
	 * getCisloSvnRevize cuts this text at fixed offsets, so it must keep the 11-character
	 * "$Revision: " prefix and the 2-character " $" suffix.
	 */
	private static final String REVIZE_SVN = "$Revision: 30602 $";

	private static final String MODUL_SGKONTROL = "sgkontrol";
	private static final String MODUL_GUI = "sgkontrol-gui";
	private static final String MODUL_KONTROLA = "sgkontrol-kontrola";
	private static final String MODUL_REPORT = "sgkontrol-report";
	private static final String MODUL_DEFINICE = "sgkontrol-definice";
	private static final String MODUL_JADRO = "sgkontrol-jadro";
	private static final String MODUL_MODULY_VERZE = "sgkontrol-moduly-verze";

	private static final String VERZE_SGKONTROL = "3.0";
	private static final String VERZE_GUI = "3.0";
	private static final String VERZE_KONTROLA = "3.0";
	private static final String VERZE_REPORT = "3.0";
	private static final String VERZE_DEFINICE = "3.2";
	private static final String VERZE_JADRO = "3.0";
	private static final String VERZE_MODULY_VERZE = "3.2";

	public static String getHlavniVerze()
	{
		final String pomString = ModulyVerze.HLAVNI_VERZE;

		return (pomString);
	}

	public static int getCisloSvnRevize()
	{
		final String pomString = ModulyVerze.REVIZE_SVN;
		// cislo revize mezi "$Revision: " a " $"
		final String pomCisloString = pomString.substring(11, pomString.length() - 2);
		int pomCislo = 0;

		try
		{
			pomCislo = Integer.parseInt(pomCisloString);
		}
		catch (NumberFormatException pNFEx)
		{
			// Any non-numeric text between the markers yields 0, so callers get 0 whenever the
			// number cannot be read.
			pomCislo = 0;
		}

		return (pomCislo);
	}

	public static String[][] getModulyVerze()
	{
		// Each row is {module name, version} in a fixed order, and a new array is built on every
		// call, so a caller changing it does not affect later calls.
		final String[][] pomModulyVerze = { {ModulyVerze.MODUL_SGKONTROL, ModulyVerze.VERZE_SGKONTROL},
		                                    {ModulyVerze.MODUL_GUI, ModulyVerze.VERZE_GUI},
		                                    {ModulyVerze.MODUL_KONTROLA, ModulyVerze.VERZE_KONTROLA},
		                                    {ModulyVerze.MODUL_REPORT, ModulyVerze.VERZE_REPORT},
		                                    {ModulyVerze.MODUL_DEFINICE, ModulyVerze.VERZE_DEFINICE},
		                                    {ModulyVerze.MODUL_JADRO, ModulyVerze.VERZE_JADRO},
		                                    {ModulyVerze.MODUL_MODULY_VERZE, ModulyVerze.VERZE_MODULY_VERZE}};

		return (pomModulyVerze);
	}

	/**
	 * Returns "name: version", for example "sgkontrol: 3.0".
	 */
	public static String getModulInfo_SGKontrol()
	{
		final String pomString = ModulyVerze.MODUL_SGKONTROL + ": " + ModulyVerze.VERZE_SGKONTROL;

		return (pomString);
	}

	public static String getModulInfo_SGKontrolGUI()
	{
		final String pomString = ModulyVerze.MODUL_GUI + ": " + ModulyVerze.VERZE_GUI;

		return (pomString);
	}

	public static String getModulInfo_SGKontrolKontrola()
	{
		final String pomString = ModulyVerze.MODUL_KONTROLA + ": " + ModulyVerze.VERZE_KONTROLA;

		return (pomString);
	}

	public static String getModulInfo_SGKontrolReport()
	{
		final String pomString = ModulyVerze.MODUL_REPORT + ": " + ModulyVerze.VERZE_REPORT;

		return (pomString);
	}

	public static String getModulInfo_SGKontrolDefinice()
	{
		final String pomString = ModulyVerze.MODUL_DEFINICE + ": " + ModulyVerze.VERZE_DEFINICE;

		return (pomString);
	}

	public static String getModulInfo_SGKontrolJadro()
	{
		final String pomString = ModulyVerze.MODUL_JADRO + ": " + ModulyVerze.VERZE_JADRO;

		return (pomString);
	}

	public static String getModulInfo_SGKontrolModulyVerze()
	{
		final String pomString = ModulyVerze.MODUL_MODULY_VERZE + ": " + ModulyVerze.VERZE_MODULY_VERZE;

		return (pomString);
	}
}
