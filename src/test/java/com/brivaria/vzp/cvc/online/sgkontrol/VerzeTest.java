/*
 * Starts each of three main classes with the single /verze argument in a new JVM. Each run must
 * exit with code 0, and its standard output must name the expected module versions.
 */
package com.brivaria.vzp.cvc.online.sgkontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * /verze kazdeho ze tri programu s volbou verze vypise verze.
 */
public class VerzeTest {

    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    /**
     * Each call gets its own new temporary folder as working directory and user home. The output
     * becomes the failure message when the exit code is not 0.
     */
    private String verze(String hlavniTrida) throws Exception {
        File slozka = adresar.newFolder();
        SpusteniProgramu beh = SpusteniProgramu.spust(slozka, hlavniTrida, "/verze");
        assertEquals(beh.vystup, 0, beh.kod);
        return beh.vystup;
    }

    @Test
    public void sgkontrol() throws Exception {
        String vystup = verze("com.brivaria.vzp.cvc.online.sgkontrol.Program");
        assertTrue(vystup, vystup.contains("sgkontrol-definice: 3.9"));
        assertTrue(vystup, vystup.contains("utility: 1.4"));
    }

    @Test
    public void report() throws Exception {
        assertTrue(verze("com.brivaria.vzp.cvc.online.sgkontrol.report.Program").contains("sgkontrol-report: 3.4"));
    }

    @Test
    public void utility() throws Exception {
        assertTrue(verze("com.brivaria.util.Program").contains("Utility - verze: 1.4"));
    }
}
