/*
 * Drives the application window in a new JVM through SpusteniProgramu, running ObsluhaOkna with a
 * temporary folder as its home directory and a command word such as start, kontrola, uloz, cti or
 * protokol. Each run must exit with 0 and leave vysledek.properties in that folder, which obsluha
 * loads so the tests can check the title, status, log path and written protocols. Input goes the
 * other way: davka copies sample batches into the home folder, and zadani.properties carries the
 * settings for uloz and protokol. The last test formats a LogRecord directly, without a child
 * process.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivaria.vzp.cvc.online.sgkontrol.SpusteniProgramu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Okno v novem JVM s docasnym user.home (ObsluhaOkna); potrebuje displej, v CI z xvfb-run.
 */
public class OknoTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so settings saved
     * in one test never reach another.
     */
    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    private Properties obsluha(File domov, String... parametry) throws Exception {
        // Starts ObsluhaOkna in a new JVM with domov as its home folder; parametry are handed to
        // it as its arguments.
        SpusteniProgramu beh = SpusteniProgramu.spust(domov, false, ObsluhaOkna.class.getName(), parametry);
        // The captured output is the assertion message, so a nonzero exit code shows what the
        // child process printed.
        assertEquals(beh.vystup, 0, beh.kod);
        Properties vysledek = new Properties();
        // The result file is read only after the process has exited; if it is missing, the test
        // fails with an exception here.
        try (InputStream vstup = new FileInputStream(new File(domov, "vysledek.properties"))) {
            vysledek.load(vstup);
        }
        return vysledek;
    }

    private File protokoly(File domov) {
        // Folder under the home directory where the window writes PDF protocols; the kontrola
        // tests compare parent paths against its absolute path.
        return new File(domov, "VZP/SGKontrol/protokoly");
    }

    private void davka(File domov, String jmeno) throws Exception {
        // Copies a sample from /definice/ascii/dobre on the classpath into the home folder under
        // the same name; Files.copy fails if that target already exists.
        try (InputStream vstup = getClass().getResourceAsStream("/definice/ascii/dobre/" + jmeno)) {
            Files.copy(vstup, new File(domov, jmeno).toPath());
        }
    }

    private void jePdf(File soubor) throws Exception {
        assertTrue(soubor.getPath(), soubor.isFile());
        // Only the first four bytes are compared with the PDF signature; Arrays.copyOf pads a
        // shorter file with zero bytes, so it fails the comparison instead of throwing, and
        // ISO-8859-1 maps each byte to one char.
        assertEquals(soubor.getPath(), "%PDF", new String(Arrays.copyOf(Files.readAllBytes(soubor.toPath()), 4), "ISO-8859-1"));
    }

    @Test
    public void oknoSeSpustiSLogemFiltryACeskymiTlacitky() throws Exception {
        File domov = adresar.newFolder();
        Properties okno = obsluha(domov, "start");
        assertEquals("VZP kontrol - 3.9", okno.getProperty("titulek"));
        assertEquals("true", okno.getProperty("logExistuje"));
        // Only the log's parent folder is fixed; the log file name itself is not checked.
        assertEquals(new File(domov, "VZP/SGKontrol/logy").getAbsolutePath(), new File(okno.getProperty("log")).getParent());
        // Vsechny soubory a filtry z default.properties
        assertEquals("8", okno.getProperty("filtrySouboru"));
        assertEquals("3", okno.getProperty("filtryProtokolu"));
        assertEquals("", okno.getProperty("viditelnaTlacitkaVyberu"));
    }

    @Test
    public void kontrolaSouboruZapisePdfDoSlozkyProtokolu() throws Exception {
        File domov = adresar.newFolder();
        davka(domov, "PECE.111");
        Properties kontrola = obsluha(domov, "kontrola", "PECE.111");
        assertEquals("Zkontrolováno", kontrola.getProperty("stav"));
        File protokol = new File(kontrola.getProperty("protokol"));
        assertEquals(protokoly(domov).getAbsolutePath(), protokol.getParent());
        // The name must be the batch name, a hyphen, eight digits, a hyphen, six digits and .pdf;
        // the digits are not compared with the clock.
        assertTrue(protokol.getName(), protokol.getName().matches("PECE\\.111-\\d{8}-\\d{6}\\.pdf"));
        jePdf(protokol);
    }

    @Test
    public void kontrolaViceSouboruZapisePdfKazdehoAHromadny() throws Exception {
        File domov = adresar.newFolder();
        davka(domov, "PECE.111");
        davka(domov, "REGP.111");
        Properties kontrola = obsluha(domov, "kontrola", "PECE.111", "REGP.111");
        assertEquals("Zkontrolováno", kontrola.getProperty("stav"));
        // With two files the reported protocol is the summary one, while a PDF is still written
        // for each file.
        assertTrue(new File(kontrola.getProperty("protokol")).getName().startsWith("hromadny-protokol-"));
        String[] pdf = protokoly(domov).list();
        // File.list has no fixed order; after sorting, the uppercase PECE and REGP names come
        // before the lowercase hromadny-protokol- name, which indices 0 and 1 rely on.
        Arrays.sort(pdf);
        // Three PDFs: one per checked file plus the summary.
        assertEquals(Arrays.toString(pdf), 3, pdf.length);
        assertTrue(pdf[0].startsWith("PECE.111-"));
        assertTrue(pdf[1].startsWith("REGP.111-"));
        for (String jmeno : pdf) {
            jePdf(new File(protokoly(domov), jmeno));
        }
    }

    @Test
    public void ulozeneNastaveniAHlavickaSeNactouPriDalsimSpusteni() throws Exception {
        File domov = adresar.newFolder();
        File davky = new File(domov, "davky");
        davky.mkdir();
        Properties zadani = new Properties();
        zadani.setProperty("adresarSouboru", davky.getAbsolutePath());
        zadani.setProperty("programPdf", "/usr/bin/evince");
        zadani.setProperty("txtNazevKP", "Krajská pobočka Ústí nad Labem");
        zadani.setProperty("txtPracoviste", "Oddělení úhrad");
        zadani.setProperty("txtVyrizuje", "Jiří Dvořák");
        zadani.setProperty("txtTelefon", "+420 477 111 111");
        zadani.setProperty("txtEmail", "jiri.dvorak@example.cz");
        // The child JVM only gets these settings through zadani.properties in the shared home
        // folder.
        try (FileOutputStream vystup = new FileOutputStream(new File(domov, "zadani.properties"))) {
            zadani.store(vystup, null);
        }
        // uloz and cti run in two separate JVMs over the same home folder, so the values can only
        // come back through what the first run left there.
        obsluha(domov, "uloz");
        Properties nactene = obsluha(domov, "cti");
        for (String klic : zadani.stringPropertyNames()) {
            assertEquals(klic, zadani.getProperty(klic), nactene.getProperty(klic));
        }
        // adresarVyberu was never put into zadani, yet after reloading it must equal the saved
        // adresarSouboru folder.
        assertEquals(davky.getAbsolutePath(), nactene.getProperty("adresarVyberu"));
    }

    @Test
    public void protokolSMezeramiOtevreVlastniProgramSMezerami() throws Exception {
        File domov = adresar.newFolder();
        // Both the program path and the protocol path contain spaces, so splitting the launch
        // command on whitespace would break this test.
        File program = new File(domov, "program pdf/otevri");
        File protokol = new File(domov, "moje protokoly/PECE 1.pdf");
        File otevreno = new File(domov, "otevreno.txt");
        program.getParentFile().mkdirs();
        protokol.getParentFile().mkdirs();
        Files.write(protokol.toPath(), "%PDF".getBytes("ISO-8859-1"));
        // The script writes its first argument into otevreno.txt; printf '%s' adds no newline, so
        // the file content equals the protocol path exactly.
        Files.write(program.toPath(), ("#!/bin/sh\nprintf '%s' \"$1\" > '" + otevreno + "'\n").getBytes("ISO-8859-1"));
        // Without the executable bit the program could not be started.
        program.setExecutable(true);
        Properties zadani = new Properties();
        zadani.setProperty("programPdf", program.getAbsolutePath());
        zadani.setProperty("protokol", protokol.getAbsolutePath());
        try (FileOutputStream vystup = new FileOutputStream(new File(domov, "zadani.properties"))) {
            zadani.store(vystup, null);
        }
        obsluha(domov, "protokol");
        // The result file may still be empty when obsluha returns, so the test polls up to 100
        // times at 100 ms, about ten seconds.
        for (int i = 0; i < 100 && otevreno.length() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(protokol.getAbsolutePath(), new String(Files.readAllBytes(otevreno.toPath()), "ISO-8859-1"));
    }

    @Test
    public void logOknaDosadiParametrZpravy() {
        // The {0} placeholder must be replaced by the record's parameter in the LogFormat output,
        // preceded by the level name.
        LogRecord zaznam = new LogRecord(Level.WARNING, "Nepodarilo se otevrit adresar logu: {0}");
        zaznam.setParameters(new Object[] {"Chyba pri spousteni programu."});
        assertTrue(new LogFormat().format(zaznam).contains("WARNING: Nepodarilo se otevrit adresar logu: Chyba pri spousteni programu."));
    }
}
