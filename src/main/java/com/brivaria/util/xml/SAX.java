/*
 * Returns the first SAX XMLReader that XMLReaderFactory can create from a fixed, ordered list of
 * parser class names, then falls back to the factory default.
 */
package com.brivaria.util.xml;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class SAX {
    // Tries known SAX parser implementations in turn, then falls back to the system default.
    public static XMLReader inicializujXmlReader() throws Exception {
        try {
            // The outer catch takes any Exception, not just SAXException, so a runtime error while
            // loading this first class also moves on to the next candidate.
            return XMLReaderFactory.createXMLReader("org.apache.xerces.parsers.SAXParser");
        } catch (Exception e) {
            try {
                return XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
            } catch (SAXException e2) {
                try {
                    return XMLReaderFactory.createXMLReader("gnu.xml.aelfred2.XmlReader");
                } catch (SAXException e3) {
                    try {
                        return XMLReaderFactory.createXMLReader("com.bluecast.xml.Piccolo");
                    } catch (SAXException e4) {
                        try {
                            return XMLReaderFactory.createXMLReader("oracle.xml.parser.v2.SAXParser");
                        } catch (SAXException e5) {
                            try {
                                // With no class name, the factory picks its own default reader,
                                // such as one named by the org.xml.sax.driver system property.
                                return XMLReaderFactory.createXMLReader();
                            } catch (SAXException e6) {
                                // Every earlier SAXException is dropped, so callers see only this
                                // generic checked Exception.
                                throw new Exception("Neni dostupny zadny SAX parser.");
                            }
                        }
                    }
                }
            }
        }
    }
}
