package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Kontrolni mechanismus porovnani zadane kontrolovane hodnoty s danymi mezemi (intervalem).
 * Meze mohou byt zadany v retezcove podobe, v konstruktoru jsou pak prevedeny na interni
 * reprezentaci podle datoveho typu, nebo primo v interni reprezentaci.
 * Chybi-li dolni nebo horni mez, pouzije se vychozi krajni hodnota daneho typu
 * (u retezcoveho porovnani se horni mez nekontroluje).
 * 
 * <p><strong>Datový typ zpracovávaných dat:</strong> desetinny, celociselny, datumovy (vcetne aktualniho datumu), retezcovy.</p>
 */

public class Porovnani extends KontrolniMechanismus implements Serializable
{
	/** Verze serializacniho objektu */
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1351835757903169045L;
	
	/** Formát datumu mezi a kontrolovanych dat */
	public static final SimpleDateFormat formatDatumu = new SimpleDateFormat("yyyy-MM-dd");

	/** Prevod retezce na datum sdilenym formatem, pristup k formatu je synchronizovan */
	public static Date parsujDatum(String text) throws ParseException
	{
		synchronized (formatDatumu)
		{
			return formatDatumu.parse(text);
		}
	}
	
	/**
	 * Typ testovanych dat. <strong>Poznamka:</strong> datum zadane jako <i>SYSDATE</i> bude porovnano podle aktualniho datumu systemu.
	 */
      // '$', 'R', 'Z' - desetinne cislo (BigDecimal)
      // 'I', 'N', 'W' - cele cislo (Integer)
      // 'D' - datum (Date)
      // 'C' - retezec (String)
	private char typ;

	/** Dolni a horni mez v interni reprezentaci (zavisle na typu) nastavena v konstruktoru */
	private Object dolniMez;
	/**
	 * Both bounds are inclusive. After construction both are non-null, except the upper bound for
	 * type 'C', which may stay null.
	 */
	private Object horniMez;

	/** 
	 * Konstruktor kontrolniho mechanismu, kterym urcuje meze, vuci kterym bude probihat porovnavani
	 * 
	 * @param identifikator Identifikator kontrolniho mechanismu
	 * @param typ Typ testovanych dat <i>($, R, Z, I, N, W, D, C)</i>
	 * @param dolniMez Spodni hranice (retezcova reprezentace dle datoveho typu) 
	 * @param horniMez Horni hranice (retezcova reprezentace dle datoveho typu)
	 * @param cisloChyby Cislo chyby pri zamitnuti
	 * @throws SGKontrolVyjimka Dolni i horni mez neni nadefinovana, mez ma chybny format nebo typ neni podporovan
	 */
	public Porovnani(String identifikator, char typ, String dolniMez, String horniMez, int cisloChyby)
	    throws SGKontrolVyjimka
	{
		// Error number returned whenever the value falls outside the bounds.
		super(identifikator,cisloChyby);

		// Alespon jedna mez musi byt zadana
		if (dolniMez == null && horniMez == null)
			throw new SGKontrolVyjimka("Dolni i horni mez porovnani neni nadefinovana");
		
		// Any letter not handled by the switch makes the constructor throw, so the check methods
		// can rely on typ being one of the listed letters and need no default branch.
		this.typ = typ;
		switch(typ)
		{
		  case 'Z' :
		  case '$' :
		  case 'R' :
			try
			{
				// Prevod zadanych mezi na BigDecimal, chybejici mez nahradi krajni hodnota
			  this.dolniMez = (dolniMez != null)? new BigDecimal(dolniMez) : BigDecimal.valueOf(Long.MIN_VALUE);
			  // A missing decimal bound becomes the long range, so with no upper bound a value
			  // above 9223372036854775807 is still rejected.
			  this.horniMez = (horniMez != null)? new BigDecimal(horniMez) : BigDecimal.valueOf(Long.MAX_VALUE);
			} 
			catch (NumberFormatException e)
			{
			  throw new SGKontrolVyjimka("Chybny format dolni/horni meze u desetinneho porovnani - dolni mez: '" + dolniMez + "', horni mez: '" + horniMez + "'", e);
			}
			break;
		  case 'I' :
		  case 'W' :
		  case 'N' :
			try
			{
				// Prevod zadanych mezi na Integer, chybejici mez nahradi krajni hodnota
			  this.dolniMez = (dolniMez != null)? Integer.valueOf(dolniMez) : new Integer(Integer.MIN_VALUE);
			  // A missing integer bound becomes Integer.MIN_VALUE or Integer.MAX_VALUE, which
			  // accepts every int on that side.
			  this.horniMez = (horniMez != null)? Integer.valueOf(horniMez) : new Integer(Integer.MAX_VALUE);
			} 
			catch (NumberFormatException e)
			{
			  throw new SGKontrolVyjimka("Chybny format dolni/horni meze u celociselneho porovnani - dolni mez: '" + dolniMez + "', horni mez: '" + horniMez + "'", e);
			}
			break;
		  case 'D' :
			// Datumovy typ
			try
			{
			  // Missing date bounds become 1970-01-01 and 2099-12-31, parsed at midnight in the
			  // default time zone with the shared yyyy-MM-dd format.
			  this.dolniMez = (dolniMez != null)? parsujDatum(dolniMez) : parsujDatum("1970-01-01");
			  this.horniMez = (horniMez != null)? parsujDatum(horniMez) : parsujDatum("2099-12-31");
			}
			catch (ParseException e)
			{
			  throw new SGKontrolVyjimka("Chybny format dolni/horni meze u datumoveho porovnani - dolni mez: '" + dolniMez + "', horni mez: '" + horniMez + "'", e);
			}
			break;
		  case 'C' :
		    // The empty string is the lowest value under compareTo, so a missing lower bound
		    // accepts every string.
		    this.dolniMez = (dolniMez != null)? dolniMez : ""; 
	        this.horniMez = horniMez; // Muze byt null - horni mez se pak nekontroluje

		    break;
		  default:
			  throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + typ + "' neni podporovane");
		}
	}
	
	
	/** 
	 * Konstruktor kontrolniho mechanismu, kterym urcuje meze, vuci kterym bude probihat porovnavani.
	 * Rozdíl oproti prvnímu konstruktoru je v tom, že se očekává, že zadané meze jsou v interní podobě, nikoliv v retezcove. 
	 * 
	 * @param identifikator Identifikator kontrolniho mechanismu
	 * @param typ Typ testovanych dat <i>($, R, Z, I, N, W, D, C)</i>
	 * @param dolniMez Spodni hranice (interní podoba dle datoveho typu)
	 * @param horniMez Horni hranice (interní podoba dle datoveho typu)
	 * @param cisloChyby Cislo chyby pri zamitnuti
	 * @throws SGKontrolVyjimka Dolni i horni mez neni nadefinovana, mez ma chybny datovy typ nebo typ neni podporovan
	 */
	public Porovnani(String identifikator, char typ, Object dolniMez, Object horniMez,  int cisloChyby)
	    throws SGKontrolVyjimka
	{
		super(identifikator,cisloChyby);

		// Alespon jedna mez musi byt zadana
		if (dolniMez == null && horniMez == null)
			throw new SGKontrolVyjimka("Dolni i horni mez porovnani neni nadefinovana");
		
		this.typ = typ;
		switch(typ)
		{
		  case 'Z' :
		  case '$' :
		  case 'R' :
			// Types are checked before defaults are applied, so a wrongly typed bound is reported
			// with its class name instead of failing later with ClassCastException.
			if(dolniMez != null && !(dolniMez instanceof BigDecimal))
				throw new SGKontrolVyjimka("Chybny datovy typ dolni meze u desetinneho porovnani - instance: '" + dolniMez.getClass().getName() + "'");
			if(horniMez != null && !(horniMez instanceof BigDecimal))
				throw new SGKontrolVyjimka("Chybny datovy typ horni meze u desetinneho porovnani - instance: '" + horniMez.getClass().getName() + "'");
			this.dolniMez = (dolniMez != null)? dolniMez : BigDecimal.valueOf(Long.MIN_VALUE);
			this.horniMez = (horniMez != null)? horniMez : BigDecimal.valueOf(Long.MAX_VALUE);
			break;
		  case 'I' :
		  case 'W' :
		  case 'N' :
			if(dolniMez != null && !(dolniMez instanceof Integer))
				throw new SGKontrolVyjimka("Chybny datovy typ dolni meze u celociselneho porovnani - instance: '" + dolniMez.getClass().getName() + "'");
			if(horniMez != null && !(horniMez instanceof Integer))
				throw new SGKontrolVyjimka("Chybny datovy typ horni meze u celociselneho porovnani - instance: '" + horniMez.getClass().getName() + "'");
			this.dolniMez = (dolniMez != null)? dolniMez : new Integer(Integer.MIN_VALUE);
			this.horniMez = (horniMez != null)? horniMez : new Integer(Integer.MAX_VALUE);
			break;
		  case 'D' :
			if(dolniMez != null && !(dolniMez instanceof Date))
				throw new SGKontrolVyjimka("Chybny datovy typ dolni meze u datumoveho porovnani - instance: '" + dolniMez.getClass().getName() + "'");
			if(horniMez != null && !(horniMez instanceof Date))
				throw new SGKontrolVyjimka("Chybny datovy typ horni meze u datumoveho porovnani - instance: '" + horniMez.getClass().getName() + "'");
			
			try
			{
			  // These default dates must match those of the string constructor so that both
			  // constructors set the same range.
			  this.dolniMez = (dolniMez != null)? dolniMez : parsujDatum("1970-01-01");
			  this.horniMez = (horniMez != null)? horniMez : parsujDatum("2099-12-31");
			}
			catch (ParseException e)
			{
			  throw new SGKontrolVyjimka("Chybny format dolni/horni meze u datumoveho porovnani", e);
			}
			break;
		  case 'C' :
			if(dolniMez != null && !(dolniMez instanceof String))
				throw new SGKontrolVyjimka("Chybny datovy typ dolni meze u retezcoveho porovnani - instance: '" + dolniMez.getClass().getName() + "'");
			if(horniMez != null && !(horniMez instanceof String))
				throw new SGKontrolVyjimka("Chybny datovy typ horni meze u retezcoveho porovnani - instance: '" + horniMez.getClass().getName() + "'");
		    
		    this.dolniMez = (dolniMez != null)? dolniMez : ""; 
	        this.horniMez = horniMez; // Muze byt null - horni mez se pak nekontroluje
		    
		    break;
		  default:
			  throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + typ + "' neni podporovane");
		}
	}
	
	/**
	 * Porovna hodnotu s danymi mezemi (intervalem).
	 * 
	 * @param data Zkoumaný řetězec (retezcova podoba porovnavane hodnoty)
	 * @return Výsledek kontroly (přijato/odmítnuto)
	 * @throws SGKontrolVyjimka Data maji chybny format
	 */
	protected Vysledek kontrolniFunkce(String data)
      throws SGKontrolVyjimka
	{
	  boolean prijato = false;
	  
	  switch(this.typ)
	  {
	    case 'Z':
	    case '$':
	    case 'R':
	      try
	      {
	        // Prevod zadane hodnoty na BigDecimal
	        BigDecimal hodnota = new BigDecimal(data.trim());
	        // The value is trimmed before parsing, so " 12.5 " is accepted; date and string values
	        // are not trimmed.
	        BigDecimal dolniMez = (BigDecimal) this.dolniMez;
      	    BigDecimal horniMez = (BigDecimal) this.horniMez; 

	        // compareTo vraci -1/0/1 pro mensi/rovno/vetsi
	        prijato = dolniMez.compareTo(hodnota) <= 0;
	        // compareTo ignores scale: with bounds 1 and 2, "1.00" is accepted.
	        if (prijato) prijato = hodnota.compareTo(horniMez) <= 0;
	      } 
	      catch (NumberFormatException e)
	      {
	        throw new SGKontrolVyjimka("Chybny format dat u desetinneho porovnani - data: '" + data + "'", e);
	      }
	      break;
	    case 'I':
	    case 'W':
	    case 'N':
	        try
		    {
		      // Prevod zadane hodnoty na cele cislo
		      int hodnota = Integer.parseInt(data.trim());
	          int dolniMez = ((Integer) this.dolniMez).intValue();
      		  int horniMez = ((Integer) this.horniMez).intValue(); 
		        
		      prijato = dolniMez <= hodnota;
		      if (prijato) prijato = hodnota <= horniMez;
		    } 
		    catch (NumberFormatException e)
		    {
		      throw new SGKontrolVyjimka("Chybny format dat u celociselneho porovnani - data: '" + data + "'", e);
		    }
		    break;
		  case 'D' :
		    // Datumovy typ
		    try
		    {
		      // Specialni situace - hodnota "SYSDATE" se nahradi aktualnim datumem systemu
		      Date hodnota;
		      // SYSDATE is matched case-insensitively and is taken as the current date at midnight,
		      // like the bounds, so it is accepted on the days of both bounds.
		      if (data.equalsIgnoreCase("SYSDATE")) {
                Calendar kalendar = Calendar.getInstance();
                kalendar.set(Calendar.HOUR_OF_DAY, 0);
                kalendar.set(Calendar.MINUTE, 0);
                kalendar.set(Calendar.SECOND, 0);
                kalendar.set(Calendar.MILLISECOND, 0);
                hodnota = kalendar.getTime();
              }
              else {
                // parse reads from the start of the text and may ignore trailing characters after
                // a complete date.
                hodnota = parsujDatum(data);
              }
		      Date dolniMez = (Date) this.dolniMez;
      		  Date horniMez = (Date) this.horniMez; 
	
		      prijato = dolniMez.compareTo(hodnota) <= 0;
		      if (prijato) prijato = hodnota.compareTo(horniMez) <= 0;
		    } 
		    catch (ParseException e)
		    {
		      throw new SGKontrolVyjimka("Chybny format dat u datumoveho porovnani - data: '" + data + "'", e);
		    }
		    break;
		    // The comparison uses UTF-16 code units and is case-sensitive: with bounds "A" and
		    // "Z", "B" is accepted but "b" is rejected.
		    case 'C':      		
		    // Testovana data jsou retezec, porovnej s mezemi lexikograficky
		    prijato = ((String) this.dolniMez).compareTo(data) <= 0;
 
		    if(prijato)
            {
              // A null upper bound leaves the string unbounded from above.
              if(this.horniMez != null)
              {
                prijato = data.compareTo((String) this.horniMez) <= 0;
              }
            }
		    break;		    
	  }

	  // Test prijmuty ?
	  return new Vysledek(prijato, prijato ? 0 : this.cisloChyby);
	}
	
	/**
	 * Porovna hodnotu s danymi mezemi (intervalem).
	 * 
	 * @param data Zkoumaná hodnota v interni podobe dle datoveho typu
	 * @return Výsledek kontroly (přijato/odmítnuto)
	 * @throws SGKontrolVyjimka Chyba pri kontrole
	 */
	protected Vysledek kontrolniFunkce(Object data)
	  throws SGKontrolVyjimka
	{
      boolean prijato = false;
	  
	  switch(this.typ)
	  {
	    case 'Z':
	    case '$':
	    case 'R':
	        // Data must already be in the internal form for the type; a value of another class
	        // fails with ClassCastException, not SGKontrolVyjimka.
	        BigDecimal hodnota = (BigDecimal)data;
	        BigDecimal dolniMez = (BigDecimal) this.dolniMez;
	      	BigDecimal horniMez = (BigDecimal) this.horniMez; 

	        // compareTo vraci -1/0/1 pro mensi/rovno/vetsi
	        prijato = dolniMez.compareTo(hodnota) <= 0;
	        if (prijato) prijato = hodnota.compareTo(horniMez) <= 0;
	      break;
	    case 'I':
	    case 'W':
	    case 'N':
		      int intHodnota = ((Integer)data).intValue();
	          int intDolniMez = ((Integer) this.dolniMez).intValue();
      		  int intHorniMez = ((Integer) this.horniMez).intValue(); 
		        
		      prijato = intDolniMez <= intHodnota;
		      if (prijato) prijato = intHodnota <= intHorniMez;
		    break;
		  case 'D' :
		      Date dateHodnota = (Date)data;
		      Date dateDolniMez = (Date) this.dolniMez;
      		  Date dateHorniMez = (Date) this.horniMez; 
	
		      prijato = dateDolniMez.compareTo(dateHodnota) <= 0;
		      if (prijato) prijato = dateHodnota.compareTo(dateHorniMez) <= 0;
		    break;
		    case 'C':      		
		    // Testovana data jsou retezec, porovnej s mezemi lexikograficky
		    prijato = ((String) this.dolniMez).compareTo((String) data) <= 0; 
		    if(prijato)
            { 
              if(this.horniMez != null)
              {
                prijato = ((String) data).compareTo((String) this.horniMez) <= 0;
              }
              
            }
		    break;		    
	  }
	  
	  // Test prijmuty ?
	  return new Vysledek(prijato, prijato ? 0 : this.cisloChyby);
	}
	
} // Konec tridy Porovnani
