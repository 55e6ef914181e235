package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Chyba;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.PlatnostVerze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Serializace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.VyplnenostniAutomat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceVet;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceZnacek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.Veta;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.Radek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Singleton holding the definition tables that are read from the definice-*.dat files. Every
 * getter except dejTabulkuPromennych reads its file once, on first request, and then returns the
 * same object to every caller. All getters synchronize on this one instance, so only one table can
 * load at a time. A slow load also blocks every other getter, including those whose tables are
 * already loaded. The returned maps and lists are the cached objects themselves. A change made by
 * one caller is seen by all later callers, and the getter's lock does not cover any access after
 * it returns. A wrongly typed file shows up as ClassCastException, which is unchecked and
 * therefore not in the throws clauses.
 */
public class Definice {
    
    /**
     * jedina instance realizujici vzor Singleton
     */
    private static Definice instance;
    
    /**
     * verze ASCII DR
     */
    private HashMap<String, PlatnostVerze> tabulkaVerziAsciiDr;
    
    /**
     * verze ASCII DR PLUS
     */
    private HashMap<String, PlatnostVerze> tabulkaVerziAsciiDrPlus;
    
    /**
     * verze XML DR
     */
    private HashMap<String, PlatnostVerze> tabulkaVerziXmlDr;
    
    /**
     * verze XML DR PLUS
     */
    private HashMap<String, PlatnostVerze> tabulkaVerziXmlDrPlus;
    
    /**
     * tabulka chyb
     */
    private HashMap<Integer, Chyba> tabulkaChyb;
    
    /**
     * tabulka promennych
     */
    private HashMap<Integer, Promenna> tabulkaPromennych;
    
    /**
     * tabulka vyplnenostnich automatu
     */
    private HashMap<String, VyplnenostniAutomat> tabulkaVyplnenostnichAutomatu;
    
    /**
     * tabulka kontrolnich mechanismu
     */
    private HashMap<String, KontrolniMechanismus> tabulkaKontrolnichMechanismu;
    
    /**
     * tabulka sekvenci vet ascii dr davky
     */
    private HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>> tabulkaSekvenciVetAsciiDrDavky;
    
    /**
     * tabulka sekvenci vet ascii dr plus davky
     */
    private HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>> tabulkaSekvenciVetAsciiDrPlusDavky;
    
    /**
     * tabulka davkovych symbolu ascii dr davky
     */
    private LinkedHashMap<String, Veta> tabulkaDavkovychSymboluAsciiDrDavky;
    
    /**
     * tabulka davkovych symbolu ascii dr plus davky
     */
    private LinkedHashMap<String, Veta> tabulkaDavkovychSymboluAsciiDrPlusDavky;
    
    /**
     * tabulka ostatnich symbolu ascii dr davky
     */
    private HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>> tabulkaOstatnichSymboluAsciiDrDavky;
    
    /**
     * tabulka ostatnich symbolu ascii dr plus davky
     */
    private HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>> tabulkaOstatnichSymboluAsciiDrPlusDavky;
    
    /**
     * tabulka symbolu ascii dr vracene ZP
     */
    private LinkedHashMap<String, Veta> tabulkaSymboluAsciiDrVraceneZP;
    
    /**
     * tabulka symbolu ascii dr plus vracene ZP
     */
    private LinkedHashMap<String, Veta> tabulkaSymboluAsciiDrPlusVraceneZP;
    
    /**
     * tabulka symbolu ascii dr snizeni ceny
     */
    private LinkedHashMap<String, Veta> tabulkaSymboluAsciiDrSnizeniCeny;
    
    /**
     * tabulka sekvenci vet ascii dr faktury
     */
    private HashMap<String, ArrayList<SekvenceVet>> tabulkaSekvenciVetAsciiDrFaktury;
    
    /**
     * tabulka symbolu ascii dr faktury
     */
    private HashMap<Character, LinkedHashMap<String, Veta>> tabulkaSymboluAsciiDrFaktury;
    
    /**
     * korenovy symbol xml dr
     */
    private Element korenovySymbolXmlDr;
    
    /**
     * korenovy symbol xml dr plus
     */
    private Element korenovySymbolXmlDrPlus;
    
    /**
     * seznam sekvenci znacek pro soubor xml dr davky
     */
    private ArrayList<SekvenceZnacek> seznamSekvenciZnacekProSouborXmlDrDavky;
    
    /**
     * seznam sekvenci znacek pro soubor xml dr plus davky
     */
    private ArrayList<SekvenceZnacek> seznamSekvenciZnacekProSouborXmlDrPlusDavky;
    
    /**
     * tabulka sekvenci znacek pro davky xml dr davky
     */
    private HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>> tabulkaSekvenciZnacekProDavkyXmlDrDavky;
    
    /**
     * tabulka sekvenci znacek pro davky xml dr plus davky
     */
    private HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>> tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky;
    
    /**
     * seznam sekvenci znacek xml dr vracene ZP
     */
    private ArrayList<SekvenceZnacek> seznamSekvenciZnacekXmlDrVraceneZP;
    
    /**
     * seznam sekvenci znacek xml dr plus vracene ZP
     */
    private ArrayList<SekvenceZnacek> seznamSekvenciZnacekXmlDrPlusVraceneZP;
    
    /**
     * seznam sekvenci znacek xml dr faktury
     */
    private ArrayList<SekvenceZnacek> seznamSekvenciZnacekXmlDrFaktury;
    
    /**
     * tabulka davkovych symbolu xml dr davky
     */
    private HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>> tabulkaDavkovychSymboluXmlDrDavky;
    
    /**
     * tabulka davkovych symbolu xml dr plus davky
     */
    private HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>> tabulkaDavkovychSymboluXmlDrPlusDavky;
    
    /**
     * tabulka ostatnich symbolu xml dr davky
     */
    private HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>> tabulkaOstatnichSymboluXmlDrDavky;
    
    /**
     * tabulka ostatnich symbolu xml dr plus davky
     */
    private HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>> tabulkaOstatnichSymboluXmlDrPlusDavky;
    
    /**
     * tabulka symbolu xml dr vracene ZP
     */
    private LinkedHashMap<String, Element> tabulkaSymboluXmlDrVraceneZP;
    
    /**
     * tabulka symbolu xml dr plus vracene ZP
     */
    private LinkedHashMap<String, Element> tabulkaSymboluXmlDrPlusVraceneZP;
    
    /**
     * tabulka symbolu xml dr faktury
     */
    private HashMap<String, LinkedHashMap<String, Element>> tabulkaSymboluXmlDrFaktury;
    
    /**
     * symboly csv interni doklady
     */
    private Radek symbolyCsvInterniDoklady;
    
    /**
     * soukromy konstruktor, instanci vraci getInstance()
     */
    private Definice() {
    }
    
    /**
     * vrati jedinou instanci
     * 
     * @return jedina instance
     */
    public synchronized static Definice getInstance() {
        // The method is synchronized on the class, so concurrent first calls cannot create two
        // instances. The instance is never reset, so once a table is loaded it stays in memory for
        // as long as this class is loaded.
        if (instance == null) {
            // Creating the instance reads no file. Each table is read only when its getter is
            // first called, so an unreadable .dat file is reported by that getter, not here.
            instance = new Definice();
        }
        return instance;
    }

    /**
     * vrati tabulku verzi ascii dr
     *
     * @return definice-verzi-ascii-dr.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, PlatnostVerze> dejTabulkuVerziAsciiDr() throws ClassNotFoundException, IOException {
        // The table is loaded on the first call and then kept for the life of the single instance.
        // If deserializuj throws, the field stays null and the next call tries the file again. If
        // deserializuj returns null, the same happens, so a null result is re-read on every call
        // rather than cached. The cast only checks that the object is a HashMap; its key and value
        // types are not checked. A file holding other types therefore fails later, with
        // ClassCastException, at the place where an entry is used.
        if (tabulkaVerziAsciiDr == null)
            tabulkaVerziAsciiDr = (HashMap<String, PlatnostVerze>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-verzi-ascii-dr.dat");
        return tabulkaVerziAsciiDr;
    }

    /**
     * vrati tabulku verzi ascii dr plus
     *
     * @return definice-verzi-ascii-dr-plus.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, PlatnostVerze> dejTabulkuVerziAsciiDrPlus() throws ClassNotFoundException, IOException {
        if (tabulkaVerziAsciiDrPlus == null) {
            // Each Plus getter reads its own file and has its own field. A Plus table and its
            // non-Plus counterpart are therefore loaded, cached and able to fail independently of
            // each other.
            tabulkaVerziAsciiDrPlus = (HashMap<String, PlatnostVerze>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-verzi-ascii-dr-plus.dat");
        }
        return tabulkaVerziAsciiDrPlus;
    }

    /**
     * vrati tabulku verzi xml dr
     *
     * @return definice-verzi-xml-dr.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized HashMap<String, PlatnostVerze> dejTabulkuVerziXmlDr() throws ClassNotFoundException, IOException {
        if (tabulkaVerziXmlDr == null) {
            tabulkaVerziXmlDr = (HashMap<String, PlatnostVerze>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-verzi-xml-dr.dat");
        }
        return tabulkaVerziXmlDr;
    }

    /**
     * vrati tabulku verzi xml dr plus
     *
     * @return definice-verzi-xml-dr-plus.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, PlatnostVerze> dejTabulkuVerziXmlDrPlus() throws ClassNotFoundException, IOException {
        if (tabulkaVerziXmlDrPlus == null) {
            tabulkaVerziXmlDrPlus = (HashMap<String, PlatnostVerze>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-verzi-xml-dr-plus.dat");
        }
        return tabulkaVerziXmlDrPlus;
    }

    /**
     * vrati tabulku chyb
     *
     * @return definice-chyb.dat
     *
     * @throws ClassNotFoundException definice-chyb.dat
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<Integer, Chyba> dejTabulkuChyb() throws ClassNotFoundException, IOException {
        if (tabulkaChyb == null) {
            tabulkaChyb = (HashMap<Integer, Chyba>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-chyb.dat");
        }
        return tabulkaChyb;
    }

    /**
     * vrati tabulku promennych
     *
     * @return definice-promennych.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<Integer, Promenna> dejTabulkuPromennych() throws ClassNotFoundException, IOException {
        // Unlike every other getter in this class, there is no null check here.
        // definice-promennych.dat is therefore read again on every call, and the field is
        // overwritten with the latest result. Each call pays the full read cost. Each call can
        // also throw IOException or ClassNotFoundException, even after an earlier call succeeded.
        tabulkaPromennych = (HashMap<Integer, Promenna>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-promennych.dat");
        return tabulkaPromennych;
    }

    /**
     * vrati tabulku vyplnenostnich automatu
     *
     * @return definice-vyplnenostnich-automatu.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, VyplnenostniAutomat> dejTabulkuVyplnenostnichAutomatu() throws ClassNotFoundException, IOException {
        if (tabulkaVyplnenostnichAutomatu == null) {
            tabulkaVyplnenostnichAutomatu = (HashMap<String, VyplnenostniAutomat>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-vyplnenostnich-automatu.dat");
        }
        return tabulkaVyplnenostnichAutomatu;
    }

    /**
     * vrati tabulku kontrolnich mechanismu
     *
     * @return definice-kontrolnich-mechanismu.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, KontrolniMechanismus> dejTabulkuKontrolnichMechanismu() throws ClassNotFoundException, IOException {
        if (tabulkaKontrolnichMechanismu == null) {
            tabulkaKontrolnichMechanismu = (HashMap<String, KontrolniMechanismus>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-kontrolnich-mechanismu.dat");
        }
        return tabulkaKontrolnichMechanismu;
    }

    /**
     * vrati tabulku sekvenci vet ascii dr davky
     *
     * @return definice-sekvenci-vet-ascii-dr-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>> dejTabulkuSekvenciVetAsciiDr_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaSekvenciVetAsciiDrDavky == null) {
            // The keys nest as String, then Character, then String, leading to a list of
            // SekvenceVet. An absent key at any level gives null, not an empty list.
            tabulkaSekvenciVetAsciiDrDavky = (HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-vet-ascii-dr-davky.dat");
        }
        return tabulkaSekvenciVetAsciiDrDavky;
    }

    /**
     * vrati tabulku sekvenci vet ascii dr plus davky
     *
     * @return definice-sekvenci-vet-ascii-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>> dejTabulkuSekvenciVetAsciiDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaSekvenciVetAsciiDrPlusDavky == null) {
            tabulkaSekvenciVetAsciiDrPlusDavky = (HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-vet-ascii-dr-plus-davky.dat");
        }
        return tabulkaSekvenciVetAsciiDrPlusDavky;
    }

    /**
     * vrati tabulku davkovych symbolu ascii dr davky
     *
     * @return definice-davkovych-symbolu-ascii-dr-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized LinkedHashMap<String, Veta> dejTabulkuDavkovychSymboluAsciiDr_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaDavkovychSymboluAsciiDrDavky == null) {
            // The cast requires the file to hold a LinkedHashMap; a plain HashMap there fails at
            // once with ClassCastException. LinkedHashMap iterates in insertion order, so callers
            // walking this table see the symbols in the order in which the map was filled.
            tabulkaDavkovychSymboluAsciiDrDavky = (LinkedHashMap<String, Veta>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-davkovych-symbolu-ascii-dr-davky.dat");
        }
        return tabulkaDavkovychSymboluAsciiDrDavky;
    }

    /**
     * vrati tabulku davkovych symbolu ascii dr plus davky
     *
     * @return definice-davkovych-symbolu-ascii-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized LinkedHashMap<String, Veta> dejTabulkuDavkovychSymboluAsciiDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaDavkovychSymboluAsciiDrPlusDavky == null) {
            tabulkaDavkovychSymboluAsciiDrPlusDavky = (LinkedHashMap<String, Veta>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-davkovych-symbolu-ascii-dr-plus-davky.dat");
        }
        return tabulkaDavkovychSymboluAsciiDrPlusDavky;
    }

    /**
     * vrati tabulku ostatnich symbolu ascii dr davky
     *
     * @return definice-ostatnich-symbolu-ascii-dr-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>> dejTabulkuOstatnichSymboluAsciiDr_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaOstatnichSymboluAsciiDrDavky == null) {
            // The keys nest as Character, then String, then Character, then String, leading to a
            // Veta. A lookup must supply the keys in that order and check every level for null,
            // because HashMap.get returns null for an absent key.
            tabulkaOstatnichSymboluAsciiDrDavky = (HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-ostatnich-symbolu-ascii-dr-davky.dat");
        }
        return tabulkaOstatnichSymboluAsciiDrDavky;
    }

    /**
     * vrati tabulku ostatnich symbolu ascii dr plus davky
     *
     * @return definice-ostatnich-symbolu-ascii-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>> dejTabulkuOstatnichSymboluAsciiDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaOstatnichSymboluAsciiDrPlusDavky == null) {
            tabulkaOstatnichSymboluAsciiDrPlusDavky = (HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-ostatnich-symbolu-ascii-dr-plus-davky.dat");
        }
        return tabulkaOstatnichSymboluAsciiDrPlusDavky;
    }

    /**
     * vrati korenovy symbol xml dr
     *
     * @return definice-korenoveho-symbolu-xml-dr.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized Element dejKorenovySymbolXmlDr() throws ClassNotFoundException, IOException {
        if (korenovySymbolXmlDr == null) {
            // The result is a single root Element rather than a table. The cast fails at once with
            // ClassCastException if the file holds anything else. Every caller receives this same
            // Element.
            korenovySymbolXmlDr = (Element) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-korenoveho-symbolu-xml-dr.dat");
        }
        return korenovySymbolXmlDr;
    }

    /**
     * vrati korenovy symbol xml dr plus
     *
     * @return definice-korenoveho-symbolu-xml-dr-plus.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized Element dejKorenovySymbolXmlDrPlus() throws ClassNotFoundException, IOException {
        if (korenovySymbolXmlDrPlus == null) {
            korenovySymbolXmlDrPlus = (Element) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-korenoveho-symbolu-xml-dr-plus.dat");
        }
        return korenovySymbolXmlDrPlus;
    }

    /**
     * vrati tabulku symbolu ascii dr vracene ZP
     *
     * @return definice-symbolu-ascii-dr-vracene-zp.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized LinkedHashMap<String, Veta> dejTabulkuSymboluAsciiDr_VraceneZP() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluAsciiDrVraceneZP == null) {
            tabulkaSymboluAsciiDrVraceneZP = (LinkedHashMap<String, Veta>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-ascii-dr-vracene-zp.dat");
        }
        return tabulkaSymboluAsciiDrVraceneZP;
    }

    /**
     * vrati tabulku symbolu ascii dr plus vracene ZP
     *
     * @return definice-symbolu-ascii-dr-plus-vracene-zp.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized LinkedHashMap<String, Veta> dejTabulkuSymboluAsciiDrPlus_VraceneZP() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluAsciiDrPlusVraceneZP == null) {
            tabulkaSymboluAsciiDrPlusVraceneZP = (LinkedHashMap<String, Veta>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-ascii-dr-plus-vracene-zp.dat");
        }
        return tabulkaSymboluAsciiDrPlusVraceneZP;
    }

    /**
     * vrati tabulku symbolu ascii dr snizeni ceny
     *
     * @return definice-symbolu-ascii-dr-snizeni-ceny.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized LinkedHashMap<String, Veta> dejTabulkuSymboluAsciiDr_SnizeniCeny() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluAsciiDrSnizeniCeny == null) {
            tabulkaSymboluAsciiDrSnizeniCeny = (LinkedHashMap<String, Veta>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-ascii-dr-snizeni-ceny.dat");
        }
        return tabulkaSymboluAsciiDrSnizeniCeny;
    }

    /**
     * vrati tabulku sekvenci vet ascii dr faktury
     *
     * @return definice-sekvenci-vet-ascii-dr-faktury.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, ArrayList<SekvenceVet>> dejTabulkuSekvenciVetAsciiDr_Faktury() throws ClassNotFoundException, IOException {
        if (tabulkaSekvenciVetAsciiDrFaktury == null) {
            tabulkaSekvenciVetAsciiDrFaktury = (HashMap<String, ArrayList<SekvenceVet>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-vet-ascii-dr-faktury.dat");
        }
        return tabulkaSekvenciVetAsciiDrFaktury;
    }

    /**
     * vrati tabulku symbolu ascii dr faktury
     *
     * @return definice-symbolu-ascii-dr-faktury.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<Character, LinkedHashMap<String, Veta>> dejTabulkuSymboluAsciiDr_Faktury() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluAsciiDrFaktury == null) {
            tabulkaSymboluAsciiDrFaktury = (HashMap<Character, LinkedHashMap<String, Veta>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-ascii-dr-faktury.dat");
        }
        return tabulkaSymboluAsciiDrFaktury;
    }

    /**
     * vrati seznam sekvenci znacek pro soubor xml dr davky
     *
     * @return definice-sekvenci-znacek-pro-soubor-xml-dr-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException IOException kdyz nastane chyba pri cteni
     */
    public synchronized ArrayList<SekvenceZnacek> dejSeznamSekvenciZnacekProSouborXmlDr_Davky() throws ClassNotFoundException, IOException {
        if (seznamSekvenciZnacekProSouborXmlDrDavky == null) {
            // The list keeps the order stored in the file. Callers that depend on the order of
            // SekvenceZnacek rely on the file as it was written, since nothing here sorts or
            // checks the list.
            seznamSekvenciZnacekProSouborXmlDrDavky = (ArrayList<SekvenceZnacek>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-pro-soubor-xml-dr-davky.dat");
        }
        return seznamSekvenciZnacekProSouborXmlDrDavky;
    }

    /**
     * vrati seznam sekvenci znacek pro soubor xml dr plus davky
     *
     * @return definice-sekvenci-znacek-pro-soubor-xml-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized ArrayList<SekvenceZnacek> dejSeznamSekvenciZnacekProSouborXmlDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (seznamSekvenciZnacekProSouborXmlDrPlusDavky == null) {
            seznamSekvenciZnacekProSouborXmlDrPlusDavky = (ArrayList<SekvenceZnacek>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-pro-soubor-xml-dr-plus-davky.dat");
        }
        return seznamSekvenciZnacekProSouborXmlDrPlusDavky;
    }

    /**
     * vrati tabulku sekvenci znacek pro davky xml dr davky
     *
     * @return definice-sekvenci-znacek-pro-davky-xml-dr-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>> dejTabulkuSekvenciZnacekProDavkyXmlDr_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaSekvenciZnacekProDavkyXmlDrDavky == null) {
            tabulkaSekvenciZnacekProDavkyXmlDrDavky = (HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-pro-davky-xml-dr-davky.dat");
        }
        return tabulkaSekvenciZnacekProDavkyXmlDrDavky;
    }

    /**
     * vrati tabulku sekvenci znacek pro davky xml dr plus davky
     *
     * @return definice-sekvenci-znacek-pro-davky-xml-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>> dejTabulkuSekvenciZnacekProDavkyXmlDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky == null) {
            tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky = (HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceZnacek>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-pro-davky-xml-dr-plus-davky.dat");
        }
        return tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky;
    }

    /**
     * vrati seznam sekvenci znacek xml dr vracene ZP
     *
     * @return definice-sekvenci-znacek-xml-dr-vracene-zp.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized ArrayList<SekvenceZnacek> dejSeznamSekvenciZnacekXmlDr_VraceneZP() throws ClassNotFoundException, IOException {
        if (seznamSekvenciZnacekXmlDrVraceneZP == null) {
            seznamSekvenciZnacekXmlDrVraceneZP = (ArrayList<SekvenceZnacek>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-xml-dr-vracene-zp.dat");
        }
        return seznamSekvenciZnacekXmlDrVraceneZP;
    }

    /**
     * vrati seznam sekvenci znacek xml dr plus vracene ZP
     *
     * @return definice-sekvenci-znacek-xml-dr-plus-vracene-zp.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException IOException kdyz nastane chyba pri cteni
     */
    public synchronized ArrayList<SekvenceZnacek> dejSeznamSekvenciZnacekXmlDrPlus_VraceneZP() throws ClassNotFoundException, IOException {
        if (seznamSekvenciZnacekXmlDrPlusVraceneZP == null) {
            seznamSekvenciZnacekXmlDrPlusVraceneZP = (ArrayList<SekvenceZnacek>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-xml-dr-plus-vracene-zp.dat");
        }
        return seznamSekvenciZnacekXmlDrPlusVraceneZP;
    }

    /**
     * vrati seznam sekvenci znacek xml dr faktury
     *
     * @return definice-sekvenci-znacek-xml-dr-faktury.dat
     *
     * @throws ClassNotFoundException
     * @throws IOException IOException kdyz nastane chyba pri cteni
     */
    public synchronized ArrayList<SekvenceZnacek> dejSeznamSekvenciZnacekXmlDr_Faktury() throws ClassNotFoundException, IOException {
        if (seznamSekvenciZnacekXmlDrFaktury == null) {
            seznamSekvenciZnacekXmlDrFaktury = (ArrayList<SekvenceZnacek>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-sekvenci-znacek-xml-dr-faktury.dat");
        }
        return seznamSekvenciZnacekXmlDrFaktury;
    }

    /**
     * vrati tabulku davkovych symbolu xml dr davky
     *
     * @return definice-davkovych-symbolu-xml-dr-davky.dat
     *
     * @throws ClassNotFoundException definice-davkovych-symbolu-xml-dr-davky.dat
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>> dejTabulkuDavkovychSymboluXmlDr_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaDavkovychSymboluXmlDrDavky == null) {
            // The keys nest as Character, then String, leading to a LinkedHashMap of Element. Only
            // the innermost level keeps insertion order; the outer HashMap levels iterate in no
            // defined order.
            tabulkaDavkovychSymboluXmlDrDavky = (HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-davkovych-symbolu-xml-dr-davky.dat");
        }
        return tabulkaDavkovychSymboluXmlDrDavky;
    }

    /**
     * vrati tabulku davkovych symbolu xml dr plus davky
     *
     * @return definice-davkovych-symbolu-xml-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>> dejTabulkuDavkovychSymboluXmlDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaDavkovychSymboluXmlDrPlusDavky == null) {
            tabulkaDavkovychSymboluXmlDrPlusDavky = (HashMap<Character, HashMap<String, LinkedHashMap<String, Element>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-davkovych-symbolu-xml-dr-plus-davky.dat");
        }
        return tabulkaDavkovychSymboluXmlDrPlusDavky;
    }

    /**
     * vrati tabulku ostatnich symbolu xml dr davky
     *
     * @return definice-ostatnich-symbolu-xml-dr-davky.dat
     *
     * @throws ClassNotFoundException definice-ostatnich-symbolu-xml-dr-davky.dat
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>> dejTabulkuOstatnichSymboluXmlDr_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaOstatnichSymboluXmlDrDavky == null) {
            // Here there is one more String level than in the table of davkove symboly, so the
            // keys run Character, String, String, String before reaching an Element. Code walking
            // one table cannot be reused unchanged for the other.
            tabulkaOstatnichSymboluXmlDrDavky = (HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-ostatnich-symbolu-xml-dr-davky.dat");
        }
        return tabulkaOstatnichSymboluXmlDrDavky;
    }

    /**
     * vrati tabulku ostatnich symbolu xml dr plus davky
     *
     * @return definice-ostatnich-symbolu-xml-dr-plus-davky.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>> dejTabulkuOstatnichSymboluXmlDrPlus_Davky() throws ClassNotFoundException, IOException {
        if (tabulkaOstatnichSymboluXmlDrPlusDavky == null) {
            tabulkaOstatnichSymboluXmlDrPlusDavky = (HashMap<Character, HashMap<String, HashMap<String, LinkedHashMap<String, Element>>>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-ostatnich-symbolu-xml-dr-plus-davky.dat");
        }
        return tabulkaOstatnichSymboluXmlDrPlusDavky;
    }

    /**
     * vrati tabulku symbolu xml dr vracene ZP
     *
     * @return definice-symbolu-xml-dr-vracene-zp.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized LinkedHashMap<String, Element> dejTabulkuSymboluXmlDr_VraceneZP() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluXmlDrVraceneZP == null) {
            tabulkaSymboluXmlDrVraceneZP = (LinkedHashMap<String, Element>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-xml-dr-vracene-zp.dat");
        }
        return tabulkaSymboluXmlDrVraceneZP;
    }

    /**
     * vrati tabulku symbolu xml dr plus vracene ZP
     *
     * @return definice-symbolu-xml-dr-plus-vracene-zp.dat
     *
     * @throws ClassNotFoundException definice-symbolu-xml-dr-plus-vracene-zp.dat
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized LinkedHashMap<String, Element> dejTabulkuSymboluXmlDrPlus_VraceneZP() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluXmlDrPlusVraceneZP == null) {
            tabulkaSymboluXmlDrPlusVraceneZP = (LinkedHashMap<String, Element>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-xml-dr-plus-vracene-zp.dat");
        }
        return tabulkaSymboluXmlDrPlusVraceneZP;
    }

    /**
     * vrati tabulku symbolu xml dr faktury
     *
     * @return definice-symbolu-xml-dr-faktury.dat
     *
     * @throws ClassNotFoundException definice-symbolu-xml-dr-faktury.dat
     * @throws IOException kdyz nastane chyba pri cteni
     */
    public synchronized HashMap<String, LinkedHashMap<String, Element>> dejTabulkuSymboluXmlDr_Faktury() throws ClassNotFoundException, IOException {
        if (tabulkaSymboluXmlDrFaktury == null) {
            tabulkaSymboluXmlDrFaktury = (HashMap<String, LinkedHashMap<String, Element>>) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-xml-dr-faktury.dat");
        }
        return tabulkaSymboluXmlDrFaktury;
    }

    /**
     * vrati symboly csv interni doklady
     *
     * @return definice-symbolu-csv-interni-doklady.dat
     *
     * @throws ClassNotFoundException vyjímka
     * @throws IOException vyjímka
     */
    public synchronized Radek dejSymbolyCsv_InterniDoklady() throws ClassNotFoundException, IOException {
        if (symbolyCsvInterniDoklady == null) {
            // The result is a single Radek, cached like the tables. A caller that changes it
            // changes it for every later caller of this getter.
            symbolyCsvInterniDoklady = (Radek) Serializace.deserializuj("com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-symbolu-csv-interni-doklady.dat");
        }
        return symbolyCsvInterniDoklady;
    }

}
