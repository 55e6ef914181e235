/*
 * Holds one cross check: its Integer identifier, the owning container, the item to be checked
 * again, an ordered list of condition groups and an ordered list of added checks. The two lists
 * start empty in the constructor and only grow through the pridej methods. The container and the
 * item stay null until their setters are called. Nothing here evaluates the conditions or runs the
 * checks.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * T&iacute;da uchov&aacute;vaj&iacute;c&iacute; informace o k&#345;&iacute;&#382;ov&eacute; kontrole.
 *
 */
public class KrizovaKontrola implements Serializable
{
	private static final long serialVersionUID = -1067339537111663987L;

	private Integer identifikator;
	private Kontejner kontejnerVlastnika;
	private Polozka znovukontrolovanaPolozka;
	/**
	 * Raw lists: the pridej methods add only SkupinaPodminek or PridanaKontrola, but the getters
	 * hand out untyped lists, so readers must cast each element.
	 */
	private ArrayList skupinyPodminek;
	private ArrayList pridaneKontroly;

	public KrizovaKontrola(Integer identifikator)
	{
		super();
		this.identifikator = identifikator;
		// Both lists are created here, so the getters never return null, even for a check with no
		// conditions.
		skupinyPodminek = new ArrayList();
		pridaneKontroly = new ArrayList();
	}
	
	public Integer getIdentifikator()
	{
		return identifikator;
	}

	public Kontejner getKontejnerVlastnika()
	{
		return kontejnerVlastnika;
	}

	public void setKontejnerVlastnika(Kontejner kontejnerVlastnika)
	{
		this.kontejnerVlastnika = kontejnerVlastnika;
	}

	public Polozka getZnovukontrolovanaPolozka()
	{
		return znovukontrolovanaPolozka;
	}

	public void setZnovukontrolovanaPolozka(Polozka znovukontrolovanaPolozka)
	{
		this.znovukontrolovanaPolozka = znovukontrolovanaPolozka;
	}

	/**
	 * Returns the list field itself, not a copy, so anything the caller adds or removes changes
	 * this cross check as well.
	 */
	public ArrayList getSkupinyPodminek()
	{
		return skupinyPodminek;
	}

	public void pridejSkupinuPodminek(SkupinaPodminek podminek)
	{
		skupinyPodminek.add(podminek);
	}

	public ArrayList getPridaneKontroly()
	{
		return pridaneKontroly;
	}

	public void pridejPridanouKontrolu(PridanaKontrola kontrola)
	{
		pridaneKontroly.add(kontrola);
	}
}
