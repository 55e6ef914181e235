/*
 * Static helpers for diagnostics and file names: one renders a throwable, its stack frames and its
 * whole cause chain as multi-line text, another extracts a file name's extension, and another
 * reports JVM heap sizes in MiB. The Exception and Error variants only delegate to the throwable
 * renderer.
 */
package com.brivaria.util;

import java.text.DecimalFormat;

public abstract class RuzneMetody {

    /**
     * The platform line separator ends each line of the rendered trace.
     */
    private static final String oddelovacRadku = System.getProperty("line.separator");

    public static String popisObjektuThrowable(Throwable t) {
        int i;
        StackTraceElement[] prvky;
        StringBuffer vysledek = new StringBuffer();
        vysledek.append(t instanceof Exception ? "Vyjimka: " : "Chyba: ");
        vysledek.append(t.getClass().getName());
        vysledek.append(": ");
        // Prefers the localized message and falls back to getMessage; if both are null, only the
        // class name and colon are written.
        if (t.getLocalizedMessage() != null) {
            vysledek.append(t.getLocalizedMessage());
        } else if (t.getMessage() != null) {
            vysledek.append(t.getMessage());
        }
        vysledek.append(oddelovacRadku);
        prvky = t.getStackTrace();
        for (i = 0; i < prvky.length; i++) {
            vysledek.append("   - ");
            vysledek.append(prvky[i].toString());
            vysledek.append(oddelovacRadku);
        }
        Throwable prichozi = t.getCause();
        // Walks the getCause links, rendering each cause with the same header and frame layout as
        // the top throwable.
        while (prichozi != null) {
            vysledek.append(prichozi instanceof Exception ? "Zpusobeno vyjimkou: " : "Zpusobeno chybou: ");
            vysledek.append(prichozi.getClass().getName());
            vysledek.append(": ");
            if (prichozi.getLocalizedMessage() != null) {
                vysledek.append(prichozi.getLocalizedMessage());
            } else if (prichozi.getMessage() != null) {
                vysledek.append(prichozi.getMessage());
            }
            vysledek.append(oddelovacRadku);
            prvky = prichozi.getStackTrace();
            for (i = 0; i < prvky.length; i++) {
                vysledek.append("   - ");
                vysledek.append(prvky[i].toString());
                vysledek.append(oddelovacRadku);
            }
            // a cause pointing to itself would loop forever
            if (prichozi.equals(prichozi.getCause())) {
                break;
            } else {
                prichozi = prichozi.getCause();
            }
        }
        return vysledek.toString();
    }

    public static String popisVyjimky(Exception vyjimka) {
        return popisObjektuThrowable(vyjimka);
    }

    public static String popisChyby(Error chyba) {
        return popisObjektuThrowable(chyba);
    }

    public static String priponaSouboru(String jmenoSouboru) {
        if (jmenoSouboru == null) {
            return "";
        }
        // Uses the last dot, so "a.tar.gz" gives "gz" and "name." gives an empty string; null or
        // no dot also gives empty.
        int pos = jmenoSouboru.lastIndexOf('.');
        if (pos == -1) {
            return "";
        }
        return jmenoSouboru.substring(pos + 1);
    }

    public static String heapInfo() {
        DecimalFormat df = new DecimalFormat("#0.00");
        Runtime r = Runtime.getRuntime();
        // Each value is bytes divided twice by 1024 and shown with two decimals in the default
        // locale, e.g. 268435456 bytes gives 256.00.
        return "Max: " + df.format(((double) r.maxMemory()) / 1024.0 / 1024.0) + " MiB; "
                + "Total: " + df.format(((double) r.totalMemory()) / 1024.0 / 1024.0) + " MiB; "
                + "Free: " + df.format(((double) r.freeMemory()) / 1024.0 / 1024.0) + " MiB";
    }

}
