/*
 * Writes the result of an ASCII invoice analysis as an XML protocol to the given stream, encoded
 * in ISO-8859-2, and then closes the stream. After the root SGKontrolProtokol with typ
 * ASCII-FAKTURY and the shared header from Protokol, Telo holds one Faktura element with an icz
 * attribute. All Chyba elements sit directly inside Faktura. The prologue up to the opening
 * Faktura is written first, then each error separately, then the closing tags; any IOException
 * surfaces as SGKontrolVyjimka.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class AsciiProtokol_Faktury
{
	public static final String VERZE = "1.0";
	

	/**
	 * Vysledek analyzy ascii faktur vypise v XML protokolu logickou cestou shora dolu:
	 * <ol>
	 * <li>Hlavickova cast.</li>
	 * <li>Telo.</li>
	 * <li>Faktury.</li>
	 * <li>Chyby vycteny v tele vykazu.</li>
	 * </ol>
	 * 
	 * @param vysledkyAnalyzyFaktury
	 *            vysledek analyzy FAKTUR
	 * @param cisloTransrakce
	 *            cislo transakce
	 * @param informace
	 *            informace o klientovi
	 * @param vystup
	 *            OutputStream s protokolem
	 */
	public static void vytvor(
			VysledekAnalyzy_Faktury vysledkyAnalyzyFaktury,
			int cisloTransrakce, Informace informace, OutputStream vystup)
	
		throws SGKontrolVyjimka
	{
		// A null stream returns at once, with nothing written and no error raised.
		if (vystup == null) 
			return;
		
		OutputStreamWriter writer = null;
		XmlDokument.Element koren = null;
		try
		{
			// The charset matches the encoding named in the declaration; an unsupported name would
			// end as SGKontrolVyjimka.
			writer = new OutputStreamWriter(vystup, "ISO-8859-2");
			StringBuffer xmlDokument = new StringBuffer();
			XmlDokument.Element element;

			XmlDokument xmlDoc = XmlDokument.getInstance();

			// Inicializace.
			xmlDokument.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
			koren = xmlDoc.vytvorElement("SGKontrolProtokol");
			koren.pridejAtribut(xmlDoc.vytvorAtribut("typ", "ASCII-FAKTURY"));
			koren.pridejAtribut(xmlDoc.vytvorAtribut("verze", VERZE));
			xmlDokument.append(XmlGenerator
					.vytvorOteviraciZnackuElementu(koren));

			
			// Hlavickovy element.
			xmlDokument.append(Protokol.vytvorHlavickovyElement(
					cisloTransrakce, informace));

			
			// Zaciname zde vlastni generovani protokolu, veskera predesla cast je jen
			// organizacni doplnkem.
			//
			XmlDokument.Element telo = xmlDoc.vytvorElement("Telo");
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(telo));

			
			// Element faktury s identifikaci pracoviste.
			//
			XmlDokument.Element faktura = xmlDoc.vytvorElement("Faktura");
			// Only the workplace identifier is recorded; a null value becomes icz="".
			faktura.pridejAtribut(xmlDoc.vytvorAtribut("icz", vysledkyAnalyzyFaktury.getICZ()));
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(faktura));
			// Flushed before the loop, so the prologue is on the stream before the first error is
			// built.
			writer.write(xmlDokument.toString());
			writer.flush();	
			
			// Vypis chyb
			StringBuffer pomStringBuffer = new StringBuffer();
			ArrayList pole = vysledkyAnalyzyFaktury.getSeznamChyb();
			for (int i=0;i<pole.size();i++)
			{
				// Entries must be AsciiChybaAnalyzy_Faktury; any other type raises
				// ClassCastException, which is not wrapped.
				AsciiChybaAnalyzy_Faktury chyba = (AsciiChybaAnalyzy_Faktury)pole.get(i);

				element = xmlDoc.vytvorElement("Chyba");
	
				element.pridejAtribut(xmlDoc.vytvorAtribut("cislo",String.valueOf(chyba.getCislo())));
				element.pridejAtribut(xmlDoc.vytvorAtribut("popis",chyba.getText()));

				// Record number 7 gives vetaCislo="7"; zero or a negative number gives an empty
				// attribute.
				element.pridejAtribut(xmlDoc.vytvorAtribut("vetaCislo", 
						(chyba.getCisloVety()>0) ? String.valueOf(chyba.getCisloVety()) : null ));
				// A record type below the space character or equal to '-' is left empty.
				element.pridejAtribut(xmlDoc.vytvorAtribut("vetaTyp", 
						(chyba.getTypVety()>=' '&&chyba.getTypVety()!='-') ? String.valueOf(chyba.getTypVety()) : null ));

				// Cislo a popis polozky; defaultne null
				String polozkaCislo = (chyba.getCisloPolozky()>0) ? 
						String.valueOf(chyba.getCisloPolozky()) : null;
				
				// All three item attributes are always present. Without a positive item number,
				// the name and position are empty too, even if the error carries them.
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
				
				
				// Unlike the batch protocol, no cisloDokladu attribute is written here.
				element.pridejAtribut(xmlDoc.vytvorAtribut("opisDat",
						chyba.getOpisDat()));
				
				// Attribute values are escaped, so a quote in opisDat becomes &quot; and cannot
				// end the attribute early.
				pomStringBuffer.append(XmlGenerator.vytvorElementBezObsahu(element));
				
				// dokument se vypisuje po jednotlivych chybach
				writer.write(pomStringBuffer.toString());
				// Each error is written and flushed on its own, so only one error's text is
				// buffered.
				writer.flush();	
				// Resetting the buffer stops each error from being written again with the next.
				pomStringBuffer = new StringBuffer();
			}		

			// Konec faktury, tela a korene.
			pomStringBuffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(faktura));
			pomStringBuffer.append(XmlGenerator.vytvorUzaviraciZnackuElementu(telo));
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
				// Closing the writer also closes vystup.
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
