package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Chyba;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Serializace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.VyplnenostniAutomat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Vytvori serializovane tabulky definic (definice-*.dat), ktere cte trida Definice.
 * <p>
 * Spousti se pri sestaveni programu (faze process-classes) s parametrem adresare trid, napr.
 * <code>target/classes</code>. Tabulky jsou minimalni funkcni sada pro kontrolu kazdeho typu
 * souboru, ne uplne datove rozhrani pojistovny. Spolecne tabulky (chyby, promenne, vyplnenostni
 * automaty a kontrolni mechanismy) plni jednotlive casti: GeneratorDefinicAscii,
 * GeneratorDefinicXml a GeneratorDefinicCsv.
 */
public class GeneratorDefinic {

    /**
     * tabulka chyb
     */
    static final HashMap<Integer, Chyba> tabulkaChyb = new HashMap<Integer, Chyba>();

    /**
     * tabulka promennych
     */
    static final HashMap<Integer, Promenna> tabulkaPromennych = new HashMap<Integer, Promenna>();

    /**
     * tabulka vyplnenostnich automatu
     */
    static final HashMap<String, VyplnenostniAutomat> tabulkaVyplnenostnichAutomatu = new HashMap<String, VyplnenostniAutomat>();

    /**
     * tabulka kontrolnich mechanismu
     */
    static final HashMap<String, KontrolniMechanismus> tabulkaKontrolnichMechanismu = new HashMap<String, KontrolniMechanismus>();

    /**
     * adresar, do ktereho se zapisuji soubory definic
     */
    private static String adresar;

    /**
     * @param args adresar trid, do ktereho se definice zapisi (pod cestu baliku teto tridy)
     */
    public static void main(String[] args) throws Exception {
        File cil = new File(args[0], "com/brivaria/vzp/cvc/online/sgkontrol/definice");
        cil.mkdirs();
        adresar = cil.getPath() + File.separator;

        GeneratorDefinicAscii.vytvor();
        GeneratorDefinicXml.vytvor();
        GeneratorDefinicCsv.vytvor();

        uloz("chyb", tabulkaChyb);
        uloz("promennych", tabulkaPromennych);
        uloz("vyplnenostnich-automatu", tabulkaVyplnenostnichAutomatu);
        uloz("kontrolnich-mechanismu", tabulkaKontrolnichMechanismu);
    }

    /**
     * Zapise tabulku do souboru definice-&lt;nazev&gt;.dat.
     */
    static void uloz(String nazev, Serializable tabulka) throws Exception {
        Serializace.serializuj(tabulka, adresar + "definice-" + nazev + ".dat");
    }

    /**
     * Prida chybu do tabulky chyb.
     */
    static void chyba(int cislo, char fatalita, String text, boolean odmitaCelyVstup) {
        tabulkaChyb.put(new Integer(cislo), new Chyba(cislo, fatalita, text, odmitaCelyVstup));
    }
}
