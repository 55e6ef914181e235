/*
 * Turns an analysis result (an ICZ, a period, a count and a list of errors) into an ISO-8859-2 XML
 * protocol and streams it to the given output stream. Elements are built through XmlDokument and
 * rendered to text by XmlGenerator. The text is written in chunks: first the declaration, the
 * root, the header and the opening tags, then one empty Chyba element per error, then the closing
 * tags in reverse order. A StringBuffer holds each chunk until it is written and flushed, and then
 * it is replaced. The method closes the stream whenever one is given.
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
import java.util.Iterator;

public class AsciiProtokol_VraceneZP
{
    /**
     * Written as the verze attribute of the root element, next to the fixed typ value.
     */
    public static final String VERZE = "1.0";

    public AsciiProtokol_VraceneZP()
    {
    }

    /**
     * A null stream makes the call do nothing. Any other stream is closed by this method in the
     * finally block, so the caller cannot write to it afterwards. IOExceptions, including one
     * raised on close, come out wrapped in SGKontrolVyjimka.
     */
    public static void vytvor(VysledekAnalyzy_VraceneZP vysledek, int bezpecnostniKod, Informace informace,
                              OutputStream os)
    throws SGKontrolVyjimka
    {
        if (os == null)
            return;
        OutputStreamWriter writer = null;
        try
        {
            // The writer's charset must match the encoding named in the XML declaration below. If
            // it did not, a parser would misread non-ASCII characters in error texts or in copied
            // data.
            writer = new OutputStreamWriter(os, "ISO-8859-2");
            StringBuffer sb = new StringBuffer();
            XmlDokument xmlDokument = XmlDokument.getInstance();

            sb.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));

            XmlDokument.Element xmlElemProtokol = xmlDokument.vytvorElement("SGKontrolProtokol");

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("typ", "ASCII-VRACENEZP"));

            xmlElemProtokol.pridejAtribut(xmlDokument.vytvorAtribut("verze", VERZE));

            // Only the opening tag is emitted here. The matching closing tags are appended at the
            // end in reverse order (VraceneZP, Telo, SGKontrolProtokol) so the document stays well
            // formed.
            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemProtokol));

            // The header element built from the security code and the information object sits
            // directly inside the root, before Telo.
            sb.append(Protokol.vytvorHlavickovyElement(bezpecnostniKod, informace));

            XmlDokument.Element xmlElemTelo = xmlDokument.vytvorElement("Telo");

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemTelo));

            XmlDokument.Element xmlElemVraceneZP = xmlDokument.vytvorElement("VraceneZP");

            xmlElemVraceneZP.pridejAtribut(xmlDokument.vytvorAtribut("icz", vysledek.getICZ()));

            xmlElemVraceneZP.pridejAtribut(xmlDokument.vytvorAtribut("obdobi", vysledek.getObdobi()));

            // The count comes from the result itself, not from the size of the error list written
            // below.
            xmlElemVraceneZP.pridejAtribut(xmlDokument.vytvorAtribut("pocet", String.valueOf(vysledek.getPocetVracenychZP())));

            sb.append(XmlGenerator.vytvorOteviraciZnackuElementu(xmlElemVraceneZP));

            // First chunk: the declaration, the root, the header and the three opening tags,
            // written before any error is processed.
            writer.write(sb.toString());
            writer.flush();
            sb = new StringBuffer();

            Iterator iterator = vysledek.getSeznamChyb().iterator();
            while (iterator.hasNext())
            {
                // Every list element must be of this type. Any other type raises
                // ClassCastException, which is not caught here.
                AsciiChybaAnalyzy_VraceneZP chyba = (AsciiChybaAnalyzy_VraceneZP) iterator.next();

                XmlDokument.Element xmlElement = xmlDokument.vytvorElement("Chyba");

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("cislo", String.valueOf(chyba.getCislo())));

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("popis", chyba.getText()));

                // A record number of zero or less becomes null instead of a number. For example, 0
                // gives null and 12 gives "12".
                String pomText = chyba.getCisloVety() > 0 ? String.valueOf(chyba.getCisloVety()) : null;
                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("vetaCislo", pomText));

                pomText = chyba.getCisloPolozky() > 0 ? String.valueOf(chyba.getCisloPolozky()) : null;
                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaCislo", pomText));

                // Name and position follow the item number. They carry values only when the item
                // number is positive; otherwise both get null, even if the error has a name.
                if (pomText != null)
                {
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaNazev", chyba.getNazevPolozky()));
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaPozice", String.valueOf(chyba.getZacatekPolozky())));
                }
                else
                {
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaNazev", null));
                    xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("polozkaPozice", null));
                }

                xmlElement.pridejAtribut(xmlDokument.vytvorAtribut("opisDat", chyba.getOpisDat()));

                sb.append(XmlGenerator.vytvorElementBezObsahu(xmlElement));

                // Each error is written and flushed on its own before the buffer is replaced.
                // Memory therefore holds one error at a time, however long the list is.
                writer.write(sb.toString());
                writer.flush();
                sb = new StringBuffer();
            }

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemVraceneZP));

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemTelo));

            sb.append(XmlGenerator.vytvorUzaviraciZnackuElementu(xmlElemProtokol));

            // Last chunk: the three closing tags. With an empty error list, VraceneZP is opened
            // and closed with nothing in between.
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
                // os cannot be null here because of the early return. On the normal path every
                // chunk was flushed through the writer before this close.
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
