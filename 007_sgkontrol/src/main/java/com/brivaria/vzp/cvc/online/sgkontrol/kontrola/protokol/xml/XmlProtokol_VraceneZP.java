/*
 * Writes the result of an XML returned-ZP analysis to the given stream as an XML protocol encoded
 * in ISO-8859-2. The root is marked with type XML-VRACENEZP, and its body holds one VraceneZP
 * element carrying ICZ, period and count, with one Chyba child per analysis error. Markup produced
 * by XmlGenerator from XmlDokument elements is buffered, then written and flushed in chunks: the
 * prologue, each error, and the closing tags.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlChybaAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class XmlProtokol_VraceneZP
{
  public static final String VERZE = "1.0";

  
  /**
   * A null vystup means no protocol is produced. Otherwise the writer is closed on return, which
   * closes vystup as well, and any IOException surfaces as SGKontrolVyjimka.
   */
  public static void vytvor (VysledekAnalyzy_VraceneZP vysledek, int strana, Informace informace, OutputStream vystup) throws SGKontrolVyjimka
  {
    if (vystup == null)
      return;

    OutputStreamWriter zapisovac = null;
    try
    {
      // Has to agree with the charset named in the declaration, or the declared and actual
      // encodings differ.
      zapisovac = new OutputStreamWriter (vystup, "ISO-8859-2");
      StringBuffer radek = new StringBuffer();
      XmlDokument dok = XmlDokument.getInstance();
      
      // XMLDeklarace
      radek.append (XmlGenerator.vytvorXmlDeklaraci ("ISO-8859-2"));

      // zacatek elementu SGKontrolProtokol
      XmlDokument.Element elementProtokol = dok.vytvorElement ("SGKontrolProtokol");
      elementProtokol.pridejAtribut (dok.vytvorAtribut ("typ", "XML-VRACENEZP"));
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
      // The count is written as decimal text, so for example 3 gives pocet="3".
      elementVraceneZP.pridejAtribut (dok.vytvorAtribut ("pocet", String.valueOf (vysledek.getPocetVracenychZP ())));
      radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementVraceneZP));

      zapisovac.write (radek.toString());
      zapisovac.flush();
      // From here on the buffer holds at most one error at a time.
      radek = new StringBuffer();
      
      // seznam chyb analyzy elementu VraceneZP
      ArrayList chyby = vysledek.getSeznamChyb();
      for (int i = 0; i < chyby.size(); i++)
      {
        // A list entry that is not an XmlChybaAnalyzy_VraceneZP causes an unwrapped
        // ClassCastException. The writer is still closed by the finally block.
        XmlChybaAnalyzy_VraceneZP chyba = (XmlChybaAnalyzy_VraceneZP) chyby.get (i);
        XmlDokument.Element elementChyba = dok.vytvorElement ("Chyba");
        elementChyba.pridejAtribut (dok.vytvorAtribut ("cislo", String.valueOf (chyba.getCislo ())));
        elementChyba.pridejAtribut (dok.vytvorAtribut ("popis", chyba.getText ()));
        elementChyba.pridejAtribut (dok.vytvorAtribut ("element", chyba.getNazevElementu ()));
        elementChyba.pridejAtribut (dok.vytvorAtribut ("atribut", chyba.getNazevAtributu ()));
        elementChyba.pridejAtribut (dok.vytvorAtribut ("opisDat", chyba.getOpisDat ()));
        radek.append (XmlGenerator.vytvorElementBezObsahu (elementChyba));
        // Writing each error as it is built keeps memory use flat for long error lists.
        zapisovac.write (radek.toString());
        zapisovac.flush();
        radek = new StringBuffer();
      }
      // With an empty error list, VraceneZP is opened and then closed immediately.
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
        // Closing the writer flushes anything left and closes the underlying stream.
        if (zapisovac != null)
          zapisovac.close();
      }
      catch (IOException ex)
      {
        throw new SGKontrolVyjimka (ex);
      }
    }
  }
}
