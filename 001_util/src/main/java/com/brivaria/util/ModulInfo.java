package com.brivaria.util;

/**
 * Informace o modulu.
 */
public class ModulInfo {
    /**
     * getInfo joins NAZEV and VERZE with a colon and a space, so it returns "utility: 1.3".
     */
    public static final String NAZEV = "utility";
    public static final String VERZE = "1.3";

    /**
     * Vraci nazev modulu.
     * @return nazev modulu.
     */
    public static String getNazev() { return NAZEV; }
    /**
     * Vraci verzi modulu.
     * @return verze modulu.
     */
    public static String getVerze() { return VERZE; }
    /**
     * Vraci formatovanou informaci o modulu.
     * @return formatovana informace o modulu.
     */
    public static String getInfo() { return NAZEV + ": " + VERZE; }
}
