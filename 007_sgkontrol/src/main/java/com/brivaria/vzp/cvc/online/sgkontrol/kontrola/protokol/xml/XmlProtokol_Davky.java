/*
 * Writes the result of an XML batch analysis to the given stream as an XML protocol encoded in
 * ISO-8859-2. Elements and attributes are built with XmlDokument and rendered to text by
 * XmlGenerator into a StringBuffer, which is written and flushed in chunks. The first chunk holds
 * the declaration, root tag, header and opening Telo tag. After that comes one chunk per batch,
 * holding a Davka element that wraps all of that batch's Chyba elements, and finally the closing
 * tags.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlChybaAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class XmlProtokol_Davky
{
  public static final String VERZE = "1.0";


  /**
   * Returns without output when vystup is null. In every other case the writer is closed on exit,
   * and closing an OutputStreamWriter also closes the stream beneath it. An IOException from
   * writing, from closing or from an unknown charset name reaches the caller as SGKontrolVyjimka.
   */
  public static void vytvor (VysledekAnalyzy_Davky vysledek, int strana, Informace informace, OutputStream vystup) throws SGKontrolVyjimka
  {    
    if (vystup == null)
      return;

    OutputStreamWriter zapisovac = null;
    try
    {
      // This charset must stay the same as the one named in the XML declaration, because the
      // declaration tells readers how to decode the bytes.
      zapisovac = new OutputStreamWriter (vystup, "ISO-8859-2");
      StringBuffer radek = new StringBuffer();
      XmlDokument dok = XmlDokument.getInstance();
      
      // XMLDeklarace
      radek.append (XmlGenerator.vytvorXmlDeklaraci ("ISO-8859-2"));

      // zacatek elementu SGKontrolProtokol
      XmlDokument.Element elementProtokol = dok.vytvorElement ("SGKontrolProtokol");
      elementProtokol.pridejAtribut (dok.vytvorAtribut ("typ", "XML-DAVKY"));
      elementProtokol.pridejAtribut (dok.vytvorAtribut ("verze", VERZE));
      radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementProtokol));

      // hlavicka elementu SGKontrolProtokol
      radek.append (Protokol.vytvorHlavickovyElement (strana, informace));

      // telo elementu SGKontrolProtokol
      XmlDokument.Element elementTelo = dok.vytvorElement ("Telo");
      radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementTelo));
      
      // The opening part goes to the stream before any batch is processed, and the buffer then
      // starts empty for the first batch.
      zapisovac.write (radek.toString());
      zapisovac.flush();
      radek = new StringBuffer();

      // seznam davek z analyzy element Davky
      ArrayList davky = vysledek.getSeznamDavek();
      // When the batch list is empty, Telo is opened and then closed straight away with no Davka
      // children.
      for (int i = 0; i < davky.size(); i++)
      {
        // Entries are cast to Davka without a check. An entry of another type ends the method with
        // a ClassCastException that is not wrapped.
        Davka davka = (Davka) davky.get (i);
        
        XmlDokument.Element elementDavka = dok.vytvorElement ("Davka");
        // The boolean acceptance flag becomes "A" when the batch was accepted and "N" when it was
        // not.
        elementDavka.pridejAtribut (dok.vytvorAtribut ("prijata", (davka.isPrijata () ? "A" : "N")));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("icz", davka.getICZ ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("obdobiMesic", davka.getMesic ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("obdobiRok", davka.getRok ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("cislo", davka.getCislo ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("druhPojisteni", davka.getDruhPojisteni ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("charakter", davka.getCharakter ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("typ", davka.getTyp ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("pocetDokladuDeklarovanych", davka.getPocetDokladuDeklarovanych ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("pocetDokladuSpoctenych", davka.getPocetDokladuSpoctenych ()));
        elementDavka.pridejAtribut (dok.vytvorAtribut ("celkovaCenaCastka", davka.getCelkovaCena ()));
        // The currency is a fixed value, not read from the batch. The escaped character is
        // representable in ISO-8859-2, so the writer encodes it as a single byte.
        elementDavka.pridejAtribut (dok.vytvorAtribut ("celkovaCenaMena", "K\u010d"));
        radek.append (XmlGenerator.vytvorOteviraciZnackuElementu (elementDavka));
        
        // seznam chyb analyzy davky
        ArrayList chybyDavka = davka.getSeznamChyb();
        // The errors of one batch are appended to the same buffer as its opening tag, so a batch
        // and all of its errors reach the stream in a single write.
        for (int j = 0; j < chybyDavka.size(); j++)
        {
          XmlChybaAnalyzy_Davky chybaD = (XmlChybaAnalyzy_Davky) chybyDavka.get (j);
          
          XmlDokument.Element elementChybaD = dok.vytvorElement ("Chyba");
          elementChybaD.pridejAtribut (dok.vytvorAtribut ("cislo", String.valueOf (chybaD.getCislo ())));
          elementChybaD.pridejAtribut (dok.vytvorAtribut ("popis", chybaD.getText ()));
          elementChybaD.pridejAtribut (dok.vytvorAtribut ("element", chybaD.getNazevElementu ()));
          elementChybaD.pridejAtribut (dok.vytvorAtribut ("atribut", chybaD.getNazevAtributu ()));
          elementChybaD.pridejAtribut (dok.vytvorAtribut ("cisloDokladu", chybaD.getCisloDokladu ()));
          elementChybaD.pridejAtribut (dok.vytvorAtribut ("opisDat", chybaD.getOpisDat ()));
          radek.append (XmlGenerator.vytvorElementBezObsahu (elementChybaD));
        }
        // The Davka element must be closed before the buffer is written, so each chunk is a
        // complete, well-formed batch element.
        radek.append (XmlGenerator.vytvorUzaviraciZnackuElementu (elementDavka));
        
        zapisovac.write (radek.toString());
        zapisovac.flush();
        radek = new StringBuffer();
      }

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
