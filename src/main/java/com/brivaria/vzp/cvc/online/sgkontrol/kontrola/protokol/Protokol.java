/*
 * Builds the XML header fragment (Hlavicka) that is put at the top of each check protocol, plus a
 * shorter variant for the bulk protocol. Each method creates Element objects through the
 * XmlDokument singleton and fills their attributes from the Informace object. XmlGenerator then
 * turns them into text in a fixed order: the opening tag, the self-closing children, then the
 * closing tag. Dates and times go through shared SimpleDateFormat instances, and every use holds a
 * lock on that instance. A result code is turned into its text through
 * prelozKodVysledkuKontrolyNaRetezec.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.XmlDokument.Element;

import java.text.SimpleDateFormat;

/**
 * Trida zajistujici generovani zakladniho protokolu pro cely system online kontrol.
 */
public class Protokol {

    /**
     * Format datumu, ktery pouziva SG kontrola.
     */
    public static final SimpleDateFormat formatDatumu = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Format casu, ktery pouziva SG kontrola.
     */
    public static final SimpleDateFormat formatCasu = new SimpleDateFormat("HH:mm:ss");
    
    /**
     * Naformatuje datum zadanym sdilenym formatem, pristup k formatu je vylucny.
     */
    private static String naformatuj(SimpleDateFormat format, Object datum) {
        // SimpleDateFormat keeps internal state and is not thread-safe, so the shared static
        // instance is locked while it formats. Each format is its own lock, so date and time
        // formatting do not block each other. Any other code that formats with these public
        // instances must also lock on them, or the guard does not hold.
        synchronized (format) {
            return format.format(datum);
        }
    }
    
    /**
     * Metoda, ktera pro kod vysledku kontroly vrati jeho popis.
     */
    public static String prelozKodVysledkuKontrolyNaRetezec(int kodVysledkuKontroly) throws SGKontrolVyjimka {
        // Only codes 0, 5, 10 and 20 are known, and CsvKontrola_InterniDoklady produces only 0 or
        // 10. The texts use Unicode escapes for their diacritics, so the output writer's encoding
        // must be able to represent them.
        switch(kodVysledkuKontroly) {
            case 0:
                return "P\u0158IJAT \u00daPLN\u00dd";
            case 5:
                return "ODM\u00cdTNUT - NELZE ZKONTROLOVAT";
            case 10:
                return "ODM\u00cdTNUT";
            case 20:
                return "P\u0158IJAT NE\u00daPLN\u00dd";
            default:
                // An unknown code such as 15 throws here. vytvorHlavickovyElement calls this for
                // stavPopis, so the whole header fails rather than being written with an empty
                // description.
                throw new SGKontrolVyjimka(
                        "Neznamy kod vysledku kontroly: '" + kodVysledkuKontroly + "'");
        }
    }
    
    /**
     * Metoda, ktera vytvori hlavickovy element protokolu obsahujici nasledujici element <Protokol>:
     * <code>
     *  <Hlavicka>
     *      <Protokol nazevSouboru="" datum="" cas="" programNazev="" programVerze=""/>
     *      <UdajePracoviste nazevKP="" pracoviste="" vyrizuje="" telefon="" email=""/>
     *      <KontrolovanySoubor unikatniNazev="" puvodniNazev="" velikost="" datum="" cas="" stavKod="" stavPopis=""/>
     *  </Hlavicka>
     * <code>
     */
    public static String vytvorHlavickovyElement(int kodVysledkuKontroly, Informace informace)
            throws SGKontrolVyjimka {
        // Element and Atribut are inner classes of XmlDokument, so they can only be created
        // through an instance. The singleton supplies that instance.
        final XmlDokument xmlDokument = XmlDokument.getInstance();
        // Collects the text pieces that XmlGenerator returns, in the order they must appear in the
        // document.
        final StringBuffer xmlCast = new StringBuffer();
        // Hlavicka
        final Element hlavickaElement = xmlDokument.vytvorElement("Hlavicka");
            // Hlavicka - udaje o protokolu
            final Element protokol = xmlDokument.vytvorElement("Protokol");
            // A null value is not a problem here: XmlGenerator writes a null attribute value as an
            // empty string and escapes XML special characters in any other value.
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("nazevSouboru",
                    informace.getJmenoVystupnihoReportovehoSouboru()));
            // Date and time come from the same processing timestamp, split into two attributes
            // with the formats yyyy-MM-dd and HH:mm:ss.
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("datum",
                    naformatuj(formatDatumu, informace.getDatumZpracovani())));
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("cas",
                    naformatuj(formatCasu, informace.getDatumZpracovani())));
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("programNazev",
                    informace.getNazevProgramu()));
            // The version and revision are joined with a dot; for example, version "2.3" and
            // revision 1234 give "2.3.1234". A null part appears as the text "null" because of
            // string concatenation.
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("programVerze",
                    informace.getVerzeProgramu() + "." + informace.getCisloSvnRevize()));
            // Hlavicka - udaje o pracovisti    
            final Element udajePracoviste = xmlDokument.vytvorElement("UdajePracoviste");
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("nazevKP",
                    informace.getNazevKP()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("pracoviste",
                    informace.getPracoviste()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("vyrizuje",
                    informace.getVyrizuje()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("telefon",
                    informace.getTelefon()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("email",
                    informace.getEmail()));
            // Hlavicka - udaje o kontrolovanem souboru
            final Element kontrolovanySoubor = xmlDokument.vytvorElement("KontrolovanySoubor");
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut("unikatniNazev",
                    informace.getUnikatniJmenoVstupnihoSouboru()));
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut("puvodniNazev",
                    informace.getJmenoVstupnihoSouboru()));
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut("velikost",
                    String.valueOf(informace.getVelikostVstupnihoSouboru())));
            // The input file's last-modified timestamp is split the same way as the processing
            // timestamp.
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut("datum",
                    naformatuj(formatDatumu, informace.getDatumPosledniZmenyVstupnihoSouboru())));
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut("cas",
                    naformatuj(formatCasu, informace.getDatumPosledniZmenyVstupnihoSouboru())));
            // stavKod and stavPopis come from the same code, so the number and its text always
            // match in the output.
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut(
                    "stavKod", String.valueOf(kodVysledkuKontroly)));
            kontrolovanySoubor.pridejAtribut(xmlDokument.vytvorAtribut(
                    "stavPopis", prelozKodVysledkuKontrolyNaRetezec(kodVysledkuKontroly)));
        // XmlGenerator reads an element's attributes at the moment it is called, so every
        // attribute must be added before this point. The children must be appended between the
        // opening and closing Hlavicka tags for the nesting to be valid.
        xmlCast.append(XmlGenerator.vytvorOteviraciZnackuElementu(hlavickaElement));
            xmlCast.append(XmlGenerator.vytvorElementBezObsahu(protokol));
            xmlCast.append(XmlGenerator.vytvorElementBezObsahu(udajePracoviste));
            xmlCast.append(XmlGenerator.vytvorElementBezObsahu(kontrolovanySoubor));
        xmlCast.append(XmlGenerator.vytvorUzaviraciZnackuElementu(hlavickaElement));
        // Each tag ends with a newline, so callers can append the next part directly.
        return xmlCast.toString();
    }
    
    /**
     * Metoda, ktera vytvori hlavickovy element hromadneho protokolu obsahujici nasledujici element <Protokol>:
     * <code>
     *  <Hlavicka>
     *      <Protokol nazevSouboru="" datum="" cas="" programNazev="" programVerze=""/>
     *      <UdajePracoviste nazevKP="" pracoviste="" vyrizuje="" telefon="" email=""/>
     *  </Hlavicka>
     * <code>
     */
    public static String vytvorHlavickovyElementProHromadnyProtokol(Informace informace) throws SGKontrolVyjimka {
        // Takes no result code, so this header has no KontrolovanySoubor element and no stavKod or
        // stavPopis attributes.
        final XmlDokument xmlDokument = XmlDokument.getInstance();
        final StringBuffer xmlCast = new StringBuffer();
        // Hlavicka
        final Element hlavickaElement = xmlDokument.vytvorElement("Hlavicka");
            // Hlavicka - udaje o protokolu
            final Element protokol = xmlDokument.vytvorElement("Protokol");
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("nazevSouboru",
                    informace.getJmenoVystupnihoReportovehoSouboru()));
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("datum",
                    naformatuj(formatDatumu, informace.getDatumZpracovani())));
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("cas",
                    naformatuj(formatCasu, informace.getDatumZpracovani())));
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("programNazev",
                    informace.getNazevProgramu()));
            protokol.pridejAtribut(xmlDokument.vytvorAtribut("programVerze",
                    informace.getVerzeProgramu() + "." + informace.getCisloSvnRevize()));
            // Hlavicka - udaje o pracovisti    
            final Element udajePracoviste = xmlDokument.vytvorElement("UdajePracoviste");
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("nazevKP",
                    informace.getNazevKP()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("pracoviste",
                    informace.getPracoviste()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("vyrizuje",
                    informace.getVyrizuje()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("telefon",
                    informace.getTelefon()));
            udajePracoviste.pridejAtribut(xmlDokument.vytvorAtribut("email",
                    informace.getEmail()));
        // The Protokol and UdajePracoviste attributes are built exactly as in
        // vytvorHlavickovyElement, so a change to either element has to be made in both methods to
        // keep the two headers the same.
        xmlCast.append(XmlGenerator.vytvorOteviraciZnackuElementu(hlavickaElement));
            xmlCast.append(XmlGenerator.vytvorElementBezObsahu(protokol));
            xmlCast.append(XmlGenerator.vytvorElementBezObsahu(udajePracoviste));
        xmlCast.append(XmlGenerator.vytvorUzaviraciZnackuElementu(hlavickaElement));
        return xmlCast.toString();
    }
    
}
