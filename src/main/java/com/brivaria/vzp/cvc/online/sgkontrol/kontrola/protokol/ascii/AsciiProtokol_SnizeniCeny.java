/*
 * Writes the result of a price-reduction check as an XML protocol encoded in ISO-8859-2, with a
 * root typed ASCII-SNIZENICENY. After the shared header and Telo, one SnizeniCeny element carries
 * the file's ICZ, year, sequence number, insurer code and row count. That element directly
 * contains one empty Chyba per error, with no wrapping list element. The prologue is flushed
 * before the errors, each Chyba is flushed individually, and the closing tags come last. The
 * finally block closes the caller's stream itself rather than the writer.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class AsciiProtokol_SnizeniCeny {

	/**
	 * Value of the root element's 'verze' attribute for this protocol.
	 */
	public static final String VERZE = "1.0";

	/**
	 * Preconditions: the result and its error list must be non-null. Every error must be an
	 * AsciiChybaAnalyzy_SnizeniCeny, because each is cast unchecked.
	 */
	public static void vytvor(final VysledekAnalyzy_SnizeniCeny vysledekKontroly_SnizeniCeny, final int refID, final Informace informaceProtivnik, final OutputStream output) throws SGKontrolVyjimka {
		// A null stream is a silent no-op: nothing is built and no exception is thrown.
		if (null == output) {
			return;
		}
		OutputStreamWriter writer = null;
		String xml = null;
		try {
			// The XML declaration below uses the same charset name, keeping the declared and
			// actual encodings aligned. An unsupported charset surfaces as an IOException.
			writer = new OutputStreamWriter(output, "ISO-8859-2");
			StringBuffer bufferProtokol = new StringBuffer();;
			final XmlDokument xmlDokumentProtokol = XmlDokument.getInstance();
			bufferProtokol.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
			// *** Element 'SGKontrolProtokol'
			final Element elementSGKontrolProtokol = xmlDokumentProtokol.vytvorElement("SGKontrolProtokol");
			elementSGKontrolProtokol.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("typ", "ASCII-SNIZENICENY"));
			elementSGKontrolProtokol.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("verze", VERZE));
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementSGKontrolProtokol));
			// *** Hlavičkový element
			xml = Protokol.vytvorHlavickovyElement(refID, informaceProtivnik);
			bufferProtokol.append(xml);
			// *** Element 'Telo'
			final Element elementTelo = xmlDokumentProtokol.vytvorElement("Telo");
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementTelo));
			// *** Element 'SnizeniCeny'
			final Element elementSnizeniCeny = xmlDokumentProtokol.vytvorElement("SnizeniCeny");
			elementSnizeniCeny.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("icz", vysledekKontroly_SnizeniCeny.getICZ()));
			elementSnizeniCeny.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("rok", vysledekKontroly_SnizeniCeny.getRok()));
			elementSnizeniCeny.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("poradoveCisloSouboru", vysledekKontroly_SnizeniCeny.getPoradoveCisloSouboru()));
			elementSnizeniCeny.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("kodZdravotniPojistovny", vysledekKontroly_SnizeniCeny.getKodZdravotniPojistovny()));
			// Only the row count goes through String.valueOf; the other attributes are passed
			// exactly as their getters return them.
			elementSnizeniCeny.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("pocetRadku", String.valueOf(vysledekKontroly_SnizeniCeny.getPocetRadku())));
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementSnizeniCeny));
			// The prologue, through the open SnizeniCeny tag, reaches the stream before any error
			// is visited.
			writer.write(bufferProtokol.toString());
			writer.flush();
			bufferProtokol = new StringBuffer();
			// *** Chyby ***
			for (ChybaAnalyzy chyba : vysledekKontroly_SnizeniCeny.getSeznamChyb()) {
				// Any other error subtype throws ClassCastException after the prologue has already
				// been written.
				final AsciiChybaAnalyzy_SnizeniCeny chybaFaktura = (AsciiChybaAnalyzy_SnizeniCeny) chyba;
				// *** Element 'Chyba'
				final Element elementChyba = xmlDokumentProtokol.vytvorElement("Chyba");
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("cislo", String.valueOf(chybaFaktura.getCislo())));
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("popis", chybaFaktura.getText()));
				// This layout has no vetaTyp attribute. The record number is written only when
				// positive, and is null otherwise.
				elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("vetaCislo", (chybaFaktura.getCisloVety() > 0 ? String.valueOf(chybaFaktura.getCisloVety()) : null)));
				// A positive item number, e.g. 7, adds the item name and start position. A zero or
				// negative number gives null for all three item attributes.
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
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementSnizeniCeny));
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementTelo));
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementSGKontrolProtokol));
			writer.write(bufferProtokol.toString());
			writer.flush();
		} catch (IOException e) {
			// Write and charset failures are rethrown as the checked SGKontrolVyjimka.
			throw new SGKontrolVyjimka(e);
		} finally {
			try {
				// The caller's stream is closed here whether writing succeeded or failed. It
				// cannot be null, because of the early return. On the success path every write was
				// followed by a flush, so nothing is left in the writer.
				if (null != output) {
					output.close();
				}
			} catch (IOException e) {
				throw new SGKontrolVyjimka(e);
			}
		}
	}

}
