/*
 * Checks an XML batch file and writes its protocol. The insurance company code comes from the
 * inner file name for a ZIP upload, or from the file extension otherwise. If an expected code is
 * given and differs, the check ends at once with code 5 and a general protocol. Otherwise the data
 * runs through a shared Buffer from XmlVstup into an XmlAnalyzator under a Monitor, and the
 * accepted and rejected batches set the result code 0, 10 or 20.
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

/**
 * Tøída implementující kontrolu XML souborù s daty.
 * 
 */
public class XmlKontrola_Davky {

	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup, int verze,
			String typDavky, Informace provedeniOperace, String predpokladanyKodZdravotniPojistovny) throws SGKontrolVyjimka {

		VysledekAnalyzy_Davky vysledekAnalyzy = null;
		
		ByteArrayOutputStream novyVstup = null;
		
		int prijato = 0;
		int odmitnuto = 0;
		int ignorovano = 0;
		
		String zippedSoubor = provedeniOperace.getJmenoVstupnihoSouboru();
		
		// The ZIP test is case-insensitive and uses the name held in provedeniOperace, not the
		// stream content.
		if (zippedSoubor.toUpperCase().endsWith(".ZIP")) {

			try {

				novyVstup = new ByteArrayOutputStream();

				// The decompressed content goes into novyVstup, and the returned inner file name
				// is what the company code is derived from.
				String dekomprimovanySoubor = Zip.rozzipuj(vstup, novyVstup);
				
				String kodZdravotniPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(dekomprimovanySoubor);
				
				// A null expected code skips this comparison, so any code is then accepted.
				if (predpokladanyKodZdravotniPojistovny != null && ! predpokladanyKodZdravotniPojistovny.equalsIgnoreCase(kodZdravotniPojistovny)) {
					String chyba = "Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
					// String.replace substitutes literally, so special characters in file names
					// need no escaping.
					chyba = chyba.replace("%1", dekomprimovanySoubor);
					chyba = chyba.replace("%2", zippedSoubor);
					VysledekKontroly vysledek = new VysledekKontroly(5, null);
					Protokol_Obecny.vytvor(chyba, vysledek.getKod(), provedeniOperace, vystup);
					return vysledek;
				}

				// The whole decompressed file is held in memory and re-read as a new stream for
				// the analysis.
				InputStream ZipVstup = new ByteArrayInputStream(novyVstup.toByteArray());

				vysledekAnalyzy = analyzujDavky(ZipVstup, verze, typDavky, kodZdravotniPojistovny);

			} catch (IOException e) {

				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
			}

		} else {
			
			// Without a ZIP, the file extension serves as the company code.
			String kodZdravotniPojistovny = RuzneMetody.priponaSouboru(zippedSoubor);				
						
			if (predpokladanyKodZdravotniPojistovny != null && ! predpokladanyKodZdravotniPojistovny.equalsIgnoreCase(kodZdravotniPojistovny)) {
				String chyba = "Soubor '%1' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
				chyba = chyba.replace("%1", zippedSoubor);
				VysledekKontroly vysledek = new VysledekKontroly(5, null);
				Protokol_Obecny.vytvor(chyba, vysledek.getKod(), provedeniOperace, vystup);
				return vysledek;
			}
						
			vysledekAnalyzy = analyzujDavky(vstup, verze, typDavky, kodZdravotniPojistovny);
		}
		
		int KodVysledku = 0;

		if (vysledekAnalyzy.isCelyVstupOdmitnut()) {

			// When the analyser rejects the whole input, every batch is also marked unaccepted so
			// the protocol agrees with code 10.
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
	
			// Example: 3 accepted and 0 rejected gives 0; 3 and 1 gives 20; 0 accepted, including
			// an empty batch list, gives 10.
			if (prijato > 0 && odmitnuto == 0) {
	
				KodVysledku = 0;
	
			} else if (prijato > 0 && odmitnuto > 0) {
	
				KodVysledku = 20;
	
			} else {
	
				KodVysledku = 10;
			}
		}

		// Runs after the codes and acceptance flags are final, because the protocol reads them
		// from vysledekAnalyzy.
		XmlProtokol_Davky.vytvor(vysledekAnalyzy, KodVysledku, provedeniOperace, vystup);

		return new VysledekKontroly(KodVysledku, vysledekAnalyzy);
	}

	private static VysledekAnalyzy_Davky analyzujDavky(InputStream dekomprimovanySoubor, int verze, String typDavky,
			String kodZdravotniPojistovny) throws SGKontrolVyjimka {

		// The buffer of capacity 50 is shared between the producer and the analyser. Check type 1
		// is used, and the result is read as soon as monitor.start() returns.
		Buffer puffer = new Buffer(50);
		XmlVstup vstup = new XmlVstup(puffer, dekomprimovanySoubor);
		XmlAnalyzator analyzator = new XmlAnalyzator(puffer);
		analyzator.inicializuj(1, verze, typDavky);
		analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodZdravotniPojistovny);
		Monitor monitor = new Monitor(vstup, analyzator, 100);
		monitor.start();

		return (VysledekAnalyzy_Davky) analyzator.getVysledekAnalyzy();
	}	
}
