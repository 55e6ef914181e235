package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Producent;

import java.io.InputStream;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup</p>
 * <p>Popis: Bázová třída vstupní jednotky, která čte vstupní data a vkládá je do bufferu</p>
 */

public abstract class Vstup extends Producent{

    /**
     * Subclasses read this stream in vykonnaProcedura. AsciiVstup closes it through its reader
     * when it finishes.
     */
    protected InputStream vstupniData;

    /**
     * Konstruktor objektu
     * @param nazev String
     * @param buffer Buffer
     * @param vstupniData InputStream
     */
    public Vstup(String nazev, Buffer buffer, InputStream vstupniData) {
        // The name identifies the producer. Everything read from the stream is put into this
        // buffer.
        super(nazev, buffer);
        this.vstupniData = vstupniData;
    }
}
