/*
 * Checks XML batch, registration, returned-ZP and invoice files mostly in process.
 * Zpracovani.kontrola is called on a byte array, and the protocol goes to a memory stream. One
 * test launches the program instead. kontrola(String, byte[]) sets the fields kod, protokol and
 * typ, and over compares the first two with expectations. Because each call overwrites these
 * fields, assertions must come right after the run they check. Some tests edit a sample's text
 * before checking it, to produce single faults.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivaria.vzp.cvc.online.sgkontrol.SpusteniProgramu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Kontrola XML souboru (davky DR a DR+ vcetne lazni, zadanek a urazu, registrace pojistencu, vracene
 * ZP, faktury) s definicemi z GeneratorDefinicXml: vysledek kontroly a cisla chyb v XML protokolu.
 */
public class KontrolaXmlTest {

    /**
     * Classpath prefix of all XML samples.
     */
    private static final String DATA = "/definice/xml/";

    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    /** vysledek kontroly a XML protokol */
    private int kod;
    private String protokol;
    /**
     * Type detected by UrceniTypuSouboru from the name and content, such as XLAZ. It is kept only
     * for assertions and not passed to processing.
     */
    private String typ;

    private void kontrola(String jmeno, byte[] data) throws Exception {
        typ = UrceniTypuSouboru.proved(jmeno, data);
        Informace informace = new Informace();
        informace.setJmenoVstupnihoSouboru(jmeno);
        informace.setUnikatniJmenoVstupnihoSouboru("U1");
        // The current time stands in for the modification date, since in-memory data has none.
        informace.setVelikostVstupnihoSouboru(data.length);
        informace.setDatumPosledniZmenyVstupnihoSouboru(new Date());
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        kod = Zpracovani.kontrola(new SkupinaParametruZpracovaniKontrola(new ByteArrayInputStream(data), null, xml, null, informace, "111"))
                .getVysledekKontroly().getKod();
        // The protocol is decoded with the same charset the program-launch test uses when it reads
        // its protocol file.
        protokol = xml.toString("ISO-8859-2");
    }

    private void kontrola(String soubor) throws Exception {
        // A missing resource makes getResourceAsStream return null, and the test fails here. The
        // stream is closed after reading.
        try (InputStream vstup = getClass().getResourceAsStream(DATA + soubor)) {
            kontrola(soubor, vstup.readAllBytes());
        }
    }

    /**
     * Static and taking text as a parameter, so the program-launch test can use it on a protocol
     * read from a file. Numbers are kept in document order, duplicates included.
     */
    private static List<Integer> chyby(String protokol) {
        List<Integer> cisla = new ArrayList<Integer>();
        Matcher m = Pattern.compile("<Chyba cislo=\"(\\d+)\"").matcher(protokol);
        while (m.find()) {
            cisla.add(Integer.valueOf(m.group(1)));
        }
        return cisla;
    }

    private void over(int ocekavanyKod, Integer... ocekavaneChyby) {
        assertEquals(protokol, ocekavanyKod, kod);
        // Order and count must match exactly, so over(0) with no errors expects an empty list.
        assertEquals(protokol, Arrays.asList(ocekavaneChyby), chyby(protokol));
    }

    @Test
    public void davkaDrPresProgram() throws Exception {
        File soubor = new File(getClass().getResource(DATA + "pece-dr.111").toURI());
        File xml = new File(adresar.getRoot(), "k.xml");
        // Unlike the in-process checks, this runs the program with `/jen-pro-vzp:A`. The File from
        // toURI gives an absolute path.
        SpusteniProgramu beh = SpusteniProgramu.spust(adresar.getRoot(), "com.brivaria.vzp.cvc.online.sgkontrol.Program",
                "/kontrola", "/vstupni-soubor:" + soubor, "/unikatni-jmeno-souboru:U1", "/jen-pro-vzp:A", "/vystupni-protokol-xml:" + xml);
        assertEquals(beh.vystup, 0, beh.kod);
        String text = new String(Files.readAllBytes(xml.toPath()), "ISO-8859-2");
        assertTrue(text, text.contains("typ=\"XML-DAVKY\"") && text.contains("prijata=\"A\""));
        assertEquals(text, 0, chyby(text).size());
    }

    @Test
    public void davkaDrChybyDokladuAPrilohy() throws Exception {
        kontrola("pece-dr-chybna.111");
        // rodne cislo modulo 11, datum po obdobi davky, nazev prilohy, soubor .exe v priloze, pocet dokladu
        over(10, 41006, 12051, 31503, 101, 200001);
    }

    @Test
    public void davkaDrSmisena() throws Exception {
        kontrola("pece-dr-smisena.111");
        // druha davka je z obdobi pred platnosti verze 06.02.015
        over(20, 10011);
    }

    @Test
    public void davkaDrChybneHlavicky() throws Exception {
        kontrola("pece-dr-hlavicky.111");
        // tvar verze (obsah davky se preskoci), neznamy charakter, chybejici cislo davky a jina pojistovna
        over(10, 10021, 10003, 504, 12121);

        // chybejici mesic davky a prazdny charakter jsou chyby hlavicky, analyza pokracuje
        String davka = new String(getClass().getResourceAsStream(DATA + "pece-dr.111").readAllBytes(), "ISO-8859-2");
        // The leading space is removed together with the attribute, and re-encoding with the
        // decode charset leaves all other bytes unchanged. The name stays pece-dr.111, so type
        // detection sees the same name.
        kontrola("pece-dr.111", davka.replace(" dmes=\"1\"", "").getBytes("ISO-8859-2"));
        over(10, 10015);
        kontrola("pece-dr.111", davka.replace("char=\"P\"", "char=\"\"").getBytes("ISO-8859-2"));
        over(10, 10003);
    }

    @Test
    public void davkaDrPlus() throws Exception {
        kontrola("pece-drplus.111");
        over(0);
        kontrola("pece-drplus-chybna.111");
        // neznamy atribut, ICZ, obdobi po aktualnim mesici
        over(10, 503, 41004, 12053);
    }

    @Test
    public void davkyLaznaZadankyAUrazy() throws Exception {
        // Doklad-NN s atributy Doklad-01: lazne a zadanky v DR, urazy v DR+
        String[][] vzorky = {{"laz", "XLAZ", "41006"}, {"zad", "XZAD", "12051"}, {"uraz-drplus", "XURAZ+", "41005"}};
        // Each triple holds a sample base name, the type expected for the valid file, and the
        // single error expected for its -chybna variant. The type check runs before the second
        // kontrola, which would overwrite typ.
        for (String[] vzorek : vzorky) {
            kontrola(vzorek[0] + ".111");
            over(0);
            assertEquals(vzorek[1], typ);
            kontrola(vzorek[0] + "-chybna.111");
            over(10, Integer.valueOf(vzorek[2]));
        }
        // davky 01, 15 a 80 v jednom souboru
        kontrola("davky-ruzne.111");
        over(0);
    }

    @Test
    public void registracePojistencu() throws Exception {
        kontrola("registrace.111");
        over(0);
        kontrola("registrace-chybna.111");
        // datum registrace mimo obdobi druhe davky odmita i prvni davku
        over(10, 12052);
        // Split drops trailing empty strings. The protocol does not end with the delimiter, so the
        // number of pieces minus one equals the occurrences: two rejected batches give three
        // pieces.
        assertEquals(protokol, 2, protokol.split("prijata=\"N\"").length - 1);
    }

    @Test
    public void vraceneZP() throws Exception {
        kontrola("X12345678.0120");
        over(0);
        kontrola("X87654321.0120");
        over(10, 41001, 41005, 41007, 502);
    }

    @Test
    public void fakturaXml() throws Exception {
        kontrola("faktura.111");
        over(0);
        assertTrue(protokol, protokol.contains("typ=\"XML-FAKTURY\"") && protokol.contains("<Faktura icz=\"87654321\">"));
        kontrola("faktura-chybna.111");
        // ICZ z pismen
        over(10, 41004);
    }

    @Test
    public void zipAJinaPojistovna() throws Exception {
        byte[] data;
        try (InputStream vstup = getClass().getResourceAsStream(DATA + "pece-dr.111")) {
            data = vstup.readAllBytes();
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The archive is closed before toByteArray, so the ZIP's end records are written and the
        // bytes form a complete archive.
        try (ZipOutputStream archiv = new ZipOutputStream(zip)) {
            archiv.putNextEntry(new ZipEntry("pece-dr.111"));
            archiv.write(data);
        }
        // A single-entry ZIP holding the clean batch is accepted like the bare file.
        kontrola("pece-dr.zip", zip.toByteArray());
        over(0);
        // The same bytes under extension .201 instead of .111, which matches the last argument
        // given to processing, end with exit code 5. The protocol names the file.
        kontrola("pece-dr.201", data);
        over(5);
        assertTrue(protokol, protokol.contains("pece-dr.201"));
    }
}
