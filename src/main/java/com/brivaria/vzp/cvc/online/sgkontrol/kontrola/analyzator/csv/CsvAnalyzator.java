package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.Akce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkcePorovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.KrizovaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.PridanaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.SkupinaPodminek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.Omezeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.PolozkaRadku;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv.Radek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.csv.CsvRadek;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Analyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_InterniDoklady;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * CSV Analyzator. 
 *
 */
public class CsvAnalyzator extends Analyzator {
    
    /** Symboly radku */
    private Radek radekSymboly;

    /** Doklady CSV dokumentu dle kodu P/C */
    private HashMap<String, String[]> dokladyPodlePc;
    


    
    /**
     * Vytvori novy objekt tridy CSV Analyzator.
     * @param buffer pouzity bufer
     */
    public CsvAnalyzator(Buffer buffer) {
        super("CSV Analyzator", buffer);
    }
    

    
    //*************************************************************************
    // PRIVATE                                                                *
    //*************************************************************************
    
    


    
    //*************************************************************************
    //================== Metody pro zpracovani vysledku analyzy ===============
    
    /**
     *  Informuje o chybe tykajici se polozky ve vystupnim objektu.
     *  @param cislo cislo chyby
     *  @param radekKontext kontext CSV radku
     *  @param polozkaKontext kontext polozky
     *  @param priradIcz priznak, ze chybovemu zaznamu je prirazena hodnota ICZ
     *  @throws SGKontrolVyjimka chyba zpracovani
     */
    private void zapisChybuSHodnotou(int cislo, CsvRadekKontext radekKontext, PolozkaKontext polozkaKontext, 
            boolean priradIcz) throws SGKontrolVyjimka {
        CsvChybaAnalyzy chyba;
        
        //Formatovani dle typu kontroly
        switch (typKontroly) {
            case 6:
                //Vytvoreni noveho zaznamu o chybe
                chyba = new CsvChybaAnalyzy_InterniDoklady();
                chyba.setCislo(cislo);
                // radekKontext must not be null here, unlike in zapisChybuRadku.
                chyba.setCisloRadku(radekKontext.getCsvRadek().getCislo());
                
                //Nastaveni originalnich dat
                if (polozkaKontext != null) {
                    // Original data are attached only when an item context is given.
                    chyba.setOpisDat(polozkaKontext.getHodnota());
                }
                
                //Prirazeni hodnot (nazev, form. text, kod chyby...)
                priradChybeAnalyzyChybnikoveUdaje(chyba);
                
                //Specificke rozsireni (doplneni o specificka data)
                switch (typKontroly) {
                    case 6:
                        // The inner switch repeats the typKontroly test, so the cast to
                        // CsvChybaAnalyzy_InterniDoklady happens only for type 6, the only type
                        // this class handles.
                        CsvChybaAnalyzy_InterniDoklady kopie = (CsvChybaAnalyzy_InterniDoklady) chyba;
                            
                        //ICZ
                        if (priradIcz) {
                            // With priradIcz set, state variable 80001 must exist or the whole
                            // analysis ends. A null value only leaves the ICZ empty.
                            Promenna p = tabulkaPromennych.get(new Integer(80001));
                            
                            //Pokud stavova promenna neexistuje, ukonci analyzu
                            if (p  == null) {
                                throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '80001' odpovidajici polozce DA_ICZ");
                            }
                            
                            String icz = (String) p.getHodnota();
                            if (icz != null) {
                                kopie.setIcz(icz);
                            }
                        }

                        //Cislo a nazev polozky
                        if (polozkaKontext != null) {
                            // With a null item context, as from kontrolujDoklad, the item number
                            // and name stay unset.
                            PolozkaRadku pr = polozkaKontext.getPolozkaRadku();
                            kopie.setCisloPolozky(polozkaKontext.getCisloPolozky());
                            kopie.setNazevPolozky(pr.getNazev());
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
                }
                
                //Vrazeni chyby do vysledku
                vysledekAnalyzy.pridejChybu(chyba);
                
                break;
            default:
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
        }
    }
    
    /**
     *  Informuje o chybe tykajici se polozky ve vystupnim objektu.
     *  @param cislo cislo chyby
     *  @param radekKontext kontext CSV radku
     *  @param polozkaKontext kontext polozky
     *  @throws SGKontrolVyjimka chyba zpracovani
     */
    private void zapisChybuPolozky(int cislo, CsvRadekKontext radekKontext, PolozkaKontext polozkaKontext) 
            throws SGKontrolVyjimka {
        // Every item error asks for the ICZ, so variable 80001 must exist whenever an item,
        // comparison or document error is written.
        zapisChybuSHodnotou(cislo, radekKontext, polozkaKontext, true);
    }
    
    /**
     *  Informuje o chybe tykajici se CSV radku ve vystupnim objektu.
     *  @param cislo cislo chyby
     *  @param radekKontext kontext CSV radku
     *  @throws SGKontrolVyjimka chyba zpracovani
     */
    private void zapisChybuRadku(int cislo, CsvRadekKontext radekKontext) throws SGKontrolVyjimka {
        CsvChybaAnalyzy chyba;
        
        //Formatovani dle typu kontroly
        switch (typKontroly) {
            case 6:
                 //Vytvoreni noveho zaznamu o chybe
                chyba = new CsvChybaAnalyzy_InterniDoklady();
                chyba.setCislo(cislo);

                //Prirazeni hodnot (nazev, form. text, kod chyby...)
                priradChybeAnalyzyChybnikoveUdaje(chyba);

                //Vypln cislo CSV radku
                if (radekKontext != null) {
                    // A row error may be written without a row context, and then it has no row
                    // number. Row errors never carry an ICZ or item data.
                    chyba.setCisloRadku(radekKontext.getCsvRadek().getCislo());
                }

                //Vrazeni chyby do vysledku
                vysledekAnalyzy.pridejChybu(chyba);
                
                break;
            default:
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
        }
    }
    
    //*************************************************************************
    //=========================== Provedeni akce ==============================
    
    /**
     *  Provede kod ridiciho prikazu rizeni.
     *  @param rizeni akce rizeni
     *  @param radekKontext kontext CSV radku
     *  @param polozkaKontext kontext polozky
     *  @throws SGKontrolVyjimka chyba zpracovani
     */
    private void zpracujRizeniAkce(AkceRizeni rizeni, CsvRadekKontext radekKontext, PolozkaKontext polozkaKontext) 
            throws SGKontrolVyjimka {
        // No control command has a case here, so any AkceRizeni reaching this analyzer ends the
        // analysis with an exception naming its number.
        switch (rizeni.getCisloRidicihoPrikazu()) {
            default:
                throw new SGKontrolVyjimka("Neznamy typ ridiciho prikazu s identifikatorem '" 
                                            + rizeni.getCisloRidicihoPrikazu() + "'");
        }
    }
    
    /**
     *  Provede stavovou akci.
     *  @param stav stavova akce
     *  @param polozkaKontext kontext polozky
     *  @param chybnyVstup priznak, ze data zdrojove polozky jsou chybna
     *  @throws SGKontrolVyjimka chyba zpracovani
     */
    private void zpracujStavovouAkci(AkceStav stav, PolozkaKontext polozkaKontext, boolean chybnyVstup) 
            throws SGKontrolVyjimka {
        Promenna s;
        // "#VSTUP#", in any case, takes the value of the current item. Without an item context, as
        // for row-level actions, the value is null. Any other text is used literally.
        boolean vstup = stav.getHodnotaZmeny().equalsIgnoreCase("#VSTUP#");
        
        //Nastaveni retezcoveho vystupu
        String vys;
        if (vstup) {
            if (polozkaKontext != null) {
                vys = polozkaKontext.getHodnota();
            } else {
                vys = null;
            }
        } else {
            vys = stav.getHodnotaZmeny();
        }
        
        //Pokud promenna neexistuje, ukonci analyzu
        s = tabulkaPromennych.get(new Integer(stav.getCisloPromenne()));
        if (s == null) {
            throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + stav.getCisloPromenne() 
                                        + "' u stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
        }
        
        //Pokud se jedna o prirazeni, nastav priznak nacteni z chybne polozky
        if (stav.getTypZmeny() == '=') {
            // Only an assignment updates the error flag; '+', '-', '*' and '/' keep the flag from
            // the last assignment. zpracujPorovnaniAkce skips any variable whose flag is set.
            s.setNactenoZChybnePolozky(chybnyVstup);
        }
        
        //Operace versus typy promennych
        switch (s.getTyp()) {
            //----------------------------- Retezcova promenna ---------------------------------
            case 'C':
                //Pricteni nebo prirazeni zdrojove polozky k retezcove promenne
                String vys_retezec = (String) s.getHodnota();
                switch (stav.getTypZmeny()) {
                    case '+':
                        // String concatenation writes the text "null" for a null operand: null +
                        // "AB" gives "nullAB".
                        vys_retezec += vys;
                        break;
                    case '=':
                        // "#NULL#", in any case, clears the variable and leaves its recorded input
                        // data unchanged. The same applies to the other types below.
                        if ((vys == null) || vys.equalsIgnoreCase("#NULL#")) {
                            vys_retezec = null;
                        } else {
                            vys_retezec = vys;

                            //Nastav prvni nacteni dat z dane polozky
                            if (vstup) {
                                // Input data are recorded only for an assignment whose value came
                                // from the item.
                                s.setVstupniData((polozkaKontext != null) ? polozkaKontext.getHodnota() : null);
                            }
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny()
                                                   + "' nad retezcovou promennou stavove akce s identifikatorem '" 
                                                   + stav.getIdentifikator() + "'");
                }
                s.setHodnota(vys_retezec);
                break;
            //----------------------------- Desetinna promenna --------------------------------
            case 'R':
                //Desetinnou carku nahrad teckou ('.' je v Jave desetinny oddelovac)
                vys = (vys != null) ? vys.replace(',', '.') : null;
                
                BigDecimal vys_cislo = (BigDecimal) s.getHodnota();
                switch (stav.getTypZmeny()) {
                    case '+':
                        // Only '=' falls back to zero. For '+', '-', '*' and '/', a value that
                        // does not parse throws NumberFormatException out of this method.
                        vys_cislo = vys_cislo.add(new BigDecimal(vys));
                        break;
                    case '-':
                        vys_cislo = vys_cislo.subtract(new BigDecimal(vys));
                        break;
                    case '/':
                        // divide with only a rounding mode keeps the scale of the current value.
                        // So 10.00 / 3 gives 3.33, 1 / 3 gives 0, and 5 / 2 gives 3 (half up at
                        // scale 0). A zero divisor throws ArithmeticException.
                        vys_cislo = vys_cislo.divide(new BigDecimal(vys), BigDecimal.ROUND_HALF_UP);
                        break;
                    case '*':
                        vys_cislo = vys_cislo.multiply(new BigDecimal(vys));
                        break;
                    case '=':
                        if ((vys == null) || vys.equalsIgnoreCase("#NULL#")) {
                            vys_cislo = null;
                        } else {
                            try {
                                // The comma has already become a dot, so "12,5" assigns 12.5. Text
                                // that still does not parse assigns 0.
                                vys_cislo = new BigDecimal(vys);
                            } catch (NumberFormatException ex) {
                                //Vytvor nulu v pripade chyb v konverzi formatu
                                vys_cislo = BigDecimal.valueOf(0);
                            }

                            //Nastav prvni nacteni dat z dane polozky
                            if (vstup) {
                                s.setVstupniData((polozkaKontext != null) ? polozkaKontext.getHodnota() : null);
                            }
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny()
                                                   + "' nad desetinnou promennou stavove akce s identifikatorem '" 
                                                   + stav.getIdentifikator() + "'"); 
                }
                s.setHodnota(vys_cislo);
                break;
            //----------------------------- Celociselna promenna --------------------------------
            case 'W':
                Integer vys_cele_cislo = (Integer) s.getHodnota();
                switch (stav.getTypZmeny()) {
                    case '+':
                        try {
                            // For every operator, a term that does not parse replaces the whole
                            // running value with 0: 5 + "x" gives 0, not 5. The comma is not
                            // converted for this type, so "3,0" also gives 0. Overflow wraps
                            // around, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE. Division
                            // truncates toward zero (7 / 2 is 3, -7 / 2 is -3), and a zero divisor
                            // throws ArithmeticException.
                            vys_cele_cislo = new Integer(vys_cele_cislo + Integer.parseInt(vys));
                        } catch (NumberFormatException ex) {
                            //Vytvor nulu v pripade chyb v konverzi formatu
                            vys_cele_cislo = new Integer(0);
                        }
                        break;
                    case '-':
                        try {
                            vys_cele_cislo = new Integer(vys_cele_cislo - Integer.parseInt(vys));
                        } catch (NumberFormatException ex) {
                            //Vytvor nulu v pripade chyb v konverzi formatu
                            vys_cele_cislo = new Integer(0);
                        }
                        break;
                    case '/':
                        try {
                            vys_cele_cislo = new Integer(vys_cele_cislo / Integer.parseInt(vys));
                        } catch (NumberFormatException ex) {
                            //Vytvor nulu v pripade chyb v konverzi formatu
                            vys_cele_cislo = new Integer(0);
                        }
                        break;
                    case '*':
                        try {
                            vys_cele_cislo = new Integer(vys_cele_cislo * Integer.parseInt(vys));
                        } catch (NumberFormatException ex) {
                            //Vytvor nulu v pripade chyb v konverzi formatu
                            vys_cele_cislo = new Integer(0);
                        }
                        break;
                    case '=':
                        if (vys.equalsIgnoreCase("#NULL#")) {
                            vys_cele_cislo = null;
                        } else {
                            try {
                                vys_cele_cislo = Integer.valueOf(vys);
                            } catch (NumberFormatException ex) {
                                //Vytvor nulu v pripade chyb v konverzi formatu
                                vys_cele_cislo = new Integer(0);
                            }

                            //Nastav prvni nacteni dat z dane polozky
                            if (vstup) {
                                s.setVstupniData((polozkaKontext != null) ? polozkaKontext.getHodnota() : null);
                            }
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny() 
                                                   + "' nad celociselnou promennou stavove akce s identifikatorem '" 
                                                   + stav.getIdentifikator() + "'");
                }
                s.setHodnota(vys_cele_cislo);
                break;
            //----------------------------- Datumova promenna --------------------------------
            case 'D':
                //Prirazeni zdrojove polozky datumove promenne
                Date vys_datum = (Date) s.getHodnota();
                switch (stav.getTypZmeny()) {
                    case '=':
                        if (vys.equalsIgnoreCase("#NULL#")) {
                            vys_datum = null;
                        } else {
                            try {
                                // A date is parsed with the item's own format, so assigning a date
                                // needs an item context. A date that does not parse assigns the
                                // current time instead.
                                vys_datum = polozkaKontext.getPolozkaRadku().getOmezeni().getDatumFormat().parse(vys);
                            } catch (ParseException ex) {
                                //Vytvor aktualni datum v pripade chyb v konverzi formatu
                                vys_datum = new Date(System.currentTimeMillis());
                            }

                            //Nastav prvni nacteni dat z dane polozky
                            if (vstup) {
                                s.setVstupniData((polozkaKontext != null) ? polozkaKontext.getHodnota() : null);
                            }
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny()
                                                   + "' nad datumovou promennou stavove akce s identifikatorem '" 
                                                   + stav.getIdentifikator() + "'");
                }
                s.setHodnota(vys_datum);
                break;
            default:
                // Actions handle only the types C, R, W and D; comparisons also accept I, N, $ and
                // Z.
                throw new SGKontrolVyjimka("Neznamy typ promenne '" + s.getTyp() 
                                           + "' s identifikatorem '" + stav.getCisloPromenne() 
                                           + "' u stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");    
        }
    }
    
    /**
     *  Provede akci porovnani.
     *  @param porovnani akce porovnani
     *  @param radekKontext kontext CSV radku
     *  @param polozkaKontext kontext polozky
     *  @throws SGKontrolVyjimka chyba zpracovani
     */
    private void zpracujPorovnaniAkce(AkcePorovnani porovnani, CsvRadekKontext radekKontext, PolozkaKontext polozkaKontext) 
            throws SGKontrolVyjimka {
        Promenna s;
        
        //Pokud promenna neexistuje, ukonci analyzu
        s = tabulkaPromennych.get(new Integer(porovnani.getCisloPromenne()));
        if (s == null) {
            throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + porovnani.getCisloPromenne() 
                                       + "' u akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
        }
        
        //Nepovazuj chybna data za skutecna data
        if (s.isNactenoZChybnePolozky()) {
            // The flag is set by an assignment from an item with a type error. That value has
            // already been reported by the type check, so it is not compared again.
            return;
        }
        
        //Nastaveni porovnavane hodnoty
        Object pHodnota = s.getHodnota();
        
        //Nastaveni dolni meze
        Object dolniMez;
        // A bound of the form "#PROMENNA:<id>" is read from another variable. The prefix is ten
        // characters long, so "#PROMENNA:80002" yields 80002. The prefix match is case sensitive,
        // unlike "#NULL#". A non-numeric id ends the analysis through the NumberFormatException
        // handler below.
        if (porovnani.getDolniMez().startsWith("#PROMENNA:")) {
            try {
                int idProm = Integer.parseInt(porovnani.getDolniMez().substring(10));
                Promenna pHranice = tabulkaPromennych.get(new Integer(idProm));
                if (pHranice == null) {
                    throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + idProm 
                                               + "' odpovidajici dolni mezi akce porovnani s identifikatorem '" 
                                               + porovnani.getIdentifikator() + "'");
                }
                dolniMez = pHranice.getHodnota();
                // A bound taken from a variable must hold the same runtime class as the compared
                // value; the class names are compared ignoring case. A null bound value or a null
                // compared value skips this test.
                if ((dolniMez != null) && (pHodnota != null) && (!pHodnota.getClass().getName().equalsIgnoreCase(pHranice.getHodnota()
                                                                                            .getClass().getName()))) {
                    throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne dolni meze akce porovnani s identifikatorem '" 
                                               + porovnani.getIdentifikator() + "'");
                }
            } catch (NumberFormatException ex) {
                throw new SGKontrolVyjimka("Neplatne cislo promenne dolni meze akce porovnani s identifikatorem '" 
                                           + porovnani.getIdentifikator() + "'", ex);
            }
        } else {
            // A null bound, whether literal or taken from a variable, switches the comparison off
            // entirely. It does not mean an open interval.
            if (porovnani.getDolniMez().equalsIgnoreCase("#NULL#")) {
                dolniMez = null;
            } else {
                // Literal bounds are parsed according to the type of the compared variable. I, N
                // and W become Integer; R, $ and Z become BigDecimal; D uses
                // Porovnani.formatDatumu; C keeps the raw text. Decimal literals are passed to
                // BigDecimal unchanged, so they must use a dot: "12.5" works, while "12,5" ends
                // the analysis. Any other type letter also ends it.
                switch (s.getTyp()) {
                    case 'I':
                        //Vrat cele cislo
                        try {
                            dolniMez = Integer.valueOf(porovnani.getDolniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }   
                        break;
                    case 'R':
                        //Vrat desetinne cislo
                        try {
                            dolniMez = new BigDecimal(porovnani.getDolniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format desetinne dolni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case 'D':
                        //Vrat datum
                        try {
                            dolniMez = Porovnani.parsujDatum(porovnani.getDolniMez());
                        } catch (ParseException ex) {
                            throw new SGKontrolVyjimka("Chybny format datumove dolni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case 'N':
                        //Vrat cele cislo
                        try {
                            dolniMez = Integer.valueOf(porovnani.getDolniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case '$':
                    case 'Z':
                        //Vrat desetinne cislo
                        try {
                            dolniMez = new BigDecimal(porovnani.getDolniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format desetinne dolni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case 'C':
                        //Vrat retezec
                        dolniMez = porovnani.getDolniMez();
                        break;
                    case 'W':
                        //Vrat cele cislo
                        try {
                            dolniMez = Integer.valueOf(porovnani.getDolniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + s.getTyp() 
                                                   + "' neni podporovane");
                }
            }
        }
        
        //Nastaveni horni meze
        Object horniMez;
        if (porovnani.getHorniMez().startsWith("#PROMENNA:")) {
            try {
                int idProm = Integer.parseInt(porovnani.getHorniMez().substring(10));
                Promenna pHranice = tabulkaPromennych.get(new Integer(idProm));
                if (pHranice == null) {
                    throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + idProm 
                                               + "' odpovidajici horni mezi akce porovnani s identifikatorem '" 
                                               + porovnani.getIdentifikator() + "'");
                }
                horniMez = pHranice.getHodnota();
                if ((horniMez != null) && (pHodnota != null) && (!pHodnota.getClass().getName().equalsIgnoreCase(pHranice.getHodnota()
                                                                                            .getClass().getName()))) {
                    throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne horni meze akce porovnani s identifikatorem '" 
                                               + porovnani.getIdentifikator() + "'");
                }
            } catch (NumberFormatException ex) {
                throw new SGKontrolVyjimka("Neplatne cislo promenne horni meze akce porovnani s identifikatorem '" 
                                           + porovnani.getIdentifikator() + "'", ex);
            }
        } else {
            if (porovnani.getHorniMez().equalsIgnoreCase("#NULL#")) {
                horniMez = null;
            } else {
                // The upper bound follows the same parsing rules as the lower bound.
                switch (s.getTyp()) {
                    case 'I':
                        //Vrat cele cislo
                        try {
                            horniMez = Integer.valueOf(porovnani.getHorniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }   
                        break;
                    case 'R':
                        //Vrat desetinne cislo
                        try {
                            horniMez = new BigDecimal(porovnani.getHorniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format desetinne horni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case 'D':
                        //Vrat datum
                        try {
                            horniMez = Porovnani.parsujDatum(porovnani.getHorniMez());
                        } catch (ParseException ex) {
                            throw new SGKontrolVyjimka("Chybny format datumove horni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case 'N':
                        //Vrat cele cislo
                        try {
                            horniMez = Integer.valueOf(porovnani.getHorniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case '$':
                    case 'Z':
                        //Vrat desetinne cislo
                        try {
                            horniMez = new BigDecimal(porovnani.getHorniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format desetinne horni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    case 'C':
                        //Vrat retezec
                        horniMez = porovnani.getHorniMez();
                        break;
                    case 'W':
                        //Vrat cele cislo
                        try {
                            horniMez = Integer.valueOf(porovnani.getHorniMez());
                        } catch (NumberFormatException ex) {
                            throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '" 
                                                        + porovnani.getIdentifikator() + "'", ex);
                        }
                        break;
                    default:
                        throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + s.getTyp() 
                                                   + "' neni podporovane");
                }
            }
        }
        
        //Provedeni kontroly s vysledkem
        if ((dolniMez != null) && (horniMez != null)) {
            //Vysledek porovnani
            Porovnani.Vysledek vysledek = new Porovnani("-", s.getTyp(), dolniMez, horniMez, porovnani.getCisloChyby()).kontroluj(s.getHodnota());
            
            //Zapis chybu pro radek
            if (!vysledek.isPrijato()) {
                // This is reached only when both bounds are non-null. The error goes through
                // zapisChybuPolozky, so state variable 80001 must exist here.
                zapisChybuPolozky(porovnani.getCisloChyby(), radekKontext, polozkaKontext);
            }
        }
        
    }
    
    /**
     *  Provede kod dane akce.
     *  @param akce akce
     *  @param radekKontext kontext CSV radku
     *  @param polozkaKontext kontext polozky
     *  @throws SGKontrolVyjimka chyba zpracovani CSV
     */
    private void provedAkci(Akce akce, CsvRadekKontext radekKontext, PolozkaKontext polozkaKontext) throws SGKontrolVyjimka {
        //Uprav dle typu akce
        if (akce instanceof AkceRizeni) {
            zpracujRizeniAkce((AkceRizeni) akce, radekKontext, polozkaKontext);
        } else if (akce instanceof AkceStav) {
            // The type error flag is kept on the shared PolozkaRadku symbol, which is reused for
            // every CSV row, and kontrolujTypPolozky rewrites it. The flag is cleared before the
            // pre-actions of an item, so they see no type error, while post-actions see the
            // flag for the current value. Row-level actions have no item and always pass false.
            zpracujStavovouAkci((AkceStav) akce, polozkaKontext, 
                                (polozkaKontext != null) ? polozkaKontext.getPolozkaRadku().isObsahujeTypovouChybu() : false);
        } else if (akce instanceof AkcePorovnani) {
            zpracujPorovnaniAkce((AkcePorovnani) akce, radekKontext, polozkaKontext);
        } else {
            throw new SGKontrolVyjimka("Nepodporovany typ akce '" + akce.getClass().getName() + "'" );
        }
    }

    //*************************************************************************
    //=============== Metody pro zajisteni funkcnosti radku ===================

    /**
     *  Kontroluj krizove kontroly radku.
     *  @param radekKontext kontext CSV radku
     *  @throws SGKontrolVyjimka chyba zpracovani CSV
     */    
    private void kontrolujKrizoveKontroly(CsvRadekKontext radekKontext) throws SGKontrolVyjimka {
        // This runs after every item of the row has been type checked, so the item flags read
        // below belong to this row.
        ArrayList krizoveKontroly = radekKontext.getRadek().getKrizoveKontroly();
        ArrayList<PolozkaKontext> polozkyKontext = radekKontext.getPolozkyKontext();
        
        //Kontroluj krizove kontroly
        PolozkaKontext pk = null;
        String znovuKontrPolozka = null;
        for (int i = 0; i < krizoveKontroly.size(); i++) {
            //Krizova kontrola
            KrizovaKontrola krizovaKontrola = (KrizovaKontrola) krizoveKontroly.get(i);
            
            //Hodnota polozky k opetovne kontrole
            znovuKontrPolozka = null;
            
            //Nacti polozku k (opetovne) kontrole existuje-li
            if (krizovaKontrola.getZnovukontrolovanaPolozka() != null) {
                // Items are matched by identifier ignoring case, and the first match wins. pk
                // keeps that item for the error records below.
                for (int j = 0; j < polozkyKontext.size(); j++) {
                    //Referencovana polozka k opetovne kontrole
                    pk = polozkyKontext.get(j);
                    //Pokud jsou nalezena data pro pozadovanou polozku
                    if (pk.getPolozkaRadku().getIdentifikator().equalsIgnoreCase(
                            krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator())) {
                        //Nastav naposledy zpracovanou hodnotu
                        znovuKontrPolozka = pk.getHodnota();
                        break;
                    }
                }

                //Nenalezena data zdrojove polozky
                if (znovuKontrPolozka == null) {
                    // This is also thrown when the matching item has a null value, because only
                    // the value is tested.
                    throw new SGKontrolVyjimka("Nenalezena polozka nad kterou ma byt spustena krizova kontrola: '"
                        + krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator() + "'");
                }
                
                //Neopakuj krizovou kontrolu pri chybne polozce
                if (pk.getPolozkaRadku().isObsahujeTypovouChybu()) {
                    // This is return, not continue. A type error in the re-checked item skips
                    // every remaining cross check of this row, not only the current one. The flag
                    // was set for this row, because the items are type checked before the cross
                    // checks.
                    return;
                }
            } else {
                pk = null;
                // Without a re-checked item, the added checks receive an empty string and their
                // errors are written with no item context.
                znovuKontrPolozka = "";
            }
            
            //Skupiny podminek
            ArrayList skupinyPodminek = krizovaKontrola.getSkupinyPodminek();
            
            //Kontroluj skupiny podminek
            boolean provadetKontrolu = false;
            for (int j = 0; j < skupinyPodminek.size(); j++) {
                //Skupina podminek
                SkupinaPodminek skupinaPodminek = (SkupinaPodminek) skupinyPodminek.get(j);
                
                //Splneni vsech podminek skupiny
                boolean radekValidni = true;
                
                //Kontroluj podminky
                ArrayList podminky = skupinaPodminek.getPodminky();
                for (int k = 0; k < podminky.size(); k++) {
                    //Kontroluj podminku
                    Podminka podminka = (Podminka) podminky.get(k);
                    if (!vyhodnotPodminku(podminka)) {
                        radekValidni = false;
                        break;
                    }
                }
                
                //Vypln globalni validitu
                if (!provadetKontrolu && !radekValidni) {
                    provadetKontrolu = false;
                } else {
                    provadetKontrolu = true;
                }
                
                //Pokud je jiz nastavena kontrola, nekontroluj dalsi skupiny
                if (provadetKontrolu) {
                    break;
                }
            }
            
            //Proved kontrolu
            if (provadetKontrolu) {              
                ArrayList pridaneKontroly = krizovaKontrola.getPridaneKontroly();
                for (int j = 0; j < pridaneKontroly.size(); j++) {
                    //Provadej pridanou kontrolu
                    PridanaKontrola pridanaKontrola = (PridanaKontrola) pridaneKontroly.get(j);

                    //Hledej kontrolni mechanismus v tabulce kontrolnich mechanismu
                    KontrolniMechanismus im = tabulkaKontrolnichMechanismu.get(pridanaKontrola.getIdentifikatorKontrolnihoMechanismu());

                    //Pokud kontrolni mechanismus neexistuje, ukonci chybou analyzu
                    if (im == null) {
                        throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '" 
                                                   + pridanaKontrola.getIdentifikatorKontrolnihoMechanismu() + "'");
                    }

                    //Zpracuj vysledek kontroly
                    KontrolniMechanismus.Vysledek vysledek = im.kontroluj(znovuKontrPolozka);

                    //Zpracuj validitu vstupu, pokud je chybny, uloz chybu
                    if (!vysledek.isPrijato()) {
                        // An error number configured on the added check overrides the one returned
                        // by the mechanism. A failure does not stop the other added checks; each
                        // failing one records its own error.
                        if (pridanaKontrola.getCisloChyby() != null) {
                            zapisChybuPolozky(pridanaKontrola.getCisloChyby().intValue(), radekKontext, pk);
                        } else {
                            zapisChybuPolozky(vysledek.getCisloChyby(), radekKontext, pk);
                        }
                    }
                }
            }
        }
    } 

    /**
     *  Kontroluj polozku dle jejiho typu hodnoty.
     *  @param radekKontext kontext CSV radku
     *  @param polozkaKontext kontext polozky
     *  @throws SGKontrolVyjimka chyba zpracovani CSV
     */
    private void kontrolujTypPolozky(CsvRadekKontext radekKontext, PolozkaKontext polozkaKontext) 
            throws SGKontrolVyjimka {
        //Nastaveni detailu polozky
        String[] idskm = polozkaKontext.getPolozkaRadku().getIdentifikatoryKontrolnichMechanismu();
        // The stages run in order: length, then format (only R and D, and only for filled values),
        // then the type mechanism, then the additional mechanisms. Each stage runs only if the
        // previous one passed. The outcome is stored as the item's type error flag, which later
        // actions and cross checks read.
        boolean chybnyVstup = false;
        
        //Nastaveni dat
        char pDatovyTyp = polozkaKontext.getPolozkaRadku().getDatovyTyp();
        Omezeni pOmezeni = polozkaKontext.getPolozkaRadku().getOmezeni();
        String pHodnota = polozkaKontext.getHodnota();
        
        //Kontrola DELKY hodnoty
        boolean delkaOk = false;
        int maxCislic = 0;              //Maximalni pocet cislic
        int maxCislicPredCzs = 0;       //Max. pocet cislic pro R. cislo pred desetinnym oddelovacem
        int maxCislicZaCzs = 0;         //Max. pocet cislic pro R. cislo za desetinnym oddelovacem
        int maxSoucetCislicACarka = 0;  //Max. soucet cislic a desetinneho oddelovace pro R.
        int podleCoDelime = 1;
        
        switch (pDatovyTyp) {
            //------------------------------- C --------------------------------------
            case 'C':
                //Maximalni povolena delka
                delkaOk = (pHodnota.length() <= pOmezeni.getRetezecMaximalniDelka().intValue());               
                break;
            //------------------------------- R --------------------------------------
            case 'R':
                //Maximalni povolena delka
                maxCislicPredCzs = pOmezeni.getRealneCisloMaximalniPocetCislicPredDesetinnymOddelovacem().intValue();
                maxCislicZaCzs =  pOmezeni.getRealneCisloMaximalniPocetCislicZaDesetinnymOddelovacem().intValue();
                // The allowed length is the digits on both sides plus one character for the
                // separator, plus one more for a leading minus. With 5 digits before and 2 after,
                // the limit is 8, so "12345,67" and "-12345,67" both pass. "123456,7" also passes
                // here and is rejected by the digit checks below with 10311.
                maxCislic = maxCislicPredCzs + maxCislicZaCzs + podleCoDelime;
                maxSoucetCislicACarka = maxCislic;
                
                //Pokud zacina znamenkem, muze byt o jeden znak delsi
                if (pHodnota.startsWith("-")) {
                    maxSoucetCislicACarka++;
                }
                
                delkaOk = ((pHodnota.length() <= maxSoucetCislicACarka));                 
                break;
            //------------------------------- D --------------------------------------
            case 'D':
                //Maximalni povolena delka          
                SimpleDateFormat formatDatumu = pOmezeni.getDatumFormat();
                // A date may be at most as long as the pattern text of its format: a ten-character
                // pattern admits ten characters. The value is actually parsed in the format check
                // below.
                delkaOk = pHodnota.length() <= formatDatumu.toPattern().length();              
                break;
            //------------------------------- W --------------------------------------
            case 'W':
                //Maximalni povolena delka
                maxCislic = pOmezeni.getCeleCisloMaximalniPocetCislic().intValue();
                // The whole text is measured, so a leading minus uses up one of the digit places.
                delkaOk = (pHodnota.length() <= maxCislic);              
                break;
            default:
                throw new SGKontrolVyjimka("Nepodporovany datovy typ '" + pDatovyTyp + "'");
        }            
        
        //Mimo povolenou DELKU hodnoty ve smyslu definovaneho formatu
        if (!delkaOk) {
            //Polozka je chybna
            chybnyVstup = true;

            //Chyba: prekrocena max. delka
            zapisChybuPolozky(10008, radekKontext, polozkaKontext);
            
        } else {
            //Platny format hodnoty
            boolean formatHodnotyOk = true;

            //Neprazdny vstup pro kontrolu formatu
            if (polozkaVyplnena(polozkaKontext.getPolozkaRadku(), pHodnota)) {
                //Format se testuje pouze u realnych cisel a datumu
                switch (pDatovyTyp) {
                    //------------------------------- R --------------------------------------
                    case 'R':
                        //Oddel cislo znamenkem
                        String krouceniSimsala = "-";
                        // A leading minus is not counted as a digit. For example, "-123,45" leaves
                        // "123,45", which splits into 3 integer and 2 decimal characters. The four
                        // checks below are independent, so one value can record several errors:
                        // "123" records only 10307, while "," records both 10310 and 10307.
                        String zaporneCislo = (pHodnota.startsWith(krouceniSimsala)) ? pHodnota.substring(1) : pHodnota;

                        //Oddel cislo desetinnym oddelovacem
                        String[] castiCisla = zaporneCislo.split(",", 2);

                        //Cislice pred a za carkou
                        int maxCislicPredCarkou = castiCisla[0].length();
                        // With limit 2, everything after the first comma stays in the decimal
                        // part, so "1,2,3" gives "1" and "2,3" (three characters). Only a comma
                        // separates the parts. "12.5" counts as four integer characters and no
                        // decimals, so it records 10307, and 10311 as well when fewer than four
                        // integer digits are allowed.
                        int maxCislicZaCarkou = (castiCisla.length == 2) ? castiCisla[1].length() : 0;                                     

                        //Pro realna cisla musi byt vzdy vyplnena cela a desetinna cast
                        if (maxCislicPredCarkou < 1) {
                            //Polozka je chybna
                            formatHodnotyOk = false;

                            //Chyba: V celociselne casti nejsou zadne cislice
                            zapisChybuPolozky(10310, radekKontext, polozkaKontext);
                        }

                        //Mimo kapacitu pro cisla pred desetinnym oddelovacem
                        if (maxCislicPredCarkou > maxCislicPredCzs) {
                            //Polozka je chybna
                            formatHodnotyOk = false;

                            //Chyba: Celociselna cast je prilis velka
                            zapisChybuPolozky(10311, radekKontext, polozkaKontext);
                        }

                        if (maxCislicZaCarkou < 1) {
                            //Polozka je chybna
                            formatHodnotyOk = false;

                            //Chyba: V desetinne casti nejsou zadne cislice
                            zapisChybuPolozky(10307, radekKontext, polozkaKontext);
                        }

                        //Mimo kapacitu pro cisla za desetinnym oddelovacem
                        if (maxCislicZaCarkou > maxCislicZaCzs) {
                            //Polozka je chybna
                            formatHodnotyOk = false;

                            //Chyba: Desetinna cast je prilis velka
                            zapisChybuPolozky(10308, radekKontext, polozkaKontext);
                        }
                        break;
                    //------------------------------- D --------------------------------------
                    case 'D':
                        //Format vstupu
                        String vstupRozsirenyMaska = pHodnota;

                        try {
                            SimpleDateFormat formatDatumu = pOmezeni.getDatumFormat();

                            //Datum musi odpovidat formatu omezeni
                            formatDatumu.parse(vstupRozsirenyMaska);
                        } catch (ParseException ex) {
                            //Neplatny format datumu
                            formatHodnotyOk = false;

                            //Chyba: neplatny datum
                            zapisChybuPolozky(1002, radekKontext, polozkaKontext);
                        }
                }
            }
            
            //Mimo FORMAT hodnoty
            if (!formatHodnotyOk) {
                //Polozka je chybna
                chybnyVstup = true;
            } else {
                //Nastaven kontrolni mechanismus
                String skm = polozkaKontext.getPolozkaRadku().getIdentifikatorTypovehoKontrolnihoMechanismu();
                // Every item must have a type mechanism, and it runs even on an empty value. The
                // additional mechanisms below run only on filled values.
                if (skm == null) {
                    throw new SGKontrolVyjimka("Nenalezena typova kontrola pro atribut elementu s identifikatorem '" 
                                                + polozkaKontext.getPolozkaRadku().getIdentifikator() + "'");
                }

                //Hledej kontrolni mechanismus v tabulce kontrolnich mechanismu
                KontrolniMechanismus im = tabulkaKontrolnichMechanismu.get(skm);

                //Pokud kontrolni mechanismus neexistuje, ukonci chybou analyzu
                if (im == null) {
                    throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '" + skm + "'");
                }

                //Zpracuj vysledek kontroly
                KontrolniMechanismus.Vysledek vysledek = im.kontroluj(pHodnota);

                //Zpracuj validitu vstupu
                if (!vysledek.isPrijato()) {
                    //Signalizuj validitu polozky
                    chybnyVstup = true;

                    //Zapis chybu pro radek
                    zapisChybuPolozky(vysledek.getCisloChyby(), radekKontext, polozkaKontext);
                } else {
                    //Neprazdny vstup pro doplnkove kontroly
                    if (polozkaVyplnena(polozkaKontext.getPolozkaRadku(), pHodnota)) {
                        //U vsech (dodatecnych) prirazenych identifikatoru kontrolnich mechanismu spust kontroly
                        for (int i = 0; i < idskm.length; i++) {
                            //Identifikator kontroly
                            String idskm_data = idskm[i];

                            //Overuj pouze existujici kontrolni mechanismy
                            if (idskm_data != null) {
                                //Hledej kontrolni mechanismus v tabulce kontrolnich mechanismu
                                KontrolniMechanismus im_data = tabulkaKontrolnichMechanismu.get(idskm_data);

                                //Pokud kontrolni mechanismus neexistuje, ukonci chybou analyzu
                                if (im_data == null) {
                                    throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '" 
                                                               + idskm_data + "'");
                                }

                                //Zpracuj vysledek kontroly konkretniho kontrolniho mechanismu
                                KontrolniMechanismus.Vysledek vysledek_data = im_data.kontroluj(pHodnota);

                                //Zpracuj validitu vstupu, pokud je chybny, uloz chybu
                                if (!vysledek_data.isPrijato()) {
                                    //Signalizuj validitu polozky
                                    chybnyVstup = true;

                                    //Zapis chybu pro radek, nekontroluj dalsi dodatecne mechanismy
                                    zapisChybuPolozky(vysledek_data.getCisloChyby(), radekKontext, polozkaKontext);
                                    // The first failing additional mechanism ends the loop, so at
                                    // most one of them records an error. Null entries in the list
                                    // are skipped.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        //Aktualizuj validitu vstupniho atributu
        polozkaKontext.getPolozkaRadku().setObsahujeTypovouChybu(chybnyVstup);
    } 
    
    /**
     *  Kontroluj doklad.
     *  @param radekKontext kontext CSV radku
     *  @throws SGKontrolVyjimka chyba zpracovani CSV
     */
    private void kontrolujDoklad(CsvRadekKontext radekKontext) throws SGKontrolVyjimka {
        // Values are found by item name, ignoring case. A name that is absent leaves its value
        // null, and a repeated name keeps its last value.
        String pc = null;
        String icz = null;
        String rok = null;
        String mesic = null;
        String dp = null;
        
        //Dohledej hodnoty polozek dokladu dle jejich nazvu
        for (PolozkaKontext polozkaKontext : radekKontext.getPolozkyKontext()) {
            if (polozkaKontext.getPolozkaRadku().getNazev().equalsIgnoreCase("DA_PC")) {
                pc = polozkaKontext.getHodnota();
            } else if (polozkaKontext.getPolozkaRadku().getNazev().equalsIgnoreCase("DA_ICZ")) {
                icz = polozkaKontext.getHodnota();
            } else if (polozkaKontext.getPolozkaRadku().getNazev().equalsIgnoreCase("DA_ROK")) {
                rok = polozkaKontext.getHodnota();
            } else if (polozkaKontext.getPolozkaRadku().getNazev().equalsIgnoreCase("DA_MESIC")) {
                mesic = polozkaKontext.getHodnota();
            } else if (polozkaKontext.getPolozkaRadku().getNazev().equalsIgnoreCase("DA_DP")) {
                dp = polozkaKontext.getHodnota();
            }
        }
        
        //Vytvor predpis pro novy doklad
        String[] novyDoklad = new String[] {icz, rok, mesic, dp};
        
        //Vytvor prvni doklad prislusny P/C
        if (!dokladyPodlePc.containsKey(pc)) {
            // Only the first row of each P/C stores its tuple, and it is never replaced. Every
            // later row with the same P/C is compared with that first row, not with the previous
            // one. Rows without DA_PC share the null key, which HashMap accepts. Arrays.equals
            // compares the four values in order and treats two nulls as equal.
            dokladyPodlePc.put(pc, novyDoklad);
        } else {
            //Hledej doklad soucasneho P/C
            String[] predpisDokladu = dokladyPodlePc.get(pc);
            
            //Porovnej nove nalezene a drive nalezene udaje dokladu daneho P/C
            if (!Arrays.equals(predpisDokladu, novyDoklad)) {
                // This error is written without an item context. It carries the row number and the
                // ICZ, but no item number, item name or original data.
                zapisChybuPolozky(1007, radekKontext, null);
            }
        }
    }
    
    /**
     *  Zpracuj polozky CSV radku.
     *  @param radekKontext kontext CSV radku
     *  @throws SGKontrolVyjimka chyba zpracovani CSV
     */
    private void zpracujRadek(CsvRadekKontext radekKontext) throws SGKontrolVyjimka {
        //--- PRIPRAVA
        
        Radek radek = radekKontext.getRadek();
        // Each symbol item gets a context numbered from 1 in symbol order. A missing CSV value
        // would become null, but zpracujVstup passes only rows with exactly as many values as
        // items.
        ArrayList polozkyRadku = radek.getPolozky();
        int pocetPolozekRadku = radekKontext.getCsvRadek().size();
        
        //--- ZPRACUJ KAZDOU POLOZKU RADKU
        
        //Pridej k datum polozek jejich symboly
        for (int i = 0; i < polozkyRadku.size(); i++) {
            PolozkaRadku polozkaRadku = (PolozkaRadku) radek.getPolozky().get(i);
            
            //Pridej symbol polozky ke zpracovanym datum
            radekKontext.pridejPolozku(new PolozkaKontext(polozkaRadku, i + 1, (i < pocetPolozekRadku) ? radekKontext.getCsvRadek().get(i) : null));
        }
        
        //Zpracuj vsechny polozky
        for (int i = 0; i < radekKontext.getPolozkyKontext().size(); i++) {
            //Provadej polozky...
            PolozkaKontext polozkaKontext = radekKontext.getPolozkyKontext().get(i);
            
            //Nastaven atribut
            PolozkaRadku pr = polozkaKontext.getPolozkaRadku();
            
            //Pred akce
            pr.setObsahujeTypovouChybu(false);
            ArrayList akce_pre = pr.getPreAkce();
            // For each item the order is pre-actions, type check, then post-actions. Later items
            // see the variables and flags set by earlier ones, and the document check runs after
            // all items.
            for (int k = 0; k < akce_pre.size(); k++) {
                //Proved pred akci
                Akce akce = (Akce) akce_pre.get(k);
                provedAkci(akce, radekKontext, polozkaKontext);
            }
            
            //Kontrola typu
            kontrolujTypPolozky(radekKontext, polozkaKontext);
            
            //Po akce
            ArrayList akce_post = pr.getPostAkce();
            for (int k = 0; k < akce_post.size(); k++) {
                //Proved po akci
                Akce akce = (Akce) akce_post.get(k);
                provedAkci(akce, radekKontext, polozkaKontext);
            }
        }
        
        //Kontroluj doklady
        kontrolujDoklad(radekKontext);
    }   
    
    
    //*************************************************************************
    //===================== Metody pro zpracovani vstupu ======================
    
    /**
     * Zjisti, odpovida-li CSV radek hlavicce.
     * @param radekKontext CSV radek
     * @return true, odpovida-li CSV radek hlavicce
     */
    private boolean odpovidaHlavicce(CsvRadekKontext radekKontext) {
        // A row is a header only if it has exactly as many values as items and every value equals
        // its item name, ignoring case. getPoradi is 1-based, hence the - 1.
        ArrayList polozky = radekKontext.getRadek().getPolozky();
        CsvRadek csvRadek = radekKontext.getCsvRadek();
        
        //Radek nemuze byt hlavickou, neodpovida-li poctem polozek
        if (polozky.size() != csvRadek.size()) {
            return false;
        }
        
        //Porovnej nazvy s polozkami...
        for (Object o : polozky) {
            Polozka p = (Polozka) o;
            
            String pCsv = csvRadek.get((p.getPoradi() - 1));
            
            //Hodnota neodpovida nazvu polozky
            if ((pCsv == null) || (!pCsv.equalsIgnoreCase(p.getNazev()))) {
                return false;
            }
        }       
        
        //Radek odpovida
        return true;
    }
    
    /**
     *  Zpracuj CSV radky ze vstupniho bufferu.
     *  @throws java.lang.InterruptedException pri preruseni vlakna
     *  @throws SGKontrolVyjimka chybna data v CSV
     */
    private void zpracujVstup() throws InterruptedException, SGKontrolVyjimka {
        //--- PRIPRAVA
        
        int i = 0;
        
        //Zpracuj dle typu kontroly
        switch (typKontroly) {
            case 6:
                Radek radek = radekSymboly;
                
                //Celkovy pocet prijatych dokladu
                int pocetDokladu = 0;
    
                //Zpracuj vsechny vstupy
                while (true) {
                    //Odeber novy objekt ze vstupu
                    Object objekt = super.buffer.vyberObjekt();
                    // i counts every object taken from the buffer, so only the very first object
                    // can be treated as a header. A first row that is not a header is analysed
                    // normally.
                    i++;
                    
                    //--- Pri konci vstupu...
                    if (objekt instanceof IndikatorKonceVstupu) {
                        // The document count is stored only after the end marker, so an exception
                        // during the loop leaves it unset.
                        break;
                    }
                    
                    //--- Na vstupu musi byt CSV radek
                    if (!(objekt instanceof CsvRadek)) {
                        throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" 
                                             + objekt.getClass().getName() + "'");
                    }

                    //Prijaty vstupni CSV radek
                    CsvRadek csvRadek = (CsvRadek) objekt;
                    
                    //Vlastni CSV radek
                    CsvRadekKontext radekKontext = new CsvRadekKontext(radek, csvRadek);
                    
                    //Prvni radek muze byt hlavickou, ta se preskakuje
                    if (i == 1 && odpovidaHlavicce(radekKontext)) {
                        // The header is not counted as a document and gets no checks.
                        continue;
                    }
                    
                    //--- SAMOTNA ANALYZA RADKU
                    
                    //Zapis chybu o nedosazene delce radku
                    int delkaRadku = radekKontext.getCsvRadek().size();
                    if (delkaRadku < radek.getPolozky().size()) {
                        // A row with too few or too many values gets one row error, 1000 or 1001.
                        // It runs no actions and is not counted as a document.
                        zapisChybuRadku(1000, radekKontext);
                        
                        //Nekontroluj dal
                        continue;
                    }
                    
                    //Zapis chybu o presazene delce radku
                    if (delkaRadku > radek.getPolozky().size()) {
                        zapisChybuRadku(1001, radekKontext);
                        
                        //Nekontroluj dal
                        continue;
                    }
                    
                    //Celkovy pocet dokladu vstupniho CSV
                    pocetDokladu++;
                    
                    //Nastavene pred akce
                    ArrayList akce = radekKontext.getRadek().getPreAkce();
                    for (int k = 0; k < akce.size(); k++) {
                        // The per-row order is row pre-actions, items, cross checks, post-actions,
                        // then completion actions. Row-level actions get no item context, so
                        // "#VSTUP#" yields null there.
                        provedAkci((Akce) akce.get(k), radekKontext, null);
                    }

                    //Zpracuj aktualni radek v dodanem symbolu
                    zpracujRadek(radekKontext);

                    //Krizove kontroly
                    kontrolujKrizoveKontroly(radekKontext);

                    //Nastavene po akce
                    akce = radekKontext.getRadek().getPostAkce();
                    for (int k = 0; k < akce.size(); k++) {
                        provedAkci((Akce) akce.get(k), radekKontext, null);
                    }

                    //Nastavene dokonceni akce
                    akce = radekKontext.getRadek().getDokonceniAkce();
                    for (int k = 0; k < akce.size(); k++) {
                        provedAkci((Akce) akce.get(k), radekKontext, null);
                    }
                }
                
                //Nastav celkovy pocet dokladu
                ((VysledekAnalyzy_InterniDoklady) vysledekAnalyzy).setPocetDokladu(pocetDokladu);
                break;
            default:
                throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
        }
    }

   
    
    //*************************************************************************
    // PUBLIC                                                                 *
    //*************************************************************************
    
    /** 
     * Vstupni bod tridy.
     * @throws java.lang.Exception chyba zpracovani
     */
    @Override
    protected void vykonnaProcedura() throws Exception {
        // The analyzer must be initialised, and the parent procedure runs first. Only data
        // interface 5 with control type 6 is handled; anything else ends with an exception.
        if (!inicializovan) {
            throw new SGKontrolVyjimka("CSV Analyzator neni inicializovan");
        }
        
        //Provedeni procedury predka
        super.vykonnaProcedura();
        
        //Zpracuj podle oznaceneho datoveho rozhrani
        switch (typDatovehoRozhrani) {
            case 5:
                //Zpracuj podle oznaceneho typu kontroly
                switch (typKontroly) {
                    case 6:
                        // The symbols and the P/C map must be ready before zpracujVstup, which
                        // reads both. The map is new for each run, so P/C tuples are compared only
                        // within one input.
                        this.radekSymboly = Definice.getInstance().dejSymbolyCsv_InterniDoklady();
                        
                        //Vytvor novy HashMap pro doklady
                        dokladyPodlePc = new HashMap<String, String[]>();
                        
                        zpracujVstup();
                        break;
                    default:
                        throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
                }
                break;
            default:
                throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
        }
    } 
    
}
