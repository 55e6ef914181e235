/*
 * Analyses an XML input that arrives as a stream of element, text and marker objects taken from a
 * shared buffer, in one of three modes set by the inherited typKontroly: batches (1 and 4),
 * returned items (2) and invoices (3). vykonnaProcedura loads the definition tables for the
 * interface type and mode, then zpracujVstup walks the opening and closing tags, checks each step
 * against allowed tag sequences, picks a versioned Element definition and keeps a stack of open
 * element records. Accepted elements run their actions, attribute checks and cross checks, which
 * share the variable table, and every problem becomes an error in the analysis result.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

import com.brivaria.util.Base64;
import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Konstanty;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.Akce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkcePorovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.DokonceniAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceZnacek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.KrizovaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.PridanaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.SkupinaPodminek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Atribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.IndikatorNevalidnihoXmlDokumentu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlAtribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlElement;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlText;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Analyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.KontrolaPoctuKontejneru;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.VracenaZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.Analyzator_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.ChybaAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Objekt tehto tridy je urcen pro analyzu vstupu, ktery je ve formatu XML.
 */
public class XmlAnalyzator extends Analyzator
{
    /**
     * Definice korenoveho elementu 'Soubor'.
     */
    private Element korenovySymbol;
    /**
     * Seznam sekvenci znacek pro rozpoznavani elementu v ramci korenoveho elementu Soubor.
     */
    private ArrayList<SekvenceZnacek> sekvenceSouboru;
    /**
     * Tabulka sekvenci znacek pouzitych pro rozpoznavani elementu v jednotlivych davkach.
     * Klicem je verze XML rozhrani, klicem je charakter davky, klicem je nazev typu davky.
     */
    private HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>> sekvenceZnacekProDavky;
    /**
     * Tabulka symbolu pouzitych pro identifikaci davkovych elementu.
     * Klicem je charakter davky, klicem je typ davky, klicem je verze XML rozhrani.
     */
    private HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>> davkoveSymboly;
    /**
     * Tabulka symbolu pouzitych pro identifikaci ostatnich elementu v davkach.
     * Klicem je charakter davky, klicem je typ davky, klicem je nazev elementu, klicem je verze XML rozhrani.
     */
    private HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>> ostatniSymboly;
    /**
     * Seznam sekvenci znacek pro rozpoznavani elementu vracenych ZP.
     */
    private ArrayList<SekvenceZnacek> sekvenceVracenychZP;
    /**
     * Tabulka symbolu vracenych ZP, klicem je verze XML rozhrani.
     */
    private LinkedHashMap<String, Element> symbolyVracenychZP;
    /**
     * Seznam sekvenci znacek pro rozpoznavani elementu faktur.
     */
    private ArrayList<SekvenceZnacek> sekvenceFaktur;
    /**
     * Tabulka symbolu pouzitych pro identifikaci elementu v ramci fakturace.
     * Klicem je nazev elementu, klicem je verze XML rozhrani.
     */
    private HashMap<String, LinkedHashMap<String, Element>> symbolyFaktur;

    /** Vytvori objekt reprezentujici XML analyzator <br/>
     * @param nastavBuffer nastavovany buffer
     */
    public XmlAnalyzator(Buffer nastavBuffer) {
        // Passes the analyser's display name and the buffer from which zpracujVstup later takes
        // its input objects. The sequence and symbol tables stay null until vykonnaProcedura loads
        // them, so no analysis method here may run before that.
        super("XML Analyzator",nastavBuffer);
    }
    /** Zapise chybu analyzy pro element a pripadne jeho atribut <br/>
     * @param kodChyby zapisovany kod chyby
     * @param zaznamElementu zaznam elementu
     * @param zaznamAtributu zaznam atributu, muze byt <code>null</code>
     * @param doplnitCisloCU zda doplnit k chybe cislo dokladu
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zapisChybuAnalyzy(int kodChyby,ZaznamElementu zaznamElementu, ZaznamAtributu zaznamAtributu, boolean doplnitCisloCU) throws SGKontrolVyjimka {
        // The error class follows the check mode: modes 1 and 4 both produce batch errors, and
        // modes 2 and 3 each have their own class. The same mode switch is repeated in
        // zapisChybuElementu and zapisObecneChyby, so a new mode has to be added in all three
        // places.
        XmlChybaAnalyzy chybaAnalyzy;
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_Davky();
                break;
            }
            case 2:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_VraceneZP();
                break;
            }
            case 3:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_Faktury();
                break;
            }
            default:
            {
                // An unknown mode throws before anything is built or stored, so no half-filled
                // error reaches the batch or the result.
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        chybaAnalyzy.setCislo(kodChyby);
        // The element name comes from the raw XML element, not from its definition. The attribute
        // name, and the attribute value as the data excerpt, are added only when an attribute
        // record is passed; element-level callers pass null and get neither.
        chybaAnalyzy.setNazevElementu(zaznamElementu.getXmlElement().getNazev());
        if(zaznamAtributu!=null) {
            chybaAnalyzy.setNazevAtributu(zaznamAtributu.getXmlAtribut().getNazev());
            chybaAnalyzy.setOpisDat(zaznamAtributu.getHodnota());
        }
        // This base-class call runs before the mode switch below, which reads the error's fatality
        // to decide whether the batch stays accepted, so the two steps cannot be swapped.
        priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);      
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                // Only batch modes attach the error to the current batch, so davka must be
                // non-null here. With doplnitCisloCU set, the document number is read from state
                // variable 12; if that variable is missing from the table, the analysis stops with
                // an exception instead of writing an incomplete error.
                XmlChybaAnalyzy_Davky chyba=(XmlChybaAnalyzy_Davky)chybaAnalyzy;
                if(doplnitCisloCU) {
                    Promenna promenna=tabulkaPromennych.get(new Integer(12));
                    if(promenna==null) {
                        throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
                    }
                    String cisloDokladu=(String) promenna.getHodnota();
                    // A variable 12 that exists but holds null is allowed and just leaves the
                    // document number unset on the error.
                    if(cisloDokladu!=null) chyba.setCisloDokladu(cisloDokladu);
                }
                davka.pridejChybu(chyba);
                // Fatality 'E' clears the batch's accepted flag for good; nothing in this class
                // sets it back, and errors with other fatalities are only recorded.
                if(chyba.getFatalita()=='E') davka.setPrijata(false);
                break;
            }
            // Returned-item and invoice errors are not attached to any object and go only into the
            // overall result below.
            case 2:
            case 3:
            {
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        // In each of the four modes the error ends up in the inherited result, so a batch error is
        // held twice: once in its batch and once in the result list.
        vysledekAnalyzy.pridejChybu(chybaAnalyzy);
    }
    /** Zapise chybu analyzy pro aktualni literal atributu v davce <br/>
     * @param kodChyby zapisovany kod chyby
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zapisChybuSAtributem(int kodChyby,ZaznamElementu zaznamElementu, ZaznamAtributu zaznamAtributu) throws SGKontrolVyjimka {
        // Attribute-level errors always ask for the document number, so every caller relies on
        // variable 12 being defined in the variable table, even when its value is still null.
        zapisChybuAnalyzy(kodChyby, zaznamElementu, zaznamAtributu, true);
    }
    /** Zapise chybu analyzy pro element rozpoznany na vstupu <br/>
     * @param kodChyby zapisovany kod chyby
     * @param element rozpoznany element
     * @param textChyby zapisovany text souvisejici s chybou
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zapisChybuElementu(int kodChyby,XmlElement element, String textChyby) throws SGKontrolVyjimka {
        // Uses the same mode-to-class choice as zapisChybuAnalyzy, but takes the raw XmlElement
        // and a free text excerpt, usually the offending attribute value, and never adds a
        // document number. This lets header checks report before any element record or document
        // variable is involved.
        XmlChybaAnalyzy chybaAnalyzy;
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_Davky();
                break;
            }
            case 2:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_VraceneZP();
                break;
            }
            case 3:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_Faktury();
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        chybaAnalyzy.setCislo(kodChyby);
        chybaAnalyzy.setNazevElementu(element.getNazev());
        chybaAnalyzy.setOpisDat(textChyby);
        priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);      
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                // As in the other writers, a batch error with fatality 'E' makes the batch
                // rejected, which is why header errors found while opening a batch also reject it.
                XmlChybaAnalyzy_Davky chyba=(XmlChybaAnalyzy_Davky)chybaAnalyzy;
                davka.pridejChybu(chyba);
                if(chyba.getFatalita()=='E') davka.setPrijata(false);
                break;
            }
            case 2:
            case 3:
            {
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        vysledekAnalyzy.pridejChybu(chybaAnalyzy);
    }
    /** Zapise chybu davky vztazenou k elementu, doplnenou o cislo dokladu <br/>
     * @param kodChyby zapisovany kod chyby
     * @param zaznamElementu zaznam elementu
     * @param textChyby zapisovany text souvisejici s chybou
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zapisChybuDavky(int kodChyby,ZaznamElementu zaznamElementu, String textChyby) throws SGKontrolVyjimka  {
        // Builds a batch error whatever typKontroly is and writes it into davka, so it may only be
        // called while a batch is open. Its only caller here is zpracujPrilohy, which reports
        // errors found inside attachments.
        XmlChybaAnalyzy_Davky chybaAnalyzy=new XmlChybaAnalyzy_Davky();
        chybaAnalyzy.setCislo(kodChyby);
        // Unlike the other writers, the base-class call comes before the element name and text are
        // set; the fatality is read only at the end, after all fields are filled.
        priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);
        chybaAnalyzy.setNazevElementu(zaznamElementu.getXmlElement().getNazev());
        chybaAnalyzy.setOpisDat(textChyby);
        // Variable 12 must exist, as in zapisChybuAnalyzy; a null value leaves the document number
        // empty rather than failing.
        Promenna promenna=tabulkaPromennych.get(new Integer(12));
        if(promenna==null) {
            throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
        }
        String cisloDokladu=(String) promenna.getHodnota();
        if(cisloDokladu!=null) chybaAnalyzy.setCisloDokladu(cisloDokladu);
        davka.pridejChybu(chybaAnalyzy);
        if(chybaAnalyzy.getFatalita()=='E') davka.setPrijata(false);
        vysledekAnalyzy.pridejChybu(chybaAnalyzy);
    }
    /** Zapise obecnou chybu analyzy, element i text chyby jsou nepovinne <br/>
     * @param kodChyby zapisovany kod chyby
     * @param zaznamElementu zaznam elementu, muze byt <code>null</code>
     * @param textChyby zapisovany text souvisejici s chybou, muze byt <code>null</code>
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zapisObecneChyby(int kodChyby,ZaznamElementu zaznamElementu, String textChyby) throws SGKontrolVyjimka {
        // Reports structural errors such as a wrong root element (501), an unexpected tag (502),
        // unknown or missing attributes (503, 504), a bad closing tag (505) and an invalid
        // document (500). The element record and the text may both be null; error 500 is written
        // with neither.
        XmlChybaAnalyzy chybaAnalyzy;
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_Davky();
                break;
            }
            case 2:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_VraceneZP();
                break;
            }
            case 3:
            {
                chybaAnalyzy=new XmlChybaAnalyzy_Faktury();
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        chybaAnalyzy.setCislo(kodChyby);
        priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);
        // With a null record the error has no element name, which is the case for errors raised
        // before or outside any accepted element record.
        if(zaznamElementu!=null) chybaAnalyzy.setNazevElementu(zaznamElementu.getXmlElement().getNazev());
        if(textChyby!=null) chybaAnalyzy.setOpisDat(textChyby);
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                XmlChybaAnalyzy_Davky chyba=(XmlChybaAnalyzy_Davky)chybaAnalyzy;
                davka.pridejChybu(chyba);
                if(chyba.getFatalita()=='E') davka.setPrijata(false);
                break;
            }
            case 2:
            case 3:
            {
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        vysledekAnalyzy.pridejChybu(chybaAnalyzy);
    }
    /** Rozpozna, zda otevreny element definuje davku <br/>
     * @param element testovany element
     * @param hloubka aktualni hloubka, ze ktere je davka volana
     * @return <code>true</code>, pokud test pro element davka probehl uspesne,
     * <code>false</code> pro element jineho typu
     */
    private boolean jeDavkaElement(XmlElement element,int hloubka) {
        // A batch is recognised by the 'Davka-' name prefix together with depth 1, where the depth
        // is taken from the matched tag sequence entry rather than counted from the tags. The same
        // name at any other depth is handled as an ordinary element.
        if(element.getNazev().startsWith("Davka-") && hloubka==1) return true;
        else return false;
    }
    /**
     * Rozpozna, zda otevrenym elementem je element Doklad-31.
     * @param element testovany element
     * @param hloubka aktualni hloubka, ze ktere je doklad volan
     * @return <code>true</code>, pokud test pro element doklad 31 probehl uspesne,
     * <code>false</code> pro element jineho typu
     */
    private boolean jeDoklad31(XmlElement element, int hloubka) {
        // Invoice mode starts a new invoice only for an exact 'Doklad-31' name at depth 2; the
        // depth again comes from the sequence entry that accepted the tag.
        if(element.getNazev().compareTo("Doklad-31")==0 && hloubka==2) return true;
        else return false;
    }
    /**
     * Zpracuje atributy znacky elementu.
     * @param element element, ktery je zpracovavan
     * @return <code>true</code>, pokud byly atributy uspesne zpracovany,
     * <code>false</code> pokud byla pri zpracovani zjistena chyba
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private boolean zpracujAtributyElementu(XmlElement element) throws SGKontrolVyjimka {
        // Reads the header attributes of an element that opens a batch or an invoice (and, in
        // returned-item mode, a version) and stores them on the matching inherited object, davka,
        // vracenaZP or faktura, which the caller must create first. It returns false when any
        // period or version check wrote an error; bad attribute values never throw, only an
        // unknown mode or interface type does.
        Date datovaVerze=null;
        boolean validni=true;
        HashMap atributy=element.getAtributy();
        // The batch period is parsed as year/month. SimpleDateFormat is lenient by default, so an
        // out-of-range month such as 13 is rolled into the next year instead of failing the parse.
        SimpleDateFormat formatDatumuVerze=new SimpleDateFormat("yyyy/MM");
        String charakter=null; String icz=null; String rok=null; String mesic=null;
        String num=null; String pocet=null; String fin=null; String typPojisteni=null;
        String verze1=null; String verze2=null;
        String verze=null;
        switch (typKontroly)
        {
            case 1:
            case 4:
            {
                // The batch type is everything after the first '-', so 'Davka-81' gives '81'. The
                // caller only gets here for names starting with 'Davka-', so the '-' is always
                // present.
                String typ=element.getNazev().substring(element.getNazev().indexOf("-")+1);
                
                // Each header attribute is optional: a missing one leaves its local variable null,
                // and a present value is trimmed before it is stored.
                XmlAtribut charAtr=(XmlAtribut) atributy.get("char");
                if(charAtr!=null) charakter=charAtr.getHodnota().trim();
                XmlAtribut icoAtr=(XmlAtribut) atributy.get("dico");
                if(icoAtr!=null) icz=icoAtr.getHodnota().trim();
                XmlAtribut rokAtr=(XmlAtribut) atributy.get("drok");
                if(rokAtr!=null) rok=rokAtr.getHodnota().trim();
                XmlAtribut mesAtr=(XmlAtribut) atributy.get("dmes");
                if(mesAtr!=null) mesic=mesAtr.getHodnota().trim();
                XmlAtribut cisAtr=(XmlAtribut) atributy.get("dcid");
                if(cisAtr!=null) num=cisAtr.getHodnota().trim();
                XmlAtribut poctAtr=(XmlAtribut) atributy.get("dpoc");
                if(poctAtr!=null) pocet=poctAtr.getHodnota().trim();
                XmlAtribut finAtr=(XmlAtribut) atributy.get("dfin");
                if(finAtr!=null) fin=finAtr.getHodnota().trim();
                XmlAtribut tpAtr=(XmlAtribut) atributy.get("ddpp");
                if(tpAtr!=null) typPojisteni=tpAtr.getHodnota().trim();
                // Builds the period as year/month, padding a one-digit month with '0', so drok R
                // and dmes '3' give 'R/03'. A missing drok or dmes puts the text 'null' into the
                // string, the parse fails, and error 10015 is written with that text.
                String verzeDR=rok+"/"+((mesic!=null&&mesic.length()<2)?("0"+mesic):mesic);                
                try {
                    datovaVerze=formatDatumuVerze.parse(verzeDR);
                    // The version attributes depend on the interface type: type 2 reads vdr1 and
                    // an optional vdr2, type 4 reads a single vdr. Any other interface type
                    // throws, which also ends the analysis.
                    switch (typDatovehoRozhrani)
                    {
                        case 2:
                        {
                            // The accepted form is two digits, an optional 's' in either case, a
                            // colon, then three dot-separated numbers of up to 2, 2 and 3 digits.
                            // For a value such as '12s:6.2.15' only '6.2.15', the part after the
                            // colon, is converted and checked.
                            Pattern vzorVerze=Pattern.compile("\\d{2}s?:\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}",Pattern.CASE_INSENSITIVE);
                            XmlAtribut atr=(XmlAtribut) atributy.get("vdr1");
                            if(atr!=null) {
                                String verzeAtributu=atr.getHodnota().trim();
                                Matcher testVerze=vzorVerze.matcher(verzeAtributu);
                                // A missing vdr1 writes no error here and leaves verze1 null; the
                                // caller's lookup of sequences by that version then finds nothing
                                // and reports 10002.
                                if(!testVerze.matches()) {
                                    zapisChybuElementu(10021,element,verzeAtributu);
                                    validni=false;
                                } else { // syntakticka kontrola verze prosla v poradku
                                    try {
                                        String[] casti=verzeAtributu.split(":");
                                        // An SGKontrolVyjimka from the base-class conversion is
                                        // treated as a syntax failure and reported with the same
                                        // code 10021, so the conversion can reject values that
                                        // passed the regular expression.
                                        verze1=prevedVerziNaKanonickyTvar(casti[1]);
                                        // Two checks in order: the version must be known (else
                                        // 10002), and only then must it be allowed for the batch
                                        // period parsed above (else 10011).
                                        if(platnaVerzeDR(verze1)) {
                                            if(!povolenaVerzeDR(verze1,datovaVerze)) {
                                                zapisChybuElementu(10011,element,verze1);
                                                validni=false;
                                            }
                                        } else {
                                            zapisChybuElementu(10002,element,verze1);
                                            validni=false;
                                        }
                                    } catch(SGKontrolVyjimka e) {
                                        zapisChybuElementu(10021,element,verzeAtributu);
                                        validni=false;
                                    }
                                }
                            }
                            atr=(XmlAtribut) atributy.get("vdr2");
                            if(atr!=null) {
                                String verzeAtributu=atr.getHodnota().trim();
                                // vdr2 may be absent or blank after trimming; both cases skip the
                                // checks and leave verze2 null. A given vdr2 follows the same
                                // steps as vdr1 but reports syntax failures as 10022 instead of
                                // 10021.
                                if(verzeAtributu.length()>0) {
                                    Matcher testVerze=vzorVerze.matcher(verzeAtributu);
                                    if(!testVerze.matches()) {
                                        zapisChybuElementu(10022,element,verzeAtributu);
                                        validni=false;
                                    } else { // syntakticka kontrola verze prosla v poradku
                                        try {
                                            String[] casti=verzeAtributu.split(":");
                                            verze2=prevedVerziNaKanonickyTvar(casti[1]);
                                            if(platnaVerzeDR(verze2)) {
                                                if(!povolenaVerzeDR(verze2,datovaVerze)) {
                                                    zapisChybuElementu(10011,element,verze2);
                                                    validni=false;
                                                }
                                            } else {
                                                zapisChybuElementu(10002,element,verze2);
                                                validni=false;
                                            }
                                        } catch(SGKontrolVyjimka e) {
                                            zapisChybuElementu(10022,element,verzeAtributu);
                                            validni=false;
                                        }                                    
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            XmlAtribut atr=(XmlAtribut) atributy.get("vdr");
                            Pattern vzorVerze=Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}",Pattern.CASE_INSENSITIVE);
                            // A missing vdr attribute skips this whole block without an error, so
                            // verze1 stays null and the caller's version lookup reports 10002.
                            if(atr!=null) {
                                String verzeAtributu=atr.getHodnota().trim();
                                Matcher testVerze=vzorVerze.matcher(verzeAtributu);
                                if(!testVerze.matches()) {
                                    zapisChybuElementu(10020,element,verzeAtributu);
                                    validni=false;
                                } else {
                                    try {
                                        // overeni syntaxe verze, kontroluje se vzdy pevne dana verze
                                        prevedVerziNaKanonickyTvar(verzeAtributu);
                                        verze1="06.02.015";
                                        if(platnaVerzeDR(verze1)) {
                                            if(!povolenaVerzeDR(verze1,datovaVerze)) {
                                                zapisChybuElementu(10011,element,verze1);
                                                validni=false;
                                            }
                                        } else {
                                            zapisChybuElementu(10002,element,verze1);
                                            validni=false;
                                        }
                                    } catch(SGKontrolVyjimka e) {
                                        zapisChybuElementu(10020,element,verzeAtributu);
                                        validni=false;
                                    }
                                }
                            }
                            break;
                        }
                        default:
                        {
                            throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: "+typDatovehoRozhrani);
                        }
                    }
                } catch(ParseException e) {
                    // Only an unparseable period lands here. Because the version checks sit inside
                    // the same try, none of them run in that case, and verze1 and verze2 remain
                    // null.
                    zapisChybuElementu(10015,element,verzeDR);
                    validni=false;
                }
                // The batch fields are filled even when validation failed, so a rejected batch is
                // still added to the result with its header data.
                davka.setCharakter(charakter);
                davka.setTyp(typ);
                davka.setICZ(icz);
                davka.setRok(rok);
                davka.setMesic(mesic);
                davka.setCislo(num);
                davka.setPocetDokladuDeklarovanych(pocet);
                // dfin is kept only when BigDecimal can parse it, so 'abc' is stored as null
                // rather than as raw text. The finally block makes the single setter run on both
                // paths.
                try {
                    if(fin!=null) new BigDecimal(fin);
                } catch(NumberFormatException e) {
                    fin=null;
                } finally {
                    davka.setCelkovaCena(fin);
                }
                davka.setDruhPojisteni(typPojisteni);
                davka.setVerze1(verze1);
                davka.setVerze2(verze2);
                break;
            }
            case 2:
            {
                // Returned items take their version from the interface type; header fields other
                // than the version are not read here.
                switch (typDatovehoRozhrani)
                {
                    case 2:
                    {
                        // Interface type 2 uses the fixed version without reading any attribute,
                        // so no version error is possible in this branch.
                        verze="06.02.015";
                        break;
                    }
                    case 4:
                    {
                        XmlAtribut atr=(XmlAtribut) atributy.get("vdr");
                        Pattern vzorVerze=Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}",Pattern.CASE_INSENSITIVE);
                        if(atr!=null) {
                            String verzeAtributu=atr.getHodnota().trim();
                            Matcher testVerze=vzorVerze.matcher(verzeAtributu);
                            if(!testVerze.matches()) {
                                zapisChybuElementu(10020,element,verzeAtributu);
                                validni=false;
                            } else {
                                // A year/month string is built from the system clock and parsed
                                // only to make sure it parses; the parsed value is not used. A
                                // ParseException there clears validni without writing an error.
                                Calendar datumSystemu=Calendar.getInstance();
                                String verzeRokSystemu=String.valueOf(datumSystemu.get(Calendar.YEAR));
                                String verzeMesicSystemu=String.valueOf(datumSystemu.get(Calendar.MONTH));
                                String verzeDR=verzeRokSystemu+"/"+((verzeMesicSystemu.length()<2)?("0"+verzeMesicSystemu):verzeMesicSystemu);
                                try {
                                    formatDatumuVerze.parse(verzeDR);
                                    try {
                                        // A vdr that converts but is not a known version gives
                                        // 10002 with the raw attribute text; a conversion failure
                                        // gives 10020. No period check is made for returned items.
                                        verze=prevedVerziNaKanonickyTvar(verzeAtributu);
                                        if(!platnaVerzeDR(verze)) {
                                            zapisChybuElementu(10002,element,verzeAtributu);
                                            validni=false;
                                        }
                                    } catch(SGKontrolVyjimka e) {
                                        zapisChybuElementu(10020,element,verzeAtributu);
                                        validni=false;
                                    }
                                } catch(ParseException e) {
                                    validni=false;
                                }
                            }
                        }                        
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: "+typDatovehoRozhrani);
                    }
                }
                // The version is stored even when null, which happens under type 4 when vdr is
                // missing or failed its checks.
                vracenaZP.setVerze(verze);
                break;    
            }
            case 3: {
                // Invoices always use version '06.02.015'; only ficz is read and stored, and this
                // branch writes no error, so the method returns true for invoices.
                verze="06.02.015";
                XmlAtribut atr=(XmlAtribut) atributy.get("ficz");
                if(atr!=null) icz=atr.getHodnota().trim();
                faktura.setVerze(verze);
                faktura.setICZ(icz);
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
            }
        }
        return validni;
    }
    /**
     * Zpracuje prilohu XML dokumentu predanou v kodovani Base64.
     * @param zaznamElementu zaznam elementu, ke kteremu priloha patri
     * @param data data v Base64
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zpracujPrilohy(ZaznamElementu zaznamElementu, String data) throws SGKontrolVyjimka {
        // Handles one text chunk of an attachment element: the Base64 text becomes bytes in
        // ISO-8859-2, is decoded into memory and handed to the attachment analyser, and each error
        // that analyser reports becomes a batch error naming the object inside the compressed
        // file. Any exception, including an SGKontrolVyjimka from the loop, is wrapped in a new
        // SGKontrolVyjimka and ends the analysis.
        try {
            ByteArrayInputStream in=new ByteArrayInputStream(data.getBytes("ISO-8859-2"));
            ByteArrayOutputStream out=new ByteArrayOutputStream();
            Base64.dekoduj(in,out);
            // The decoded attachment is held fully in memory, and toByteArray makes a second copy,
            // so memory use grows with the attachment size.
            VysledekAnalyzy_Prilohy vysledekAnalyzy=Analyzator_Prilohy.analyzuj(new ByteArrayInputStream(out.toByteArray()));
            for(int i=0;i<vysledekAnalyzy.getSeznamChyb().size();i++) {
                ChybaAnalyzy_Prilohy chybaAnalyzy=(ChybaAnalyzy_Prilohy) vysledekAnalyzy.getSeznamChyb().get(i);
                // Each reported error carries the attachment analyser's own code and the name of
                // the inner object as its data excerpt; zapisChybuDavky adds the document number
                // from variable 12.
                zapisChybuDavky(chybaAnalyzy.getCislo(),zaznamElementu,chybaAnalyzy.getNazevObjektuUvnitrKomprimovanehoSouboru());
            }
        } catch(Exception e) {
            throw new SGKontrolVyjimka(e);
        }
    }
    /**
     * Provede ridici akci nad aktualnim zaznamem elementu.
     * @param akce ridici akce
     * @param zaznamElementu aktualni zaznam elementu
     * @param zaznamAtributu aktualni zaznam atributu
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void provedAkciRizeni(AkceRizeni akce, ZaznamElementu zaznamElementu, ZaznamAtributu zaznamAtributu) throws SGKontrolVyjimka {
        // Control commands are numbered, and each number is one fixed built-in check or update.
        // Numbers not listed here, for example 3 or 8, throw SGKontrolVyjimka, and 16 throws
        // UnsupportedOperationException, so a definition that uses them stops the analysis.
        switch(akce.getCisloRidicihoPrikazu())
        {            
            case 1:
            {
                // Copies the counted documents from integer variable 11 onto the batch as text,
                // for example 17 becomes "17"; variable 11 must exist and hold an Integer.
                Promenna promenna=tabulkaPromennych.get(new Integer(11));
                if(promenna==null) {
                    throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '11' odpovidajici poctu spoctenych dokladu aktualni davky");
                }
                davka.setPocetDokladuSpoctenych(((Integer)promenna.getHodnota()).toString());
                break;
            }
            case 2:
            {
                // The comparison against the system time can be switched off by an application
                // parameter, in which case this command does nothing.
                if(!ParametryAplikace.getInstance().getVypnoutKontroluNaSystemovyCas())
                {
                    Calendar datumSystemu=Calendar.getInstance();
                    String preteceniPoRoceSystemu=String.valueOf(datumSystemu.get(Calendar.YEAR));
                    // Calendar months are zero-based, hence the +1. Both sides are built as
                    // year-month with two-digit months so that plain string comparison orders them
                    // correctly: '-09' sorts before '-10', whereas an unpadded '-9' would sort
                    // after it.
                    String preteceniPoMesiciSystemu=String.valueOf(datumSystemu.get(Calendar.MONTH)+1);
                    String preteceniPoRoceDavky=davka.getRok(),preteceniPoMesiciDavky=davka.getMesic();
                    // Error 12053 is written when the batch period lies after the current month,
                    // and the period is reported as month/year. The batch year and month must
                    // already be set; unlike commands 5 and 6, there is no null check here.
                    if((preteceniPoRoceSystemu+"-"+((preteceniPoMesiciSystemu.length()==1)?("0"+preteceniPoMesiciSystemu):preteceniPoMesiciSystemu)).compareTo(preteceniPoRoceDavky+"-"+((preteceniPoMesiciDavky.length()==1)?("0"+preteceniPoMesiciDavky):preteceniPoMesiciDavky))<0)
                    {
                        zapisChybuElementu(12053,zaznamElementu.getXmlElement(),preteceniPoMesiciDavky+"/"+preteceniPoRoceDavky);
                    }
                }
                break;
            }
            case 4:
            {
                // Compares the declared document count with the counted one held in variable 11,
                // which must exist here. A declared count that is not an integer, including null,
                // makes parseInt throw NumberFormatException and the comparison is skipped without
                // an error.
                int pocetSpoctenychDokladu=((Integer) tabulkaPromennych.get(new Integer(11)).getHodnota()).intValue();
                try
                {
                    if(Integer.parseInt(davka.getPocetDokladuDeklarovanych())!=pocetSpoctenychDokladu)
                    {
                        // Error 200001 is written without an attribute and without the document
                        // number.
                        zapisChybuAnalyzy(200001,zaznamElementu,null, false);
                    }
                } 
                catch(NumberFormatException e) 
                {
                }
                break;
            }
            case 5:
            {
                // An attribute that already failed its type check, or a blank value, is not
                // compared. Otherwise the year-month is taken from characters 6 onward and 3 to 4,
                // so a value shaped dd.mm.yyyy gives yyyy-mm, and error 12051 is written when that
                // is later than the batch's year-month.
                if(zaznamAtributu.getAtribut().isObsahujeTypovouChybu()==true)
                {
                    return;
                }
                String datumDoBudoucna=zaznamAtributu.getHodnota();
                if(datumDoBudoucna.trim().length()==0)
                {
                    return;
                }
                // The batch year and month must have been set from the batch header; a null throws
                // rather than writing an analysis error.
                String rokDavky=davka.getRok();
                if(rokDavky==null) {
                    throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");
                }
                String mesicDavky=davka.getMesic();
                if(mesicDavky==null) {
                    throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");
                }
                String rokMesicDavky=rokDavky+"-"+((mesicDavky.length()==1)?("0"+mesicDavky):mesicDavky);
                String rokMesicDatumKontroly=datumDoBudoucna.substring(6)+"-"+datumDoBudoucna.substring(3,5);
                if(rokMesicDatumKontroly.compareTo(rokMesicDavky)>0)
                {
                    zapisChybuSAtributem(12051,zaznamElementu,zaznamAtributu);
                }
                break; 
            }
            case 6:
            {
                String datumStejnemuObdobi=zaznamAtributu.getHodnota();
                // Values shorter than six characters are skipped, so substring(6) below cannot
                // fail on short input.
                if(datumStejnemuObdobi.trim().length()==0||datumStejnemuObdobi.length()<6)
                {
                    return;
                }
                String rokDavky=davka.getRok();
                if(rokDavky==null) {
                    throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");
                }
                String mesicDavky=davka.getMesic();
                if(mesicDavky==null) {
                    throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");
                }
                String rokMesicDavky=rokDavky+"-"+((mesicDavky.length()==1)?("0"+mesicDavky):mesicDavky);
                // Uses the same positional year-month extraction as control 5. Error 12052 is
                // written when the value's month differs from the batch month in either direction.
                // Unlike control 5, values that failed their type check are still compared here
                // when they have at least six characters.
                String rokMesicDatumKontroly=datumStejnemuObdobi.substring(6)+"-"+datumStejnemuObdobi.substring(3,5);
                if(rokMesicDatumKontroly.compareTo(rokMesicDavky)!=0)
                {
                    zapisChybuSAtributem(12052,zaznamElementu,zaznamAtributu);
                }
                break; 
            }
            case 7:
            {
                // Kontrola, zda cislo dokladu odpovida cislu uvedenemu v hodnote atributu
                // ve tvaru ICZ_rok_cislo.ZIP nebo ICZ_rok_cislo_soubor.ZIP
                String textMenLibovolnejSouvisejici=zaznamAtributu.getHodnota();
                // An empty value passes this check. Otherwise the trimmed value is split on '_'
                // and must have three or four parts whose first two equal the batch ICZ and year,
                // ignoring case; any other shape falls through to error 31503.
                if(textMenLibovolnejSouvisejici.length()>0)
                {
                    String ICZpojistovaniDeklarovane=davka.getICZ();
                    String rokDavky=davka.getRok();
                    Promenna promenna=tabulkaPromennych.get(new Integer(12));
                    if(promenna==null) {
                        throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
                    }
                    String cisloDokladu=(String) promenna.getHodnota();                        
                    // Without a document number the check is skipped rather than failed.
                    if(cisloDokladu==null) 
                    {    
                        return;
                    }
                    cisloDokladu=cisloDokladu.trim();                    
                    String[] castiRetezceCisloData=textMenLibovolnejSouvisejici.trim().split("_");
                    if((castiRetezceCisloData.length==3||castiRetezceCisloData.length==4)&&castiRetezceCisloData[0].equalsIgnoreCase(ICZpojistovaniDeklarovane)&&castiRetezceCisloData[1].equalsIgnoreCase(rokDavky))
                    {
                        // With four parts, the third is compared numerically with the document
                        // number, so '007' matches 7, and the fourth must be word characters
                        // followed by '.ZIP' in any case, e.g. 'ICZ_R_7_data.zip' passes when the
                        // document number is 7.
                        if(castiRetezceCisloData.length!=3) {
                            // cislo dokladu je ve treti casti, ctvrta cast je nazev souboru
                            String cisloDokladuVetezci=castiRetezceCisloData[2];
                            try {
                                if(Integer.parseInt(cisloDokladu)==Integer.parseInt(cisloDokladuVetezci)) {
                                    Pattern regularniVyraz=Pattern.compile("\\w+\\.ZIP",Pattern.CASE_INSENSITIVE);
                                    Matcher testovanyVyraz=regularniVyraz.matcher(castiRetezceCisloData[3]);
                                    if(testovanyVyraz.matches()) {
                                        // kontrola uspela
                                        return;
                                    }
                                }
                            } catch(NumberFormatException e) {}
                        } else {
                            // With three parts, the third must be 1 to 7 digits and '.ZIP' with
                            // optional trailing spaces, e.g. '0007.zip ' passes; the digits before
                            // the dot are then compared numerically with the document number.
                            Pattern regularniVyraz=Pattern.compile("\\d{1,7}\\.ZIP *",Pattern.CASE_INSENSITIVE);
                            Matcher testovanyVyraz=regularniVyraz.matcher(castiRetezceCisloData[2]);
                            if(testovanyVyraz.matches()) {
                                String cisloDokladuVetezci=castiRetezceCisloData[2].split("\\.")[0];
                                try {
                                    if(Integer.parseInt(cisloDokladu)==Integer.parseInt(cisloDokladuVetezci)) {
                                        // kontrola uspela
                                        return;
                                    }
                                } catch(NumberFormatException e) {}
                            }
                        }
                    }
                    // Every path that does not return above ends here, including a number that
                    // does not parse or a document number that differs.
                    zapisChybuSAtributem(31503,zaznamElementu,zaznamAtributu);
                }
                break;
            }
            case 9:
            {
                // Compares the declared insurer code with the required analyser parameter
                // KOD_ZDRAVOTNI_POJISTOVNY by exact string comparison, so leading zeros or spaces
                // make a difference; a mismatch writes 12121.
                String pojistovnaDeklarovana=zaznamAtributu.getHodnota();
                String pojistovnaZadana=(String) tabulkaParametru.get("KOD_ZDRAVOTNI_POJISTOVNY");
                if(pojistovnaZadana==null)
                {
                    throw new SGKontrolVyjimka("Nenalezen parametr analyzatoru s identifikatorem 'KOD_ZDRAVOTNI_POJISTOVNY' odpovidajici kodu zdravotni pojistovny");
                }
                if(pojistovnaZadana.compareTo(pojistovnaDeklarovana)!=0)
                {
                    zapisChybuSAtributem(12121,zaznamElementu,zaznamAtributu);
                }
                break;
            }
            case 16:
            {
                throw new UnsupportedOperationException("TODO - ridici akce ID 16 neni implementovana");
            }
            case 30:
            {
                // Writes 50000 when string variable 30 is null or empty; the variable itself must
                // exist, and a missing one throws.
                Promenna promenna=tabulkaPromennych.get(new Integer(30));
                if(promenna==null) {
                    throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '30' odpovidajici poli 'prilohy' na navrhu 15, 17, 18, 19");
                }
                String prilohy=(String) promenna.getHodnota();
                if(prilohy==null||prilohy.length()==0)
                {
                    zapisChybuSAtributem(50000,zaznamElementu,zaznamAtributu);
                }
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ ridiciho prikazu s identifikatorem '"+akce.getCisloRidicihoPrikazu()+"'");
            }
        }
    }
    /**
     * Provede stavovou akci.
     * @param akce operace stavove akce
     * @param vstupniData hodnota atributu, ke kteremu se akce vztahuje
     * @param atributObsahujeTypovouChybu priznak, zda atribut s akci obsahuje chybu typu
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void provedAkciStav(AkceStav akce,String vstupniData, boolean atributObsahujeTypovouChybu) throws SGKontrolVyjimka {
        // The change value is either the action's literal or, for the marker '#VSTUP#' in any
        // case, the current attribute's input text. For element-level actions there is no
        // attribute, so '#VSTUP#' then yields null.
        boolean hodnotaZVstupnihoSouboru=akce.getHodnotaZmeny().equalsIgnoreCase("#VSTUP#");
        String uprava=(hodnotaZVstupnihoSouboru)?vstupniData:akce.getHodnotaZmeny();
        Promenna promenna=tabulkaPromennych.get(new Integer(akce.getCisloPromenne()));
        if(promenna==null) {
            throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+akce.getCisloPromenne()+"' u stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
        }
        // Only an assignment records whether the value came from an attribute that failed its type
        // check; provedAkciPorovnani later skips variables marked this way. Arithmetic changes
        // leave the earlier mark as it was.
        if(akce.getTypZmeny()=='=')
        {
            promenna.setNactenoZChybnePolozky(atributObsahujeTypovouChybu);
        }
        // Dispatches on the variable's type code: '$', 'R' and 'Z' hold BigDecimal, 'D' Date, 'C'
        // String, and 'I', 'N' and 'W' Integer. The casts rely on the variable holding that class,
        // and each type accepts only the listed operations; any other operation throws.
        switch(promenna.getTyp())
        {
            case '$':
            case 'R':
            case 'Z':
            {
                BigDecimal hodnotaPromenne=(BigDecimal) promenna.getHodnota();
                BigDecimal novaHodnota;
                switch (akce.getTypZmeny())
                {
                    case '*':
                    {
                        // Decimal '*' and '/' have no fallback. An operand that BigDecimal cannot
                        // parse throws NumberFormatException out of the analysis, unlike the '='
                        // branch below.
                        novaHodnota=hodnotaPromenne.multiply(new BigDecimal(uprava));
                        break;
                    }
                    case '+':
                    {
                        try {
                            // Decimal '+' and '-' ignore an operand that does not parse and keep
                            // the old value, so 10 + 'x' stays 10, unlike the integer branch,
                            // which resets to 0.
                            novaHodnota=hodnotaPromenne.add(new BigDecimal(uprava));
                        } catch(NumberFormatException e) {
                            novaHodnota=hodnotaPromenne;
                        }
                        break;
                    }
                    case '-':
                    {
                        try {
                            novaHodnota=hodnotaPromenne.subtract(new BigDecimal(uprava));
                        } catch(NumberFormatException e) {
                            novaHodnota=hodnotaPromenne;
                        }
                        break;
                    }
                    case '/':
                    {
                        // Division keeps the dividend's scale and rounds half up, e.g. 10.00 / 3
                        // gives 3.33 and 7 / 2 gives 4. A zero divisor throws ArithmeticException,
                        // which is not caught here.
                        novaHodnota=hodnotaPromenne.divide(new BigDecimal(uprava),BigDecimal.ROUND_HALF_UP);
                        break;
                    }
                    case '=':
                    {
                        // '#NULL#' in any case clears the variable. An unparseable value becomes 0
                        // instead of failing, and the raw input text is kept through
                        // setVstupniData only when the value came from the input.
                        if(uprava.equalsIgnoreCase("#NULL#"))
                        {
                            novaHodnota=null;
                        }
                        else
                        {
                            try
                            {
                                novaHodnota=new BigDecimal(uprava);
                            }
                            catch(NumberFormatException e)
                            {
                                novaHodnota=BigDecimal.valueOf(0);
                            }
                            if(hodnotaZVstupnihoSouboru) promenna.setVstupniData(vstupniData);
                        }
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad desetinnou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
                    }
                }
                promenna.setHodnota(novaHodnota);
                break;
            }
            case 'D':
            {
                Date novaHodnota;
                Date hodnotaPromenne=(Date) promenna.getHodnota();
                switch (akce.getTypZmeny())
                {
                    case '=':
                    {
                        if(uprava.equalsIgnoreCase("#NULL#"))
                        {
                            novaHodnota=null;
                        }
                        else
                        {
                            try
                            {
                                // Dates are parsed with Konstanty.formatDatumuXML. An unparseable
                                // date becomes the current time instead of an error, so a
                                // comparison relies on the type-error mark set above to skip such
                                // a value.
                                novaHodnota=Konstanty.formatDatumuXML.parse(uprava);
                            }
                            catch(ParseException e)
                            {
                                novaHodnota=new Date(System.currentTimeMillis());
                            }
                            if(hodnotaZVstupnihoSouboru) promenna.setVstupniData(vstupniData);
                        }
                        promenna.setHodnota(novaHodnota);
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad datumovou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
                    }
                 }
              break;
            }
            case 'C':
            {
                String novaHodnota;
                String hodnotaPromenne=(String) promenna.getHodnota();
                switch (akce.getTypZmeny())
                {
                    case '+':
                    {
                        // String '+' appends the change value; with a null old value, Java string
                        // concatenation produces text starting with 'null'.
                        novaHodnota=hodnotaPromenne+uprava;
                        break;
                    }
                    case '=':
                    {
                        if(uprava.equalsIgnoreCase("#NULL#"))
                        {
                            novaHodnota=null;
                        }
                        else
                        {
                            novaHodnota=uprava;
                            if(hodnotaZVstupnihoSouboru) promenna.setVstupniData(vstupniData);
                        }
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad retezcovou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
                    }
                }
                promenna.setHodnota(novaHodnota);
                break;
            }
            case 'I':
            case 'N':
            case 'W':
            {
                Integer novaHodnota;
                Integer hodnotaPromenne=(Integer) promenna.getHodnota();
                switch (akce.getTypZmeny())
                {
                    case '*':
                    {
                        try
                        {
                            // Integer arithmetic uses int and wraps on overflow. An operand that
                            // does not parse resets the variable to 0, unlike the decimal branch,
                            // which keeps the old value.
                            novaHodnota=new Integer(hodnotaPromenne.intValue()*Integer.parseInt(uprava));
                        }
                        catch(NumberFormatException e)
                        {
                            novaHodnota=new Integer(0);
                        }
                        break;
                    }
                    case '+':
                    {
                        try
                        {
                            novaHodnota=new Integer(hodnotaPromenne.intValue()+Integer.parseInt(uprava));
                        }
                        catch(NumberFormatException e)
                        {
                            novaHodnota=new Integer(0);
                        }
                        break;
                    }
                    case '-':
                    {
                        try
                        {
                            novaHodnota=new Integer(hodnotaPromenne.intValue()-Integer.parseInt(uprava));
                        }
                        catch(NumberFormatException e)
                        {
                            novaHodnota=new Integer(0);
                        }
                        break;
                    }
                    case '/':
                    {
                        try
                        {
                            // A zero divisor also makes the result 0.
                            novaHodnota=new Integer(hodnotaPromenne.intValue()/Integer.parseInt(uprava));
                        }
                        catch(NumberFormatException e)
                        {
                            novaHodnota=new Integer(0);
                        }
                        catch(ArithmeticException e)
                        {
                            novaHodnota=new Integer(0);
                        }
                        break;
                    }
                    case '=':
                    {
                        if(uprava.equalsIgnoreCase("#NULL#"))
                        {
                            novaHodnota=null;
                        }
                        else
                        {
                            try
                            {
                                // The value is trimmed before parsing, so ' 42 ' gives 42; the
                                // decimal '=' does not trim, so the same text becomes 0 there.
                                novaHodnota=Integer.valueOf(uprava.trim());
                            }
                            catch(NumberFormatException e)
                            {
                                novaHodnota=new Integer(0);
                            }
                            if(hodnotaZVstupnihoSouboru) promenna.setVstupniData(vstupniData);
                        }
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad celociselnou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
                    }
                }
                promenna.setHodnota(novaHodnota);
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy typ promenne '"+promenna.getTyp()+"' s identifikatorem '"+akce.getCisloPromenne()+"' u stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
            }
        }
    }
    /**
     * Provede akci porovnani s dolni a horni mezi.
     * @param akce porovnavaci akce
     * @param zaznamElementu zaznam aktualniho elementu
     * @param zaznamAtributu zaznam aktualniho atributu
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void provedAkciPorovnani(AkcePorovnani akce,ZaznamElementu zaznamElementu, ZaznamAtributu zaznamAtributu) throws SGKontrolVyjimka {
        // Checks a variable against a lower and an upper bound. Each bound is a literal converted
        // to the variable's type, '#NULL#', or a '#PROMENNA:n' reference to another variable. A
        // failed comparison writes the action's error code against the current attribute.
        Object hodnotaDolni, hodnotaHorni;
        // A missing variable is a definition error and throws instead of writing an analysis
        // error.
        Promenna promenna=tabulkaPromennych.get(new Integer(akce.getCisloPromenne()));
        if(promenna==null) {
            throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+akce.getCisloPromenne()+"' u akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
        }
        // A variable last assigned from a value that failed its type check is not compared, so one
        // bad input does not also raise a range error.
        if(promenna.isNactenoZChybnePolozky())
        {
            return;
        }
        Object hodnota=promenna.getHodnota();
        if(akce.getDolniMez().startsWith("#PROMENNA:"))
        { // dolni mez obsahuje odkaz na promennou
            try
            {
                // The reference number follows the 10-character prefix '#PROMENNA:', so
                // '#PROMENNA:12' refers to variable 12. A non-number is rethrown as
                // SGKontrolVyjimka naming the action.
                int cisloPromenne=Integer.parseInt(akce.getDolniMez().substring(10));
                Promenna promennaReferencna=tabulkaPromennych.get(new Integer(cisloPromenne));
                if(promennaReferencna==null) {
                    throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+cisloPromenne+"' odpovidajici dolni mezi akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
                }
                hodnotaDolni=promennaReferencna.getHodnota();
                if(hodnotaDolni!=null) {
                    // A referenced bound must hold the same runtime class as the compared value,
                    // compared by class name; a null on either side skips this test.
                    if(hodnota!=null&&!hodnota.getClass().getName().equalsIgnoreCase(promennaReferencna.getHodnota().getClass().getName())) {
                        throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
                    }
                } 
            }
            catch(NumberFormatException e) {
                throw new SGKontrolVyjimka("Neplatne cislo promenne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
            }
        }
        else
        { // dolni mez neobsahuje odkaz na promennou
            // '#NULL#' in any case hands the bound to Porovnani as null.
            if(akce.getDolniMez().equalsIgnoreCase("#NULL#")) {
                hodnotaDolni=null;
            }
            else
            { // dolni mez se prevede na datovy typ porovnavane promenne
                // A literal bound is parsed by the compared variable's type, so the same text
                // means a number for '$' and a date for 'D'. A badly formed bound is treated as a
                // definition error and throws.
                switch(promenna.getTyp())
                {
                    case '$':
                    case 'R':
                    case 'Z':
                    {
                        try
                        {
                            hodnotaDolni=new BigDecimal(akce.getDolniMez());
                        }
                        catch(NumberFormatException e)
                        {
                            throw new SGKontrolVyjimka("Chybny format desetinne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
                        }
                        break;
                    }
                    case 'D':
                    {
                        Date datumDolni;
                        try
                        {
                            // Date bounds use Porovnani.parsujDatum, not the XML date format that
                            // provedAkciStav uses for values.
                            datumDolni=Porovnani.parsujDatum(akce.getDolniMez());
                        }
                        catch(ParseException e)
                        {
                            throw new SGKontrolVyjimka("Chybny format datumove dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
                        }
                        hodnotaDolni=datumDolni;
                        break;
                    }
                    case 'C':
                    {
                        hodnotaDolni=akce.getDolniMez();
                        break;
                    }
                    case 'I':
                    case 'N':
                    case 'W':
                    {
                        Integer celeCisloDolni;
                        try
                        {
                            celeCisloDolni=Integer.valueOf(akce.getDolniMez());
                        }
                        catch(NumberFormatException e)
                        {
                            throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
                        }
                        hodnotaDolni=celeCisloDolni;
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Oznaceni datoveho typu '"+promenna.getTyp()+"' neni podporovane");
                    }
                }
            }
        }
        // The upper bound is resolved by exactly the same rules as the lower one, so the two
        // blocks must be kept in step.
        if(akce.getHorniMez().startsWith("#PROMENNA:"))
        { // horni mez obsahuje odkaz na promennou
            try
            {
                int cisloPromenne=Integer.parseInt(akce.getHorniMez().substring(10));
                Promenna promennaReferencna=tabulkaPromennych.get(new Integer(cisloPromenne));
                if(promennaReferencna==null) {
                    throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+cisloPromenne+"' odpovidajici horni mezi akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
                }
                hodnotaHorni=promennaReferencna.getHodnota();
                if(hodnotaHorni!=null) {
                    if(hodnota!=null&&!hodnota.getClass().getName().equalsIgnoreCase(promennaReferencna.getHodnota().getClass().getName())) {
                        throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
                    }
                }
            }
            catch(NumberFormatException e) {
                throw new SGKontrolVyjimka("Neplatne cislo promenne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
            }
        }
        else
        { // horni mez neobsahuje odkaz na promennou
            if(akce.getHorniMez().equalsIgnoreCase("#NULL#")) {
                hodnotaHorni=null;
            }
            else
            { // horni mez se prevede na datovy typ porovnavane promenne
                switch(promenna.getTyp())
                {
                    case '$':
                    case 'R':
                    case 'Z':
                    {
                        try
                        {
                            hodnotaHorni=new BigDecimal(akce.getHorniMez());
                        }
                        catch(NumberFormatException e)
                        {
                            throw new SGKontrolVyjimka("Chybny format desetinne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
                        }
                        break;
                    }
                    case 'D':
                    {
                        Date datumHorni;
                        try
                        {
                            datumHorni=Porovnani.parsujDatum(akce.getHorniMez());
                        }
                        catch(ParseException e)
                        {
                            throw new SGKontrolVyjimka("Chybny format datumove horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
                        }
                        hodnotaHorni=datumHorni;
                        break;
                    }
                    case 'C':
                    {
                        hodnotaHorni=akce.getHorniMez();
                        break;
                    }
                    case 'I':
                    case 'N':
                    case 'W':
                    {
                        Integer celeCisloHorni;
                        try
                        {
                            celeCisloHorni=Integer.valueOf(akce.getHorniMez());
                        }
                        catch(NumberFormatException e)
                        {
                            throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
                        }
                        hodnotaHorni=celeCisloHorni;
                        break;
                    }
                    default:
                    {
                        throw new SGKontrolVyjimka("Oznaceni datoveho typu '"+promenna.getTyp()+"' neni podporovane");
                    }
                }
            }
        }
        // The comparison gets '-' as its identifier and checks the variable's current value. The
        // error number written is the action's own, not the one in the check result.
        Porovnani mechanismusPorovnani=new Porovnani("-",promenna.getTyp(),hodnotaDolni,hodnotaHorni,akce.getCisloChyby());
        KontrolniMechanismus.Vysledek vysledekKontroly=mechanismusPorovnani.kontroluj(promenna.getHodnota());
        if(!vysledekKontroly.isPrijato())
        {
            zapisChybuSAtributem(akce.getCisloChyby(),zaznamElementu,zaznamAtributu);
        }
    }
    /**
     * Provede aktualni akci nad aktualnim zaznamem elementu.
     * @param akce provadena akce
     * @param zaznamElementu aktualni zaznam elementu
     * @param zaznamAtributu aktualni zaznam atributu, muze byt <code>null</code>
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void provedAkci(Akce akce,ZaznamElementu zaznamElementu, ZaznamAtributu zaznamAtributu) throws SGKontrolVyjimka {
        // Each action class goes to its own handler; any other action class throws.
        if(akce instanceof AkceRizeni) {
            provedAkciRizeni((AkceRizeni) akce,zaznamElementu,zaznamAtributu);
        }
        else if(akce instanceof AkceStav) {
            // State actions get only the attribute value and its type-error mark, which default to
            // null and false for element-level actions; control and comparison actions get the
            // records themselves.
            String hodnota=(zaznamAtributu!=null)?zaznamAtributu.getHodnota():null;
            boolean atributObsahujeTypovouChybu=(zaznamAtributu!=null)?zaznamAtributu.getAtribut().isObsahujeTypovouChybu():false;
            provedAkciStav((AkceStav) akce,hodnota,atributObsahujeTypovouChybu);
        }
        else if(akce instanceof AkcePorovnani) {
            provedAkciPorovnani((AkcePorovnani) akce,zaznamElementu,zaznamAtributu);
        }
        else {
            throw new SGKontrolVyjimka("Nepodporovany typ akce '"+akce.getClass().getName()+"'");
        }
    }
    /**
     * Provede vsechny krizove kontroly nad aktualnim elementem.
     * @param zaznamElementu aktualni zaznam elementu
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void provedKrizoveKontroly(ZaznamElementu zaznamElementu) throws SGKontrolVyjimka {
        // Runs the element's cross checks in definition order. A check may name a re-checked
        // attribute whose value becomes the input of its added checks. The added checks run only
        // when at least one condition group has all its conditions true, an OR of ANDs.
        ArrayList krizoveKontroly=zaznamElementu.getElement().getKrizoveKontroly();
        ArrayList ZaznamyAtributu=zaznamElementu.getZaznamyAtributu();
        KrizovaKontrola krizovaKontrola;
        ZaznamAtributu zaznamAtributu=null;
        String hodnotaKriterialniPodminky=null;
        for(int i=0;i<krizoveKontroly.size();i++) {
            krizovaKontrola=(KrizovaKontrola) krizoveKontroly.get(i);
            hodnotaKriterialniPodminky=null;
            if(krizovaKontrola.getZnovukontrolovanaPolozka()!=null) {
                for(int j=0;j<ZaznamyAtributu.size();j++)
                {
                    zaznamAtributu=(ZaznamAtributu) ZaznamyAtributu.get(j);
                    // Attribute identifiers are matched ignoring case, and the first matching
                    // record is used.
                    if(zaznamAtributu.getAtribut().getIdentifikator().equalsIgnoreCase(krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator()))
                    {
                        hodnotaKriterialniPodminky=zaznamAtributu.getHodnota();
                        break;
                    }
                }
                // A named attribute with no record among the element's attributes is a definition
                // error and throws. zpracujAtributy gives every defined attribute a record, adding
                // an empty one when the input lacks it.
                if(hodnotaKriterialniPodminky==null)
                {
                    throw new SGKontrolVyjimka("Nenalezena polozka nad kterou ma byt spustena krizova kontrola:  '"+krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator()+"'");
                }
                else if(zaznamAtributu.getAtribut().isObsahujeTypovouChybu())
                {
                    // When the re-checked attribute failed its type check, the whole cross check
                    // is skipped, so its added checks do not report a second error for the same
                    // value.
                    continue;
                }
            }
            else
            {
                zaznamAtributu=null;
                // Without a named attribute, the added checks receive an empty string, and their
                // errors carry no attribute name or data excerpt.
                hodnotaKriterialniPodminky="";
            }
            boolean provestPridaneKontroly=false;
            ArrayList skupinyPodminek=krizovaKontrola.getSkupinyPodminek();
            SkupinaPodminek skupinaPodminek;
            for(int j=0;j<skupinyPodminek.size();j++)
            {
                skupinaPodminek=(SkupinaPodminek) skupinyPodminek.get(j);
                // na zacatku se predpoklada, ze podminky skupiny jsou splneny, obsahuje-li skupina alespon jednu nesplnenou podminku,
                // je priznak u skupiny nastaven na false
                boolean splneneKriterium=true;
                ArrayList poleKriterii=skupinaPodminek.getPodminky();
                Podminka kriterium;
                for(int k=0;k<poleKriterii.size();k++)
                {
                    kriterium=(Podminka) poleKriterii.get(k);
                    // A group stops at its first false condition, so its later conditions are not
                    // evaluated.
                    if(!vyhodnotPodminku(kriterium))
                    {
                        splneneKriterium=false;
                        break;
                    }
                }
                // aktualni skupina je splnena, pokud zadna jeji podminka nebyla oznacena jako nesplnena
                provestPridaneKontroly=(provestPridaneKontroly||splneneKriterium);
                // The first satisfied group is enough and later groups are not evaluated; with
                // groups [A, B] and [C], true A and B means C is never looked at.
                if(provestPridaneKontroly)
                {
                    break;
                }
            }
            // krizova kontrola je splnena, pokud alespon jedna z jejich skupin podminek byla splnena
            if(provestPridaneKontroly)
            {
                ArrayList pridaneKontroly=krizovaKontrola.getPridaneKontroly();
                PridanaKontrola pridanaKontrola;
                KontrolniMechanismus.Vysledek vysledekKontroly;
                for(int j=0;j<pridaneKontroly.size();j++)
                {
                    pridanaKontrola=(PridanaKontrola) pridaneKontroly.get(j);
                    KontrolniMechanismus kontrolniMechanismus=tabulkaKontrolnichMechanismu.get(pridanaKontrola.getIdentifikatorKontrolnihoMechanismu());
                    if(kontrolniMechanismus==null)
                    {
                        throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '"+pridanaKontrola.getIdentifikatorKontrolnihoMechanismu()+"'");
                    }
                    // Every added check runs on the same value and every failure is written, not
                    // only the first. The number set on the added check is preferred over the
                    // mechanism's own error number.
                    vysledekKontroly=kontrolniMechanismus.kontroluj(hodnotaKriterialniPodminky);
                    if(!vysledekKontroly.isPrijato()) {
                        if(pridanaKontrola.getCisloChyby()!=null) {
                            zapisChybuSAtributem(pridanaKontrola.getCisloChyby().intValue(),zaznamElementu,zaznamAtributu);
                        }
                        else {
                            zapisChybuSAtributem(vysledekKontroly.getCisloChyby(),zaznamElementu,zaznamAtributu);
                        }
                    }
                }
            }
        }
    }
    /**
     * Provede kontrolu typu hodnoty vstupu v literalu atributu elementu <br/>
     * @param zaznamElementu aktualni zaznam elementu
     * @param zaznamAtributu aktualni zaznam atributu v ramci elementu
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void kontrolaTypuAtributu(ZaznamElementu zaznamElementu, ZaznamAtributu zaznamAtributu) throws SGKontrolVyjimka {
        // First a length limit per data type, then the attribute's type mechanism, then, for a
        // filled value, its further mechanisms in order until the first failure, so at most one
        // error is written per attribute. The outcome is stored on the Atribut definition, which
        // later actions and cross checks read.
        String identifikatoryKontrolnichMechanismu[]=zaznamAtributu.getAtribut().getIdentifikatoryKontrolnichMechanismu();
        boolean existujeKontrolaVouci;
        boolean chybaTypuAtributu=false;
        // kontrola delky hodnoty podle datoveho typu
        switch (zaznamAtributu.getAtribut().getDatovyTyp())
        {
            case '$':
            {
                // '$' allows one character more than the declared length; length 5 accepts up to 6
                // characters, e.g. '123.45'.
                existujeKontrolaVouci=zaznamAtributu.getHodnota().length()<=(zaznamAtributu.getAtribut().getDelka()+1);
                break;
            }
            case 'C':
            case 'D':
            case 'I':
            case 'N':
            case 'W':
            {
                existujeKontrolaVouci=zaznamAtributu.getHodnota().length()<=zaznamAtributu.getAtribut().getDelka();
                break;
            }
            case 'R':
            {
                // 'R' allows one extra character and one more for a leading minus; length 4
                // accepts '12.34' (5 characters) and '-12.34' (6).
                existujeKontrolaVouci=zaznamAtributu.getHodnota().length()<=(zaznamAtributu.getAtribut().getDelka()+1+
                        (zaznamAtributu.getHodnota().startsWith("-")?1:0));
                break;
            }
            case 'Z':
            {
                // 'Z' allows two characters more than the declared length.
                existujeKontrolaVouci=zaznamAtributu.getHodnota().length()<=(zaznamAtributu.getAtribut().getDelka()+2);
                break;
            }
            default:
            {
                throw new SGKontrolVyjimka("Neznamy datovy typ '"+zaznamAtributu.getAtribut().getDatovyTyp()+"'");
            }
        }
        if(!existujeKontrolaVouci)
        {
            chybaTypuAtributu=true;
            // An overlong value gets error 10008 and skips every mechanism, including the type
            // mechanism.
            zapisChybuSAtributem(10008,zaznamElementu,zaznamAtributu);
        }
        else
        {
            String identifikatorMechanismu=zaznamAtributu.getAtribut().getIdentifikatorTypovehoKontrolnihoMechanismu();
            if(identifikatorMechanismu==null) {
                // Each attribute definition must name a type mechanism, and that mechanism must be
                // in the table; both gaps are definition errors and throw.
                throw new SGKontrolVyjimka("Nenalezena typova kontrola pro atribut elementu s identifikatorem '"+zaznamAtributu.getAtribut().getIdentifikator()+"'");
            }
            KontrolniMechanismus mechanismus=tabulkaKontrolnichMechanismu.get(identifikatorMechanismu);
            if(mechanismus==null)
            {
                throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '"+identifikatorMechanismu+"'");
            }
            KontrolniMechanismus.Vysledek vysledekKontroly;
            vysledekKontroly=mechanismus.kontroluj(zaznamAtributu.getHodnota());
            if(vysledekKontroly.isPrijato()) 
            {
                // The further mechanisms run only when the base-class polozkaVyplnena judges the
                // value filled, so an empty optional value passes once its type check has passed.
                if(polozkaVyplnena(zaznamAtributu.getAtribut(),zaznamAtributu.getHodnota())) {
                    KontrolniMechanismus mechanismusDalsi;
                    for(int i=0;i<identifikatoryKontrolnichMechanismu.length;i++) {
                        // Null entries in the identifier array are skipped.
                        if(identifikatoryKontrolnichMechanismu[i]!=null) {
                            mechanismusDalsi=tabulkaKontrolnichMechanismu.get(identifikatoryKontrolnichMechanismu[i]);
                            if(mechanismusDalsi==null)
                            {
                                throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '"+identifikatoryKontrolnichMechanismu[i]+"'");
                            }
                            vysledekKontroly=mechanismusDalsi.kontroluj(zaznamAtributu.getHodnota());
                            if(!vysledekKontroly.isPrijato()) {
                                chybaTypuAtributu=true;
                                zapisChybuSAtributem(vysledekKontroly.getCisloChyby(),zaznamElementu,zaznamAtributu);
                                break;
                            }
                        }    
                    }
                }
            }
            else {
                chybaTypuAtributu=true;
                zapisChybuSAtributem(vysledekKontroly.getCisloChyby(),zaznamElementu,zaznamAtributu);
            }
        }
        // The mark is written on the shared attribute definition, not on the record, so it always
        // reflects the most recent value checked for that attribute.
        zaznamAtributu.getAtribut().setObsahujeTypovouChybu(chybaTypuAtributu);
    }
    /**
     * Provede zpracovani atributu elementu, ktery je zrovna oteviran.
     * @param zaznamElementu zaznam elementu, ktery je zrovna oteviran
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zpracujAtributy(ZaznamElementu zaznamElementu) throws SGKontrolVyjimka {
        // Matches the element's input attributes against its definition in two passes, then runs
        // pre-actions, the type check and post-actions for each attribute record. Unknown input
        // attributes give error 503 and get no record. Defined attributes missing from the input
        // get a record with an empty value, plus error 504 and the mandatory flag when their duty
        // is 'P'.
        ZaznamAtributu zaznamAtributu=null;
        ArrayList ZaznamyAtributu;
        Atribut atributElementu=null;
        HashMap atributySymboluXML;
        ArrayList platneAtributySymboluXML;
        platneAtributySymboluXML=zaznamElementu.getElement().getPolozky();
        atributySymboluXML=zaznamElementu.getXmlElement().getAtributy();
        boolean existujeMetodaKontroly,existujeAtributVenku;
        Atribut atributElementu_A=null;
        XmlAtribut atributXML_B;
        /* atributy na vstupu, ktere nejsou definovany v symbolu elementu */
        Iterator atributyNaVstuupuIterator=atributySymboluXML.entrySet().iterator();
        while(atributyNaVstuupuIterator.hasNext()) {
            atributXML_B=(XmlAtribut) ((Map.Entry) atributyNaVstuupuIterator.next()).getValue();
            existujeMetodaKontroly=false;
            for(int i=0;i<platneAtributySymboluXML.size();i++) {
                atributElementu_A=(Atribut) platneAtributySymboluXML.get(i);
                // Names match exactly, including case, unlike the case-insensitive identifiers
                // used in cross checks.
                if(atributElementu_A.getXmlNazev().equals(atributXML_B.getNazev())) {
                    existujeMetodaKontroly=true;
                    break;
                }
            }
            if(existujeMetodaKontroly) zaznamElementu.pridejAtribut(new ZaznamAtributu(atributXML_B,atributElementu_A));
            else {
                zapisObecneChyby(503,zaznamElementu,atributXML_B.getNazev());
            }
        }
        /* atributy symbolu elementu, ktere na vstupu chybi */
        for(int i=0;i<platneAtributySymboluXML.size();i++) {
            atributElementu_A=(Atribut) platneAtributySymboluXML.get(i);
            existujeAtributVenku=false;
            atributyNaVstuupuIterator=atributySymboluXML.entrySet().iterator();
            while(atributyNaVstuupuIterator.hasNext()) {
                atributXML_B=(XmlAtribut) ((Map.Entry) atributyNaVstuupuIterator.next()).getValue();
                if(atributXML_B.getNazev().equals(atributElementu_A.getXmlNazev())) {
                    existujeAtributVenku=true;
                    break;
                }
            }
            if(!existujeAtributVenku) {
                if(atributElementu_A.getPovinnost()=='P') {
                    zapisObecneChyby(504,zaznamElementu,atributElementu_A.getXmlNazev());
                    // The empty record lets later actions and cross checks find every defined
                    // attribute; the empty value then goes through the type check like any other
                    // value.
                    zaznamElementu.pridejAtribut(new ZaznamAtributu(new XmlAtribut(atributElementu_A.getXmlNazev(),""),atributElementu_A));
                    zaznamElementu.nastavChybuPovinneho(true);
                }
                else {
                    zaznamElementu.pridejAtribut(new ZaznamAtributu(new XmlAtribut(atributElementu_A.getXmlNazev(),""),atributElementu_A));
                }
            }
        }
        // dokonciAtributy runs once all records have been added and before the list is read back
        // for the checks.
        zaznamElementu.dokonciAtributy();
        ZaznamyAtributu=zaznamElementu.getZaznamyAtributu();
        for(int i=0;i<ZaznamyAtributu.size();i++)
        {
            zaznamAtributu=(ZaznamAtributu) ZaznamyAtributu.get(i);
            atributElementu=zaznamAtributu.getAtribut();
            ArrayList akceAtributu=atributElementu.getPreAkce();
            for(int j=0;j<akceAtributu.size();j++)
            {
                // Pre-actions see the type-error mark left from the previous value checked for
                // this attribute definition, while post-actions see the mark just set by
                // kontrolaTypuAtributu.
                provedAkci((Akce) akceAtributu.get(j),zaznamElementu,zaznamAtributu);
            }
            kontrolaTypuAtributu(zaznamElementu,zaznamAtributu);
            akceAtributu=atributElementu.getPostAkce();
            for(int j=0;j<akceAtributu.size();j++)
            {
                provedAkci((Akce) akceAtributu.get(j),zaznamElementu,zaznamAtributu);
            }
        }
    }
    /** Zpracuje obsah vstupu <br/>
     * @throws java.lang.InterruptedException
     * @throws com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka
     */
    private void zpracujVstup() throws InterruptedException,SGKontrolVyjimka {
        // Takes objects from the buffer one by one and reads them as a tag stream. The record
        // stack mirrors the accepted open elements, and aktualniZnacka holds the last accepted tag
        // with its kind, 'O' for open and 'U' for close. Each new tag must form an allowed pair
        // with it in the current sequence list. Unrecognised elements are skipped with all their
        // descendants by pushing names on a second stack until it empties.
        XmlElement xmlElement;
        SekvenceZnacek sekvenceZnacek;
        Stack zasPoziceZaznamuElementu=new Stack();
        // nazvy otevrenych elementu, ktere jsou preskakovany
        Stack<String> zasobnikOtevrenychElementu=new Stack<String>();
        // tabulka elementu s verzemi daneho typu
        LinkedHashMap<String, Element> tabulkaElementuSVerzemi=null;
        Element element=null;
        ArrayList sekvenceZnacekProSkupinuSymbolu=null;
        HashMap<String, LinkedHashMap<String, Element>> skupinaSymbolu=null;
        ZaznamElementu zaznamElementu;
        // The depth is taken from the matched sequence entry, not counted from the tags, and it
        // decides whether an element is a batch or an invoice start.
        int hierarchickaHloubka=0;
        boolean vnorenyElement, praceDoPriloh=false;
        Object objekt;
        ZnackaSekvence aktualniZnacka=null;
        // priznak preskakovani nerozpoznaneho elementu vcetne jeho potomku
        boolean nebudeZpracovavatElement=false;
        // kontejnery, pro ktere je urcen maximalni pocet vyskytu
        KontrolaPoctuKontejneru poctyKontejneru=new KontrolaPoctuKontejneru();
        KontrolaPoctuKontejneru.ZaznamKontejneru zaznamKontejneru=null;
        switch(typKontroly)
        {
            case 1:
            case 4:
            {
                // This loop has no break; it ends only by returning on the end marker or on an
                // invalid-document marker, or by an exception.
                E:for(;;)
                {
                    objekt=super.buffer.vyberObjekt();
                    if(objekt instanceof IndikatorKonceVstupu) return;    
                    if(objekt instanceof IndikatorNevalidnihoXmlDokumentu)
                    {
                        // An invalid document writes error 500 and still adds the batch being
                        // read, so its errors reach the result.
                        zapisObecneChyby(500,null,null);
                        if(davka!=null) ((VysledekAnalyzy_Davky) vysledekAnalyzy).pridejDavku(davka);
                        return;
                    }
                    else if(objekt instanceof XmlElement)
                    {
                        xmlElement=(XmlElement) objekt;
                        switch(xmlElement.getTyp())
                        {
                            case 1:
                            {
                                // An empty record stack means a root is expected. Only 'Soubor' is
                                // accepted; any other element gives 501 and is ignored, so its
                                // child elements are then tested as roots as well.
                                if(zasPoziceZaznamuElementu.isEmpty()) {
                                    if(xmlElement.getNazev().compareTo("Soubor")==0)                                        
                                    {
                                        aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'O');
                                        // The root uses a single definition with no version
                                        // lookup, and its pre-actions run with no attribute.
                                        element=korenovySymbol;
                                        if(element==null) {
                                            throw new SGKontrolVyjimka("Nenalezena definice pro korenovy element 'Soubor'");
                                        }
                                        zaznamElementu=new ZaznamElementu(xmlElement,element);
                                        zasPoziceZaznamuElementu.push(zaznamElementu);
                                        for(PreAkce akce:(ArrayList<PreAkce>) zaznamElementu.getElement().getPreAkce())
                                        {
                                            provedAkci((Akce) akce, zaznamElementu,null);
                                        }
                                    }                                        
                                    else {
                                        zapisObecneChyby(501,null,xmlElement.getNazev());
                                    }
                                }
                                else {
                                    if(!nebudeZpracovavatElement) {
                                        zaznamElementu=(ZaznamElementu) zasPoziceZaznamuElementu.peek();                                                    
                                        // After 'Soubor' opens, transitions are looked up in the
                                        // file-level sequences; once a batch is accepted, the
                                        // batch's own list replaces them.
                                        if(aktualniZnacka.getNazev().compareTo("Soubor")==0) {
                                            sekvenceZnacekProSkupinuSymbolu=sekvenceSouboru;
                                        }
                                        boolean nalezenaSekvence=false;
                                        for(int i=0;i<sekvenceZnacekProSkupinuSymbolu.size();i++) {
                                            sekvenceZnacek=(SekvenceZnacek)sekvenceZnacekProSkupinuSymbolu.get(i);
                                            // An entry allows the step from the last accepted tag,
                                            // name and kind, to this opening tag and gives its
                                            // depth; an entry 'Soubor' O to 'Davka-81' O with
                                            // depth 1 lets a batch start right after the root
                                            // opens.
                                            if(sekvenceZnacek.getAktualniZnacka().compareTo(aktualniZnacka.getNazev())==0&&sekvenceZnacek.getTypAktualniZnacky()==aktualniZnacka.getTyp()&&
                                               sekvenceZnacek.getNasledujiciZnacka().compareTo(xmlElement.getNazev())==0&&sekvenceZnacek.getTypNasledujiciZnacky()=='O') {
                                                nalezenaSekvence=true;
                                                hierarchickaHloubka=sekvenceZnacek.getUrovenNasledujiciZnacky();
                                                break;
                                            }
                                        }
                                        // An unexpected tag gives 502 and starts skipping.
                                        // aktualniZnacka is left unchanged, so the tag after the
                                        // skipped subtree is checked against the tag before it.
                                        if(!nalezenaSekvence) {
                                            zapisObecneChyby(502,zaznamElementu,xmlElement.getNazev());
                                            nebudeZpracovavatElement=true;
                                            zasobnikOtevrenychElementu.push(xmlElement.getNazev());
                                            continue E;
                                        }                                                    
                                        // True only for a batch element at depth 1; its setup
                                        // finishes here before the element handling below, which
                                        // batches and ordinary elements share.
                                        vnorenyElement=jeDavkaElement(xmlElement,hierarchickaHloubka);
                                        if(vnorenyElement) {
                                            boolean nastalyChyby=false;
                                            // otevira se nova davka
                                            davka=new Davka();
                                            // The new batch must exist before the header is read,
                                            // because zpracujAtributyElementu writes into davka.
                                            if(zpracujAtributyElementu(xmlElement)) {
                                                // The lookups narrow by version, then by the first
                                                // character of the batch character, then by batch
                                                // type. A missing level writes 10002, 10003 or 10004
                                                // and marks the batch as failed.
                                                HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>> sekvenceVerze=sekvenceZnacekProDavky.get(davka.getVerze1());
                                                if(sekvenceVerze==null)
                                                {
                                                    zapisChybuElementu(10002,xmlElement,davka.getVerze1());
                                                    nastalyChyby=true;
                                                }
                                                else
                                                {
                                                    // An empty or missing char attribute skips the map
                                                    // lookup and gives null, and therefore error 10003.
                                                    HashMap<String, ArrayList<SekvenceZnacek>> sekvenceCharakteru=(davka.getCharakter()==null||davka.getCharakter().length()==0)?null:sekvenceVerze.get(new Character(davka.getCharakter().charAt(0)));
                                                    if(sekvenceCharakteru==null) {
                                                        zapisChybuElementu(10003,xmlElement,davka.getCharakter());
                                                        nastalyChyby=true;
                                                    } else {
                                                        // From here the batch's own sequence list replaces
                                                        // the file-level one until 'Soubor' is seen again.
                                                        sekvenceZnacekProSkupinuSymbolu=sekvenceCharakteru.get(davka.getTyp());
                                                        if(sekvenceZnacekProSkupinuSymbolu==null)                                                              
                                                        {
                                                            zapisChybuElementu(10004,xmlElement,davka.getTyp());
                                                            nastalyChyby=true;
                                                        } else {
                                                            HashMap<String, HashMap<String, LinkedHashMap<String, Element>>> ostatniSymbolyCharakteru=ostatniSymboly.get(new Character(davka.getCharakter().charAt(0)));
                                                            if(ostatniSymbolyCharakteru==null)
                                                            {
                                                                zapisChybuElementu(10003,xmlElement,davka.getCharakter());
                                                                nastalyChyby=true;
                                                            } else {
                                                                skupinaSymbolu=ostatniSymbolyCharakteru.get(davka.getTyp());
                                                                if(skupinaSymbolu==null)
                                                                {
                                                                    zapisChybuElementu(10004,xmlElement,davka.getTyp());
                                                                    nastalyChyby=true;
                                                                } else {
                                                                    HashMap<String, LinkedHashMap<String, Element>> davkoveSymbolyCharakteru=davkoveSymboly.get(new Character(davka.getCharakter().charAt(0)));
                                                                    if(davkoveSymbolyCharakteru==null)
                                                                    {
                                                                        zapisChybuElementu(10003,xmlElement,davka.getCharakter());
                                                                        nastalyChyby=true;
                                                                    } else {
                                                                        tabulkaElementuSVerzemi=davkoveSymbolyCharakteru.get(davka.getTyp());
                                                                        if(tabulkaElementuSVerzemi!=null)
                                                                        {
                                                                            element=null;
                                                                            String vyhledavanaVerzeDavkyElementu=davka.getVerze1();
                                                                            Set mnozinaZaznamu=tabulkaElementuSVerzemi.entrySet();
                                                                            Iterator iterator=mnozinaZaznamu.iterator();
                                                                            while(iterator.hasNext())
                                                                            {
                                                                                Map.Entry prvekMnozinyZaznamu=(Map.Entry)iterator.next();
                                                                                // Version tables are searched in insertion order,
                                                                                // and the first key not lower than the batch version
                                                                                // as a string wins: keys '05.01.001' and '06.02.015'
                                                                                // with version '06.01.000' pick '06.02.015'. This
                                                                                // gives the nearest later definition only when the
                                                                                // keys are stored in ascending order.
                                                                                if(((String)prvekMnozinyZaznamu.getKey()).compareTo(vyhledavanaVerzeDavkyElementu)>=0)
                                                                                {
                                                                                    element=(Element)prvekMnozinyZaznamu.getValue();
                                                                                    break;
                                                                                }
                                                                            }
                                                                            if(element==null)
                                                                            {
                                                                                zapisChybuElementu(10002,xmlElement,vyhledavanaVerzeDavkyElementu);
                                                                                nastalyChyby=true;
                                                                            }
                                                                        }
                                                                        else
                                                                        {
                                                                            zapisChybuElementu(10004,xmlElement,davka.getTyp());
                                                                            nastalyChyby=true;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else {
                                                nastalyChyby=true;
                                            }
                                            // A failed batch is added to the result at once and
                                            // its whole subtree is skipped. aktualniZnacka is
                                            // reset to the parent's opening tag, so the next
                                            // sibling is checked as if it came straight after that
                                            // opening.
                                            if(nastalyChyby) {
                                                // chybna davka se zapise do vysledku a jeji obsah se preskoci
                                                ((VysledekAnalyzy_Davky) vysledekAnalyzy).pridejDavku(davka);
                                                aktualniZnacka=new ZnackaSekvence(zaznamElementu.getXmlElement().getNazev(),'O');
                                                nebudeZpracovavatElement=true;
                                                zasobnikOtevrenychElementu.push(xmlElement.getNazev());
                                                continue E;
                                            }
                                        } 
                                        // Ordinary elements find their definition in the symbol
                                        // group chosen for the current batch. A name missing there
                                        // is a definition error and throws instead of writing an
                                        // analysis error.
                                        if(!vnorenyElement) {
                                            tabulkaElementuSVerzemi=skupinaSymbolu.get(xmlElement.getNazev());
                                            if(tabulkaElementuSVerzemi==null)
                                            {
                                                throw new SGKontrolVyjimka("V definicich symbolu nenalezena tabulka verzi elementu s nazvem '"+xmlElement.getNazev()+"'");
                                            }
                                            element=null;
                                            String vyhledavanaVerzeDavkyElementu=davka.getVerze1();
                                            String verzeDavky2=davka.getVerze2();
                                            String typDavky=davka.getTyp();
                                            // For batch types 81, 82, 90, 98 and 99, 'Doklad-03'
                                            // and 'Material-03' are looked up by the second
                                            // version when vdr2 was given; every other element
                                            // uses vdr1.
                                            if(verzeDavky2!=null&&
                                              (typDavky.compareTo("81")==0||typDavky.compareTo("82")==0||typDavky.compareTo("90")==0||
                                               typDavky.compareTo("98")==0||typDavky.compareTo("99")==0)&&
                                              (xmlElement.getNazev().compareTo("Doklad-03")==0||xmlElement.getNazev().compareTo("Material-03")==0))
                                            {
                                                vyhledavanaVerzeDavkyElementu=verzeDavky2;
                                            }
                                            Set mnozinaZaznamu=tabulkaElementuSVerzemi.entrySet();
                                            Iterator iterator=mnozinaZaznamu.iterator();
                                            while(iterator.hasNext())
                                            {
                                                Map.Entry prvekMnozinyZaznamu=(Map.Entry)iterator.next();
                                                if(((String)prvekMnozinyZaznamu.getKey()).compareTo(vyhledavanaVerzeDavkyElementu)>=0)
                                                {
                                                    element=(Element)prvekMnozinyZaznamu.getValue();
                                                    break;
                                                }
                                            }
                                            if(element==null)
                                            {
                                                throw new SGKontrolVyjimka("V tabulce verzi elementu s nazvem '"+xmlElement.getNazev()+"' nenalezena odpovidajici verze pro vstupni verzi '"+vyhledavanaVerzeDavkyElementu+"'");
                                            }
                                        }
                                        // The new tag becomes the reference for the next
                                        // transition check, and the record is pushed so that the
                                        // closing tag can pop it.
                                        aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'O');   
                                        zaznamElementu=new ZaznamElementu(xmlElement,element);
                                        zasPoziceZaznamuElementu.push(zaznamElementu);
                                        // Occurrences are counted per depth and name. When the
                                        // definition has a positive maximum, exceeding it writes
                                        // 130131, and the flag on the container record stops it
                                        // from repeating; with a maximum of 2, the third
                                        // occurrence reports and the fourth does not.
                                        zaznamKontejneru=poctyKontejneru.dalsiKontejner(hierarchickaHloubka,xmlElement.getNazev());
                                        zaznamKontejneru.inkrementujPocet();
                                        if(element.getMaximalniPocetVyskytu()>0&&zaznamKontejneru.getPocet()>element.getMaximalniPocetVyskytu()&&!zaznamKontejneru.getHlasenoPrekroceniMaximalnihoPoctu())
                                        {
                                            // This goes through the attribute writer with a null
                                            // attribute, so it reads the document number from
                                            // variable 12, which must exist.
                                            zapisChybuSAtributem(130131,zaznamElementu,(ZaznamAtributu)null);
                                            zaznamKontejneru.setHlasenoPrekroceniMaximalnihoPoctu(true);
                                        }
                                        // For each accepted element the order is: pre-actions,
                                        // attribute matching with attribute actions and type
                                        // checks, cross checks, then post-actions. Element-level
                                        // actions get no attribute.
                                        for(PreAkce akce:(ArrayList<PreAkce>) zaznamElementu.getElement().getPreAkce())
                                        {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                        zpracujAtributy(zaznamElementu);
                                        provedKrizoveKontroly(zaznamElementu);
                                        for(PostAkce akce:(ArrayList<PostAkce>) zaznamElementu.getElement().getPostAkce())
                                        {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                        // zacatek priloh
                                        if(xmlElement.getNazev().startsWith("Prilohy")) {
                                            // While this flag is set, text objects are taken as
                                            // Base64 attachment data of the element on top of the
                                            // record stack.
                                            praceDoPriloh=true;
                                        }
                                    } else {
                                        // element uvnitr preskakovaneho elementu
                                        zasobnikOtevrenychElementu.push(xmlElement.getNazev());                                                        
                                    }
                                }
                                break;
                            }
                            case 2:
                            {
                                if(!nebudeZpracovavatElement) {
                                    // A closing tag pops the most recently opened record without
                                    // comparing names. The name is checked only through the
                                    // sequence lookup, which writes 505 on a mismatch and then
                                    // continues.
                                    zaznamElementu=(ZaznamElementu) zasPoziceZaznamuElementu.pop();
                                    if(xmlElement.getNazev().compareTo("Soubor")==0) {
                                        // Closing 'Soubor' switches back to the file-level
                                        // sequences before the lookup.
                                        sekvenceZnacekProSkupinuSymbolu=sekvenceSouboru;
                                    }                                                    
                                    boolean nalezenaSekvence=false;
                                    for(int i=0;i<sekvenceZnacekProSkupinuSymbolu.size();i++) {
                                        sekvenceZnacek=(SekvenceZnacek)sekvenceZnacekProSkupinuSymbolu.get(i);
                                        if(sekvenceZnacek.getAktualniZnacka().compareTo(aktualniZnacka.getNazev())==0&&sekvenceZnacek.getTypAktualniZnacky()==aktualniZnacka.getTyp()&&
                                           sekvenceZnacek.getNasledujiciZnacka().compareTo(xmlElement.getNazev())==0&&sekvenceZnacek.getTypNasledujiciZnacky()=='U') {
                                            nalezenaSekvence=true;
                                            // The depth from the closing entry decides whether
                                            // jeDavkaElement treats the closed element as the
                                            // batch.
                                            hierarchickaHloubka=sekvenceZnacek.getUrovenNasledujiciZnacky();
                                            break;
                                        }
                                    }
                                    if(!nalezenaSekvence)
                                    {
                                        zapisObecneChyby(505,zaznamElementu,null);
                                    }
                                    aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'U');
                                    element=zaznamElementu.getElement();
                                    // Completion actions run for every closed record, including
                                    // the root and batches, with no attribute.
                                    ArrayList<DokonceniAkce> dokonceniAkceElementu=(ArrayList<DokonceniAkce>) element.getDokonceniAkce();
                                    for(DokonceniAkce akce:dokonceniAkceElementu)
                                    {
                                        provedAkci((Akce) akce,zaznamElementu,null);
                                    }
                                    // Closing a batch adds it to the result; other closing tags
                                    // only end attachment handling when their name starts with
                                    // 'Prilohy'.
                                    if(jeDavkaElement(zaznamElementu.getXmlElement(),hierarchickaHloubka)) {
                                        ((VysledekAnalyzy_Davky) vysledekAnalyzy).pridejDavku(davka);
                                    } else {
                                        // konec priloh
                                        if(xmlElement.getNazev().startsWith("Prilohy")) {
                                            praceDoPriloh=false;
                                        }
                                    }
                                } else {
                                    // Inside a skipped subtree each closing tag pops one name, and
                                    // normal processing resumes after the closing tag of the
                                    // element that started the skip.
                                    zasobnikOtevrenychElementu.pop();
                                    if(zasobnikOtevrenychElementu.isEmpty()) nebudeZpracovavatElement=false;
                                }
                                break;
                            }
                            default:
                            {
                                throw new SGKontrolVyjimka("Neznamy typ XML elementu s typem: "+xmlElement.getTyp());
                            }
                        }
                    }
                    else if(objekt instanceof XmlText) {
                        // Text outside attachment elements is ignored in batch mode.
                        if(praceDoPriloh) zpracujPrilohy((ZaznamElementu) zasPoziceZaznamuElementu.peek(),((XmlText) objekt).getText());
                    }
                    else throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '"+objekt.getClass().getName()+"'");
                }
            }    
            case 2:
            {
                // Returned-item mode runs the same tag walk with one sequence list. Every non-root
                // element the sequences accept creates a new VracenaZP with the fixed version, is
                // looked up in the returned-item symbols and is counted.
                int pocetVracenychZP=0;
                E:for(;;) {
                    objekt=super.buffer.vyberObjekt();
                    // Unlike batch mode, this loop breaks, so the count below is stored after both
                    // the end marker and an invalid-document marker.
                    if(objekt instanceof IndikatorKonceVstupu) break;
                    if(objekt instanceof IndikatorNevalidnihoXmlDokumentu)
                    {
                        zapisObecneChyby(500, null, null);
                        break;
                    } else if(objekt instanceof XmlElement) {
                        xmlElement=(XmlElement) objekt;
                        switch(xmlElement.getTyp()) {
                            case 1: {
                                if(zasPoziceZaznamuElementu.isEmpty()) {
                                    if(xmlElement.getNazev().compareTo("Soubor")==0)
                                    {
                                        aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'O');
                                        element=korenovySymbol;
                                        if(element==null) {
                                            throw new SGKontrolVyjimka("Nenalezena definice pro korenovy element 'Soubor'");
                                        }
                                        zaznamElementu=new ZaznamElementu(xmlElement,element);
                                        zasPoziceZaznamuElementu.push(zaznamElementu);
                                        for(PreAkce akce:(ArrayList<PreAkce>) zaznamElementu.getElement().getPreAkce()) {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                    } else {
                                        zapisObecneChyby(501,null,xmlElement.getNazev());
                                    }
                                } else {
                                    if(!nebudeZpracovavatElement) {
                                        zaznamElementu=(ZaznamElementu) zasPoziceZaznamuElementu.peek();
                                        boolean nalezenaSekvence=false;
                                        for(int i=0;i<sekvenceVracenychZP.size();i++) {
                                            sekvenceZnacek=sekvenceVracenychZP.get(i);
                                            if(sekvenceZnacek.getAktualniZnacka().compareTo(aktualniZnacka.getNazev())==0&&sekvenceZnacek.getTypAktualniZnacky()==aktualniZnacka.getTyp()&&
                                               sekvenceZnacek.getNasledujiciZnacka().compareTo(xmlElement.getNazev())==0&&sekvenceZnacek.getTypNasledujiciZnacky()=='O')
                                            {
                                                nalezenaSekvence=true;
                                                break;
                                            }
                                        }
                                        if(!nalezenaSekvence)
                                        {
                                            zapisObecneChyby(502,zaznamElementu,xmlElement.getNazev());
                                            nebudeZpracovavatElement=true;
                                            zasobnikOtevrenychElementu.push(xmlElement.getNazev());
                                            continue E;
                                        }
                                        aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'O');
                                        // Each accepted element replaces vracenaZP, so its data
                                        // lives only until the next accepted opening tag.
                                        vracenaZP=new VracenaZP();
                                        tabulkaElementuSVerzemi=this.symbolyVracenychZP;
                                        element=null;
                                        // The version is fixed here, so the lookup picks the first
                                        // table key not below '06.02.015'; no match gives 10002
                                        // and the element is skipped with its subtree.
                                        vracenaZP.setVerze("06.02.015");
                                        String vyhledavanaVerzeDavkyElementu=vracenaZP.getVerze();
                                        Set mnozinaZaznamu=tabulkaElementuSVerzemi.entrySet();
                                        Iterator iterator=mnozinaZaznamu.iterator();
                                        while(iterator.hasNext())
                                        {
                                            Map.Entry prvekMnozinyZaznamu=(Map.Entry)iterator.next();
                                            if(((String)prvekMnozinyZaznamu.getKey()).compareTo(vyhledavanaVerzeDavkyElementu)>=0)
                                            {
                                                element=(Element)prvekMnozinyZaznamu.getValue();
                                                break;
                                            }
                                        }
                                        if(element==null)
                                        {
                                            zapisChybuElementu(10002,xmlElement,vracenaZP.getVerze());
                                            nebudeZpracovavatElement=true;
                                            zasobnikOtevrenychElementu.push(xmlElement.getNazev());
                                            continue E;
                                        }
                                        zaznamElementu=new ZaznamElementu(xmlElement,element);
                                        zasPoziceZaznamuElementu.push(zaznamElementu);
                                        // Counted only after the version lookup succeeds, so
                                        // skipped elements do not add to the count.
                                        pocetVracenychZP+=1;
                                        for(PreAkce akce:(ArrayList<PreAkce>) zaznamElementu.getElement().getPreAkce()) {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                        zpracujAtributy(zaznamElementu);
                                        provedKrizoveKontroly(zaznamElementu);
                                        for(PostAkce akce:(ArrayList<PostAkce>) zaznamElementu.getElement().getPostAkce()) {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                    } else {
                                        zasobnikOtevrenychElementu.push(xmlElement.getNazev());                                                    
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if(!nebudeZpracovavatElement) {
                                    zaznamElementu=(ZaznamElementu) zasPoziceZaznamuElementu.pop();
                                    boolean nalezenaSekvence=false;
                                    for(int i=0;i<sekvenceVracenychZP.size();i++) {
                                        sekvenceZnacek=sekvenceVracenychZP.get(i);
                                        if(sekvenceZnacek.getAktualniZnacka().compareTo(aktualniZnacka.getNazev())==0&&
                                           sekvenceZnacek.getTypAktualniZnacky()==aktualniZnacka.getTyp()&&
                                           sekvenceZnacek.getNasledujiciZnacka().compareTo(xmlElement.getNazev())==0&&
                                           sekvenceZnacek.getTypNasledujiciZnacky()=='U') {
                                            nalezenaSekvence=true;
                                            break;
                                        }
                                    }
                                    if(!nalezenaSekvence) {
                                        zapisObecneChyby(505, zaznamElementu, null);
                                    }
                                    aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'U');
                                    element=zaznamElementu.getElement();
                                    for(DokonceniAkce akce:(ArrayList<DokonceniAkce>)element.getDokonceniAkce()) {
                                        provedAkci((Akce) akce, zaznamElementu,null);
                                    }
                                } else {
                                    zasobnikOtevrenychElementu.pop();
                                    if(zasobnikOtevrenychElementu.isEmpty()) nebudeZpracovavatElement=false;
                                }
                                break;
                            }
                            default: {
                                throw new SGKontrolVyjimka("Neznamy typ XML elementu s typem: "+xmlElement.getTyp());
                            }
                        }
                    } else if(objekt instanceof XmlText) {
                        // nic
                    } else {
                        throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '"+objekt.getClass().getName()+"'");
                    }
                }
                ((VysledekAnalyzy_VraceneZP) vysledekAnalyzy).setPocetVracenychZP(pocetVracenychZP);
                break;
            }
            case 3: {
                // Invoice mode: a 'Doklad-31' at depth 2 starts a new Faktura and selects the
                // invoice symbol table, and every accepted element is then defined by a version
                // lookup using the invoice version.
                E:for(;;) {
                    objekt=super.buffer.vyberObjekt();
                    if(objekt instanceof IndikatorKonceVstupu) break;
                    if(objekt instanceof IndikatorNevalidnihoXmlDokumentu)
                    {
                        zapisObecneChyby(500, null, null);
                        break;
                    } else if(objekt instanceof XmlElement) {
                        xmlElement=(XmlElement) objekt;
                        switch(xmlElement.getTyp()) {
                            case 1: {
                                if(zasPoziceZaznamuElementu.isEmpty()) {
                                    if(xmlElement.getNazev().compareTo("Soubor")==0)
                                    {
                                        aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'O');
                                        element=korenovySymbol;
                                        if(element==null) {
                                            throw new SGKontrolVyjimka("Nenalezena definice pro korenovy element 'Soubor'");
                                        }
                                        zaznamElementu=new ZaznamElementu(xmlElement,element);
                                        zasPoziceZaznamuElementu.push(zaznamElementu);
                                        // provedeni akci vztahujicich se k otevirajicimu korenovemu elementu
                                        for(PreAkce akce:(ArrayList<PreAkce>) zaznamElementu.getElement().getPreAkce()) {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                    } else {
                                        zapisObecneChyby(501,null,xmlElement.getNazev());
                                    }
                                } else {
                                    if(!nebudeZpracovavatElement) {
                                        zaznamElementu=(ZaznamElementu) zasPoziceZaznamuElementu.peek();
                                        boolean nalezenaSekvence=false;
                                        for(int i=0;i<sekvenceFaktur.size();i++) {
                                            sekvenceZnacek=sekvenceFaktur.get(i);
                                            if(sekvenceZnacek.getAktualniZnacka().compareTo(aktualniZnacka.getNazev())==0&&
                                               sekvenceZnacek.getTypAktualniZnacky()==aktualniZnacka.getTyp()&&
                                               sekvenceZnacek.getNasledujiciZnacka().compareTo(xmlElement.getNazev())==0&&
                                               sekvenceZnacek.getTypNasledujiciZnacky()=='O') {
                                                nalezenaSekvence=true;
                                                hierarchickaHloubka=sekvenceZnacek.getUrovenNasledujiciZnacky();
                                                break;
                                            }
                                        }
                                        if(!nalezenaSekvence) {
                                            zapisObecneChyby(502, zaznamElementu, xmlElement.getNazev());
                                            nebudeZpracovavatElement=true;
                                            zasobnikOtevrenychElementu.push(xmlElement.getNazev());
                                            continue E;
                                        }
                                        if(jeDoklad31(xmlElement, hierarchickaHloubka)) {
                                            boolean nastalaChyba=false;
                                            faktura=new Faktura();
                                            // In invoice mode this stores only the fixed version
                                            // and the ficz value on the new invoice.
                                            zpracujAtributyElementu(xmlElement);
                                            skupinaSymbolu=this.symbolyFaktur;
                                            if(nastalaChyba) {
                                                nebudeZpracovavatElement=true;
                                                zasobnikOtevrenychElementu.push(xmlElement.getNazev());
                                                continue E;
                                            }
                                        }
                                        // The element lookup uses skupinaSymbolu and faktura,
                                        // which are set when a 'Doklad-31' opens, so an ordinary
                                        // element can only be resolved after one has been seen.
                                        tabulkaElementuSVerzemi=skupinaSymbolu.get(xmlElement.getNazev());
                                        if(tabulkaElementuSVerzemi==null) {
                                            throw new SGKontrolVyjimka("V definicich symbolu nenalezena tabulka verzi elementu s nazvem '"+xmlElement.getNazev()+"'");
                                        }
                                        element=null;
                                        String vyhledavanaVerzeDavkyElementu=faktura.getVerze();
                                        Set mnozinaZaznamu=tabulkaElementuSVerzemi.entrySet();
                                        Iterator iterator=mnozinaZaznamu.iterator();
                                        while(iterator.hasNext()) {
                                            Map.Entry prvekMnozinyZaznamu=(Map.Entry)iterator.next();
                                            if(((String)prvekMnozinyZaznamu.getKey()).compareTo(vyhledavanaVerzeDavkyElementu)>=0) {
                                                element=(Element)prvekMnozinyZaznamu.getValue();
                                                break;
                                            }
                                        }
                                        if(element==null) {
                                            throw new SGKontrolVyjimka("V tabulce verzi elementu s nazvem '"+xmlElement.getNazev()+"' nenalezena odpovidajici verze pro vstupni verzi '"+vyhledavanaVerzeDavkyElementu+"'");
                                        }
                                        aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'O');
                                        zaznamElementu=new ZaznamElementu(xmlElement,element);
                                        zasPoziceZaznamuElementu.push(zaznamElementu);
                                        for(PreAkce akce:(ArrayList<PreAkce>) zaznamElementu.getElement().getPreAkce()) {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                        zpracujAtributy(zaznamElementu);
                                        provedKrizoveKontroly(zaznamElementu);
                                        for(PostAkce akce:(ArrayList<PostAkce>) zaznamElementu.getElement().getPostAkce()) {
                                            provedAkci((Akce) akce,zaznamElementu,null);
                                        }
                                    } else {
                                        zasobnikOtevrenychElementu.push(xmlElement.getNazev());                                                    
                                    }
                                }
                                break;
                            }
                            case 2: {
                                if(!nebudeZpracovavatElement) {
                                    zaznamElementu=(ZaznamElementu) zasPoziceZaznamuElementu.pop();
                                    boolean nalezenaSekvence=false;
                                    for(int i=0;i<sekvenceFaktur.size();i++) {
                                        sekvenceZnacek=sekvenceFaktur.get(i);
                                        if(sekvenceZnacek.getAktualniZnacka().compareTo(aktualniZnacka.getNazev())==0&&
                                           sekvenceZnacek.getTypAktualniZnacky()==aktualniZnacka.getTyp()&&
                                           sekvenceZnacek.getNasledujiciZnacka().compareTo(xmlElement.getNazev())==0&&
                                           sekvenceZnacek.getTypNasledujiciZnacky()=='U') {
                                            nalezenaSekvence=true;
                                            hierarchickaHloubka=sekvenceZnacek.getUrovenNasledujiciZnacky();
                                            break;
                                        }
                                    }
                                    if(!nalezenaSekvence) {
                                        zapisObecneChyby(505, zaznamElementu, null);
                                    }
                                    aktualniZnacka=new ZnackaSekvence(xmlElement.getNazev(),'U');
                                    element=zaznamElementu.getElement();
                                    for(DokonceniAkce akce:(ArrayList<DokonceniAkce>)element.getDokonceniAkce()) {
                                        provedAkci((Akce) akce, zaznamElementu,null);
                                    }
                                } else {
                                    zasobnikOtevrenychElementu.pop();
                                    if(zasobnikOtevrenychElementu.isEmpty()) nebudeZpracovavatElement=false;
                                }
                                break;
                            }
                            default: {
                                throw new SGKontrolVyjimka("Neznamy typ XML elementu s typem: "+xmlElement.getTyp());
                            }
                        }
                    } else if(objekt instanceof XmlText) {
                        // nic
                    } else {
                        throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '"+objekt.getClass().getName()+"'");
                    }
                }
                ((VysledekAnalyzy_Faktury) this.vysledekAnalyzy).setFaktura(faktura);
                break;
            }    
            default:
            {
                // Any other mode reads nothing from the buffer and returns without a result.
                break;
            }
        }
    }
    /**
     * Hlavni rutina analyzatoru. 
     */
    @Override
    protected void vykonnaProcedura() throws Exception
    {
        // Requires the inherited inicializovan flag and throws without it. The base procedure runs
        // first, then the version table, root definition and the sequence and symbol tables for
        // the interface type and mode are taken from the Definice singleton, and only then is the
        // input processed.
        if(inicializovan)
        {
            super.vykonnaProcedura();
            switch(typDatovehoRozhrani)
            {
                case 2:
                {
                    // Each interface type has its own version table and root definition, and both
                    // are set for every mode before the mode-specific tables.
                    tabulkaDefinicVerziDR=Definice.getInstance().dejTabulkuVerziXmlDr();
                    korenovySymbol=Definice.getInstance().dejKorenovySymbolXmlDr();
                    switch(typKontroly)
                    {
                        case 1:
                        case 4:
                        {
                            sekvenceSouboru=Definice.getInstance().dejSeznamSekvenciZnacekProSouborXmlDr_Davky();
                            sekvenceZnacekProDavky=Definice.getInstance().dejTabulkuSekvenciZnacekProDavkyXmlDr_Davky();
                            davkoveSymboly=Definice.getInstance().dejTabulkuDavkovychSymboluXmlDr_Davky();
                            ostatniSymboly=Definice.getInstance().dejTabulkuOstatnichSymboluXmlDr_Davky();
                            break;
                        }
                        case 2:
                        {
                            sekvenceVracenychZP=Definice.getInstance().dejSeznamSekvenciZnacekXmlDr_VraceneZP();
                            this.symbolyVracenychZP=Definice.getInstance().dejTabulkuSymboluXmlDr_VraceneZP();
                            break;                    
                        }
                        case 3:
                        {
                            this.sekvenceFaktur=Definice.getInstance().dejSeznamSekvenciZnacekXmlDr_Faktury();
                            this.symbolyFaktur=Definice.getInstance().dejTabulkuSymboluXmlDr_Faktury();
                            break;
                        }
                        default:
                        {
                            throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
                        }
                    }
                    break;
                }
                case 4:
                {
                    tabulkaDefinicVerziDR=Definice.getInstance().dejTabulkuVerziXmlDrPlus();
                    korenovySymbol=Definice.getInstance().dejKorenovySymbolXmlDrPlus();
                    switch(typKontroly)
                    {
                        case 1:
                        case 4:
                        {
                            sekvenceSouboru=Definice.getInstance().dejSeznamSekvenciZnacekProSouborXmlDrPlus_Davky();
                            sekvenceZnacekProDavky=Definice.getInstance().dejTabulkuSekvenciZnacekProDavkyXmlDrPlus_Davky();
                            davkoveSymboly=Definice.getInstance().dejTabulkuDavkovychSymboluXmlDrPlus_Davky();
                            ostatniSymboly=Definice.getInstance().dejTabulkuOstatnichSymboluXmlDrPlus_Davky();
                            break;
                        }
                        case 2:
                        {
                            sekvenceVracenychZP=Definice.getInstance().dejSeznamSekvenciZnacekXmlDrPlus_VraceneZP();
                            this.symbolyVracenychZP=Definice.getInstance().dejTabulkuSymboluXmlDrPlus_VraceneZP();
                            break;
                        }
                        // For interface type 4, invoice mode loads no sequences or symbols, so
                        // sekvenceFaktur and symbolyFaktur keep whatever they held before.
                        case 3:
                        {
                            break;
                        }      
                        default:
                        {
                            throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
                        }
                    }
                    break;
                }
                default:
                {
                    // An unknown interface type throws before zpracujVstup is reached, so nothing
                    // is taken from the buffer.
                    throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: "+typDatovehoRozhrani);
                }
            }
            // hlavni smycka XML analyzy
            zpracujVstup();
        }
        else
        {
            throw new SGKontrolVyjimka("XML Analyzator neni inicializovan");
        }
    }
}
