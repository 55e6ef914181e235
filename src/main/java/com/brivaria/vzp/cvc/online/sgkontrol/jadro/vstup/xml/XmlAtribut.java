package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul:  Jádro/Vstup/Xml</p>
 * <p>Popis: Atribut otevírací značky vkládaný do XmlElementu</p>
 */

public class XmlAtribut {

    //jméno a hodnota atributu
    private String nazev, hodnota;

    /**
     * Konstruktor objektu
     * @param nazev String
     * @param hodnota String
     */
    public XmlAtribut(String nazev, String hodnota) {
        // The name also serves as the key in XmlElement's attribute map. Both values are stored as
        // given.
        this.nazev = nazev;
        this.hodnota = hodnota;
    }
    /**
     * Vrátí název atributu
     * @return String
     */
    public String getNazev() {
        return nazev;
    }
    /**
     * Vrátí hodnotu atributu
     * @return String
     */
    public String getHodnota() {
        return hodnota;
    }
}
