/*
 * Acts as a SAX handler that reads the "typ" and "verze" attributes of the first SGKontrolProtokol
 * element, then stops the parse by throwing ParamsFoundException carrying both values. The getters
 * return null until such an element has been seen.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class ProtocolHeaderHandler extends DefaultHandler {
    private String type;
    private String version;

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException {
        // Matches on the qualified name, ignoring case, so a prefixed name such as
        // "p:SGKontrolProtokol" is not matched.
        if (name.toLowerCase().equalsIgnoreCase("SGKontrolProtokol")) {
            type = atts.getValue("typ");
            version = atts.getValue("verze");
            // stops parsing once the protocol header has been read
            throw new ParamsFoundException(type, version);
        }
    }
}
