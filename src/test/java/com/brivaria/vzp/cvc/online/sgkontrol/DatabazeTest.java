/*
 * Integration tests that talk JDBC to the Oracle substitute: the report program's database mode
 * consuming the queue, the check's database entry point writing batch rows, and the LOB helpers
 * moving Blob data. Before each test the substitute's data file is pointed into a new temporary
 * folder, so each test starts from its own data file.
 */
package com.brivaria.vzp.cvc.online.sgkontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivaria.nahrada.oracle.OvladacOracle;
import com.brivaria.util.db.LOB;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.Kontrola;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Ulohy nad databazi Oracle, zde nad jeji nahradou (stubs/): zasobnik programu reportu, davky
 * zapsane kontrolou spustenou databazi a prevody Blobu tridou LOB.
 */
public class DatabazeTest {

    /**
     * The report run receives the same host, port and SID as separate /server:, /port: and /sid:
     * arguments.
     */
    private static final String ADRESA = "jdbc:oracle:thin:@localhost:1521:XE";

    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    private File slozka;

    @Before
    public void databaze() throws Exception {
        slozka = adresar.newFolder();
        // Program spusteny v slozce pouzije vychozi soubor nahrada-oracle ve svem pracovnim adresari
        System.setProperty(OvladacOracle.VLASTNOST_SOUBORU, new File(slozka, "nahrada-oracle").getPath());
    }

    /**
     * Reads a whole resource under /db/; a missing resource yields null and a NullPointerException
     * here.
     */
    private static byte[] data(String jmeno) throws Exception {
        return DatabazeTest.class.getResourceAsStream("/db/" + jmeno).readAllBytes();
    }

    /**
     * Adds a pbvpsoubory row with key z and a queue row that points to it; zasobnikReportu later
     * joins from that parent row to find the generated protocol.
     */
    private static void vloz(Connection spojeni, int z, String jmeno) throws Exception {
        PreparedStatement prikaz = spojeni.prepareStatement("INSERT INTO pbprac.pbvpsoubory (z) VALUES (?)");
        prikaz.setInt(1, z);
        prikaz.executeUpdate();
        prikaz = spojeni.prepareStatement(
            "INSERT INTO pbprac.pbvpsgkontrol_zasobnik (pbvpsoubory_z, nazev_souboru_apl, xml_protokol) VALUES (?, ?, ?)");
        prikaz.setInt(1, z);
        prikaz.setString(2, jmeno);
        prikaz.setBytes(3, data(jmeno));
        prikaz.executeUpdate();
    }

    /**
     * Queues a valid and an invalid protocol and runs the report's database mode in a child JVM.
     * Only the valid protocol should leave the queue and gain a PDF; the other should stay queued
     * and marked as bad XML.
     */
    @Test
    public void zasobnikReportu() throws Exception {
        try (Connection spojeni = DriverManager.getConnection(ADRESA, "pbprac", "pbprac")) {
            vloz(spojeni, 1, "dobry-protokol.xml");
            vloz(spojeni, 2, "spatny-protokol.xml");
        }
        // The log directory is relative, so the child creates it under slozka, its working
        // directory.
        SpusteniProgramu beh = SpusteniProgramu.spust(slozka, "com.brivaria.vzp.cvc.online.sgkontrol.report.Program",
            "/server:localhost", "/port:1521", "/sid:XE", "/uzivatel:pbprac", "/heslo:pbprac", "/logovaci-adresar:logy");
        // logy[0] needs at least one log file, and a missing directory makes listFiles return
        // null.
        File[] logy = new File(slozka, "logy").listFiles();
        String log = new String(Files.readAllBytes(logy[0].toPath()), StandardCharsets.ISO_8859_1);
        // The child output plus the log text is the failure message, so a non-zero exit shows why.
        assertEquals(beh.vystup + log, 0, beh.kod);
        assertTrue(log, log.contains("zpracovano: 1, nezpracovano: 1"));

        try (Connection spojeni = DriverManager.getConnection(ADRESA, "pbprac", "pbprac")) {
            ResultSet rs = spojeni.prepareStatement(
                "SELECT pbvpsoubory_z, chybne_xml FROM pbprac.pbvpsgkontrol_zasobnik").executeQuery();
            assertTrue(rs.next());
            // Only key 2, the invalid protocol, stays queued, with chybne_xml set to 'A'.
            assertEquals(2, rs.getInt(1));
            assertEquals("A", rs.getString(2));
            assertFalse(rs.next());
            rs = spojeni.prepareStatement("SELECT f.nazev_souboru, f.obsah FROM pbprac.pbvpsoubory s"
                + " JOIN pbprac.pbvfsoubory f ON f.z = s.pbvfsoubory_z_protokol WHERE s.z = 1").executeQuery();
            assertTrue(rs.next());
            assertEquals("dobry-protokol.xml", rs.getString(1));
            // A PDF is recognised by its %PDF header; ISO-8859-1 keeps each byte as one char.
            assertTrue(new String(rs.getBytes(2), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }
    }

    /**
     * Runs the check entry point in this JVM on a mixed batch file. It expects return code 20, the
     * batch state "10" in the output array, and two rows in pbvpsoubory_davky.
     */
    @Test
    public void davkyDatabazovehoSpusteni() throws Exception {
        byte[] davky = DatabazeTest.class.getResourceAsStream("/definice/ascii/chybne/SMISENA.111").readAllBytes();
        try (Connection spojeni = DriverManager.getConnection(ADRESA, "pbprac", "pbprac")) {
            // With autocommit off, the pbrrpp row and the check's writes share one transaction
            // until the commit.
            spojeni.setAutoCommit(false);
            spojeni.prepareStatement("INSERT INTO pbrrpp (icz, pobocka_kod) VALUES ('12345678', '0711')").executeUpdate();
            Blob vstup = spojeni.createBlob();
            vstup.setBytes(1, davky);
            // Output parameter: the call stores the batch state in element 0.
            String[] stavyDavek = new String[1];
            int kod = Kontrola.databazoveSpusteni(vstup, "pece.111", "pece.111", davky.length, new Date(0), "KP",
                "Pracoviste", "Vyrizuje", "Telefon", "Email", spojeni.createBlob(), "pece.pdf", stavyDavek, false,
                new BigDecimal(7), "TEST");
            spojeni.commit();
            assertEquals(20, kod);
            assertEquals("10", stavyDavek[0]);
        }
        // Zapsane radky potvrdil commit relace, ktera proceduru volala
        try (Connection spojeni = DriverManager.getConnection(ADRESA, "pbprac", "pbprac")) {
            ResultSet rs = spojeni.prepareStatement("SELECT z, pbvpsoubory_z, icz, rok_davky, cislo_davky, mesic_davky,"
                + " pbrcdrudav_z, charakter_davky, indikace_odmitnuti, opravneni, kdo_zapsal FROM pbvpsoubory_davky ORDER BY z").executeQuery();
            // Each expected row joins the eleven selected columns with '|'. The values 7 and TEST
            // match the BigDecimal and the last argument of the call, and 0711 matches the pbrrpp
            // row. Row 2 differs in number, month and indikace_odmitnuti.
            for (String radek : new String[] {"1|7|12345678|2024|000001|01|01|P|0|0711|TEST", "2|7|12345678|2024|000002|02|01|P|1|0711|TEST"}) {
                assertTrue(rs.next());
                StringBuilder hodnoty = new StringBuilder(rs.getString(1));
                for (int i = 2; i <= 11; i++) {
                    hodnoty.append('|').append(rs.getString(i));
                }
                assertEquals(radek, hodnoty.toString());
            }
            assertFalse(rs.next());
        }
    }

    /**
     * Round-trips one resource through each LOB helper pair and compares the bytes with the
     * original: file and Blob, append, zip into a Blob or a file, and MIME Base64.
     */
    @Test
    public void lobSouborZipBase64() throws Exception {
        File soubor = new File(slozka, "dobry-protokol.xml");
        Files.write(soubor.toPath(), data("dobry-protokol.xml"));
        try (Connection spojeni = DriverManager.getConnection(ADRESA, "pbprac", "pbprac")) {
            Blob blob = spojeni.createBlob();
            LOB.nactiSouborDoBlobu(soubor.getPath(), blob);
            File kopie = new File(slozka, "kopie");
            LOB.zapisBlobDoSouboru(blob, kopie.getPath());
            // Appending the same Blob doubles the copy, so the file must equal the text twice.
            LOB.pripojBlobDoSouboru(blob, kopie.getPath());
            byte[] puvodni = data("dobry-protokol.xml");
            String text = new String(puvodni, StandardCharsets.ISO_8859_1);
            assertEquals(text + text, new String(Files.readAllBytes(kopie.toPath()), StandardCharsets.ISO_8859_1));

            Blob zip = spojeni.createBlob();
            LOB.zazipujBlobDoBlobu(blob, "protokol.xml", zip);
            Blob rozbaleny = spojeni.createBlob();
            // Unzipping returns the entry name given when zipping.
            assertEquals("protokol.xml", LOB.rozzipujBlobDoBlobu(zip, rozbaleny));
            assertArrayEquals(puvodni, rozbaleny.getBytes(1, (int) rozbaleny.length()));

            File zipSoubor = new File(slozka, "protokol.zip");
            LOB.zazipujBlobDoSouboru(blob, "protokol.xml", zipSoubor.getPath());
            Blob zeSouboru = spojeni.createBlob();
            assertEquals("protokol.xml", LOB.rozzipujSouborDoBlobu(zipSoubor.getPath(), zeSouboru));
            assertArrayEquals(puvodni, zeSouboru.getBytes(1, (int) zeSouboru.length()));

            Blob base64 = spojeni.createBlob();
            LOB.zakodujBlobMetodouBase64(blob, base64);
            // The MIME encoder wraps lines at 76 characters with CRLF, so the helper must produce
            // the same line breaks.
            assertEquals(java.util.Base64.getMimeEncoder().encodeToString(puvodni),
                new String(base64.getBytes(1, (int) base64.length()), StandardCharsets.US_ASCII));
            Blob dekodovany = spojeni.createBlob();
            LOB.dekodujBlobMetodouBase64(base64, dekodovany);
            assertArrayEquals(puvodni, dekodovany.getBytes(1, (int) dekodovany.length()));
        }
    }
}
