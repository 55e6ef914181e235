package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup/Xml</p>
 * <p>Popis: Obsluha událostí SAX parseru, která vkládá části dokumentu do bufferu</p>
 */

public class HandlerXmlDokumentu extends DefaultHandler {
    //Buffer do kterého se vkládají XmlElementy a XmlTexty
    private Buffer buffer;
    //StringBuffer pro sbírání znaků v rámci jednoho elementu
    private StringBuffer text;
    //úroveň v procházení
    private int uroven;

    /**
     * Konstruktor eventhandleru
     * @param buffer Buffer
     */
    public HandlerXmlDokumentu(Buffer buffer) {
        this.buffer = buffer;
        // Text must exist before the first characters call, because that call appends without a
        // null check.
        text = new  StringBuffer();
    }
    /**
     * zahajení dokumentu
     * @throws SAXException
     */
    public void startDocument() throws SAXException {
        // The level restarts with each document, so the root element gets level 1.
        uroven = 0;
    }
    /**
     * Ukončení dokumentu
     * @throws SAXException
     */
    public void endDocument() throws SAXException {
        //odeslání indikátoru konce vstupních dat
        try {
            // Sent after the last closing tag, so consumers can stop reading from the buffer.
            buffer.vlozObjekt(new IndikatorKonceVstupu());
        }
        //přerušení při vkládání do bufferu
        catch (InterruptedException ex) {
            // SAX callbacks may throw only SAXException, so an interruption during insertion is
            // wrapped, and that ends the parse.
            throw new SAXException(ex);
        }
    }
    /**
     * Otevření elementu
     * @param uri String
     * @param localName String
     * @param qName String
     * @param attributes Attributes
     * @throws SAXException
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Text gathered since the previous tag is sent as one XmlText before the new tag, which
        // keeps the buffer in document order. Empty text is skipped, but whitespace-only text is
        // sent.
        try {
            //zpracování předchozího textu, je-li potřeba
            if (text != null && text.length() > 0) {
                //vytvoření nového textu a vložení do bufferu
                buffer.vlozObjekt(new XmlText(text.toString()));
                text = null;
            }
            //inicializace nového textového bufferu
            text = new StringBuffer();
            //navýšení úrovně v dokumentu
            ++uroven;
            //vytvoření instance nového elementu včetně atributů
            XmlElement element = new XmlElement(XmlElement.TYP_OTEVIRACI_ZNACKA, (localName == null || localName.length() == 0) ? qName : localName, uroven);
            // Each attribute uses its local name, falling back to qName when that is empty, the
            // same as the element name. Attributes whose names match overwrite each other in the
            // map.
            for (int i = 0; i < attributes.getLength(); i++) {
                element.pridejAtribut(new XmlAtribut(((attributes.getLocalName(i) == null || attributes.getLocalName(i).length() == 0) ? attributes.getQName(i) : attributes.getLocalName(i)), attributes.getValue(i)));
            }
            //vložení instance nového elementu do bufferu
            buffer.vlozObjekt(element);
        }
        catch (InterruptedException ex) {
            throw new SAXException(ex);
        }
    }
    /**
     * Zavření elementu
     * @param uri String
     * @param localName String
     * @param qName String
     * @throws SAXException
     */
    public void endElement(String uri, String localName, String qName) throws SAXException {
        try {
            //zpracování předchozího textu, je-li potřeba
            if (text != null && text.length() > 0) {
                //vytvoření nového textu a vložení do bufferu
                buffer.vlozObjekt(new XmlText(text.toString()));
                text = null;
            }
            //vytvoření uzavíracího elementu
            XmlElement element = new XmlElement(XmlElement.TYP_UZAVIRACI_ZNACKA, (localName == null || localName.length() == 0) ? qName : localName, uroven);
            //odeslání elementu do bufferu
            buffer.vlozObjekt(element);
            // reset předešlého textu a snížení úrovně v dokumentu
            text = new  StringBuffer();
            // The closing tag carries the same level as its opening tag, and the level drops only
            // after the tag is sent. For <a><b/></a> this gives a=1, b=2, b=2, a=1.
            --uroven;
        }
        catch (InterruptedException ex) {
            throw new SAXException(ex);
        }
    }
    /**
     * Zapisování znakových dat do bufferu
     * @param ch char[]
     * @param start int
     * @param length int
     * @throws SAXException
     */
    public void characters(char[] ch, int start, int length) throws SAXException {
        // The parser may split one run of text over several calls, so chunks are collected here
        // and sent once, at the next tag.
        text.append(ch, start, length);
    }
    /**
     * Oznámení, že došlo k chybě v dokumentu
     * @param ex SAXParseException
     * @throws SAXException
     */
    public void error(SAXParseException ex) throws SAXException {
        // The indicator goes into the buffer before the default handling.
        try {
            buffer.vlozObjekt(new IndikatorNevalidnihoXmlDokumentu(ex));
        }
        catch (InterruptedException e) {
            throw new SAXException(e);
        }
        // DefaultHandler ignores recoverable errors, so parsing continues and more indicators may
        // follow.
        super.error(ex);
    }
    /**
     * Oznámení, že došlo k závažné chybě v dokumentu
     * @param ex SAXParseException
     * @throws SAXException
     */
    public void fatalError(SAXParseException ex) throws SAXException {
        try {
            buffer.vlozObjekt(new IndikatorNevalidnihoXmlDokumentu(ex));
        }
        catch (InterruptedException e) {
            throw new SAXException(e);
        }
        // DefaultHandler rethrows the exception, which ends parsing. XmlVstup swallows it because
        // the indicator is already in the buffer.
        super.fatalError(ex);
    }
    /**
     * Deklarace notace se ignoruje
     * @param s String
     * @param s1 String
     * @param s2 String
     * @throws SAXException
     */
    public void notationDecl(String s, String s1, String s2) throws SAXException {
    }
    /**
     * Deklarace neparsované entity se ignoruje
     * @param s String
     * @param s1 String
     * @param s2 String
     * @param s3 String
     * @throws SAXException
     */
    public void unparsedEntityDecl(String s, String s1, String s2, String s3) throws          SAXException {
    }
    /**
     * Vrátí prázdný InputSource, externí entity se nenačítají
     * @param publicId String
     * @param systemId String
     * @return InputSource
     * @throws SAXException
     */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // Every external entity resolves to empty input, so nothing is read from systemId or
        // publicId.
        return new InputSource(new StringReader(""));
    }
}
