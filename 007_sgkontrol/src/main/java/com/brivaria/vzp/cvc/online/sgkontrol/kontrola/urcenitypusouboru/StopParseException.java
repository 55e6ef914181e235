package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru;

import org.xml.sax.SAXException;

/** Thrown by the content handler to end parsing early. */
class StopParseException extends SAXException {
	public StopParseException() {
		super("");
	}
}
