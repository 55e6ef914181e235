/*
 * Writes the result of an ASCII batch analysis as an XML protocol to the given stream, encoded in
 * ISO-8859-2, and then closes the stream. The root SGKontrolProtokol carries typ ASCII-DAVKY and
 * the version. The shared header from Protokol follows, then Telo, which holds one Davka element
 * per batch with that batch's Chyba elements nested inside. The text is built in StringBuffers
 * through XmlDokument and XmlGenerator and is written in pieces: the prologue up to the opening
 * Telo, then each batch on its own, then the closing tags.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class AsciiProtokol_Davky
{
	/**
	 * Written as the verze attribute of the root element.
	 */
	public static final String VERZE = "1.0";

	/**
	 * Vysledek analyzy ascii davek vypise v XML protokolu logickou cestou shora dolu:
	 * <ol>
	 * <li>Hlavickova cast.</li>
	 * <li>Telo.</li>
	 * <li>Davky.</li>
	 * <li>Chyby vycteny v tele vykazu.</li>
	 * </ol>
	 *
	 * @param vysledkyAnalyzyDavek vysledek analyzy DAVEK
	 * @param cisloTransrakce cislo transakce
	 * @param informace informace o klientovi
	 * @param vystup OutputStream s protokolem
	 */
	public static void vytvor(VysledekAnalyzy_Davky vysledkyAnalyzyDavek,
									  		int cisloTransrakce,
									  		Informace informace,
									  		OutputStream vystup)
									  		
		throws SGKontrolVyjimka
	{
		// With no stream, nothing is written and no error is raised; the analysis result is not
		// even read, so a null result passes here too.
		if (vystup == null) 
			return;
		
		OutputStreamWriter writer = null;
		XmlDokument.Element koren = null;
		try
		{
			// The charset must match the encoding named in the XML declaration, or the Czech
			// characters would be misread. An unsupported name throws
			// UnsupportedEncodingException, an IOException, which ends as SGKontrolVyjimka.
			writer = new OutputStreamWriter(vystup, "ISO-8859-2");
			StringBuffer xmlDokument = new StringBuffer();
			XmlDokument.Element element;

			XmlDokument xmlDoc = XmlDokument.getInstance();

			// Inicializace.
			xmlDokument.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
			koren = xmlDoc.vytvorElement("SGKontrolProtokol");
			koren.pridejAtribut(xmlDoc.vytvorAtribut("typ", "ASCII-DAVKY"));
			koren.pridejAtribut(xmlDoc.vytvorAtribut("verze", VERZE));
			xmlDokument.append(XmlGenerator
					.vytvorOteviraciZnackuElementu(koren));

			// Hlavickovy element.
			xmlDokument.append(Protokol.vytvorHlavickovyElement(cisloTransrakce, informace));

			// Zaciname zde vlastni generovani protokolu, veskera predesla cast je jen
			// organizacni doplnkem.
			//
			XmlDokument.Element telo = xmlDoc.vytvorElement("Telo");
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(telo));
			// The prologue through the opening Telo tag is written and flushed before any batch is
			// processed.
			writer.write(xmlDokument.toString());
			writer.flush();	
			
			// Davky
			StringBuffer pomStringBuffer = new StringBuffer();
			ArrayList pole = vysledkyAnalyzyDavek.getSeznamDavek();
			for (int i=0;i < pole.size();i++)
			{
				// Each list entry must be a Davka; any other type raises ClassCastException, which
				// is not wrapped.
				Davka davka = (Davka)pole.get(i);

				XmlDokument.Element elementDavka = xmlDoc.vytvorElement("Davka");
				
				// prijata ?
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("prijata", 
						davka.isPrijata() ? "A" : "N")); 
				
				// These getters return String, as vytvorAtribut requires; a null value is written
				// as an empty attribute, for example icz="".
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("icz", 
						davka.getICZ() ));
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("obdobiMesic", 
						davka.getMesic()));
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("obdobiRok", 
						davka.getRok()));
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("cislo", 
						davka.getCislo() ));
				
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("druhPojisteni", 
						davka.getDruhPojisteni()));
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("charakter", 
						davka.getCharakter()));
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("typ", 
						davka.getTyp()));
				
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("pocetDokladuDeklarovanych", 
						davka.getPocetDokladuDeklarovanych())); 
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("pocetDokladuSpoctenych", 
						davka.getPocetDokladuSpoctenych())); 
				
				// Pole Celkova cena - castka a mena
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("celkovaCenaCastka", 
						davka.getCelkovaCena()));
				// mena je pevne dana
				elementDavka.pridejAtribut(xmlDoc.vytvorAtribut("celkovaCenaMena", 
						"Kč"));
				// The opening tag goes into the buffer before the errors, so the Chyba elements
				// nest inside this Davka.
				pomStringBuffer.append(XmlGenerator
						.vytvorOteviraciZnackuElementu(elementDavka));
				// chyby davky
				ArrayList pole2 = davka.getSeznamChyb();
				for (int i2 = 0; i2 < pole2.size(); i2++)
				{
					AsciiChybaAnalyzy_Davky chyba = (AsciiChybaAnalyzy_Davky) pole2
							.get(i2);

					element = xmlDoc.vytvorElement("Chyba");

					element.pridejAtribut(xmlDoc.vytvorAtribut("cislo", String
							.valueOf(chyba.getCislo())));
					element.pridejAtribut(xmlDoc.vytvorAtribut("popis", chyba
							.getText()));

					// The record number is written only when it is positive: 12 gives
					// vetaCislo="12", and 0 gives vetaCislo="".
					element.pridejAtribut(xmlDoc.vytvorAtribut("vetaCislo", 
							(chyba.getCisloVety()>0) ? String.valueOf(chyba.getCisloVety()) : null ));
					// A record type below the space character or equal to '-' is written as an
					// empty attribute; any other value is written as its text.
					element.pridejAtribut(xmlDoc.vytvorAtribut("vetaTyp", 
							(chyba.getTypVety()>=' '&&chyba.getTypVety()!='-') ? String.valueOf(chyba.getTypVety()) : null ));

					
					// Cislo a popis polozky; defaultne null
					String polozkaCislo = (chyba.getCisloPolozky()>0) ? 
							String.valueOf(chyba.getCisloPolozky()) : null;
					
					// The three item attributes are always added, in the same order. Without a
					// positive item number all three are empty: 0 gives polozkaCislo=""
					// polozkaNazev="" polozkaPozice="".
					element.pridejAtribut(xmlDoc.vytvorAtribut("polozkaCislo", 
							polozkaCislo ));
					if (polozkaCislo!=null) {
						element.pridejAtribut(xmlDoc.vytvorAtribut("polozkaNazev", 
								chyba.getNazevPolozky() )); 
						element.pridejAtribut(xmlDoc.vytvorAtribut("polozkaPozice", 
								String.valueOf(chyba.getZacatekPolozky()) ));
					} else {
						element.pridejAtribut(xmlDoc.vytvorAtribut("polozkaNazev", 
								null )); 
						element.pridejAtribut(xmlDoc.vytvorAtribut("polozkaPozice", 
								null ));
					}
					
					element.pridejAtribut(xmlDoc.vytvorAtribut("cisloDokladu",
							 chyba.getCisloDokladu() ));
					element.pridejAtribut(xmlDoc.vytvorAtribut("opisDat",
							chyba.getOpisDat()));
					
					// XmlGenerator escapes the values, so quotes or angle brackets in popis or
					// opisDat cannot break the tag.
					pomStringBuffer.append(XmlGenerator
							.vytvorElementBezObsahu(element));					
				} // for i2 chyby

				// Konec davky.
				pomStringBuffer.append(XmlGenerator
						.vytvorUzaviraciZnackuElementu(elementDavka));	
				
				// dokument se vypisuje po davkach
				writer.write(pomStringBuffer.toString());
				// Flushing after each batch keeps only one batch's text buffered.
				writer.flush();	
				// A fresh buffer stops earlier batches from being written again with the next one.
				pomStringBuffer = new StringBuffer();
			}		
			
			// Konec tela.
			pomStringBuffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(telo));
			// The root closes after Telo; the reverse order would give malformed XML.
			pomStringBuffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(koren));
			writer.write(pomStringBuffer.toString());
			writer.flush();			
		}
		catch(IOException e)
		{
			throw new SGKontrolVyjimka(e);
		}
		finally
		{
			try
			{
				// Closing the writer also closes vystup, so the caller cannot write to it
				// afterwards.
				if (writer!=null)
					writer.close();
				writer = null;
			}
			catch(IOException e)
			{
				throw new SGKontrolVyjimka(e);
			}
		}
	}
}
