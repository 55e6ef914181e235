/*
 * Writes the result of a batch check as an XML protocol encoded in ISO-8859-2 to the caller's
 * stream. The protocol starts with the XML declaration, then a root SGKontrolProtokol typed
 * ASCII-DAVKY, then the shared header from Protokol. A Telo element follows, holding one Davka
 * element per checked batch, and each Davka nests its errors as empty Chyba elements. Output is
 * streamed: the prologue is written and flushed first, each batch is flushed once its closing tag
 * is appended, and the closing tags go out last. Closing the writer on return also closes the
 * caller's stream.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class AsciiProtokol_Davky {

	/**
	 * Value of the root element's 'verze' attribute. The invoice protocol uses 1.1 instead.
	 */
	public static final String VERZE = "1.0";

	/**
	 * Preconditions: the result and its batch list must be non-null. Every error in every batch
	 * must be an AsciiChybaAnalyzy_Davky, because each is cast without a check. After return the
	 * stream is closed and cannot be written to again.
	 */
	public static void vytvor(final VysledekAnalyzy_Davky vysledekKontroly_Davky, final int refID, final Informace informaceProtivnik, final OutputStream output) throws SGKontrolVyjimka {
		// A null stream is a silent no-op: nothing is built and no exception is thrown.
		if (null == output) {
			return;
		}
		OutputStreamWriter writer = null;
		String xmlKod = null;
		try {
			// The XML declaration below names the same charset, so the declared encoding matches
			// the bytes produced. An unsupported charset raises UnsupportedEncodingException,
			// which is an IOException and is wrapped below.
			writer = new OutputStreamWriter(output, "ISO-8859-2");
			StringBuffer bufferProtokol = new StringBuffer();
			final XmlDokument xmlDokumentProtokol = XmlDokument.getInstance();
			bufferProtokol.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
			// *** Element 'SGKontrolProtokol'
			final Element elementSGKontrolProtokol = xmlDokumentProtokol.vytvorElement("SGKontrolProtokol");
			elementSGKontrolProtokol.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("typ", "ASCII-DAVKY"));
			elementSGKontrolProtokol.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("verze", VERZE));
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementSGKontrolProtokol));
			// *** Hlavičkový element
			xmlKod = Protokol.vytvorHlavickovyElement(refID, informaceProtivnik);
			bufferProtokol.append(xmlKod);
			// *** Element 'Telo'
			final Element elementTelo = xmlDokumentProtokol.vytvorElement("Telo");
			bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementTelo));
			// Everything up to the open Telo tag reaches the stream before any batch is visited.
			writer.write(bufferProtokol.toString());
			writer.flush();
			// *** Středová část protokolu
			bufferProtokol = new StringBuffer();
			// Each batch is built in a fresh buffer, so only one batch's markup is held at a time.
			// With an empty list, Telo is opened and immediately closed with nothing inside.
			for (Davka davka : vysledekKontroly_Davky.getSeznamDavek()) {
				// *** Element 'Davka'
				final Element elementDavka = xmlDokumentProtokol.vytvorElement("Davka");
				// Acceptance is rendered as 'A' or 'N'. The price currency further down is always
				// the literal 'Kč'.
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("prijata", (davka.isPrijata() ? "A" : "N")));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("icz", davka.getICZ()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("obdobiMesic", davka.getMesic()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("obdobiRok", davka.getRok()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("cislo", davka.getCislo()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("druhPojisteni", davka.getDruhPojisteni()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("charakter", davka.getCharakter()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("typ", davka.getTyp()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("pocetDokladuDeklarovanych", davka.getPocetDokladuDeklarovanych()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("pocetDokladuSpoctenych", davka.getPocetDokladuSpoctenych()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("celkovaCenaCastka", davka.getCelkovaCena()));
				elementDavka.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("celkovaCenaMena", "Kč"));
				bufferProtokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(elementDavka));
				for (ChybaAnalyzy chyba : davka.getSeznamChyb()) {
					// An error of any other ChybaAnalyzy subtype throws ClassCastException here,
					// after earlier batches have already been written to the stream.
					final AsciiChybaAnalyzy_Davky chybaDavka = (AsciiChybaAnalyzy_Davky) chyba;
					// *** Element 'Chyba'
					final Element elementChyba = xmlDokumentProtokol.vytvorElement("Chyba");
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("cislo", String.valueOf(chybaDavka.getCislo())));
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("popis", chybaDavka.getText()));
					// The record number is written only when positive; 0 or a negative value
					// passes null as the attribute value.
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("vetaCislo", (chybaDavka.getCisloVety() > 0 ? String.valueOf(chybaDavka.getCisloVety()) : null)));
					// Only characters from space upward, other than '-', count as a record type.
					// For example, 'A' gives "A", while '-' or '\0' gives null.
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("vetaTyp", (chybaDavka.getTypVety() >= ' ' && chybaDavka.getTypVety() != '-' ? String.valueOf(chybaDavka.getTypVety()) : null)));
					// The item number decides the next two attributes. A positive number, e.g. 5,
					// also writes the item name and start position; otherwise all three item
					// attributes get null.
					final String cisloPolozky = (chybaDavka.getCisloPolozky() > 0 ? String.valueOf(chybaDavka.getCisloPolozky()) : null);
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaCislo", cisloPolozky));
					if (null != cisloPolozky) {
						elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaNazev", chybaDavka.getNazevPolozky()));
						elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaPozice", String.valueOf(chybaDavka.getZacatekPolozky())));
					} else {
						elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaNazev", null));
						elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("polozkaPozice", null));
					}
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("cisloDokladu", chybaDavka.getCisloDokladu()));
					elementChyba.pridejAtribut(xmlDokumentProtokol.vytvorAtribut("opisDat", chybaDavka.getOpisDat()));
					// --- Element 'Chyba' ---
					bufferProtokol.append(XmlGenerator.vytvorElementBezObsahu(elementChyba));
				}
				// *** Element 'Davka'
				bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementDavka));
				writer.write(bufferProtokol.toString());
				writer.flush();
				bufferProtokol = new StringBuffer();
			}
			// *** Ukončení protokolu
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementTelo));
			bufferProtokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(elementSGKontrolProtokol));
			writer.write(bufferProtokol.toString());
			writer.flush();

		} catch (IOException e) {
			// Any write failure, including a failed charset lookup, is rethrown as the checked
			// SGKontrolVyjimka.
			throw new SGKontrolVyjimka(e);
		} finally {
			try {
				// The writer is null only when its construction failed. Closing it also closes the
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
