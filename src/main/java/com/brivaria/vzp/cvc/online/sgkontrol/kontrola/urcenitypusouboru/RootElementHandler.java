/*
 * Serves as the SAX content handler that detectXmlType uses to read just the start of an XML
 * document. It records whether the root is Soubor, along with that root's typDR attribute. It then
 * classifies the first child element into a base type, keeping a two-character batch code for
 * Davka elements. After at most two elements it throws UkoncitParsovaniVyjimka, so large files are
 * not parsed in full; the getters are read once the parse has ended.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

class RootElementHandler implements ContentHandler {

	/**
	 * Set at startDocument, so the first startElement call is treated as the root.
	 */
	private boolean expectingRoot;

	/**
	 * True only when the root element is Soubor; detectXmlType reads it to choose between null and
	 * NEZ on a parse error.
	 */
	private boolean rootFound = false;

	private String typeAttribute;

	private String basicType;

	/**
	 * Stays null unless the child element starts with Davka.
	 */
	private String davkaCode;

	public RootElementHandler() {
	}

	public boolean isRootFound() {
		return rootFound;
	}

	public String getTypeAttribute() {
		return typeAttribute;
	}

	public String getBasicType() {
		return basicType;
	}

	public String getDavkaCode() {
		return davkaCode;
	}

	@Override
	public void startDocument() throws SAXException {
		expectingRoot = true;
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}

	@Override
	public void endPrefixMapping(String prefix) throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {

		// The local name is used when the parser provides one, and the qualified name otherwise.
		String elementName = (localName != null && localName.length() > 0) ?
				localName : qName;

		// a "Soubor" root lets parsing continue to the next element; anything else stops it
		if (expectingRoot) {
			expectingRoot = false;

			// NEZ is set before the root test, so a non-Soubor root leaves basicType at NEZ when
			// parsing stops.
			basicType = UrceniTypuSouboru.ZAKLADNI_TYP_SOUBORU_NEZNAMY;
			if (elementName.compareTo("Soubor") == 0) {
				rootFound = true;
				typeAttribute = atts.getValue("typDR");
				return;
			}
		} else {
			if (elementName.startsWith("Davka")) {
				basicType = UrceniTypuSouboru.ZAKLADNI_TYP_SOUBORU_DAVKY;
				// Takes the last two characters, e.g. "Davka15" gives "15"; a bare "Davka" would
				// give "ka".
				davkaCode = elementName.substring(elementName.length() - 2);
			} else if (elementName.compareTo("Doklad-13p") == 0) {
				basicType = UrceniTypuSouboru.ZAKLADNI_TYP_SOUBORU_VRACENE_ZP;
			} else if (elementName.compareTo("Doklad-31") == 0) {
				basicType = UrceniTypuSouboru.ZAKLADNI_TYP_SOUBORU_FAKTURY;
			} else {
				basicType = UrceniTypuSouboru.ZAKLADNI_TYP_SOUBORU_NEZNAMY;
			}
		}

		// Reached for every element except a Soubor root, so parsing stops at the root or at its
		// first child.
		throw new UkoncitParsovaniVyjimka();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	@Override
	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	@Override
	public void skippedEntity(String name) throws SAXException {
	}

	@Override
	public void setDocumentLocator(Locator locator) {
	}
}
