package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.Kontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;
import com.brivaria.vzp.cvc.online.sgkontrol.report.Report;
import com.brivaria.vzp.cvc.online.sgkontrol.report.VysledekReportu;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Modul zpracovani propojuje modul kontroly s modulem reportu.
 */
public abstract class Zpracovani {
    
    /**
     * Tato metoda vraci kód pro typ souboru (zadaného jeho streamem a jménem) ze standardního pøedpisu
     *
     * @param jmenoVstupnihoSouboru jméno vstupního souboru
     * @param vstupniProudVstupnihoSouboru proud dat zadaného vstupního souboru
     * @return kod typu souboru
     * @throws SGKontrolVyjimka pri chybnych vstupech nebo chybe cteni dat
     */
    public static String urceniTypuSouboru(String jmenoVstupnihoSouboru, InputStream vstupniProudVstupnihoSouboru)
        throws SGKontrolVyjimka {

        if (jmenoVstupnihoSouboru == null) {
        
            throw new SGKontrolVyjimka("Jmeno vstupniho souboru ma hodnotu NULL");
        }

        if (vstupniProudVstupnihoSouboru == null) {
        
            throw new SGKontrolVyjimka("Proud dat vstupniho souboru ma hodnotu NULL");
        }

        //zde se pouze prenesou data po blocich do pole bajtu, samotne urceni typu probiha az v modulu urceni typu souboru
        ByteArrayOutputStream poleBajtuDatVstupnihoSouboru = new ByteArrayOutputStream();
        // The whole stream is read into memory before the type is determined. This method does not
        // close the stream; the caller owns it.
        int velikostCteci = 0;

        byte[] bloqNacitejiciData = new byte[10240];

        try {

            // read returns -1 only at end of stream. Only the count it returns is copied, so a
            // short last block such as 300 bytes of 10240 adds just 300 bytes.
            while ((velikostCteci = vstupniProudVstupnihoSouboru.read(bloqNacitejiciData)) != -1) {

                poleBajtuDatVstupnihoSouboru.write(bloqNacitejiciData, 0, velikostCteci);
            }

        } catch (IOException ioe) {

            throw new SGKontrolVyjimka("Nelze cist data vstupniho souboru s nazvem: '" + jmenoVstupnihoSouboru + "'", ioe);
        }

        //urceni typu souboru z pole bajtu
        return UrceniTypuSouboru.proved(jmenoVstupnihoSouboru, poleBajtuDatVstupnihoSouboru.toByteArray());
    }
    
    /**
     * Tato metoda vraci pole kodu typu zadaných (svým jménem a proudem dat) vstupních souborù v poli
     * z konstant definujících konkrétní typy souborù ze standardního pøedpisu.
     *
     * @param vstupniSoubory pole jmen vstupních souborù
     * @param vstupniProudyVstupnichSouboru pole proudù dat zadaných vstupních souborù
     * @return pole kodu typu souboru
     * @throws SGKontrolVyjimka pri chybnych vstupech nebo chybe cteni dat
     */
    //vstupni pole jmen souboru (vstupniSoubory) + jejich proudy (vstupniProudyVstupnichSouboru) --> vraci pole typu souboru
    public static String[] hromadneUrceniTypuSouboru(String[] vstupniSoubory, InputStream[] vstupniProudyVstupnichSouboru)
            throws SGKontrolVyjimka {

        // Only the stream array is checked for null here. Unequal lengths are rejected before any
        // stream is read.
        if (vstupniProudyVstupnichSouboru == null) {

            //chyba vstupu
            throw new SGKontrolVyjimka("Pole proudu dat vstupnich souboru ma hodnotu NULL");

        } else if (vstupniSoubory.length != vstupniProudyVstupnichSouboru.length) {

            throw new SGKontrolVyjimka("Rozpor v parametrech hromadneho urceni typu souboru - nesedi pocty prvku zadanych poli");
        }

        String[] typySouboru = new String[vstupniProudyVstupnichSouboru.length];

        for(int i = 0; i < vstupniProudyVstupnichSouboru.length; i++) {

            // An exception for any element ends the call, so no partly filled array is returned.
            // The types keep the order of the input arrays.
            typySouboru[i] = urceniTypuSouboru(vstupniSoubory[i], vstupniProudyVstupnichSouboru[i]);
        }

        return typySouboru;
    }
    
    /**
     * Tato metoda hromadným zpùsobem zjistí typ souborù podle zadaných cest k nim zapsaných v proudu dat v každé øádce
     * a výsledkem je výpis každé zadané cesty s kódem typu souboru; u neexistujícího souboru se jako typ zapíše "-".
     *
     * @param vstupniRidiciSoubor proud dat vstupního øídícího souboru
     * @param vystupniRidiciSoubor proud dat výstupního øídícího souboru
     * @param kodovaniVstupnichRidicichSouboru název standardu kódování souboru
     * @throws SGKontrolVyjimka pri chybe cteni nebo zapisu ridicich souboru
     */
    public static void hromadneUrceniTypuSouboru(InputStream vstupniRidiciSoubor, OutputStream vystupniRidiciSoubor, String kodovaniVstupnichRidicichSouboru)
        throws SGKontrolVyjimka {

        BufferedReader cteciIv = null; //vstupni proudy
        BufferedWriter pisaciIv = null; //vystupni proudy

        try {
            
            // An unsupported encoding name throws an IOException and is reported as a read error
            // by the outer catch.
            cteciIv = new BufferedReader(new InputStreamReader(vstupniRidiciSoubor, kodovaniVstupnichRidicichSouboru));
            pisaciIv = new BufferedWriter(new OutputStreamWriter(vystupniRidiciSoubor, kodovaniVstupnichRidicichSouboru));

            String row;
            String cestaKVstupniSouboru;
            FileInputStream proudVstupnihoSouboru;

            while ((row = cteciIv.readLine()) != null) {

                // Surrounding whitespace is removed, and the trimmed path is what gets written to
                // the output.
                cestaKVstupniSouboru = row.trim();

                proudVstupnihoSouboru = null;
                File vstupniSoubor = new File(cestaKVstupniSouboru); //zkusim vytvorit cestu k souboru

                String typVstupnihoSouboru;

                // Missing paths and directories are not read. They get "-" as their type instead
                // of an error.
                if(vstupniSoubor.exists() && vstupniSoubor.isFile()) { //overim soubor

                    try {

                        proudVstupnihoSouboru = new FileInputStream(vstupniSoubor);

                        // Only the file name, not the full path, is passed for type determination.
                        typVstupnihoSouboru = urceniTypuSouboru(vstupniSoubor.getName(), proudVstupnihoSouboru);

                    } catch (FileNotFoundException fnfe) {

                        throw new SGKontrolVyjimka("Nenalezen soubor s nazvem: '" + vstupniSoubor.getName() + "'", fnfe);

                    } finally { //zavreni proudu

                        // The file stream is closed here because urceniTypuSouboru leaves closing
                        // to the caller.
                        if (proudVstupnihoSouboru != null) {

                            try {

                                proudVstupnihoSouboru.close();

                            } catch (IOException ioe1) {

                                throw new SGKontrolVyjimka("Nelze zavrit vstupni soubor s nazvem: '" + vstupniSoubor.getName() + "'", ioe1);
                            }
                        }
                    }

                } else { //cesta neexistuje nebo nejde o soubor

                    typVstupnihoSouboru = "-";
                }

                try {

                    // zapsani cesty ke vstupnimu souboru oddelene svislou carou do prvniho sloupce a typu souboru do druheho sloupce
                    pisaciIv.write(cestaKVstupniSouboru + '|' + typVstupnihoSouboru);
                    pisaciIv.newLine(); //oddelovac radku podle systemu
                    // Each line is flushed as soon as it is written, so lines for earlier files
                    // stay in the output even if a later file fails.
                    pisaciIv.flush();

                } catch (IOException ioe1) {

                    throw new SGKontrolVyjimka("Nelze zapisovat do vystupniho ridiciho souboru", ioe1);
                }
            }

        } catch (IOException ioe1) {

            throw new SGKontrolVyjimka("Nelze cist ze vstupniho ridiciho souboru", ioe1);

        } finally {

            // uzavre oba streamy
            if (cteciIv != null) {

                try {

                    cteciIv.close();

                } catch (IOException ioe) {

                    throw new SGKontrolVyjimka("Nelze zavrit vstupni ridici soubor", ioe);
                }
            }

            if (pisaciIv != null) {

                try {

                    pisaciIv.close();

                } catch (IOException ioe) {

                    throw new SGKontrolVyjimka("Nelze zavrit vystupni ridici soubor", ioe);
                }
            }
        }
    }
    
    /**
     * Tato metoda spustí kontrolu nad jedním daným souborem ve standardním pøedpisu 
     * a vrací výsledek kontroly a výsledek generování reportu.
     *
     * @param skupinaParametruZpracovaniKontrola parametry potřebné k spuštění kontroly a reportu
     * @throws SGKontrolVyjimka zabaleni vyjimek Kontroly a Reportu
     * @return výsledek zpracování platný pro kontrolu a report
     */
    public static VysledekZpracovaniKontroly kontrola(SkupinaParametruZpracovaniKontrola skupinaParametruZpracovaniKontrola)
        throws SGKontrolVyjimka {

        VysledekZpracovaniKontroly vysledekZpracovaní = new VysledekZpracovaniKontroly();

        VysledekKontroly vysledekKontroly = null;
        VysledekReportu vysledekReportu = null;

        //protokol z kontroly slouzi jako vystup XML i jako vstup pro report
        ByteArrayOutputStream byteArrayOutputStreamPouzityJakoVystupPro_Protokol_A_Report = new ByteArrayOutputStream();

        // The protocol is buffered in memory so the same bytes can go both to the XML output and
        // to the report. Each toByteArray call gives its own copy.
        vysledekKontroly = Kontrola.proved(
                skupinaParametruZpracovaniKontrola.getVstupniSoubor(),
                skupinaParametruZpracovaniKontrola.getTypVstupnihoSouboru(),
                byteArrayOutputStreamPouzityJakoVystupPro_Protokol_A_Report,
                skupinaParametruZpracovaniKontrola.getInformace(),
                skupinaParametruZpracovaniKontrola.getKodZdravotniPojistovny());

        vysledekZpracovaní.setVysledekKontroly(vysledekKontroly);

        OutputStream vystupniProudProtokoluXml = skupinaParametruZpracovaniKontrola.getVystupniProtokolXml();

        if (vystupniProudProtokoluXml != null) { //protokol se zadanym vystupem

            ByteArrayInputStream byteArrayInputStreamPouzityJako_vstupProData = null;

            try {
                
                byteArrayInputStreamPouzityJako_vstupProData = new ByteArrayInputStream(byteArrayOutputStreamPouzityJakoVystupPro_Protokol_A_Report.toByteArray());

                //blok pro nacitani dat ze vstupu
                int velikostCteci = 0;
                byte[] bajtoveData = new byte[10240];

                while ((velikostCteci = byteArrayInputStreamPouzityJako_vstupProData.read(bajtoveData)) != -1) {
                
                    vystupniProudProtokoluXml.write(bajtoveData, 0, velikostCteci);
                }
                
                vystupniProudProtokoluXml.flush();
                // The caller's XML stream is closed here, so it cannot be written to after this
                // call.
                vystupniProudProtokoluXml.close();

            } catch (IOException ioe) {
            
                throw new SGKontrolVyjimka("Chyba pri zapisovani dat do vystupniho streamu pro protokol ve formatu XML", ioe);

            } finally {

                // konecne uzavre vstupni proud
                if (byteArrayInputStreamPouzityJako_vstupProData != null) {

                    try { //ukoncim stream

                        byteArrayInputStreamPouzityJako_vstupProData.close();

                    } catch (IOException ioe) {

                        throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro protokol ve formatu XML", ioe);
                    }
                }
            }
        }
        
        //vytvoreni reportu
        OutputStream vystupniProudReportuPdf = skupinaParametruZpracovaniKontrola.getVystupniReportPdf();
        
        // The report is built only when a PDF stream is given. Otherwise the result holds
        // VysledekReportu(5), the same value the batch methods use for a report that was not
        // requested.
        if (vystupniProudReportuPdf != null) { //report se zadanym vystupem

            vysledekReportu = Report.vytvor(new ByteArrayInputStream(byteArrayOutputStreamPouzityJakoVystupPro_Protokol_A_Report.toByteArray()), vystupniProudReportuPdf);
            
            if (vystupniProudReportuPdf != null) {

                try { //ukoncim stream

                    vystupniProudReportuPdf.flush();
                    // The caller's PDF stream is closed after the report has been written to it.
                    vystupniProudReportuPdf.close();

                } catch (IOException ioe) {
                    throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro report ve formatu PDF", ioe);
                }
            }

        } else {

            //report nebyl pozadovan
            vysledekReportu = new VysledekReportu(5);
        }

        vysledekZpracovaní.setVysledekReportu(vysledekReportu);

        return vysledekZpracovaní;
    }

    /**
     * Tato metoda spustí kontrolu nad vícero danými soubory dle pøedpisu a vytvoøí požadované protokoly a reporty.
     *
     * @param skupinaParametruZpracovaniHromadnaKontrola parametry potřebné ke spuštění hromadné kontroly a reportu
     * @throws SGKontrolVyjimka zabaleni vyjimek Kontroly a Reportu
     * @return výsledek zpracování s výsledky reportù jednotlivých souborù
     */
    public static VysledekZpracovaniHromadneKontroly hromadnaKontrola(SkupinaParametruZpracovaniHromadnaKontrola skupinaParametruZpracovaniHromadnaKontrola)
        throws SGKontrolVyjimka {

        VysledekZpracovaniHromadneKontroly vysledekZpracovaní = new VysledekZpracovaniHromadneKontroly();

        VysledekKontroly []vysledkyKontrol = null; //vysledky kontrol jednotlivych souboru
        VysledekReportu []vysledkyReportu = null; //vysledky reportu jednotlivych souboru
        OutputStream []vystupniJednotliveProtokolyXml = null; //pole proudu jednotlivych protokolu
        OutputStream []vystupniJednotliveReportyPdf = null; //pole proudu jednotlivych reportu

        //protokoly jednotlivych kontrol, pouzite pro vystup XML i jako vstup pro reporty
        ByteArrayOutputStream []rowVystProtokol = new ByteArrayOutputStream[skupinaParametruZpracovaniHromadnaKontrola.getVstupniSoubory().length];

        for (int i = 0; i < rowVystProtokol.length; i++) {

            rowVystProtokol[i] = new ByteArrayOutputStream();
        }

        //vystup hromadneho protokolu
        ByteArrayOutputStream vystupHromProtokol = new ByteArrayOutputStream();

        vysledkyKontrol = Kontrola.proved(
            skupinaParametruZpracovaniHromadnaKontrola.getVstupniSoubory(),
            skupinaParametruZpracovaniHromadnaKontrola.getTypyVstupnichSouboru(),
            rowVystProtokol, //vystup do jednotlivych protokolu
            skupinaParametruZpracovaniHromadnaKontrola.getInformaceJednotlivychSouboru(),
            vystupHromProtokol, //vystup do hromadneho protokolu
            skupinaParametruZpracovaniHromadnaKontrola.getSouhrnneInformace(),
            skupinaParametruZpracovaniHromadnaKontrola.getKodZdravotniPojistovny()
        );

        //jednotlive reporty k jednotlivym vysledkum kontrol
        vysledkyReportu = new VysledekReportu[vysledkyKontrol.length];

        ByteArrayInputStream vystupHromProtokol_VST_proReport = null;
        ByteArrayInputStream vystupHromProtokolXml_VST_proProtokol = null;

        //blok pro kopirovani dat mezi proudy
        int velikostCteci = 0;
        byte[] bajtoveData = new byte[10240];

        vystupniJednotliveProtokolyXml = skupinaParametruZpracovaniHromadnaKontrola.getVystupniJednotliveProtokolyXml();

        // A missing array is replaced by one full of nulls, so every per-file lookup below yields
        // null and no output is made for that file.
        if (vystupniJednotliveProtokolyXml == null) { //bez zadanych vystupu - pole prazdnych proudu

            vystupniJednotliveProtokolyXml = new OutputStream[vysledkyKontrol.length];
        }

        vystupniJednotliveReportyPdf = skupinaParametruZpracovaniHromadnaKontrola.getVystupniJednotliveReportyPdf();

        if (vystupniJednotliveReportyPdf == null) { //bez zadanych vystupu - pole prazdnych proudu

            vystupniJednotliveReportyPdf = new OutputStream[vysledkyKontrol.length];
        }
        
        for (int a = 0; a < vysledkyKontrol.length; a++) {
            
            VysledekKontroly vysledekKontroly = vysledkyKontrol[a];

            // Caller-supplied output arrays must have at least one entry per control result,
            // because they are indexed by the result index.
            OutputStream vystupniJednotlivehoProtokoluXml = vystupniJednotliveProtokolyXml[a];
            OutputStream vystupniJednotlivehoReportuPdf = vystupniJednotliveReportyPdf[a];

            //XML i PDF se vytvori jen tehdy, pokud je zadan prislusny vystup
            boolean xml = false, pdf = false;

            //C - jen pri chybe kontroly, V - vzdy, N - nikdy
            switch (skupinaParametruZpracovaniHromadnaKontrola.getZpusobGenerovaniJednotlivychProtokolu()) {

                case 'C':

                    xml = (vysledekKontroly.getKod() != 0) && vystupniJednotlivehoProtokoluXml != null;
                    pdf = (vysledekKontroly.getKod() != 0) && vystupniJednotlivehoReportuPdf != null;
                    
                    break;
                    
                case 'V':
                    
                    xml = vystupniJednotlivehoProtokoluXml != null;
                    pdf = vystupniJednotlivehoReportuPdf != null;
                    
                    break;
                    
                case 'N':
                    
                    xml = false;
                    pdf = false;
                    
                    break;

                // The mode is checked only inside the loop, so with zero results an invalid mode
                // raises no error.
                default: //neznamy ci nedefinovany indikator

                    throw (new SGKontrolVyjimka("Neznama hodnota indikatoru zpusobu generovani jednotlivych protokolu: '" +
                            skupinaParametruZpracovaniHromadnaKontrola.getZpusobGenerovaniJednotlivychProtokolu() + '\''));
            }
            
            //vypis jednotliveho protokolu ve formatu XML
            if (xml) {

                try {

                    vystupHromProtokolXml_VST_proProtokol = new ByteArrayInputStream(rowVystProtokol[a].toByteArray());

                    while((velikostCteci = vystupHromProtokolXml_VST_proProtokol.read(bajtoveData)) != -1) {

                        vystupniJednotlivehoProtokoluXml.write(bajtoveData, 0, velikostCteci);
                    }

                    vystupniJednotlivehoProtokoluXml.flush();
                    vystupniJednotlivehoProtokoluXml.close();
                    
                    vystupHromProtokolXml_VST_proProtokol.close();

                } catch (IOException ioe) {

                    throw new SGKontrolVyjimka("Chyba pri zapisovani dat do vystupniho streamu pro protokol ve formatu XML", ioe);
                }
            }

            //vytvoreni jednotliveho reportu ve formatu PDF
            if (pdf) {

                vysledkyReportu[a] = Report.vytvor(new ByteArrayInputStream(rowVystProtokol[a].toByteArray()), vystupniJednotlivehoReportuPdf);

                try { //ukoncim stream

                    vystupniJednotlivehoReportuPdf.flush();
                    vystupniJednotlivehoReportuPdf.close();
                    
                } catch (IOException ioe) {
            
                    throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro report ve formatu PDF", ioe);
                }
            } else {

                //report nebyl pozadovan
                vysledkyReportu[a] = new VysledekReportu(5);
            }
            
            //uvolneni dat jiz zpracovaneho protokolu
            rowVystProtokol[a] = null;
        }

        // The results are stored before the batch outputs are written, but an exception below
        // still means nothing is returned.
        vysledekZpracovaní.setVysledkyKontrol(vysledkyKontrol);
        vysledekZpracovaní.setVysledkyReportu(vysledkyReportu);


        OutputStream hromVystProtokolXml_VyStream = skupinaParametruZpracovaniHromadnaKontrola.getVystupniHromadnyProtokolXml();

        if (hromVystProtokolXml_VyStream != null) {

            try {

                vystupHromProtokol_VST_proReport = new ByteArrayInputStream(vystupHromProtokol.toByteArray());

                while ((velikostCteci = vystupHromProtokol_VST_proReport.read(bajtoveData)) != -1) {

                    hromVystProtokolXml_VyStream.write(bajtoveData, 0, velikostCteci);
                }

                hromVystProtokolXml_VyStream.flush();
                hromVystProtokolXml_VyStream.close();

            } catch (IOException ioe) {
            
                throw new SGKontrolVyjimka("Chyba pri zapisovani dat do vystupniho streamu pro hromadny protokol ve formatu XML", ioe);
            }
        }

        OutputStream hromVystupniReportPdf = skupinaParametruZpracovaniHromadnaKontrola.getVystupniHromadnyReportPdf();

        if (hromVystupniReportPdf != null) {

            // A new stream over the full batch protocol is needed because the XML copy above has
            // already read the earlier stream to its end.
            vystupHromProtokol_VST_proReport = new ByteArrayInputStream(vystupHromProtokol.toByteArray());

            // The result of the batch report is not kept in the returned result; only the per-file
            // report results are.
            Report.vytvor(vystupHromProtokol_VST_proReport, hromVystupniReportPdf);

            try { //ukoncim stream

                hromVystupniReportPdf.flush();
                hromVystupniReportPdf.close();

            } catch (IOException ioe) {
                throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro hromadny report ve formatu PDF", ioe);
            }
        }

        return vysledekZpracovaní;
    }

    /**
     * Tato metoda spustí kontrolu nad vícero soubory dle pøedpisu zadanými ve vstupním øídícím souboru.
     * Každý øádek má tvar: cesta k souboru|typ souboru|unikátní jméno|cesta k protokolu XML|cesta k reportu PDF.
     * Do výstupního øídícího souboru se zapíše za každý soubor øádek doplnìný o kód výsledku kontroly.
     *
     * @param vstupniRidiciSoubor               vstupní proud dat øídícího souboru
     * @param vystupniRidiciSoubor              výstupní proud dat øídícího souboru
     * @param kodovaniVstupnihoRidicihoSouboru  kódování øídících souborù
     * @param protokolXmlVystup                 výstupní proud dat hromadného protokolu ve formátu XML
     * @param reportPdfVystup                   výstupní proud dat hromadného reportu ve formátu PDF
     * @param informace                         souhrnné informace pro kontrolu
     * @param zpusob                            zpùsob generování jednotlivých protokolù
     * @param kodZdravotniPojistovny            kód zdravotní pojišťovny
     * @throws SGKontrolVyjimka zabaleni vyjimek Kontroly a Reportu
     */
    public static void hromadnaKontrola(InputStream vstupniRidiciSoubor, OutputStream vystupniRidiciSoubor, String kodovaniVstupnihoRidicihoSouboru,
        OutputStream protokolXmlVystup, OutputStream reportPdfVystup, Informace informace, char zpusob, String kodZdravotniPojistovny)
        throws SGKontrolVyjimka {

        BufferedReader cteni = null;
        BufferedWriter zapis = null;
        
        //udaje nactene z jednotlivych radku vstupniho ridiciho souboru
        List<File> vstupniSoubory = new ArrayList<>();
        List<String> typyVstupnichSouboru = new ArrayList<>();
        List<String> unikatniJmenaVstupnichSouboru = new ArrayList<>();
        List<String> stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_XML = new ArrayList<>();
        List<String> stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_PDF = new ArrayList<>();

        int radkovyPocitadlo = 0;

        InputStream[] vstupniProudyVstupnichSouboru = null;

        try {

            // The encoding applies to both control files; the writer further down uses the same
            // name.
            cteni = new BufferedReader(new InputStreamReader(vstupniRidiciSoubor, kodovaniVstupnihoRidicihoSouboru));

            String radek; // radek ridiciho souboru
            String []castiRadku;
            Pattern lomicka = Pattern.compile("\\|");

            while ((radek = cteni.readLine()) != null) {

                ++radkovyPocitadlo;

                // The split limit of 5 keeps trailing empty columns and leaves any further bars in
                // the last column. "a|b|c||" gives five parts with empty XML and PDF paths, and
                // "a|b|c|d|e|f" gives "e|f" as the PDF path. A line with fewer than four bars
                // gives fewer parts and is rejected.
                castiRadku = lomicka.split(radek, 5); //zbytek radku se shromazdi do posledni casti

                // Lines are counted from 1 for the error messages.
                if (castiRadku.length != 5) {

                    throw new SGKontrolVyjimka("Chybny format vstupniho ridiciho souboru");
                }

                String cestaVstupniho = castiRadku[0];

                if (cestaVstupniho == null || cestaVstupniho.length() == 0) {

                    throw new SGKontrolVyjimka("Cesta ke vstupnimu souboru musi byt zadana - radek c. " + radkovyPocitadlo);
                }

                File vstupniSoubor = new File(cestaVstupniho);

                // Every line is checked before any control runs, so one bad line aborts the whole
                // batch before any protocol, report or output control line is written.
                if (!vstupniSoubor.exists()) {

                    throw new SGKontrolVyjimka("Zadana cesta ke vstupnimu souboru neexistuje: '" + cestaVstupniho + "'");
                }

                if (!vstupniSoubor.isFile()) {

                    throw new SGKontrolVyjimka("Zadana cesta ke vstupnimu souboru neodpovida souboru: '" + cestaVstupniho + "'");
                }

                vstupniSoubory.add(vstupniSoubor);

                String typVstupnihoSouboru = castiRadku[1];
                String unikatniJmenoSouboruProSluzbu = castiRadku[2];
                String cestaKVystupnimuSouboruXml = castiRadku[3];
                String cestaKVystupnimuSouboruPdf = castiRadku[4];

                typyVstupnichSouboru.add(typVstupnihoSouboru);
                unikatniJmenaVstupnichSouboru.add(unikatniJmenoSouboruProSluzbu);
                stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_XML.add(cestaKVystupnimuSouboruXml);
                stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_PDF.add(cestaKVystupnimuSouboruPdf);
            }

            // The arrays are sized by the number of valid lines. An empty control file gives
            // zero-length arrays, and the control is still called with them.
            vstupniProudyVstupnichSouboru = new InputStream[vstupniSoubory.size()];
            String[] typyVstupnichSouboruPro_ProudyVstupnichSouboru = new String[vstupniSoubory.size()];

            //protokoly jednotlivych kontrol, pouzite pro vystup XML i jako vstup pro reporty
            ByteArrayOutputStream[] vystupyVystupPro_Protokol_A_Report = new ByteArrayOutputStream[vstupniSoubory.size()];

            Informace[] informaceProVstupniSoubory = new Informace[vstupniSoubory.size()];

            //vystup hromadneho protokolu
            ByteArrayOutputStream vystupPro_VysledekKorektnost = new ByteArrayOutputStream();

            // Index m in every array built here matches the line order of the control file, and
            // the results are read back by the same index.
            for (int m = 0; m < vstupniSoubory.size(); m++) {

                File vstupniSouborUrceny = vstupniSoubory.get(m);
                String cestaKVystupnimuReportPdf = stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_PDF.get(m);

                // A stream is opened for every listed file before the control starts, so all input
                // files are open at the same time.
                vstupniProudyVstupnichSouboru[m] = new FileInputStream(vstupniSouborUrceny);
                typyVstupnichSouboruPro_ProudyVstupnichSouboru[m] = typyVstupnichSouboru.get(m);

                vystupyVystupPro_Protokol_A_Report[m] = new ByteArrayOutputStream();

                Informace informaceSouboru = new Informace();

                informaceSouboru.setJmenoVstupnihoSouboru(vstupniSouborUrceny.getName());
                informaceSouboru.setUnikatniJmenoVstupnihoSouboru(unikatniJmenaVstupnichSouboru.get(m));
                informaceSouboru.setVelikostVstupnihoSouboru(vstupniSouborUrceny.length());
                informaceSouboru.setDatumPosledniZmenyVstupnihoSouboru(new Date(vstupniSouborUrceny.lastModified()));

                //do informaci se uvadi jen jmeno vystupniho souboru, ne cela cesta
                String jmenoVystupnihoPdfSouboru = cestaKVystupnimuReportPdf != null && cestaKVystupnimuReportPdf.length() > 0 ? new File(cestaKVystupnimuReportPdf).getName() : "";

                informaceSouboru.setJmenoVystupnihoReportovehoSouboru(jmenoVystupnihoPdfSouboru);

                //souhrnne udaje se prebiraji ze zadanych informaci
                informaceSouboru.setNazevKP(informace.getNazevKP());
                informaceSouboru.setPracoviste(informace.getPracoviste());
                informaceSouboru.setVyrizuje(informace.getVyrizuje());
                informaceSouboru.setTelefon(informace.getTelefon());
                informaceSouboru.setEmail(informace.getEmail());

                informaceProVstupniSoubory[m] = informaceSouboru;
            }

            VysledekKontroly[] vysledkyKontrolyDanychProudu = null;

            VysledekKontroly[] vysledekKontroly_A_KorektnostiProudu = Kontrola.proved(vstupniProudyVstupnichSouboru, typyVstupnichSouboruPro_ProudyVstupnichSouboru,
                vystupyVystupPro_Protokol_A_Report, informaceProVstupniSoubory,
                vystupPro_VysledekKorektnost, informace, kodZdravotniPojistovny);

            vysledkyKontrolyDanychProudu = vysledekKontroly_A_KorektnostiProudu;

            //blok pro kopirovani dat mezi proudy
            byte[] bloqNacitejici = new byte[10240];
            int velikostCtec = 0;

            for (int n = 0; n < vysledkyKontrolyDanychProudu.length; n++) {

                VysledekKontroly vysledekKontroly = vysledkyKontrolyDanychProudu[n];

                String cestaKVystupniXml2 = stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_XML.get(n);
                String cestaKVystupniPdf2 = stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_PDF.get(n);

                //XML i PDF se vytvori jen tehdy, pokud je zadana cesta k prislusnemu vystupu
                boolean xml = false, pdf = false;

                //C - jen pri chybe kontroly, V - vzdy, N - nikdy
                switch (zpusob) {

                    case 'C':
                        
                        // Mode 'C' writes outputs only for files whose result code is not 0. In
                        // every mode, an empty path column means that output is skipped.
                        xml = (vysledekKontroly.getKod() != 0) && cestaKVystupniXml2 != null && cestaKVystupniXml2.length() > 0;
                        pdf = (vysledekKontroly.getKod() != 0) && cestaKVystupniPdf2 != null && cestaKVystupniPdf2.length() > 0;
                        
                        break;

                    case 'V':
                        
                        xml = cestaKVystupniXml2 != null && cestaKVystupniXml2.length() > 0;
                        pdf = cestaKVystupniPdf2 != null && cestaKVystupniPdf2.length() > 0;
                        
                        break;

                    case 'N':
                        
                        xml = false;
                        pdf = false;
                        
                        break;

                    default: //neznamy ci nedefinovany indikator

                        throw (new SGKontrolVyjimka("Neznama hodnota indikatoru zpusobu generovani jednotlivych protokolu: '" + zpusob + '\''));
                }

                OutputStream vystupniProudXmlProtokolu = null;
                OutputStream vystupniProudReportuPdf = null;

                ByteArrayInputStream vystupniProudProtokolu_VST_proReport = null;

                //vypis jednotliveho protokolu do souboru ve formatu XML
                if (xml) {

                    try {

                        vystupniProudProtokolu_VST_proReport = new ByteArrayInputStream(vystupyVystupPro_Protokol_A_Report[n].toByteArray());
                        // FileOutputStream creates the file or overwrites an existing one at the
                        // given path.
                        vystupniProudXmlProtokolu = new FileOutputStream(cestaKVystupniXml2);

                        while ((velikostCtec = vystupniProudProtokolu_VST_proReport.read(bloqNacitejici)) != -1) {

                            vystupniProudXmlProtokolu.write(bloqNacitejici, 0, velikostCtec);
                        }

                        vystupniProudXmlProtokolu.flush();
                        vystupniProudXmlProtokolu.close();

                    } catch (FileNotFoundException fnfe) {

                        throw new SGKontrolVyjimka("Nelze zapisovat do vystupniho souboru: '" + cestaKVystupniXml2 + '\'', fnfe);

                    } catch (IOException ioe) {

                        throw new SGKontrolVyjimka("Chyba pri zapisovani dat do vystupniho streamu pro protokol ve formatu XML", ioe);

                    } finally {

                        zavriTise(vystupniProudXmlProtokolu);
                    }
                }

                //vytvoreni jednotliveho reportu do souboru ve formatu PDF
                if (pdf) {

                    vystupniProudProtokolu_VST_proReport = new ByteArrayInputStream(vystupyVystupPro_Protokol_A_Report[n].toByteArray());
                    vystupniProudReportuPdf = new FileOutputStream(cestaKVystupniPdf2);

                    try {

                        Report.vytvor(vystupniProudProtokolu_VST_proReport, vystupniProudReportuPdf);

                    } catch (SGKontrolVyjimka | RuntimeException e) {

                        zavriTise(vystupniProudReportuPdf);
                        throw e;
                    }

                    try { //ukoncim stream

                        vystupniProudReportuPdf.flush();
                        vystupniProudReportuPdf.close();

                    } catch (IOException ioe) {
                        throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro report ve formatu PDF", ioe);
                    }
                }

                //uvolneni dat jiz zpracovaneho protokolu
                vystupyVystupPro_Protokol_A_Report[n] = null;
            }

            // The batch protocol is copied in full to the caller's stream, which is then closed.
            OutputStream vystupniProudHromadnehoProtokoluXml = protokolXmlVystup;

            if (vystupniProudHromadnehoProtokoluXml != null) {
                
                try {

                    ByteArrayInputStream protokolHromadnaKontrola_VST_proProtokol_CTENI = new ByteArrayInputStream(vystupPro_VysledekKorektnost.toByteArray());

                    while ((velikostCtec = protokolHromadnaKontrola_VST_proProtokol_CTENI.read(bloqNacitejici)) != -1) {

                        vystupniProudHromadnehoProtokoluXml.write(bloqNacitejici, 0, velikostCtec);
                    }

                    vystupniProudHromadnehoProtokoluXml.flush();
                    vystupniProudHromadnehoProtokoluXml.close();

                } catch (IOException ioe) {

                    throw new SGKontrolVyjimka("Chyba pri zapisovani dat do vystupniho streamu pro hromadny protokol ve formatu XML", ioe);
                }
            }

            if (reportPdfVystup != null) {
                
                Report.vytvor(new ByteArrayInputStream(vystupPro_VysledekKorektnost.toByteArray()), reportPdfVystup);

                try { //ukoncim stream

                    reportPdfVystup.flush();
                    reportPdfVystup.close();
                    
                } catch (IOException ioe) {
                    throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro hroomadny report ve formatu PDF", ioe);
                }
            }

            //vystupni ridici soubor: cesta|typ|unikatni jmeno|cesta k XML|cesta k PDF|kod vysledku kontroly
            try {

                // The output control file is written only after all controls and reports have
                // finished. An exception earlier leaves it without any lines.
                zapis = new BufferedWriter(new OutputStreamWriter(vystupniRidiciSoubor, kodovaniVstupnihoRidicihoSouboru));

                for (int t = 0; t < vysledkyKontrolyDanychProudu.length; t++) {

                    VysledekKontroly vysledekKontroly = vysledkyKontrolyDanychProudu[t];

                    // The canonical path is written, not the path as given in the input line. An
                    // IOException from resolving it is reported as a write error by the catch
                    // below.
                    String kanonickaCestaVstupniho = vstupniSoubory.get(t).getCanonicalPath();
                    // The type column comes from the control result, not from the type given in
                    // the input line.
                    String typVstupnihoSouboru = vysledekKontroly.getTypSouboru();
                    String unikatniJmenoVstupnihoSouboru = unikatniJmenaVstupnichSouboru.get(t);
                    String cestaKVystupnimuProtokoluXml = stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_XML.get(t);
                    String cestaKVystupnimuReportuPdf = stejnaCestaPodleVstupnichSouboru_ale_KoncePripona_PDF.get(t);

                    zapis.write(kanonickaCestaVstupniho);
                    zapis.write('|');
                    zapis.write(typVstupnihoSouboru);
                    zapis.write('|');
                    zapis.write(unikatniJmenoVstupnihoSouboru);
                    zapis.write('|');
                    zapis.write(cestaKVystupnimuProtokoluXml);
                    zapis.write('|');
                    zapis.write(cestaKVystupnimuReportuPdf);
                    zapis.write('|');
                    zapis.write(String.valueOf(vysledekKontroly.getKod()));

                    zapis.newLine();
                }

                zapis.flush();

            } catch (IOException ioe) {

                throw new SGKontrolVyjimka("Nelze zapisovat do vystupniho ridiciho souboru", ioe);

            } finally {

                if (zapis != null) {

                    try {

                        zapis.close();

                    } catch (IOException ioe) {

                        throw new SGKontrolVyjimka("Nelze zavrit vystupni ridici soubor", ioe);
                    }
                }
            }

        } catch (IOException ioe1) {

            // This catch also receives IOExceptions from opening the input and output files in the
            // loops above, and an unsupported encoding name from the reader.
            throw new SGKontrolVyjimka("Nelze cist ze vstupniho ridiciho souboru", ioe1);

        } finally {

            if (vstupniProudyVstupnichSouboru != null) {

                for (InputStream vstupniProud : vstupniProudyVstupnichSouboru) {

                    zavriTise(vstupniProud);
                }
            }

            if (cteni != null) {

                try {

                    cteni.close();

                } catch (IOException ioe) {

                    throw new SGKontrolVyjimka("Nelze uzavrit stream dat vstupniho ridiciho souboru", ioe);
                }
            }
        }
    }

    /**
     * Tato metoda pro daný soubor faktury a typ ze souboru konstant v pøedpisu urèí IÈZ uvedené v souboru faktury.
     *
     * @param vstupniProudVstupnihoSouboru proud dat vstupního souboru faktury
     * @param typVstupnihoSouboru typ vstupního zadaného souboru podle souboru konstant v pøedpisu
     * @return IÈZ ze souboru faktury
     * @throws SGKontrolVyjimka pri chybnych vstupech nebo chybe cteni dat
     */
    public static String urceniIczSouboruFaktury(InputStream vstupniProudVstupnihoSouboru, String typVstupnihoSouboru)
            throws SGKontrolVyjimka {

        // The whole stream is read into memory and is not closed here; the caller closes it.
        if (vstupniProudVstupnihoSouboru == null) {
        
            throw new SGKontrolVyjimka("Proud dat vstupniho souboru ma hodnotu NULL");
        }

        if (typVstupnihoSouboru == null) {
        
            throw new SGKontrolVyjimka("Typ vstupniho souboru ma hodnotu NULL");
        }

        //blok pro nacitani dat ze vstupu
        ByteArrayOutputStream poleBajtuDatVstupnihoSouboru = new ByteArrayOutputStream();
        int velikostCteci = 0;

        byte[] bloqNacitejiciData = new byte[10240];

        try {

            while ((velikostCteci = vstupniProudVstupnihoSouboru.read(bloqNacitejiciData)) != -1) {

                poleBajtuDatVstupnihoSouboru.write(bloqNacitejiciData, 0, velikostCteci);
            }

        } catch (IOException ioe) {

            throw new SGKontrolVyjimka("Nelze cist data vstupniho souboru", ioe);
        }

        //urceni ICZ z pole bajtu
        return UrceniTypuSouboru.urciIczSouboruFaktury(typVstupnihoSouboru, poleBajtuDatVstupnihoSouboru.toByteArray());
    }

    /**
     * Uzavre zadany proud; chyba pri zavirani se ignoruje.
     */
    private static void zavriTise(Closeable proud) {

        if (proud != null) {

            try {

                proud.close();

            } catch (IOException ioe) {

                //chyba pri zavirani se ignoruje
            }
        }
    }
    
    /**
     * Tato metoda hromadným zpùsobem pro zadané soubory faktur na základì jejich øádkového údaje o cestì k souboru a typu
     * urèí IÈZ ze vstupního souboru. Do výstupního øídícího souboru se zapíše cesta|typ|IÈZ.
     *
     * @param vstupniRidiciSoubor proud dat vstupního øídícího souboru
     * @param vystupniRidiciSoubor proud dat výstupního øídícího souboru
     * @param kodovaniVstupnihoRidicihoSouboru název standardu kódování souboru
     * @throws SGKontrolVyjimka pri chybnem formatu nebo chybe cteni ci zapisu ridicich souboru
     */
    public static void hromadneUrceniIczSouboruFaktur(InputStream vstupniRidiciSoubor, OutputStream vystupniRidiciSoubor, String kodovaniVstupnihoRidicihoSouboru)
            throws SGKontrolVyjimka {

        BufferedReader cteciIv = null; //vstupni proudy
        BufferedWriter pisaciIv = null; //vystupni proudy

        try {

            cteciIv = new BufferedReader(new InputStreamReader(vstupniRidiciSoubor, kodovaniVstupnihoRidicihoSouboru));
            pisaciIv = new BufferedWriter(new OutputStreamWriter(vystupniRidiciSoubor, kodovaniVstupnihoRidicihoSouboru));

            String row;

            FileInputStream proudVstupnihoSouboru;
            String cestaKVstupnimuSouboru_DATA_PROUD;
            String typVstupnihoSouboru;
            String ical;

            int radkovyPocitadlo = 0;

            //rozkladne pole pro rozdeleni radku
            String []castiRadku;

            Pattern zivePatternProLEntnost = Pattern.compile("\\|");

            while ((row = cteciIv.readLine()) != null) {

                proudVstupnihoSouboru = null;

                ++radkovyPocitadlo;

                // With a limit of 2, only the first bar separates the columns, so "path|type|x"
                // yields the type "type|x". A line with no bar gives a single part and is rejected
                // with its line number.
                castiRadku = zivePatternProLEntnost.split(row, 2); //vstupni cesta k souboru + jeho typ

                if (castiRadku.length != 2) {

                    throw new SGKontrolVyjimka("Chybny format vstupniho ridiciho souboru - radek c. " + radkovyPocitadlo);
                }

                cestaKVstupnimuSouboru_DATA_PROUD = castiRadku[0];

                if (cestaKVstupnimuSouboru_DATA_PROUD == null || cestaKVstupnimuSouboru_DATA_PROUD.length() == 0) {

                    throw new SGKontrolVyjimka("Cesta ke vstupnimu souboru musi byt zadana - radek c. " + radkovyPocitadlo);
                }

                File vstupniSoubor = new File(cestaKVstupnimuSouboru_DATA_PROUD);

                if (!vstupniSoubor.exists()) {

                    throw new SGKontrolVyjimka("Zadana cesta ke vstupnimu souboru neexistuje: '" + cestaKVstupnimuSouboru_DATA_PROUD + "'");
                }

                if (!vstupniSoubor.isFile()) {

                    throw new SGKontrolVyjimka("Zadana cesta ke vstupnimu souboru neodpovida souboru: '" + cestaKVstupnimuSouboru_DATA_PROUD + "'");
                }

                try {

                    proudVstupnihoSouboru = new FileInputStream(vstupniSoubor);

                    // The type is taken as given, including any further bars after the first one.
                    typVstupnihoSouboru = castiRadku[1];

                    // A null result is written as an empty third column, so the line still has
                    // exactly two bars.
                    ical = urceniIczSouboruFaktury(proudVstupnihoSouboru, typVstupnihoSouboru);

                } catch (FileNotFoundException fnfe) {

                    throw new SGKontrolVyjimka("Nenalezen soubor s nazvem: '" + vstupniSoubor.getName() + "'", fnfe);

                } finally { //zavreni proudu

                    // The file stream is closed after every line, whether or not the ICZ was
                    // found.
                    if (proudVstupnihoSouboru != null) {

                        try {

                            proudVstupnihoSouboru.close();

                        } catch (IOException ioe1) {

                            throw new SGKontrolVyjimka("Nelze zavrit vstupni soubor s nazvem: '" + vstupniSoubor.getName() + "'", ioe1);
                        }
                    }
                }

                try {

                    //cesta ke vstupnimu souboru | typ souboru | ICZ (prazdne, pokud nebylo urceno)
                    pisaciIv.write(cestaKVstupnimuSouboru_DATA_PROUD + '|' + typVstupnihoSouboru + '|' + (ical == null ? "" : ical));
                    
                    pisaciIv.newLine(); //oddelovac radku podle systemu

                    // Each line is flushed at once, so results for earlier invoices remain in the
                    // output if a later line fails.
                    pisaciIv.flush();
                    
                } catch (IOException ioe1) {
                
                    throw new SGKontrolVyjimka("Nelze zapisovat do vystupniho ridiciho souboru", ioe1);
                }
            }
            
        } catch (IOException ioe1) {
            
            throw new SGKontrolVyjimka("Nelze cist ze vstupniho ridiciho souboru", ioe1);
            
        } finally {

            //uzavre oba streamy
            if (cteciIv != null) {
                
                try {

                    cteciIv.close();
                    
                } catch (IOException ioe) {
                    
                    throw new SGKontrolVyjimka("Nelze zavrit vstupni ridici soubor", ioe);
                }
            }

            if (pisaciIv != null) {
                
                try {

                    pisaciIv.close();
                    
                } catch (IOException ioe) {
                    
                    throw new SGKontrolVyjimka("Nelze zavrit vystupni ridici soubor", ioe);
                }
            }
        }
    }
}
