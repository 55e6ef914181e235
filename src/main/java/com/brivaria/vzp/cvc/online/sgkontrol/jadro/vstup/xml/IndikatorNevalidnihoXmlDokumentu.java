package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml;

import org.xml.sax.SAXParseException;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul:  Jádro/Vstup/Xml</p>
 * <p>Popis: Vkládá se do vstupního bufferu při chybě parsování dokumentu</p>
 */

public class IndikatorNevalidnihoXmlDokumentu {

    /* výjimka při neúspěšném parsování dokumentu */
    private SAXParseException vyjimka;

    /**
     * Konstruktor objektu
     * @param vyjimka SAXParseException
     */
    public IndikatorNevalidnihoXmlDokumentu(SAXParseException vyjimka) {
        // Holds the parser's exception with its line and column. Each reported error adds one
        // indicator, so one document may produce several.
        this.vyjimka = vyjimka;
    }
    /**
     * Vrátí instanci exceptionu při parsování
     * @return SAXParseException
     */
    public SAXParseException getVyjimkaParsovani() {
        return vyjimka;
    }
}
