/*
 * Turns the analysis of a single invoice into an ISO-8859-2 XML protocol and streams it to the
 * given output stream. Inside the Faktura element, two sibling sections follow each other. Zadosti
 * lists the invoice's requests, and Chyby lists the errors taken from the analysis result.
 * Elements are built through XmlDokument and rendered by XmlGenerator. Text builds up in a
 * StringBuffer that is written and flushed after the opening section, after each error, and after
 * the closing tags. The writer is closed at the end, and that also closes the given stream.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlChybaAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

public class XmlProtokol_Faktury
{
    /**
     * Written as the verze attribute of the root element, next to the fixed typ value.
     */
    public static final String VERZE = "1.1";

    public XmlProtokol_Faktury()
    {
    }

    /**
     * A null stream returns at once. The result must hold an invoice, because its getFaktura value
     * is dereferenced without a check. IOExceptions, including one raised on close, are rethrown
     * as SGKontrolVyjimka.
     */
    public static void vytvor(VysledekAnalyzy_Faktury vysledek, int bezpecnostniKod, Informace informace,
                              OutputStream os)
    throws SGKontrolVyjimka
    {
        if (os == null)
            return;
        OutputStreamWriter writer = null;
        try
        {
            // The charset matches the encoding declared in the XML prolog, so non-ASCII text
            // decodes as declared.
            writer = new OutputStreamWriter(os, "ISO-8859-2");
            StringBuffer sb = new StringBuffer();
            XmlDokument xmlDokument = XmlDokument.getInstance();

            sb.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));

            XmlDokument.Element xmlElemProtokol = xmlDokument.vytvorElement("SGKontrolProtokol");

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("typ", "XML-FAKTURY"));

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("verze", VERZE));

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemProtokol));

            // The header element built from the security code and the information object goes
            // inside the root, before Telo.
            sb.append(Protokol.vytvorHlavickovyElement(bezpecnostniKod, informace));

            XmlDokument.Element xmlElemTelo = xmlDokument.vytvorElement("Telo");

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemTelo));

            // The invoice supplies icz and the request list. The error list, however, comes from
            // the result itself.
            Faktura faktura = vysledek.getFaktura();
            XmlDokument.Element xmlElemFaktura = xmlDokument.vytvorElement("Faktura");

            xmlElemFaktura.pridejAtribut(xmlDokument.vytvorAtribut("icz", faktura.getICZ()));

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemFaktura));

            // First chunk: the prolog, the root, the header, Telo and the Faktura opening tag.
            writer.write(sb.toString());
            writer.flush();
            sb = new StringBuffer();

            XmlDokument.Element xmlElemZadosti = xmlDokument.vytvorElement("Zadosti");

            // Requests are appended without flushing. They go out together with the first error,
            // or with the closing tags if there are no errors.
            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemZadosti));

            Iterator iterator = faktura.getSeznamZadosti().iterator();
            while (iterator.hasNext())
            {
                // List elements must be Faktura.Zadost. Any other type raises ClassCastException,
                // which is not caught here.
                Faktura.Zadost zadost = (Faktura.Zadost) iterator.next();

                XmlDokument.Element xmlElement = xmlDokument.vytvorElement("Zadost");

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("typZadosti", zadost.getTypZadosti()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("obdobiRok", zadost.getObdobiRok()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("obdobiMesic", zadost.getObdobiMesic()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("cisloFaktury", zadost.getCisloFaktury()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("druhPojisteni", zadost.getDruhPojisteni()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("typFaktury", zadost.getTypFaktury()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("castka", zadost.getCastka()));

                // A constant currency literal. Its Unicode escape encodes a letter that ISO-8859-2
                // can represent.
                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("mena", "K\u010d"));

                sb.append(XmlGenerator.vytvorElementBezObsahu(xmlElement));
            }

            // Zadosti is closed before Chyby opens, which makes the two sections siblings inside
            // Faktura.
            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemZadosti));

            XmlDokument.Element xmlElemChyby = xmlDokument.vytvorElement("Chyby");

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemChyby));

            // The same raw Iterator variable is reused for the second list. Elements there must be
            // XmlChybaAnalyzy_Faktury.
            iterator = vysledek.getSeznamChyb().iterator();
            while (iterator.hasNext())
            {
                XmlChybaAnalyzy_Faktury chyba = (XmlChybaAnalyzy_Faktury) iterator.next();

                XmlDokument.Element xmlElement = xmlDokument.vytvorElement("Chyba");

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("cislo", String.valueOf(chyba.getCislo())));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("popis", chyba.getText()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("element", chyba.getNazevElementu()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("atribut", chyba.getNazevAtributu()));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("opisDat", chyba.getOpisDat()));

                sb.append(XmlGenerator.vytvorElementBezObsahu(xmlElement));

                // The first pass through this write also carries the buffered requests and the
                // Chyby opening tag. Later passes carry one error each.
                writer.write(sb.toString());
                writer.flush();
                sb = new StringBuffer();
            }

            // Chyby, Faktura, Telo and the root are closed in reverse order of opening. With no
            // errors, Chyby is empty.
            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemChyby));

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemFaktura));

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
                // writer is null only when its construction failed, and then nothing is closed.
                // Otherwise closing the writer flushes it and closes os too.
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
