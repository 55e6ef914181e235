/*
 * Checks an ASCII invoice file, which may be packed in a ZIP, and writes its protocol. A
 * caller-supplied kodZP takes precedence over the one read from the file name, and it is not
 * compared with the name. After the analysis, any error marked 'E' sets the ending code used by
 * both the protocol and the returned result.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AsciiKontrola_Faktury
{
	
	public static VysledekKontroly provedKontroluAVytvoreniProtokolu(
			final InputStream is, final OutputStream protokolovyProud, 
			final Informace informace, String kodZP)
			throws SGKontrolVyjimka
	{
		VysledekAnalyzy_Faktury vysledekAnalyzy = null;
		String jmenoSouboru = informace.getJmenoVstupnihoSouboru();
		String jmenoSouboruUvnitrZipu = null;
		boolean fatalita = false;
		
		// The extension test ignores case. A ZIP is decompressed fully into memory before it is
		// analysed.
		if (jmenoSouboru.toUpperCase().endsWith(".ZIP"))
		{
			try
			{
				ByteArrayOutputStream aos = new ByteArrayOutputStream();
				jmenoSouboruUvnitrZipu = Zip.rozzipuj(is, aos);
				InputStream vstupniProud = new ByteArrayInputStream(aos.toByteArray());
				// When kodZP is null, the code comes from the name of the file inside the archive,
				// not from the archive name.
				vysledekAnalyzy = analyzujFaktury(vstupniProud, kodZP != null ? kodZP : 
					UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboruUvnitrZipu));
			}
			catch (IOException e)
			{
				// The IOException is kept as the cause of the wrapping exception.
				throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
			}
		}
		else
		{
			vysledekAnalyzy = analyzujFaktury(
					is, kodZP != null ? kodZP : 
						UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboru));
		}

		// The loop stops at the first error whose fatalita is 'E'. An empty list, or one with only
		// other fatalita values, leaves the code at 0. One 'E' anywhere gives 10.
		for (int i = 0; i < vysledekAnalyzy.getSeznamChyb().size(); i++)
		{
			if (vysledekAnalyzy.getSeznamChyb().get(i).getFatalita() == 'E')
			{
				fatalita = true;
				break;
			}
		}
		int koncovkaProtokolu = fatalita ? 10 : 0;
		AsciiProtokol_Faktury.vytvor(
				vysledekAnalyzy, koncovkaProtokolu, informace, protokolovyProud);
		VysledekKontroly vkontroly = new VysledekKontroly(koncovkaProtokolu, vysledekAnalyzy);
		return vkontroly;
	}
	
	private static VysledekAnalyzy_Faktury analyzujFaktury(final InputStream is, final String kodZP)
			throws SGKontrolVyjimka
	{
		// The buffer is shared between the stream reader and the analyzer. inicializuj gets the
		// fixed arguments 3, 1 and "FAK" rather than caller values, and the kodZP parameter is set
		// before start is called.
		Buffer buffer = new Buffer(50);
		AsciiVstup vstup = new AsciiVstup(buffer, is);
		AsciiAnalyzator analyzator = new AsciiAnalyzator(buffer);		
		analyzator.inicializuj(3, 1, "FAK");
		analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodZP);
		Monitor kontrolor = new Monitor(vstup, analyzator, 100);
		kontrolor.start();
		return (VysledekAnalyzy_Faktury)analyzator.getVysledekAnalyzy();
	}

}
