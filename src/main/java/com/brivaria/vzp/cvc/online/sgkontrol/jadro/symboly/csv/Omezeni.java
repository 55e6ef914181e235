/*
 * Immutable set of value limits for one CSV field: maximum string length, maximum digit count for
 * whole numbers, maximum digits before and after the decimal separator for real numbers, and a
 * date format. Every value is fixed in the constructor and only read back through the getters.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Reprezentuje omezeni hodnot polozky CSV souboru.
 *
 */
public class Omezeni implements Serializable
{

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1942935122189724078L;

	/**
	 * The limits are boxed Integers, so each may be null; the constructor stores whatever it
	 * receives without checking.
	 */
	private final Integer retezecMaximalniDelka;
	private final Integer celeCisloMaximalniPocetCislic;
	private final Integer realneCisloMaximalniPocetCislicPredDesetinnymOddelovacem;
	private final Integer realneCisloMaximalniPocetCislicZaDesetinnymOddelovacem;
	private final SimpleDateFormat datumFormat;

	public Omezeni(
			Integer retezecMaximalniDelka,
			Integer celeCisloMaximalniPocetCislic,
			Integer realneCisloMaximalniPocetCislicPredDesetinnymOddelovacem,
			Integer realneCisloMaximalniPocetCislicZaDesetinnymOddelovacem,
			SimpleDateFormat datumFormat)
	{
		this.retezecMaximalniDelka = retezecMaximalniDelka;
		this.celeCisloMaximalniPocetCislic = celeCisloMaximalniPocetCislic;
		this.realneCisloMaximalniPocetCislicPredDesetinnymOddelovacem = realneCisloMaximalniPocetCislicPredDesetinnymOddelovacem;
		this.realneCisloMaximalniPocetCislicZaDesetinnymOddelovacem = realneCisloMaximalniPocetCislicZaDesetinnymOddelovacem;
		this.datumFormat = datumFormat;
	}

	public Integer getRetezecMaximalniDelka()
	{
		return retezecMaximalniDelka;
	}

	public Integer getCeleCisloMaximalniPocetCislic()
	{
		return celeCisloMaximalniPocetCislic;
	}

	public Integer getRealneCisloMaximalniPocetCislicPredDesetinnymOddelovacem()
	{
		return realneCisloMaximalniPocetCislicPredDesetinnymOddelovacem;
	}

	public Integer getRealneCisloMaximalniPocetCislicZaDesetinnymOddelovacem()
	{
		return realneCisloMaximalniPocetCislicZaDesetinnymOddelovacem;
	}

	/**
	 * Returns the stored formatter itself rather than a copy, so every caller shares, and can
	 * change, the same SimpleDateFormat.
	 */
	public SimpleDateFormat getDatumFormat()
	{
		return datumFormat;
	}

}
