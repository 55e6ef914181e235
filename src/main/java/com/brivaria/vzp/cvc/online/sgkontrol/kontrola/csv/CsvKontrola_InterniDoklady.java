package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.csv.CsvVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv.CsvAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_InterniDoklady;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.csv.CsvProtokol_InterniDoklady;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Obsahuje metody, ktere spusti kontrolu internich dokladu nad CSV souborem. Neobsahuje hlavni programovou logiku,
 * ta je vyclenena do zvlastni tridy analyzy. V teto tride pouze probiha analyza souboru, pote je z dat ziskanych
 * analyzou vygenerovan protokol a navratova informace.
 */
public class CsvKontrola_InterniDoklady 
{

    /**
     * Privatni metoda, ktera provede samotnou kontrolu. Vysledkem kontroly je analyza provedena nad obsahem souboru.
     * Vysledek vraci jako objekt, ktery obsahuje vsechny dulezite informace, ktere jsou pote pouzity pro vytvoreni
     * navratove informace i protokolu.
     */
    private static VysledekAnalyzy_InterniDoklady analyzeDocuments(InputStream in, int varianta,
    		String uniVerzeProgramu) throws SGKontrolVyjimka {
    	// The input and the analyzer share this one buffer instance; the analyzer reads what the
    	// input puts into it.
    	Buffer buffer = new Buffer(50);
    	CsvVstup vstup = new CsvVstup(buffer, in, ';', '"');
    	CsvAnalyzator analyzator = new CsvAnalyzator(buffer);
    	analyzator.inicializuj(6, varianta, uniVerzeProgramu);
    	Monitor monitor = new Monitor (vstup, analyzator, 100);
    	monitor.start();
    	// The cast assumes the analyzer was initialized for internal documents. Any other result
    	// type throws ClassCastException here.
    	return (VysledekAnalyzy_InterniDoklady)analyzator.getVysledekAnalyzy();
    }
    
    /**
     * Metoda, ktera provede kontrolu CSV souboru s internimi doklady.
     */
    public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstupniData,
            OutputStream vystupniData, int varianta, String unikatniVerzeProgramu, Informace informace)
        throws SGKontrolVyjimka {
        // Analyzuje se obsah souboru.
        final VysledekAnalyzy_InterniDoklady vysledekAnalyzy =  analyzeDocuments(vstupniData, varianta,
        		unikatniVerzeProgramu);
        // Z analyzy se vybere vysledek kontroly.
        boolean maFatalniChybu = false;
        // One error with fatality 'E' is enough to reject the file. Errors with other fatality
        // letters do not change the result. An empty error list means full acceptance.
        for (ChybaAnalyzy chyba : vysledekAnalyzy.getSeznamChyb()) {
            if (chyba.getFatalita() == 'E') {
                maFatalniChybu = true;
                break;
            }
        }
        // Only codes 0 and 10 come out of this method. Both are known to
        // Protokol.prelozKodVysledkuKontrolyNaRetezec, so building the protocol header does not
        // fail on the code.
        final int kodVysledkuKontroly;
        if (maFatalniChybu) {
            // ODMITNUT
            kodVysledkuKontroly = 10;
        } else {
            // PRIJAT UPLNY
            kodVysledkuKontroly = 0;
        }
        // Na zaklade analyzy vytvori protokol.
        CsvProtokol_InterniDoklady.vytvor(vysledekAnalyzy, kodVysledkuKontroly, informace, vystupniData);
        // The protocol is written before the result is returned. If writing the protocol throws,
        // the caller gets no result object.
        return new VysledekKontroly(kodVysledkuKontroly, vysledekAnalyzy);
    }
    
}
