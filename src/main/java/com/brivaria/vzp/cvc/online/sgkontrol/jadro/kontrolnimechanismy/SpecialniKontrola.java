package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

/**
 * T&iacute;da uchov&aacute;vaj&iacute;c&iacute; informace o speci&aacute;ln&iacute; kontrole.
 * 
 * @see KontrolniMechanismus
 */
public class SpecialniKontrola extends KontrolniMechanismus
{
	private static final long serialVersionUID = 7598776325965388615L;

	public SpecialniKontrola(String identifikator, int cisloChyby)
	{
		super(identifikator, cisloChyby);
	}

	/**
	 * Only String data is accepted. Any other class throws ClassCastException.
	 */
	protected Vysledek kontrolniFunkce(Object data) throws SGKontrolVyjimka
	{
		return kontrolniFunkce((String)data);
	}

	protected Vysledek kontrolniFunkce(String data) throws SGKontrolVyjimka
	{
		// The check name is the text between the first "(" and the first ")". For example,
		// "X(PRIJIMAJICI-KONTROLA)" gives PRIJIMAJICI-KONTROLA. Without ")" substring throws
		// StringIndexOutOfBoundsException.
		String nazevKontroly = identifikator.substring(identifikator.indexOf("(") + 1, identifikator.indexOf(")"));
		Vysledek vysledek = null;
		if (nazevKontroly.compareTo("RODNE-CISLO-MODULO11") == 0)
		{
			// Ocisteni dat
			boolean platne = true;
			String ocisteny = data.trim();

			// Kontrola, zda delka retezce je 10 znaku
			if (ocisteny.length() == 10)
			{
				String prefix = ocisteny.substring(0, 2);
				// Only 10-character values whose first two characters sort outside "25".."53" are
				// tested. Every other value passes. "1000000001" passes because 1000000001 = 11 ×
				// 90909091.
				if ((prefix.compareTo("25") < 0) || (prefix.compareTo("53") > 0))
				{
					// Kontrola, zda jde opravdu o cele cislo a je delitelne 11
					try
					{
						platne = (Long.parseLong(ocisteny) % 11L) == 0L;
					}
					catch (NumberFormatException e)
					{
						// Cislo nelze prevest na platny format, proto je dane ID neplatne
						platne = false;
					}
				}
			}
			vysledek = new Vysledek(platne, platne ? 0 : cisloChyby);
		}
		else if (nazevKontroly.compareTo("PRIJIMAJICI-KONTROLA") == 0)
			vysledek = new Vysledek(true, cisloChyby);
		else if (nazevKontroly.compareTo("NEPRIJIMAJICI-KONTROLA") == 0)
			vysledek = new Vysledek(false, cisloChyby);
		else
			throw new SGKontrolVyjimka
			("Pro specialni kontrolu s identifikatorem '"+identifikator+"' neni definovan proces kontroly");

		return vysledek;
	}
}
