/*
 * Checks an ASCII batch file, which may be packed in a ZIP, and writes a protocol for it to the
 * given output stream. The kodZP is read from the file name, using the inner name for a ZIP. If
 * the caller supplied a kodZP that disagrees with it, a general protocol is written and the method
 * returns early. Otherwise a private helper analyses the data, and the per-batch accepted flags
 * decide the ending code written into both the protocol and the returned VysledekKontroly.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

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

public abstract class AsciiKontrola_Davky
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
		
		// The extension test ignores case, so "data.zip" and "DATA.ZIP" both take this branch.
		if (jmenoSouboru.toUpperCase().endsWith(".ZIP"))
		{
			try
			{
				// The decompressed content is held in memory and rewrapped as a
				// ByteArrayInputStream, so packed and plain input reach the analysis the same way.
				ByteArrayOutputStream aos = new ByteArrayOutputStream();
				jmenoSouboruUvnitrZipu = Zip.rozzipuj(is, aos);
				selektovanyKodZP = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboruUvnitrZipu);
				// The check runs only when the caller passes kodZP. A null code derived from the
				// name counts as a mismatch, because equalsIgnoreCase(null) returns false.
				if (kodZP != null && !kodZP.equalsIgnoreCase(selektovanyKodZP))
				{
					String sdelVyjimku = 
						"Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ED poji\u0161\u0165ovnu.";
					// quoteReplacement stops '$' or '\' in a file name from being read as group
					// references by replaceFirst.
					sdelVyjimku = sdelVyjimku.replaceFirst("%1", Matcher.quoteReplacement(jmenoSouboruUvnitrZipu));
					sdelVyjimku = sdelVyjimku.replaceFirst("%2", Matcher.quoteReplacement(jmenoSouboru));
					// This early exit returns code 5 with no analysis attached, and the
					// decompressed data is never analysed.
					VysledekKontroly vkontroly = new VysledekKontroly(5, null);
					Protokol_Obecny.vytvor(sdelVyjimku, vkontroly.getKod(), informace, protokolovyProud);
					return vkontroly;
				}
				InputStream vstupniProud = new ByteArrayInputStream(aos.toByteArray());
				vysledekAnalyzy = analyzujDavky(vstupniProud, obdobi, verzeDat, selektovanyKodZP);
			}
			catch (IOException e)
			{
				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
			}
		}
		else
		{
			selektovanyKodZP = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboru);
			if (kodZP != null && !kodZP.equalsIgnoreCase(selektovanyKodZP))
			{
				String sdelVyjimku = 
					"Soubor '%1' je ur\u010den pro jinou zdravotn\u00ED poji\u0161\u0165ovnu.";
				sdelVyjimku = sdelVyjimku.replaceFirst("%1", Matcher.quoteReplacement(jmenoSouboru));
				VysledekKontroly vkontroly = new VysledekKontroly(5, null);
				Protokol_Obecny.vytvor(sdelVyjimku, vkontroly.getKod(), informace, protokolovyProud);
				return vkontroly;
			}
			vysledekAnalyzy = analyzujDavky(is, obdobi, verzeDat, selektovanyKodZP);
		}
		int koncovkaProtokolu = 0;
		int pocetPrijatychDavek = 0;
		int pocetOdmitnutychDavek = 0;
		int pocetOstatniDavek = 0;
		// Worked examples: 3 accepted and 1 rejected gives 20, 2 accepted and none rejected gives
		// 0, and an empty list or all rejected gives 10.
		if (vysledekAnalyzy.isCelyVstupOdmitnut())
		{
			koncovkaProtokolu = 10;
			for (Davka d : vysledekAnalyzy.getSeznamDavek()) {
				// Clearing every flag makes the protocol list each batch as rejected.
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
			if(pocetPrijatychDavek > 0 && pocetOdmitnutychDavek == 0){
				koncovkaProtokolu = 0;
			}
			else if(pocetPrijatychDavek > 0 && pocetOdmitnutychDavek > 0){
				koncovkaProtokolu = 20;
			}
			else{
				koncovkaProtokolu = 10;
			}
		}
		AsciiProtokol_Davky.vytvor(
				vysledekAnalyzy, koncovkaProtokolu, informace, protokolovyProud);
		VysledekKontroly vkontroly = new VysledekKontroly(koncovkaProtokolu, vysledekAnalyzy);
		return vkontroly;
	}
	
	private static VysledekAnalyzy_Davky analyzujDavky(final InputStream is, final int obdobi,
			final String verzeDat, String kodZP
	) throws SGKontrolVyjimka
	{
		// The buffer is shared by the reader, which fills it from the stream, and the analyzer,
		// which consumes it. The analyzer gets inicializuj and the kodZP parameter before start is
		// called. The result is cast to the batch type, so any other type throws
		// ClassCastException.
		Buffer buffer = new Buffer(50);
		AsciiVstup vstup = new AsciiVstup(buffer, is);
		AsciiAnalyzator analyzator = new AsciiAnalyzator(buffer);		
		analyzator.inicializuj(1, obdobi, verzeDat);
		analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodZP);
		Monitor kontrolor = new Monitor(vstup, analyzator, 100);
		kontrolor.start();
		return (VysledekAnalyzy_Davky)analyzator.getVysledekAnalyzy();
	}

}
