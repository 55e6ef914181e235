/*
 * Checks an attachment given as a ZIP stream. It reads the entries in order, records each file
 * name, and adds an error for each directory, each file without an allowed extension, an archive
 * with no entries, and a name the stream rejects. Each error is completed by
 * Analyzator.priradChybeAnalyzyChybnikoveUdaje before it goes into one VysledekAnalyzy_Prilohy,
 * which is returned. I/O failures become SGKontrolVyjimka.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Analyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Prilohy;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Analyzator_Prilohy {

    /**
     * Regulární výraz pro kontrolu povolených přípon souborů.
     * Jméno souboru musí končit jednou z povolených přípon, bez ohledu na velikost písmen.
     */
    private static final Pattern allowedFileNamePattern = Pattern.compile(
        ".*\\.(DOC|DOCX|JPG|JPEG|PDF)",
        Pattern.CASE_INSENSITIVE
    );
    
//Sada 4 chybových kódů platných pro tento soubor
    public static final int CHYBA_PRAVDEPODOBNE_CHYBNE_POJMENOVANY_SOUBOR_UVNITR_PRILOHY = 100;
    public static final int CHYBA_NEPOVOLENY_OBJEKT_SOUBOR_NEPOVOLENA_PRIPONA = 101;
    public static final int CHYBA_NEPOVOLENY_OBJEKT_ADRESAR = 102;
    public static final int CHYBA_NEPLATNY_NEBO_PRAZDNY_ZIP_ARCHIV = 103;
    
    
    /**
     * matches() must cover the whole name, so a folder prefix is accepted ("scan/a.Pdf") but
     * "a.pdf.txt" is rejected.
     */
    private static boolean isAllowedFileName(String fileName) {
        return allowedFileNamePattern.matcher(fileName).matches();
    }
    
    /**
     * Provádí kompletní analýzu přílohy
     * @param inputStream
     * @return
     * @throws SGKontrolVyjimka
     */
    public static VysledekAnalyzy_Prilohy analyzuj(InputStream inputStream) throws SGKontrolVyjimka {
        VysledekAnalyzy_Prilohy vysledekAnalyzy = new VysledekAnalyzy_Prilohy();
        int poradiObjektu;
        boolean isEmpty;
        InputStream is = inputStream;
        ZipInputStream zipInputStream = null;
        
        try {
            zipInputStream = new ZipInputStream(is);
            ZipEntry entry;
            // Counts every entry, directories included, from 1. For entries a.pdf, dir/ and b.exe,
            // the errors are 102 at position 2 and 101 at position 3.
            poradiObjektu = 1;
            isEmpty = true;
            // getNextEntry returns null at the end, and also straight away for data that is not a
            // ZIP archive, which then leads to error 103.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                String nazevEntry = entry.getName();
                isEmpty = false;
                if (entry.isDirectory()) { //adresar
                    //vzniknuti chyby 102
                    ChybaAnalyzy_Prilohy chyba = new ChybaAnalyzy_Prilohy(
                        CHYBA_NEPOVOLENY_OBJEKT_ADRESAR,
                        poradiObjektu,
                        nazevEntry
                    );
                    Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
                    vysledekAnalyzy.pridejChybu(chyba);
                } else {
                    if (!isAllowedFileName(nazevEntry)) {
                        //vzniknuti chyby 101
                        ChybaAnalyzy_Prilohy chyba = new ChybaAnalyzy_Prilohy(
                            CHYBA_NEPOVOLENY_OBJEKT_SOUBOR_NEPOVOLENA_PRIPONA,
                            poradiObjektu,
                            nazevEntry
                        );
                        Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
                        vysledekAnalyzy.pridejChybu(chyba);
                    }
                    // A file with a disallowed extension is still listed; directories never are.
                    vysledekAnalyzy.pridejSouborDoSeznamuSouboruUvnitrPrilohy(
                        nazevEntry
                    );
                }
                poradiObjektu++;
            }
            // Position 0 and a null name mark errors about the whole archive, not one entry.
            if (isEmpty) {
                ChybaAnalyzy_Prilohy chyba = new ChybaAnalyzy_Prilohy(
                    CHYBA_NEPLATNY_NEBO_PRAZDNY_ZIP_ARCHIV,
                    0,
                    null
                );
                Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
                vysledekAnalyzy.pridejChybu(chyba);
            }
        } catch (IllegalArgumentException e) {
            // Errors added for earlier entries stay in the result. The return still runs the
            // finally block that closes the stream.
            ChybaAnalyzy_Prilohy chyba = new ChybaAnalyzy_Prilohy(
                CHYBA_PRAVDEPODOBNE_CHYBNE_POJMENOVANY_SOUBOR_UVNITR_PRILOHY,
                0,
                null
            );
            Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
            vysledekAnalyzy.pridejChybu(chyba);
            return vysledekAnalyzy;
        } catch (IOException e) {
            throw new SGKontrolVyjimka("Chyba pri praci se ZIP archivem", e);
        } finally {
            try {
                if (zipInputStream != null) {
                    // Closing the ZipInputStream also closes the caller's inputStream.
                    zipInputStream.close();
                }
            } catch (IOException e) {
                throw new SGKontrolVyjimka("Chyba pri zavirani ZIP archivu", e);
            }
        }
        return vysledekAnalyzy;
    }

}
