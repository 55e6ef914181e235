package com.brivaria.vzp.cvc.online.sgkontrol;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Spusti hlavni tridu programu v novem JVM tak, jak ji spousti uzivatel (mainy volaji System.exit),
 * a vrati navratovy kod a standardni vystup.
 */
public class SpusteniProgramu {

    public final int kod;
    public final String vystup;

    private SpusteniProgramu(int kod, String vystup) {
        this.kod = kod;
        this.vystup = vystup;
    }

    public static SpusteniProgramu spust(File adresar, String hlavniTrida, String... parametry) throws Exception {
        return spust(adresar, true, hlavniTrida, parametry);
    }

    /**
     * S bezDispleje false smi JVM otevrit okno (na displeji z DISPLAY, v CI z xvfb-run).
     */
    public static SpusteniProgramu spust(File adresar, boolean bezDispleje, String hlavniTrida, String... parametry) throws Exception {
        List<String> prikaz = new ArrayList<String>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=" + bezDispleje,
                "-Duser.home=" + adresar.getAbsolutePath(),
                "-cp", System.getProperty("java.class.path"), hlavniTrida));
        prikaz.addAll(Arrays.asList(parametry));
        Process proces = new ProcessBuilder(prikaz).directory(adresar).redirectErrorStream(true).start();
        String vystup = new String(proces.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        return new SpusteniProgramu(proces.waitFor(), vystup);
    }
}
