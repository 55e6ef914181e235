package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.PlatnostVerze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.DokonceniAkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceVet;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Automat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.RegularniVyraz;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.SpecialniKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.TypovyAutomat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.AtributVety;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.Veta;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Cast generatoru definic pro ASCII datove rozhrani: davky (DR s hlavickou o 62 nebo 88 znacich a DR+
 * o 72 znacich), vracene ZP (DR 39 a DR+ 54 znaku), snizeni ceny a faktury.
 * <p>
 * Kazdy typ souboru ma jednu verzi: 06.02.016 pro DR, 06.02.015 pro DR+ (verze, ktere analyzator
 * pouziva pro soubory bez verze); davky DR maji navic verzi 06.02.028 s hlavickou o 88 znacich, ktera
 * verzi nese. Davky maji charakter P a druh 01 (pece), 15, 18, 19 (lazne), 21 (zadanky) nebo 22
 * (urazy) s vetou dokladu A, nebo 80 (registrace pojistencu, veta R). Faktura je veta F s vetami
 * zadosti Z. Plati vsechny chyby,
 * ktere jmenuji jadro.Konstanty a ASCII analyzator; vlastni chyby typovych a dalsich kontrol maji
 * cisla 61001 az 61007. Identifikatory kontrolnich mechanismu teto casti zacinaji "A_".
 */
class GeneratorDefinicAscii {

    /**
     * verze DR (davky bez verze v hlavicce, vracene ZP o 39 znacich, snizeni ceny, faktury)
     */
    private static final String VERZE_DR = "06.02.016";

    /**
     * verze DR davek s hlavickou o 88 znacich (verze v hlavicce)
     */
    private static final String VERZE_DR_88 = "06.02.028";

    /**
     * verze DR+
     */
    private static final String VERZE_DR_PLUS = "06.02.015";

    /**
     * druhy davek s vetou dokladu A: pece, lazne, zadanky a hlaseni urazu
     */
    private static final String[] DRUHY_DAVEK_S_DOKLADY_A = {"01", "15", "18", "19", "21", "22"};

    /**
     * cisla chyb kontrol teto casti
     */
    private static final int CHYBA_NEVYPLNENA_POVINNA_POLOZKA = 61001;
    private static final int CHYBA_NENI_CISLO = 61002;
    private static final int CHYBA_NENI_DATUM = 61003;
    private static final int CHYBA_NENI_CASTKA = 61004;
    private static final int CHYBA_RODNE_CISLO = 61005;
    private static final int CHYBA_MESIC = 61006;
    private static final int CHYBA_POCET_BODU = 61007;

    /**
     * citac identifikatoru akci
     */
    private static int cisloAkce = 0;

    static void vytvor() throws Exception {
        vytvorChyby();
        vytvorPromenne();
        vytvorKontrolniMechanismy();

        // Verze plati od roku 2000 do roku 9999, aby davky pozdejsich let prosly
        HashMap<String, PlatnostVerze> verzeDr = new HashMap<String, PlatnostVerze>();
        verzeDr.put(VERZE_DR, platnost(VERZE_DR));
        verzeDr.put(VERZE_DR_88, platnost(VERZE_DR_88));
        GeneratorDefinic.uloz("verzi-ascii-dr", verzeDr);
        HashMap<String, PlatnostVerze> verzeDrPlus = new HashMap<String, PlatnostVerze>();
        verzeDrPlus.put(VERZE_DR_PLUS, platnost(VERZE_DR_PLUS));
        GeneratorDefinic.uloz("verzi-ascii-dr-plus", verzeDrPlus);

        vytvorDavky();
        vytvorVraceneZP();
        vytvorSnizeniCeny();
        vytvorFaktury();
    }

    /**
     * Chyby, ktere jmenuji jadro.Konstanty a ASCII analyzator, a chyby kontrol teto casti.
     */
    private static void vytvorChyby() {
        GeneratorDefinic.chyba(9999, 'E', "Věta neobsahuje žádná data", false);
        GeneratorDefinic.chyba(10000, 'E', "Věta nenavazuje na předchozí větu", false);
        GeneratorDefinic.chyba(10001, 'E', "Neočekávaný konec souboru", false);
        GeneratorDefinic.chyba(10002, 'E', "Verze datového rozhraní není v definicích obsažena", false);
        GeneratorDefinic.chyba(10003, 'E', "Charakter dávky není v definicích obsažen", false);
        GeneratorDefinic.chyba(10004, 'E', "Druh dávky není v definicích obsažen", false);
        GeneratorDefinic.chyba(10005, 'E', "Věta je příliš krátká", false);
        GeneratorDefinic.chyba(10006, 'E', "Věta je příliš dlouhá", false);
        GeneratorDefinic.chyba(10007, 'E', "Položka je příliš krátká", false);
        GeneratorDefinic.chyba(10008, 'E', "Položka je příliš dlouhá", false);
        GeneratorDefinic.chyba(10009, 'E', "Neplatná délka věty hlavičky dávky", false);
        GeneratorDefinic.chyba(10011, 'E', "Verze datového rozhraní není pro období dávky povolena", false);
        GeneratorDefinic.chyba(10015, 'E', "Neplatné období dávky", false);
        GeneratorDefinic.chyba(10020, 'E', "Neplatný formát verze", false);
        GeneratorDefinic.chyba(10021, 'E', "Neplatný formát první verze", false);
        GeneratorDefinic.chyba(10022, 'E', "Neplatný formát druhé verze", false);
        GeneratorDefinic.chyba(12051, 'E', "Datum je pozdější než období dávky", false);
        GeneratorDefinic.chyba(12052, 'E', "Datum leží mimo období dávky", false);
        GeneratorDefinic.chyba(12053, 'E', "Období dávky je pozdější než aktuální období", false);
        GeneratorDefinic.chyba(12121, 'E', "Kód pojišťovny nesouhlasí s kódem pojišťovny souboru", false);
        GeneratorDefinic.chyba(21012, 'E', "Není vyplněno rodné číslo", false);
        GeneratorDefinic.chyba(21209, 'E', "Nepovolená kombinace předpisů v dávce", false);
        GeneratorDefinic.chyba(21222, 'E', "Není vyplněna celá skupina údajů pro dioptrii", false);
        GeneratorDefinic.chyba(21223, 'E', "Není vyplněna celá skupina údajů pro cylindr", false);
        GeneratorDefinic.chyba(21224, 'E', "Není vyplněna celá skupina údajů pro prizmu", false);
        GeneratorDefinic.chyba(21225, 'E', "Není vyplněna ani jedna celá skupina údajů předpisu", false);
        GeneratorDefinic.chyba(21228, 'E', "Není vyplněna celá skupina údajů pro dioptrii", false);
        GeneratorDefinic.chyba(31503, 'E', "Název souboru přílohy neodpovídá tvaru ICZ_ROK_CDOK", false);
        GeneratorDefinic.chyba(32102, 'E', "Název souboru přílohy neodpovídá tvaru ICZ_ROK_ZCISLOZZ", false);
        GeneratorDefinic.chyba(50000, 'E', "Nalezena příloha, ale chybí název jejího souboru", false);
        GeneratorDefinic.chyba(130130, 'E', "Překročen maximální počet opakování věty", false);
        GeneratorDefinic.chyba(130131, 'E', "Překročen maximální počet opakování elementu", false);
        GeneratorDefinic.chyba(130132, 'E', "Překročen maximální počet opakování náhrady na pojištěnce", false);
        GeneratorDefinic.chyba(200001, 'E', "Počet dokladů neodpovídá počtu uvedenému v hlavičce dávky", false);
        GeneratorDefinic.chyba(500, 'E', "Dokument není validní XML dokument", true);
        GeneratorDefinic.chyba(501, 'E', "Neznámý kořenový element", true);
        GeneratorDefinic.chyba(502, 'E', "Neočekávaný element", false);
        GeneratorDefinic.chyba(503, 'E', "Neočekávaný atribut", false);
        GeneratorDefinic.chyba(504, 'E', "Nenalezen povinný atribut", false);
        GeneratorDefinic.chyba(505, 'E', "Prázdný element", false);

        GeneratorDefinic.chyba(CHYBA_NEVYPLNENA_POVINNA_POLOZKA, 'E', "Není vyplněna povinná položka", false);
        GeneratorDefinic.chyba(CHYBA_NENI_CISLO, 'E', "Položka není přirozené číslo", false);
        GeneratorDefinic.chyba(CHYBA_NENI_DATUM, 'E', "Položka není platné datum ve tvaru DDMMRRRR", false);
        GeneratorDefinic.chyba(CHYBA_NENI_CASTKA, 'E', "Položka není částka s nejvýše dvěma desetinnými místy", false);
        GeneratorDefinic.chyba(CHYBA_RODNE_CISLO, 'E', "Rodné číslo není dělitelné jedenácti", false);
        GeneratorDefinic.chyba(CHYBA_MESIC, 'E', "Měsíc není v rozsahu 1 až 12", false);
        GeneratorDefinic.chyba(CHYBA_POCET_BODU, 'W', "Neobvykle vysoký počet bodů", false);
    }

    /**
     * Stavove promenne, ktere cte analyzator (-1 az -4 plni sam, 11 pocet dokladu, 12 cislo dokladu).
     */
    private static void vytvorPromenne() {
        promenna(-1, "KOD_POJISTOVNY_Z_PRIPONY_SOUBORU", 'C', null);
        promenna(-2, "SOUBOR_DAVEK_REGISTRACI_POJISTENCU", 'C', null);
        promenna(-3, "SOUBOR_DAVEK_ZADANEK", 'C', null);
        promenna(-4, "SOUBOR_DAVEK_HLASENI_URAZU", 'C', null);
        promenna(11, "POCET_SPOCTENYCH_DOKLADU_DAVKY", 'N', new Integer(0));
        promenna(12, "CISLO_DOKLADU", 'C', null);
    }

    private static void promenna(int cislo, String nazev, char typ, Object hodnota) {
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(new Integer(cislo), new Promenna(cislo, nazev, typ, hodnota));
    }

    /**
     * Vyplnenostni automaty ASCII DR a DR+ (vyplnena je kazda neprazdna hodnota; analyzator jim
     * predava hodnotu bez okrajovych mezer) a kontrolni mechanismy polozek.
     */
    private static void vytvorKontrolniMechanismy() throws Exception {
        String datoveTypy = "$CDINRWZ";
        for (int i = 0; i < datoveTypy.length(); i++) {
            GeneratorDefinic.vyplnenostniAutomat("VYPLNENOST(" + datoveTypy.charAt(i) + ",A,DR)");
            GeneratorDefinic.vyplnenostniAutomat("VYPLNENOST(" + datoveTypy.charAt(i) + ",A,DR+)");
        }

        // Typove automaty: A_TYP(datovy typ,P|N) - P povinna, N nepovinna polozka
        typovyAutomat("A_TYP(C,P)", true, Character.MIN_VALUE, Character.MAX_VALUE, CHYBA_NEVYPLNENA_POVINNA_POLOZKA);
        typovyAutomat("A_TYP(C,N)", false, Character.MIN_VALUE, Character.MAX_VALUE, CHYBA_NEVYPLNENA_POVINNA_POLOZKA);
        typovyAutomat("A_TYP(N,P)", true, '0', '9', CHYBA_NENI_CISLO);
        typovyAutomat("A_TYP(N,N)", false, '0', '9', CHYBA_NENI_CISLO);
        typovyAutomat("A_TYP(D,P)", true, '0', '9', CHYBA_NENI_DATUM);
        typovyAutomat("A_TYP($,P)", true, '.', '9', CHYBA_NENI_CASTKA);

        GeneratorDefinic.mechanismus(new RegularniVyraz("A_DATUM", "(0[1-9]|[12]\\d|3[01])(0[1-9]|1[0-2])\\d{4}", CHYBA_NENI_DATUM));
        GeneratorDefinic.mechanismus(new RegularniVyraz("A_CASTKA", "\\d{1,15}(\\.\\d{1,2})?", CHYBA_NENI_CASTKA));
        GeneratorDefinic.mechanismus(new SpecialniKontrola("A_SPECIAL(RODNE-CISLO-MODULO11)", CHYBA_RODNE_CISLO));
        GeneratorDefinic.mechanismus(new Porovnani("A_MESIC", 'N', "1", "12", CHYBA_MESIC));
        GeneratorDefinic.mechanismus(new Porovnani("A_POCET_BODU", 'N', "0", "9999", CHYBA_POCET_BODU));
    }

    /**
     * Typovy automat prijimajici retezec znaku z intervalu znakOd-znakDo. Prazdna hodnota je u
     * povinne polozky chyba 61001, jiny znak je chyba cisloChyby.
     */
    private static void typovyAutomat(String identifikator, boolean povinna, char znakOd, char znakDo, int cisloChyby) {
        TypovyAutomat automat = new TypovyAutomat(identifikator);
        Automat.Stav pocatek = automat.vytvorStav();
        Automat.Stav znaky = automat.vytvorStav();
        Automat.Stav chybnyZnak = automat.vytvorStav();
        pocatek.setPrijimajici(!povinna);
        pocatek.setCisloChyby(CHYBA_NEVYPLNENA_POVINNA_POLOZKA);
        znaky.setPrijimajici(true);
        znaky.setCisloChyby(cisloChyby);
        chybnyZnak.setCisloChyby(cisloChyby);
        prechod(automat, pocatek, znakOd, znakDo, znaky);
        prechod(automat, pocatek, Character.MIN_VALUE, Character.MAX_VALUE, chybnyZnak);
        prechod(automat, znaky, znakOd, znakDo, znaky);
        automat.setPocatecniStav(pocatek);
        GeneratorDefinic.mechanismus(automat);
    }

    private static void prechod(Automat automat, Automat.Stav odkud, char znakOd, char znakDo, Automat.Stav kam) {
        Automat.Prechod prechod = automat.vytvorPrechod();
        prechod.setZnakOd(znakOd);
        prechod.setZnakDo(znakDo);
        prechod.setCilovyStav(kam);
        odkud.pridejPrechod(prechod);
    }

    private static PlatnostVerze platnost(String verze) {
        return new PlatnostVerze(verze, new GregorianCalendar(2000, 0, 1).getTime(), new GregorianCalendar(9999, 11, 31).getTime());
    }

    /**
     * Prida do vety atribut s typovou kontrolou A_TYP(datovyTyp,povinnost) a dalsimi kontrolami.
     */
    private static AtributVety polozka(Veta veta, String nazev, int delka, char datovyTyp, char povinnost, String... kontroly) throws Exception {
        AtributVety atribut = new AtributVety(veta.getIdentifikator() + "." + nazev, nazev, delka, datovyTyp, povinnost);
        atribut.setIdentifikatorTypovehoKontrolnihoMechanismu("A_TYP(" + datovyTyp + "," + povinnost + ")");
        for (int i = 0; i < kontroly.length; i++) {
            atribut.zmenIdentifikatorKontrolnihoMechanismu(i + 1, kontroly[i]);
        }
        veta.pridejPolozku(atribut);
        return atribut;
    }

    /**
     * Ridici prikaz analyzatoru spusteny po kontrole polozky nebo vety.
     */
    private static void poKontrole(Symbol symbol, int ridiciPrikaz) {
        symbol.pridejPostAkci(new PostAkceRizeni(++cisloAkce, symbol, ridiciPrikaz));
    }

    /**
     * Hlavicka davky (veta D) o 62, 72 (DR+) nebo 88 znacich. Polozky, ktere cte analyzator:
     * charakter 1, druh 2-3, ICZ 4-11, rok 16-19, mesic 20-21, cislo 22-27, pocet dokladu od 28, cena,
     * druh pojisteni a verze (DR+ 62-70, hlavicka o 88 znacich dve pozice po 13 znacich od 61).
     */
    private static Veta hlavickaDavky(String identifikator, int delka) throws Exception {
        boolean drPlus = delka == 72;
        Veta veta = new Veta(identifikator);
        polozka(veta, "TYP", 1, 'C', 'P');
        polozka(veta, "CHAR", 1, 'C', 'P');
        polozka(veta, "DRUH", 2, 'N', 'P');
        polozka(veta, "ICZ", 8, 'N', 'P');
        poKontrole(polozka(veta, "KPOJ", 3, 'N', 'P'), 9);
        polozka(veta, "REZ1", 1, 'C', 'N');
        polozka(veta, "ROK", 4, 'N', 'P');
        polozka(veta, "MESIC", 2, 'N', 'P', "A_MESIC");
        polozka(veta, "CISLO", 6, 'N', 'P');
        polozka(veta, "PDOK", drPlus ? 4 : 3, 'N', 'P');
        polozka(veta, "REZ2", 11, 'C', 'N');
        polozka(veta, "CENA", 18, '$', 'P', "A_CASTKA");
        polozka(veta, "DPOJ", 1, 'C', 'P');
        if (drPlus) {
            polozka(veta, "VERZE", 9, 'C', 'P');
        } else if (delka == 88) {
            polozka(veta, "VERZE1", 13, 'C', 'P');
            polozka(veta, "VERZE2", 13, 'C', 'N');
        }
        polozka(veta, "REZ3", 1, 'C', 'N');
        // Na zacatku davky se nuluje pocet a cislo dokladu
        veta.pridejPreAkci(new PreAkceStav(++cisloAkce, veta, 11, '=', "0"));
        veta.pridejPreAkci(new PreAkceStav(++cisloAkce, veta, 12, '=', "#NULL#"));
        // Obdobi davky nesmi byt pozdejsi nez aktualni obdobi
        poKontrole(veta, 2);
        // Po posledni vete davky: ulozeni a kontrola poctu dokladu
        veta.pridejDokonceniAkci(new DokonceniAkceRizeni(++cisloAkce, veta, 1));
        veta.pridejDokonceniAkci(new DokonceniAkceRizeni(++cisloAkce, veta, 4));
        return veta;
    }

    /**
     * Veta dokladu davky (A pece, R registrace). Datum dokladu pece nesmi byt pozdejsi nez obdobi
     * davky (ridici prikaz 5), datum registrace musi lezet v obdobi davky (ridici prikaz 6).
     */
    private static Veta vetaDokladu(char typ) throws Exception {
        Veta veta = new Veta(String.valueOf(typ));
        polozka(veta, "TYP", 1, 'C', 'P');
        AtributVety cisloDokladu = polozka(veta, "CDOK", 7, 'N', 'P');
        cisloDokladu.pridejPostAkci(new PostAkceStav(++cisloAkce, cisloDokladu, 12, '=', "#VSTUP#"));
        polozka(veta, "RC", 10, 'N', 'P', "A_SPECIAL(RODNE-CISLO-MODULO11)");
        poKontrole(polozka(veta, "DATUM", 8, 'D', 'P', "A_DATUM"), typ == 'A' ? 5 : 6);
        if (typ == 'A') {
            polozka(veta, "BODY", 7, 'N', 'N', "A_POCET_BODU");
        }
        veta.pridejPreAkci(new PreAkceStav(++cisloAkce, veta, 11, '+', "1"));
        return veta;
    }

    /**
     * Davky DR a DR+: pece, lazne, zadanky a urazy (DRUHY_DAVEK_S_DOKLADY_A, hlavicka D a doklady A)
     * a registrace pojistencu (druh 80, hlavicka D a doklady R), charakter P. DR ma verze 06.02.016
     * (hlavicka o 62 znacich) a 06.02.028 (o 88 znacich), vzestupne, jak je prochazi analyzator.
     */
    private static void vytvorDavky() throws Exception {
        Veta vetaA = vetaDokladu('A');
        Veta vetaR = vetaDokladu('R');
        for (int i = 0; i < 2; i++) {
            boolean drPlus = i == 1;
            String[] verze = drPlus ? new String[] {VERZE_DR_PLUS} : new String[] {VERZE_DR, VERZE_DR_88};
            String pripona = drPlus ? "-dr-plus-davky" : "-dr-davky";

            HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>> sekvenceCharakteru = new HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>();
            HashMap<String, ArrayList<SekvenceVet>> sekvenceDruhu = new HashMap<String, ArrayList<SekvenceVet>>();
            for (String druh : DRUHY_DAVEK_S_DOKLADY_A) {
                sekvenceDruhu.put(druh, sekvenceDavky('A'));
            }
            sekvenceDruhu.put("80", sekvenceDavky('R'));
            sekvenceCharakteru.put(new Character('P'), sekvenceDruhu);
            HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>> sekvence = new HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>>();
            LinkedHashMap<String, Veta> davkoveSymboly = new LinkedHashMap<String, Veta>();
            for (int j = 0; j < verze.length; j++) {
                sekvence.put(verze[j], sekvenceCharakteru);
                davkoveSymboly.put(verze[j], hlavickaDavky("D", drPlus ? 72 : (j == 0 ? 62 : 88)));
            }
            GeneratorDefinic.uloz("sekvenci-vet-ascii" + pripona, sekvence);

            GeneratorDefinic.uloz("davkovych-symbolu-ascii" + pripona, davkoveSymboly);

            HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>> symbolyDruhu = new HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>();
            for (String druh : DRUHY_DAVEK_S_DOKLADY_A) {
                symbolyDruhu.put(druh, verzeVety('A', vetaA, verze));
            }
            symbolyDruhu.put("80", verzeVety('R', vetaR, verze));
            HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>> ostatniSymboly = new HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>>();
            ostatniSymboly.put(new Character('P'), symbolyDruhu);
            GeneratorDefinic.uloz("ostatnich-symbolu-ascii" + pripona, ostatniSymboly);
        }
    }

    /**
     * Poradi vet davky: hlavicka (uroven 1), jeden nebo vice dokladu (uroven 2), pak konec souboru
     * nebo hlavicka dalsi davky.
     */
    private static ArrayList<SekvenceVet> sekvenceDavky(char doklad) {
        ArrayList<SekvenceVet> sekvence = new ArrayList<SekvenceVet>();
        sekvence.add(new SekvenceVet('D', 1, doklad, 2));
        sekvence.add(new SekvenceVet(doklad, 2, doklad, 2));
        sekvence.add(new SekvenceVet(doklad, 2, 'D', 1));
        sekvence.add(new SekvenceVet(doklad, 2, '-', 0));
        return sekvence;
    }

    private static HashMap<Character, LinkedHashMap<String, Veta>> verzeVety(char typ, Veta veta, String... verze) {
        LinkedHashMap<String, Veta> verzeVety = new LinkedHashMap<String, Veta>();
        for (String v : verze) {
            verzeVety.put(v, veta);
        }
        HashMap<Character, LinkedHashMap<String, Veta>> vety = new HashMap<Character, LinkedHashMap<String, Veta>>();
        vety.put(new Character(typ), verzeVety);
        return vety;
    }

    /**
     * Vracene ZP: DR 39 znaku, DR+ 54 znaku s verzi na pozici 44-52.
     */
    private static void vytvorVraceneZP() throws Exception {
        for (int i = 0; i < 2; i++) {
            boolean drPlus = i == 1;
            Veta veta = new Veta("ZP");
            polozka(veta, "RC", 10, 'N', 'P', "A_SPECIAL(RODNE-CISLO-MODULO11)");
            polozka(veta, "DATUM", 8, 'D', 'P', "A_DATUM");
            polozka(veta, "ICZ", 8, 'N', 'P');
            polozka(veta, "KPOJ", 3, 'N', 'P');
            polozka(veta, "POZN", drPlus ? 15 : 10, 'C', 'N');
            if (drPlus) {
                polozka(veta, "VERZE", 9, 'C', 'P');
                polozka(veta, "REZ", 1, 'C', 'N');
            }
            LinkedHashMap<String, Veta> symboly = new LinkedHashMap<String, Veta>();
            symboly.put(drPlus ? VERZE_DR_PLUS : VERZE_DR, veta);
            GeneratorDefinic.uloz(drPlus ? "symbolu-ascii-dr-plus-vracene-zp" : "symbolu-ascii-dr-vracene-zp", symboly);
        }
    }

    /**
     * Snizeni ceny: radek o 54 znacich.
     */
    private static void vytvorSnizeniCeny() throws Exception {
        Veta veta = new Veta("SC");
        polozka(veta, "ICZ", 8, 'N', 'P');
        polozka(veta, "KOD", 5, 'N', 'P');
        polozka(veta, "OD", 8, 'D', 'P', "A_DATUM");
        polozka(veta, "DO", 8, 'D', 'P', "A_DATUM");
        polozka(veta, "CENA", 12, '$', 'P', "A_CASTKA");
        polozka(veta, "POZN", 13, 'C', 'N');
        LinkedHashMap<String, Veta> symboly = new LinkedHashMap<String, Veta>();
        symboly.put(VERZE_DR, veta);
        GeneratorDefinic.uloz("symbolu-ascii-dr-snizeni-ceny", symboly);
    }

    /**
     * Faktura: veta F (69 znaku, ICZ na pozici 5-12), za ni jedna nebo vice vet zadosti Z
     * (predbezna uhrada), ktere ridici prikaz 16 uklada do faktury.
     */
    private static void vytvorFaktury() throws Exception {
        Veta vetaF = new Veta("F");
        polozka(vetaF, "TYP", 1, 'C', 'P');
        poKontrole(polozka(vetaF, "KPOJ", 3, 'N', 'P'), 9);
        polozka(vetaF, "REZ1", 1, 'C', 'N');
        polozka(vetaF, "ICZ", 8, 'N', 'P');
        polozka(vetaF, "CFAK", 10, 'N', 'P');
        polozka(vetaF, "DATUM", 8, 'D', 'P', "A_DATUM");
        polozka(vetaF, "CASTKA", 18, '$', 'P', "A_CASTKA");
        polozka(vetaF, "POZN", 20, 'C', 'N');

        Veta vetaZ = new Veta("Z");
        polozka(vetaZ, "TYP", 1, 'C', 'P');
        polozka(vetaZ, "CFAK", 10, 'N', 'P');
        polozka(vetaZ, "ICZ", 8, 'N', 'P');
        polozka(vetaZ, "REZ1", 8, 'C', 'N');
        polozka(vetaZ, "MESIC", 2, 'N', 'P', "A_MESIC");
        polozka(vetaZ, "ROK", 4, 'N', 'P');
        polozka(vetaZ, "CASTKA", 18, '$', 'P', "A_CASTKA");
        polozka(vetaZ, "DPOJ", 2, 'C', 'P');
        polozka(vetaZ, "REZ2", 1, 'C', 'N');
        polozka(vetaZ, "TYPF", 1, 'C', 'P');
        polozka(vetaZ, "POZN", 5, 'C', 'N');
        vetaZ.pridejDokonceniAkci(new DokonceniAkceRizeni(++cisloAkce, vetaZ, 16));

        ArrayList<SekvenceVet> sekvence = new ArrayList<SekvenceVet>();
        sekvence.add(new SekvenceVet('F', 2, 'Z', 3));
        sekvence.add(new SekvenceVet('Z', 3, 'Z', 3));
        sekvence.add(new SekvenceVet('Z', 3, '-', 0));
        HashMap<String, ArrayList<SekvenceVet>> sekvenceVerzi = new HashMap<String, ArrayList<SekvenceVet>>();
        sekvenceVerzi.put(VERZE_DR, sekvence);
        GeneratorDefinic.uloz("sekvenci-vet-ascii-dr-faktury", sekvenceVerzi);

        HashMap<Character, LinkedHashMap<String, Veta>> symboly = verzeVety('F', vetaF, VERZE_DR);
        symboly.putAll(verzeVety('Z', vetaZ, VERZE_DR));
        GeneratorDefinic.uloz("symbolu-ascii-dr-faktury", symboly);
    }
}
