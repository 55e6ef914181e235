package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.Vstup;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXParseException;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup/Xml</p>
 * <p>Popis: Parsuje vstupní XML data a přes HandlerXmlDokumentu je vkládá do Bufferu</p>
 */

public class XmlVstup extends Vstup {
    /**
     * Konstruktor objektu
     * @param buffer Buffer
     * @param vstupniData InputStream
     */
    public XmlVstup(Buffer buffer, InputStream vstupniData) {
        super("XML Vstup", buffer, vstupniData);
    }
    /**
     * run objektu
     */
    protected void vykonnaProcedura()
        throws Exception {

        // A parse error ends the run quietly because the handler has already put an
        // IndikatorNevalidnihoXmlDokumentu into the buffer. A default factory is not
        // namespace-aware, so names usually come from qName.
        try {
            //vytvoření instance SAX parseru
            SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
            //vytvoření obsluhy událostí parseru
            HandlerXmlDokumentu handler = new HandlerXmlDokumentu(buffer);
            //pokus o parsování
            parser.parse(vstupniData, handler);
        }
        //chybu parsování už handler oznámil do bufferu
        catch (SAXParseException ignore) {
        }
        //předání ostatních výjimek volajícímu
        catch (Exception ex) {
            // Other failures go to the caller, including I/O errors and interruptions wrapped in
            // SAXException. The end indicator may then be missing from the buffer.
            throw ex;
        }
    }
}
