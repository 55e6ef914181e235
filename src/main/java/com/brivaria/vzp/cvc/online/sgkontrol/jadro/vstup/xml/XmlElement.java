package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml;

import java.util.HashMap;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup/Xml</p>
 * <p>Popis: Zapouzdřuje informace o vstupním elementu z xml dokumentu</p>
 */

public class XmlElement {

    //konstanty pro rozlišení otevírací a uzavírací značky
    public static final int TYP_OTEVIRACI_ZNACKA = 1;
    /**
     * Each element produces two XmlElements, an opening one of type 1 and a closing one of type 2.
     * The handler adds attributes only to opening ones.
     */
    public static final int TYP_UZAVIRACI_ZNACKA = 2;

    //typ značky (otevírací, uzavírací) a úroveň v dokumentu
    private int typ, uroven;
    //název elementu
    private String nazev;
    //mapa atributů elementu podle názvu
    private HashMap atributy;
    /**
     * Konstruktor objektu
     * @param typ int
     * @param nazev String
     * @param uroven int
     */
    public XmlElement(int typ, String nazev, int uroven) {
        this.typ = typ;
        this.nazev = nazev;
        // The level starts at 1 for the root, and an element's opening and closing tags share it.
        this.uroven = uroven;
        this.atributy = new HashMap();
    }
    /**
     * Vrátí informaci o typu značky (otevírací, uzavírací)
     * @return int
     */
    public int getTyp() {
        return typ;
    }
    /**
     * Vrátí název elementu
     * @return String
     */
    public String getNazev() {
        return nazev;
    }
    /**
     * Vrátí úroveň ve které je element v dokumentu
     * @return int
     */
    public int getUroven() {
        return uroven;
    }
    /**
     * Vrátí mapu s atributy elementu
     * @return HashMap
     */
    public HashMap getAtributy() {
        // Returns the map itself, not a copy, so a caller's changes affect this element. Keys are
        // names and values are XmlAtribut objects.
        return atributy;
    }
    /**
     * Přidá objekt atributu do mapy atributů
     * @param xmlAtribut XmlAtribut
     */
    public void pridejAtribut(XmlAtribut xmlAtribut) {
        // A later attribute with the same name replaces the earlier one.
        atributy.put(xmlAtribut.getNazev(), xmlAtribut);
    }
    /**
     * Z páru název a hodnota vytvoří objekt atributu a vloží jej do mapy atributů
     * @param nazevAtributu String
     * @param hodnotaAtributu String
     */
    public void pridejAtribut(String nazevAtributu, String hodnotaAtributu) {
        atributy.put(nazevAtributu, new XmlAtribut(nazevAtributu, hodnotaAtributu));
    }
}
