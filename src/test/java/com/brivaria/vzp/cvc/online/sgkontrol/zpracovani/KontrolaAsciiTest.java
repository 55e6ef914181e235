package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivaria.vzp.cvc.online.sgkontrol.SpusteniProgramu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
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
 * Kontrola ASCII souboru (davky DR a DR+ vcetne lazni, zadanek, urazu a hlavicky o 88 znacich,
 * vracene ZP, snizeni ceny, faktury, davka v ZIP) podle definic z GeneratorDefinicAscii: dobry soubor
 * je prijat (0), chybny odmitnut (10) s chybami, ktere jmenuji data v src/test/resources/definice/ascii.
 */
public class KontrolaAsciiTest {

    @Rule
    public TemporaryFolder adresar = new TemporaryFolder();

    private int kod;
    private String protokol;
    private String typ;

    private static File vzorek(String cesta) throws Exception {
        return new File(KontrolaAsciiTest.class.getResource("/definice/ascii/" + cesta).toURI());
    }

    /**
     * Zkontroluje data pod danym jmenem souboru stejne jako /kontrola bez /jen-pro-vzp:A a vrati
     * cisla chyb z XML protokolu.
     */
    private List<Integer> kontroluj(String jmenoSouboru, byte[] data) throws Exception {
        typ = UrceniTypuSouboru.proved(jmenoSouboru, data);
        Informace informace = new Informace();
        informace.setJmenoVstupnihoSouboru(jmenoSouboru);
        informace.setUnikatniJmenoVstupnihoSouboru("U1");
        informace.setVelikostVstupnihoSouboru(data.length);
        informace.setDatumPosledniZmenyVstupnihoSouboru(new Date());
        ByteArrayOutputStream xml = new ByteArrayOutputStream();
        kod = Zpracovani.kontrola(new SkupinaParametruZpracovaniKontrola(
                new ByteArrayInputStream(data), null, xml, null, informace, null)).getVysledekKontroly().getKod();
        protokol = new String(xml.toByteArray(), "ISO-8859-2");
        return chyby(protokol);
    }

    private List<Integer> kontroluj(String cesta) throws Exception {
        File soubor = vzorek(cesta);
        return kontroluj(soubor.getName(), Files.readAllBytes(soubor.toPath()));
    }

    private static List<Integer> chyby(String protokol) {
        List<Integer> cisla = new ArrayList<Integer>();
        Matcher chyba = Pattern.compile("<Chyba cislo=\"(\\d+)\"").matcher(protokol);
        while (chyba.find()) {
            cisla.add(Integer.valueOf(chyba.group(1)));
        }
        return cisla;
    }

    private void dobry(String jmenoSouboru) throws Exception {
        List<Integer> chyby = kontroluj("dobre/" + jmenoSouboru);
        assertEquals(protokol, Arrays.asList(), chyby);
        assertEquals(protokol, 0, kod);
    }

    private void chybny(String jmenoSouboru, Integer... cislaChyb) throws Exception {
        List<Integer> chyby = kontroluj("chybne/" + jmenoSouboru);
        assertEquals(protokol, Arrays.asList(cislaChyb), chyby);
        assertEquals(protokol, 10, kod);
    }

    /**
     * ZIP archiv DAVKA.ZIP se vzorkem ulozenym jako DAVKA.111.
     */
    private static byte[] zip(String cesta) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        ZipOutputStream archiv = new ZipOutputStream(zip);
        archiv.putNextEntry(new ZipEntry("DAVKA.111"));
        archiv.write(Files.readAllBytes(vzorek(cesta).toPath()));
        archiv.close();
        return zip.toByteArray();
    }

    @Test
    public void prikazovaRadkaKontrolujeDavku() throws Exception {
        File slozka = adresar.newFolder();
        SpusteniProgramu beh = SpusteniProgramu.spust(slozka, "com.brivaria.vzp.cvc.online.sgkontrol.Program", "/kontrola",
                "/vstupni-soubor:" + vzorek("dobre/PECE.111"), "/unikatni-jmeno-souboru:U1", "/jen-pro-vzp:N",
                "/vystupni-protokol-xml:dobry.xml");
        assertEquals(beh.vystup, 0, beh.kod);
        assertTrue(new String(Files.readAllBytes(new File(slozka, "dobry.xml").toPath()), "ISO-8859-2")
                .contains("prijata=\"A\""));

        beh = SpusteniProgramu.spust(slozka, "com.brivaria.vzp.cvc.online.sgkontrol.Program", "/kontrola",
                "/vstupni-soubor:" + vzorek("chybne/PECE.111"), "/unikatni-jmeno-souboru:U1", "/jen-pro-vzp:N",
                "/vystupni-protokol-xml:chybny.xml");
        assertEquals(beh.vystup, 10, beh.kod);
        assertEquals(Arrays.asList(61005, 12051, 61007, 200001),
                chyby(new String(Files.readAllBytes(new File(slozka, "chybny.xml").toPath()), "ISO-8859-2")));

        // Jen pro VZP: soubor s priponou jine pojistovny se nekontroluje
        File jinaPojistovna = new File(slozka, "PECE.201");
        Files.copy(vzorek("dobre/PECE.111").toPath(), jinaPojistovna.toPath());
        beh = SpusteniProgramu.spust(slozka, "com.brivaria.vzp.cvc.online.sgkontrol.Program", "/kontrola",
                "/vstupni-soubor:" + jinaPojistovna, "/unikatni-jmeno-souboru:U1", "/jen-pro-vzp:A",
                "/vystupni-protokol-xml:jina.xml");
        assertEquals(beh.vystup, 5, beh.kod);

        // Jmeno souboru se znakem $ se do protokolu vlozi doslova
        File jmenoSDolarem = new File(slozka, "PECE$1.201");
        Files.copy(vzorek("dobre/PECE.111").toPath(), jmenoSDolarem.toPath());
        beh = SpusteniProgramu.spust(slozka, "com.brivaria.vzp.cvc.online.sgkontrol.Program", "/kontrola",
                "/vstupni-soubor:" + jmenoSDolarem, "/unikatni-jmeno-souboru:U1", "/jen-pro-vzp:A",
                "/vystupni-protokol-xml:dolar.xml");
        assertEquals(beh.vystup, 5, beh.kod);
        assertTrue(new String(Files.readAllBytes(new File(slozka, "dolar.xml").toPath()), "ISO-8859-2")
                .contains("Soubor &apos;PECE$1.201&apos;"));
    }

    @Test
    public void davkaPeceDr() throws Exception {
        dobry("PECE.111");
        assertTrue(protokol, protokol.contains("pocetDokladuSpoctenych=\"2\""));
        // rodne cislo, datum po obdobi davky, varovani k poctu bodu, pocet dokladu
        chybny("PECE.111", 61005, 12051, 61007, 200001);

        // Samotne varovani davku neodmita
        String data = new String(Files.readAllBytes(vzorek("dobre/PECE.111").toPath()), StandardCharsets.US_ASCII);
        assertEquals(Arrays.asList(61007), kontroluj("PECE.111", data.replace("    100", "  99999").getBytes(StandardCharsets.US_ASCII)));
        assertEquals(0, kod);

        // Prazdny charakter davky je chyba hlavicky, analyza pokracuje
        assertEquals(Arrays.asList(10003), kontroluj("PECE.111", data.replaceFirst("^DP01", "D 01").getBytes(StandardCharsets.US_ASCII)));
        assertEquals(10, kod);

        // Jedna davka prijata, druha odmitnuta
        assertEquals(Arrays.asList(61003, 12051), kontroluj("chybne/SMISENA.111"));
        assertEquals(20, kod);

        // Hlavicka o 88 znacich s verzi 06.02.028
        dobry("PECE_88.111");
        assertEquals("PECE", typ);
        chybny("PECE_88.111", 61005);
    }

    @Test
    public void davkyLaznaZadankyAUrazy() throws Exception {
        // Doklady A jako u pece: lazne 15, 18 a 19 a zadanky 21 v DR, urazy 22 v DR+
        dobry("LAZ.111");
        assertEquals("LAZ", typ);
        assertEquals(protokol, 3, protokol.split("prijata=\"A\"").length - 1);
        chybny("LAZ.111", 61005);
        dobry("ZAD.111");
        assertEquals("ZAD", typ);
        chybny("ZAD.111", 12051);
        dobry("URAZ_PLUS.111");
        assertEquals("URAZ+", typ);
        chybny("URAZ_PLUS.111", 61002);
    }

    @Test
    public void davkaPeceDrPlus() throws Exception {
        dobry("PECE_PLUS.111");
        // ICZ neni cislo, obdobi 12/2999 je pozdejsi nez aktualni mesic
        chybny("PECE_PLUS.111", 61002, 12053);
    }

    @Test
    public void registracePojistencu() throws Exception {
        dobry("REGP.111");
        dobry("REGP_PLUS.111");
        // Datum registrace mimo obdobi druhe davky odmita i prvni davku
        chybny("REGP.111", 12052);
        assertEquals(2, protokol.split("prijata=\"N\"").length - 1);
        // Veta dokladu pece v davce registraci: nenavazuje, davka konci hlavickou bez dokladu
        chybny("REGP_PLUS.111", 10000, 10001, 200001);
    }

    @Test
    public void vraceneZP() throws Exception {
        dobry("12345678.0125");
        assertTrue(protokol, protokol.contains("pocet=\"2\""));
        dobry("22345678.0125");
        // nevyplnene rodne cislo, neplatne datum
        chybny("12345678.0125", 61001, 61003);
        // verze 07.01.001 v definicich DR+ neni
        chybny("22345678.0125", 10002);
    }

    @Test
    public void snizeniCeny() throws Exception {
        dobry("SNICEN_12345678_2024_1.111");
        chybny("SNICEN_12345678_2024_1.111", 61004, 10005);
    }

    @Test
    public void faktura() throws Exception {
        dobry("FAKTURA.111");
        assertTrue(protokol, protokol.contains("typZadosti=\"PUHR\" obdobiRok=\"2024\" obdobiMesic=\"01\""));
        // kod pojistovny 201 u souboru .111, faktura bez zadosti
        chybny("FAKTURA.111", 12121, 10001);
    }

    @Test
    public void davkaVZipu() throws Exception {
        assertEquals(Arrays.asList(), kontroluj("DAVKA.ZIP", zip("dobre/PECE.111")));
        assertEquals(protokol, 0, kod);
        assertEquals(Arrays.asList(61005, 12051, 61007, 200001), kontroluj("DAVKA.ZIP", zip("chybne/PECE.111")));
        assertEquals(protokol, 10, kod);
    }
}
