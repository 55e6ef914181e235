package com.brivaria.vzp.cvc.online.sgkontrol.definice;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Serializace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Trida reprezentujici manazera definic.
 */
public class Definice
{
    /**
     * Reference na instanci definice (implementace singletonu).
     */
    private static Definice instance = null;

    /**
     * Tabulka definujici vsechny verze seznamu kodu a symbolu ASCII souboru s
     * daty (klic je verze seznamu kodu a hodnotou je instance tridy
     * definice.kody_verzi_ascii.Kody_Verzi_ASCII).
     */
    private HashMap tabulkaVerziAsciiDr = null;

    /**
     * Tabulka definujici vsechny verze seznamu kodu a symbolu ASCII souboru s
     * daty - pro system Dr Plus (klic je verze seznamu kodu a hodnotou je
     * instance tridy definice.kody_verzi_ascii.Kody_Verzi_ASCII).
     */
    private HashMap tabulkaVerziAsciiDrPlus = null;

    /**
     * Tabulka definujici vsechny verze seznamu kodu a symbolu XML souboru s
     * daty (klic je verze seznamu kodu a hodnotou je instance tridy
     * definice.kody_verzi_xml.Kody_Verzi_XML).
     */
    private HashMap tabulkaVerziXmlDr = null;

    /**
     * Tabulka definujici vsechny verze seznamu kodu a symbolu XML souboru s
     * daty - pro systém Dr Plus (klic je verze seznamu kodu a hodnotou je
     * instance tridy definice.kody_verzi_xml.Kody_Verzi_XML).
     */
    private HashMap tabulkaVerziXmlDrPlus = null;

    /**
     * Tabulka definujici chybove hlasky ke kodum chyb, ktere se zobrazuji
     * uzivateli.
     */
    private HashMap tabulkaChyb = null;

    /**
     * Tabulka definujici promenne v ramci definic (klicem je retezec vyjadrujici
     * urcitou komponentu systemu a hodnotou je retezec s hodnotou promenne).
     */
    private HashMap tabulkaPromennych = null;

    /**
     * Tabulka definujici vyplnenostni automaty jednotlivych verzi zpracovani
     * davek, faktur a ostatnich dokumentu (klic je retezec s identifikatorem
     * verze zpracovani a hodnotou je instance tridy
     * definice.vyplnenostni_automaty.Vyplnenostni_Automat).
     */
    private HashMap tabulkaVyplnenostnichAutomatu = null;

    /**
     * Tabulka definujici kontrolni mechanismy, podle kterych se kontroluje
     * soubor s daty a davky v ramci souboru s daty (klic je retezec vyjadrujici
     * konkretni mechanismus a hodnotou je objekt
     * definice.kontrolni_mechanismy.Kontrolni_Mechanismus).
     */
    private HashMap tabulkaKontrolnichMechanismu = null;

    /**
     * Tabulka definujici sekvence vet jednotlivych verzi zpracovani ASCII souboru
     * s daty - pro davky (klic je retezec s identifikatorem verze zpracovani a
     * hodnotou je objekt definice.sekvence_vet_ascii.Sekvence_Vet_ASCII).
     */
    private HashMap tabulkaSekvenciVetAsciiDr = null;

    /**
     * Tabulka definujici sekvence vet jednotlivych verzi zpracovani ASCII souboru
     * s daty - pro davky; system Dr Plus (klic je retezec s identifikatorem verze
     * zpracovani a hodnotou je objekt definice.sekvence_vet_ascii.Sekvence_Vet_ASCII).
     */
    private HashMap tabulkaSekvenciVetAsciiDrPlus = null;

    /**
     * Tabulka definujici meta-symboly jednotlivych verzi zpracovani ASCII
     * souboru s daty (klic je retezec s nazvem meta-symbolu a hodnotou je objekt
     * testujici vyraz meta-symbolu).
     */
    private LinkedHashMap tabulkaDavkovychSymboluAsciiDr = null;

    /**
     * Tabulka definujici meta-symboly jednotlivych verzi zpracovani ASCII
     * souboru s daty - system Dr Plus (klic je retezec s nazvem meta-symbolu a hodnotou je objekt
     * testujici vyraz meta-symbolu).
     */
    private LinkedHashMap tabulkaDavkovychSymboluAsciiDrPlus = null;

    /**
     * Tabulka definujici ostatni symboly vyskytujici se v ASCII souboru s daty
     * (klic je retezec s nazvem symbolu DMO a hodnotou je objekt definujici
     * vlastnosti symbolu).
     */
    private HashMap tabulkaOstatnichSymboluAsciiDr = null;

    /**
     * Tabulka definujici ostatni symboly vyskytujici se v ASCII souboru s daty
     * - system Dr Plus (klic je retezec s nazvem symbolu DMO a hodnotou je objekt definujici
     * vlastnosti symbolu).
     */
    private HashMap tabulkaOstatnichSymboluAsciiDrPlus = null;

    /**
     * Korenovy symbol XML souboru s daty.
     */
    private Element korenovySymbolXmlDr = null;

    /**
     * Korenovy symbol XML souboru s daty - system Dr Plus.
     */
    private Element korenovySymbolXmlDrPlus = null;

    /**
     * Tabulka definujici meta-symboly ASCII souboru s vracenymi dokumenty ze
     * ZP (klic je retezec s nazvem meta-symbolu a hodnotou je objekt testujici
     * vyskyt meta-symbolu v obsahu testovaneho radku).
     */
    private LinkedHashMap tabulkaSymboluAsciiDrVraceneZP = null;

    /**
     * Tabulka definujici meta-symboly ASCII souboru s vracenymi dokumenty ze
     * ZP - system Dr Plus (klic je retezec s nazvem meta-symbolu a hodnotou je objekt testujici
     * vyskyt meta-symbolu v obsahu testovaneho radku).
     */
    private LinkedHashMap tabulkaSymboluAsciiDrPlusVraceneZP = null;

    /**
     * Tabulka definujici sekvence vet jednotlivych verzi zpracovani ASCII souboru
     * s daty - pro faktury (klic je retezec s identifikatorem verze zpracovani
     * a hodnotou je objekt definice.sekvence_vet_ascii.Sekvence_Vet_ASCII).
     */
    private HashMap tabulkaSekvenciVetAsciiDrFaktury = null;

    /**
     * Tabulka definujici symboly ASCII souboru s fakturami.
     */
    private HashMap tabulkaSymboluAsciiDrFaktury = null;

    /**
     * Seznam definujici povolene sekvence znacek pro korenovy symbol XML
     * souboru s daty - pro davky (vsechna hodnota jsou instance tridy
     * definice.sekvence_davky_xml.Sekvence_Davky_XML).
     */
    private ArrayList seznamSekvenciZnacekProSouborXmlDrDavky = null;

    /**
     * Tabulka definujici sekvence znacek jednotlivych verzi zpracovani XML
     * souboru s daty - pro davky (klic je retezec s identifikatorem verze
     * zpracovani a hodnotou je objekt
     * definice.sekvence_znacek_pro_davku_xml.Sekvence_Znacek_Pro_Davku_XML).
     */
    private HashMap tabulkaSekvenciZnacekProDavkyXmlDrDavky = null;

    /**
     * Seznam definujici povolene sekvence znacek pro korenovy symbol XML
     * souboru s daty - pro davky -- system Dr Plus (vsechna hodnota jsou instance tridy
     * definice.sekvence_davky_xml.Sekvence_Davky_XML).
     */
    private ArrayList seznamSekvenciZnacekProSouborXmlDrPlusDavky = null;

    /**
     * Tabulka definujici sekvence znacek jednotlivych verzi zpracovani XML
     * souboru s daty - pro davky - system Dr Plus (klic je retezec s identifikatorem verze
     * zpracovani a hodnotou je objekt
     * definice.sekvence_znacek_pro_davku_xml.Sekvence_Znacek_Pro_Davku_XML).
     */
    private HashMap tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky = null;

    /**
     * Seznam definujici povolene sekvence znacek pro korenovy symbol XML
     * souboru s vracenymi dokumenty ze ZP (vsechna hodnota jsou instance tridy
     * definice.sekvence_znacek_xml.Sekvence_Znacek_XML).
     */
    private ArrayList seznamSekvenciZnacekXmlDrVraceneZP = null;

    /**
     * Seznam definujici povolene sekvence znacek pro korenovy symbol XML
     * souboru s vracenymi dokumenty ze ZP - system Dr Plus (vsechna hodnota jsou instance tridy
     * definice.sekvence_znacek_xml.Sekvence_Znacek_XML).
     */
    private ArrayList seznamSekvenciZnacekXmlDrPlusVraceneZP = null;

    /**
     * Seznam definujici povolene sekvence znacek pro korenovy symbol XML
     * souboru s fakturami (vsechna hodnota jsou instance tridy
     * definice.sekvence_znacek_xml.Sekvence_Znacek_XML).
     */
    private ArrayList seznamSekvenciZnacekXmlDrFaktury = null;

    /**
     * Tabulka definujici davkove symboly jednotlivych verzi zpracovani XML
     * souboru s daty - pro davky (klic je retezec s nazvem symbolu a hodnotou
     * je objekt definice.davkove_symboly_xml.Davkovy_Symbol_XML).
     */
    private HashMap tabulkaDavkovychSymboluXmlDrDavky = null;

    /**
     * Tabulka definujici davkove symboly jednotlivych verzi zpracovani XML
     * souboru s daty - pro davky -- system Dr Plus (klic je retezec s nazvem symbolu a hodnotou
     * je objekt definice.davkove_symboly_xml.Davkovy_Symbol_XML).
     */
    private HashMap tabulkaDavkovychSymboluXmlDrPlusDavky = null;

    /**
     * Tabulka definujici ostatni symboly jednotlivych verzi zpracovani XML
     * souboru s daty - pro davky (klic je retezec s nazvem symbolu a hodnotou
     * je objekt definice.ostatni_symboly_xml.Ostatni_Symbol_XML).
     */
    private HashMap tabulkaOstatnichSymboluXmlDrDavky = null;

    /**
     * Tabulka definujici ostatni symboly jednotlivych verzi zpracovani XML
     * souboru s daty - pro davky - system Dr Plus (klic je retezec s nazvem symbolu a hodnotou
     * je objekt definice.ostatni_symboly_xml.Ostatni_Symbol_XML).
     */
    private HashMap tabulkaOstatnichSymboluXmlDrPlusDavky = null;

    /**
     * Tabulka definujici symboly XML souboru s vracenymi dokumenty ze ZP.
     */
    private LinkedHashMap tabulkaSymboluXmlDrVraceneZP = null;

    /**
     * Tabulka definujici symboly XML souboru s vracenymi dokumenty ze ZP
     * - system Dr Plus.
     */
    private LinkedHashMap tabulkaSymboluXmlDrPlusVraceneZP = null;

    /**
     * Tabulka definujici symboly XML souboru s fakturami.
     */
    private HashMap tabulkaSymboluXmlDrFaktury = null;

    /**
     * Konstruktor singletonu neinicializuje zadna data; definice se nacitaji
     * az pri prvnim dotazu.
     */
    private Definice()
    {
    }

    /**
     * Dotaz na instanci singletonu tridy Definice.
     * 
     * @return instance tridy definice
     */
    public static synchronized Definice getInstance()
    {
        // Locking on the class makes the null check and the construction one step, so two first
        // callers cannot end up with two instances. The getters below lock on this one instance
        // instead, which is a separate lock.
        if (instance == null)
        {
            // The constructor loads nothing and cannot fail. Each definition is deserialized later
            // by its own getter, the first time that getter is called.
            instance = new Definice();
        }

        // Every caller gets this same object, so all the definition caches below are shared by the
        // whole process.
        return instance;
    }

    /**
     * Vraci tabulku definujici verze ASCII souboru s daty.
     * 
     * @return tabulka definujici verze ASCII souboru s daty (klic je
     *         verze seznamu kodu a hodnotou je instance tridy
     *         definice.kody_verzi_ascii.Kody_Verzi_ASCII)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuVerziAsciiDr()
            throws ClassNotFoundException, IOException
    {
        // Null is the only marker for "not loaded yet". If deserializuj throws, the field stays
        // null and the next call tries again, so a failure is never cached. Every getter is
        // synchronized on the same instance, so while one file is being read, all other getters
        // wait, even those whose table is already loaded.
        if (tabulkaVerziAsciiDr == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-verzi-ascii-dr.dat";

            // nastavim tabulku verzi kodu
            this.tabulkaVerziAsciiDr = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        // The cached map itself is returned, not a copy. A change made by one caller is seen by
        // every later caller of any getter for this table. The lock covers only the load and this
        // read; callers use the map outside it.
        return this.tabulkaVerziAsciiDr;
    }

    /**
     * Vraci tabulku definujici verze ASCII souboru s daty - system Dr Plus.
     * 
     * @return tabulka definujici verze ASCII souboru s daty - system Dr Plus
     *          (klic je
     *         verze seznamu kodu a hodnotou je instance tridy
     *         definice.kody_verzi_ascii.Kody_Verzi_ASCII)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuVerziAsciiDrPlus()
            throws ClassNotFoundException, IOException
    {
        // This is the same lazy load as the Dr table, but from the file with "-plus" in its name.
        // The two caches are independent, so loading one never fills the other. Calling the Dr
        // getter where Dr Plus is meant returns the other system's versions without any error.
        if (tabulkaVerziAsciiDrPlus == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-verzi-ascii-dr-plus.dat";

            // nastavim tabulku verzi kodu
            this.tabulkaVerziAsciiDrPlus = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        // If deserializuj returned null, null is handed back here and the load repeats on the next
        // call, because the null check treats it as not loaded.
        return this.tabulkaVerziAsciiDrPlus;
    }

    /**
     * Vraci tabulku definujici verze XML souboru s daty.
     * 
     * @return tabulka definujici verze XML souboru s daty (klic je verze
     *         seznamu kodu a hodnotou je instance tridy
     *         definice.kody_verzi_xml.Kody_Verzi_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuVerziXmlDr()
            throws ClassNotFoundException, IOException
    {
        // The cast runs before the assignment. A file holding a type other than HashMap throws
        // ClassCastException, which is not declared in the throws clause, and the field stays
        // null. A LinkedHashMap in the file is accepted, because it is a HashMap subclass.
        if (tabulkaVerziXmlDr == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-verzi-xml-dr.dat";

            // nastavim tabulku verzi kodu
            this.tabulkaVerziXmlDr = (HashMap) Serializace.deserializuj(adresa);
        }
        // Callers receive the shared cached table; removing or replacing entries changes it for
        // everyone.
        return this.tabulkaVerziXmlDr;
    }

    /**
     * Vraci tabulku definujici verze XML souboru s daty - system Dr Plus.
     * 
     * @return tabulka definujici verze XML souboru s daty - system Dr Plus
     *         (klic je verze seznamu kodu a hodnotou je instance tridy
     *         definice.kody_verzi_xml.Kody_Verzi_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuVerziXmlDrPlus()
            throws ClassNotFoundException, IOException
    {
        // This is the Dr Plus counterpart of the XML version table, read from its own file and
        // cached in its own field.
        if (tabulkaVerziXmlDrPlus == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-verzi-xml-dr-plus.dat";

            // nastavim tabulku verzi kodu
            this.tabulkaVerziXmlDrPlus = (HashMap) Serializace.deserializuj(adresa);
        }
        return this.tabulkaVerziXmlDrPlus;
    }

    /**
     * Vraci tabulku definujici chyby.
     * 
     * @return tabulka definujici chyby
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuChyb() throws ClassNotFoundException,
            IOException
    {
        // Loaded once and kept for the rest of the process. This class never clears the field, so
        // a change to the error file after the first call is not picked up.
        if (tabulkaChyb == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-chyb.dat";

            // nastavim tabulku chyb
            this.tabulkaChyb = (HashMap) Serializace.deserializuj(adresa);
        }

        // The same map instance backs every message lookup, so editing it at run time changes the
        // texts shown to all later users.
        return this.tabulkaChyb;
    }

    /**
     * Vraci tabulku definujici promenne. Tabulka se nacita pri kazdem dotazu
     * znovu.
     * 
     * @return tabulka definujici promenne (klic je retezec s identifikatorem
     *         promenne a hodnotou je jeji hodnota)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuPromennych()
            throws ClassNotFoundException, IOException
    {
        // determinuji adresu s definici
        String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                + "/definice/definice-promennych.dat";

        // nacitam tabulku promennych
        this.tabulkaPromennych = (HashMap) Serializace.deserializuj(adresa);

        // Unlike every other getter, this one has no null check. Each call deserializes the file
        // again and overwrites the field, and the field is never read as a cache. Every call
        // therefore pays the full load cost while holding the shared lock, and a read error is
        // thrown on every call, not only the first.
        return this.tabulkaPromennych;
    }

    /**
     * Vraci tabulku definujici vyplnenostni automaty jednotlivych verzi.
     * 
     * @return tabulka definujici vyplnenostni automaty jednotlivych verzi
     *         (klic je retezec s identifikatorem verze zpracovani dokumentu a
     *         hodnotou je instance tridy
     *         definice.vyplnenostni_automaty.Vyplnenostni_Automat)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuVyplnenostnichAutomatu()
            throws ClassNotFoundException, IOException
    {
        // Lazy load on first use. The field is assigned without "this.", but it is the same field
        // that is returned below.
        if (tabulkaVyplnenostnichAutomatu == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-vyplnenostnich-automatu.dat";
            // nastavim tabulky vyplnenostnich automatu
            tabulkaVyplnenostnichAutomatu = (HashMap) Serializace
                    .deserializuj(adresa);
        }

        // Keys are the processing version identifiers. A version missing from the file is simply
        // absent from the map, and this getter does not check for it.
        return this.tabulkaVyplnenostnichAutomatu;
    }

    /**
     * Vraci tabulku definujici kontrolni mechanismy.
     * 
     * @return tabulka definujici kontrolni mechanismy (klic je retezec s nazvem
     *         mechanismu a hodnotou je instance tridy
     *         definice.kontrolni_mechanismy.Kontrolni_Mechanismus)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuKontrolnichMechanismu()
            throws ClassNotFoundException, IOException
    {
        // The mechanisms table is loaded once and shared. A failed load leaves it null, so the
        // next call retries.
        if (tabulkaKontrolnichMechanismu == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-kontrolnich-mechanismu.dat";
            // nastavim tabulky kontrolnich mechanismu
            tabulkaKontrolnichMechanismu = (HashMap) Serializace
                    .deserializuj(adresa);
        }

        // The same instance is returned on every call after a successful load.
        return this.tabulkaKontrolnichMechanismu;
    }

    /**
     * Vraci tabulku sekvenci vet jednotlivych verzi zpracovani ASCII souboru s
     * davkou (definice je pro DR !).
     * 
     * @return tabulka definujici sekvence vet jednotlivych verzi zpracovani
     *         ASCII souboru s daty (klic je retezec s identifikatorem verze
     *         zpracovani a hodnotou je objekt
     *         definice.sekvence_vet_ascii.Sekvence_Vet_ASCII)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuSekvenciVetAsciiDr()
            throws ClassNotFoundException, IOException
    {
        // The cache for Dr ASCII record sequences. Invoice sequences are in a separate file and
        // field, so the two never mix.
        if (tabulkaSekvenciVetAsciiDr == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-vet-ascii-dr-davky.dat";

            // nastavim tabulku sekvenci vet
            this.tabulkaSekvenciVetAsciiDr = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSekvenciVetAsciiDr;
    }

    /**
     * Vraci tabulku sekvenci vet jednotlivych verzi zpracovani ASCII souboru s
     * davkou -- Dr Plus
     *
     * @return tabulka definujici sekvence vet jednotlivych verzi zpracovani
     *         ASCII souboru s daty (klic je retezec s identifikatorem verze
     *         zpracovani a hodnotou je objekt
     *         definice.sekvence_vet_ascii.Sekvence_Vet_ASCII)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuSekvenciVetAsciiDrPlus() throws ClassNotFoundException, IOException {
        // The Dr Plus variant, read from the file with "-plus" in its name. Only this field is
        // filled here, not the Dr one.
        if (tabulkaSekvenciVetAsciiDrPlus == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-vet-ascii-dr-plus-davky.dat";

            // A ClassCastException here leaves the field null, so the next call reads the file
            // again.
            this.tabulkaSekvenciVetAsciiDrPlus = (HashMap) Serializace.deserializuj(adresa);
        }
        return this.tabulkaSekvenciVetAsciiDrPlus;
    }

    /**
     * Vraci tabulku meta-symbolu jednotlivych verzi zpracovani ASCII souboru s
     * davkou (definice je pro DR !).
     * 
     * @return tabulka definujici meta-symboly jednotlivych verzi zpracovani
     *         ASCII souboru s daty (klic je retezec s nazvem meta-symbolu a
     *         hodnotou je objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized LinkedHashMap dejTabulkuDavkovychSymboluAsciiDr()
            throws ClassNotFoundException, IOException
    {
        // The cast to LinkedHashMap requires the file to hold a LinkedHashMap or a subclass; a
        // plain HashMap fails with ClassCastException. Iteration then follows the insertion order
        // kept in the file, which a plain HashMap would not keep.
        if (tabulkaDavkovychSymboluAsciiDr == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-davkovych-symbolu-ascii-dr-davky.dat";

            // nastavim tabulku davkovych symbolu
            this.tabulkaDavkovychSymboluAsciiDr = (LinkedHashMap) Serializace
                    .deserializuj(adresa);
        }
        // Iteration order over the meta-symbols is the stored insertion order. Callers that
        // rebuild or copy this table into a HashMap lose that order.
        return this.tabulkaDavkovychSymboluAsciiDr;
    }

    /**
     * Vraci tabulku meta-symbolu jednotlivych verzi zpracovani ASCII souboru s
     * davkou -- Dr plus (definice je pro Dr Plus !).
     *
     * @return tabulka definujici meta-symboly jednotlivych verzi zpracovani
     *         ASCII souboru s daty (klic je retezec s nazvem meta-symbolu a
     *         hodnotou je objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized LinkedHashMap dejTabulkuDavkovychSymboluAsciiDrPlus()
            throws ClassNotFoundException, IOException {
        // The Dr Plus meta-symbols have the same LinkedHashMap rule: a plain HashMap in the file
        // fails the cast, and insertion order is kept for iteration.
        if (tabulkaDavkovychSymboluAsciiDrPlus == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-davkovych-symbolu-ascii-dr-plus-davky.dat";

            // nastavim tabulku davkovych symbolu
            this.tabulkaDavkovychSymboluAsciiDrPlus = (LinkedHashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaDavkovychSymboluAsciiDrPlus;
    }

    /**
     * Vraci tabulku ostatnich symbolu jednotlivych verzi zpracovani ASCII
     * souboru s daty (definice je pro DR !).
     * 
     * @return tabulka definujici ostatni symboly jednotlivych verzi zpracovani
     *         ASCII souboru s daty (klic je retezec s nazvem symbolu a hodnotou
     *         je objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuOstatnichSymboluAsciiDr()
            throws ClassNotFoundException, IOException
    {
        // The other ASCII symbols use a HashMap, so no iteration order is guaranteed, unlike the
        // meta-symbol tables.
        if (tabulkaOstatnichSymboluAsciiDr == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-ostatnich-symbolu-ascii-dr-davky.dat";

            // nastavim tabulku ostatnich symbolu
            this.tabulkaOstatnichSymboluAsciiDr = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaOstatnichSymboluAsciiDr;
    }

    /**
     * Vraci tabulku ostatnich symbolu jednotlivych verzi zpracovani ASCII
     * souboru s daty -- Dr Plus (definice je pro Dr Plus !).
     *
     * @return tabulka definujici ostatni symboly jednotlivych verzi zpracovani
     *         ASCII souboru s daty (klic je retezec s nazvem symbolu a hodnotou
     *         je objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuOstatnichSymboluAsciiDrPlus()
            throws ClassNotFoundException, IOException {
        // The Dr Plus counterpart, read from its own file and cached in its own field.
        if (tabulkaOstatnichSymboluAsciiDrPlus == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-ostatnich-symbolu-ascii-dr-plus-davky.dat";

            // nastavim tabulku ostatnich symbolu
            this.tabulkaOstatnichSymboluAsciiDrPlus = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaOstatnichSymboluAsciiDrPlus;
    }

    /**
     * Vraci korenovy symbol XML souboru s daty.
     * 
     * @return korenovy symbol XML souboru s daty
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized Element dejKorenovySymbolXmlDr()
            throws ClassNotFoundException, IOException
    {
        // A single Element is cached here, not a table. Once loaded, the same root object is
        // returned to every caller, so changes made to it are shared.
        if (korenovySymbolXmlDr == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-korenoveho-symbolu-xml-dr.dat";

            // nastavim korenovy symbol
            this.korenovySymbolXmlDr = (Element) Serializace
                    .deserializuj(adresa);
        }
        // Only a non-null result is kept; a null from deserializuj causes the file to be read
        // again on the next call.
        return this.korenovySymbolXmlDr;
    }

    /**
     * Vraci korenovy symbol XML souboru s daty - pro system Dr Plus.
     *
     * @return korenovy symbol XML souboru s daty
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized Element dejKorenovySymbolXmlDrPlus()
            throws ClassNotFoundException, IOException {
        // The Dr Plus root is a separate object read from its own file. Using the Dr root for Dr
        // Plus data gives the other system's structure.
        if (korenovySymbolXmlDrPlus == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-korenoveho-symbolu-xml-dr-plus.dat";

            // nastavim korenovy symbol
            this.korenovySymbolXmlDrPlus = (Element) Serializace
                    .deserializuj(adresa);
        }
        return this.korenovySymbolXmlDrPlus;
    }

    /**
     * Method name: dejTabulkuSymboluAsciiDr_VraceneZP<br>
     * Description: Vraci tabulku definujici symboly ASCII souboru s vracenymi
     * dokumenty ze ZP<br>
     * Arguments: zadne<br>
     * Returns: tabulka definujici symboly ASCII souboru s daty <br>
     * Throws: IOException - pokud nastala chyba pri otevirani definic;
     * ClassNotFoundException - pokud nastala chyba pri otevirani definic<br>
     * 
     * @return LinkedHashMap
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public synchronized LinkedHashMap dejTabulkuSymboluAsciiDr_VraceneZP()
            throws ClassNotFoundException, IOException
    {
        // The returned-documents ASCII symbols are kept in a LinkedHashMap, so the stored order of
        // the meta-symbols is what callers iterate in. The file must hold a LinkedHashMap or the
        // cast throws.
        if (tabulkaSymboluAsciiDrVraceneZP == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-symbolu-ascii-dr-vracene-zp.dat";

            // nastavim tabulku symbolu
            this.tabulkaSymboluAsciiDrVraceneZP = (LinkedHashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSymboluAsciiDrVraceneZP;
    }

    /**
     * Method name: dejTabulkuSymboluAsciiDrPlus_VraceneZP<br>
     * Description: Vraci tabulku definujici symboly ASCII souboru s vracenymi
     * dokumenty ze ZP - system Dr Plus<br>
     * Arguments: zadne<br>
     * Returns: tabulka definujici symboly ASCII souboru s daty <br>
     * Throws: IOException - pokud nastala chyba pri otevirani definic;
     * ClassNotFoundException - pokud nastala chyba pri otevirani definic<br>
     *
     * @return LinkedHashMap
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public synchronized LinkedHashMap dejTabulkuSymboluAsciiDrPlus_VraceneZP()
            throws ClassNotFoundException, IOException {
        // The Dr Plus returned-documents table has the same LinkedHashMap rule and a separate
        // cache.
        if (tabulkaSymboluAsciiDrPlusVraceneZP == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-symbolu-ascii-dr-plus-vracene-zp.dat";

            // nastavim tabulku symbolu
            this.tabulkaSymboluAsciiDrPlusVraceneZP = (LinkedHashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSymboluAsciiDrPlusVraceneZP;
    }

    /**
     * Method name: dejTabulkuSekvenciVetAsciiDr_Faktury<br>
     * Description: Vraci tabulku sekvenci vet jednotlivych verzi zpracovani
     * ASCII souboru s fakturami<br>
     * Arguments: zadne<br>
     * Returns: tabulka sekvenci vet jednotlivych verzi zpracovani ASCII souboru
     * s fakturami <br>
     * Throws: IOException - pokud nastala chyba pri otevirani definic;
     * ClassNotFoundException - pokud nastala chyba pri otevirani definic<br>
     * 
     * @return HashMap
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public synchronized HashMap dejTabulkuSekvenciVetAsciiDr_Faktury()
            throws ClassNotFoundException, IOException
    {
        // The invoice record sequences have no Dr Plus variant in this class; only Dr has one.
        if (tabulkaSekvenciVetAsciiDrFaktury == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-vet-ascii-dr-faktury.dat";

            // nastavim tabulku sekvenci vet
            this.tabulkaSekvenciVetAsciiDrFaktury = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSekvenciVetAsciiDrFaktury;
    }

    /**
     * Method name: dejTabulkuSymboluAsciiDr_Faktury<br>
     * Description: Vraci tabulku definujici symboly ASCII souboru s fakturami<br>
     * Arguments: zadne<br>
     * Returns: tabulka symbolu ASCII souboru s fakturami <br>
     * Throws: IOException - pokud nastala chyba pri otevirani definic;
     * ClassNotFoundException - pokud nastala chyba pri otevirani definic<br>
     * 
     * @return HashMap
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public synchronized HashMap dejTabulkuSymboluAsciiDr_Faktury()
            throws ClassNotFoundException, IOException
    {
        // The invoice ASCII symbols are a HashMap with no Dr Plus variant, loaded once and then
        // shared.
        if (tabulkaSymboluAsciiDrFaktury == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-symbolu-ascii-dr-faktury.dat";

            // nastavim tabulku symbolu
            this.tabulkaSymboluAsciiDrFaktury = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSymboluAsciiDrFaktury;
    }

    /**
     * Vraci seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     * daty.
     * 
     * @return seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     *         daty (vsechna hodnota jsou instance tridy
     *         definice.sekvence_davky_xml.Sekvence_Davky_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized ArrayList dejSeznamSekvenciZnacekProSouborXmlDr_Davky()
            throws ClassNotFoundException, IOException
    {
        // The cast requires exactly an ArrayList or a subclass; another List type in the file
        // throws ClassCastException. The list keeps the element order stored in the file.
        if (seznamSekvenciZnacekProSouborXmlDrDavky == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-pro-soubor-xml-dr-davky.dat";

            // nastavim seznam sekvenci znacek
            this.seznamSekvenciZnacekProSouborXmlDrDavky = (ArrayList) Serializace
                    .deserializuj(adresa);
        }

        // The shared list is returned. Adding or removing sequences changes the allowed set for
        // every later caller.
        return this.seznamSekvenciZnacekProSouborXmlDrDavky;
    }

    /**
     * Vraci tabulku sekvenci znacek jednotlivych verzi zpracovani XML souboru s
     * daty.
     * 
     * @return tabulka sekvenci znacek jednotlivych verzi zpracovani XML souboru
     *         s daty (klic je retezec s identifikatorem verze zpracovani a
     *         hodnotou je objekt
     *         definice.sekvence_znacek_pro_davku_xml.Sekvence_Znacek_Pro_Davku_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuSekvenciZnacekProDavkyXmlDr_Davky()
            throws ClassNotFoundException, IOException
    {
        // This table is keyed by processing version, while the list above holds the root-level
        // sequences. The two come from different files and are cached separately.
        if (tabulkaSekvenciZnacekProDavkyXmlDrDavky == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-pro-davky-xml-dr-davky.dat";

            // nastavim tabulku sekvenci znacek
            this.tabulkaSekvenciZnacekProDavkyXmlDrDavky = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSekvenciZnacekProDavkyXmlDrDavky;
    }

    /**
     * Vraci seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     * daty -- zprávy pro systém Dr Plus.
     *
     * @return seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     *         daty (vsechna hodnota jsou instance tridy
     *         definice.sekvence_davky_xml.Sekvence_Davky_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized ArrayList dejSeznamSekvenciZnacekProSouborXmlDrPlus_Davky()
            throws ClassNotFoundException, IOException {
        // The Dr Plus root-level sequence list is read from its own file and also needs an
        // ArrayList in the file.
        if (seznamSekvenciZnacekProSouborXmlDrPlusDavky == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-pro-soubor-xml-dr-plus-davky.dat";

            // nastavim seznam sekvenci znacek
            this.seznamSekvenciZnacekProSouborXmlDrPlusDavky = (ArrayList) Serializace
                    .deserializuj(adresa);
        }

        return this.seznamSekvenciZnacekProSouborXmlDrPlusDavky;
    }

    /**
     * Vraci tabulku sekvenci znacek jednotlivych verzi zpracovani XML souboru s
     * daty - system Dr Plus.
     *
     * @return tabulka sekvenci znacek jednotlivych verzi zpracovani XML souboru
     *         s daty (klic je retezec s identifikatorem verze zpracovani a
     *         hodnotou je objekt
     *         definice.sekvence_znacek_pro_davku_xml.Sekvence_Znacek_Pro_Davku_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuSekvenciZnacekProDavkyXmlDrPlus_Davky()
            throws ClassNotFoundException, IOException {
        // The Dr Plus per-version sequence table is independent of the Dr one loaded above.
        if (tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-pro-davky-xml-dr-plus-davky.dat";

            // nastavim tabulku sekvenci znacek
            this.tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSekvenciZnacekProDavkyXmlDrPlusDavky;
    }

    /**
     * Vraci seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     * vracenymi dokumenty ze ZP.
     * 
     * @return seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     *         vracenymi dokumenty ze ZP (vsechna hodnota jsou instance tridy
     *         definice.sekvence_znacek_xml.Sekvence_Znacek_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized ArrayList dejSeznamSekvenciZnacekXmlDr_VraceneZP()
            throws ClassNotFoundException, IOException
    {
        // The returned-documents tag sequences need an ArrayList in the file. A failed load leaves
        // the field null, so the next call retries.
        if (seznamSekvenciZnacekXmlDrVraceneZP == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-xml-dr-vracene-zp.dat";

            // nastavim seznam sekvenci znacek
            this.seznamSekvenciZnacekXmlDrVraceneZP = (ArrayList) Serializace
                    .deserializuj(adresa);
        }

        return this.seznamSekvenciZnacekXmlDrVraceneZP;
    }

    /**
     * Vraci seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     * vracenymi dokumenty ze ZP - system Dr Plus.
     *
     * @return seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     *         vracenymi dokumenty ze ZP (vsechna hodnota jsou instance tridy
     *         definice.sekvence_znacek_xml.Sekvence_Znacek_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized ArrayList dejSeznamSekvenciZnacekXmlDrPlus_VraceneZP()
            throws ClassNotFoundException, IOException {
        // This is the Dr Plus counterpart of the returned-documents sequence list, with the same
        // ArrayList requirement.
        if (seznamSekvenciZnacekXmlDrPlusVraceneZP == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-xml-dr-plus-vracene-zp.dat";

            // nastavim seznam sekvenci znacek
            this.seznamSekvenciZnacekXmlDrPlusVraceneZP = (ArrayList) Serializace
                    .deserializuj(adresa);
        }

        return this.seznamSekvenciZnacekXmlDrPlusVraceneZP;
    }

    /**
     * Vraci seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     * fakturami.
     * 
     * @return seznam sekvenci znacek, ktere se mohou vyskytnout v XML souboru s
     *         fakturami (vsechna hodnota jsou instance tridy
     *         definice.sekvence_znacek_xml.Sekvence_Znacek_XML)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized ArrayList dejSeznamSekvenciZnacekXmlDr_Faktury()
            throws ClassNotFoundException, IOException
    {
        // The invoice tag sequences have no Dr Plus variant in this class.
        if (seznamSekvenciZnacekXmlDrFaktury == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-sekvenci-znacek-xml-dr-faktury.dat";

            // nastavim seznam sekvenci znacek
            this.seznamSekvenciZnacekXmlDrFaktury = (ArrayList) Serializace
                    .deserializuj(adresa);
        }

        return this.seznamSekvenciZnacekXmlDrFaktury;
    }

    /**
     * Vraci tabulku definujici davkove symboly jednotlivych verzi zpracovani XML
     * souboru s daty.
     * 
     * @return tabulka definujici davkove symboly jednotlivych verzi zpracovani
     *         XML souboru s daty (klic je retezec s nazvem symbolu a hodnotou je
     *         objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuDavkovychSymboluXmlDr_Davky()
            throws ClassNotFoundException, IOException
    {
        // The XML batch symbols are a HashMap, so iteration order is not defined, unlike the
        // returned-documents XML symbol tables below.
        if (tabulkaDavkovychSymboluXmlDrDavky == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-davkovych-symbolu-xml-dr-davky.dat";

            // nastavim tabulku davkovych symbolu
            this.tabulkaDavkovychSymboluXmlDrDavky = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaDavkovychSymboluXmlDrDavky;
    }

    /**
     * Vraci tabulku definujici davkove symboly jednotlivych verzi zpracovani XML
     * souboru s daty -- system Dr Plus.
     * 
     * @return tabulka definujici davkove symboly jednotlivych verzi zpracovani
     *         XML souboru s daty (klic je retezec s nazvem symbolu a hodnotou je
     *         objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuDavkovychSymboluXmlDrPlus_Davky()
            throws ClassNotFoundException, IOException {
        // The Dr Plus batch symbols are read from the file with "-plus" in its name and cached
        // separately from the Dr table.
        if (tabulkaDavkovychSymboluXmlDrPlusDavky == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-davkovych-symbolu-xml-dr-plus-davky.dat";

            // nastavim tabulku davkovych symbolu
            this.tabulkaDavkovychSymboluXmlDrPlusDavky = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaDavkovychSymboluXmlDrPlusDavky;
    }

    /**
     * Vraci tabulku definujici ostatni symboly jednotlivych verzi zpracovani XML
     * souboru s daty.
     * 
     * @return tabulka definujici ostatni symboly jednotlivych verzi zpracovani
     *         XML souboru s daty (klic je retezec s nazvem symbolu a hodnotou je
     *         objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuOstatnichSymboluXmlDr_Davky()
            throws ClassNotFoundException, IOException
    {
        // Loaded once and shared, with the same retry-on-failure rule as the other getters.
        if (tabulkaOstatnichSymboluXmlDrDavky == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-ostatnich-symbolu-xml-dr-davky.dat";

            // nastavim tabulku ostatnich symbolu
            this.tabulkaOstatnichSymboluXmlDrDavky = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaOstatnichSymboluXmlDrDavky;
    }

    /**
     * Vraci tabulku definujici ostatni symboly jednotlivych verzi zpracovani XML
     * souboru s daty -- system Dr Plus.
     * 
     * @return tabulka definujici ostatni symboly jednotlivych verzi zpracovani
     *         XML souboru s daty (klic je retezec s nazvem symbolu a hodnotou je
     *         objekt TEP)
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuOstatnichSymboluXmlDrPlus_Davky()
            throws ClassNotFoundException, IOException {
        // The Dr Plus counterpart of the other XML batch symbols.
        if (tabulkaOstatnichSymboluXmlDrPlusDavky == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-ostatnich-symbolu-xml-dr-plus-davky.dat";

            // nastavim tabulku ostatnich symbolu
            this.tabulkaOstatnichSymboluXmlDrPlusDavky = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaOstatnichSymboluXmlDrPlusDavky;
    }

    /**
     * Vraci tabulku definujici znacky XML souboru s vracenymi dokumenty ze ZP.
     * 
     * @return tabulka definujici znacky XML souboru s vracenymi dokumenty ze ZP
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized LinkedHashMap dejTabulkuSymboluXmlDr_VraceneZP()
            throws ClassNotFoundException, IOException
    {
        // A LinkedHashMap is required here, so the symbol order stored in the file is preserved
        // when callers iterate.
        if (tabulkaSymboluXmlDrVraceneZP == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-symbolu-xml-dr-vracene-zp.dat";

            // nastavim tabulku symbolu
            this.tabulkaSymboluXmlDrVraceneZP = (LinkedHashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSymboluXmlDrVraceneZP;
    }

    /**
     * Vraci tabulku definujici znacky XML souboru s vracenymi dokumenty ze ZP -
     * system Dr Plus.
     *
     * @return tabulka definujici znacky XML souboru s vracenymi dokumenty ze ZP
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized LinkedHashMap dejTabulkuSymboluXmlDrPlus_VraceneZP()
            throws ClassNotFoundException, IOException {
        // The Dr Plus returned-documents XML symbols follow the same LinkedHashMap rule in their
        // own cache.
        if (tabulkaSymboluXmlDrPlusVraceneZP == null) {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-symbolu-xml-dr-plus-vracene-zp.dat";

            // nastavim tabulku symbolu
            this.tabulkaSymboluXmlDrPlusVraceneZP = (LinkedHashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSymboluXmlDrPlusVraceneZP;
    }

    /**
     * Vraci tabulku definujici znacky XML souboru s fakturami.
     * 
     * @return tabulka definujici znacky XML souboru s fakturami
     * @throws IOException
     *             pokud nastala chyba pri otevirani definic
     * @throws ClassNotFoundException
     *             pokud nastala chyba pri otevirani definic
     */
    public synchronized HashMap dejTabulkuSymboluXmlDr_Faktury()
            throws ClassNotFoundException, IOException
    {
        // The XML invoice symbols are a HashMap with no Dr Plus variant. Like every other cached
        // table, this field is never cleared once it has been set.
        if (tabulkaSymboluXmlDrFaktury == null)
        {
            // determinuji adresu s definici
            String adresa = "com/brivaria/vzp/cvc/online/sgkontrol"
                    + "/definice/definice-symbolu-xml-dr-faktury.dat";

            // nastavim tabulku symbolu
            this.tabulkaSymboluXmlDrFaktury = (HashMap) Serializace
                    .deserializuj(adresa);
        }
        return this.tabulkaSymboluXmlDrFaktury;
    }

}
