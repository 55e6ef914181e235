package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import java.io.Serializable;

/**
 * TypovyAutomat je typ automatu, kter&yacute; nepřid&aacute;v&aacute; k automatu
 * &#382;&aacute;dn&eacute; dal&#353;&iacute; chov&aacute;n&iacute;.
 *
 * @see Automat
 */
public class TypovyAutomat extends Automat implements Serializable
{
	private static final long serialVersionUID = -5432615361178182335L;

	/**
	 * This constructor only forwards identifikator. All behaviour comes from Automat.
	 */
	public TypovyAutomat(String identifikator)
	{
		super(identifikator);
	}
}
