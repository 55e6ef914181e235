package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

/**
 * Trida definuje verze modulu. Hlavni verze aplikace se vztahuje k modulu
 * 'sgkontrol-moduly-verze'. Zde je definovane i cislo svn revize (jednoho 
 * z souboru tohoto modulu). Takze cislo svn revize vsech souboru modulu nemusi
 * byt shodne.
 */
public abstract class ModulyVerze {

    // Verze aplikace (je to i verze modulu sgkontrol-moduly-verze)
    private static final String HLAVNI_VERZE = "1.65";

    // SVN revize souboru modulu sgkontrol-moduly-verze
    private static final String SVN_REVIZE = "$Revision: 24618 $";
    
    // Nazvy jednotlivych modulu
    // -------------------------
    private static final String MODUL_SGKONTROL = "sgkontrol";
    private static final String MODUL_GUI = "sgkontrol-gui";
    private static final String MODUL_KONTROLA = "sgkontrol-kontrola";
    private static final String MODUL_REPORT = "sgkontrol-report";
    private static final String MODUL_DEFINICE = "sgkontrol-definice";
    private static final String MODUL_JADRO = "sgkontrol-jadro";
    private static final String MODUL_MODULY_VERZE = "sgkontrol-moduly-verze";
    
    // Verze jednotlivych modulu
    // -------------------------
    private static final String VERZE_SGKONTROL = "1.60";
    private static final String VERZE_GUI = "1.36";
    private static final String VERZE_KONTROLA = "1.64";
    private static final String VERZE_REPORT = "1.60";
    private static final String VERZE_DEFINICE = "1.65";
    private static final String VERZE_JADRO = "1.60";
    private static final String VERZE_MODULY_VERZE = "1.65";

    /**
     * Jako hlavni verze se pouziva verze modulu 'sgkontrol-moduly-verze'.
     * @return Verze hlavniho modulu
     */
    public static String getHlavniVerze() {
        // This value is kept separately from VERZE_MODULY_VERZE, so both constants must be raised
        // together to stay equal.
        return HLAVNI_VERZE;
    }
    
    /**
     * Vrati cislo svn revize (jednoho souboru v modulu projektu).
     * @return Cislo svn revize, pri chybe 0
     */
    public static int getCisloSvnRevize() {
        // The prefix "$Revision: " is exactly 11 characters and the value ends with " $", so
        // "$Revision: 24618 $" yields "24618". Any change to SVN_REVIZE must keep that prefix and
        // that two-character suffix.
        String cislo = SVN_REVIZE.substring(11, SVN_REVIZE.length() - 2);
        int vysledek = 0;
        try {
            // Text that is not a number, such as one with extra spaces around the digits, ends up
            // here and leaves the result at 0.
            vysledek = Integer.parseInt(cislo);
        } catch (NumberFormatException e) {
            // neplatne cislo revize, vraci se 0
        }
        return vysledek;
    }

    /**
     * Seznam modulu a jeho verze.
     * @return Seznam modulu a jeho verze
     */
    public static String[][] getModulyVerze() {
        // A new array is built on every call, so a caller may change the rows without affecting
        // other callers. Each row is {module name, version}.
        String[][] modulyVerze = new String[][] {
            { MODUL_SGKONTROL, VERZE_SGKONTROL },
            { MODUL_GUI, VERZE_GUI },
            { MODUL_KONTROLA, VERZE_KONTROLA },
            { MODUL_REPORT, VERZE_REPORT },
            { MODUL_DEFINICE, VERZE_DEFINICE },
            { MODUL_JADRO, VERZE_JADRO },
            { MODUL_MODULY_VERZE, VERZE_MODULY_VERZE }
        };
        return modulyVerze;
    }
    
    // Metody, ktere pro jednotlive moduly vytvori info String
    
    public static String getModulInfo_SGKontrol() {
        // The info string has the form "name: version", e.g. "sgkontrol: 1.60".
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
