/*
 * Checks an input of insured-person registrations, plain or zipped, with the same insurer check as
 * for batches. A mismatch with a given expected insurer ends in a general error protocol and code
 * 5. Otherwise analyzujRegistracePojistencu runs an XmlVstup and an XmlAnalyzator over one shared
 * Buffer, with 4 as the analyzer's first argument. The batch flags then set the fatality, but a
 * single rejected batch rejects all the others, so the input is accepted only as a whole. The
 * protocol is written by XmlProtokol_Davky.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml;

import com.brivaria.util.RuzneMetody;
import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml.XmlAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Obecny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.xml.XmlProtokol_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

public class XmlKontrola_RegistracePojistencu {
    
    public static VysledekKontroly provedKontroluAVytvoreniProtokolu (InputStream vstupniProud, OutputStream vystupniProud, int cisloRezimu, String parametr, Informace informace, String ocekavanaPojistovna) throws SGKontrolVyjimka {
        
        VysledekAnalyzy_Davky vysledekAnalyzy = null;
        InputStream zdroj = null;
        String kodPojistovny = "";
        int fatalita = 0;
        
        String nazevSouboru = informace.getJmenoVstupnihoSouboru();
        // The suffix test ignores case, so ".zip" and ".ZIP" both lead to decompression.
        if (nazevSouboru.toUpperCase().endsWith(".ZIP")) {       //ZIP archiv
            try {
                //Dekomprimace ZIP archivu a analýza dekomprimovaného výstupu
                ByteArrayOutputStream vystupniStream = new ByteArrayOutputStream();
                // The content is unpacked into memory first. Only the returned entry name is used
                // for the insurer check.
                String nazevSouboruVZipu = Zip.rozzipuj(vstupniProud, vystupniStream);
                
                kodPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(nazevSouboruVZipu);
                // A null expected insurer skips the check. Otherwise a case-insensitive mismatch
                // writes an error protocol and returns with no analysis, before the unpacked data
                // is read.
                if (ocekavanaPojistovna != null && !ocekavanaPojistovna.equalsIgnoreCase(kodPojistovny)) {
                    //Takový vstup nelze zpracovat
                    String textChyby = "Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
                    // quoteReplacement stops $ or \ in either file name from being read as
                    // replacement syntax by replaceFirst.
                    textChyby = textChyby.replaceFirst("%1", Matcher.quoteReplacement(nazevSouboruVZipu)).replaceFirst("%2", Matcher.quoteReplacement(nazevSouboru));
                    
                    VysledekKontroly vysledekKontroly = new VysledekKontroly(5, null);
                    Protokol_Obecny.vytvor(textChyby, vysledekKontroly.getKod(), informace, vystupniProud);
                    return vysledekKontroly;
                }

                zdroj = new ByteArrayInputStream(vystupniStream.toByteArray());
                vysledekAnalyzy = analyzujRegistracePojistencu(zdroj, cisloRezimu, parametr, kodPojistovny);                
                
            } catch (IOException e) {
                throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
            }
        } else {                                                    //jiný soubor
        
            //Analýza vstupního souboru
            zdroj = vstupniProud;
            // Outside an archive, the value RuzneMetody.priponaSouboru returns for the file name
            // is the insurer code compared with the expected insurer.
            kodPojistovny = RuzneMetody.priponaSouboru(nazevSouboru);

            if (ocekavanaPojistovna != null && !ocekavanaPojistovna.equalsIgnoreCase(kodPojistovny)) {
                //Takový vstup nelze zpracovat
                String textChyby = "Soubor '%1' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
                textChyby = textChyby.replaceFirst("%1", Matcher.quoteReplacement(nazevSouboru));

                VysledekKontroly vysledekKontroly = new VysledekKontroly(5, null);
                Protokol_Obecny.vytvor(textChyby, vysledekKontroly.getKod(), informace, vystupniProud);
                return vysledekKontroly;
            }
        
            vysledekAnalyzy = analyzujRegistracePojistencu(zdroj, cisloRezimu, parametr, kodPojistovny);
        }
        
        //Zjištění, jaké výsledky dávek se nacházejí ve výsledku analýzy
        int pocetPrijatychDavek = 0;
        int pocetOdmitnutychDavek = 0;
        // Unlike a plain batch check, a partly accepted input is not kept. Any rejection clears
        // every acceptance flag before the fatality is decided.
        ArrayList<Davka> seznamDavek = vysledekAnalyzy.getSeznamDavek();
        
        // A whole-input rejection fixes fatality at 10 and marks each batch not accepted, so the
        // protocol agrees with the returned code.
        if (vysledekAnalyzy.isCelyVstupOdmitnut()) {
            //Zamítnutí celého vstupu
            fatalita = 10;
            for (int i = 0; i < seznamDavek.size(); i++) {
                ((Davka) seznamDavek.get(i)).setPrijata(false);
            }
        } else {
            //Jinak určení poměru přijatých a zamítnutých dávek
            for (int i = 0; i < seznamDavek.size(); i++) {
                Davka davka = (Davka) seznamDavek.get(i);
                if (davka.isPrijata()) {
                    pocetPrijatychDavek++;
                } else {
                    pocetOdmitnutychDavek++;
                }
            }

            //Není přijata žádná dávka, pokud byla jediná z nich odmítnuta
            if (pocetOdmitnutychDavek > 0) {
                // Worked example: 3 accepted and 1 rejected become 0 accepted and 4 rejected,
                // which gives fatality 10.
                for (int i = 0; i < seznamDavek.size(); i++) {
                    Davka davka = (Davka) seznamDavek.get(i);
                    davka.setPrijata(false);
                }
                // The counters are reset to match the cleared flags, so the classification below
                // sees no accepted batch.
                pocetPrijatychDavek = 0;
                // An empty list is never reset, because its rejected count stays 0. It reaches the
                // final branch with 0 and 0 and gets fatality 10.
                pocetOdmitnutychDavek = seznamDavek.size();
            }

            //Určení, do jaké skupiny celý vstup patří
            if (pocetPrijatychDavek > 0 && pocetOdmitnutychDavek == 0) {
                //Všechny dávky přijaty
                fatalita = 0;
            } else if (pocetPrijatychDavek > 0 && pocetOdmitnutychDavek > 0) {
                //Přijaty některé dávky a zamítnuty ostatní
                fatalita = 20;
            } else {
                //Žádná dávka nepřijata
                fatalita = 10;
            }
        }

        //Výstup do protokolu
        XmlProtokol_Davky.vytvor(vysledekAnalyzy, fatalita, informace, vystupniProud);

        // The returned result holds the same analysis object whose flags were changed above.
        return new VysledekKontroly (fatalita, vysledekAnalyzy);
    }
    
    /**
     * Reader and analyzer meet only through the shared Buffer. The insurer code must be set as
     * KOD_ZDRAVOTNI_POJISTOVNY before the Monitor starts.
     */
    private static VysledekAnalyzy_Davky analyzujRegistracePojistencu (InputStream zdroj, int cisloRezimu, String parametr, String kodPojistovny) throws SGKontrolVyjimka {

        Buffer buffer = new Buffer(50);
        XmlVstup vstup = new XmlVstup(buffer, zdroj);
        XmlAnalyzator analyzator = new XmlAnalyzator(buffer);
        analyzator.inicializuj(4, cisloRezimu, parametr);
        analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", kodPojistovny);

        Monitor monitor = new Monitor(vstup, analyzator, 100);
        monitor.start();

        // The result is read once start() returns, so the analysis has to be finished at that
        // point.
        return (VysledekAnalyzy_Davky) analyzator.getVysledekAnalyzy();
    }
    
}
