package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.ChybaAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * Trida zajistujici generovani protokolu pro SG kontrolu priloh. 
 */
public class Protokol_Prilohy {
    
    /**
     * Verze protokolu PRILOHY
     */
    public static final String VERZE = "1.0";

    /**
     * Metoda vytvari protokol a analyzou zjistenych dat.
     *  <code>
     *  <?xml version="1.0" encoding="ISO-8859-2"?>
     *  <SGKontrolProtokol typ="PRILOHY" verze="1.0">
     *      <Hlavicka>
     *          <Protokol nazevSouboru="" datum="" cas="" programNazev="" programVerze=""/>
     *          <UdajePracoviste nazevKP="" pracoviste="" vyrizuje="" telefon="" email=""/>
     *          <KontrolovanySoubor unikatniNazev="" puvodniNazev="" velikost="" datum="" cas="" stavKod="" stavPopis=""/>
     *      </Hlavicka>
     *      <Telo>
     *          <Priloha icz="" obdobi="" sparovanyDoklad="">
     *              <Soubory>
     *                  <Soubor nazev=""/>
     *                  ...
     *              </Soubory>
     *              <Chyba cislo="" popis="" poradi="" nazevObjektu=""/>
     *              ...
     *          </Priloha>
     *      </Telo>
     *  </SGKontrolProtokol>
     *  <code>
     * @param analyzator Objekt reprezentujici vysledek analyzy. Zrovna metoda pouziva jeho data pro vytvoreni protokolu.
     * @param kodVysledkuKontroly Kod vysledku kontroly.
     * @param informace Informace pro vytvoreni hlavicky protokolu.
     * @param out Vystupni proud, kam protokol vypsat.
     * @throws SGKontrolVyjimka
     */
    public static void vytvor (VysledekAnalyzy_Prilohy analyzator, int kodVysledkuKontroly, Informace informace,
            OutputStream out) throws SGKontrolVyjimka {
        // Nema-li existovat vystupni proud, pak neprotokolujeme ani nevyvorime zadna data.
        if (out == null) {
            // With no stream, nothing is built or written and no exception is thrown.
            return;
        }
        // Writer pro zapis protokolu
        OutputStreamWriter writer = null;
        try {
            // Nastaveni writeru, StringBufferu a XmlDokumentu.
            writer = new OutputStreamWriter(out,"ISO-8859-2");
            // The whole document is built in memory first. An exception while building it, for
            // example an unknown result code in the header, leaves the stream untouched.
            StringBuffer protokol = new StringBuffer();
            XmlDokument xmlDokument = XmlDokument.getInstance();
            // Pridani XML deklarace
            protokol.append(XmlGenerator.vytvorXmlDeklaraci("ISO-8859-2"));
            // SGKontrolProtokol
            Element sgKontrolProtokol = xmlDokument.vytvorElement("SGKontrolProtokol");
            sgKontrolProtokol.pridejAtribut(xmlDokument.vytvorAtribut("typ", "PRILOHY"));
            sgKontrolProtokol.pridejAtribut(xmlDokument.vytvorAtribut("verze", VERZE));
            // The root tag is opened before the header and closed last. Every opening tag appended
            // below needs its matching closing tag in reverse order.
            protokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(sgKontrolProtokol));
                // Hlavicka
                protokol.append(Protokol.vytvorHlavickovyElement(kodVysledkuKontroly, informace));
                // Telo - zacatek
                Element teloElement = xmlDokument.vytvorElement("Telo");
                protokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(teloElement));
                    // Priloha
                    Element csvProtokolInterniDoklady = xmlDokument.vytvorElement("Priloha");
                    // Null values from the analysis result are written as empty attributes.
                    csvProtokolInterniDoklady.pridejAtribut(xmlDokument.vytvorAtribut("icz", analyzator.getICZ()));
                    csvProtokolInterniDoklady.pridejAtribut(xmlDokument.vytvorAtribut("obdobi", analyzator.getObdobi()));
                    csvProtokolInterniDoklady.pridejAtribut(xmlDokument.vytvorAtribut("sparovanyDoklad",
                            analyzator.getSparovanyDoklad()));
                    protokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(csvProtokolInterniDoklady));
                        // Soubory
                        Element soubory = xmlDokument.vytvorElement("Soubory");
                        protokol.append(XmlGenerator.vytvorOteviraciZnackuElementu(soubory));
                            // Soubor
                            Element soubor;
                            // With an empty list, Soubory is still written as an opening and a
                            // closing tag with nothing between them.
                            for (String nazevSouboru : analyzator.getSeznamSouboruUvnitrPrilohy()) {
                                soubor = xmlDokument.vytvorElement("Soubor");
                                soubor.pridejAtribut(xmlDokument.vytvorAtribut("nazev", nazevSouboru));
                                protokol.append(XmlGenerator.vytvorElementBezObsahu(soubor));
                            }
                        protokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(soubory));
                            // Chyba - zacatek
                            Element chyba;
                            // The Chyba elements are siblings of Soubory inside Priloha, not
                            // children of it.
                            for (ChybaAnalyzy chybaAnalyzy : analyzator.getSeznamChyb()) {
                                // Every error in the list must be a ChybaAnalyzy_Prilohy; any
                                // other type throws ClassCastException.
                                ChybaAnalyzy_Prilohy chybaAnalyzyPrilohy = (ChybaAnalyzy_Prilohy) chybaAnalyzy;
                                chyba = xmlDokument.vytvorElement("Chyba");
                                chyba.pridejAtribut(xmlDokument.vytvorAtribut("cislo", String.valueOf(
                                        chybaAnalyzyPrilohy.getCislo())));
                                chyba.pridejAtribut(xmlDokument.vytvorAtribut("popis", chybaAnalyzyPrilohy.getText()));
                                chyba.pridejAtribut(xmlDokument.vytvorAtribut("poradi", String.valueOf(
                                        chybaAnalyzyPrilohy.getPoradiUvnitrKomprimovanehoSouboru())));
                                chyba.pridejAtribut(xmlDokument.vytvorAtribut("nazevObjektu", chybaAnalyzyPrilohy.
                                        getNazevObjektuUvnitrKomprimovanehoSouboru()));
                                protokol.append(XmlGenerator.vytvorElementBezObsahu(chyba));
                            }
                            // Chyba - konec
                    protokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(csvProtokolInterniDoklady));
                    // Telo - konec
                protokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(teloElement));
            protokol.append(XmlGenerator.vytvorUzaviraciZnackuElementu(sgKontrolProtokol));
            // Write to the stream.
            writer.write(protokol.toString());
            // The writer is flushed so that the buffered characters reach the stream before it is
            // closed.
            writer.flush();
        } catch (IOException e) {
            throw new SGKontrolVyjimka(e);
        } finally {
            // Uzavrit stream.
            try {
                if (writer != null) {
                    // Closing the writer also closes the stream passed in by the caller, on
                    // success and on failure alike.
                    writer.close();
                }
            } catch (IOException ioe) {
                // An exception thrown here replaces any exception already thrown from the try
                // block.
                throw new SGKontrolVyjimka(ioe);
            }
        }
    }
    
}
