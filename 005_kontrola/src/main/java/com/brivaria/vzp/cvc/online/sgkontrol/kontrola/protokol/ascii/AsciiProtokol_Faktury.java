/*
 * Writes the check protocol for an ASCII invoice to an output stream as an ISO-8859-2 XML
 * document, built from the parsed Faktura and the error list of a VysledekAnalyzy_Faktury. The
 * single static method vytvor opens the root, header, Telo and Faktura elements, adds one empty
 * Zadost element per request and one empty Chyba element per error, then closes the elements in
 * reverse order. Text is collected in a StringBuffer and written out in chunks, so the stream
 * receives the document as it grows, and the stream is closed when the method ends.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * Trida reprezentujici generator protokolu kontroly ASCII faktury.
 */
public class AsciiProtokol_Faktury
{
	/**
	 * Verze protokolu.
	 */
	public static final String VERZE = "1.1";


	/**
	 * Vytvori XML protokol kontroly ASCII faktury a ulozi jej do vystupu.
	 *
	 * @param _vysledek vysledek kontroly.
	 * @param _cisloFunkce cislo funkce, aplikace, ktera protokol vytvorila.
	 * @param _oKontrole informace o kontrole.
	 * @param _vystup vystup, kam se zapise vytvoreny XML dokument.
	 */
	public static void vytvor(VysledekAnalyzy_Faktury _vysledek, int _cisloFunkce, Informace _oKontrole, OutputStream _vystup) throws SGKontrolVyjimka {
		// With no output stream nothing is built or written and no exception is raised.
		if (_vystup == null)
			return;

		OutputStreamWriter writer = null;

		try
		{
			// The writer's encoding must match the one declared in the XML declaration below, or
			// non-ASCII text would be misread; an unsupported encoding name surfaces as an
			// IOException and is wrapped below.
			writer = new OutputStreamWriter(_vystup, "ISO-8859-2");

			StringBuffer buffer = new StringBuffer();
			XmlDokument dokument = XmlDokument.getInstance();

			buffer.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));

			// root element
			XmlDokument.Element root = dokument.vytvorElement("SGKontrolProtokol");
			// The typ value tells consumers that this protocol comes from the ASCII check, as
			// opposed to XML-FAKTURY.
			root.pridejAtribut( dokument.vytvorAtribut("typ", "ASCII-FAKTURY"));
			root.pridejAtribut( dokument.vytvorAtribut("verze", VERZE));

			buffer.append(XmlGenerator.vytvorOteviraciZnackuElementu(root));

			// element s informacemi o kontrole
			buffer.append(Protokol.vytvorHlavickovyElement(_cisloFunkce, _oKontrole));


			// elementy souboru
			XmlDokument.Element telo = dokument.vytvorElement("Telo");
			buffer.append(XmlGenerator.vytvorOteviraciZnackuElementu(telo));


			Faktura faktura = _vysledek.getFaktura();

			XmlDokument.Element file = dokument.vytvorElement("Faktura");
			file.pridejAtribut(dokument.vytvorAtribut("icz", faktura.getICZ()));

			buffer.append(XmlGenerator.vytvorOteviraciZnackuElementu(file));

			// The first chunk sent to the stream holds the declaration, the root and header
			// elements, and the opening Telo and Faktura tags.
			writer.write(buffer.toString());
			writer.flush();

			// Starting a new buffer after each write keeps text that was already sent from being
			// written a second time.
			buffer = new StringBuffer();

			XmlDokument.Element zadosti = dokument.vytvorElement("Zadosti");
			buffer.append(XmlGenerator.vytvorOteviraciZnackuElementu(zadosti));

			ArrayList seznamZadosti = faktura.getSeznamZadosti();
			// An empty request list still yields an empty Zadosti element, opened and closed.
			for (int i = 0; i < seznamZadosti.size(); ++i)
			{
				Faktura.Zadost zadost = (Faktura.Zadost)seznamZadosti.get(i);

				XmlDokument.Element zadostElement = dokument.vytvorElement("Zadost");
				zadostElement.pridejAtribut(dokument.vytvorAtribut("typZadosti", zadost.getTypZadosti()));
				zadostElement.pridejAtribut(dokument.vytvorAtribut("obdobiRok", zadost.getObdobiRok()));
				zadostElement.pridejAtribut(dokument.vytvorAtribut("obdobiMesic", zadost.getObdobiMesic()));
				zadostElement.pridejAtribut(dokument.vytvorAtribut("cisloFaktury", zadost.getCisloFaktury()));
				zadostElement.pridejAtribut(dokument.vytvorAtribut("druhPojisteni", zadost.getDruhPojisteni()));
				zadostElement.pridejAtribut(dokument.vytvorAtribut("typFaktury", zadost.getTypFaktury()));
				zadostElement.pridejAtribut(dokument.vytvorAtribut("castka", zadost.getCastka()));
				// The currency is fixed for every request, and ISO-8859-2 can encode its accented
				// character.
				zadostElement.pridejAtribut(dokument.vytvorAtribut("mena", "K\u010d"));

				buffer.append(XmlGenerator.vytvorElementBezObsahu(zadostElement));
			}

			buffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(zadosti));


			XmlDokument.Element chyby = dokument.vytvorElement("Chyby");
			buffer.append(XmlGenerator.vytvorOteviraciZnackuElementu(chyby));


			ArrayList seznamChyb = _vysledek.getSeznamChyb();

			// Each error is written and flushed on its own, and the first write also carries the
			// whole Zadosti block and the opening Chyby tag. For example, with 3 errors the method
			// writes to the stream 5 times: the head, 3 error chunks and the tail.
			for (int i = 0; i < seznamChyb.size(); ++i)
			{
				// The error list must hold only AsciiChybaAnalyzy_Faktury objects, otherwise this
				// cast throws ClassCastException.
				AsciiChybaAnalyzy_Faktury chyba = (AsciiChybaAnalyzy_Faktury) seznamChyb.get(i);

				XmlDokument.Element chybaElement = dokument.vytvorElement("Chyba");
				chybaElement.pridejAtribut(dokument.vytvorAtribut("cislo", String.valueOf(chyba.getCislo())));
				chybaElement.pridejAtribut(dokument.vytvorAtribut("popis", chyba.getText()));

				// hodnoty o radku a polozce
				String cisloVety = chyba.getCisloVety() > 0 ? String.valueOf(chyba.getCisloVety()) : null;
				// Control characters below 0x20, such as '\0', and '-' both mean the record type
				// is absent, so the attribute value is passed as null; a type of 'A' becomes "A".
				String typVety = (chyba.getTypVety() < 0x20 || chyba.getTypVety() == '-') ? null : String.valueOf(chyba.getTypVety());
				String cisloPolozky = (chyba.getCisloPolozky() > 0) ? String.valueOf(chyba.getCisloPolozky()) : null;

				chybaElement.pridejAtribut(dokument.vytvorAtribut("vetaCislo", cisloVety));
				chybaElement.pridejAtribut(dokument.vytvorAtribut("vetaTyp", typVety));
				chybaElement.pridejAtribut(dokument.vytvorAtribut("polozkaCislo", cisloPolozky));

				// polozka
				if (cisloPolozky != null)
				{
					// Item name and start position are reported only when the item number is
					// positive.
					chybaElement.pridejAtribut(dokument.vytvorAtribut("polozkaNazev", chyba.getNazevPolozky()));
					chybaElement.pridejAtribut(dokument.vytvorAtribut("polozkaPozice", String.valueOf(chyba.getZacatekPolozky())));
				}
				else
				{
					// Without an item number, both attributes are still added with null values, so
					// every Chyba element gets the same sequence of attributes.
					chybaElement.pridejAtribut(dokument.vytvorAtribut("polozkaNazev", null));
					chybaElement.pridejAtribut(dokument.vytvorAtribut("polozkaPozice", null));
				}

				chybaElement.pridejAtribut(dokument.vytvorAtribut("opisDat", chyba.getOpisDat()));

				buffer.append(XmlGenerator.vytvorElementBezObsahu(chybaElement));

				writer.write(buffer.toString());
				writer.flush();

				buffer = new StringBuffer();
			}

			// Tags are closed in the reverse order of opening (Chyby, Faktura, Telo, root) so that
			// the document stays well-formed.
			buffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(chyby));


			buffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(file));


			buffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(telo));

			buffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(root));

			// When there are no errors, this last write carries everything collected since the
			// first write, including the Zadosti block.
			writer.write(buffer.toString());
			writer.flush();
		}
		catch (IOException ioe)
		{
			// I/O failures are passed to the caller as SGKontrolVyjimka, with the original
			// exception as cause.
			throw new SGKontrolVyjimka(ioe);
		}
		finally
		{
			// Closing the OutputStreamWriter also closes _vystup, so the caller cannot write to
			// that stream afterwards.
			try { if (writer != null) writer.close(); }
			catch (IOException ioe2) { throw new SGKontrolVyjimka(ioe2); }
		}
	}

}
