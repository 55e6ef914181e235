/*
 * Checked exception the GUI code throws for application failures, carrying a message, a wrapped
 * cause, both or neither.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

/** Obecna vyjimka aplikace pouzita pro vyjimky aplikace
 */
public class AplikacniVyjimka extends Exception
{
	public AplikacniVyjimka() {
		super();
	}

	public AplikacniVyjimka(String message) {
		super(message);
	}

	public AplikacniVyjimka(Exception cause) {
		super(cause);
	}

	public AplikacniVyjimka(String message, Exception cause) {
		super(message, cause);
	}
}
