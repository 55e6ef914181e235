package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii;

import com.brivaria.util.Zip;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Monitor;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVstup;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii.AsciiAnalyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.ascii.AsciiProtokol_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Kontrola faktur ve formatu ASCII.
 */
public class AsciiKontrola_Faktury {


  /**
   * Checks an invoice file, plain or zipped, writes the protocol and returns 0 when no analysis
   * error has fatality 'E', otherwise 10. Unlike the batch checks, the insurer key is never
   * compared here. A given key is passed to the analyser as is, and only a null key is replaced by
   * one taken from a file name.
   */
  public static VysledekKontroly provedKontroluAVytvoreniProtokolu(InputStream vstup, OutputStream vystup,
                                              Informace informace, String ocekavanyKlicPojistovny) throws SGKontrolVyjimka {

    // Pouze jeden z techto nasledujicich dvou streamu bude nastaven
    InputStream analyzovanyStream = null;
    // Set only for ZIP input. The full unpacked content is held in memory.
    ByteArrayOutputStream rozzipovanyStream = null;

    VysledekAnalyzy_Faktury vysledekAnalyzy;
    String jmenoVstupnihoSouboru = informace.getJmenoVstupnihoSouboru();


    // ------------------------------
    // Je vstup ZIP archiv?
    // ------------------------------

    if (jmenoVstupnihoSouboru.toUpperCase().endsWith(".ZIP")) {
      try {
        rozzipovanyStream = new ByteArrayOutputStream();
        String jmenoSouboruUvnitrArchivu = Zip.rozzipuj(vstup, rozzipovanyStream);

        // Uloz pro dalsi zpracovani
        analyzovanyStream = new ByteArrayInputStream(rozzipovanyStream.toByteArray());

        // Neni-li klic pojistovny zadan, urci se ze jmena souboru
        if (ocekavanyKlicPojistovny == null) {
          // Urci klic zdravotni pojistovny, od ktere pochazi faktura
          ocekavanyKlicPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoSouboruUvnitrArchivu);
        }
      }
      catch (IOException e) {
        // Only unpacking is covered by this try. The analysis below runs outside it.
        throw new SGKontrolVyjimka("Chyba pri dekomprimaci ZIP archivu", e);
      }

      // Tady provedu analyzu
      vysledekAnalyzy = analyzujFaktury(analyzovanyStream, ocekavanyKlicPojistovny);
    }
    else {
      // Neni-li klic pojistovny zadan, urci se ze jmena souboru
      if (ocekavanyKlicPojistovny == null) {
        // Urci klic zdravotni pojistovny, od ktere pochazi faktura
        ocekavanyKlicPojistovny = UrceniTypuSouboru.urciKodZdravotniPojistovnyZeJmenaSouboru(jmenoVstupnihoSouboru);
      }

      vysledekAnalyzy = analyzujFaktury(vstup, ocekavanyKlicPojistovny);
    }


    // Ma faktura nejakou chybu s fatalitou 'E'? Pokud ano, vysledkem kontroly je kod 10
    boolean maFakturaFatalitu = false;
    // Starts at 10 and drops to 0 only when no error with 'E' is found. An empty error list
    // therefore gives 0.
    int globalStavKontroly = 10;
    for (int n = 0; n < vysledekAnalyzy.getSeznamChyb().size(); n++) {
      ChybaAnalyzy chybaAnalyzy = (ChybaAnalyzy) vysledekAnalyzy.getSeznamChyb().get(n);
      // The first 'E' settles the result. Errors with any other fatality never make the check
      // fail.
      if (chybaAnalyzy.getFatalita() == 'E') {
        maFakturaFatalitu = true;
        break;
      }
    }

    if (!maFakturaFatalitu) {
      globalStavKontroly = 0;
    }

    // Vytvor oznamovaci protokol
    AsciiProtokol_Faktury.vytvor(vysledekAnalyzy, globalStavKontroly, informace, vystup);

    // Vratim vysledek kontroly
    return new VysledekKontroly(globalStavKontroly, vysledekAnalyzy);
  }


  /**
   * Vytvori analyzator pro kontrolu vstupniho streamu a provede analyzu.
   * @param vstup zdrojovy stream z jehoze obsahu se maji cist data
   * @param ocekavanyKlicPojistovny klic pojistovny, od ktere pochazi faktura
   * @return vysledek analyzy
   * @throws SGKontrolVyjimka pri chybe
   */
  private static VysledekAnalyzy_Faktury analyzujFaktury(InputStream vstup, String ocekavanyKlicPojistovny) throws SGKontrolVyjimka {

    // Vstupni buffer
    Buffer vstupniBuffer = new Buffer(50);

    // Cteni ze vstupniho streamu
    AsciiVstup vstupniReader = new AsciiVstup(vstupniBuffer, vstup);

    // Analyzator ASCII
    AsciiAnalyzator analyzator = new AsciiAnalyzator(vstupniBuffer);

    // Inicializuj analyzator
    analyzator.inicializuj(3, 1, "FAKT");

    // Nastav klic pojistovny
    analyzator.nastavParametr("KOD_ZDRAVOTNI_POJISTOVNY", ocekavanyKlicPojistovny);

    // Vytvor monitor pro parallelni cteni vstupu a provadeni analyzy
    Monitor monitor = new Monitor(vstupniReader, analyzator, 100);

    // Spust monitor
    monitor.start();

    // Vrat vysledek analyzy
    return (VysledekAnalyzy_Faktury) analyzator.getVysledekAnalyzy();
  }


} // trida
