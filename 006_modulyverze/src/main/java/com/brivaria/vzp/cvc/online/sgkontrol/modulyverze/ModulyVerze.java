package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

/**
 * Abstraktní třídy obsahující informace o verzích jednotlivých modulů.
 */
public abstract class ModulyVerze {

    /** Hlavní verze. */
    private static final String HLAVNI_VERZE = "1.63";
    /** Revize kódu verzovaného v subversion. */
    private static final String REVIZE_SVN = "$Revision: 24128 $";
    /** Název modulu SGkontrol. */
    private static final String MODUL_SGKONTROL =
            "sgkontrol";
    /** Název modulu SGkontrol-gui. */
    private static final String MODUL_SGKONTROL_GUI =
            "sgkontrol-gui";
    /** Název modulu SGkontrol-kontrola. */
    private static final String MODUL_SGKONTROL_KONTROLA =
            "sgkontrol-kontrola";
    /** Název modulu SGkontrol-report. */
    private static final String MODUL_SGKONTROL_REPORT =
            "sgkontrol-report";
    /** Název modulu SGkontrol-definice. */
    private static final String MODUL_SGKONTROL_DEFINICE =
            "sgkontrol-definice";
    /** Název modulu SGkontrol-jadro. */
    private static final String MODUL_SGKONTROL_JADRO =
            "sgkontrol-jadro";
    /** Název modulu SGkontrol-moduly-verze. */
    private static final String MODUL_SGKONTROL_MODULY_VERZE =
            "sgkontrol-moduly-verze";
    /** Verze modulu SGkontrol. */
    private static final String VERZE_SGKONTROL =
            "1.60";
    /** Verze modulu SGkontrol-gui. */
    private static final String VERZE_SGKONTROL_GUI =
            "1.36";
    /** Verze modulu SGkontrol-kontrola. */
    private static final String VERZE_SGKONTROL_KONTROLA =
            "1.60";
    /** Verze modulu SGkontrol-report. */
    private static final String VERZE_SGKONTROL_REPORT =
            "1.60";
    /** Verze modulu SGkontrol-definice. */
    private static final String VERZE_SGKONTROL_DEFINICE =
            "1.63";
    /** Verze modulu SGkontrol-jadro. */
    private static final String VERZE_SGKONTROL_JADRO =
            "1.60";
    /** Verze modulu SGkontrol-moduly-verze. */
    private static final String VERZE_SGKONTROL_MODULY_VERZE =
            "1.63";

    /**
     * Vrací hlavní verzi
     *
     * @return hlavní verze.
     */
    public static String getHlavniVerze()
    {
        // The main version is kept apart from the module versions and can differ from them: here
        // it is 1.63 while sgkontrol is 1.60.
        return HLAVNI_VERZE;
    }

    /**
     * Vrací cislo revize programu verzovaného v Subversion.
     *
     * @return číslo revize
     */
    public static int getCisloSvnRevize()
    {
        // The field must keep the form "$Revision: N $": 11 characters of "$Revision: " are cut
        // from the front and the 2 characters " $" from the end, so "$Revision: 24128 $" yields
        // "24128".
        String cislo_revize_rto = REVIZE_SVN.substring(11,
                REVIZE_SVN.length() - 2);
        try
        {
            return Integer.parseInt(cislo_revize_rto);
        } catch (NumberFormatException nfe)
        {
            // A revision of 0 means the number could not be read, such as an empty or non-numeric
            // value between the markers, or one too large for an int.
            return 0;
        }
    }

    /**
     * Vrací pole vsech modulu a jejich verzi.
     *
     * @return pole modulu a jejich verzi
     */
    public static String[][] getModulyVerze()
    {
        // Each row holds {module name, version} in that order, and a new array is built on every
        // call, so a caller changing it does not affect other callers. A new module needs a row
        // here as well as its own getModulInfo method.
        String moduly_verze[][] = new String[][]
        {
            {
                ModulyVerze.MODUL_SGKONTROL,
                ModulyVerze.VERZE_SGKONTROL
            },

            {
                ModulyVerze.MODUL_SGKONTROL_GUI,
                ModulyVerze.VERZE_SGKONTROL_GUI
            },

            {
                ModulyVerze.MODUL_SGKONTROL_KONTROLA,
                ModulyVerze.VERZE_SGKONTROL_KONTROLA
            },

            {
                ModulyVerze.MODUL_SGKONTROL_REPORT,
                ModulyVerze.VERZE_SGKONTROL_REPORT
            },

            {
                ModulyVerze.MODUL_SGKONTROL_DEFINICE,
                ModulyVerze.VERZE_SGKONTROL_DEFINICE
            },

            {
                ModulyVerze.MODUL_SGKONTROL_JADRO,
                ModulyVerze.VERZE_SGKONTROL_JADRO
            },

            {
                ModulyVerze.MODUL_SGKONTROL_MODULY_VERZE,
                ModulyVerze.VERZE_SGKONTROL_MODULY_VERZE
            }
        };
        return moduly_verze;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrol()
    {
        // Produces "name: version", for example "sgkontrol: 1.60". The same pattern is used by the
        // other getModulInfo methods.
        return
                ModulyVerze.MODUL_SGKONTROL + ": "
                + ModulyVerze.VERZE_SGKONTROL;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrolGUI()
    {
        return
                ModulyVerze.MODUL_SGKONTROL_GUI + ": "
                + ModulyVerze.VERZE_SGKONTROL_GUI;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrolKontrola()
    {
        return
                ModulyVerze.MODUL_SGKONTROL_KONTROLA + ": "
                + ModulyVerze.VERZE_SGKONTROL_KONTROLA;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrolReport()
    {
        return
                ModulyVerze.MODUL_SGKONTROL_REPORT + ": "
                + ModulyVerze.VERZE_SGKONTROL_REPORT;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrolDefinice()
    {
        return
                ModulyVerze.MODUL_SGKONTROL_DEFINICE + ": "
                + ModulyVerze.VERZE_SGKONTROL_DEFINICE;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrolJadro()
    {
        return
                ModulyVerze.MODUL_SGKONTROL_JADRO + ": "
                + ModulyVerze.VERZE_SGKONTROL_JADRO;
    }

    /**
     * Vrací kompletní verzi modulu: nazev: verze
     *
     * @return nazev modulu a verze.
     */
    public static String getModulInfo_SGKontrolModulyVerze()
    {
        return
                ModulyVerze.MODUL_SGKONTROL_MODULY_VERZE + ": "
                + ModulyVerze.VERZE_SGKONTROL_MODULY_VERZE;
    }

}
