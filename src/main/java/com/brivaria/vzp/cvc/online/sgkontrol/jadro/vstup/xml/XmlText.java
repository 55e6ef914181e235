package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul:  Jádro/Vstup/Xml</p>
 * <p>Popis: Textový obsah mezi značkami vkládaný do vstupního bufferu</p>
 */

public class XmlText {

    //textový řetězec nasbíraný mezi značkami elementů
    private String text;
    /**
     * Konstruktor objektu
     * @param text String
     */
    public XmlText(String text) {
        // Holds all characters between two consecutive tags, possibly only whitespace.
        // HandlerXmlDokumentu never sends it empty.
        this.text = text;
    }
    /**
     * Vrátí textový řetězec
     * @return String
     */
    public String getText() {
        return text;
    }
}
