/*
 * Checks an ASCII price-reduction file and writes its protocol. The file name is validated against
 * MASKA_ASCII_SNIZENI_CENY first, and the stream is analysed only if it matches. The four captured
 * name groups are then stored on the analysis result. The ending code is 10 if any error is marked
 * 'E', and 0 otherwise. ZIP input is not handled here.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

public class AsciiKontrola_SnizeniCeny
{
	
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(
			InputStream vstupniProud, OutputStream protokolovyProud, int cisloObdobi, 
			String verzeDat, Informace informace)
	    throws SGKontrolVyjimka
	{
		String jmenoSouboru = informace.getJmenoVstupnihoSouboru();
		Matcher shoda = UrceniTypuSouboru.MASKA_ASCII_SNIZENI_CENY.matcher(jmenoSouboru);
		// find() accepts a match anywhere in the name, not only the whole name. A name with no
		// match throws before the stream is read.
		if (!shoda.find())
		{
			throw new SGKontrolVyjimka("Chybne jmeno souboru: '" + jmenoSouboru + "'");
		}
		String icz = shoda.group(1);
		String rok = shoda.group(2);
		String cisloSouboru = shoda.group(3);
		String kodZP = shoda.group(4);

		// The name fields are set after the analysis, so they are present when the protocol is
		// written.
		VysledekAnalyzy_SnizeniCeny vysledekAnalyzy = analyzujSnizeniCeny(vstupniProud, cisloObdobi, verzeDat);
		vysledekAnalyzy.setICZ(icz);
		vysledekAnalyzy.setRok(rok);
		vysledekAnalyzy.setPoradoveCisloSouboru(cisloSouboru);
		vysledekAnalyzy.setKodZdravotniPojistovny(kodZP);
		
		boolean fatalita = false;
		// The loop stops at the first 'E'. With no errors, or only other fatalita values, the code
		// stays 0.
		for(ChybaAnalyzy chyba : vysledekAnalyzy.getSeznamChyb())
		{
			if (chyba.getFatalita() == 'E')
			{
				fatalita = true;
				break;
			}
		}
		int koncovkaProtokolu = fatalita ? 10 : 0;
		AsciiProtokol_SnizeniCeny.vytvor(
				vysledekAnalyzy, koncovkaProtokolu, informace, protokolovyProud);
		VysledekKontroly vkontroly = new VysledekKontroly(koncovkaProtokolu, vysledekAnalyzy);
		return vkontroly;
	}
	
	private static VysledekAnalyzy_SnizeniCeny analyzujSnizeniCeny(final InputStream is, final int obdobi,
			final String verzeDat
	) throws SGKontrolVyjimka
	{
		// The buffer is shared by the reader and the analyzer. The analyzer is initialised with 5
		// and the caller's values before start, and no kodZP parameter is set here.
		Buffer buffer = new Buffer(50);
		AsciiVstup vstup = new AsciiVstup(buffer, is);
		AsciiAnalyzator analyzator = new AsciiAnalyzator(buffer);		
		analyzator.inicializuj(5, obdobi, verzeDat);
		Monitor kontrolor = new Monitor(vstup, analyzator, 100);
		kontrolor.start();
		return (VysledekAnalyzy_SnizeniCeny)analyzator.getVysledekAnalyzy();
	}

}
