package com.brivaria.vzp.cvc.online.sgkontrol.modulyverze;

/**
 * Verze jednotlivých modulů jsou platné v okamžiku, kdy je vytvořen soubor JAR.
 */
public abstract class ModulyVerze {

    /**
     * Název modulu pro samotný SGKontrol.
     */
    private static final String MODUL_SGKONTROL = "sgkontrol";

    /**
     * Název modulu pro grafické uživatelské rozhraní SGKontrolu.
     */
    private static final String MODUL_GUI = "sgkontrol-gui";

    /**
     * Název modulu pro kontrolu definic sad ve SGKontrolu.
     */
    private static final String MODUL_KONTROLA = "sgkontrol-kontrola";

    /**
     * Název modulu, který exportuje výsledky provedené kontroly do souborů ve
     * formátu HTML nebo do sešitů programu MS Excel.
     */
    private static final String MODUL_REPORT = "sgkontrol-report";

    /**
     * Název modulu, který zpracovává definice kontrol.
     */
    private static final String MODUL_DEFINICE = "sgkontrol-definice";

    /**
     * Název modulu, který implementuje základní funkcionalitu SGKontrolu.
     */
    private static final String MODUL_JADRO = "sgkontrol-jadro";

    /**
     * Název modulu, který poskytuje informace o verzích použitých modulů.
     */
    private static final String MODUL_MODULY_VERZE = "sgkontrol-moduly-verze";

    /**
     * Definice verze modulu SGKontrol.
     */
    private static final String VERZE_SGKONTROL = "3.0";

    /**
     * Definice verze modulu SGKontrol-GUI.
     */
    private static final String VERZE_GUI = "3.0";

    /**
     * Definice verze modulu SGKontrol-Kontrola.
     */
    private static final String VERZE_KONTROLA = "3.3";

    /**
     * Definice verze modulu SGKontrol-Report.
     */
    private static final String VERZE_REPORT = "3.4";

    /**
     * Definice verze modulu SGKontrol-Definice.
     */
    private static final String VERZE_DEFINICE = "3.7";

    /**
     * Definice verze modulu SGKontrol-Jadro.
     */
    private static final String VERZE_JADRO = "3.7";

    /**
     * Definice verze modulu SGKontrol-ModulyVerze.
     */
    private static final String VERZE_MODULY_VERZE = "3.7";

    /**
     * Hlavní vývojová verze modulů jsou platné v okamžiku, kdy je vytvořen
     * soubor JAR.
     */
    private static final String VERZE_HLAVNI = "3.7";

    /**
     * Číslo verze systému SVN je platné v okamžiku, kdy je vytvořen soubor JAR.
     */
    private static final String REVIZE_SVN = "$Revision: 32143 $";

    /**
     * Vrátí čitelný řetězec s hlavní vývojovou verzí modulů. Hlavní vývojová
     * verze modulů jsou platné v okamžiku, kdy je vytvořen soubor JAR.
     *
     * @return řetězec pro označení hlavní vývojové verze modulů
     */
    public static String getHlavniVerze() {
        // The main version is kept separately from the per-module versions, which may differ from
        // it, such as "3.0" for the GUI against "3.7".
        return VERZE_HLAVNI;
    }

    /**
     * Vrátí číslo revize ze systému pro správu verzí SVN. Číslo verze systému
     * SVN je platné v okamžiku, kdy je vytvořen soubor JAR.
     *
     * @return číslo revize SVN
     */
    public static int getCisloSvnRevize() {
        int cisloRevize;
        // Takes the text between the 11-character prefix "$Revision: " and the trailing " $", so
        // "$Revision: 32143 $" gives "32143". REVIZE_SVN must keep exactly this layout and be at
        // least 13 characters long, otherwise the bounds no longer fit.
        String cisloVerze = REVIZE_SVN.substring(11, REVIZE_SVN.length() - 2);
        try {
            cisloRevize = Integer.parseInt(cisloVerze);
        } catch (NumberFormatException ex) {
            // Only a non-numeric middle part is caught here, and it yields 0 rather than an error.
            cisloRevize = 0;
        }
        return cisloRevize;
    }

    /**
     * Vrátí informace o verzích dostupných modulů SGKontrolu. Verze modulů jsou
     * platné v okamžiku, kdy je vytvořen soubor JAR.
     *
     * @return informace o verzích dostupných modulů
     * (První vrstva obsahuje jednotlivé moduly, druhá vrstva pak jejich
     * verze. Pořadí údajů je následující:
     * 1) jméno modulu,
     * 2) verze modulu.)
     */
    public static String[][] getModulyVerze() {
        // A new array is built on every call, so a caller may modify the result without affecting
        // later calls. Each row is {name, version} in a fixed module order, and a new module needs
        // a row here as well as its own constants.
        String[][] infoVerzi = new String[][]{
            {MODUL_SGKONTROL, VERZE_SGKONTROL},
            {MODUL_GUI, VERZE_GUI},
            {MODUL_KONTROLA, VERZE_KONTROLA},
            {MODUL_REPORT, VERZE_REPORT},
            {MODUL_DEFINICE, VERZE_DEFINICE},
            {MODUL_JADRO, VERZE_JADRO},
            {MODUL_MODULY_VERZE, VERZE_MODULY_VERZE}
        };
        return infoVerzi;
    }

    /**
     * Vrátí informaci o verzi modulu pro samotný SGKontrol.
     *
     * @return informace o verzi modulu pro samotný SGKontrol
     */
    public static String getModulInfo_SGKontrol() {
        // Every getModulInfo_ method uses the same "name: version" format, here "sgkontrol: 3.0".
        return MODUL_SGKONTROL + ": " + VERZE_SGKONTROL;
    }

    /**
     * Vrátí informaci o verzi modulu pro grafické uživatelské rozhraní
     * SGKontrolu.
     *
     * @return informace o verzi modulu pro grafické uživatelské rozhraní
     * SGKontrolu
     */
    public static String getModulInfo_SGKontrolGUI() {
        return MODUL_GUI + ": " + VERZE_GUI;
    }

    /**
     * Vrátí informaci o verzi modulu pro kontrolu definic sad ve SGKontrolu.
     *
     * @return informace o verzi modulu pro kontrolu definic sad ve SGKontrolu
     */
    public static String getModulInfo_SGKontrolKontrola() {
        return MODUL_KONTROLA + ": " + VERZE_KONTROLA;
    }

    /**
     * Vrátí informaci o verzi modulu pro export výsledků provedené kontroly do
     * souborů ve formátu HTML nebo sešitů programu MS Excel.
     *
     * @return informace o verzi modulu pro export výsledků provedené kontroly
     * do souborů ve formátu HTML nebo sešitů programu MS Excel
     */
    public static String getModulInfo_SGKontrolReport() {
        return MODUL_REPORT + ": " + VERZE_REPORT;
    }

    /**
     * Vrátí informaci o verzi modulu pro zpracování definic kontrol.
     *
     * @return informace o verzi modulu pro zpracování definic kontrol
     */
    public static String getModulInfo_SGKontrolDefinice() {
        return MODUL_DEFINICE + ": " + VERZE_DEFINICE;
    }

    /**
     * Vrátí informaci o verzi modulu, který implementuje základní funkcionalitu
     * SGKontrolu.
     *
     * @return informace o verzi modulu, který implementuje základní
     * funkcionalitu SGKontrolu
     */
    public static String getModulInfo_SGKontrolJadro() {
        return MODUL_JADRO + ": " + VERZE_JADRO;
    }

    /**
     * Vrátí informaci o verzi modulu, který poskytuje informace o verzích
     * použitých modulů.
     *
     * @return informace o verzi modulu, který poskytuje informace o verzích
     * použitých modulů
     */
    public static String getModulInfo_SGKontrolModulyVerze() {
        return MODUL_MODULY_VERZE + ": " + VERZE_MODULY_VERZE;
    }
}
