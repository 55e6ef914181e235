/*
 * Writes the machine-readable XML protocol for a returned medical devices analysis result to a
 * caller's output stream, encoded as ISO-8859-2. The single static method builds each element
 * through XmlDokument and turns it into tag text with XmlGenerator. It fills a StringBuffer and
 * writes it to the writer in stages: the opening tags with the header, then one Chyba element per
 * analysis error, then the closing tags. The Element objects for the open tags are kept so their
 * closing tags can be produced at the end. The writer is closed in finally, which also closes the
 * caller's stream.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlChybaAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlGenerator;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

/** Vytvari protokol o zpracovani dokladu Vracene zdravotnicke prostredky ve strojove citelnem formatu XML. */
public class XmlProtokol_VraceneZP
{
    /** Verze schematu XML protokolu otestovanych dokumentu. */
    public static final String VERZE = "1.0";
    
    /** Vytvori protokol o zpracovani dokladu ve strojove citelnem formatu XML.
     * @param zdrojProtokolu zdroj dat pro vytvoreni protokolu
     * @param casStrukturovanehoVypisu cas vytvoreni strukturovaneho vypisu
     * @param informace reprezentuje informace k vygenerovanemu protokolu v hlavicce protokolu ve strojove citelnem formatu XML
     * @param vystupniProud proud, do ktereho se protokol vypise
     * @throws SGKontrolVyjimka pri chybe */
    public static void vytvor(VysledekAnalyzy_VraceneZP zdrojProtokolu, int casStrukturovanehoVypisu, Informace informace, OutputStream vystupniProud) throws SGKontrolVyjimka
    {
        // A null stream makes the call do nothing: no protocol is written and no exception is
        // thrown.
        if (vystupniProud == null) return;
        
        OutputStreamWriter stream = null;
        try
        {
            // This encoding must stay equal to the one passed to the XML declaration below, or the
            // bytes will not match the declared encoding. An unsupported encoding name raises an
            // IOException, which is rethrown as SGKontrolVyjimka.
            stream = new OutputStreamWriter(vystupniProud, "ISO-8859-2");
            
            StringBuffer bufferVypisu = new StringBuffer();
            XmlDokument instanceXmlDokumentu = XmlDokument.getInstance();
            
            // XML deklarace
            bufferVypisu.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
            
            // hlavni element
            Element eKorenovyElementProtokolu = instanceXmlDokumentu.vytvorElement("SGKontrolProtokol");
            eKorenovyElementProtokolu.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("typ", "XML-VRACENEZP"));
            eKorenovyElementProtokolu.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("verze", XmlProtokol_VraceneZP.VERZE));
            bufferVypisu.append(XmlGenerator.vytvorOteviraciZnackuElementu(eKorenovyElementProtokolu));
            
            // element Hlavicka
            bufferVypisu.append(Protokol.vytvorHlavickovyElement(casStrukturovanehoVypisu, informace));
            
            // element Telo
            Element eTelo = instanceXmlDokumentu.vytvorElement("Telo");
            bufferVypisu.append(XmlGenerator.vytvorOteviraciZnackuElementu(eTelo));
            
            // element VraceneZP
            Element eVraceneZP = instanceXmlDokumentu.vytvorElement("VraceneZP");
            eVraceneZP.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("icz", zdrojProtokolu.getICZ()));
            eVraceneZP.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("obdobi", zdrojProtokolu.getObdobi()));
            // The count comes from the result object, not from the number of Chyba elements
            // written below, so the two can differ.
            eVraceneZP.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("pocet", String.valueOf(zdrojProtokolu.getPocetVracenychZP())));
            bufferVypisu.append(XmlGenerator.vytvorOteviraciZnackuElementu(eVraceneZP));
            
            // zapis otviracich casti elementu
            stream.write(bufferVypisu.toString());
            stream.flush();
            // The buffer is replaced after each write so no text is written twice.
            bufferVypisu = new StringBuffer();
            
            // textove chyby
            Iterator<ChybaAnalyzy> durhChyb = zdrojProtokolu.getSeznamChyb().iterator();
            while (durhChyb.hasNext())
            {
                // Every list item must be an XmlChybaAnalyzy_VraceneZP. Any other type throws a
                // ClassCastException, which is not caught here and leaves the document unfinished
                // after finally closes the stream.
                XmlChybaAnalyzy_VraceneZP chyba = (XmlChybaAnalyzy_VraceneZP) durhChyb.next();
                
                Element eChyba = instanceXmlDokumentu.vytvorElement("Chyba");
                eChyba.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("cislo", String.valueOf(chyba.getCislo())));
                eChyba.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("popis", chyba.getText()));
                eChyba.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("element", chyba.getNazevElementu()));
                eChyba.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("atribut", chyba.getNazevAtributu()));
                eChyba.pridejAtribut(instanceXmlDokumentu.vytvorAtribut("opisDat", chyba.getOpisDat()));
                // Each error becomes an element with no content, and all of its data are stored in
                // attributes.
                bufferVypisu.append(XmlGenerator.vytvorElementBezObsahu(eChyba));
                
                // Writing and flushing after each error keeps only one error's text in memory,
                // however long the list is.
                stream.write(bufferVypisu.toString());
                stream.flush();
                bufferVypisu = new StringBuffer();
            }
            
            // uzaviraci elementy
            bufferVypisu.append(XmlGenerator.vytvorUzaviraciZnackuElementu(eVraceneZP));
            // Closing tags go innermost first: VraceneZP, then Telo, then the root element. This
            // mirrors the opening order so the nesting stays valid.
            bufferVypisu.append(XmlGenerator.vytvorUzaviraciZnackuElementu(eTelo));
            bufferVypisu.append(XmlGenerator.vytvorUzaviraciZnackuElementu(eKorenovyElementProtokolu));
            
            // zápis bufferu
            stream.write(bufferVypisu.toString());
            stream.flush();
        }
        catch (IOException e)
        {
            // A write failure can leave a partial document in the stream.
            throw new SGKontrolVyjimka(e);
        }
        finally
        {
            // If close fails while another exception is already propagating, the exception from
            // close replaces the first one.
            try { if (stream != null) stream.close(); }
            catch (IOException e) { throw new SGKontrolVyjimka(e); }
        }
    }
}
