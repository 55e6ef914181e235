/*
 * Checks an ASCII file of returns, which may be packed in a ZIP, and writes its protocol. The
 * outer file name must match MASKA_ASCII_VRACENE_ZP, and it supplies the ICZ. The name inside a
 * ZIP must also match, and its period group replaces the outer one. Both values are set on the
 * analysis result, and any 'E' error makes the ending code 10 instead of 0.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

public class AsciiKontrola_VraceneZP
{
	
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(
			InputStream vstupniProud, OutputStream protokolovyProud, int cisloObdobi, 
			String verzeDat, Informace informace
	) throws SGKontrolVyjimka
	{
		VysledekAnalyzy_VraceneZP vysledekAnalyzy = null;
		String jmenoSouboru = informace.getJmenoVstupnihoSouboru();
		Matcher shodaJmenoSouboru = UrceniTypuSouboru.MASKA_ASCII_VRACENE_ZP.matcher(jmenoSouboru);
		// The outer name is checked even for a ZIP, so the archive name itself must fit the mask.
		// A failed match throws before any data is read.
		if (!shodaJmenoSouboru.find())
		{
			throw new SGKontrolVyjimka("Chybne jmeno souboru: '" + jmenoSouboru + "'");
		}
		// The ICZ always comes from the outer name. The period may later be replaced by the inner
		// name's period.
		String icz = shodaJmenoSouboru.group(1);
		String obdobi = shodaJmenoSouboru.group(2);
		String jmenoSouboruUvnitrZipu = null;
		
		// The extension test ignores case, and the archive is decompressed into memory.
		if (jmenoSouboru.toUpperCase().endsWith(".ZIP"))
		{
			try
			{
				ByteArrayOutputStream aos = new ByteArrayOutputStream();
				jmenoSouboruUvnitrZipu = Zip.rozzipuj(vstupniProud, aos);
				shodaJmenoSouboru = UrceniTypuSouboru.MASKA_ASCII_VRACENE_ZP.matcher(jmenoSouboruUvnitrZipu);
				if (!shodaJmenoSouboru.find())
				{
					throw new SGKontrolVyjimka("Chybne jmeno souboru uvnitr ZIP archivu: '" + jmenoSouboruUvnitrZipu + "'");
				}
				// Example: an outer name and an inner name with different period groups give the
				// inner period on the result.
				obdobi = shodaJmenoSouboru.group(2);
				InputStream vstupniProudZipu = new ByteArrayInputStream(aos.toByteArray());
				vysledekAnalyzy = analyzujVraceneZP(vstupniProudZipu, cisloObdobi, verzeDat);
			}
			catch (IOException e)
			{
				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
			}
		}
		else
		{
			// The string period taken from the file name is separate from cisloObdobi, the int
			// that the caller passes to the analyzer.
			vysledekAnalyzy = analyzujVraceneZP(vstupniProud, cisloObdobi, verzeDat);
		}
		vysledekAnalyzy.setICZ(icz);
		vysledekAnalyzy.setObdobi(obdobi);
		
		boolean fatalita = false;
		// The loop stops at the first error marked 'E'. An empty error list gives code 0.
		for(ChybaAnalyzy chyba : vysledekAnalyzy.getSeznamChyb())
		{
			if (chyba.getFatalita() == 'E')
			{
				fatalita = true;
				break;
			}
		}
		int koncovkaProtokolu = fatalita ? 10 : 0;
		AsciiProtokol_VraceneZP.vytvor(vysledekAnalyzy, koncovkaProtokolu, informace, protokolovyProud);
		VysledekKontroly vkontroly = new VysledekKontroly(koncovkaProtokolu, vysledekAnalyzy);
		return vkontroly;
	}
	
	private static VysledekAnalyzy_VraceneZP analyzujVraceneZP(final InputStream vstupniProud, final int cisloObdobi,
			final String verzeDat
	)
		throws SGKontrolVyjimka
	{
		// The buffer is shared by the stream reader and the analyzer. The analyzer is initialised
		// with 2 before start is called, and the result is cast to the returns result type.
		Buffer buffer = new Buffer(50);
		AsciiVstup vstup = new AsciiVstup(buffer, vstupniProud);
		AsciiAnalyzator analyzator = new AsciiAnalyzator(buffer);		
		analyzator.inicializuj(2, cisloObdobi, verzeDat);
		Monitor kontrolor = new Monitor(vstup, analyzator, 100);
		kontrolor.start();
		return (VysledekAnalyzy_VraceneZP)analyzator.getVysledekAnalyzy();
	}

}
