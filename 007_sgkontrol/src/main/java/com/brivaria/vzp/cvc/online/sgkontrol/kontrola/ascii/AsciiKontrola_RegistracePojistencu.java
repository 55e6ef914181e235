package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.util.RuzneMetody;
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
 * Kontrola registrace pojistencu ve formatu ASCII.
 */
public abstract class AsciiKontrola_RegistracePojistencu {

  /**
   * Works like the batch check, except that a single rejected batch rejects the whole file. The
   * result can therefore only be 0, 10 or 5, never 20. A null ocekavanyKlicPojistovny skips the
   * insurer check.
   */
  public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup, int cisloVarianty, String identifikatorTypSlozky, Informace informace, String ocekavanyKlicPojistovny) throws SGKontrolVyjimka {

    // Pouze jeden z techto nasledujicich dvou streamu bude nastaven
    InputStream analyzovanyStream = null;
    // Set only on the ZIP path. The whole unpacked content is held in memory before analysis.
    ByteArrayOutputStream rozzipovanyStream = null;

    VysledekAnalyzy_Davky vysledekAnalyzy;
    String jmenoVstupnihoSouboru = informace.getJmenoVstupnihoSouboru();


    // ------------------------------
    // Je vstup ZIP archiv?
    // ------------------------------

    if (jmenoVstupnihoSouboru.toUpperCase().endsWith(".ZIP")) {
      try {
        rozzipovanyStream = new ByteArrayOutputStream();
        // An archive is recognised only by the name suffix, ignoring case. The content itself is
        // not inspected.
        String jmenoSouboruUvnitrArchivu = Zip.rozzipuj(vstup, rozzipovanyStream);

        // For an archive, the insurer key comes from the name of the file inside it, using the
        // same lookup as the batch check.
        final String klicPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboruUvnitrArchivu);

        // Zkontroluj klic pojistovny
        if (ocekavanyKlicPojistovny != null) {
          // Je to spravna pojistovna, pro kterou je plug-in urcen?
          if (!ocekavanyKlicPojistovny.equalsIgnoreCase(klicPojistovny)) {
            String chybaText = "Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.".replaceFirst("%1", Matcher.quoteReplacement(jmenoSouboruUvnitrArchivu)).replaceFirst("%2", Matcher.quoteReplacement(jmenoVstupnihoSouboru));
            // Code 5 with no analysis result means the file belongs to another insurer. No
            // analysis is run.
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
        // Only an IOException raised inside this block is wrapped. The early return above
        // completes normally.
        throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
      }
    }
    else {
      // For plain input, the key is the file name extension from RuzneMetody.priponaSouboru, not
      // the name-based lookup used for archives. Changing one path does not change the other.
      final String klicPojistovny = RuzneMetody.priponaSouboru(jmenoVstupnihoSouboru);

      // Zkontroluj klic pojistovny
      if (ocekavanyKlicPojistovny != null) {
        // Je to spravna pojistovna, pro kterou je plug-in urcen?
        if (!ocekavanyKlicPojistovny.equalsIgnoreCase(klicPojistovny)) {
          String chybaText = "Soubor '%1' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.".replaceFirst("%1", Matcher.quoteReplacement(jmenoVstupnihoSouboru));
          // Same code 5 outcome as the archive path, without analysis.
          final VysledekKontroly vysledekKontroly = new VysledekKontroly(5, null);

          // Vytvor oznamovaci protokol
          Protokol_Obecny.vytvor(chybaText, vysledekKontroly.getKod(), informace, vystup);
          // Vrat vysledek kontroly
          return vysledekKontroly;
        }
      }

      // Plain input is analysed straight from the caller's stream, without copying it into memory.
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
    // the code is 10.
    if (vysledekAnalyzy.isCelyVstupOdmitnut()) {
      // Cely vstup je odmitnut
      globalniStavDatKontroly = 10;

      // Status davek nastavim na "odmitnuto" bez ohledu na puvodni nastaveni
      for (int n = 0; n < davky.size(); n++) {
        Davka davka = (Davka) davky.get(n);
        davka.setPrijata(false);
      }
    }
    else {
      // Zmapuj aktuální stav kontroly

      for (int n = 0; n < davky.size(); n++) {
        // Each batch counts exactly once, as accepted or rejected. An empty list leaves both
        // counts at 0, which gives code 10.
        Davka davka = (Davka) davky.get(n);

        // Je davka prijata nebo odmitnuta?
        if (davka.isPrijata()) {
          pocetPrijatychDavek++;
        }
        else {
          pocetOdmitnutychDavek++;
        }
      }


      // Pri registraci pojistencu plati pravidlo, ze pokud je alespon jedna davka souboru odmitnuta, je odmitnut cely soubor
      if (pocetOdmitnutychDavek > 0) {
        // Status davek nastavim na "odmitnuto" bez ohledu na puvodni nastaveni
        for (int n = 0; n < davky.size(); n++) {
          // One rejected batch rejects them all, so the protocol shows every batch as rejected.
          Davka davka = (Davka) davky.get(n);
          davka.setPrijata(false);
        }

        // Vsechny davky se odmitaji
        pocetOdmitnutychDavek = davky.size();
        // The counters are reset so the status below always comes out as 10. For example, 4
        // accepted and 1 rejected becomes 0 accepted and 5 rejected.
        pocetPrijatychDavek = 0;
      }


      // Zapis do protokolu stav kontroly. Soubory, ktere obsahuji pouze prijate davky oznamim jako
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
    analyzator.inicializuj(4, cisloVarianty, identifikatorTypSlozky);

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
