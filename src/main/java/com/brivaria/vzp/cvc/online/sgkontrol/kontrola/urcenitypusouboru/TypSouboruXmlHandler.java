/*
 * A SAX handler that classifies an XML file from its first elements only. The root element must be
 * named Soubor, and then its typDR attribute is recorded. The next element sets the type code: DAV
 * for names starting with Davka, ZP for Doklad-13p, FAK for Doklad-31, and NEZ otherwise. Parsing
 * is then cut short by throwing UkoncitParsovaniVyjimka. Results are read through the getters
 * after the parse ends.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * Pomocnà trida pro urceni typu XML souboru
 * 
 */
class TypSouboruXmlHandler implements ContentHandler {

	/**
	 * Stays false unless the root element is Soubor, so callers can tell whether typDokumentu and
	 * the later values were filled.
	 */
	private boolean souborNalezen = false;
	private boolean prvniElement;
	private String typDokumentu;
	private String typSouboru;
	private String kodDavky;
	private String icz;

	public TypSouboruXmlHandler() {
	}

	public boolean isSouborNalezen() {
		return souborNalezen;
	}

	public String getTypDokumentu() {
		return typDokumentu;
	}

	public String getTypSouboru() {
		return typSouboru;
	}

	public String getKodDavky() {
		return kodDavky;
	}

	public String getIcz() {
		return icz;
	}

	public void startDocument() throws SAXException {
		prvniElement = true;
	}

	public void endDocument() throws SAXException {
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
	
		// Takes the local name when the parser is namespace aware and supplies one; otherwise it
		// falls back to the qualified name.
		String nazevElementu = (localName != null && localName.length() > 0) ? localName : qName;
		
		if (prvniElement) {
			
			prvniElement = false;
			
			// A non-Soubor root falls through to the throw with NEZ and nothing else set.
			typSouboru = "NEZ";
			
			if (nazevElementu.compareTo("Soubor") == 0) {
			
				souborNalezen = true;
				typDokumentu = atts.getValue("typDR"); // muze byt null
				// Returning without throwing lets the parser deliver the second element, which
				// decides the type.
				return;
			}
			
		} else {
			
			if (nazevElementu.startsWith("Davka")) {
				
				typSouboru = "DAV";
				// startsWith guarantees at least five characters, so the substring is in range;
				// for example "Davka01" gives "01".
				kodDavky = nazevElementu.substring(nazevElementu.length() - 2);
				
			} else if (nazevElementu.compareTo("Doklad-13p") == 0) {
				
				typSouboru = "ZP";
				
			} else if (nazevElementu.compareTo("Doklad-31") == 0) {
				
				typSouboru = "FAK";
				// The ficz attribute is trimmed, and stays null when absent.
				icz = (atts.getValue("ficz") != null) ? atts.getValue("ficz").trim() : null;
				
			} else {
				
				typSouboru = "NEZ";
			}
		}
		
		// Reached for a non-Soubor root and for every second element, so no more than two elements
		// are ever inspected.
		throw new UkoncitParsovaniVyjimka();
	}

	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	}

	public void characters(char[] ch, int start, int length) throws SAXException {
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public void skippedEntity(String name) throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	}

	public void processingInstruction(String target, String data) throws SAXException {
	}

	public void startPrefixMapping(String prefix, String uri) throws SAXException {
	}
}
