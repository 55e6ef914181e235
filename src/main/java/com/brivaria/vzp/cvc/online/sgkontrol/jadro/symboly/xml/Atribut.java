package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Symboly/Xml</p>
 * <p>Popis: Atribut položky s názvem v XML dokumentu</p>
 */

public class Atribut extends Polozka {

    /**
     * Version number for serialization, kept fixed so that stored instances still load.
     */
    private static final long serialVersionUID = 6802203453010023248L;
    //název atributu v XML
    private String xmlNazev;

    /**
     * Konstruktor objektu
     * @param nazev String
     * @param popis String
     * @param typ int
     * @param cisloKalendare char
     * @param cislovani char
     * @param xmlNazev String název atributu v XML
     */
    public Atribut(String nazev, String popis, int typ, char cisloKalendare,
                    char cislovani, String xmlNazev) {
        super(nazev, popis, typ, cisloKalendare, cislovani);
        // The XML name is stored as given, without a null check.
        this.xmlNazev = xmlNazev;
    }
    /**
     * Konstruktor objektu s pořadím
     * @param nazev String
     * @param popis String
     * @param typ int
     * @param cisloKalendare char
     * @param cislovani char
     * @param poradi int
     * @param xmlNazev String název atributu v XML
     */
    public Atribut(String nazev, String popis, int typ, char cisloKalendare,
                    char cislovani, int poradi, String xmlNazev) {
        // Delegates to the six-argument constructor so the XML name is set in one place. Poradi is
        // assigned afterwards because that constructor does not take it.
        this(nazev, popis, typ, cisloKalendare, cislovani, xmlNazev);
        // Poradi is inherited from Polozka and overwrites whatever the superclass constructor left
        // there.
        this.poradi = poradi;
    }
    /**
     * Vrátí název atributu v XML segmentu
     * @return String název atributu v XML segmentu
     */
    public String getXmlNazev() {
        return xmlNazev;
    }
}
