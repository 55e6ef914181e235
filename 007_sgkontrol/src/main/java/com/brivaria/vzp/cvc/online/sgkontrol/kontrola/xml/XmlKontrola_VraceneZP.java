/*
 * Checks a returned-insurer input, plain or zipped, whose file name must match
 * UrceniTypuSouboru.MASKA_XML_VRACENE_ZP. An ICZ and a period are taken from the name's first two
 * groups. analyzujVraceneZP runs the stream through an XmlVstup and an XmlAnalyzator over one
 * shared Buffer, with no insurer parameter and no insurer check. The ICZ and period are stored in
 * the analysis result before XmlProtokol_VraceneZP writes the protocol. The fatality is 10 if any
 * error has fatality 'E', otherwise 0.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml.XmlProtokol_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;

public class XmlKontrola_VraceneZP {
    
    public static VysledekKontroly provedKontroluAVytvoreniProtokolu (InputStream vstupniProud, OutputStream vystupniProud, int cisloRezimu, String parametr, Informace informace) throws SGKontrolVyjimka {

        VysledekAnalyzy_VraceneZP vysledekAnalyzy = null;
        InputStream zdroj = null;
        int fatalita = 0;
        
        String nazevSouboru = informace.getJmenoVstupnihoSouboru();
        
        //Ze jména vstupního souboru zjistí ICZ a období
        String ICZ = null;
        // Both values stay null only if the name does not match, and in that case the method
        // throws instead.
        String obdobi = null;
        // find() succeeds when the pattern matches anywhere in the name, unless the pattern itself
        // is anchored. The name is checked before any input is read.
        Matcher spravnyFormatNazvu = UrceniTypuSouboru.MASKA_XML_VRACENE_ZP.matcher(nazevSouboru);
        if (spravnyFormatNazvu.find()) {
            ICZ = spravnyFormatNazvu.group(1);
            obdobi = spravnyFormatNazvu.group(2);
        } else {
            throw new SGKontrolVyjimka("Chybne jmeno souboru: '" + nazevSouboru + "'");
        }

        // The suffix test ignores case, and a matching archive name is required first.
        if (nazevSouboru.toUpperCase().endsWith(".ZIP")) {       //ZIP archiv
            try {
                //Dekomprimace ZIP archivu a analýza dekomprimovaného výstupu
                ByteArrayOutputStream vystupniStream = new ByteArrayOutputStream();
                String nazevSouboruVZipu = Zip.rozzipuj(vstupniProud, vystupniStream);

                // The entry inside the archive must also match the pattern. Its period replaces
                // the one from the archive name, while the ICZ still comes from the outer name.
                Matcher spravnyFormatNazvuVZipu = UrceniTypuSouboru.MASKA_XML_VRACENE_ZP.matcher(nazevSouboruVZipu);
                if (spravnyFormatNazvuVZipu.find()) {
                    obdobi = spravnyFormatNazvuVZipu.group(2);
                } else {
                    throw new SGKontrolVyjimka("Chybne jmeno souboru uvnitr ZIP archivu: '" + nazevSouboruVZipu + "'");
                }

                zdroj = new ByteArrayInputStream(vystupniStream.toByteArray());
                // The analysis starts only after both names are accepted, so a bad inner name
                // throws without analysing anything.
                vysledekAnalyzy = analyzujVraceneZP(zdroj, cisloRezimu, parametr);

            } catch (IOException e) {
                throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
            }
        } else {                                                    //jiný soubor

            //Analýza vstupního souboru
            zdroj = vstupniProud;
            // A plain file keeps the ICZ and period taken from its own name.
            vysledekAnalyzy = analyzujVraceneZP(zdroj, cisloRezimu, parametr);
        }

        //Nastavení ICZ a období do výsledku analýzy
        vysledekAnalyzy.setICZ(ICZ);
        // These values are set after the analysis and before the protocol is written, so the
        // protocol sees the values from the file names.
        vysledekAnalyzy.setObdobi(obdobi);

        //Určení celkové fatality
        int fatalitaAnalyzy = 0;
        // The scan stops at the first 'E' error. Other fatalities, or no errors at all, leave
        // fatality 0.
        for (int i = 0; i < vysledekAnalyzy.getSeznamChyb().size(); i++) {
            ChybaAnalyzy chyba = (ChybaAnalyzy) vysledekAnalyzy.getSeznamChyb().get(i);
            if (chyba.getFatalita() == 'E') {
                fatalitaAnalyzy = 1;
                break;
            }
        }
        
        //Zjištění obecné fatality
        fatalita = (fatalitaAnalyzy == 0)?0:10;

        //Výstup do protokolu
        XmlProtokol_VraceneZP.vytvor(vysledekAnalyzy, fatalita, informace, vystupniProud);

        // The returned result is the same analysis object that now carries the ICZ and period.
        return new VysledekKontroly(fatalita, vysledekAnalyzy);
    }
    
    private static VysledekAnalyzy_VraceneZP analyzujVraceneZP (InputStream zdroj, int cisloRezimu, String parametr) throws SGKontrolVyjimka {

        Buffer buffer = new Buffer(50);
        XmlVstup vstup = new XmlVstup(buffer, zdroj);
        XmlAnalyzator analyzator = new XmlAnalyzator(buffer);
        // Unlike the other checks, the analyzer receives no KOD_ZDRAVOTNI_POJISTOVNY parameter.
        analyzator.inicializuj(2, cisloRezimu, parametr);

        Monitor monitor = new Monitor(vstup, analyzator, 100);
        monitor.start();

        // The result is read immediately after start() returns, so the analysis must already be
        // finished.
        return (VysledekAnalyzy_VraceneZP) analyzator.getVysledekAnalyzy();
    }

}
