/*
 * GUI entry point: records the launch type and whether a /java-vzhled argument was given, then
 * calls the launcher's init, run and close in that order.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;

public class Program {

	/**
	 * Returns the rest of the first argument that starts with nazev, or null if none does;
	 * "/java-vzhled" alone gives "", which is still non-null. replaceFirst treats nazev as a
	 * regex.
	 */
	private static String argValue(final String nazev, final String[] param) {
		for (int i=0; i<param.length; i++) {
			if (param[i].startsWith(nazev)) {
				return param[i].replaceFirst(nazev, "");
			}
		}
		return null;
	}

    public static void main(final String[] args) {
		
		ParametryAplikace.getInstance().setTypSpusteni(
				1
				);
		
    	final boolean javaVzhled = argValue("/java-vzhled", args) != null;
    	ParametryAplikace.getInstance().setJavaVzhled(javaVzhled);
    	
    	final GUISpoustec spoustec = new GUISpoustec();

        spoustec.init();

        spoustec.run();

        spoustec.close();
    }
}
