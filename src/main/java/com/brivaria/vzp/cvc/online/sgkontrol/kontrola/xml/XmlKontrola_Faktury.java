/*
 * Checks an XML invoice file and writes its protocol. The company code is the expected code when
 * one is given; otherwise it is derived from the file name, using the inner name for a ZIP. There
 * is no mismatch rejection here. After the analysis, any error with fatality 'E' gives result code
 * 10, and otherwise the code is 0.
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
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml.XmlProtokol_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tøída implementující kontrolu XML souborù s fakturami.
 * 
 */
public class XmlKontrola_Faktury {

	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup,
			Informace provedeniOperace, String predpokladanyKodZdravotniPojistovny) throws SGKontrolVyjimka {

		VysledekAnalyzy_Faktury vysledekAnalyzy = null;

		String zippedSoubor = provedeniOperace.getJmenoVstupnihoSouboru();
		
		if (zippedSoubor.toUpperCase().endsWith(".ZIP")) {
			
			try {
				
				ByteArrayOutputStream novyVstup = new ByteArrayOutputStream();
			
				String dekomprimovanySoubor = Zip.rozzipuj(vstup, novyVstup);
				
				// Unlike the batch checks, a given expected code simply replaces the name-derived
				// one instead of being compared with it.
				String kodZdravotniPojistovny = (predpokladanyKodZdravotniPojistovny != null) ? predpokladanyKodZdravotniPojistovny : UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(dekomprimovanySoubor);
	
				// The decompressed bytes are buffered in memory and handed to the analyser as a
				// fresh stream.
				InputStream ZipVstup = new ByteArrayInputStream(novyVstup.toByteArray());
	
				vysledekAnalyzy = analyzujFaktury(ZipVstup, kodZdravotniPojistovny);
				
			} catch (IOException e) {
				
				// I/O failures during decompression are wrapped so callers see only
				// SGKontrolVyjimka.
				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);				
			}
			
		} else {
			
			// Without a ZIP, the outer file name goes through the same name-based lookup, not an
			// extension as in the batch checks.
			String kodZdravotniPojistovny = (predpokladanyKodZdravotniPojistovny != null) ? predpokladanyKodZdravotniPojistovny : UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(zippedSoubor);
		
			vysledekAnalyzy = analyzujFaktury(vstup, kodZdravotniPojistovny);
		}	
		
		int KodVysledku = 0;
		
		boolean jeChyba = false;
				
		// Stops at the first 'E' error. Other fatalities do not change the result, so a list
		// holding only warnings still yields 0.
		for (int i = 0; i < vysledekAnalyzy.getSeznamChyb().size(); i++) {
			
			ChybaAnalyzy chyba = vysledekAnalyzy.getSeznamChyb().get(i);
			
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
		
		// The protocol receives the computed code together with the full analysis result.
		XmlProtokol_Faktury.vytvor(vysledekAnalyzy, KodVysledku, provedeniOperace, vystup);

		return new VysledekKontroly(KodVysledku, vysledekAnalyzy);
	}

	/**
	 * Invoices are read through the XML input and analyser, with check type 3 and the XML DR
	 * interface 2, whatever version the caller has.
	 */
	private static VysledekAnalyzy_Faktury analyzujFaktury(InputStream dekomprimovanySoubor, String kodZdravotniPojistovny) throws SGKontrolVyjimka {

		// These are the same buffer capacity and monitor setting as the other XML checks; only the
		// analyser initialisation differs.
		Buffer puffer = new Buffer(50);
		XmlVstup vstup = new XmlVstup(puffer, dekomprimovanySoubor);
		XmlAnalyzator analyzator = new XmlAnalyzator(puffer);
		analyzator.inicializuj(3, 2, "XFAK");
		analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodZdravotniPojistovny);
		Monitor monitor = new Monitor(vstup, analyzator, 100);
		monitor.start();

		return (VysledekAnalyzy_Faktury) analyzator.getVysledekAnalyzy();
	}	
}
