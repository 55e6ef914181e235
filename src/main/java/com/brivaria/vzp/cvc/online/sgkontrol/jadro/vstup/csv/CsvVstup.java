/*
 * Reads the input stream as UTF-8 text line by line, splits each line into column values using a
 * configurable delimiter and quote character, and puts each resulting CsvRadek into the shared
 * buffer in file order. After the last line it adds an end-of-input marker to the same buffer.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.Vstup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

/**
 * CSV vstup.
 *
 */
public class CsvVstup extends Vstup {
    
    private final char oddelovac;
    private final char uvozovka;
    
    /**
     * Konstruktor.
     * @param buffer Bufer.
     * @param vstupniData Vstupní data.
     * @param oddelovac Oddělovač sloupců.
     * @param uvozovka Určovač textového formátu.
     */
    public CsvVstup(Buffer buffer, InputStream vstupniData, char oddelovac, char uvozovka) {
        super("CSV Vstup", buffer, vstupniData);
        this.oddelovac = oddelovac;
        this.uvozovka = uvozovka;
    }
    
    /**
     * Rozdělí řádek podle oddělovače na jednotlivé sloupce.
     * @param cislo Číslo řádku.
     * @param radek Text řádku.
     * @return Rozdělený řádek.
     */
    private CsvRadek parsujRadek(int cislo, String radek) throws IOException, SGKontrolVyjimka {
        StringReader sr = new StringReader(radek);
        CsvRadek csvRadek = new CsvRadek(cislo);
        
        // A quote character only toggles this flag and is never copied, so "a""b" becomes ab.
        // Unmatched quotes simply leave the rest of the line in quoted mode.
        boolean uvnitrUvozovek = false;
        
        StringBuilder sb = new StringBuilder();
        
        for (int i = sr.read(); i >= 0; i = sr.read()) {
            if (i == 13 || i == 10) {
                throw new SGKontrolVyjimka("Neocekavany znak CR/LF ve vstupnim radku");
            } else if (uvnitrUvozovek) {
                if (i == this.uvozovka) {
                    uvnitrUvozovek = false;
                } else {
                    sb.append((char)i);
                }
            } else if (i == this.uvozovka) {
                uvnitrUvozovek = true;
            } else if (i == this.oddelovac) {
                // A delimiter closes the current value only outside quotes; inside quotes it is
                // kept as text.
                csvRadek.add(sb.toString());
                sb = new StringBuilder();
            } else {
                sb.append((char)i);
            }        
        }
        
        // The final value is always added, so an empty line gives one empty value and "a;" gives
        // ["a", ""].
        csvRadek.add(sb.toString());
        
        return csvRadek;
    }

    @Override
    public void vykonnaProcedura() throws Exception {
        BufferedReader br = null;
        String radek;
        int cislo = 0;
        
        try {
            br = new BufferedReader(new InputStreamReader(this.vstupniData, "UTF-8"));

            while ((radek = br.readLine()) != null) {
                // Numbering starts at 1, so the first line of the file has number 1.
                cislo++;
                CsvRadek csvRadek = parsujRadek(cislo, radek);
                this.buffer.vlozObjekt(csvRadek);
            }
            
            // The marker is added only after every line parsed without an exception, so the
            // consumer can tell a complete input from a failed one.
            this.buffer.vlozObjekt(new IndikatorKonceVstupu());
        } finally {
            if (br != null) {
                br.close();
            }
        }
    }
}
