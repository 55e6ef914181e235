package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Atribut;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;

/**
 * Tato trida generuje textove casti XML dokumentu z elementu a atributu tridy XmlDokument.
 */
public class XmlGenerator {

    /**
     * Metoda, ktera vytvori XML deklaraci se specifikaci daneho kodovani.
     * <code>
     * &lt;?xml version="1.0" encoding=""?&gt;
     * </code>
     * Deklarace je ukoncena novym radkem podle standardu kodovani UNIX.
     */
    public static String vytvorXmlDeklaraci(String kodovani) {
        StringBuffer xmlCast = new StringBuffer();
        xmlCast.append("<?xml version=\"1.0\" encoding=\"");
        xmlCast.append(kodovani);
        xmlCast.append("\"?>");
        // Every fragment ends with a single "\n", so the parts can be concatenated line by line.
        xmlCast.append("\n");
        return xmlCast.toString();
    }
    
    /**
     * Vytvor otevirajici znacku elementu:
     * <code>&lt;element&gt;</code>
     */
    public static String vytvorOteviraciZnackuElementu(Element element) {
        StringBuffer xmlCast = new StringBuffer();
        xmlCast.append("<");
        xmlCast.append(element.getNazev());
        for (Atribut atribut : element.getAtributy()) {
            xmlCast.append(" ");
            xmlCast.append(atribut.getNazev());
            xmlCast.append("=\"");
            // A null value is written as an empty attribute, name="".
            if (atribut.getHodnota() != null) {
                xmlCast.append(escapujZnaky(atribut.getHodnota()));
            }
            xmlCast.append("\"");
        }
        xmlCast.append(">");
        xmlCast.append("\n");
        return xmlCast.toString();
    }
    
    /**
     * Vytvor uzaviraci znacku elementu:
     * <code>&lt;/element&gt;</code>
     */
    public static String vytvorUzaviraciZnackuElementu(Element element) {
        StringBuffer xmlCast = new StringBuffer();
        xmlCast.append("</");
        xmlCast.append(element.getNazev());
        xmlCast.append(">");
        xmlCast.append("\n");
        return xmlCast.toString();
    }
    
    /**
     * Vytvor kompletni element bez obsahu:
     * <code>&lt;element/&gt;</code>
     */
    public static String vytvorElementBezObsahu(Element element) {
        StringBuffer xmlCast = new StringBuffer();
        xmlCast.append("<");
        xmlCast.append(element.getNazev());
        for (Atribut atribut : element.getAtributy()) {
            xmlCast.append(" ");
            xmlCast.append(atribut.getNazev());
            xmlCast.append("=\"");
            if (atribut.getHodnota() != null) {
                xmlCast.append(escapujZnaky(atribut.getHodnota()));
            }
            xmlCast.append("\"");
        }
        xmlCast.append("/>");
        xmlCast.append("\n");
        return xmlCast.toString();
    }
    
    /**
     * Vytvor element s daty:
     * <code>&lt;element&gt;data&lt;/element&gt;</code>
     */
    public static String vytvorElementMajiciTextovyObsah(Element element, String obsah) {
        StringBuffer xmlCast = new StringBuffer();
        xmlCast.append("<");
        xmlCast.append(element.getNazev());
        for (Atribut atribut : element.getAtributy()) {
            xmlCast.append(" ");
            xmlCast.append(atribut.getNazev());
            xmlCast.append("=\"");
            if (atribut.getHodnota() != null) {
                xmlCast.append(escapujZnaky(atribut.getHodnota()));
            }
            xmlCast.append("\"");
        }
        xmlCast.append(">");
        // A null content is written as empty, like a null attribute value.
        if (obsah != null) {
            xmlCast.append(escapujZnaky(obsah));
        }
        xmlCast.append("</");
        xmlCast.append(element.getNazev());
        xmlCast.append(">");
        xmlCast.append("\n");
        return xmlCast.toString();
    }

    /**
     * Nahradi znaky se specialnim vyznamem v XML odpovidajicimi entitami.
     */
    private static String escapujZnaky(String text) {
        // The length is only a starting capacity. Each escaped character makes the result longer;
        // for example, "a<b" becomes "a&lt;b".
        StringBuffer vysledek = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char znak = text.charAt(i);
            // Only these five characters are replaced. Every other character, including control
            // characters, is copied unchanged.
            switch (znak) {
                case '&': vysledek.append("&amp;"); break;
                case '<': vysledek.append("&lt;"); break;
                case '>': vysledek.append("&gt;"); break;
                case '"': vysledek.append("&quot;"); break;
                case '\'': vysledek.append("&apos;"); break;
                default: vysledek.append(znak);
            }
        }
        return vysledek.toString();
    }

}
