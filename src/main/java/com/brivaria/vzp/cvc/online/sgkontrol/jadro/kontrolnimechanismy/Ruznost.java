package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Ruznost je kontrola, ktera proveruje, zda testovana data obsahuji
 * hodnotu, ktera se lisi od hodnoty uchovavane samotnou
 * instanci ruznosti. Pokud se hodnoty shoduj&iacute;, kontrola hl&aacute;s&iacute;
 * chybu.
 *
 * @see KontrolniMechanismus
 */
public class Ruznost extends KontrolniMechanismus implements Serializable
{
	/**
	 * Changing this value makes instances serialized under the current value unreadable.
	 */
	private static final long serialVersionUID = 8742023542579182084L;

	/** Formatovac datumu pouzivany k prevodu mezi textem a objektem Date. */
	public static final SimpleDateFormat formatDatumu = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Uklada typ ruznosti, tedy oznaceni datoveho typu hodnoty.
	 * <table border="none">
	 *  <tr><td>$, R, Z</td><td>desetinn&eacute; &#269;&iacute;slo (BigDecimal)</td></tr>
	 * 	<tr><td>C</td><td>textov&yacute; &#345;etezec (String)</td></tr>
	 * 	<tr><td>D</td><td>datum ve tvaru RRRR-MM-DD (Date)</td></tr>
	 * 	<tr><td>I, N, W</td><td>cel&eacute; &#269;&iacute;slo (Integer)</td></tr>
	 * </table>
	 */
	private char typ;

	/** Uchov&aacute;v&aacute; hodnotu, uchov&aacute;vanou t&eacute;to instanc&iacute; 
	 * ruznosti. */
	private Object hodnota;

	/**
	 * Vytvo&#345;&iacute; novou ruznost.
	 *
	 * @param identifikator Jednozna&#269;n&yacute; identifik&aacute;tor t&eacute;to instance.
	 * @param typ Ozna&#269;en&iacute; datov&eacute;ho typu.
	 * @param textHodnota Textov&aacute; hodnota, s kterou bude budoucn&#283;
	 * 		   provedeno porovn&aacute;n&iacute;. Nesm&iacute; b&yacute;t <code>null</code>.
	 * @param cisloChyby &#268;&iacute;slo chyby, kterou automat hl&aacute;s&iacute;, pokud 
	 * 		  ruznost najde odpov&iacute;daj&iacute;c&iacute; vstup.
	 * @throws SGKontrolVyjimka Pokud dojde k chyb&#283; p&#345;i parsov&aacute;n&iacute; objektu,
	 *		   kryj&iacute;c&iacute; hodnotu. V&yacute;jimka v sob&#283; zahrnuje p&#367;vodn&iacute;
	 *		   v&yacute;jimku.
	 */
	public Ruznost(String identifikator, char typ, String textHodnota, int cisloChyby) throws SGKontrolVyjimka
	{
		super(identifikator, cisloChyby);

		// Kontrola, zda je textHodnota nadefinovana
		if (textHodnota == null)
		{
			throw new SGKontrolVyjimka
			("Hodnota ruznosti neni nadefinovana");
		}

		// Kontrola, zda je typ ruznosti dosud podporovany
		this.typ = typ;
		switch (typ)
		{
		// All three markers parse into a BigDecimal and are treated the same from here on.
		case '$': /* Desetinna cisla z pohledu Java zpracovani nejsou rozlisovana */
		case 'R':
		case 'Z':
			//Kontrola spravnosti formatu desetinneho cisla
			try
			{
				// textHodnota is not trimmed here, so " 1.5" fails with NumberFormatException,
				// while kontrolniFunkce trims its input before parsing.
				hodnota = textHodnota != null ? new BigDecimal(textHodnota) : BigDecimal.valueOf(0);
			}
			catch (NumberFormatException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format hodnoty u desetinne ruznosti - hodnota: '" + textHodnota + "'", e);
			}
			break;

		case 'C':
			hodnota = textHodnota != null ? textHodnota : "";
			break;

		case 'D':
			// Overeni platnosti datumu
			try
			{
				// The shared format is lenient by default, so an out-of-range month or day rolls
				// over instead of failing. Text after a valid yyyy-MM-dd prefix is ignored.
				hodnota = textHodnota != null ? formatDatumu.parse(textHodnota) : formatDatumu.parse("1970-01-01");
			}
			catch (ParseException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format hodnoty u datumove ruznosti - hodnota: '" + textHodnota + "'", e);
			}
			break;

		case 'I':
		case 'N':
		case 'W':
			// Overeni zda je hodnota cislem
			try
			{
				// Integer.valueOf does not trim, and a value outside the int range also ends up in
				// the format-error branch.
				hodnota = textHodnota != null ? Integer.valueOf(textHodnota) : new Integer(0);
			}
			catch (NumberFormatException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format hodnoty u celociselne ruznosti - hodnota: '" + textHodnota + "'", e);
			}
			break;

		default:
			throw new SGKontrolVyjimka
			("Oznaceni datoveho typu '"+typ+"' neni podporovane");
		}
	}

	/**
	 * Vytvo&#345;&iacute; novou ruznost.
	 *
	 * @param identifikator Jednozna&#269;n&yacute; identifik&aacute;tor t&eacute;to instance.
	 * @param typ Ozna&#269;en&iacute; datov&eacute;ho typu.
	 * @param objektHodnota Objekt, s nim&#382; bude provedeno porovn&aacute;n&iacute;. Typ objektu 
	 * 		   mus&iacute; odpov&iacute;dat p&#345;edan&eacute;mu ozna&#269;en&iacute; datov&eacute;ho typu.
	 * 		   Nesm&iacute; b&yacute;t <code>null</code>.
	 * @param cisloChyby &#268;&iacute;slo chyby, kterou automat hl&aacute;s&iacute;, pokud ruznost
	 * 		   najde odpov&iacute;daj&iacute;c&iacute; vstup.
	 * @throws SGKontrolVyjimka Pokud dojde k chyb&#283; p&#345;i parsov&aacute;n&iacute; objektu,
	 * 		   kryj&iacute;c&iacute; hodnotu, nebo pokud p&#345;edan&yacute; datov&yacute;
	 * 		   objekt nebude odpov&iacute;dat p&#345;edan&eacute;mu popisu 
	 * 		   datov&eacute;ho typu.
	 */
	public Ruznost(String identifikator, char typ, Object objektHodnota, int cisloChyby) throws SGKontrolVyjimka
	{
		// Nothing is parsed here. The object must already be of the class that matches typ.
		super(identifikator, cisloChyby);

		// Kontrola, zda je objektHodnota nadefinovana
		if (objektHodnota == null)
			throw new SGKontrolVyjimka
			("Hodnota ruznosti neni nadefinovana");

		// Kontrola, zda je typ ruznosti dosud podporovany
		this.typ = typ;
		switch (typ)
		{
		case '$':
		case 'R':
		case 'Z':
			//Kontrola spravnosti formatu desetinneho cisla
			if ((objektHodnota != null) && (!(objektHodnota instanceof BigDecimal)))
			{
				throw new SGKontrolVyjimka
				("Chybny datovy typ hodnoty u desetinne ruznosti - instance: '" + objektHodnota.getClass().getName() + "'");
			}
			hodnota = objektHodnota != null ? objektHodnota : BigDecimal.valueOf(0);
			break;

		case 'C':
			//Kontrola spravnosti formatu retezce
			if ((objektHodnota != null) && (!(objektHodnota instanceof String)))
			{
				throw new SGKontrolVyjimka
				("Chybny datovy typ hodnoty u retezcove ruznosti - instance: '" + objektHodnota.getClass().getName() + "'");
			}
			hodnota = objektHodnota != null ? objektHodnota : "";
			break;

		case 'D':
			// Overeni platnosti datumu
			if ((objektHodnota != null) && (!(objektHodnota instanceof Date)))
			{
				throw new SGKontrolVyjimka
				("Chybny datovy typ hodnoty u datumove ruznosti - instance: '" + objektHodnota.getClass().getName() + "'");
			}
			try
			{
				hodnota = objektHodnota != null ? objektHodnota : formatDatumu.parse("1970-01-01");
			}
			catch (ParseException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format hodnoty u datumove ruznosti", e);
			}
			break;

		case 'I':
		case 'N':
		case 'W':
			//Kontrola zda je hodnota cislem
			if ((objektHodnota != null) && (!(objektHodnota instanceof Integer)))
			{
				throw new SGKontrolVyjimka
				("Chybny datovy typ hodnoty u celociselne ruznosti - instance: '" + objektHodnota.getClass().getName() + "'");
			}
			hodnota = objektHodnota != null ? objektHodnota : new Integer(0);
			break;

		default:
			throw new SGKontrolVyjimka
			("Oznaceni datoveho typu '"+typ+"' neni podporovane");
		}
	}

	/**
	 * Porovn&aacute; textov&aacute; data s hodnotou ruznosti.
	 *
	 * @param data Textov&aacute; reprezentace porovn&aacute;van&eacute; hodnoty.
	 * @return Instance v&yacute;sledku kontroly.
	 * @throws SGKontrolVyjimka Vyhod&iacute; chybu p&#345;i parsov&aacute;n&iacute;.
	 */
	protected Vysledek kontrolniFunkce(String data) throws SGKontrolVyjimka
	{
		// A check passes only when data differs from hodnota. A match fails with cisloChyby. Both
		// constructors reject unknown markers, so the default branch leaves rozdilne false.
		boolean rozdilne = false;

		switch (typ)
		{
		case '$':
		case 'R':
		case 'Z':
			try
			{
				// compareTo ignores scale, so "1.0" and "1.00" count as equal and the check fails.
				// BigDecimal.equals would treat them as different.
				BigDecimal desetinna = new BigDecimal(data.trim());
				rozdilne = (((BigDecimal)hodnota).compareTo(desetinna) != 0);

			}
			catch (NumberFormatException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format dat u desetinne ruznosti - data: '"+data+"'", e);
			}
			break;

		case 'C':
			// The comparison is exact and case-sensitive, and data is not trimmed, unlike in the
			// numeric branches.
			rozdilne = ((String)hodnota).compareTo(data) != 0;
			break;

		case 'D':
			// Nejdriv zjistit datum a v pripade, ze obsahuje SYSDATE, nahradit jej
			// aktualnim systemovym datumem
			try
			{
				Date datum;
				// "SYSDATE" is matched ignoring case and becomes the current date at midnight
				// in the default time zone.
				synchronized (formatDatumu)
				{
					if (data.equalsIgnoreCase("SYSDATE"))
						datum = formatDatumu.parse(formatDatumu.format(new Date(System.currentTimeMillis())));
					else
						datum = formatDatumu.parse(data);
				}
				// Date comparison works to the millisecond. A parsed date is midnight in the
				// default time zone.
				rozdilne = (((Date)hodnota).compareTo(datum) != 0);
			}
			catch (ParseException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format dat u datumove ruznosti - data: '"+data+"'", e);
			}
			break;

		case 'I':
		case 'N':
		case 'W':
			try
			{
				// Input outside the int range throws NumberFormatException and is reported as a
				// format error.
				int cele = Integer.parseInt(data.trim());
				rozdilne = ((Integer)hodnota).intValue() != cele;
			}
			catch (NumberFormatException e)
			{
				throw new SGKontrolVyjimka
				("Chybny format dat u celociselne ruznosti - data: '"+data+"'", e);
			}
			break;

		default:
			break;
		}

		// Shoduji-li se data s hodnotou ruznosti, vraci vysledek s cislem chyby
		return new Vysledek(rozdilne, rozdilne ? 0 : cisloChyby);
	}

	/**
	 * Porovn&aacute; datov&yacute; objekt s hodnotou ruznosti.
	 *
	 * @param data Objekt porovn&aacute;van&eacute; hodnoty, jeho&#382; typ odpov&iacute;d&aacute;
	 * 		  typu ruznosti.
	 * @return Instance v&yacute;sledku kontroly.
	 * @throws SGKontrolVyjimka Vyhod&iacute; chybu p&#345;i kontrole.
	 */
	protected Vysledek kontrolniFunkce(Object data) throws SGKontrolVyjimka
	{
		// data must be non-null and of the class that matches typ. Otherwise ClassCastException or
		// NullPointerException escapes instead of SGKontrolVyjimka.
		boolean rozdilne = false;

		switch (typ)
		{
		case '$':
		case 'R':
		case 'Z':
			// Scale is ignored here as well: 2.50 equals 2.5.
			BigDecimal desetinna = (BigDecimal)data;
			rozdilne = (((BigDecimal)hodnota).compareTo(desetinna) != 0);
			break;

		case 'C':
			rozdilne = ((String)hodnota).compareTo((String)data) != 0;
			break;

		case 'D':
			Date datum = (Date)data;
			rozdilne = (((Date)hodnota).compareTo(datum) != 0);
			break;

		case 'I':
		case 'N':
		case 'W':
			int cisloDat = (Integer)data;
			rozdilne = ((Integer)hodnota).intValue() != cisloDat;
			break;

		default:
			break;
		}

		// Shoduji-li se data s hodnotou ruznosti, vraci vysledek s cislem chyby
		return new Vysledek(rozdilne, rozdilne ? 0 : cisloChyby);
	}
}
