/*
 * Builds the check definitions for the two XML interfaces, DR and DR+, and hands every table to
 * GeneratorDefinic.uloz under keys that contain the interface name. vytvor first registers the
 * shared pieces: error texts, state variables, fill-check automata and check mechanisms. It then
 * calls vytvorRozhrani once per interface. That method assembles tag sequences, batch elements
 * (through davka), document and attachment elements (through atribut and podleVerze), returned-ZP
 * documents and, for DR only, invoices. The static counter cisloAkce numbers every action in both
 * interfaces, so DR+ actions continue the numbering where DR stopped.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.PlatnostVerze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.DokonceniAkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkcePorovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceZnacek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.RegularniVyraz;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.SpecialniKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Atribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Element;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Cast generatoru definic pro XML rozhrani DR a DR+ (XmlAnalyzator).
 * <p>
 * Obe rozhrani maji jedinou verzi 06.02.015 (DR+ ji ma v analyzatoru pevne danou), davky
 * charakteru P typu 01 (pece, Doklad-01 s prilohou Prilohy-01), 15, 17, 18, 19 (lazne), 21
 * (zadanky) a 22 (urazy) s doklady Doklad-NN s atributy Doklad-01, a 80 (registrace pojistencu,
 * Doklad-80), vracene ZP (Doklad-13p) a faktury (Doklad-31). Davka se lisi jen atributy verze:
 * DR ma vdr1 a vdr2, DR+ ma vdr.
 */
class GeneratorDefinicXml {

    /**
     * jedina verze XML rozhrani
     */
    static final String VERZE = "06.02.015";

    /**
     * promenna s poctem kusu na dokladu vracenych ZP
     */
    static final int PROMENNA_POCET_KUSU = 40001;

    /**
     * datove typy, pro ktere se vytvareji vyplnenostni automaty
     */
    private static final String DATOVE_TYPY = "$CDINRWZ";

    /**
     * poradove cislo akce
     */
    private static int cisloAkce = 0;

    /**
     * Entry point: it registers everything the two interfaces share, then builds DR and then DR+.
     */
    static void vytvor() throws Exception {
        // chyby, ktere jmenuje XmlAnalyzator a Analyzator_Prilohy (pokud je uz jina cast nezadala)
        GeneratorDefinic.chyba(500, 'E', "Soubor není platný XML dokument.", true);
        GeneratorDefinic.chyba(501, 'E', "Neznámý kořenový element.", true);
        GeneratorDefinic.chyba(502, 'E', "Neočekávaný element.", false);
        GeneratorDefinic.chyba(503, 'E', "Neočekávaný atribut.", false);
        GeneratorDefinic.chyba(504, 'E', "Chybí povinný atribut.", false);
        GeneratorDefinic.chyba(505, 'E', "Neočekávané ukončení elementu.", false);
        GeneratorDefinic.chyba(10002, 'E', "Verze datového rozhraní není v definicích.", false);
        GeneratorDefinic.chyba(10003, 'E', "Charakter dávky není v definicích.", false);
        GeneratorDefinic.chyba(10004, 'E', "Typ dávky není v definicích.", false);
        GeneratorDefinic.chyba(10008, 'E', "Příliš dlouhá položka.", false);
        GeneratorDefinic.chyba(10011, 'E', "Verze datového rozhraní není pro období dávky povolena.", false);
        GeneratorDefinic.chyba(10015, 'E', "Neplatné období dávky.", false);
        GeneratorDefinic.chyba(10020, 'E', "Chybný formát verze datového rozhraní.", false);
        GeneratorDefinic.chyba(10021, 'E', "Chybný formát první verze datového rozhraní.", false);
        GeneratorDefinic.chyba(10022, 'E', "Chybný formát druhé verze datového rozhraní.", false);
        GeneratorDefinic.chyba(12051, 'E', "Datum je pozdější než období dávky.", false);
        GeneratorDefinic.chyba(12052, 'E', "Datum není v období dávky.", false);
        GeneratorDefinic.chyba(12053, 'E', "Období dávky je pozdější než aktuální měsíc.", false);
        GeneratorDefinic.chyba(12121, 'E', "Kód pojišťovny nesouhlasí s příponou souboru.", false);
        GeneratorDefinic.chyba(31503, 'E', "Název souboru přílohy neodpovídá tvaru ICZ_rok_číslo dokladu.ZIP.", false);
        GeneratorDefinic.chyba(50000, 'E', "Chybí název souboru přílohy.", false);
        GeneratorDefinic.chyba(130131, 'E', "Překročen maximální počet opakování elementu.", false);
        GeneratorDefinic.chyba(200001, 'E', "Počet dokladů neodpovídá počtu uvedenému v dávce.", false);
        GeneratorDefinic.chyba(100, 'E', "Pravděpodobně chybně pojmenovaný soubor uvnitř přílohy.", false);
        GeneratorDefinic.chyba(101, 'E', "Nepovolený soubor v příloze (povoleny DOC, DOCX, JPG, JPEG, PDF).", false);
        GeneratorDefinic.chyba(102, 'E', "Nepovolený adresář v příloze.", false);
        GeneratorDefinic.chyba(103, 'E', "Neplatný nebo prázdný ZIP archiv přílohy.", false);
        // chyby vlastnich kontrolnich mechanismu
        GeneratorDefinic.chyba(41001, 'E', "Položka smí obsahovat jen číslice.", false);
        GeneratorDefinic.chyba(41002, 'E', "Položka neobsahuje datum ve tvaru DD.MM.RRRR.", false);
        GeneratorDefinic.chyba(41003, 'E', "Položka neobsahuje částku s nejvýše dvěma desetinnými místy.", false);
        GeneratorDefinic.chyba(41004, 'E', "IČZ musí mít 8 číslic.", false);
        GeneratorDefinic.chyba(41005, 'E', "Rodné číslo musí mít 9 nebo 10 číslic.", false);
        GeneratorDefinic.chyba(41006, 'E', "Rodné číslo není dělitelné jedenácti.", false);
        GeneratorDefinic.chyba(41007, 'E', "Počet kusů musí být 1 až 999.", false);

        // stavove promenne, ktere cte XmlAnalyzator (stejne typy jako v casti ASCII)
        for (int cislo = -4; cislo <= -1; cislo++) {
            // putIfAbsent keeps any variable that another part already defined under the same
            // number. The loop makes four C variables numbered -4 to -1, named by concatenation,
            // e.g. "STAV" + -4 gives "STAV-4".
            GeneratorDefinic.tabulkaPromennych.putIfAbsent(cislo, new Promenna(cislo, "STAV" + cislo, 'C', null));
        }
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(11, new Promenna(11, "POCET_SPOCTENYCH_DOKLADU", 'I', 0));
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(12, new Promenna(12, "CISLO_DOKLADU", 'C', null));
        // This uses put, not putIfAbsent, so the POCET_KUSU definition replaces whatever entry
        // number 40001 already held.
        GeneratorDefinic.tabulkaPromennych.put(PROMENNA_POCET_KUSU, new Promenna(PROMENNA_POCET_KUSU, "POCET_KUSU", 'I', 0));

        // vyplnenost: hodnota je vyplnena, obsahuje-li jiny znak nez mezeru
        for (String rozhrani : new String[] {"X,DR", "X,DR+"}) {
            // Two interfaces times the eight characters of DATOVE_TYPY give sixteen automata, e.g.
            // "VYPLNENOST($,X,DR)" and "VYPLNENOST(Z,X,DR+)".
            for (char typ : DATOVE_TYPY.toCharArray()) {
                String identifikator = "VYPLNENOST(" + typ + "," + rozhrani + ")";
                GeneratorDefinic.vyplnenostniAutomat(identifikator);
            }
        }

        // kontrolni mechanismy
        GeneratorDefinic.mechanismus(new RegularniVyraz("X_TEXT", "(?s).*", 0));
        // Errors are tied to mechanisms here; X_TEXT carries code 0, and (?s) lets its dot also
        // match line breaks.
        GeneratorDefinic.mechanismus(new RegularniVyraz("X_CISLO", "\\d*", 41001));
        // The group is optional, so the pattern also matches an empty value, as does \d* for
        // X_CISLO.
        GeneratorDefinic.mechanismus(new RegularniVyraz("X_DATUM", "(\\d{2}\\.\\d{2}\\.\\d{4})?", 41002));
        // Example: "-12.5" and "300" fit the pattern, while "1.234" does not because at most two
        // decimals are allowed.
        GeneratorDefinic.mechanismus(new RegularniVyraz("X_CASTKA", "(-?\\d+(\\.\\d{1,2})?)?", 41003));
        // Unlike X_CISLO and X_DATUM, these two patterns have no optional part, so an empty value
        // does not match them.
        GeneratorDefinic.mechanismus(new RegularniVyraz("X_ICZ", "\\d{8}", 41004));
        GeneratorDefinic.mechanismus(new RegularniVyraz("X_RODNE_CISLO", "\\d{9,10}", 41005));
        // The special check is named only by its identifier and carries no pattern, just its error
        // code.
        GeneratorDefinic.mechanismus(new SpecialniKontrola("X_SPECIALNI(RODNE-CISLO-MODULO11)", 41006));

        // DR is built first, so its actions take the lower numbers from cisloAkce.
        vytvorRozhrani("dr", false);
        vytvorRozhrani("dr-plus", true);
    }

    /**
     * Zapise tabulky jednoho rozhrani (DR nebo DR+).
     */
    private static void vytvorRozhrani(String rozhrani, boolean plus) throws Exception {
        HashMap<String, PlatnostVerze> verze = new HashMap<String, PlatnostVerze>();
        // GregorianCalendar months start at 0, so the range runs from 1 January 2000 to 31
        // December 9999.
        verze.put(VERZE, new PlatnostVerze(VERZE, new GregorianCalendar(2000, 0, 1).getTime(), new GregorianCalendar(9999, 11, 31).getTime()));
        GeneratorDefinic.uloz("verzi-xml-" + rozhrani, verze);
        GeneratorDefinic.uloz("korenoveho-symbolu-xml-" + rozhrani, new Element("Soubor", "Soubor"));

        // soubor davek: Soubor obsahuje davky typu 01, 15, 17, 18, 19, 21, 22 a 80
        ArrayList<SekvenceZnacek> souborDavek = new ArrayList<SekvenceZnacek>();
        // Each entry pairs a tag state with one that may follow it; this one lets the root close
        // right after opening, so a file without batches is accepted.
        souborDavek.add(new SekvenceZnacek("Soubor", 'O', 0, "Soubor", 'U', 0));
        HashMap<String, ArrayList<SekvenceZnacek>> sekvenceTypu = new HashMap<String, ArrayList<SekvenceZnacek>>();
        HashMap<String, LinkedHashMap<String, Element>> davkoveTypu = new HashMap<String, LinkedHashMap<String, Element>>();
        HashMap<String, HashMap<String, LinkedHashMap<String, Element>>> ostatniTypu = new HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>();
        String[] typy = {"01", "15", "17", "18", "19", "21", "22", "80"};
        for (String typ : typy) {
            String davka = "Davka-" + typ;
            String doklad = "Doklad-" + typ;
            // Batches sit at level 1 below Soubor at level 0, and each closed batch may end the
            // file.
            souborDavek.add(new SekvenceZnacek("Soubor", 'O', 0, davka, 'O', 1));
            souborDavek.add(new SekvenceZnacek(davka, 'U', 1, "Soubor", 'U', 0));

            ArrayList<SekvenceZnacek> sekvence = new ArrayList<SekvenceZnacek>();
            // The documents of a batch sit at level 2. A batch may close with no documents, and a
            // closed document may be followed by another one.
            sekvence.add(new SekvenceZnacek(davka, 'O', 1, doklad, 'O', 2));
            sekvence.add(new SekvenceZnacek(davka, 'O', 1, davka, 'U', 1));
            sekvence.add(new SekvenceZnacek(doklad, 'O', 2, doklad, 'U', 2));
            sekvence.add(new SekvenceZnacek(doklad, 'U', 2, doklad, 'O', 2));
            sekvence.add(new SekvenceZnacek(doklad, 'U', 2, davka, 'U', 1));
            // po uzavrene davce muze nasledovat davka kterehokoli typu
            for (String dalsiTyp : typy) {
                sekvence.add(new SekvenceZnacek(davka, 'U', 1, "Davka-" + dalsiTyp, 'O', 1));
            }
            sekvenceTypu.put(typ, sekvence);

            // Each type gets its own batch element, so its actions take fresh numbers.
            davkoveTypu.put(typ, podleVerze(davka(davka, plus)));

            HashMap<String, LinkedHashMap<String, Element>> ostatni = new HashMap<String, LinkedHashMap<String, Element>>();
            // A new element per type keeps the actions of one type's document off the others.
            Element elementDokladu = new Element(doklad, doklad);
            elementDokladu.pridejPreAkci(new PreAkceStav(++cisloAkce, elementDokladu, 11, '+', "1"));
            // The attribute identifier joins element and XML name, e.g. "Doklad-15.cdok".
            Atribut cislo = atribut(elementDokladu, "cdok", "cislo dokladu", 7, 'N', 'P', 1, "X_CISLO");
            // Sets variable 12, which davka resets at the start of each batch.
            cislo.pridejPostAkci(new PostAkceStav(++cisloAkce, cislo, 12, '=', "#VSTUP#"));
            Atribut rodneCislo = atribut(elementDokladu, "rodc", "rodne cislo", 10, 'C', 'P', 2, "X_TEXT");
            // The attribute starts with X_TEXT as its type mechanism; positions 1 and 2 of its
            // mechanism list are then set to the digit-count and modulo-11 checks.
            rodneCislo.zmenIdentifikatorKontrolnihoMechanismu(1, "X_RODNE_CISLO");
            rodneCislo.zmenIdentifikatorKontrolnihoMechanismu(2, "X_SPECIALNI(RODNE-CISLO-MODULO11)");
            // Type 80 gets dreg as its third attribute and every other type gets datu, each with a
            // different control action.
            if (typ.equals("80")) {
                // datum registrace musi byt v obdobi davky (ridici akce 6)
                Atribut datum = atribut(elementDokladu, "dreg", "datum registrace", 10, 'D', 'P', 3, "X_DATUM");
                datum.pridejPostAkci(new PostAkceRizeni(++cisloAkce, datum, 6));
            } else {
                // datum osetreni nesmi byt pozdejsi nez obdobi davky (ridici akce 5)
                Atribut datum = atribut(elementDokladu, "datu", "datum osetreni", 10, 'D', 'P', 3, "X_DATUM");
                datum.pridejPostAkci(new PostAkceRizeni(++cisloAkce, datum, 5));
            }
            if (typ.equals("01")) {
                // priloha v Base64 s nazvem ICZ_rok_cislo.ZIP (ridici akce 7)
                sekvence.add(new SekvenceZnacek(doklad, 'O', 2, "Prilohy-01", 'O', 3));
                sekvence.add(new SekvenceZnacek("Prilohy-01", 'O', 3, "Prilohy-01", 'U', 3));
                sekvence.add(new SekvenceZnacek("Prilohy-01", 'U', 3, doklad, 'U', 2));
                Element prilohy = new Element("Prilohy-01", "Prilohy-01");
                Atribut nazev = atribut(prilohy, "nazev", "nazev souboru prilohy", 40, 'C', 'P', 1, "X_TEXT");
                nazev.pridejPostAkci(new PostAkceRizeni(++cisloAkce, nazev, 7));
                // Type 01 thus holds two elements in its map, keyed by element name, while the
                // other types hold only the document.
                ostatni.put("Prilohy-01", podleVerze(prilohy));
            }
            ostatni.put(doklad, podleVerze(elementDokladu));
            ostatniTypu.put(typ, ostatni);
        }
        // The batch sequences nest as version, then character, then type. Only character P and the
        // one version are entered.
        HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>> sekvenceCharakteru = new HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>();
        sekvenceCharakteru.put('P', sekvenceTypu);
        HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>> sekvenceVerze = new HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>>();
        sekvenceVerze.put(VERZE, sekvenceCharakteru);
        HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>> davkove = new HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>>();
        davkove.put('P', davkoveTypu);
        HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>> ostatni = new HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>>();
        ostatni.put('P', ostatniTypu);
        // Example key for DR: "sekvenci-znacek-pro-soubor-xml-dr-davky".
        GeneratorDefinic.uloz("sekvenci-znacek-pro-soubor-xml-" + rozhrani + "-davky", souborDavek);
        GeneratorDefinic.uloz("sekvenci-znacek-pro-davky-xml-" + rozhrani + "-davky", sekvenceVerze);
        GeneratorDefinic.uloz("davkovych-symbolu-xml-" + rozhrani + "-davky", davkove);
        GeneratorDefinic.uloz("ostatnich-symbolu-xml-" + rozhrani + "-davky", ostatni);

        // vracene ZP: Soubor obsahuje doklady Doklad-13p
        GeneratorDefinic.uloz("sekvenci-znacek-xml-" + rozhrani + "-vracene-zp", sekvenceDokladu("Doklad-13p", 1));
        Element vracenaZP = new Element("Doklad-13p", "Doklad-13p");
        // Here cdok is 10 long, against 7 in batch documents, and it stores nothing into variable
        // 12.
        atribut(vracenaZP, "cdok", "cislo dokladu", 10, 'N', 'P', 1, "X_CISLO");
        Atribut rodneCislo = atribut(vracenaZP, "rodc", "rodne cislo", 10, 'C', 'P', 2, "X_TEXT");
        // Only position 1 is set, so returned-ZP birth numbers get no modulo-11 check.
        rodneCislo.zmenIdentifikatorKontrolnihoMechanismu(1, "X_RODNE_CISLO");
        Atribut pocet = atribut(vracenaZP, "poce", "pocet kusu", 3, 'N', 'P', 3, "X_CISLO");
        pocet.pridejPostAkci(new PostAkceStav(++cisloAkce, pocet, PROMENNA_POCET_KUSU, '=', "#VSTUP#"));
        // The comparison reads variable 40001, which the preceding action sets from this
        // attribute. Example: a count of 1000 is above 999 and gives error 41007.
        pocet.pridejPostAkci(new PostAkcePorovnani(++cisloAkce, pocet, PROMENNA_POCET_KUSU, "1", "999", 41007));
        atribut(vracenaZP, "dvra", "datum vraceni", 10, 'D', 'V', 4, "X_DATUM");
        // This table is stored directly as a version map, while batch documents are wrapped in a
        // map keyed by element name.
        GeneratorDefinic.uloz("symbolu-xml-" + rozhrani + "-vracene-zp", podleVerze(vracenaZP));

        // faktury (XFAK) jen pro DR
        if (!plus) {
            // Inside this branch rozhrani is always "dr", so the keys are written out. Invoice
            // documents use level 2, returned ZP level 1.
            GeneratorDefinic.uloz("sekvenci-znacek-xml-dr-faktury", sekvenceDokladu("Doklad-31", 2));
            Element faktura = new Element("Doklad-31", "Doklad-31");
            atribut(faktura, "ficz", "ICZ fakturujiciho", 8, 'C', 'P', 1, "X_ICZ");
            HashMap<String, LinkedHashMap<String, Element>> faktury = new HashMap<String, LinkedHashMap<String, Element>>();
            faktury.put("Doklad-31", podleVerze(faktura));
            // Unlike returned ZP, the invoice version table is wrapped in a map keyed by element
            // name.
            GeneratorDefinic.uloz("symbolu-xml-dr-faktury", faktury);
        }
    }

    /**
     * Vytvori element davky s hlavickovymi atributy, ktere cte XmlAnalyzator.zpracujAtributyElementu.
     */
    private static Element davka(String nazev, boolean plus) throws Exception {
        // Builds a new element on each call and takes action numbers from cisloAkce, so each batch
        // type gets its own actions.
        Element davka = new Element(nazev, nazev);
        // pocet dokladu a cislo dokladu se nuluji na zacatku kazde davky
        davka.pridejPreAkci(new PreAkceStav(++cisloAkce, davka, 11, '=', "0"));
        // Resetting here keeps a document number from the previous batch from carrying over.
        davka.pridejPreAkci(new PreAkceStav(++cisloAkce, davka, 12, '=', "#NULL#"));
        // obdobi davky nesmi byt pozdejsi nez aktualni mesic (ridici akce 2)
        davka.pridejPostAkci(new PostAkceRizeni(++cisloAkce, davka, 2));
        // na konci davky spocitane doklady a jejich srovnani s deklarovanym poctem (1 a 4)
        davka.pridejDokonceniAkci(new DokonceniAkceRizeni(++cisloAkce, davka, 1));
        // Completion actions 1 and 4 are added in this order after the post action 2.
        davka.pridejDokonceniAkci(new DokonceniAkceRizeni(++cisloAkce, davka, 4));
        atribut(davka, "char", "charakter davky", 1, 'C', 'P', 1, "X_TEXT");
        // atribut returns the new attribute, so the mechanism change in this chained call applies
        // to dico.
        atribut(davka, "dico", "ICZ", 8, 'C', 'P', 2, "X_TEXT").zmenIdentifikatorKontrolnihoMechanismu(1, "X_ICZ");
        atribut(davka, "drok", "rok obdobi", 4, 'N', 'P', 3, "X_CISLO");
        atribut(davka, "dmes", "mesic obdobi", 2, 'N', 'P', 4, "X_CISLO");
        atribut(davka, "dcid", "cislo davky", 6, 'N', 'P', 5, "X_CISLO");
        atribut(davka, "dpoc", "pocet dokladu", 6, 'N', 'P', 6, "X_CISLO");
        atribut(davka, "dfin", "celkova cena", 12, '$', 'P', 7, "X_CASTKA");
        atribut(davka, "ddpp", "druh pojisteni", 1, 'C', 'V', 8, "X_TEXT");
        // kod pojistovny musi souhlasit s priponou souboru (ridici akce 9)
        Atribut pojistovna = atribut(davka, "dpoj", "kod pojistovny", 3, 'C', 'P', 9, "X_TEXT");
        pojistovna.pridejPostAkci(new PostAkceRizeni(++cisloAkce, pojistovna, 9));
        // DR+ has a single version attribute 9 long; DR has two attributes 13 long, in order
        // positions 10 and 11.
        if (plus) {
            atribut(davka, "vdr", "verze DR", 9, 'C', 'P', 10, "X_TEXT");
        } else {
            atribut(davka, "vdr1", "verze DR", 13, 'C', 'P', 10, "X_TEXT");
            atribut(davka, "vdr2", "druha verze DR", 13, 'C', 'V', 11, "X_TEXT");
        }
        return davka;
    }

    /**
     * Prida elementu atribut s typovym kontrolnim mechanismem.
     */
    private static Atribut atribut(Element element, String xmlNazev, String popis, int delka, char typ, char povinnost, int poradi, String typovyMechanismus) {
        // The identifier joins element and XML name, e.g. "Davka-01.dpoc"; the XML name is also
        // passed on as the last argument.
        Atribut atribut = new Atribut(element.getIdentifikator() + "." + xmlNazev, popis, delka, typ, povinnost, poradi, xmlNazev);
        atribut.setIdentifikatorTypovehoKontrolnihoMechanismu(typovyMechanismus);
        // Attributes are added in call order; the order number is passed separately and is not
        // checked against that order.
        element.pridejPolozku(atribut);
        return atribut;
    }

    /**
     * Tabulka s jedinou verzi symbolu.
     */
    private static LinkedHashMap<String, Element> podleVerze(Element element) {
        // The map has exactly one entry, keyed by VERZE; LinkedHashMap keeps insertion order.
        LinkedHashMap<String, Element> tabulka = new LinkedHashMap<String, Element>();
        tabulka.put(VERZE, element);
        return tabulka;
    }

    /**
     * Sekvence znacek souboru, ktery primo obsahuje opakovane doklady jednoho druhu.
     */
    private static ArrayList<SekvenceZnacek> sekvenceDokladu(String doklad, int uroven) {
        ArrayList<SekvenceZnacek> sekvence = new ArrayList<SekvenceZnacek>();
        // Same shape as the batch sequences, one level up: the root may close empty, documents
        // repeat, and a closed document may close the root.
        sekvence.add(new SekvenceZnacek("Soubor", 'O', 0, doklad, 'O', uroven));
        sekvence.add(new SekvenceZnacek("Soubor", 'O', 0, "Soubor", 'U', 0));
        sekvence.add(new SekvenceZnacek(doklad, 'O', uroven, doklad, 'U', uroven));
        sekvence.add(new SekvenceZnacek(doklad, 'U', uroven, doklad, 'O', uroven));
        sekvence.add(new SekvenceZnacek(doklad, 'U', uroven, "Soubor", 'U', 0));
        return sekvence;
    }

}
