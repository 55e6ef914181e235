/*
 * Turns a list of analysed batches into an ISO-8859-2 XML protocol and streams it to the given
 * output stream. Each batch becomes a Davka element whose attributes describe it, with one empty
 * Chyba element nested inside for each of its own errors. Elements are built through XmlDokument
 * and rendered by XmlGenerator. Text builds up in a StringBuffer and is written and flushed once
 * for the prolog and header, once per batch, and once for the closing tags. The writer is closed
 * at the end, and closing it also closes the given stream.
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
import java.util.Iterator;

public class XmlProtokol_Davky
{
    /**
     * Written as the verze attribute of the root element, next to the fixed typ value.
     */
    public static final String VERZE = "1.0";

    public XmlProtokol_Davky()
    {
    }

    /**
     * A null stream makes this a no-op. Any other stream ends up closed through the writer in the
     * finally block. IOExceptions, including one raised on close, are rethrown wrapped in
     * SGKontrolVyjimka.
     */
    public static void vytvor(VysledekAnalyzy_Davky vysledek, int bezpecnostniKod, Informace informace,
                              OutputStream os)
    throws SGKontrolVyjimka
    {
        if (os == null)
            return;
        OutputStreamWriter writer = null;
        try
        {
            // The charset must match the one named in the XML declaration below, or a parser would
            // decode the bytes differently from how they were written.
            writer = new OutputStreamWriter(os, "ISO-8859-2");
            StringBuffer sb = new StringBuffer();
            XmlDokument xmlDokument = XmlDokument.getInstance();

            sb.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));

            XmlDokument.Element xmlElemProtokol = xmlDokument.vytvorElement("SGKontrolProtokol");

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("typ", "XML-DAVKY"));

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("verze", VERZE));

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemProtokol));

            // The header element built from the security code and the information object is placed
            // inside the root, ahead of Telo.
            sb.append(Protokol.vytvorHlavickovyElement(bezpecnostniKod, informace));

            XmlDokument.Element xmlElemTelo = xmlDokument.vytvorElement("Telo");

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemTelo));

            // First chunk: the prolog, the root, the header and the Telo opening tag. Unlike the
            // per-batch output, there is no summary element wrapping the batches.
            writer.write(sb.toString());
            writer.flush();
            sb = new StringBuffer();

            Iterator i = vysledek.getSeznamDavek().iterator();
            while (i.hasNext())
            {
                // List elements must be Davka. Any other type raises ClassCastException, which is
                // not caught here.
                Davka davka = (Davka) i.next();

                XmlDokument.Element xmlElemDavka = xmlDokument.vytvorElement("Davka");

                // The accepted flag is written as a letter: true gives "A" and false gives "N".
                String pomText = davka.isPrijata() ? "A" : "N";
                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("prijata", pomText));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("icz", davka.getICZ()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("obdobiMesic", davka.getMesic()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("obdobiRok", davka.getRok()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("cislo", davka.getCislo()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("druhPojisteni", davka.getDruhPojisteni()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("charakter", davka.getCharakter()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("typ", davka.getTyp()));

                // The declared and counted document counts are both written as the batch returns
                // them. No comparison is made here.
                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("pocetDokladuDeklarovanych", davka.getPocetDokladuDeklarovanych()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("pocetDokladuSpoctenych", davka.getPocetDokladuSpoctenych()));

                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("celkovaCenaCastka", davka.getCelkovaCena()));

                // The currency is a constant literal; its Unicode escape keeps the source ASCII,
                // and ISO-8859-2 can encode the character.
                xmlElemDavka.pridejAtribut(xmlDokument.vytvorAtribut("celkovaCenaMena", "K\u010d"));

                // The batch's opening tag stays in the buffer. Its errors are nested after it and
                // its closing tag follows, so the whole batch goes out as one chunk.
                sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemDavka));

                Iterator i1 = davka.getSeznamChyb().iterator();
                while (i1.hasNext())
                {
                    // Errors are taken from the batch, not from the overall result. Elements must
                    // be of this type, or ClassCastException is raised.
                    XmlChybaAnalyzy_Davky chyba = (XmlChybaAnalyzy_Davky) i1.next();

                    XmlDokument.Element xmlElement = xmlDokument.vytvorElement("Chyba");

                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("cislo", String.valueOf(chyba.getCislo())));

                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("popis", chyba.getText()));

                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("element", chyba.getNazevElementu()));

                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("atribut", chyba.getNazevAtributu()));

                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("cisloDokladu", chyba.getCisloDokladu()));

                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("opisDat", chyba.getOpisDat()));

                    sb.append(XmlGenerator.vytvorElementBezObsahu(xmlElement));
                }

                // For a batch with no errors, the closing tag follows the opening tag directly,
                // leaving Davka empty.
                sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemDavka));

                // The flush happens per batch, not per error, so memory holds one batch with all
                // of its errors at a time.
                writer.write(sb.toString());
                writer.flush();
                sb = new StringBuffer();
            }

            // Telo and the root are closed in reverse order of opening. With an empty batch list,
            // Telo is empty.
            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemTelo));

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemProtokol));

            writer.write(sb.toString());
            writer.flush();
        }
        catch (IOException e)
        {
            throw new SGKontrolVyjimka(e);
        }
        finally
        {
            try
            {
                // writer is null only when its construction failed, and then nothing is closed
                // here. Otherwise closing the writer flushes it and closes os as well.
                if (writer != null)
                    writer.close();
            }
            catch (IOException e)
            {
                throw new SGKontrolVyjimka(e);
            }
        }
    }
}
