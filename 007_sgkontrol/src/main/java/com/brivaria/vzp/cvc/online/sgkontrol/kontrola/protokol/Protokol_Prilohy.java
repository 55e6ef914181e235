package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.ChybaAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Prilohy;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

/**
 * ProtokolPrilohy je generator XML protokolu z vysledku rozboru komprimovaneho souboru
 * obsahujiciho prilohy vykazu. V XML protokolu je jeden XML element <Priloha> pro
 * komprimovany soubor, ve kterem jsou vypsany soubory uvnitr prilohy a nalezene chyby.
 */
public class Protokol_Prilohy
{
	/** Verze protokolu. */
	public static final String VERZE = "1.0";
	
	/**
	 * Zformatuje vysledek analyzy souboru s prilohami jako XML protokol a zapise ho
	 * do zadaneho OutputStreamu, ktery po zapisu uzavre.
	 * @param vysledkyAnalyzyPrilohy vysledek analyzy priloh
	 * @param cisloTransrakce cislo transakce
	 * @param informace informace o klientovi
	 * @param vystup OutputStream s protokolem
	 */
	public static void vytvor(VysledekAnalyzy_Prilohy vysledkyAnalyzyPrilohy,
									  		int cisloTransrakce,
									  		Informace informace,
									  		OutputStream vystup)
									  		
		throws SGKontrolVyjimka
	{
		// A null stream is not an error. The method returns at once and writes nothing.
		if (vystup==null)
			return;
		
		OutputStreamWriter writer = null;
		XmlDokument.Element koren = null;
		try
		{
			// The writer's encoding and the name passed to the XML declaration below must stay the
			// same, or the declaration will not match the bytes. OutputStreamWriter replaces
			// characters it cannot encode in ISO-8859-2 rather than throwing.
			writer = new OutputStreamWriter(vystup,"ISO-8859-2");
			// The whole document is built in memory and written in one call at the end. If
			// generation fails part way, nothing has reached the stream.
			StringBuffer xmlDokument = new StringBuffer();
			XmlDokument.Element element;
			
			XmlDokument xmlDoc = XmlDokument.getInstance();
			
			// Inicializace.
			xmlDokument.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
			koren = xmlDoc.vytvorElement("SGKontrolProtokol");
			koren.pridejAtribut(xmlDoc.vytvorAtribut("typ","PRILOHY"));
			koren.pridejAtribut(xmlDoc.vytvorAtribut("verze",VERZE));
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(koren)); 
			
			// Hlavickovy element.
			xmlDokument.append(Protokol.vytvorHlavickovyElement(cisloTransrakce,informace));
			
			// Zaciname zde vlastni generovani protokolu, veskera predesla cast je jen
			// organizacni doplnkem.
			//
			XmlDokument.Element telo = xmlDoc.vytvorElement("Telo");
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(telo));

			// Element obsahujici identifikaci pracoviste, obdobi a sparovaneho dokladu.
			//
			XmlDokument.Element priloha = xmlDoc.vytvorElement("Priloha");
			// A null value from these getters still produces the attribute, written with an empty
			// value, because the generator writes ="" for null.
			priloha.pridejAtribut(xmlDoc.vytvorAtribut("icz",vysledkyAnalyzyPrilohy.getICZ()));
			priloha.pridejAtribut(xmlDoc.vytvorAtribut("obdobi",vysledkyAnalyzyPrilohy.getObdobi()));
			priloha.pridejAtribut(xmlDoc.vytvorAtribut("sparovanyDoklad",vysledkyAnalyzyPrilohy.getSparovanyDoklad()));
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(priloha));
			XmlDokument.Element soubory = xmlDoc.vytvorElement("Soubory");
			xmlDokument.append(XmlGenerator.vytvorOteviraciZnackuElementu(soubory));

			// soubory uvnitr komprimovaneho archivu s prilohami jen vypiseme
			ArrayList seznamSouboruUvnitrPrilohy = vysledkyAnalyzyPrilohy.getSeznamSouboruUvnitrPrilohy();
			// An empty file list still produces an empty <Soubory></Soubory> pair.
			for (int i=0;i<seznamSouboruUvnitrPrilohy.size();i++)
			{
				String nazevSouboru = (String)seznamSouboruUvnitrPrilohy.get(i);
				element = xmlDoc.vytvorElement("Soubor");
				element.pridejAtribut(xmlDoc.vytvorAtribut("nazev",nazevSouboru));
				xmlDokument.append(XmlGenerator.vytvorElementBezObsahu(element));
			}
			xmlDokument.append(XmlGenerator.vytvorUzaviraciZnackuElementu(soubory));

			// Errors go straight into <Priloha> after </Soubory>. They have no wrapper element of
			// their own.
			ArrayList pole = vysledkyAnalyzyPrilohy.getSeznamChyb();
			for (int i=0;i<pole.size();i++)
			{
				ChybaAnalyzy_Prilohy chyba = (ChybaAnalyzy_Prilohy)pole.get(i);
	
				element = xmlDoc.vytvorElement("Chyba");
				element.pridejAtribut(xmlDoc.vytvorAtribut("cislo",String.valueOf(chyba.getCislo())));
				element.pridejAtribut(xmlDoc.vytvorAtribut("popis",chyba.getText()));
				// Poradi souboru uvnitr komprimovaneho souboru s prilohami a jeho nazev.
				element.pridejAtribut(xmlDoc.vytvorAtribut("poradi",String.valueOf(chyba.getPoradiUvnitrKomprimovanehoSouboru())));
				element.pridejAtribut(xmlDoc.vytvorAtribut("nazevObjektu",chyba.getNazevObjektuUvnitrKomprimovanehoSouboru()));
				xmlDokument.append(XmlGenerator.vytvorElementBezObsahu(element));
			}
			
			// Konec prilohy, tela a korene.
			xmlDokument.append(XmlGenerator.vytvorUzaviraciZnackuElementu(priloha));
			xmlDokument.append(XmlGenerator.vytvorUzaviraciZnackuElementu(telo));
			xmlDokument.append(XmlGenerator.vytvorUzaviraciZnackuElementu(koren));
			writer.write(xmlDokument.toString());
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
				// Closing the writer also closes the caller's stream. This happens on both success
				// and failure, so the caller cannot write to the stream afterwards.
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
