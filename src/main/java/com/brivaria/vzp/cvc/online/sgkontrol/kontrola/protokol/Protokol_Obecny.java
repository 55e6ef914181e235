/*
 * Writes a general protocol in ISO-8859-2 that wraps a free text. It contains the declaration, a
 * root SGKontrolProtokol with typ OBECNY, the full single-file header with the result code, and a
 * Telo holding one Text element. Like the batch protocol, it builds the whole document in a
 * StringBuffer and writes it once.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public abstract class Protokol_Obecny
{
	public static final String
		VERZE = "1.0";

	/**
	 * A null stream returns without output. An unknown a_kodVysledkuKontroly throws while the
	 * header is built, before anything is written.
	 */
	public static void vytvor(
		String a_text,
		int a_kodVysledkuKontroly,
		Informace a_informace,
		OutputStream a_vystup)
		throws SGKontrolVyjimka
	{
		if (a_vystup == null)
			return;

		OutputStreamWriter
			vystup = null;

		try
		{
			try
			{
				vystup = new OutputStreamWriter(a_vystup, "ISO-8859-2");

				XmlDokument.Element
					el,
					el_korenovy;
				XmlDokument.Atribut
					atribut;

				XmlDokument
					dokument = XmlDokument.getInstance();

				StringBuffer
					buffer = new StringBuffer();

				// Vypis deklarace:
				buffer.append(
					XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));

				// Vypis korenoveho elementu
				el_korenovy = dokument.vytvorElement("SGKontrolProtokol");
				atribut = dokument.vytvorAtribut("typ", "OBECNY");
				el_korenovy.pridejAtribut(atribut);
				atribut = dokument.vytvorAtribut("verze", VERZE);
				el_korenovy.pridejAtribut(atribut);
				buffer.append(
					XmlGenerator.vytvorOteviraciZnackuElementu(el_korenovy));

				// Vypis hlavickoveho elementu:
				buffer.append(
					Protokol.vytvorHlavickovyElement(a_kodVysledkuKontroly, a_informace));

				// Vypis element "Telo":
				XmlDokument.Element
					el_telo = dokument.vytvorElement("Telo");
				buffer.append(
					XmlGenerator.vytvorOteviraciZnackuElementu(el_telo));

				// Vypis elementu "Text":
				el = dokument.vytvorElement("Text");
				// a_text is the only variable content of the body and becomes the content of the
				// Text element.
				buffer.append(
					XmlGenerator.vytvorElementMajiciTextovyObsah(
					el, a_text));

				// Vypis uzaviraciho elementu "Telo":
				buffer.append(
					XmlGenerator.vytvorUzaviraciZnackuElementu(el_telo));

				// Vypis uzaviraciho korenoveho elementu:
				buffer.append(
					XmlGenerator.vytvorUzaviraciZnackuElementu(el_korenovy));

				vystup.write(buffer.toString());
				vystup.flush();
			}
			catch (IOException ex)
			{
				throw new SGKontrolVyjimka(ex);
			}
		}
		finally
		{
			try
			{
				// Closing the writer also closes a_vystup. The writer is null only when its
				// construction failed.
				if (vystup != null)
					vystup.close();
			}
			catch (IOException ex)
			{
				throw new SGKontrolVyjimka(ex);
			}
		}
	}
}
