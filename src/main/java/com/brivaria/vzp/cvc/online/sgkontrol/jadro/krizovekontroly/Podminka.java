/*
 * Holds one condition as three strings: a first parameter, an operator and a second parameter.
 * Nothing here parses, validates or evaluates them.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly;

import java.io.Serializable;

public class Podminka implements Serializable
{
	private static final long serialVersionUID = 49062411875211295L;

	private String parametr1;
	private String operator;
	private String parametr2;

	/**
	 * Leaves all three fields null until the setters fill them in.
	 */
	public Podminka()
	{
		super();
	}
	
	public Podminka(String parametr1, String operator, String parametr2)
	{
		super();
		this.parametr1 = parametr1;
		this.operator = operator;
		this.parametr2 = parametr2;
	}

	public String getParametr1()
	{
		return parametr1;
	}

	public void setParametr1(String parametr1)
	{
		this.parametr1 = parametr1;
	}

	public String getOperator()
	{
		return operator;
	}

	public void setOperator(String operator)
	{
		this.operator = operator;
	}

	public String getParametr2()
	{
		return parametr2;
	}

	public void setParametr2(String parametr2)
	{
		this.parametr2 = parametr2;
	}
}
