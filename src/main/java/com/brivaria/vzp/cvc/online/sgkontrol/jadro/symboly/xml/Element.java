package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Symboly/Xml</p>
 * <p>Popis: Kontejner s názvem elementu v XML dokumentu</p>
 */

public class Element extends Kontejner {

    private static final long serialVersionUID = -1706106435736221311L;
    /**
     * The XML name is set only in the constructors and has no setter.
     */
    private String xmlNazev;

    /**
     * Konstruktor objektu
     * @param nazev String
     * @param xmlNazev String xmlNazev
     */
    public Element(String nazev, String xmlNazev) {
        super(nazev);
        this.xmlNazev = xmlNazev;
    }
    /**
     * Konstruktor objektu s pořadím
     * @param nazev String
     * @param poradi int
     * @param xmlNazev String xmlNazev
     */
    public Element(String nazev, int poradi, String xmlNazev) {
        // Unlike Atribut, the order is passed to the Kontejner constructor rather than assigned
        // after it.
        super(nazev, poradi);
        this.xmlNazev = xmlNazev;
    }
    /**
     * Vrátí název elementu v XML segmentu
     * @return String název elementu v XML segmentu
     */
    public String getXmlNazev() {
        return xmlNazev;
    }
}
