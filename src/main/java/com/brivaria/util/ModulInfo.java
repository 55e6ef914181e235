/*
 * Holds the module name and version as constants and joins them with a colon and space, giving
 * "utility: 1.4".
 */
package com.brivaria.util;

public class ModulInfo {

    public static final String VERZE = "1.4";
    public static final String NAZEV = "utility";

    public static String getNazev() {
        return NAZEV;
    }

    public static String getVerze() {
        return VERZE;
    }

    public static String getInfo() {
        return getNazev() + ": " + getVerze();
    }

}
