/*
 * Turns protocol XML into a PDF with Report.vytvor and reads the PDF text back with PdfReader and
 * PdfTextExtractor to look for expected values. kazdyTypProtokolu runs one sample per protocol
 * type from the report resources, and nepodporovanyVstup expects SGKontrolVyjimka for input that
 * is not a supported protocol. The last two tests start the report program and the check program
 * in a new JVM through SpusteniProgramu and read the PDF each writes into a temporary folder.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivaria.vzp.cvc.online.sgkontrol.SpusteniProgramu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * PDF report z protokolu XML kazdeho typu, ktery kontroly zapisuji. Vzorky v report/ zapsaly
 * samy tridy protokolu (jedna chyba v kazdem).
 */
public class ReportTest {

    /**
     * Fresh folder per test for the files that child processes read and write.
     */
    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    /**
     * Text vsech stran PDF.
     */
    private static String text(byte[] pdf) throws Exception {
        PdfReader ctenar = new PdfReader(pdf);
        PdfTextExtractor extraktor = new PdfTextExtractor(ctenar);
        StringBuffer text = new StringBuffer();
        // PdfReader numbers pages from 1, hence the inclusive bounds; page texts are joined
        // without separators.
        for (int i = 1; i <= ctenar.getNumberOfPages(); i++) {
            text.append(extraktor.getTextFromPage(i));
        }
        return text.toString();
    }

    private static byte[] report(InputStream xml) throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        // Any exception from Report.vytvor reaches the caller unchanged, which nepodporovanyVstup
        // relies on.
        Report.vytvor(xml, pdf);
        return pdf.toByteArray();
    }

    @Test
    public void kazdyTypProtokolu() throws Exception {
        // vzorek, kontrolovany soubor, cislo a text chyby, udaj tela
        String[][] vzorky = {
            {"ascii-davky.xml", "KDAVKA.001", "1101", "Chyba při kontrole ICZ", "Dávka č. 777"},
            {"xml-davky.xml", "DAVKA.XML", "2201", "Číslo dávky chybí", "Dávka č. 777"},
            {"ascii-faktury.xml", "FAKTURA.001", "3301", "Chybná částka faktury", "2026000123"},
            {"xml-faktury.xml", "FAKTURA.XML", "3402", "Neplatné období faktury", "1500.50 Kč"},
            {"ascii-vracenezp.xml", "VRZP.001", "4501", "Neznámý kód prostředku", "012026"},
            {"xml-vracenezp.xml", "VRZP.XML", "4602", "Chybí element vrácení", "012026"},
            {"ascii-snizeniceny.xml", "SC2026.001", "5701", "Špatná cena řádku", "Kód zdravotní pojišťovny"},
            {"csv-internidoklady.xml", "IDOK.CSV", "6801", "Prázdná položka dokladu", "Počet dokladů"},
            {"prilohy.xml", "PRILOHA.ZIP", "7901", "Nepovolený typ souboru", "zprava.pdf"},
            {"obecny.xml", "NEZNAMY.TXT", "ODMÍTNUT - NELZE ZKONTROLOVAT", "neznámý typ souboru", "Nemocnice Česká Lípa"},
            {"hromadny.xml", "KDAVKA.001", "PECE", "PŘIJAT NEÚPLNÝ", "HROMADNA.KTL.pdf"},
        };
        // Index 0 is the resource name and the rest must all occur in that sample's PDF text; for
        // example ascii-faktury.xml must yield FAKTURA.001, 3301, its error text and 2026000123.
        for (String[] vzorek : vzorky) {
            String text = text(report(getClass().getResourceAsStream("/report/" + vzorek[0])));
            for (int i = 1; i < vzorek.length; i++) {
                // The message names the sample and the missing string and shows the whole
                // extracted text.
                assertTrue(vzorek[0] + " bez '" + vzorek[i] + "':\n" + text, text.contains(vzorek[i]));
            }
        }
    }

    @Test
    public void nepodporovanyVstup() throws Exception {
        // Two kinds of rejected input: well-formed XML of an unknown protocol type, and bytes that
        // are not XML at all.
        InputStream[] vstupy = {
            getClass().getResourceAsStream("/report/neznamy-typ.xml"),
            new ByteArrayInputStream("neni XML".getBytes("ISO-8859-2")),
        };
        for (InputStream vstup : vstupy) {
            // Returning normally fails through fail, and any exception other than SGKontrolVyjimka
            // fails the test as an error.
            try {
                report(vstup);
                fail("bez vyjimky");
            } catch (SGKontrolVyjimka ocekavana) {
            }
        }
    }

    @Test
    public void programXmlVstupPdfVystup() throws Exception {
        File slozka = adresar.newFolder();
        File xml = new File(slozka, "k.xml");
        try (InputStream vzorek = getClass().getResourceAsStream("/report/ascii-faktury.xml")) {
            Files.copy(vzorek, xml.toPath());
        }
        // The relative names k.xml and k.pdf only work if the child resolves them inside slozka,
        // where the sample was copied and where the PDF is read back.
        SpusteniProgramu beh = SpusteniProgramu.spust(slozka,
                "com.brivaria.vzp.cvc.online.sgkontrol.report.Program", "/xml-vstup:k.xml", "/pdf-vystup:k.pdf");
        assertEquals(beh.vystup, 0, beh.kod);
        // Exit code 0 alone is not enough; the output must also contain the end-of-processing
        // message.
        assertTrue(beh.vystup, beh.vystup.contains("Konec zpracovani"));
        String text = text(Files.readAllBytes(new File(slozka, "k.pdf").toPath()));
        assertTrue(text, text.contains("FAKTURA.001") && text.contains("Chybná částka faktury"));
    }

    @Test
    public void kontrolaZapiseReportPdf() throws Exception {
        File slozka = adresar.newFolder();
        // getResource(...).toURI() gives a usable file only when the resources lie on disk, not
        // inside a jar.
        File vstup = new File(getClass().getResource("/definice/ascii/chybne/PECE.111").toURI());
        SpusteniProgramu beh = SpusteniProgramu.spust(slozka, "com.brivaria.vzp.cvc.online.sgkontrol.Program", "/kontrola",
                "/vstupni-soubor:" + vstup, "/unikatni-jmeno-souboru:U1", "/jen-pro-vzp:N", "/vystupni-report-pdf:k.pdf");
        // Code 10 means the erroneous sample was rejected; the report PDF is still written and
        // must name the file and error 12051.
        assertEquals(beh.vystup, 10, beh.kod);
        String text = text(Files.readAllBytes(new File(slozka, "k.pdf").toPath()));
        assertTrue(text, text.contains("PECE.111") && text.contains("12051"));
    }
}
