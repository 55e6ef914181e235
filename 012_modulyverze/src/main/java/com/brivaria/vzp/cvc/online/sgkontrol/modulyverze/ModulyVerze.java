package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

/**
 * Verze - Modul Moduly Verze
 *
 */
public abstract class ModulyVerze
{
  /**
   * Verze hlavniho portu 
   */
  private static final String VERZE_HLAVNI = "3.1";

  /**
   *  Verze podle revize v SVN
   */
  private static final String REVIZE_SVN = "$Revision: 29747 $";  
  
  /*  
   *  Nazvy modulu SG Kontrola
   */
  private static final String MODUL_SGKONTROL          = "sgkontrol";
  private static final String MODUL_GUI                = "sgkontrol-gui";
  private static final String MODUL_KONTROLA           = "sgkontrol-kontrola";
  private static final String MODUL_REPORT             = "sgkontrol-report";
  private static final String MODUL_DEFINICE           = "sgkontrol-definice";
  private static final String MODUL_JADRO              = "sgkontrol-jadro";
  private static final String MODUL_MODULY_VERZE       = "sgkontrol-moduly-verze";
 

  /*
   * Verze moudlů SG Kontrola  
   */
  private static final String VERZE_SGKONTROL      = "3.0";
  /**
   * Each version pairs with the module name of the same suffix above. VERZE_HLAVNI is kept
   * separately and need not match these.
   */
  private static final String VERZE_GUI            = "3.0";
  private static final String VERZE_KONTROLA       = "3.0";
  private static final String VERZE_REPORT         = "3.0";
  private static final String VERZE_DEFINICE       = "3.1";
  private static final String VERZE_JADRO          = "3.0";
  private static final String VERZE_MODULY_VERZE   = "3.1";
  
  /**
   * Vraci hlavni cislo verze SG Kontrola
   * 
   * @return {@link ModulyVerze#VERZE_HLAVNI}
   */
  public static String getHlavniVerze() {
    return ModulyVerze.VERZE_HLAVNI;
  }

  /**
   * Vraci cislo revize pro verzi SG Kontrola v SVN   
   * 
   * @return {@link ModulyVerze#REVIZE_SVN}
   */
  public static int getCisloSvnRevize() {
    // The slice depends on the keyword's fixed layout: "$Revision: " is 11 characters and the
    // trailing " $" is 2. For "$Revision: 29747 $" it keeps "29747". Any other prefix or suffix
    // length shifts the cut.
    final String cisloText = ModulyVerze.REVIZE_SVN.substring(11, ModulyVerze.REVIZE_SVN.length()-2);
    try {
      // If the cut text is not a plain integer (stray spaces, letters, empty), the method returns
      // 0 instead of failing.
      return Integer.parseInt(cisloText);
    } catch (NumberFormatException nfe) {
      return 0;
    }
  }

  /**
   * Vraci seznam modulu SG Kontrola
   * 
   * @return seznem modulu
   */
  public static String[][] getModulyVerze() {
    // A new array is built on every call, so a caller can change it without affecting later calls.
    // Each row is {module name, version}, in this fixed order.
    return new String[][] {
        {MODUL_SGKONTROL, VERZE_SGKONTROL},
        {MODUL_GUI, VERZE_GUI},
        {MODUL_KONTROLA, VERZE_KONTROLA},
        {MODUL_REPORT, VERZE_REPORT},
        {MODUL_DEFINICE, VERZE_DEFINICE},
        {MODUL_JADRO, VERZE_JADRO},
        {MODUL_MODULY_VERZE, VERZE_MODULY_VERZE},         
    };
  }  
  
  /**
   * Vraci zaznam o verzi SGKontrola
   * 
   * @return zaznam o verzi SGKontrola
   */
  public static String getModulInfo_SGKontrol() {
    // Gives "name: version", for example "sgkontrol: 3.0".
    return MODUL_SGKONTROL + ": " + VERZE_SGKONTROL;
  }

  /**
   * Vraci zaznam o verzi SGKontrola GUI
   * 
   * @return zaznam o verzi SGKontrola GUI
   */
  public static String getModulInfo_SGKontrolGUI() {
    return MODUL_GUI + ": " + VERZE_GUI;
  }
  
  /**
   * Vraci zaznam o verzi SGKontrola Kontrola
   * 
   * @return zaznam o verzi SGKontrol Kontrola
   */
  public static String getModulInfo_SGKontrolKontrola() {
    return MODUL_KONTROLA + ": " + VERZE_KONTROLA;
  }
    
  /**
   * Vraci zaznam o verzi SGKontrola Report
   * 
   * @return zaznam o verzi SGKontrola Report
   */
  public static String getModulInfo_SGKontrolReport() {
    return MODUL_REPORT + ": " + VERZE_REPORT;
  }
  
  /**
   * Vraci zaznam o verzi SGKontrola Definice
   * 
   * @return zaznam o verzi SGKontrola Definice
   */
  public static String getModulInfo_SGKontrolDefinice() {
    return MODUL_DEFINICE + ": " + VERZE_DEFINICE;
  }    
  
  /**
   * Vraci zaznam o verzi SGKontrola Jadro
   * 
   * @return zaznam o verzi SGKontrola Jadro
   */
  public static String getModulInfo_SGKontrolJadro() {
    return MODUL_JADRO + ": " + VERZE_JADRO;
  }
  
  /**
   * Vraci zaznam o verzi SGKontrola Moduly Verze
   * 
   * @return zaznam o verzi SGKontrola Moduly Verze
   */
  public static String getModulInfo_SGKontrolModulyVerze() {
    return MODUL_MODULY_VERZE + ": " + VERZE_MODULY_VERZE;
  }  
}
