package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.Vstup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup/ASCII</p>
 * <p>Popis: Načte vstupní data z ASCII souboru po větách a předá je přes Buffer</p>
 */

public class AsciiVstup extends Vstup {
    /**
     * Konstruktor objektu
     * @param buffer Buffer
     * @param vstupniData InputStream
     */
    public AsciiVstup(Buffer buffer, InputStream vstupniData) {
        // The fixed name is shared by every ASCII input instance.
        super("ASCII Vstup", buffer, vstupniData);
    }
    /**
     * run objektu
     */
    public void vykonnaProcedura()
        throws Exception {

        //BufferedReader pro čtení řádek textu ze vstupního streamu
        BufferedReader in = null;
        //pořadové číslo věty v textu
        int vetaCislo = 0;

        // Bytes are decoded as CP852, and another encoding would change non-ASCII characters. If
        // reading or inserting fails, the exception reaches the caller and no end indicator is put
        // into the buffer.
        try {
            //vytvoření nového bufferedReaderu
            in = new BufferedReader(new InputStreamReader(vstupniData,"CP852"));

            //samotné čtení
            for(;;){
                //načtení nové řádky
                String vstup = in.readLine();
                //vstupní data
                if(vstup != null && (vstup.length() != 1 || vstup.charAt(0) != 0x1a)){
                   //zvýšení pořadového čísla věty v textu
                   ++vetaCislo;
                   //vytvoření nové věty typu AsciiVeta
                   AsciiVeta veta = new AsciiVeta(vstup, vetaCislo);
                   //poslání věty do bufferu
                   buffer.vlozObjekt(veta);
                }
                //konec souboru nebo znak konce souboru
                else {
                    //řádka se znakem konce souboru
                    String znakKonce = vstup;
                    //pokus o načtení dalších dat za znakem konce souboru
                    vstup = (znakKonce != null) ? in.readLine() : null;
                    //vstupní data jsou ok
                    if(vstup!=null) {
                        //zvýšení pořadového čísla věty v textu
                        ++vetaCislo;
                        //vytvoření nové věty typu AsciiVeta
                        AsciiVeta veta = new AsciiVeta(znakKonce, vetaCislo);
                        // A lone 0x1A line that is not last counts as ordinary data. It is sent
                        // first, then the line read after it, so numbering stays in order. Lines
                        // "A", 0x1A, "B" give sentences 1, 2 and 3.
                        buffer.vlozObjekt(veta);
                        //zvýšení pořadového čísla věty v textu
                        ++vetaCislo;
                        //vytvoření nové věty typu AsciiVeta
                        veta = new AsciiVeta(vstup, vetaCislo);
                        buffer.vlozObjekt(veta);
                    }
                    //konec vstupních dat == konec cyklu
                    else {
                        //poslání indikátoru konce vstupních dat do bufferu
                        buffer.vlozObjekt(new IndikatorKonceVstupu());
                        // Reached on end of stream, or on a lone 0x1A that is the last line. The
                        // end indicator is sent once and nothing follows it.
                        break;
                    }
                }
            }
        }
        catch (Exception e) {
            //předání výjimky volajícímu
            throw e;
        }
        finally {
            //zavření readeru pokud jeste neni zavren
            try { if (in != null) in.close(); }
            catch (IOException ioe) { throw ioe; }
        }
    }
}
