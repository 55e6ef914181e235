/*
 * Command-line entry point that reads slash-prefixed arguments and either prints module versions
 * or runs exactly one of four modes: a single-file check, a bulk file-type detection, a bulk
 * check, or a bulk ICZ detection from invoice files. Every option is parsed by findArgument, and
 * each mode runs only when its own flag is the only one of the four mode flags present. The chosen
 * branch validates its options, opens the input and output files as streams, fills an Informace
 * where needed and hands everything to a static Zpracovani method, timing the call. The single
 * check exits with the check's result code, the bulk modes exit 0, and argument errors or any
 * exception exit with -10.
 */
package com.brivaria.vzp.cvc.online.sgkontrol;

import com.brivaria.util.ModulInfo;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;
import com.brivaria.vzp.cvc.online.sgkontrol.zpracovani.SkupinaParametruZpracovaniKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.zpracovani.VysledekZpracovaniKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.zpracovani.Zpracovani;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trida s implementaci rozhrani pro volani z prikazove radky.
 * 
 */
public class Program {

    /**
     * Returns the text after the first argument that starts with key, or null when no argument
     * does. Flags are tested only for non-null, because an exact match such as "/kontrola" returns
     * an empty string. When an option is repeated, the first occurrence wins.
     */
    private static String findArgument(String key, String[] args) {
        for (int i = 0; i < args.length; i++) {
            // The match is by prefix, so "/verzeX" also sets the version flag. "/kontrola" does
            // not match "/hromadna-kontrola", because that argument does not start with it.
            if (args[i].startsWith(key)) {
                // replaceFirst treats key as a regular expression. The keys used here contain only
                // letters, '-', '/' and ':', which all match themselves. For
                // "/vstupni-soubor:data.txt" the key "/vstupni-soubor:" yields "data.txt".
                return args[i].replaceFirst(key, "");
            }
        }
        // Null means the option is absent. Callers treat a missing required option as a usage
        // error.
        return null;
    }

    /**
     * The class has no instance state, so the constructor does no work and all behaviour lives in
     * the static methods.
     */
    public Program() {

    }

    /**
     * Prints the option reference to standard output. The error paths call it right after writing
     * their message to standard error and just before System.exit(-10).
     */
    private static void printUsage() {
        System.out.println();
        System.out.println("Pouziti: java -jar sgkontrol.jar [parametry]");
        System.out.println();
        System.out.println("Parametry:");
        System.out.println("  -----");
        System.out.println("  /verze                     vypise verzi aplikace");
        System.out.println("  -----");
        System.out.println("  /kontrola                  indikator zpracovani jedineho souboru");
        System.out
                .println("  /vstupni-soubor:           vstupni soubor urceny ke kontrole");
        System.out
                .println("  /unikatni-jmeno-souboru:   unikatni pridelene jmeno souboru");
        System.out
                .println("  /jen-pro-vzp:              [A|N] pro specificke kontroly VZP");
        System.out
                .println("  /typ-vstupniho-souboru:    nepovinny - typ vstupniho souboru - pokud neni znam, aplikace si jej urci sama");
        System.out
                .println("  /vystupni-protokol-xml:    nepovinny - vystupni soubor vygenerovaneho protokolu o kontrole ve formatu XML");
        System.out
                .println("  /vystupni-report-pdf:      nepovinny - vystupni soubor vygenerovaneho reportu o kontrole ve formatu PDF");
        System.out
                .println("  /vyrizuje:                 nepovinny - jmeno pracovnika");
        System.out
                .println("  /telefon:                  nepovinny - telefon pracovnika");
        System.out
                .println("  /email:                    nepovinny - e-mail pracovnika");
        System.out
                .println("  /pracoviste:               nepovinny - pracoviste pracovnika");
        System.out
                .println("  /nazev-kp:                 nepovinny - nazev krajskeho pracoviste");
        System.out.println("  -----");
        System.out
                .println("  /hromadne-urceni-typu-souboru        indikator hromadneho urcovani typu souboru");
        System.out
                .println("  /vstupni-ridici-soubor:              vstupni soubor obsahujici informace o souborech urcenych k urceni jejich typu");
        System.out
                .println("  /vystupni-ridici-soubor:             vystupni soubor obsahujici vysledky urceni typu vstupnich souboru");
        System.out
                .println("  /kodovani-ridicich-souboru:          nepovinny - kodovani textu ridicich souboru: ISO-8859-2 (vychozi), WINDOWS-1250, UTF-8");
        System.out.println("  -----");
        System.out
                .println("  /hromadna-kontrola                   indikator hromadneho zpracovani vice souboru");
        System.out
                .println("  /vstupni-ridici-soubor:              vstupni soubor obsahujici informace o souborech urcenych k hromadne kontrole");
        System.out
                .println("  /vystupni-ridici-soubor:             vystupni soubor obsahujici vysledky zpracovani kontrolovanych souboru");
        System.out
                .println("  /jen-pro-vzp:                        [A|N] pro specificke kontroly VZP");
        System.out
                .println("  /vystupni-protokol-xml:              nepovinny - vystupni soubor vygenerovaneho protokolu o hromadne kontrole ve formatu XML");
        System.out
                .println("  /vystupni-report-pdf:                nepovinny - vystupni soubor vygenerovaneho reportu o hromadne kontrole ve formatu PDF");
        System.out
                .println("  /generovani-jednotlivych-protokolu:  nepovinny - [V|C|N] pro: vzdy - V, pri chybe - C (defaultni hodnota), nikdy - N");
        System.out
                .println("  /vyrizuje:                           nepovinny - jmeno pracovnika");
        System.out
                .println("  /telefon:                            nepovinny - telefon pracovnika");
        System.out
                .println("  /email:                              nepovinny - e-mail pracovnika");
        System.out
                .println("  /pracoviste:                         nepovinny - pracoviste pracovnika");
        System.out
                .println("  /nazev-kp:                           nepovinny - nazev krajskeho pracoviste");
        System.out
                .println("  /kodovani-ridicich-souboru:          nepovinny - kodovani textu ridicich souboru: ISO-8859-2 (vychozi), WINDOWS-1250, UTF-8");
        System.out.println("  -----");
        System.out
                .println("  /hromadne-urceni-icz-souboru-faktur  indikator hromadneho urcovani icz ze souboru faktur");
        System.out
                .println("  /vstupni-ridici-soubor:              vstupni soubor obsahujici informace o souborech urcenych k urceni jejich typu");
        System.out
                .println("  /vystupni-ridici-soubor:             vystupni soubor obsahujici vysledky urceni typu vstupnich souboru");
        System.out
                .println("  /kodovani-ridicich-souboru:          nepovinny - kodovani textu ridicich souboru: ISO-8859-2 (vychozi), WINDOWS-1250, UTF-8");
        System.out.println("  -----");
        System.out.println();
    }

    /**
     * Sets the launch type, derives the mode flags from args, then runs version output or exactly
     * one processing branch. Each branch ends the JVM through System.exit instead of returning.
     */
    public static void main(String[] args) {

        // 1 = spusteni z prikazove radky
        ParametryAplikace.getInstance().setTypSpusteni(1);

        // The five flags are computed up front so that each branch can require its own flag and
        // the absence of the other three mode flags. The version flag is not part of that
        // exclusion.
        boolean b_parametrVerze = false;
        boolean b_parametrKontrola = false;
        boolean b_parametrHromadneUrceniTypuSoubor = false;
        boolean b_parametrHromadnaKontrola = false;
        boolean b_parametrHromadneUrceniIczSF = false;

        // Only presence matters here. Any text after a flag key is ignored, and the flags may
        // appear in any order among the other arguments.
        if (findArgument("/verze", args) != null) {
            b_parametrVerze = true;
        }
        if (findArgument("/kontrola", args) != null) {
            b_parametrKontrola = true;
        }
        if (findArgument("/hromadne-urceni-typu-souboru", args) != null) {
            b_parametrHromadneUrceniTypuSoubor = true;
        }
        if (findArgument("/hromadna-kontrola", args) != null) {
            b_parametrHromadnaKontrola = true;
        }
        if (findArgument("/hromadne-urceni-icz-souboru-faktur", args) != null) {
            b_parametrHromadneUrceniIczSF = true;
        }

        /*
         * Jenom verze.
         */
        if (b_parametrVerze && args.length == 1) {
            // Reached only when "/verze" is the sole argument. With "/verze /kontrola ..." this is
            // skipped and the single-check branch runs as if "/verze" were absent. "/verze" given
            // with no mode flag ends in the usage error.
            System.out.println("SGKontrol - verze modulu:");
            // Each row of the table is printed as its first column, a colon, then its second
            // column. The row for ModulInfo is printed after all table rows.
            String[][] tabModuly = ModulyVerze.getModulyVerze();
            for (int i = 0; i < tabModuly.length; i++) {
                System.out.println(" - " + tabModuly[i][0] + ": "
                        + tabModuly[i][1]);
            }
            System.out.println(" - " + ModulInfo.getNazev() + ": "
                    + ModulInfo.getVerze());
            System.out.println();
        } else {

            // This shared formatter produces the start and end timestamps printed by every branch,
            // for example "2000-01-01 08:30:05".
            SimpleDateFormat formatDatumCas = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // All option values start as null. Each branch reads only the options it uses, so
            // values belonging to other modes stay null.
            String strVstupniSoubor = null;
            String strUnikatniJmenoSouboru = null;
            String strJenProVzp = null;
            String strTypVstupnihoSouboru = null;
            String strVystupniProtokolXML = null;
            String strVystupniReportPDF = null;
            String strVyrizuje = null;
            String strTelefon = null;
            String strEmail = null;
            String strPracoviste = null;
            String strNazevKP = null;
            String strVstupniRidiciSoubor = null;
            String strVystupniRidiciSoubor = null;
            String strKodovaniRidicichSouboru = null;
            String strGenerovaniProtokolu = null;

            try {
                // The single-file check runs only when "/kontrola" is given without any of the
                // three bulk mode flags. Otherwise the next alternative is tried, and if none fits
                // the final else prints usage.
                if (b_parametrKontrola && !b_parametrHromadneUrceniTypuSoubor
                        && !b_parametrHromadnaKontrola
                        && !b_parametrHromadneUrceniIczSF) {
                    /*
                     * Kontrola jediného souboru.
                     */
                    strVstupniSoubor = findArgument("/vstupni-soubor:", args);
                    strUnikatniJmenoSouboru = findArgument(
                            "/unikatni-jmeno-souboru:", args);
                    strJenProVzp = findArgument("/jen-pro-vzp:", args);
                    strTypVstupnihoSouboru = findArgument(
                            "/typ-vstupniho-souboru:", args);
                    strVystupniProtokolXML = findArgument(
                            "/vystupni-protokol-xml:", args);
                    strVystupniReportPDF = findArgument(
                            "/vystupni-report-pdf:", args);
                    strVyrizuje = findArgument("/vyrizuje:", args);
                    strTelefon = findArgument("/telefon:", args);
                    strEmail = findArgument("/email:", args);
                    strPracoviste = findArgument("/pracoviste:", args);
                    strNazevKP = findArgument("/nazev-kp:", args);

                    // The input file, unique name and "/jen-pro-vzp" option are required. Only
                    // absence is rejected here, so an empty value such as "/jen-pro-vzp:" passes
                    // this check.
                    if (strVstupniSoubor == null
                            || strUnikatniJmenoSouboru == null
                            || strJenProVzp == null) {
                        System.err.println("Chybne zadane parametry!");
                        printUsage();
                        System.exit(-10);
                    }
                    // At least one of the XML protocol and the PDF report must be requested,
                    // because the check's results are written only to these outputs.
                    if (strVystupniProtokolXML == null
                            && strVystupniReportPDF == null) {
                        System.err
                                .println("Nespecifikovan zadny vystupni protokolovy soubor - "
                                        + "spusteni kontroly nema smysl...");
                        printUsage();
                        System.exit(-10);
                    }

                    // Existence is checked before any stream is opened. A missing input file
                    // therefore ends the run with -10 before any output file is created or
                    // truncated.
                    File fileVstupniSoubor = new File(strVstupniSoubor);
                    if (!fileVstupniSoubor.exists()) {
                        System.err.println("Zadany vstupni soubor nenalezen!");
                        printUsage();
                        System.exit(-10);
                    }

                    // A failure to open the input becomes an SGKontrolVyjimka. The outer catch
                    // prints its stack trace and exits with -10.
                    FileInputStream vstupniData = null;
                    try {
                        vstupniData = new FileInputStream(fileVstupniSoubor);
                    } catch (FileNotFoundException e) {
                        throw new SGKontrolVyjimka(
                                "Nelze vytvorit stream vstupnich dat", e);
                    }

                    // The report File is kept outside the if block, because its name is copied
                    // into Informace further down. It stays null when no PDF report is requested.
                    File fileVystupniReportSoubor = null;
                    FileOutputStream vystupniDataXML = null;
                    FileOutputStream vystupniDataPDF = null;

                    // Opening a FileOutputStream creates the file or truncates an existing one.
                    // The XML protocol file is therefore emptied before the check runs, even if a
                    // later step fails.
                    if (strVystupniProtokolXML != null) {
                        File fileVystupniSoubor = new File(
                                strVystupniProtokolXML);
                        try {
                            vystupniDataXML = new FileOutputStream(
                                    fileVystupniSoubor);
                        } catch (FileNotFoundException e) {
                            throw new SGKontrolVyjimka(
                                    "Nelze vytvorit stream pro vystupni data ve formatu XML",
                                    e);
                        }
                    }
                    // Same as for XML. If the PDF path cannot be opened, the exception thrown
                    // reaches the outer catch, which exits with -10.
                    if (strVystupniReportPDF != null) {
                        fileVystupniReportSoubor = new File(strVystupniReportPDF);
                        try {
                            vystupniDataPDF = new FileOutputStream(
                                    fileVystupniReportSoubor);
                        } catch (FileNotFoundException e) {
                            throw new Exception(
                                    "Nelze vytvorit stream pro vystupni data ve formatu PDF",
                                    e);
                        }
                    }

                    // Only "A", in any letter case, sets the code passed to processing. "N" and
                    // any other value leave it null.
                    String strKodVzp = null;
                    if (strJenProVzp.equalsIgnoreCase("A")) {
                        strKodVzp = "111";
                    }

                    // Describes the input file for processing: its plain name without directory,
                    // its size in bytes and its last-modified time. Worker contact fields stay
                    // null when their options are not given.
                    Informace info = new Informace();
                    info.setJmenoVstupnihoSouboru(fileVstupniSoubor.getName());
                    info.setUnikatniJmenoVstupnihoSouboru(strUnikatniJmenoSouboru);
                    info.setVelikostVstupnihoSouboru(fileVstupniSoubor.length());
                    info.setDatumPosledniZmenyVstupnihoSouboru(new Date(
                            fileVstupniSoubor.lastModified()));
                    // With no PDF report requested, an empty string is stored instead of null.
                    info.setJmenoVystupnihoReportovehoSouboru(fileVystupniReportSoubor != null ? fileVystupniReportSoubor
                            .getName() : "");
                    info.setNazevKP(strNazevKP);
                    info.setPracoviste(strPracoviste);
                    info.setVyrizuje(strVyrizuje);
                    info.setTelefon(strTelefon);
                    info.setEmail(strEmail);

                    // Bundles the streams, the optional input type, the file description and the
                    // code into one parameter object for Zpracovani.kontrola. A null input type is
                    // passed through unchanged.
                    SkupinaParametruZpracovaniKontrola spz = new SkupinaParametruZpracovaniKontrola(
                            vstupniData, strTypVstupnihoSouboru, vystupniDataXML,
                            vystupniDataPDF, info, strKodVzp);

                    // The time is taken just before processing, so the duration excludes argument
                    // parsing and the opening of files.
                    long lZacatekZpracovani = System.currentTimeMillis();
                    System.out.println("Zacatek zpracovani: "
                            + formatDatumCas
                                    .format(new Date(lZacatekZpracovani)));

                    // The returned result carries the outcome of the check. Its code becomes the
                    // process exit status below.
                    VysledekZpracovaniKontroly vysledek = Zpracovani
                            .kontrola(spz);

                    long lKonecZpracovani = System.currentTimeMillis();
                    System.out.println("Konec zpracovani: "
                            + formatDatumCas.format(new Date(lKonecZpracovani)));
                    // Milliseconds are divided by 1000 as a float. For example, 1534 ms prints
                    // "1.534 sekund".
                    System.out.println("Celkova doba zpracovani: "
                            + ((float) (lKonecZpracovani - lZacatekZpracovani) / 1000)
                            + " sekund");

                    // The exit status is the code of the check result, so callers of the command
                    // can tell the outcome of the check from the status alone.
                    System.exit(vysledek.getVysledekKontroly().getKod());
                } else if (b_parametrHromadneUrceniTypuSoubor
                        && !b_parametrKontrola && !b_parametrHromadnaKontrola
                        && !b_parametrHromadneUrceniIczSF) {
                    /*
                     * Hromadne urceni typu vstupnich souboru.
                     */
                    strVstupniRidiciSoubor = findArgument(
                            "/vstupni-ridici-soubor:", args);
                    // Bulk file-type detection needs only the two control files and an optional
                    // encoding. The XML, PDF and worker options are not read in this mode.
                    strVystupniRidiciSoubor = findArgument(
                            "/vystupni-ridici-soubor:", args);
                    strKodovaniRidicichSouboru = findArgument(
                            "/kodovani-ridicich-souboru:", args);

                    // Only missing values are rejected here. Unlike the bulk check branch, an
                    // empty path such as "/vystupni-ridici-soubor:" is not rejected at this point.
                    if (strVstupniRidiciSoubor == null
                            || strVystupniRidiciSoubor == null) {
                        System.err.println("Chybne zadane parametry!");
                        printUsage();
                        System.exit(-10);
                    }

                    // The input control file must already exist. The output control file is
                    // created, or truncated, when its stream is opened below.
                    File fileVstupniRidiciSoubor = new File(
                            strVstupniRidiciSoubor);
                    if (!fileVstupniRidiciSoubor.exists()) {
                        System.err
                                .println("Zadany vstupni ridici soubor nenalezen!");
                        printUsage();
                        System.exit(-10);
                    }

                    // Both streams are opened before processing starts, so a bad output path stops
                    // the run with -10 before any input is read.
                    FileInputStream vstupniRidicikData = null;
                    try {
                        vstupniRidicikData = new FileInputStream(
                                fileVstupniRidiciSoubor);
                    } catch (FileNotFoundException e) {
                        throw new SGKontrolVyjimka(
                                "Nelze vytvorit stream vstupnich ridicich dat",
                                e);
                    }
                    File fileVystupniRidiciSoubor = new File(
                            strVystupniRidiciSoubor);

                    FileOutputStream vystupniRidiciData = null;
                    try {
                        vystupniRidiciData = new FileOutputStream(
                                fileVystupniRidiciSoubor);
                    } catch (FileNotFoundException e) {
                        throw new SGKontrolVyjimka(
                                "Nelze vytvorit stream pro vystupni ridici data",
                                e);
                    }

                    // Any encoding other than ISO-8859-2, WINDOWS-1250 or UTF-8, compared
                    // case-insensitively, falls back to ISO-8859-2. "utf-8" is kept and passed on
                    // in the case it was typed; "cp1250" becomes "ISO-8859-2".
                    if (strKodovaniRidicichSouboru == null
                            || (!strKodovaniRidicichSouboru.equalsIgnoreCase(
                                    "ISO-8859-2")
                                    && !strKodovaniRidicichSouboru
                                            .equalsIgnoreCase("WINDOWS-1250") && !strKodovaniRidicichSouboru
                                    .equalsIgnoreCase("UTF-8"))) {
                        strKodovaniRidicichSouboru = "ISO-8859-2";
                    }

                    long lZacatekZpracovani = System.currentTimeMillis();
                    System.out.println("Zacatek zpracovani: "
                            + formatDatumCas
                                    .format(new Date(lZacatekZpracovani)));

                    // Reads the input control data in the chosen encoding and writes the detected
                    // types to the output control stream. No result code is returned.
                    Zpracovani.hromadneUrceniTypuSouboru(vstupniRidicikData,
                            vystupniRidiciData, strKodovaniRidicichSouboru);

                    long lKonecZpracovani = System.currentTimeMillis();
                    System.out.println("Konec zpracovani: "
                            + formatDatumCas.format(new Date(lKonecZpracovani)));
                    System.out.println("Celkova doba zpracovani: "
                            + ((float) (lKonecZpracovani - lZacatekZpracovani) / 1000)
                            + " sekund");

                    // This mode always exits with 0 when the call returns. Exceptions from it are
                    // handled by the outer catch, which exits with -10.
                    System.exit(0);
                } else if (b_parametrHromadnaKontrola && !b_parametrKontrola
                        && !b_parametrHromadneUrceniTypuSoubor
                        && !b_parametrHromadneUrceniIczSF) {
                    /*
                     * Hromadne zpracovani souboru.
                     */
                    strVstupniRidiciSoubor = findArgument(
                            "/vstupni-ridici-soubor:", args);
                    // The bulk check reads the union of the control-file options, the check
                    // options and the worker options. "/generovani-jednotlivych-protokolu" is read
                    // only in this mode.
                    strVystupniRidiciSoubor = findArgument(
                            "/vystupni-ridici-soubor:", args);
                    strJenProVzp = findArgument("/jen-pro-vzp:", args);
                    strVystupniProtokolXML = findArgument(
                            "/vystupni-protokol-xml:", args);
                    strVystupniReportPDF = findArgument(
                            "/vystupni-report-pdf:", args);
                    strGenerovaniProtokolu = findArgument(
                            "/generovani-jednotlivych-protokolu:", args);
                    strVyrizuje = findArgument("/vyrizuje:", args);
                    strTelefon = findArgument("/telefon:", args);
                    strEmail = findArgument("/email:", args);
                    strPracoviste = findArgument("/pracoviste:", args);
                    strNazevKP = findArgument("/nazev-kp:", args);
                    strKodovaniRidicichSouboru = findArgument(
                            "/kodovani-ridicich-souboru:", args);

                    // Unlike the other branches, this one also rejects empty values, so
                    // "/jen-pro-vzp:" with nothing after the colon ends with usage and -10.
                    if (strVstupniRidiciSoubor == null
                            || strVstupniRidiciSoubor.length() == 0
                            || strVystupniRidiciSoubor == null
                            || strVystupniRidiciSoubor.length() == 0
                            || strJenProVzp == null
                            || strJenProVzp.length() == 0) {
                        System.err.println("Chybne zadane parametry!");
                        printUsage();
                        System.exit(-10);
                    }
                    // As in the single check, at least one summary output must be requested,
                    // otherwise the bulk check is not started.
                    if (strVystupniProtokolXML == null
                            && strVystupniReportPDF == null) {
                        System.err
                                .println("Nespecifikovan zadny vystupni protokolovy soubor - "
                                        + "spusteni hromadne kontroly nema smysl...");
                        printUsage();
                        System.exit(-10);
                    }

                    // Input existence is verified before any output stream is opened, so no output
                    // file is truncated when the control file is missing.
                    File fileVstupniRidiciSoubor = new File(
                            strVstupniRidiciSoubor);
                    if (!fileVstupniRidiciSoubor.exists()) {
                        System.err
                                .println("Zadany vstupni ridici soubor nenalezen!");
                        printUsage();
                        System.exit(-10);
                    }

                    FileInputStream vstupniRidiciData = null;
                    try {
                        vstupniRidiciData = new FileInputStream(
                                fileVstupniRidiciSoubor);
                    } catch (FileNotFoundException e) {
                        throw new SGKontrolVyjimka(
                                "Nelze vytvorit stream vstupnich ridicich dat",
                                e);
                    }

                    File fileVystupniRidiciSoubor = new File(
                            strVystupniRidiciSoubor);
                    // The output control file receives the per-file results of the bulk check and
                    // is created or truncated here.
                    FileOutputStream vystupniRidiciData = null;
                    try {
                        vystupniRidiciData = new FileOutputStream(
                                fileVystupniRidiciSoubor);
                    } catch (FileNotFoundException e) {
                        throw new Exception(
                                "Nelze vytvorit stream pro vystupni ridici data",
                                e);
                    }

                    // Only the PDF File is kept, because its name goes into Informace. The XML
                    // File stays local to its block.
                    File fileVystupniProtokolovySoubor = null;
                    FileOutputStream vystupniProtokolyXML = null;
                    FileOutputStream vystupniProtokolyPDF = null;

                    if (strVystupniProtokolXML != null) {
                        File fileVystupniProtokolovySouborXML = new File(
                                strVystupniProtokolXML);
                        try {
                            vystupniProtokolyXML = new FileOutputStream(
                                    fileVystupniProtokolovySouborXML);
                        } catch (FileNotFoundException e) {
                            throw new Exception(
                                    "Nelze vytvorit stream pro vystupni data ve formatu XML",
                                    e);
                        }
                    }
                    if (strVystupniReportPDF != null) {
                        fileVystupniProtokolovySoubor = new File(
                                strVystupniReportPDF);
                        try {
                            vystupniProtokolyPDF = new FileOutputStream(
                                    fileVystupniProtokolovySoubor);
                        } catch (FileNotFoundException e) {
                            throw new Exception(
                                    "Nelze vytvorit stream pro vystupni data ve formatu PDF",
                                    e);
                        }
                    }

                    // Selects when per-file protocols are produced, from the first character of
                    // the option value. The default 'C' applies when the option is missing or
                    // empty.
                    char cGenerovaniProtokolu = 'C';
                    if (strGenerovaniProtokolu != null
                            && strGenerovaniProtokolu.length() != 0) {
                        try {
                            // Only the first character is used, so "Vzdy" gives 'V'. The
                            // comparison is case-sensitive, so "v" falls to the default 'C'.
                            cGenerovaniProtokolu = strGenerovaniProtokolu
                                    .charAt(0);
                            switch (cGenerovaniProtokolu) {
                            case 'V':
                            case 'C':
                            case 'N':
                                break;
                            // Any character other than V, C or N is replaced by the default 'C'.
                            default:
                                cGenerovaniProtokolu = 'C';
                            }
                        } catch (Exception e) {
                            cGenerovaniProtokolu = 'C';
                        }
                    }

                    // Same encoding fallback as in the other bulk modes: unrecognised or missing
                    // values become ISO-8859-2.
                    if (strKodovaniRidicichSouboru == null
                            || (!strKodovaniRidicichSouboru.equalsIgnoreCase(
                                    "ISO-8859-2")
                                    && !strKodovaniRidicichSouboru
                                            .equalsIgnoreCase("WINDOWS-1250") && !strKodovaniRidicichSouboru
                                    .equalsIgnoreCase("UTF-8"))) {
                        strKodovaniRidicichSouboru = "ISO-8859-2";
                    }

                    // As in the single check, "A" in any letter case selects the code and any
                    // other value leaves it null.
                    String kodVzp = null;
                    if (strJenProVzp.equalsIgnoreCase("A")) {
                        kodVzp = "111";
                    }

                    // In bulk mode Informace carries only the report name and worker data. No
                    // input file attributes are set here, because this run handles many files
                    // listed in the control file.
                    Informace info = new Informace();
                    info
                            .setJmenoVystupnihoReportovehoSouboru(fileVystupniProtokolovySoubor != null ? fileVystupniProtokolovySoubor
                                    .getName()
                                    : "");
                    info.setNazevKP(strNazevKP);
                    info.setPracoviste(strPracoviste);
                    info.setVyrizuje(strVyrizuje);
                    info.setTelefon(strTelefon);
                    info.setEmail(strEmail);

                    long lZacatekZpracovani = System.currentTimeMillis();
                    System.out.println("Zacatek zpracovani hromadne kontroly: "
                            + formatDatumCas
                                    .format(new Date(lZacatekZpracovani)));

                    // One call performs the whole bulk check. It receives the control streams, the
                    // encoding, the optional summary outputs (null when not requested), the shared
                    // Informace, the per-file protocol mode and the code.
                    Zpracovani.hromadnaKontrola(vstupniRidiciData,
                            vystupniRidiciData, strKodovaniRidicichSouboru,
                            vystupniProtokolyXML, vystupniProtokolyPDF, info,
                            cGenerovaniProtokolu, kodVzp);

                    long lKonecZpracovani = System.currentTimeMillis();
                    System.out.println("Konec zpracovani hromadne kontroly: "
                            + formatDatumCas.format(new Date(lKonecZpracovani)));
                    System.out.println("Celkova doba zpracovani: "
                            + ((float) (lKonecZpracovani - lZacatekZpracovani) / 1000)
                            + " sekund");
                    // The exit status is 0 after the call returns, whatever the results of the
                    // individual files. Those results are written to the output control file
                    // instead.
                    System.exit(0);
                } else if (b_parametrHromadneUrceniIczSF && !b_parametrHromadneUrceniTypuSoubor && !b_parametrKontrola && !b_parametrHromadnaKontrola) {
                    /*
                     * Hromadne urceni ICZ ze souboru faktur.
                     */
                    strVstupniRidiciSoubor = findArgument(
                            "/vstupni-ridici-soubor:", args);
                    // Bulk ICZ detection uses the same three options as bulk file-type detection,
                    // and its validation and stream setup below follow the same sequence.
                    strVystupniRidiciSoubor = findArgument(
                            "/vystupni-ridici-soubor:", args);
                    strKodovaniRidicichSouboru = findArgument(
                            "/kodovani-ridicich-souboru:", args);

                    // Only absent control-file options are rejected. The encoding is optional and
                    // is normalised further below.
                    if (strVstupniRidiciSoubor == null
                            || strVystupniRidiciSoubor == null) {
                        System.err.println("Chybne zadane parametry!");
                        printUsage();
                        System.exit(-10);
                    }

                    // A missing input control file prints usage and exits with -10 before the
                    // output control file is opened.
                    File fileVstupniRidiciSoubor = new File(
                            strVstupniRidiciSoubor);
                    if (!fileVstupniRidiciSoubor.exists()) {
                        System.err
                                .println("Zadany vstupni ridici soubor nenalezen!");
                        printUsage();
                        System.exit(-10);
                    }

                    FileInputStream vstupniRidiciData = null;
                    try {
                        vstupniRidiciData = new FileInputStream(
                                fileVstupniRidiciSoubor);
                    } catch (FileNotFoundException e) {
                        throw new SGKontrolVyjimka(
                                "Nelze vytvorit stream vstupnich ridicich dat",
                                e);
                    }

                    File fileVystupniRidiciSoubor = new File(
                            strVystupniRidiciSoubor);
                    // Opening the output stream creates or truncates the output control file
                    // before any input is processed.
                    FileOutputStream vystupniRidiciData = null;
                    try {
                        vystupniRidiciData = new FileOutputStream(
                                fileVystupniRidiciSoubor);
                    } catch (FileNotFoundException e) {
                        throw new SGKontrolVyjimka(
                                "Nelze vytvorit stream pro vystupni ridici data",
                                e);
                    }

                    // The encoding is normalised to one of the three supported names, falling back
                    // to ISO-8859-2.
                    if (strKodovaniRidicichSouboru == null
                            || (!strKodovaniRidicichSouboru.equalsIgnoreCase(
                                    "ISO-8859-2")
                                    && !strKodovaniRidicichSouboru
                                            .equalsIgnoreCase("WINDOWS-1250") && !strKodovaniRidicichSouboru
                                    .equalsIgnoreCase("UTF-8"))) {
                        strKodovaniRidicichSouboru = "ISO-8859-2";
                    }

                    long lZacatekZpracovani = System.currentTimeMillis();
                    System.out.println("Zacatek zpracovani: "
                            + formatDatumCas
                                    .format(new Date(lZacatekZpracovani)));

                    // Reads the control data in the chosen encoding and writes the ICZ results to
                    // the output control stream.
                    Zpracovani.hromadneUrceniIczSouboruFaktur(vstupniRidiciData,
                            vystupniRidiciData, strKodovaniRidicichSouboru);

                    long lKonecZpracovani = System.currentTimeMillis();
                    System.out.println("Konec zpracovani: "
                            + formatDatumCas.format(new Date(lKonecZpracovani)));
                    System.out.println("Celkova doba zpracovani: "
                            + ((float) (lKonecZpracovani - lZacatekZpracovani) / 1000)
                            + " sekund");
                    // As in the other bulk modes, a normal return leads to exit status 0.
                    System.exit(0);
                } else {
                    // Reached when no mode flag is given or when two or more mode flags are
                    // combined, for example "/kontrola /hromadna-kontrola".
                    System.err.println("Chybne zadane parametry!");
                    printUsage();
                    System.exit(-10);
                }
            } catch (Exception e) {
                // Every exception thrown in the branches, including SGKontrolVyjimka and the
                // exceptions raised by processing, ends here. The stack trace goes to standard
                // error and the status is -10, the same as for argument errors.
                e.printStackTrace(System.err);
                System.exit(-10);
            }

        }

    }

}
