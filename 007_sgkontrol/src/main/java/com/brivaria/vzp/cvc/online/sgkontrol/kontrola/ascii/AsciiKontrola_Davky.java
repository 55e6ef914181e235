package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Obecny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Kontrola davek ve formatu ASCII.
 */
public abstract class AsciiKontrola_Davky {

  /**
   * Checks a batch file, plain or zipped, writes the protocol to vystup and returns the overall
   * code. The code is 0 when all batches are accepted, 20 when accepted and rejected batches are
   * mixed, 10 when none are accepted or the whole input is rejected, and 5 for a file meant for
   * another insurer. A null ocekavanyKlicPojistovny skips the insurer check entirely.
   */
  public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup, int cisloVarianty, String identifikatorTypSlozky, Informace informace, String ocekavanyKlicPojistovny) throws SGKontrolVyjimka {

    // Pouze jeden z techto nasledujicich dvou streamu bude nastaven
    InputStream analyzovanyStream = null;
    // Set only on the ZIP path. The whole unpacked content is held in memory before analysis
    // starts.
    ByteArrayOutputStream rozzipovanyStream = null;

    VysledekAnalyzy_Davky vysledekAnalyzy;
    String jmenoVstupnihoSouboru = informace.getJmenoVstupnihoSouboru();


    // ------------------------------
    // Je vstup ZIP archiv?
    // ------------------------------

    if (jmenoVstupnihoSouboru.toUpperCase().endsWith(".ZIP")) {
      // An archive is recognised only by the name suffix, ignoring case, so "data.zip" and
      // "DATA.ZIP" both count. The content is not inspected.
      try {
        rozzipovanyStream = new ByteArrayOutputStream();
        String jmenoSouboruUvnitrArchivu = Zip.rozzipuj(vstup, rozzipovanyStream);

        // For an archive, the insurer key comes from the name of the file inside it, not from the
        // archive name.
        final String klicPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboruUvnitrArchivu);

        // Zkontroluj klic pojistovny
        if (ocekavanyKlicPojistovny != null) {
          // Je to spravna pojistovna, pro kterou je plug-in urcen?
          if (!ocekavanyKlicPojistovny.equalsIgnoreCase(klicPojistovny)) {
            String chybaText = "Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.".replaceFirst("%1", Matcher.quoteReplacement(jmenoSouboruUvnitrArchivu)).replaceFirst("%2", Matcher.quoteReplacement(jmenoVstupnihoSouboru));
            // Code 5 with no analysis result marks a file meant for another insurer. The analysis
            // is never run in that case.
            final VysledekKontroly vysledekKontroly = new VysledekKontroly(5, null);

            // Vytvor oznamovaci protokol
            Protokol_Obecny.vytvor(chybaText, vysledekKontroly.getKod(), informace, vystup);
            // Vrat vysledek kontroly
            return vysledekKontroly;
          }
        }

        // Uloz pro dalsi zpracovani
        analyzovanyStream = new ByteArrayInputStream(rozzipovanyStream.toByteArray());

        // Tady provedu analyzu
        vysledekAnalyzy = analyzujDavky(analyzovanyStream, cisloVarianty, identifikatorTypSlozky, klicPojistovny);
      }
      catch (IOException e) {
        // Only an IOException raised inside this block, such as one from unpacking, is wrapped.
        // The early return above completes normally.
        throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
      }
    }
    else {
      // Without an archive, the key comes from the input file's own name.
      final String klicPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoVstupnihoSouboru);

      // Zkontroluj klic pojistovny
      if (ocekavanyKlicPojistovny != null) {
        // Je to spravna pojistovna, pro kterou je plug-in urcen?
        if (!ocekavanyKlicPojistovny.equalsIgnoreCase(klicPojistovny)) {
          String chybaText = "Soubor '%1' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.".replaceFirst("%1", Matcher.quoteReplacement(jmenoVstupnihoSouboru));
          final VysledekKontroly vysledekKontroly = new VysledekKontroly(5, null);

          // Vytvor oznamovaci protokol
          Protokol_Obecny.vytvor(chybaText, vysledekKontroly.getKod(), informace, vystup);
          // Vrat vysledek kontroly
          return vysledekKontroly;
        }
      }

      // Plain input is analysed straight from the caller's stream, without copying it into memory
      // first.
      vysledekAnalyzy = analyzujDavky(vstup, cisloVarianty, identifikatorTypSlozky, klicPojistovny);
    }


    // Pocet prijatych davek
    int pocetPrijatychDavek = 0;

    // Pocet odmitnutych davek
    int pocetOdmitnutychDavek = 0;


    // Seznam davek
    ArrayList davky = vysledekAnalyzy.getSeznamDavek();


    // Zjisti globalni stav kontroly
    int globalniStavDatKontroly = 0;

    // Rejecting the whole input overrides each batch's own status. The counters stay at zero and
    // the code is always 10.
    if (vysledekAnalyzy.isCelyVstupOdmitnut()) {
      // Cely vstup je odmitnut
      globalniStavDatKontroly = 10;

      // Status davek nastavim na "odmitnuto" bez ohledu na puvodni nastaveni
      for (int n = 0; n < davky.size(); n++) {
        // Every batch is marked rejected, so the protocol lists none as accepted.
        Davka davka = (Davka) davky.get(n);
        davka.setPrijata(false);
      }
    }
    else {
      // Zmapuj aktuální stav kontroly

      for (int n = 0; n < davky.size(); n++) {
        // Each batch counts exactly once, as accepted or rejected. An empty list leaves both
        // counts at 0, which falls through to code 10. For example, 3 accepted and 1 rejected
        // gives 20.
        Davka davka = (Davka) davky.get(n);

        // Je davka prijata nebo odmitnuta?
        if (davka.isPrijata()) {
          pocetPrijatychDavek++;
        }
        else {
          pocetOdmitnutychDavek++;
        }
      }

      // Zapis do protokolu stav kontroly. Soubory, ktere obsahuji pouze prijate davky oznacim jako
      // dodavky bezvadne, soubory, ktere obsahuji pouze odmitnute davky jako dodavku vubec neprobehla
      // a soubory, ktere obsahuji bezvadne i vadne davky jako castecne neprobehla.
      if ((pocetPrijatychDavek > 0) && (pocetOdmitnutychDavek == 0)) {
        // Dodavka bezvadna
        globalniStavDatKontroly = 0;
      }
      else if ((pocetPrijatychDavek > 0) && (pocetOdmitnutychDavek > 0)) {
        // Castecne neprobehla
        globalniStavDatKontroly = 20;
      }
      else {
        // Dodavka vubec neprobehla
        globalniStavDatKontroly = 10;
      }
    }


    // Vytvor oznamovaci protokol
    AsciiProtokol_Davky.vytvor(vysledekAnalyzy, globalniStavDatKontroly, informace, vystup);

    // Vratim vysledek kontroly
    return new VysledekKontroly(globalniStavDatKontroly, vysledekAnalyzy);
  }


  /**
   * Vytvori analyzator pro kontrolu vstupniho streamu a provede analyzu.
   * @param vstup zdrojovy stream z jehoze obsahu se maji cist data
   * @param cisloVarianty cislo varianty struktury dat
   * @param identifikatorTypSlozky identifikator typu slozky
   * @param klicPojistovny klic zdravotni pojistovny
   * @return vysledek analyzy
   * @throws SGKontrolVyjimka pri chybe
   */
  private static VysledekAnalyzy_Davky analyzujDavky(InputStream vstup, int cisloVarianty, String identifikatorTypSlozky, String klicPojistovny) throws SGKontrolVyjimka {

    // Vstupni buffer
    Buffer vstupniBuffer = new Buffer(50);

    // Cteni ze vstupniho streamu
    AsciiVstup vstupniReader = new AsciiVstup(vstupniBuffer, vstup);

    // Analyzator ASCII
    AsciiAnalyzator analyzator = new AsciiAnalyzator(vstupniBuffer);

    // Inicializuj analyzator
    analyzator.inicializuj(1, cisloVarianty, identifikatorTypSlozky);

    // Nastav klic pojistovny
    analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", klicPojistovny);

    // Vytvor monitor pro parallelni cteni vstupu a provadeni analyzy
    Monitor monitor = new Monitor(vstupniReader, analyzator, 100);

    // Spust monitor
    monitor.start();

    // Vrat vysledek analyzy
    return (VysledekAnalyzy_Davky) analyzator.getVysledekAnalyzy();
  }


} // trida
