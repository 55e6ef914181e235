package com.brivaria.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Trida obsahuje pomocne metody k zakodovani a rozkodovani dat metodou base64 ze vstupnich
 * streamu do vystupnich streamu.<br>
 * Tato trida nesmi byt instancovana, proto je vytvorena abstraktni. Obsahuje pouze
 * staticke metody.<br>
 * Stejne jako u tridy Zip jsou po uspesnem dokonceni zavreny vstupni i vystupni stream.
 */
public abstract class Base64 {

    /**
     * Zakoduje data vstupniho streamu metodou base64 do vystupniho streamu.
     *
     * @param vstupniStream Vstupni byte stream dat, ktera budou zakodovana.
     * @param cilovyStream Vystupni stream pro zakodovana data.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     */
    public static void zakoduj( InputStream vstupniStream, OutputStream cilovyStream ) throws IOException {
        OutputStream kodovac = java.util.Base64.getMimeEncoder().wrap(cilovyStream);
        vstupniStream.transferTo(kodovac);
        vstupniStream.close();
        kodovac.close();
    }

    /**
     * Rozkoduje data vstupniho streamu zakodovana metodou base64 do vystupniho streamu.
     *
     * @param vstupniStream Vstupni stream dat v kodovani base64.
     * @param cilovyStream Vystupni stream pro rozkodovana data.
     * @throws java.io.IOException Pri chybne manipulaci nebo chybnych datech vyvola vyjimku IOException.
     */
    public static void dekoduj( InputStream vstupniStream, OutputStream cilovyStream ) throws IOException {
        InputStream dekodovac = java.util.Base64.getMimeDecoder().wrap(vstupniStream);
        dekodovac.transferTo(cilovyStream);
        dekodovac.close();
        cilovyStream.close();
    }
}
