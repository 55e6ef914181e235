/*
 * Turns an analysis result (a document count and a list of errors) into an ISO-8859-2 XML protocol
 * and streams it to the given output stream. Elements are built through XmlDokument and rendered
 * by XmlGenerator. The output is written in chunks: first the declaration, the root, the header
 * and the opening tags, then one empty Chyba element per error, then the closing tags in reverse
 * order. Each chunk sits in a StringBuffer until it is written and flushed, and then the buffer is
 * replaced. The given stream is closed at the end.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv.CsvChybaAnalyzy_InterniDoklady;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_InterniDoklady;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

public class CsvProtokol_InterniDoklady
{
    /**
     * Written as the verze attribute of the root element, next to the fixed typ value.
     */
    public static final String VERZE = "1.0";

    public CsvProtokol_InterniDoklady()
    {
    }

    /**
     * A null stream returns at once without output. Any other stream is closed in the finally
     * block, so the caller cannot reuse it. IOExceptions, including one raised on close, are
     * rethrown as SGKontrolVyjimka.
     */
    public static void vytvor(VysledekAnalyzy_InterniDoklady vysledek, int bezpecnostniKod, Informace informace,
                              OutputStream os)
    throws SGKontrolVyjimka
    {
        if (os == null)
            return;
        OutputStreamWriter writer = null;
        try
        {
            // The charset matches the encoding declared in the XML prolog, so the bytes decode the
            // way the declaration says.
            writer = new OutputStreamWriter(os, "ISO-8859-2");
            StringBuffer sb = new StringBuffer();
            XmlDokument xmlDokument = XmlDokument.getInstance();

            sb.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));

            XmlDokument.Element xmlElemProtokol = xmlDokument.vytvorElement("SGKontrolProtokol");

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("typ", "CSV-INTERNIDOKLADY"));

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("verze", VERZE));

            // Opening tags are emitted here; the matching closing tags are appended at the end in
            // reverse order.
            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemProtokol));

            // The header element built from the security code and the information object goes
            // directly inside the root, before Telo.
            sb.append(Protokol.vytvorHlavickovyElement(bezpecnostniKod, informace));

            XmlDokument.Element xmlElemTelo = xmlDokument.vytvorElement("Telo");

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemTelo));

            XmlDokument.Element xmlElemDoklady = xmlDokument.vytvorElement("InterniDoklady");

            // The document count comes from the result, not from the number of errors listed
            // below.
            xmlElemDoklady.pridejAtribut(xmlDokument.vytvorAtribut("pocetDokladu", String.valueOf(vysledek.getPocetDokladu())));

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemDoklady));

            // First chunk, written before any error is looked at.
            writer.write(sb.toString());
            writer.flush();
            sb = new StringBuffer();

            Iterator iterator = vysledek.getSeznamChyb().iterator();
            while (iterator.hasNext())
            {
                // List elements must be of this type. Any other type raises ClassCastException,
                // which is not caught here.
                CsvChybaAnalyzy_InterniDoklady chyba = (CsvChybaAnalyzy_InterniDoklady) iterator.next();

                XmlDokument.Element xmlElement = xmlDokument.vytvorElement("Chyba");

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("cislo", String.valueOf(chyba.getCislo())));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("popis", chyba.getText()));

                // A line number of zero or less becomes null. For example, 0 gives null and 7
                // gives "7".
                String pomText = chyba.getCisloRadku() > 0 ? String.valueOf(chyba.getCisloRadku()) : null;
                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("radekCislo", pomText));

                pomText = chyba.getCisloPolozky() > 0 ? String.valueOf(chyba.getCisloPolozky()) : null;
                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaCislo", pomText));

                // Item name and icz are filled only when the item number is positive; otherwise
                // both get null, whatever the error holds.
                if (pomText != null)
                {
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaNazev", chyba.getNazevPolozky()));
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("icz", String.valueOf(chyba.getIcz())));
                }
                else
                {
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaNazev", null));
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("icz", null));
                }

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("opisDat", chyba.getOpisDat()));

                sb.append(XmlGenerator.vytvorElementBezObsahu(xmlElement));

                // Writing and flushing after every error keeps only one error's text in memory at
                // a time.
                writer.write(sb.toString());
                writer.flush();
                sb = new StringBuffer();
            }

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemDoklady));

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemTelo));

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemProtokol));

            // Closing tags for InterniDoklady, Telo and the root. With no errors, InterniDoklady
            // is empty.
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
                // Always true here because of the early return. Every chunk was flushed through
                // the writer before this point on the normal path.
                if (os != null)
                    os.close();
            }
            catch (IOException e)
            {
                throw new SGKontrolVyjimka(e);
            }
        }
    }
}
