/*
 * Fills the shared generator tables with the error texts, variables, fill automata and check
 * mechanisms for CSV internal documents and attachments, then builds the single internal-document
 * row and serializes it. GeneratorDefinic.main calls vytvor after the ASCII and XML parts. Errors
 * and variables go in through putIfAbsent, so an entry registered earlier under the same number is
 * kept. The storno cross-check reads variable 80002, which a post action of DA_DP fills from the
 * row.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.RegularniVyraz;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.KrizovaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.PridanaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.SkupinaPodminek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.Omezeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.PolozkaRadku;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.Radek;

import java.text.SimpleDateFormat;

/**
 * Cast generatoru definic: CSV interni doklady (IDOK) a chyby priloh (PRI).
 * <p>
 * Radek interniho dokladu ma polozky oddelene strednikem (volitelne v uvozovkach), prvni radek
 * muze byt hlavickou s nazvy polozek:
 * <pre>
 * DA_ICZ;DA_PC;DA_ROK;DA_MESIC;DA_DP;DA_DATUM;DA_CASTKA
 * 12345678;1;2024;5;A;15.05.2024;1250,00
 * </pre>
 * Radky se stejnym DA_PC tvori jeden doklad, musi tedy mit shodne ICZ, rok, mesic a DP. Je-li DP
 * "S" (storno), musi byt castka zaporna. Promenne 80001 (ICZ) a 80002 (DP), mechanismy s
 * predponou "C_", chyby 80101 az 80109.
 */
class GeneratorDefinicCsv {

    /**
     * Must run from GeneratorDefinic.main after the target directory is set, because the uloz call
     * at the end writes into that directory.
     */
    static void vytvor() throws Exception {
        // chyby CSV analyzatoru (pevna cisla v kodu)
        GeneratorDefinic.chyba(1000, 'E', "Řádek obsahuje méně položek, než je předepsáno.", false);
        GeneratorDefinic.chyba(1001, 'E', "Řádek obsahuje více položek, než je předepsáno.", false);
        GeneratorDefinic.chyba(1002, 'E', "Neplatné datum.", false);
        GeneratorDefinic.chyba(1007, 'E', "Údaje dokladu (ICZ, rok, měsíc, DP) se liší od prvního řádku se stejným P/C.", false);
        // The ASCII part, which runs earlier in main, already registers number 10008, so
        // putIfAbsent keeps its text and leaves this one out of the table.
        GeneratorDefinic.chyba(10008, 'E', "Příliš dlouhá položka.", false);
        GeneratorDefinic.chyba(10307, 'E', "V desetinné části čísla nejsou žádné číslice.", false);
        GeneratorDefinic.chyba(10308, 'E', "Desetinná část čísla je příliš dlouhá.", false);
        GeneratorDefinic.chyba(10310, 'E', "V celočíselné části čísla nejsou žádné číslice.", false);
        GeneratorDefinic.chyba(10311, 'E', "Celočíselná část čísla je příliš dlouhá.", false);
        // chyby dat internich dokladu
        GeneratorDefinic.chyba(80101, 'E', "Chybné IČZ - musí mít 8 číslic.", false);
        GeneratorDefinic.chyba(80102, 'E', "Chybné P/C dokladu - musí mít 1 až 10 číslic.", false);
        GeneratorDefinic.chyba(80103, 'E', "Chybný rok - musí mít 4 číslice.", false);
        GeneratorDefinic.chyba(80104, 'E', "Chybný měsíc - musí mít 1 až 2 číslice.", false);
        GeneratorDefinic.chyba(80105, 'E', "Chybné DP - 1 až 2 znaky A-Z nebo 0-9.", false);
        GeneratorDefinic.chyba(80106, 'E', "Chybné datum - předepsaný tvar je DD.MM.RRRR.", false);
        GeneratorDefinic.chyba(80107, 'E', "Chybná částka - předepsaný tvar je číslo s desetinnou čárkou.", false);
        GeneratorDefinic.chyba(80108, 'E', "Měsíc je mimo rozsah 1 až 12.", false);
        GeneratorDefinic.chyba(80109, 'E', "Doklad s DP 'S' (storno) musí mít zápornou částku.", false);
        // chyby priloh (Analyzator_Prilohy)
        GeneratorDefinic.chyba(100, 'E', "Pravděpodobně chybně pojmenovaný soubor uvnitř přílohy.", false);
        GeneratorDefinic.chyba(101, 'E', "Nepovolený objekt - soubor s nepovolenou příponou (povoleny DOC, DOCX, JPG, JPEG, PDF).", false);
        GeneratorDefinic.chyba(102, 'E', "Nepovolený objekt - adresář.", false);
        GeneratorDefinic.chyba(103, 'E', "Neplatný nebo prázdný ZIP archiv.", false);

        // promenne
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(new Integer(80001), new Promenna(80001, "ICZ", 'C', null));
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(new Integer(80002), new Promenna(80002, "DP", 'C', null));

        // vyplnenostni automaty rozhrani CSV: polozka je vyplnena, obsahuje-li jiny znak nez mezeru
        for (char typ : new char[] {'C', 'W', 'R', 'D'}) {
            // One automaton is created per listed data type, all sharing the same structure, and
            // each is stored under its identifier, e.g. "VYPLNENOST(W,C)".
            String identifikator = "VYPLNENOST(" + typ + ",C)";
            GeneratorDefinic.vyplnenostniAutomat(identifikator);
        }

        // kontrolni mechanismy
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_ICZ", "[0-9]{8}", 80101));
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_PC", "[0-9]{1,10}", 80102));
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_ROK", "[0-9]{4}", 80103));
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_MESIC", "[0-9]{1,2}", 80104));
        // Range check on the number type W. "13" passes the C_MESIC pattern but fails here with
        // 80108.
        GeneratorDefinic.mechanismus(new Porovnani("C_MESIC_ROZSAH", 'W', "1", "12", 80108));
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_DP", "[0-9A-Z]{1,2}", 80105));
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_DATUM", "[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}", 80106));
        // Requires a decimal comma with digits on both sides: "1250,00" and "-0,5" match, while
        // "1250" and "1250," raise 80107.
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_CASTKA", "-?[0-9]+,[0-9]+", 80107));
        // Matches any value that begins with a minus. It is attached only through the storno
        // cross-check below, not as a type mechanism.
        GeneratorDefinic.mechanismus(new RegularniVyraz("C_CASTKA_ZAPORNA", "-.*", 80109));

        // radek interniho dokladu
        Radek radek = new Radek("INTERNI_DOKLAD");
        SimpleDateFormat formatDatumu = new SimpleDateFormat("dd.MM.yyyy");
        // Non-lenient parsing rejects impossible dates such as 31.02.2024 instead of rolling them
        // over into March.
        formatDatumu.setLenient(false);

        PolozkaRadku icz = polozka(radek, "DA_ICZ", 'C', new Omezeni(8, null, null, null, null), "C_ICZ");
        // ICZ se nastavuje pred kontrolou, aby ho nesly i chyby polozky DA_ICZ
        icz.pridejPreAkci(new PreAkceStav(1, icz, 80001, '=', "#VSTUP#"));
        polozka(radek, "DA_PC", 'C', new Omezeni(10, null, null, null, null), "C_PC");
        polozka(radek, "DA_ROK", 'W', new Omezeni(null, 4, null, null, null), "C_ROK");
        PolozkaRadku mesic = polozka(radek, "DA_MESIC", 'W', new Omezeni(null, 2, null, null, null), "C_MESIC");
        // Slot 1 is the first extra mechanism after the type check, as in the ASCII part. The
        // month is therefore matched against C_MESIC first and then range-checked by
        // C_MESIC_ROZSAH.
        mesic.zmenIdentifikatorKontrolnihoMechanismu(1, "C_MESIC_ROZSAH");
        PolozkaRadku dp = polozka(radek, "DA_DP", 'C', new Omezeni(2, null, null, null, null), "C_DP");
        // The DP value is stored as the raw input (#VSTUP#) after the item's own checks. The
        // cross-check below reads it back as #PROMENNA:80002.
        dp.pridejPostAkci(new PostAkceStav(2, dp, 80002, '=', "#VSTUP#"));
        polozka(radek, "DA_DATUM", 'D', new Omezeni(null, null, null, null, formatDatumu), "C_DATUM");
        PolozkaRadku castka = polozka(radek, "DA_CASTKA", 'R', new Omezeni(null, null, 10, 2, null), "C_CASTKA");

        // storno (DP = S) musi mit zapornou castku
        KrizovaKontrola storno = new KrizovaKontrola(new Integer(1));
        storno.setKontejnerVlastnika(radek);
        storno.setZnovukontrolovanaPolozka(castka);
        SkupinaPodminek podminky = new SkupinaPodminek();
        podminky.pridejPodminku(new Podminka("#PROMENNA:80002", "=", "S"));
        storno.pridejSkupinuPodminek(podminky);
        storno.pridejPridanouKontrolu(new PridanaKontrola("C_CASTKA_ZAPORNA", null));
        radek.pridejKrizovouKontrolu(storno);

        // Writes definice-symbolu-csv-interni-doklady.dat. Unlike the ASCII tables, this is one
        // Radek, not a map keyed by version.
        GeneratorDefinic.uloz("symbolu-csv-interni-doklady", radek);
    }

    /**
     * Vytvori polozku radku s typovym kontrolnim mechanismem a prida ji na konec radku.
     */
    private static PolozkaRadku polozka(Radek radek, String nazev, char datovyTyp, Omezeni omezeni, String typovyMechanismus) {
        // The position is the current item count plus one, so the order of polozka calls in vytvor
        // fixes the column order: DA_ICZ is 1 and DA_CASTKA is 7, matching the header line. The
        // item name is passed in both of the first two arguments.
        PolozkaRadku polozka = new PolozkaRadku(nazev, nazev, datovyTyp, omezeni, 'P', radek.getPolozky().size() + 1);
        polozka.setIdentifikatorTypovehoKontrolnihoMechanismu(typovyMechanismus);
        radek.pridejPolozku(polozka);
        return polozka;
    }
}
