/*
 * Writes the result of an ASCII returned-ZP analysis to the given stream as an XML protocol
 * encoded in ISO-8859-2. Each element and attribute is built through XmlDokument and turned into
 * markup text by XmlGenerator. The text collects in a StringBuffer that is written and flushed in
 * chunks: first the declaration, root tag, header and opening tags, then one chunk per error, and
 * last the closing tags.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiChybaAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class AsciiProtokol_VraceneZP
{
  public static final String VERZE = "1.0";


  /**
   * Returns without writing anything when vystup is null. In every other case the caller's stream
   * is closed on return, whether or not the writing succeeded. An IOException from writing or
   * closing is rethrown wrapped in SGKontrolVyjimka, and so is an unsupported charset name.
   */
  public static void vytvor (VysledekAnalyzy_VraceneZP vysledek, int strana, Informace informace, OutputStream vystup) throws SGKontrolVyjimka
  {
    if (vystup == null)
      return;

    OutputStreamWriter zapisovac = null;
    try
    {
      // The charset given here has to match the one named in the XML declaration below, or readers
      // will decode the bytes with the wrong table.
      zapisovac = new OutputStreamWriter (vystup, "ISO-8859-2");
      StringBuffer radek = new StringBuffer();
      XmlDokument dok = XmlDokument.getInstance();
      
      // XMLDeklarace
      radek.append (XmlGenerator.vytvorXmlDeklaraci ("ISO-8859-2"));

      // zacatek elementu SGKontrolProtokol
      XmlDokument.Element elementProtokol = dok.vytvorElement ("SGKontrolProtokol");
      elementProtokol.pridejAtribut (dok.vytvorAtribut ("typ", "ASCII-VRACENEZP"));
      elementProtokol.pridejAtribut (dok.vytvorAtribut ("verze", VERZE));
      radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementProtokol));

      // hlavicka elementu SGKontrolProtokol
      radek.append (Protokol.vytvorHlavickovyElement (strana, informace));

      // telo elementu SGKontrolProtokol
      XmlDokument.Element elementTelo = dok.vytvorElement ("Telo");
      radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementTelo));

      XmlDokument.Element elementVraceneZP = dok.vytvorElement ("VraceneZP");
      elementVraceneZP.pridejAtribut (dok.vytvorAtribut ("icz", vysledek.getICZ ()));
      elementVraceneZP.pridejAtribut (dok.vytvorAtribut ("obdobi", vysledek.getObdobi ()));
      elementVraceneZP.pridejAtribut (dok.vytvorAtribut ("pocet", String.valueOf (vysledek.getPocetVracenychZP ())));
      radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementVraceneZP));

      zapisovac.write (radek.toString());
      zapisovac.flush();
      // Replacing the buffer after each write means only one chunk is held in memory, so a long
      // error list is streamed out rather than built up whole.
      radek = new StringBuffer();
      
      // seznam chyb analyzy elementu VraceneZP
      ArrayList chyby = vysledek.getSeznamChyb();
      for (int i = 0; i < chyby.size(); i++)
      {
        // Every list entry has to be an AsciiChybaAnalyzy_VraceneZP. Any other type throws a
        // ClassCastException, which is not wrapped, although the finally block still closes the
        // stream.
        AsciiChybaAnalyzy_VraceneZP chyba = (AsciiChybaAnalyzy_VraceneZP) chyby.get (i);
        XmlDokument.Element elementChyba = dok.vytvorElement ("Chyba");
        elementChyba.pridejAtribut (dok.vytvorAtribut ("cislo", String.valueOf (chyba.getCislo ())));
        elementChyba.pridejAtribut (dok.vytvorAtribut ("popis", chyba.getText ()));
        // A record number of zero or less is passed as null, so 0 gives null and 12 gives "12".
        // The item number on the next lines follows the same rule.
        String vetaCislo = (chyba.getCisloVety () > 0 ? String.valueOf (chyba.getCisloVety ()) : null);
        elementChyba.pridejAtribut (dok.vytvorAtribut ("vetaCislo", vetaCislo));
        String polozkaCislo = (chyba.getCisloPolozky () > 0 ? String.valueOf (chyba.getCisloPolozky ()) : null);
        elementChyba.pridejAtribut (dok.vytvorAtribut ("polozkaCislo", polozkaCislo));
        // Name and position are filled only when there is an item number. The else branch still
        // adds both attributes with null, so every Chyba element gets the same attribute sequence.
        if (polozkaCislo != null)
        {
          elementChyba.pridejAtribut (dok.vytvorAtribut ("polozkaNazev", chyba.getNazevPolozky ()));
          elementChyba.pridejAtribut (dok.vytvorAtribut ("polozkaPozice", String.valueOf(chyba.getZacatekPolozky ())));
        }
        else
        {
          elementChyba.pridejAtribut (dok.vytvorAtribut ("polozkaNazev", null));
          elementChyba.pridejAtribut (dok.vytvorAtribut ("polozkaPozice", null));
        }        
        elementChyba.pridejAtribut (dok.vytvorAtribut ("opisDat", chyba.getOpisDat ()));
        radek.append (XmlGenerator.vytvorElementBezObsahu (elementChyba));
        zapisovac.write (radek.toString());
        zapisovac.flush();
        radek = new StringBuffer();
      }
      // The closing tags are appended in the reverse order of the openings and written as one
      // final chunk.
      radek.append (XmlGenerator.vytvorUzaviraciZnackuElementu (elementVraceneZP));
      
      // uzavre element Telo
      radek.append (XmlGenerator.vytvorUzaviraciZnackuElementu (elementTelo));

      // uzavre elementu SGKontrolProtokol
      radek.append (XmlGenerator.vytvorUzaviraciZnackuElementu (elementProtokol));
      zapisovac.write (radek.toString());
      zapisovac.flush();
    }
    catch (IOException ex)
    {
      throw new SGKontrolVyjimka (ex);
    }
    finally
    {
      try
      {
        // The stream passed in is closed directly here. Because the writer was flushed after every
        // write, all the text written so far has already been handed to the stream.
        if (vystup != null)
          vystup.close();
      }
      catch (IOException ex)
      {
        throw new SGKontrolVyjimka (ex);
      }
    }
  }
}
