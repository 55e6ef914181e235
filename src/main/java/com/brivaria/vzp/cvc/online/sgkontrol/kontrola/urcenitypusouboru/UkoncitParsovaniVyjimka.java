package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru;

import org.xml.sax.SAXException;

/** Thrown by the content handler to end parsing early. */
class UkoncitParsovaniVyjimka extends SAXException {
	public UkoncitParsovaniVyjimka() {
		super("");
	}
}
