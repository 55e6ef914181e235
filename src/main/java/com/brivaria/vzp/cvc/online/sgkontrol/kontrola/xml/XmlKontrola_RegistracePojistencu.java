/*
 * Checks an XML file of insured-person registrations and writes a batch protocol. The company code
 * comes from the inner ZIP file name or from the file extension, and a mismatch with a given
 * expected code ends the check with code 5. The analysis runs through Buffer, XmlVstup,
 * XmlAnalyzator and Monitor with check type 4. Unlike plain batches, a single rejected
 * registration rejects the whole file.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml;

import com.brivaria.util.RuzneMetody;
import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Obecny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml.XmlProtokol_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.regex.Matcher;

/**
 * Tøída implementující kontrolu XML souborù obsahující registrace pojištìncù.
 * 
 */
public class XmlKontrola_RegistracePojistencu {

	/**
	 * Result codes: 5 for a company mismatch, 10 when the file is rejected, and 0 when every
	 * registration is accepted.
	 */
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup, int verze,
			String typDavky, Informace provedeniOperace, String predpokladanyKodZdravotniPojistovny) throws SGKontrolVyjimka {

		VysledekAnalyzy_Davky vysledekAnalyzy = null;
		
		ByteArrayOutputStream novyVstup = null;
		
		int prijato = 0;
		int odmitnuto = 0;
		int ignorovano = 0;
		
		String zippedSoubor = provedeniOperace.getJmenoVstupnihoSouboru();
		
		if (zippedSoubor.toUpperCase().endsWith(".ZIP")) {

			try {

				novyVstup = new ByteArrayOutputStream();

				// The decompressed content is written into novyVstup, and the returned inner name
				// feeds the company-code lookup.
				String dekomprimovanySoubor = Zip.rozzipuj(vstup, novyVstup);
				
				String kodZdravotniPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(dekomprimovanySoubor);
				
				// The comparison ignores case and is skipped entirely when no expected code is
				// given.
				if (predpokladanyKodZdravotniPojistovny != null && ! predpokladanyKodZdravotniPojistovny.equalsIgnoreCase(kodZdravotniPojistovny)) {
					String chyba = "Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
					// replaceFirst treats its replacement as a pattern; quoteReplacement keeps '$'
					// or '\' in file names literal.
					chyba = chyba.replaceFirst("%1", Matcher.quoteReplacement(dekomprimovanySoubor));
					chyba = chyba.replaceFirst("%2", Matcher.quoteReplacement(zippedSoubor));
					VysledekKontroly vysledek = new VysledekKontroly(5, null);
					Protokol_Obecny.vytvor(chyba, vysledek.getKod(), provedeniOperace, vystup);
					return vysledek;
				}

				// The decompressed content is held whole in memory and re-read for the analysis.
				InputStream ZipVstup = new ByteArrayInputStream(novyVstup.toByteArray());

				vysledekAnalyzy = analyzujRegistraci(ZipVstup, verze, typDavky, kodZdravotniPojistovny);

			} catch (IOException e) {

				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
			}

		} else {
			
			// For a plain file, the extension is taken as the company code.
			String kodZdravotniPojistovny = RuzneMetody.priponaSouboru(zippedSoubor);				
						
			if (predpokladanyKodZdravotniPojistovny != null && ! predpokladanyKodZdravotniPojistovny.equalsIgnoreCase(kodZdravotniPojistovny)) {
				String chyba = "Soubor '%1' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
				chyba = chyba.replaceFirst("%1", Matcher.quoteReplacement(zippedSoubor));
				VysledekKontroly vysledek = new VysledekKontroly(5, null);
				Protokol_Obecny.vytvor(chyba, vysledek.getKod(), provedeniOperace, vystup);
				return vysledek;
			}
						
			vysledekAnalyzy = analyzujRegistraci(vstup, verze, typDavky, kodZdravotniPojistovny);
		}
		
		int KodVysledku = 0;

		if (vysledekAnalyzy.isCelyVstupOdmitnut()) {

			// When the analyser rejects the whole input, every registration is flagged unaccepted
			// so the protocol matches code 10.
			KodVysledku = 10;
			
			for (Davka davka : vysledekAnalyzy.getSeznamDavek()) {
				davka.setPrijata(false);
			}

		} else {
			
			Iterator<Davka> iter = vysledekAnalyzy.getSeznamDavek().iterator();
	
			while (iter.hasNext()) {
	
				Davka davka = iter.next();
	
				if (davka.isPrijata()) {
					prijato++;
				} else {
					odmitnuto++;
				}
			}
			

			// Example: 4 accepted and 1 rejected makes all 5 rejected, so odmitnuto becomes 5,
			// prijato becomes 0, and the code below is 10.
			if (odmitnuto > 0) { // pokud je alespon 1 registrace odmitnuta -> odmitni cely soubor
				
				Iterator<Davka> iter2 = vysledekAnalyzy.getSeznamDavek().iterator();
				
				while (iter2.hasNext()) {
		
					Davka davka = iter2.next();
					davka.setPrijata(false);
							
				}
				
				// The counters are reset to match the flags, so the code selection below sees the
				// whole file as rejected.
				odmitnuto = vysledekAnalyzy.getSeznamDavek().size();
				prijato = 0;
			}
			
	
			// After the reset, any rejection leaves prijato at 0. The result is therefore 0 only
			// when all registrations are accepted and 10 otherwise, including an empty list.
			if (prijato > 0 && odmitnuto == 0) {
	
				KodVysledku = 0;
	
			} else if (prijato > 0 && odmitnuto > 0) {
	
				KodVysledku = 20;
	
			} else {
	
				KodVysledku = 10;
			}
		}

		// The protocol is written last because it reads the acceptance flags changed above.
		XmlProtokol_Davky.vytvor(vysledekAnalyzy, KodVysledku, provedeniOperace, vystup);

		return new VysledekKontroly(KodVysledku, vysledekAnalyzy);
	}

	private static VysledekAnalyzy_Davky analyzujRegistraci(InputStream dekomprimovanySoubor, int verze, String typDavky,
			String kodZdravotniPojistovny) throws SGKontrolVyjimka {

		Buffer puffer = new Buffer(50);
		XmlVstup vstup = new XmlVstup(puffer, dekomprimovanySoubor);
		XmlAnalyzator analyzator = new XmlAnalyzator(puffer);
		// Check type 4 selects the registration analysis; the caller's version and batch type are
		// passed through.
		analyzator.inicializuj(4, verze, typDavky);
		analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodZdravotniPojistovny);
		Monitor monitor = new Monitor(vstup, analyzator, 100);
		monitor.start();

		return (VysledekAnalyzy_Davky) analyzator.getVysledekAnalyzy();
	}	
}
