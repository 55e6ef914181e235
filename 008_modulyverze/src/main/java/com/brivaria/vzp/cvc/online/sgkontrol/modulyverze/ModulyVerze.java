package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

/**
 * Třída držící informace o verzích modulů, které tvoří syntézu žádajich modulů.
 *
 */
public abstract class ModulyVerze {
    
    /**
     * Hlavní verze platformy.
     */
    private static final String VERZE_HLAVNI = "3.4";
    
    /**
     * Řetězec obsahující revizi z SVN
     */
    private static final String REVIZE_SVN_RETEZEC = "$Revision: 31725 $";
      
    /*
     * Jména a verze syntezovaných modulů.
     */
    private static final String MODUL_SGKONTROL = "sgkontrol";
    /**
     * Each module name is paired with the version constant of the same position below.
     */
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
    private static final String VERZE_DEFINICE = "3.3";
    private static final String VERZE_JADRO = "3.3";
    private static final String VERZE_MODULY_VERZE = "3.4";
    
    /**
     * Získá hlavní verzi, verzi platformy
     * @return hlavní verze aplikace.
     */
    public static String getHlavniVerze() {
        // This platform version is kept separate from the module versions and can differ from
        // them.
        return VERZE_HLAVNI;
    }
    
    
    /**
     * Získá číslo revize SVN.
     * @return číslo revize SVN, nebo 0 pokud se ho nepodaří získat.
     */
    public static int getCisloSvnRevize() {
        //vyřízne se mezery a slova
        final String cisloRevizeString = REVIZE_SVN_RETEZEC.substring(11, REVIZE_SVN_RETEZEC.length() - 2);

        // The substring above assumes the string keeps the "$Revision: " prefix (11 characters)
        // and the " $" suffix (2 characters), so "$Revision: 31725 $" yields "31725". Only a
        // NumberFormatException is caught here, not a shorter string.
        try {
            return Integer.parseInt(cisloRevizeString);
        } catch (NumberFormatException ex) {
            // If the text between prefix and suffix is not an integer, the revision is reported as
            // 0.
            return 0;
        }
    }
    
    /**
     * Seznam všech modulů a verzí
     * @return seznam verzí modulů
     */
    public static String[][] getModulyVerze() {
        // A new array is built on each call, so a caller may change it without affecting later
        // calls. Each row is {name, version}, in the same order as the constants.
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
     * Získá jméno a verzi modulu <code>sgkontrol</code>.
     * @return jméno a verzi modulu <code>sgkontrol</code>.
     */
    public static String getModulInfo_SGKontrol() {
        // Returns "name: version", for example "sgkontrol: 3.0". The other getModulInfo methods
        // use the same format.
        return MODUL_SGKONTROL + ": " + VERZE_SGKONTROL;
    }
    
    /**
     * Získá jméno a verzi modulu <code>sgkontrol-gui</code>.
     * @return jméno a verzi modulu <code>sgkontrol-gui</code>.
     */
    public static String getModulInfo_SGKontrolGUI() {
        return MODUL_GUI + ": " + VERZE_GUI;
    }
    
    /**
     * Získá jméno a verzi modulu <code>sgkontrol-kontrola</code>.
     * @return jméno a verzi modulu <code>sgkontrol-kontrola</code>.
     */
    public static String getModulInfo_SGKontrolKontrola() {
        return MODUL_KONTROLA + ": " + VERZE_KONTROLA;
    }
    
    /**
     * Získá jméno a verzi modulu <code>sgkontrol-report</code>.
     * @return jméno a verzi modulu <code>sgkontrol-report</code>.
     */
    public static String getModulInfo_SGKontrolReport() {
        return MODUL_REPORT + ": " + VERZE_REPORT;
    }

    /**
     * Získá jméno a verzi modulu <code>sgkontrol-definice</code>.
     * @return jméno a verzi modulu <code>sgkontrol-definice</code>.
     */
    public static String getModulInfo_SGKontrolDefinice() {
        return MODUL_DEFINICE + ": " + VERZE_DEFINICE;
    }
    
    /**
     * Získá jméno a verzi modulu <code>sgkontrol-jadro</code>.
     * @return jméno a verzi modulu <code>sgkontrol-jadro</code>.
     */
    public static String getModulInfo_SGKontrolJadro() {
        return MODUL_JADRO + ": " + VERZE_JADRO;
    }

    /**
     * Získá jméno a verzi modulu <code>sgkontrol-moduly-verze</code>.
     * @return jméno a verzi modulu <code>sgkontrol-moduly-verze</code>.
     */
    public static String getModulInfo_SGKontrolModulyVerze() {
        return MODUL_MODULY_VERZE + ": " + VERZE_MODULY_VERZE;
    }

}
