/*
 * Checks an attachment file. It takes ICZ, period and the name of the paired document from groups
 * 1 to 3 of MASKA_PRILOHY and lets Analyzator_Prilohy analyze the stream. It then stores those
 * three values in the result and writes the protocol with Protokol_Prilohy.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.prilohy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.Analyzator_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

public class Kontrola_Prilohy
{
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(
		InputStream a_vstup,
		OutputStream a_protokol,
		Informace a_informace)
		throws SGKontrolVyjimka
	{
		VysledekAnalyzy_Prilohy
			vysledek_analyzy = null;
		String
			jmeno_vstupniho_souboru = a_informace.getJmenoVstupnihoSouboru();

		Matcher
			matcher_jmena = UrceniTypuSouboru.MASKA_PRILOHY.matcher(
				jmeno_vstupniho_souboru);
		// A non-matching name throws before the stream is read or any protocol is written.
		if (!matcher_jmena.find())
			throw new SGKontrolVyjimka(
				"Chybne jmeno souboru prilohy");
		String
			ICZ = matcher_jmena.group(1),
			obdobi = matcher_jmena.group(2),
			jmeno_sparovaneho_dokladu = matcher_jmena.group(3);

		vysledek_analyzy = Analyzator_Prilohy.analyzuj(a_vstup);

		vysledek_analyzy.setICZ(ICZ);
		vysledek_analyzy.setObdobi(obdobi);
		vysledek_analyzy.setSparovanyDoklad(jmeno_sparovaneho_dokladu);

		// Any fault at all rejects the attachment with 10, and an empty fault list gives 0. The
		// ASCII check differs here: it counts only faults with fatality 'E'.
		int
			kod_vysledku_kontroly =
				(vysledek_analyzy.getSeznamChyb().isEmpty())
				? 0
				: 10;
		Protokol_Prilohy.vytvor(
			vysledek_analyzy,
			kod_vysledku_kontroly,
			a_informace,
			a_protokol);

		return new VysledekKontroly(kod_vysledku_kontroly, vysledek_analyzy);
	}
}
