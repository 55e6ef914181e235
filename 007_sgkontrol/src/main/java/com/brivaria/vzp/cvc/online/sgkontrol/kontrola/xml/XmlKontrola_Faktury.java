/*
 * Checks an invoice input, plain or inside a ZIP archive, and writes its protocol through
 * AsciiProtokol_Faktury. The insurer code is the expected insurer when one is given, otherwise it
 * comes from the file name (for an archive, the unpacked entry's name). A mismatch therefore never
 * rejects the input here. analyzujFaktury runs the stream through an AsciiVstup and an
 * AsciiAnalyzator that share one Buffer. The returned fatality is 10 if any analysis error has
 * fatality 'E', otherwise 0.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XmlKontrola_Faktury {
    
    public static VysledekKontroly provedKontroluAVytvoreniProtokolu (InputStream vstupniProud, OutputStream vystupniProud, Informace informace, String ocekavanaPojistovna) throws SGKontrolVyjimka {

        VysledekAnalyzy_Faktury vysledekAnalyzy = null;
        InputStream zdroj = null;
        String kodPojistovny = "";
        int fatalita = 0;

        String nazevSouboru = informace.getJmenoVstupnihoSouboru();
        // The suffix test ignores case and decides whether the input is decompressed before
        // analysis.
        if (nazevSouboru.toUpperCase().endsWith(".ZIP")) {       //ZIP archiv
            try {
                //Dekomprimace ZIP archivu a kontrola dekomprimovaného výstupu
                ByteArrayOutputStream vystupniStream = new ByteArrayOutputStream();
                // The decompressed bytes are held in memory and wrapped again as the analysis
                // source. An IOException during decompression is rethrown as an SGKontrolVyjimka.
                String nazevSouboruVZipu = Zip.rozzipuj(vstupniProud, vystupniStream);
                zdroj = new ByteArrayInputStream(vystupniStream.toByteArray());
                
                // Here an expected insurer replaces the code taken from the name instead of being
                // compared with it, so no general error protocol is ever produced.
                if (ocekavanaPojistovna != null) {
                    kodPojistovny = ocekavanaPojistovna;
                } else {
                    kodPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(nazevSouboruVZipu);
                }
                
                vysledekAnalyzy = analyzujFaktury(zdroj, kodPojistovny);

            } catch (IOException e) {
                throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
            }
        } else {                                                    //jiný soubor
        
            //Kontrola souboru
            zdroj = vstupniProud;
            if (ocekavanaPojistovna != null) {
                kodPojistovny = ocekavanaPojistovna;
            } else {
                kodPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(nazevSouboru);
            }

            vysledekAnalyzy = analyzujFaktury(zdroj, kodPojistovny);
        }
        
        //Určení celkové fatality
        int fatalitaAnalyzy = 0;
        // The scan stops at the first error with fatality 'E'. Errors with any other fatality, or
        // an empty error list, leave the result at 0.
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
        AsciiProtokol_Faktury.vytvor(vysledekAnalyzy, fatalita, informace, vystupniProud);

        // The fatality is either 0 or 10, since no partial acceptance exists for this kind of
        // input.
        return new VysledekKontroly(fatalita, (VysledekAnalyzy_Faktury) vysledekAnalyzy);
    }
    
    private static VysledekAnalyzy_Faktury analyzujFaktury (InputStream zdroj, String kodPojistovny) throws SGKontrolVyjimka {

        Buffer buffer = new Buffer(50);
        AsciiVstup vstup = new AsciiVstup(buffer, zdroj);
        AsciiAnalyzator analyzator = new AsciiAnalyzator(buffer);
        // The analyzer gets the fixed arguments 3, 1 and "XFAKT" rather than a mode and parameter
        // from the caller.
        analyzator.inicializuj(3, 1, "XFAKT");
        analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodPojistovny);

        Monitor monitor = new Monitor(vstup, analyzator, 100);
        monitor.start();

        // The result is read right after start() returns, so the analysis must be finished by
        // then.
        return (VysledekAnalyzy_Faktury) analyzator.getVysledekAnalyzy();
    }
    
}
