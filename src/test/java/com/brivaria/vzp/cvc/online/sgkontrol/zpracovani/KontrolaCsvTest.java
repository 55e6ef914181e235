/*
 * Runs the real program as a separate process with `/kontrola` on CSV samples, ZIP attachment
 * archives and unknown files, then checks its exit code and the XML protocol it writes. Inputs
 * come from three places: classpath samples under /definice/csv/, ZIPs built on the fly, and plain
 * files written byte for byte. Each test calls kontrola first. That call replaces the protokol
 * field, which chyby and the assertions then read, so checks must follow the run they belong to.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivaria.vzp.cvc.online.sgkontrol.SpusteniProgramu;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Kontrola internich dokladu (CSV), priloh, neznameho souboru a poskozeneho ZIP archivu tak, jak ji
 * spousti uzivatel: sg.Program /kontrola, navratovy kod a XML protokol.
 */
public class KontrolaCsvTest {

    /**
     * Captures the error number and the first radekCislo or poradi attribute inside the same Chyba
     * tag, since [^>] cannot cross the tag end. A Chyba tag with neither attribute is skipped. For
     * example, cislo="1007" ... radekCislo="3" yields 1007 and 3.
     */
    private static final Pattern CHYBA = Pattern.compile("<Chyba cislo=\"(\\d+)\"[^>]*?(?:radekCislo|poradi)=\"(\\d*)\"");

    /**
     * Each test gets a fresh directory, used as the program's working directory and for the
     * generated inputs and protocols.
     */
    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    /**
     * Holds the protocol of the latest kontrola call; each call overwrites it.
     */
    private String protokol;

    /** Spusti kontrolu souboru a overi navratovy kod; protokol zustane v poli protokol. */
    private void kontrola(int ocekavanyKod, File soubor) throws Exception {
        // The protocol name is built from the input name, so several runs in one test with
        // different inputs write separate files.
        File vysledek = new File(adresar.getRoot(), soubor.getName() + ".xml");
        SpusteniProgramu beh = SpusteniProgramu.spust(adresar.getRoot(), "com.brivaria.vzp.cvc.online.sgkontrol.Program",
                "/kontrola", "/vstupni-soubor:" + soubor.getAbsolutePath(), "/unikatni-jmeno-souboru:U1",
                "/jen-pro-vzp:N", "/vystupni-protokol-xml:" + vysledek.getAbsolutePath());
        // When no protocol file appears, the process output is used instead, so a failing
        // assertion still shows what the program printed. Decoding as ISO-8859-2 lets the checks
        // match Czech texts with diacritics.
        protokol = vysledek.exists() ? new String(Files.readAllBytes(vysledek.toPath()), "ISO-8859-2") : beh.vystup;
        // The protocol is the assertion message, so a wrong exit code prints it in full.
        assertEquals(protokol, ocekavanyKod, beh.kod);
    }

    /** Chyby protokolu jako "cislo@radek" (CSV) nebo "cislo@poradi" (prilohy). */
    private List<String> chyby() {
        List<String> chyby = new ArrayList<String>();
        Matcher m = CHYBA.matcher(protokol);
        while (m.find()) {
            chyby.add(m.group(1) + "@" + m.group(2));
        }
        return chyby;
    }

    private File vzorek(String jmeno) throws Exception {
        // File(URI) needs the resource to be a plain file on disk. A missing resource makes
        // getResource return null and this line throw.
        return new File(getClass().getResource("/definice/csv/" + jmeno).toURI());
    }

    /**
     * Names ending in "/" become directory entries with no data. Every other entry gets 200
     * pseudo-random bytes, and entry names are encoded with the given charset.
     */
    private File zip(String jmeno, Charset kodovani, String... polozky) throws Exception {
        File soubor = new File(adresar.getRoot(), jmeno);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(soubor), kodovani);
        for (String polozka : polozky) {
            zip.putNextEntry(new ZipEntry(polozka));
            if (!polozka.endsWith("/")) {
                byte[] obsah = new byte[200];
                // The seed is the name length, so content repeats between runs; "zprava.pdf" (10
                // characters) always gets the same bytes.
                new Random(polozka.length()).nextBytes(obsah);
                zip.write(obsah);
            }
            zip.closeEntry();
        }
        zip.close();
        return soubor;
    }

    private File soubor(String jmeno, String obsah) throws Exception {
        File soubor = new File(adresar.getRoot(), jmeno);
        // ISO-8859-1 maps each character to one byte, so the file holds exactly the given text.
        Files.write(soubor.toPath(), obsah.getBytes(StandardCharsets.ISO_8859_1));
        return soubor;
    }

    @Test
    public void interniDokladyPrijate() throws Exception {
        kontrola(0, vzorek("INTDOK.CSV"));
        assertTrue(protokol, protokol.contains("<SGKontrolProtokol typ=\"CSV-INTERNIDOKLADY\""));
        assertTrue(protokol, protokol.contains("<InterniDoklady pocetDokladu=\"3\">"));
        assertEquals(0, chyby().size());
    }

    @Test
    public void interniDokladyOdmitnuteSChybouKazdehoPravidla() throws Exception {
        kontrola(10, vzorek("INTDOK0001.CSV"));
        // kazdy radek po hlavicce porusuje jedno pravidlo; radky s jinym poctem polozek se nepocitaji
        assertEquals("[1007@3, 80101@4, 1000@5, 1001@6, 1002@7, 10008@8, 10308@9, 10310@10, 10311@11, "
                + "10307@12, 80108@13, 80109@14, 80103@15]", chyby().toString());
        assertTrue(protokol, protokol.contains("<InterniDoklady pocetDokladu=\"12\">"));
        // chyba polozky nese ICZ sveho radku, i kdyz je chybne prave ICZ
        assertTrue(protokol, protokol.contains("polozkaCislo=\"1\" polozkaNazev=\"DA_ICZ\" icz=\"1234567\" opisDat=\"1234567\""));
    }

    @Test
    public void prilohy() throws Exception {
        // The expected icz and obdobi are the first two underscore-separated parts of the archive
        // name.
        kontrola(0, zip("12345678_2024_1.ZIP", StandardCharsets.UTF_8, "zprava.pdf", "foto.JPG"));
        assertTrue(protokol, protokol.contains("<Priloha icz=\"12345678\" obdobi=\"2024\" sparovanyDoklad=\"1\">"));

        kontrola(10, zip("12345678_2024_2.ZIP", StandardCharsets.UTF_8, "zprava.pdf", "dopis/", "poznamka.txt"));
        // Positions count every entry, including the directory "dopis/", so the second and third
        // entries are reported as 2 and 3.
        assertEquals("[102@2, 101@3]", chyby().toString());

        kontrola(10, soubor("12345678_2024_3.ZIP", "neni zip"));
        // An archive that cannot be read is reported with poradi 0, not tied to any entry.
        assertEquals("[103@0]", chyby().toString());

        // jmeno polozky v kodovani CP852 neni platne UTF-8
        kontrola(10, zip("12345678_2024_4.ZIP", Charset.forName("CP852"), "žádost.pdf"));
        assertEquals("[100@0]", chyby().toString());
    }

    @Test
    public void neznamyTypAPoskozenyZip() throws Exception {
        kontrola(5, soubor("neznamy.txt", "ahoj\n"));
        assertTrue(protokol, protokol.contains("<Text>Neznamý typ souboru.</Text>"));

        // This is the same content as 12345678_2024_3.ZIP, but a name without the ICZ_period form
        // ends with exit code 5 and a damaged-archive text instead of code 10 and error 103.
        kontrola(5, soubor("DAVKA.ZIP", "neni zip"));
        assertTrue(protokol, protokol.contains("<Text>ZIP archív je poškozený.</Text>"));

        // Two entries in the archive make its content invalid.
        kontrola(5, zip("DAVKA2.ZIP", StandardCharsets.UTF_8, "DAVKA2.TXT", "DALSI.TXT"));
        assertTrue(protokol, protokol.contains("<Text>Obsah ZIP archivu je neplatný.</Text>"));

        // jedinou polozkou je adresar (jmeno bez pripony)
        kontrola(5, zip("DAVKA4.ZIP", StandardCharsets.UTF_8, "DAVKA4/"));
        assertTrue(protokol, protokol.contains("<Text>Obsah ZIP archivu je neplatný.</Text>"));
    }
}
