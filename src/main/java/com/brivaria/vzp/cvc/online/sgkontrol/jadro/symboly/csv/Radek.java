/*
 * CSV row as a Kontejner with no added state; its constructor only forwards the identifier.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.csv;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;

/**
 * Reprezentuje radek CSV souboru.
 *
 */
public class Radek extends Kontejner
{

	private static final long serialVersionUID = -7278958464473228866L;

	public Radek(String identifikator)
	{
		super(identifikator);
	}

}
