package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

/**
 * Třída s informacemi o verzích modulů produktu SGKontrol.
 */
public abstract class ModulyVerze {

  private static final String VERZE_HLAVNI = "2.01";

  /**
   * Read by getCisloSvnRevize, which depends on this exact layout.
   */
  private static final String SVN_REVIZE = "$Revision: 26607 $";
  
  private static final String MODUL_SGKONTROL = "sgkontrol";
  private static final String MODUL_GUI = "sgkontrol-gui";
  private static final String MODUL_KONTROLA = "sgkontrol-kontrola";
  private static final String MODUL_REPORT = "sgkontrol-report";
  private static final String MODUL_DEFINICE = "sgkontrol-definice";
  private static final String MODUL_JADRO = "sgkontrol-jadro";
  private static final String MODUL_MODULY_VERZE = "sgkontrol-moduly-verze";
  
  private static final String VERZE_SGKONTROL = "2.00";
  private static final String VERZE_GUI = "2.00";
  private static final String VERZE_KONTROLA = "2.00";
  private static final String VERZE_REPORT = "2.01";
  private static final String VERZE_DEFINICE = "2.00";
  private static final String VERZE_JADRO = "2.00";
  private static final String VERZE_MODULY_VERZE = "2.01";

  
  /**
   * Vrátí hlavní verzi produktu SGKontrol.
   * 
   * @return Hlavní verze produktu SGKontrol.
   */
  public static String getHlavniVerze() {

	  return VERZE_HLAVNI;
  }
  
  
  /**
   * Vrátí číslo revize, na základě SVN revize.
   * 
   * @return Číslo revize - SVN revize, jinak 0 - získat číslo revize se nepodařilo.
   */
  public static int getCisloSvnRevize() {

	  // The keyword must keep its exact form: 11 characters of prefix and 2 of suffix are cut off,
	  // so "$Revision: 26607 $" yields "26607". A string shorter than 13 characters makes
	  // substring throw, which the catch below does not handle.
	  String revizeSVN = SVN_REVIZE.substring(11, SVN_REVIZE.length() - 2);
	  
	  // Only a non-numeric middle part falls back to 0, so callers must treat 0 as an unknown
	  // revision.
	  try {
		  return Integer.parseInt(revizeSVN);
	  } catch (NumberFormatException e) {
		  // Nepodařilo se získat číslo revize
		  return 0;
	  }
  }
  
  
  /**
   * Vrátí jména jednotlivých modulů a jejich verze.
   * 
   * @return Jména jednotlivých modulů a jejich verze.
   */
  public static String[][] getModulyVerze() {
	  
	  // A new array is built on every call, so a caller changing it does not affect later calls.
	  // Each row is {module name, version} in a fixed order.
	  return new String[][] { { MODUL_SGKONTROL, VERZE_SGKONTROL }, 
			  { MODUL_GUI, VERZE_GUI }, 
			  { MODUL_KONTROLA, VERZE_KONTROLA }, 
			  { MODUL_REPORT, VERZE_REPORT }, 
			  { MODUL_DEFINICE, VERZE_DEFINICE }, 
			  { MODUL_JADRO, VERZE_JADRO }, 
			  { MODUL_MODULY_VERZE, VERZE_MODULY_VERZE }};
  }
  
  
  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol.
   */
  public static String getModulInfo_SGKontrol() {
	  
	  // The result has the form "name: version", for example "sgkontrol: 2.00".
	  return MODUL_SGKONTROL + ": " + VERZE_SGKONTROL;
  }
  

  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol GUI.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol GUI.
   */
  public static String getModulInfo_SGKontrolGUI() {
	  
	  return MODUL_GUI + ": " + VERZE_GUI;
  }
  

  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol Kontrola.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol Kontrola.
   */
  public static String getModulInfo_SGKontrolKontrola() {
	  
	  return MODUL_KONTROLA + ": " + VERZE_KONTROLA;
  }
  

  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol Report.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol Report.
   */
  public static String getModulInfo_SGKontrolReport() {
	  
	  return MODUL_REPORT + ": " + VERZE_REPORT;
  }
  

  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol Definice.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol Definice.
   */
  public static String getModulInfo_SGKontrolDefinice() {
	  
	  return MODUL_DEFINICE + ": " + VERZE_DEFINICE;
  }
  

  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol Jádro.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol Jádro.
   */
  public static String getModulInfo_SGKontrolJadro() {
	  
	  return MODUL_JADRO + ": " + VERZE_JADRO;
  }
  

  /**
   * Vrátí informaci o názvu a verzi modulu SGKontrol Moduly - verze.
   * 
   * @return Informace o názvu a verzi modulu SGKontrol Moduly - verze.
   */
  public static String getModulInfo_SGKontrolModulyVerze() {
	  
	  return MODUL_MODULY_VERZE + ": " + VERZE_MODULY_VERZE;
  }
  

}
