/*
 * Writes the batch protocol as one XML document in ISO-8859-2: the declaration, a root
 * SGKontrolProtokol with typ HROMADNY and version, the batch header, then a Telo holding one empty
 * KontrolovanySoubor element per checked file. The document is assembled in a StringBuffer and
 * written to the stream in a single call at the end. The parameter arrays are parallel: entry i of
 * each one describes the same file.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Protokol_Hromadny
{
	public static final String
		VERZE = "1.0";

	/**
	 * The number of listed files is the length of a_kodyVysledkuKontroly, and each other array
	 * must have at least that many entries. A null stream returns without writing anything.
	 */
	public static void vytvor(
		int []a_kodyVysledkuKontroly,
		String []a_typyKontrolovanychSouboru,
		Informace []a_informaceKontrolovanychSouboru,
		Integer []a_pocetyPrijatychDavekZp,
		Integer []a_pocetyZamitnutychDavekZp,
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
				atribut = dokument.vytvorAtribut("typ", "HROMADNY");
				el_korenovy.pridejAtribut(atribut);
				atribut = dokument.vytvorAtribut("verze", VERZE);
				el_korenovy.pridejAtribut(atribut);
				buffer.append(
					XmlGenerator.vytvorOteviraciZnackuElementu(el_korenovy));

				// Vypis hlavickoveho elementu:
				buffer.append(
					Protokol.vytvorHlavickovyElementProHromadnyProtokol(a_informace));

				// Vypis element "Telo":
				XmlDokument.Element
					el_telo = dokument.vytvorElement("Telo");
				buffer.append(
					XmlGenerator.vytvorOteviraciZnackuElementu(el_telo));

				// Vypis elementu "KontrolovanySoubor":
				for (int i = 0; i < a_kodyVysledkuKontroly.length; i++)
				{
					el = dokument.vytvorElement("KontrolovanySoubor");
					// The ordinal is 1-based, so the first file (i = 0) gets "1".
					atribut = dokument.vytvorAtribut(
						"poradoveCislo", String.valueOf(i + 1));
					el.pridejAtribut(atribut);
					atribut = dokument.vytvorAtribut(
						"nazevSouboru", a_informaceKontrolovanychSouboru[i].getJmenoVstupnihoSouboru());
					el.pridejAtribut(atribut);
					atribut = dokument.vytvorAtribut(
						"unikatniNazevSouboru", a_informaceKontrolovanychSouboru[i].getUnikatniJmenoVstupnihoSouboru());
					el.pridejAtribut(atribut);
					atribut = dokument.vytvorAtribut(
						"typ", String.valueOf(a_typyKontrolovanychSouboru[i]));
					el.pridejAtribut(atribut);
					atribut = dokument.vytvorAtribut(
						"nazevProtokolu", a_informaceKontrolovanychSouboru[i].getJmenoVystupnihoReportovehoSouboru());
					el.pridejAtribut(atribut);
					atribut = dokument.vytvorAtribut(
						"stavKod", String.valueOf(a_kodyVysledkuKontroly[i]));
					el.pridejAtribut(atribut);
					// An unknown result code throws here. Writing happens only after the whole
					// buffer is built, so nothing is written, though the finally block still
					// closes the writer.
					atribut = dokument.vytvorAtribut(
						"stavPopis", Protokol.prelozKodVysledkuKontrolyNaRetezec(a_kodyVysledkuKontroly[i]));
					el.pridejAtribut(atribut);
					// A null count is written as "-", while a count of 0 is written as "0", so the
					// two cases stay distinguishable in the protocol.
					atribut = dokument.vytvorAtribut(
						"pocetDavekPrijatych", ((a_pocetyPrijatychDavekZp[i] != null) ? a_pocetyPrijatychDavekZp[i].toString() : "-"));
					el.pridejAtribut(atribut);
					atribut = dokument.vytvorAtribut(
						"pocetDavekOdmitnutych", ((a_pocetyZamitnutychDavekZp[i] != null) ? a_pocetyZamitnutychDavekZp[i].toString() : "-"));
					el.pridejAtribut(atribut);

					buffer.append(
						XmlGenerator.vytvorElementBezObsahu(el));
				}

				// Vypis uzaviraciho elementu "Telo":
				buffer.append(
					XmlGenerator.vytvorUzaviraciZnackuElementu(el_telo));

				// Vypis uzaviraciho korenoveho elementu:
				buffer.append(
					XmlGenerator.vytvorUzaviraciZnackuElementu(el_korenovy));

				// The flush pushes the encoded text to a_vystup before the finally block closes
				// the writer.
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
				// Closing the writer also closes a_vystup, so the caller's stream cannot be
				// written to afterwards.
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
