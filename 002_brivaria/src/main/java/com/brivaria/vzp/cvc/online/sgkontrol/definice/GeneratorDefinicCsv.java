package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.VyplnenostniAutomat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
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

    static void vytvor() throws Exception {
        // chyby CSV analyzatoru (pevna cisla v kodu)
        chybaNeniLiZnama(1000, "Řádek obsahuje méně položek, než je předepsáno.");
        chybaNeniLiZnama(1001, "Řádek obsahuje více položek, než je předepsáno.");
        chybaNeniLiZnama(1002, "Neplatné datum.");
        chybaNeniLiZnama(1007, "Údaje dokladu (ICZ, rok, měsíc, DP) se liší od prvního řádku se stejným P/C.");
        chybaNeniLiZnama(10008, "Příliš dlouhá položka.");
        chybaNeniLiZnama(10307, "V desetinné části čísla nejsou žádné číslice.");
        chybaNeniLiZnama(10308, "Desetinná část čísla je příliš dlouhá.");
        chybaNeniLiZnama(10310, "V celočíselné části čísla nejsou žádné číslice.");
        chybaNeniLiZnama(10311, "Celočíselná část čísla je příliš dlouhá.");
        // chyby dat internich dokladu
        chybaNeniLiZnama(80101, "Chybné IČZ - musí mít 8 číslic.");
        chybaNeniLiZnama(80102, "Chybné P/C dokladu - musí mít 1 až 10 číslic.");
        chybaNeniLiZnama(80103, "Chybný rok - musí mít 4 číslice.");
        chybaNeniLiZnama(80104, "Chybný měsíc - musí mít 1 až 2 číslice.");
        chybaNeniLiZnama(80105, "Chybné DP - 1 až 2 znaky A-Z nebo 0-9.");
        chybaNeniLiZnama(80106, "Chybné datum - předepsaný tvar je DD.MM.RRRR.");
        chybaNeniLiZnama(80107, "Chybná částka - předepsaný tvar je číslo s desetinnou čárkou.");
        chybaNeniLiZnama(80108, "Měsíc je mimo rozsah 1 až 12.");
        chybaNeniLiZnama(80109, "Doklad s DP 'S' (storno) musí mít zápornou částku.");
        // chyby priloh (Analyzator_Prilohy)
        chybaNeniLiZnama(100, "Pravděpodobně chybně pojmenovaný soubor uvnitř přílohy.");
        chybaNeniLiZnama(101, "Nepovolený objekt - soubor s nepovolenou příponou (povoleny DOC, DOCX, JPG, JPEG, PDF).");
        chybaNeniLiZnama(102, "Nepovolený objekt - adresář.");
        chybaNeniLiZnama(103, "Neplatný nebo prázdný ZIP archiv.");

        // promenne
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(new Integer(80001), new Promenna(80001, "ICZ", 'C', null));
        GeneratorDefinic.tabulkaPromennych.putIfAbsent(new Integer(80002), new Promenna(80002, "DP", 'C', null));

        // vyplnenostni automaty rozhrani CSV: polozka je vyplnena, obsahuje-li jiny znak nez mezeru
        for (char typ : new char[] {'C', 'W', 'R', 'D'}) {
            String identifikator = "VYPLNENOST(" + typ + ",C)";
            GeneratorDefinic.tabulkaVyplnenostnichAutomatu.put(identifikator, vyplnenost(identifikator));
        }

        // kontrolni mechanismy
        mechanismus(new RegularniVyraz("C_ICZ", "[0-9]{8}", 80101));
        mechanismus(new RegularniVyraz("C_PC", "[0-9]{1,10}", 80102));
        mechanismus(new RegularniVyraz("C_ROK", "[0-9]{4}", 80103));
        mechanismus(new RegularniVyraz("C_MESIC", "[0-9]{1,2}", 80104));
        mechanismus(new Porovnani("C_MESIC_ROZSAH", 'W', "1", "12", 80108));
        mechanismus(new RegularniVyraz("C_DP", "[0-9A-Z]{1,2}", 80105));
        mechanismus(new RegularniVyraz("C_DATUM", "[0-9]{2}\\.[0-9]{2}\\.[0-9]{4}", 80106));
        mechanismus(new RegularniVyraz("C_CASTKA", "-?[0-9]+,[0-9]+", 80107));
        mechanismus(new RegularniVyraz("C_CASTKA_ZAPORNA", "-.*", 80109));

        // radek interniho dokladu
        Radek radek = new Radek("INTERNI_DOKLAD");
        SimpleDateFormat formatDatumu = new SimpleDateFormat("dd.MM.yyyy");
        formatDatumu.setLenient(false);

        PolozkaRadku icz = polozka(radek, "DA_ICZ", 'C', new Omezeni(8, null, null, null, null), "C_ICZ");
        // ICZ se nastavuje pred kontrolou, aby ho nesly i chyby polozky DA_ICZ
        icz.pridejPreAkci(new PreAkceStav(1, icz, 80001, '=', "#VSTUP#"));
        polozka(radek, "DA_PC", 'C', new Omezeni(10, null, null, null, null), "C_PC");
        polozka(radek, "DA_ROK", 'W', new Omezeni(null, 4, null, null, null), "C_ROK");
        PolozkaRadku mesic = polozka(radek, "DA_MESIC", 'W', new Omezeni(null, 2, null, null, null), "C_MESIC");
        mesic.zmenIdentifikatorKontrolnihoMechanismu(1, "C_MESIC_ROZSAH");
        PolozkaRadku dp = polozka(radek, "DA_DP", 'C', new Omezeni(2, null, null, null, null), "C_DP");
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

        GeneratorDefinic.uloz("symbolu-csv-interni-doklady", radek);
    }

    /**
     * Prida chybu, neni-li jiz zadana jinou casti generatoru (stejne cislo, stejny vyznam).
     */
    private static void chybaNeniLiZnama(int cislo, String text) {
        if (!GeneratorDefinic.tabulkaChyb.containsKey(new Integer(cislo))) {
            GeneratorDefinic.chyba(cislo, 'E', text, false);
        }
    }

    private static void mechanismus(KontrolniMechanismus mechanismus) {
        GeneratorDefinic.tabulkaKontrolnichMechanismu.put(mechanismus.getIdentifikator(), mechanismus);
    }

    /**
     * Vytvori polozku radku s typovym kontrolnim mechanismem a prida ji na konec radku.
     */
    private static PolozkaRadku polozka(Radek radek, String nazev, char datovyTyp, Omezeni omezeni, String typovyMechanismus) {
        PolozkaRadku polozka = new PolozkaRadku(nazev, nazev, datovyTyp, omezeni, 'P', radek.getPolozky().size() + 1);
        polozka.setIdentifikatorTypovehoKontrolnihoMechanismu(typovyMechanismus);
        radek.pridejPolozku(polozka);
        return polozka;
    }

    /**
     * Vyplnenostni automat: ze stavu 1 (nevyplneno) vede mezera zpet do stavu 1, kazdy jiny znak do
     * stavu 2 (vyplneno), ze ktereho vede kazdy znak opet do stavu 2.
     */
    private static VyplnenostniAutomat vyplnenost(String identifikator) {
        VyplnenostniAutomat automat = new VyplnenostniAutomat(identifikator);
        VyplnenostniAutomat.Stav prazdny = automat.vytvorStav();
        VyplnenostniAutomat.Stav vyplneny = automat.vytvorStav();
        vyplneny.setIndikatorVyplnenosti(true);
        prazdny.pridejPrechod(prechod(automat, ' ', ' ', prazdny));
        prazdny.pridejPrechod(prechod(automat, Character.MIN_VALUE, Character.MAX_VALUE, vyplneny));
        vyplneny.pridejPrechod(prechod(automat, Character.MIN_VALUE, Character.MAX_VALUE, vyplneny));
        automat.setPocatecniStav(prazdny);
        return automat;
    }

    private static VyplnenostniAutomat.Prechod prechod(VyplnenostniAutomat automat, char od, char po, VyplnenostniAutomat.Stav cil) {
        VyplnenostniAutomat.Prechod prechod = automat.vytvorPrechod();
        prechod.setZnakOd(od);
        prechod.setZnakDo(po);
        prechod.setCilovyStav(cil);
        return prechod;
    }
}
