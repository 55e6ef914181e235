/*
 * Checks an XML file of returned documents and writes its protocol. The uploaded name must match
 * MASKA_XML_VRACENE_ZP, whose group 1 supplies the code stored as ICZ and whose group 2 supplies
 * the period. For a ZIP upload the inner name must also match, and its period replaces the outer
 * one, while the code stays from the outer name. After the analysis, any error with fatality 'E'
 * gives result code 10, and otherwise the code is 0.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml.XmlProtokol_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

/**
 * Tøída implementující kontrolu XML souborù s vrácenými ZP.
 * 
 */
public class XmlKontrola_VraceneZP {

	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup, int verze,
			String typVstupnihoSouboru, Informace provedeniOperace) throws SGKontrolVyjimka {

		VysledekAnalyzy_VraceneZP vysledekAnalyzy = null;

		String zippedSoubor = provedeniOperace.getJmenoVstupnihoSouboru();
		
		String kodZdravotniPojistovny;
		String obdobi;
		
		// find() accepts a match anywhere in the name unless the pattern itself is anchored.
		Matcher nazev = UrceniTypuSouboru.MASKA_XML_VRACENE_ZP.matcher(zippedSoubor);
		
		// A name that does not match aborts with an exception before any input is read, so no
		// protocol is written.
		if (! nazev.find()) {
			throw new SGKontrolVyjimka("Chybne jmeno souboru: '" + zippedSoubor + "'");
		}
		
		kodZdravotniPojistovny = nazev.group(1);
		obdobi = nazev.group(2);
		
		if (zippedSoubor.toUpperCase().endsWith(".ZIP")) {
			
			try {
				
				ByteArrayOutputStream novyVstup = new ByteArrayOutputStream();
			
				String dekomprimovanySoubor = Zip.rozzipuj(vstup, novyVstup);
				
				// The inner name is matched against the same mask, and only its period is used.
				nazev = UrceniTypuSouboru.MASKA_XML_VRACENE_ZP.matcher(dekomprimovanySoubor);
				
				if (! nazev.find()) {
					throw new SGKontrolVyjimka("Chybne jmeno souboru uvnitr ZIP archivu: '" + dekomprimovanySoubor + "'");
				}
				
				obdobi = nazev.group(2);

				InputStream ZipVstup = new ByteArrayInputStream(novyVstup.toByteArray());

				vysledekAnalyzy = analyzujVraceneZP(ZipVstup, verze, typVstupnihoSouboru);
				
			} catch (IOException e) {
				
				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);				
			}
			
		} else {
			
			vysledekAnalyzy = analyzujVraceneZP(vstup, verze, typVstupnihoSouboru);
		}	
		
		// These values are set after the analysis, so they override whatever the analyser stored
		// in the same fields.
		vysledekAnalyzy.setICZ(kodZdravotniPojistovny);
		vysledekAnalyzy.setObdobi(obdobi);
		
		int KodVysledku = 0;
		
		boolean jeChyba = false;
				
		// Stops at the first 'E' error; other fatalities leave the code at 0.
		for (ChybaAnalyzy chyba : vysledekAnalyzy.getSeznamChyb()) {
			
			if (chyba.getFatalita() == 'E') {
				
				jeChyba = true;
				break;				
			}
		}
		
		if (jeChyba) {
			
			KodVysledku = 10;
			
		} else {
			
			KodVysledku = 0;
		}
		
		XmlProtokol_VraceneZP.vytvor(vysledekAnalyzy, KodVysledku, provedeniOperace, vystup);

		return new VysledekKontroly(KodVysledku, vysledekAnalyzy);
	}

	private static VysledekAnalyzy_VraceneZP analyzujVraceneZP(InputStream dekomprimovanySoubor, int verze, String typDavky) throws SGKontrolVyjimka {

		Buffer puffer = new Buffer(50);
		XmlVstup vstup = new XmlVstup(puffer, dekomprimovanySoubor);
		XmlAnalyzator analyzator = new XmlAnalyzator(puffer);
		// Check type 2 is used, and unlike the other checks no company-code parameter is passed to
		// the analyser.
		analyzator.inicializuj(2, verze, typDavky);
		Monitor monitor = new Monitor(vstup, analyzator, 100);
		monitor.start();

		return (VysledekAnalyzy_VraceneZP) analyzator.getVysledekAnalyzy();
	}	
}
