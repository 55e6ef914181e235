package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup/ASCII</p>
 * <p>Popis: Tato třída slouží pro označení typu věty a čísla věty v textu</p>
 */

public class AsciiVeta {

    //datový obsah věty
    private String data;
    //pořadové číslo věty v textu
    private int cislo;
    /**
     * Konstruktor objektu
     * @param data String
     * @param cislo int
     */
    public AsciiVeta(String data,  int cislo) {
        this.data = data;
        // AsciiVstup numbers sentences from 1, counting every line it passes on, including a lone
        // 0x1A line that has data after it.
        this.cislo = cislo;
    }
    /**
     * Vrátí datový obsah věty
     * @return String
     */
    public String getData() {
        return data;
    }
    /**
     * Vrátí číslo věty (pořadové)
     * @return int
     */
    public int getCislo() {
        return cislo;
    }
    /**
     * Vrátí typ věty podle prvního znaku věty
     * @return char
     */
    public char getTyp() {
        // An empty line is passed on as a sentence too, and for it this throws
        // StringIndexOutOfBoundsException.
        return data.charAt(0);
    }
}
