/*
 * Checks an ASCII returned-ZP input, either plain or inside a ZIP, runs the parallel analysis over
 * it, derives a result code from the faults found and writes the protocol. The input file name
 * must match MASKA_ASCII_VRACENE_ZP, and its first two groups supply ICZ and period. For a ZIP,
 * the period is read again from the name of the unpacked entry. analyzuj connects an AsciiVstup
 * reader and an AsciiAnalyzator through one shared Buffer, and a Monitor drives both. The code and
 * the analysis result go to AsciiProtokol_VraceneZP and back to the caller.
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
	/**
	 * Returns 10 when any analysis fault has fatality 'E', otherwise 0. A non-matching file name
	 * or a ZIP failure throws SGKontrolVyjimka before any protocol is written.
	 */
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(
		InputStream a_vstup,
		OutputStream a_protokol,
		int a_idParovaciDavky,
		String a_jmenoOstatnichZp,
		Informace a_informace)
		throws SGKontrolVyjimka
	{
		VysledekAnalyzy_VraceneZP
			vysledek_analyzy = null;
		String
			jmeno_vstupniho_souboru = a_informace.getJmenoVstupnihoSouboru();

		Matcher
			matcher_jmena = UrceniTypuSouboru.MASKA_ASCII_VRACENE_ZP.matcher(
				jmeno_vstupniho_souboru);
		if (!matcher_jmena.find())
			throw new SGKontrolVyjimka(
				"Chybne jmeno souboru: '"
					+ jmeno_vstupniho_souboru + '\'');
		String
			ICZ = matcher_jmena.group(1),
			obdobi = matcher_jmena.group(2);

		// The extension test ignores case, so names ending in ".zip" and ".ZIP" both go through
		// decompression.
		if (jmeno_vstupniho_souboru.toUpperCase().endsWith(".ZIP"))
		{
			try
			{
				ByteArrayOutputStream
					zip_vystup = new ByteArrayOutputStream();
				// The entry is unpacked fully into memory. The entry name returned by rozzipuj is
				// then checked against the same mask as the outer file name.
				String
					jmeno_v_zipu = Zip.rozzipuj(a_vstup, zip_vystup);

				Matcher
					matcher_zipu = UrceniTypuSouboru.MASKA_ASCII_VRACENE_ZP.matcher(
						jmeno_v_zipu);
				if (!matcher_zipu.find())
					throw new SGKontrolVyjimka(
						"Chybne jmeno souboru uvnitr ZIP archivu: '"
							+ jmeno_v_zipu + '\'');
				// Only the period is taken from the inner name; ICZ stays as parsed from the outer
				// file name.
				obdobi = matcher_zipu.group(2);

				InputStream
					vnitrni_vstup = new ByteArrayInputStream(
					zip_vystup.toByteArray());
				vysledek_analyzy = analyzuj(vnitrni_vstup, a_idParovaciDavky, a_jmenoOstatnichZp);
			}
			catch (IOException ex)
			{
				throw new SGKontrolVyjimka(
					"Chyba pri dekomprimaci ZIP archivu", ex);
			}
		}
		else
			vysledek_analyzy = analyzuj(a_vstup, a_idParovaciDavky, a_jmenoOstatnichZp);

		vysledek_analyzy.setICZ(ICZ);
		vysledek_analyzy.setObdobi(obdobi);

		boolean
			je_chyba = false;
		// Only faults with fatality 'E' decide rejection. Other faults stay in the list and reach
		// the protocol without changing the code.
		for (int i = 0; i < vysledek_analyzy.getSeznamChyb().size(); i++)
		{
			if (((ChybaAnalyzy)vysledek_analyzy.getSeznamChyb().get(i)).getFatalita() == 'E')
			{
				je_chyba = true;
				break;
			}
		}
		int
			kod_vysledku_kontroly = (je_chyba) ? 10
			                                   : 0;
		AsciiProtokol_VraceneZP.vytvor(
			vysledek_analyzy,
			kod_vysledku_kontroly,
			a_informace,
			a_protokol);

		return new VysledekKontroly(kod_vysledku_kontroly, vysledek_analyzy);
	}

	private static VysledekAnalyzy_VraceneZP analyzuj(InputStream a_vstup, int a_idParovaciDavky, String a_jmenoOstatnichZp)
		throws SGKontrolVyjimka
	{
		// The reader and the analyzer get the same Buffer instance, which is how the data that was
		// read reaches the analysis.
		Buffer
			buffer = new Buffer(50);
		AsciiVstup
			vstup = new AsciiVstup(buffer, a_vstup);
		AsciiAnalyzator
			analyzator = new AsciiAnalyzator(buffer);
		analyzator.inicializuj(2, a_idParovaciDavky, a_jmenoOstatnichZp);

		Monitor
			monitor = new Monitor(vstup, analyzator, 100);
		monitor.start();

		// The result is taken from the analyzer after monitor.start() returns and is cast to the
		// returned-ZP result type.
		return (VysledekAnalyzy_VraceneZP)analyzator.getVysledekAnalyzy();
	}
}
