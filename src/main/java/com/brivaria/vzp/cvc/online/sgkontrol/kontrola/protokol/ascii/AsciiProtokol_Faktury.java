/*
 * Writes the result of an invoice check as an XML protocol encoded in ISO-8859-2, with a root
 * typed ASCII-FAKTURY. After the shared header and Telo, a single Faktura element keyed by ICZ
 * holds two blocks. The first is a Zadosti block with one empty Zadost per request of the invoice.
 * The second is a Chyby block with one empty Chyba per error of the whole check. The prologue is
 * flushed first, each Chyba is flushed as it is added, and the closing tags come last. Closing the
 * writer on return also closes the caller's stream.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class AsciiProtokol_Faktury {

	/**
	 * Root 'verze' value, 1.1 here; the batch and price-reduction protocols use 1.0.
	 */
	public static final String VERZE = "1.1";

	/**
	 * Preconditions: the result, its invoice, and the request and error lists must be non-null.
	 * Every error must be an AsciiChybaAnalyzy_Faktury, because each is cast unchecked.
	 */
	public static void vytvor(final VysledekAnalyzy_Faktury vysledekKontroly_Faktury, final int refID, final Informace informaceProtivnik, final OutputStream output) throws SGKontrolVyjimka {
		// A null stream is a silent no-op: nothing is built and no exception is thrown.
		if (null == output) {
			return;
		}
		OutputStreamWriter writer = null;
		String xml = null;
		try {
			// The XML declaration below names the same charset, so the bytes match the declared
			// encoding. An unsupported charset arrives as an IOException and is wrapped below.
			writer = new OutputStreamWriter(output, "ISO-8859-2");
			StringBuffer bufferProtokol = new StringBuffer();
			XmlDokument xmlDokumentProtokol = XmlDokument.getInstance();
			bufferProtokol.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
			// *** Element 'SGKontrolProtokol'
			final Element elementSGKontrolProtokol = xmlDokumentProtokol.vytvorElement("SGKontrolProtokol");
			elementSGKontrolProtokol.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("typ", "ASCII-FAKTURY"));
			elementSGKontrolProtokol.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("verze", VERZE));
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementSGKontrolProtokol));
			// *** Hlavičkový element
			xml = Protokol.vytvorHlavickovyElement(refID, informaceProtivnik);
			bufferProtokol.append(xml);
			// *** Element 'Telo'
			final Element elementTelo = xmlDokumentProtokol.vytvorElement("Telo");
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementTelo));
			// The invoice is read once. It is used for the ICZ here and for the request list
			// below.
			final Faktura faktura = vysledekKontroly_Faktury.getFaktura();
			// *** Element 'Faktura'
			final Element elementFaktura = xmlDokumentProtokol.vytvorElement("Faktura");
			elementFaktura.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("icz", faktura.getICZ()));
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementFaktura));
			// The prologue, through the open Faktura tag, is flushed before any request is
			// visited.
			writer.write(bufferProtokol.toString());
			writer.flush();
			bufferProtokol = new StringBuffer();
			// *** Element 'Zadosti'
			final Element elementZadosti = xmlDokumentProtokol.vytvorElement("Zadosti");
			// Requests are not flushed on their own. The whole Zadosti block stays in the buffer
			// until the first Chyba is written, or until the closing tags are written when there
			// are no errors.
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementZadosti));
			// *** Jednotlivé žádosti ***
			for (Faktura.Zadost zadost : faktura.getSeznamZadosti()) {
				// *** Element 'Zadost'
				final Element elementZadost = xmlDokumentProtokol.vytvorElement("Zadost");
				// Each request becomes one empty element with its period, invoice data and amount.
				// The currency is always the literal 'Kč'.
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("typZadosti", zadost.getTypZadosti()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("obdobiRok", zadost.getObdobiRok()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("obdobiMesic", zadost.getObdobiMesic()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("cisloFaktury", zadost.getCisloFaktury()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("druhPojisteni", zadost.getDruhPojisteni()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("typFaktury", zadost.getTypFaktury()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("castka", zadost.getCastka()));
				elementZadost.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("mena", "Kč"));
				bufferProtokol.append(XmlGenerator.vytvorElementBezObsahu(elementZadost));
			}
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementZadosti));
			// *** Element 'Chyby'
			final Element elementChyby = xmlDokumentProtokol.vytvorElement("Chyby");
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementChyby));
			// *** Chyby ***
			for (ChybaAnalyzy chyba : vysledekKontroly_Faktury.getSeznamChyb()) {
				// An error of any other subtype throws ClassCastException, after part of the
				// document has already been written.
				final AsciiChybaAnalyzy_Faktury chybaFaktura = (AsciiChybaAnalyzy_Faktury) chyba;
				// *** Element 'Chyba'
				final Element elementChyba = xmlDokumentProtokol.vytvorElement("Chyba");
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("cislo", String.valueOf(chybaFaktura.getCislo())));
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("popis", chybaFaktura.getText()));
				// The record number is written only when positive; otherwise the attribute value
				// is null.
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("vetaCislo", (chybaFaktura.getCisloVety() > 0 ? String.valueOf(chybaFaktura.getCisloVety()) : null)));
				// A record type counts only if it is a character from space upward other than '-'.
				// For example, 'B' gives "B", while '-' or a control character gives null.
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("vetaTyp", (chybaFaktura.getTypVety() >= ' ' && chybaFaktura.getTypVety() != '-' ? String.valueOf(chybaFaktura.getTypVety()) : null)));
				// A positive item number, e.g. 3, also brings the item name and start position. A
				// zero or negative one sets all three item attributes to null.
				final String cisloPolozky = (chybaFaktura.getCisloPolozky() > 0 ? String.valueOf(chybaFaktura.getCisloPolozky()) : null);
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaCislo", cisloPolozky));
				if (null != cisloPolozky) {
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaNazev", chybaFaktura.getNazevPolozky()));
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaPozice", String.valueOf(chybaFaktura.getZacatekPolozky())));
				} else {
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaNazev", null));
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaPozice", null));
				}
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("opisDat", chybaFaktura.getOpisDat()));
				// --- Element 'Chyba' ---
				bufferProtokol.append(XmlGenerator.vytvorElementBezObsahu(elementChyba));
				writer.write(bufferProtokol.toString());
				writer.flush();
				bufferProtokol = new StringBuffer();
			}
			// *** Ukončení protokolu
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementChyby));
			// Tags close in the reverse order they were opened: Chyby, Faktura, Telo, then the
			// root.
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementFaktura));
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementTelo));
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementSGKontrolProtokol));
			writer.write(bufferProtokol.toString());
			writer.flush();
		} catch (IOException e) {
			// Write and charset failures are rethrown as the checked SGKontrolVyjimka.
			throw new SGKontrolVyjimka(e);
		} finally {
			try {
				// The writer is null only if its construction failed. Closing it also closes the
				// caller's stream.
				if (null != writer) {
					writer.close();
				}
			} catch (IOException e) {
				throw new SGKontrolVyjimka(e);
			}
		}
	}

}
