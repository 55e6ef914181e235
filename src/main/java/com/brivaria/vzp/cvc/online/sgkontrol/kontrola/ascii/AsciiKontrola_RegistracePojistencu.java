/*
 * Checks an ASCII file of insured-person registrations, which may be packed in a ZIP, and writes a
 * batch protocol. A caller-supplied kodZP that disagrees with the file-derived value ends the
 * check with a general protocol. Otherwise the data is analysed. Acceptance is all-or-nothing: one
 * rejected batch rejects every batch, so the ending code is either 0 or 10.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.util.RuzneMetody;
import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Obecny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

public abstract class AsciiKontrola_RegistracePojistencu
{
	
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(
			final InputStream is, final OutputStream protokolovyProud, 
			final int obdobi, final String verzeDat, 
			final Informace informace, String kodZP)
			throws SGKontrolVyjimka
	{
		VysledekAnalyzy_Davky vysledekAnalyzy = null;
		String jmenoSouboru = informace.getJmenoVstupnihoSouboru();
		String jmenoSouboruUvnitrZipu = null;
		String selektovanyKodZP = null;
		
		// The extension test ignores case. The archive is decompressed fully into memory before
		// any check of the inner name.
		if (jmenoSouboru.toUpperCase().endsWith(".ZIP"))
		{
			try
			{
				ByteArrayOutputStream aos = new ByteArrayOutputStream();
				jmenoSouboruUvnitrZipu = Zip.rozzipuj(is, aos);
				selektovanyKodZP = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboruUvnitrZipu);
				// A null derived code fails equalsIgnoreCase, so it counts as a mismatch whenever
				// the caller gave kodZP.
				if (kodZP != null && !kodZP.equalsIgnoreCase(selektovanyKodZP))
				{
					String sdelVyjimku = 
						"Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ED poji\u0161\u0165ovnu.";
					// quoteReplacement keeps '$' or '\' in file names literal for replaceFirst.
					sdelVyjimku = sdelVyjimku.replaceFirst("%1", Matcher.quoteReplacement(jmenoSouboruUvnitrZipu));
					sdelVyjimku = sdelVyjimku.replaceFirst("%2", Matcher.quoteReplacement(jmenoSouboru));
					// Returns code 5 with no analysis result, and the stream is never analysed.
					VysledekKontroly vkontroly = new VysledekKontroly(5, null);
					Protokol_Obecny.vytvor(sdelVyjimku, vkontroly.getKod(), informace, protokolovyProud);
					return vkontroly;
				}
				InputStream vstupniProud = new ByteArrayInputStream(aos.toByteArray());
				vysledekAnalyzy = analyzujRegistracePojistencu(vstupniProud, obdobi, verzeDat, selektovanyKodZP);
			}
			catch (IOException e)
			{
				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
			}
		}
		else
		{
			// For a plain file the compared value comes from RuzneMetody.priponaSouboru. The ZIP
			// branch uses UrceniTypuSouboru instead, so the two branches derive the code
			// differently.
			selektovanyKodZP = RuzneMetody.priponaSouboru(jmenoSouboru);
			if (kodZP != null && !kodZP.equalsIgnoreCase(selektovanyKodZP))
			{
				String sdelVyjimku = 
					"Soubor '%1' je ur\u010den pro jinou zdravotn\u00ED poji\u0161\u0165ovnu.";
				sdelVyjimku = sdelVyjimku.replaceFirst("%1", Matcher.quoteReplacement(jmenoSouboru));
				VysledekKontroly vkontroly = new VysledekKontroly(5, null);
				Protokol_Obecny.vytvor(sdelVyjimku, vkontroly.getKod(), informace, protokolovyProud);
				return vkontroly;
			}
			vysledekAnalyzy = analyzujRegistracePojistencu(is, obdobi, verzeDat, selektovanyKodZP);
		}
		int koncovkaProtokolu = 0;
		int pocetPrijatychDavek = 0;
		int pocetOdmitnutychDavek = 0;
		int pocetOstatniDavek = 0;
		if (vysledekAnalyzy.isCelyVstupOdmitnut())
		{
			koncovkaProtokolu = 10;
			for (Davka d : vysledekAnalyzy.getSeznamDavek()) {
				// Clearing each flag makes the protocol show every batch as rejected when the
				// whole input is refused.
				d.setPrijata(false);
			}
		}
		else
		{
			for (Davka d : vysledekAnalyzy.getSeznamDavek()) {
				if(d.isPrijata()){
					pocetPrijatychDavek++;
				}
				else{
					pocetOdmitnutychDavek++;
				}
			}
			// Worked example: 3 accepted and 1 rejected become 4 rejected with counts reset to 0
			// and 4, which gives code 10 below. Because of this reset, a mix of accepted and
			// rejected never survives to the 20 branch.
			if(pocetOdmitnutychDavek > 0)
			{
				for (Davka d : vysledekAnalyzy.getSeznamDavek()) 
				{
					d.setPrijata(false);
				}
				pocetOdmitnutychDavek = vysledekAnalyzy.getSeznamDavek().size();
				pocetPrijatychDavek = 0;
			}
			if(pocetPrijatychDavek > 0 && pocetOdmitnutychDavek == 0){
				koncovkaProtokolu = 0;
			}
			else if(pocetPrijatychDavek > 0 && pocetOdmitnutychDavek > 0){
				koncovkaProtokolu = 20;
			}
			else{
				// This branch also covers an empty batch list, where both counts stay 0.
				koncovkaProtokolu = 10;
			}
		}
			AsciiProtokol_Davky.vytvor(
					vysledekAnalyzy, koncovkaProtokolu, informace, protokolovyProud);
			VysledekKontroly vkontroly = new VysledekKontroly(koncovkaProtokolu, vysledekAnalyzy);
			return vkontroly;
	}
	
	private static VysledekAnalyzy_Davky analyzujRegistracePojistencu(final InputStream is, final int obdobi,
			final String verzeDat, String kodZP
	) throws SGKontrolVyjimka
	{
		// The shared buffer links the stream reader and the analyzer. inicializuj receives 4 with
		// the caller's period and data version, and kodZP is set before start is called.
		Buffer buffer = new Buffer(50);
		AsciiVstup vstup = new AsciiVstup(buffer, is);
		AsciiAnalyzator analyzator = new AsciiAnalyzator(buffer);
		analyzator.inicializuj(4, obdobi, verzeDat);
		analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodZP);
		Monitor kontrolor = new Monitor(vstup, analyzator, 100);
		kontrolor.start();
		return (VysledekAnalyzy_Davky)analyzator.getVysledekAnalyzy();
	}

}
