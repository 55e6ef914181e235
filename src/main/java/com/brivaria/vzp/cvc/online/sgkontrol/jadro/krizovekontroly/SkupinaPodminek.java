/*
 * Groups conditions into one ordered list. It has no rule here that combines their results.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly;

import java.io.Serializable;
import java.util.ArrayList;

public class SkupinaPodminek implements Serializable
{
	private static final long serialVersionUID = 7119882678109687392L;

	private ArrayList podminky;

	public SkupinaPodminek()
	{
		super();
		podminky = new ArrayList();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList getPodminky()
	{
		return podminky;
	}

	public void pridejPodminku(Podminka podminka)
	{
		podminky.add(podminka);
	}
}
