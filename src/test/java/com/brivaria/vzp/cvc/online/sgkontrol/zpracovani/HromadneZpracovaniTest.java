/*
 * Runs the batch modes of the command-line Program and the library calls
 * KompletniZpracovani.proved and Zpracovani.hromadnaKontrola over samples copied into a folder
 * with a Czech name before each test. spust writes the input control file in a chosen encoding,
 * starts Program in a new JVM with the mode, both control file paths, the encoding and extra
 * switches, requires exit code 0 and returns the output control file decoded in the same encoding.
 * Control lines are pipe-separated and start with a file path; the tests compare whole returned
 * lines, including the type, ICZ or result code appended to them.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivaria.vzp.cvc.online.sgkontrol.SpusteniProgramu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.kompletnizpracovani.KompletniZpracovani;
import com.brivaria.vzp.cvc.online.sgkontrol.kompletnizpracovani.SkupinaParametruZpracovani;
import com.brivaria.vzp.cvc.online.sgkontrol.kompletnizpracovani.VysledekZpracovani;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Hromadne rezimy prikazove radky (ridici soubory v ISO-8859-2, WINDOWS-1250 a UTF-8) a knihovni
 * volani KompletniZpracovani.proved a Zpracovani.hromadnaKontrola.
 */
public class HromadneZpracovaniTest {

    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    /** slozka s ceskym jmenem, aby se projevilo kodovani ridicich souboru */
    private File ucty;

    @Before
    public void pripravSoubory() throws Exception {
        // The non-ASCII folder name appears in every path written to control files, so a wrong
        // encoding on either side breaks the line comparisons.
        ucty = adresar.newFolder("účty");
        kopiruj("ascii/dobre/PECE.111", "PECE.111");
        kopiruj("ascii/chybne/PECE.111", "PECE2.111");
        kopiruj("ascii/dobre/FAKTURA.111", "FAKTURA.111");
        kopiruj("xml/faktura.111", "XFAKTURA.111");
        kopiruj("csv/INTDOK.CSV", "INTDOK.CSV");
        // nic.txt matches no known format; the tests expect type NEZ and result code 5 for it.
        Files.write(new File(ucty, "nic.txt").toPath(), "nic\n".getBytes("ISO-8859-1"));
    }

    private void kopiruj(String vzorek, String jmeno) throws Exception {
        // REPLACE_EXISTING allows a target name to be written again; toURI needs the resources as
        // plain files.
        Files.copy(new File(getClass().getResource("/definice/" + vzorek).toURI()).toPath(),
                new File(ucty, jmeno).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private String cesta(String jmeno) throws Exception {
        // Canonical form resolves . and .. and links, so each file has a single spelling in input
        // lines and expected lines.
        return new File(ucty, jmeno).getCanonicalPath();
    }

    /** Zapise vstupni ridici soubor, spusti rezim a vrati radky vystupniho ridiciho souboru. */
    private List<String> spust(String rezim, String kodovani, String[] radky, String... dalsi) throws Exception {
        File vstup = adresar.newFile();
        // The output name derives from the unique input file, so the three spust calls in one test
        // do not overwrite each other.
        File vystup = new File(adresar.getRoot(), vstup.getName() + ".out");
        // Files.write ends every line with a separator and encodes with kodovani, the same value
        // passed to Program below.
        Files.write(vstup.toPath(), Arrays.asList(radky), Charset.forName(kodovani));
        String[] parametry = {rezim, "/vstupni-ridici-soubor:" + vstup, "/vystupni-ridici-soubor:" + vystup,
                "/kodovani-ridicich-souboru:" + kodovani};
        // The four fixed switches stay first and dalsi follows from index 4; with three extra
        // switches the array grows to seven.
        parametry = Arrays.copyOf(parametry, parametry.length + dalsi.length);
        System.arraycopy(dalsi, 0, parametry, 4, dalsi.length);
        SpusteniProgramu beh = SpusteniProgramu.spust(adresar.getRoot(), "com.brivaria.vzp.cvc.online.sgkontrol.Program", parametry);
        assertEquals(beh.vystup, 0, beh.kod);
        // Decoding with the same charset lets the folder name round-trip, so input paths and
        // output paths stay equal.
        return Files.readAllLines(vystup.toPath(), Charset.forName(kodovani));
    }

    @Test
    public void hromadneUrceniTypuSouboru() throws Exception {
        // neni does not exist in the folder, so its type comes back as -.
        String[] radky = {cesta("PECE.111"), cesta("FAKTURA.111"), cesta("INTDOK.CSV"), cesta("nic.txt"), cesta("neni")};
        // Each line comes back with the detected type appended after a pipe, in the order of the
        // input lines.
        assertEquals(Arrays.asList(radky[0] + "|PECE", radky[1] + "|FAK", radky[2] + "|IDOK", radky[3] + "|NEZ", radky[4] + "|-"),
                spust("/hromadne-urceni-typu-souboru", "WINDOWS-1250", radky));
    }

    @Test
    public void hromadneUrceniIczSouboruFaktur() throws Exception {
        // DTD, ktere neni k dispozici, se nenacita
        String xml = new String(Files.readAllBytes(new File(ucty, "XFAKTURA.111").toPath()), "ISO-8859-1");
        // A copy of the invoice XML gets a DOCTYPE naming a DTD that does not exist; it must still
        // yield the same ICZ as XFAKTURA.111.
        Files.write(new File(ucty, "XDTD.111").toPath(),
                xml.replace("<Soubor", "<!DOCTYPE Soubor SYSTEM \"chybi.dtd\">\n<Soubor").getBytes("ISO-8859-1"));
        assertEquals(Arrays.asList(cesta("FAKTURA.111") + "|FAK|12345678", cesta("XFAKTURA.111") + "|XFAK|87654321",
                cesta("XDTD.111") + "|XFAK|87654321"),
                spust("/hromadne-urceni-icz-souboru-faktur", "ISO-8859-2",
                        new String[] {cesta("FAKTURA.111") + "|FAK", cesta("XFAKTURA.111") + "|XFAK", cesta("XDTD.111") + "|XFAK"}));
    }

    @Test
    public void hromadnaKontrolaPodleZpusobuGenerovaniProtokolu() throws Exception {
        // Each mode gets its own output folder named by its letter, so the existence checks do not
        // see files from earlier iterations.
        for (String zpusob : new String[] {"V", "C", "N"}) {
            File vystupy = adresar.newFolder(zpusob);
            // Fields are input path, type, unique name, per-file XML protocol and per-file PDF;
            // the nic.txt line has an empty type and an empty PDF path.
            String[] radky = {
                cesta("PECE.111") + "|PECE|U1|" + vystupy + "/u1.xml|" + vystupy + "/u1.pdf",
                cesta("PECE2.111") + "|PECE|U2|" + vystupy + "/u2.xml|" + vystupy + "/u2.pdf",
                cesta("nic.txt") + "||U3|" + vystupy + "/u3.xml|"};
            List<String> vysledek = spust("/hromadna-kontrola", "UTF-8", radky, "/jen-pro-vzp:N",
                    "/vystupni-protokol-xml:" + vystupy + "/h.xml", "/vystupni-report-pdf:" + vystupy + "/h.pdf",
                    "/generovani-jednotlivych-protokolu:" + zpusob);
            // The result code is appended to each line: 0 for the good PECE.111, 10 for the
            // rejected PECE2.111 and 5 for nic.txt, whose empty type is filled in as NEZ.
            assertEquals(Arrays.asList(radky[0] + "|0", radky[1] + "|10", cesta("nic.txt") + "|NEZ|U3|" + vystupy + "/u3.xml||5"), vysledek);
            // V vzdy, C jen pri chybe, N nikdy; prazdna cesta se vynecha
            assertEquals(zpusob.equals("V"), new File(vystupy, "u1.xml").exists());
            assertEquals(!zpusob.equals("N"), new File(vystupy, "u2.pdf").exists());
            // For nic.txt, code 5 counts as an error under C just as code 10 does, so u3.xml
            // appears under C and V.
            assertEquals(!zpusob.equals("N"), new File(vystupy, "u3.xml").exists());
            String hromadny = new String(Files.readAllBytes(new File(vystupy, "h.xml").toPath()), "ISO-8859-2");
            assertTrue(hromadny, hromadny.contains("<SGKontrolProtokol typ=\"HROMADNY\""));
            // split yields one piece more than there are occurrences, hence minus one: three
            // KontrolovanySoubor elements, one per control line.
            assertEquals(3, hromadny.split("<KontrolovanySoubor ").length - 1);
            assertTrue(new File(vystupy, "h.pdf").length() > 0);
        }
    }

    @Test
    public void hromadnaKontrolaSChybnymRadkemNezapiseNic() throws Exception {
        File vstup = adresar.newFile();
        File vystup = new File(adresar.getRoot(), "vystup.txt");
        // The second line has only three fields, which makes the whole control file invalid.
        Files.write(vstup.toPath(), Arrays.asList(cesta("PECE.111") + "|PECE|U1|" + adresar.getRoot() + "/u1.xml|", cesta("nic.txt") + "|NEZ|U2"));
        SpusteniProgramu beh = SpusteniProgramu.spust(adresar.getRoot(), "com.brivaria.vzp.cvc.online.sgkontrol.Program",
                "/hromadna-kontrola", "/vstupni-ridici-soubor:" + vstup, "/vystupni-ridici-soubor:" + vystup, "/jen-pro-vzp:N",
                "/vystupni-protokol-xml:" + adresar.getRoot() + "/h.xml", "/kodovani-ridicich-souboru:UTF-8");
        // -10 & 0xff is 246: the program's -10 reaches the parent as an unsigned byte exit status.
        assertEquals(beh.vystup, -10 & 0xff, beh.kod);
        assertTrue(beh.vystup, beh.vystup.contains("Chybny format vstupniho ridiciho souboru"));
        // Not even the valid first line is processed: the output control file stays empty and
        // u1.xml is never created, so the file is rejected before any check runs.
        assertEquals(0, vystup.length());
        assertFalse(new File(adresar.getRoot(), "u1.xml").exists());
    }

    @Test
    public void kompletniZpracovaniZapiseProtokolAReport() throws Exception {
        int[] kody = new int[2];
        String[] soubory = {"PECE.111", "PECE2.111"};
        for (int i = 0; i < soubory.length; i++) {
            File xml = new File(adresar.getRoot(), i + ".xml");
            File pdf = new File(adresar.getRoot(), i + ".pdf");
            Informace informace = new Informace();
            informace.setJmenoVstupnihoSouboru(soubory[i]);
            informace.setUnikatniJmenoVstupnihoSouboru("U" + i);
            informace.setDatumPosledniZmenyVstupnihoSouboru(new Date());
            // The streams are opened inline and handed to SkupinaParametruZpracovani together with
            // the file information and a null last argument.
            VysledekZpracovani vysledek = KompletniZpracovani.proved(new SkupinaParametruZpracovani(
                    new FileInputStream(new File(ucty, soubory[i])), new FileOutputStream(xml), new FileOutputStream(pdf), informace, null));
            kody[i] = vysledek.getVysledekKontroly().getKod();
            // The report step returns 0 even when the check rejects the file.
            assertEquals(0, vysledek.getVysledekReportu().getKod());
            // The XML protocol must record the check's result code in its stavKod attribute.
            assertTrue(new String(Files.readAllBytes(xml.toPath()), "ISO-8859-2").contains("stavKod=\"" + kody[i] + "\""));
            assertTrue(pdf.length() > 0);
        }
        // The good sample gives 0 and the erroneous one 10.
        assertArrayEquals(new int[] {0, 10}, kody);
    }

    @Test
    public void hromadnaKontrolaVraciVysledkyKontrol() throws Exception {
        String[] soubory = {"PECE.111", "PECE2.111", "nic.txt"};
        InputStream[] vstupy = new InputStream[soubory.length];
        OutputStream[] protokoly = new OutputStream[soubory.length];
        Informace[] informace = new Informace[soubory.length];
        for (int i = 0; i < soubory.length; i++) {
            vstupy[i] = new FileInputStream(new File(ucty, soubory[i]));
            protokoly[i] = new ByteArrayOutputStream();
            informace[i] = new Informace();
            informace[i].setJmenoVstupnihoSouboru(soubory[i]);
            informace[i].setUnikatniJmenoVstupnihoSouboru("U" + i);
            informace[i].setDatumPosledniZmenyVstupnihoSouboru(new Date());
        }
        // Arrays run in parallel by file index; the second and fourth arrays hold only nulls, and
        // 'V' is the letter the command-line test passes to /generovani-jednotlivych-protokolu.
        VysledekZpracovaniHromadneKontroly vysledek = Zpracovani.hromadnaKontrola(new SkupinaParametruZpracovaniHromadnaKontrola(
                vstupy, new String[soubory.length], protokoly, new OutputStream[soubory.length], new ByteArrayOutputStream(), null,
                informace, new Informace(), null, 'V'));
        int[] kody = new int[soubory.length];
        for (int i = 0; i < soubory.length; i++) {
            kody[i] = vysledek.getVysledkyKontrol()[i].getKod();
        }
        // The same codes as in the command-line run: 0, 10, and 5 for nic.txt.
        assertArrayEquals(new int[] {0, 10, 5}, kody);
    }
}
