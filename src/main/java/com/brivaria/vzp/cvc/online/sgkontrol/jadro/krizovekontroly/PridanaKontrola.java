/*
 * Pairs the identifier of a check mechanism, kept as a string, with the error number reported for
 * it. It is a plain holder that is filled either through the two-argument constructor or through
 * the setters after the empty constructor.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly;

import java.io.Serializable;

/**
 * T&iacute;da uchov&aacute;vaj&iacute;c&iacute; informace o p&#345;idan&eacute; kontrole.
 *
 */
public class PridanaKontrola implements Serializable
{
	private static final long serialVersionUID = -6947796553024102001L;
	
	private String identifikatorKontrolnihoMechanismu;
	/**
	 * An Integer rather than an int, so it stays null after the no-argument constructor. Unboxing
	 * that null into an int throws a NullPointerException.
	 */
	private Integer cisloChyby;

	public PridanaKontrola()
	{
		super();
	}

	public PridanaKontrola(String identifikatorKontrolnihoMechanismu, Integer cisloChyby)
	{
		super();
		this.identifikatorKontrolnihoMechanismu = identifikatorKontrolnihoMechanismu;
		this.cisloChyby = cisloChyby;
	}

	public String getIdentifikatorKontrolnihoMechanismu()
	{
		return identifikatorKontrolnihoMechanismu;
	}

	public void setIdentifikatorKontrolnihoMechanismu(String identifikatorKontrolnihoMechanismu)
	{
		this.identifikatorKontrolnihoMechanismu = identifikatorKontrolnihoMechanismu;
	}

	public Integer getCisloChyby()
	{
		return cisloChyby;
	}

	public void setCisloChyby(Integer cisloChyby)
	{
		this.cisloChyby = cisloChyby;
	}
}
