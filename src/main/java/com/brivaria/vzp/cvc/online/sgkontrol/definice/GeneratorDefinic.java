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
     * Prida chybu do tabulky chyb, neni-li jiz zadana jinou casti generatoru (stejne cislo, stejny
     * vyznam).
     */
    static void chyba(int cislo, char fatalita, String text, boolean odmitaCelyVstup) {
        tabulkaChyb.putIfAbsent(new Integer(cislo), new Chyba(cislo, fatalita, text, odmitaCelyVstup));
    }

    /**
     * Prida kontrolni mechanismus do tabulky pod jeho identifikatorem.
     */
    static void mechanismus(KontrolniMechanismus mechanismus) {
        tabulkaKontrolnichMechanismu.put(mechanismus.getIdentifikator(), mechanismus);
    }

    /**
     * Prida vyplnenostni automat: ze stavu nevyplneno vede mezera zpet do nej, kazdy jiny znak do
     * stavu vyplneno, ze ktereho vede kazdy znak opet do stavu vyplneno.
     */
    static void vyplnenostniAutomat(String identifikator) {
        VyplnenostniAutomat automat = new VyplnenostniAutomat(identifikator);
        VyplnenostniAutomat.Stav prazdno = automat.vytvorStav();
        VyplnenostniAutomat.Stav vyplneno = automat.vytvorStav();
        vyplneno.setIndikatorVyplnenosti(true);
        prazdno.pridejPrechod(prechod(automat, ' ', ' ', prazdno));
        prazdno.pridejPrechod(prechod(automat, Character.MIN_VALUE, Character.MAX_VALUE, vyplneno));
        vyplneno.pridejPrechod(prechod(automat, Character.MIN_VALUE, Character.MAX_VALUE, vyplneno));
        automat.setPocatecniStav(prazdno);
        tabulkaVyplnenostnichAutomatu.put(identifikator, automat);
    }

    private static VyplnenostniAutomat.Prechod prechod(VyplnenostniAutomat automat, char od, char po, VyplnenostniAutomat.Stav cil) {
        VyplnenostniAutomat.Prechod prechod = automat.vytvorPrechod();
        prechod.setZnakOd(od);
        prechod.setZnakDo(po);
        prechod.setCilovyStav(cil);
        return prechod;
    }
}
