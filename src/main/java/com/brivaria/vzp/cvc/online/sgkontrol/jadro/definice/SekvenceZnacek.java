/*
 * Holds a pair of markers, a current one and a next one, each given by a text, a one-character
 * type and an integer level, so the pair can travel together as one serializable value; its only
 * behaviour is storing and returning these six values.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice;

import java.io.Serializable;

public class SekvenceZnacek implements Serializable
{
	/**
	 * Pomocna trida pro definici a predavani informace o dvojici sousedicich ci odpovidajicich si znacek.
	 * 
	 * Ne vsechny parametry jsou vzdy pouzity, zalezi na kontextu vyuziti teto tridy.
	 * 
	 * <p><strong>Konstruktory:</strong></p>
	 * <ul>
	 * <li>{@link #SekvenceZnacek()}</li>
	 * <li>{@link #SekvenceZnacek(String, char, int, String, char, int)}</li>
	 * </ul>
	 */
	
	@SuppressWarnings("unused")
	private static final long serialVersionUID = -6570695590812240386L;

	/**
	 * Neither constructor nor setter checks the marker texts, so either may be null.
	 */
	private String aktualniZnacka;
	
	private char typAktualniZnacky;
	
	/**
	 * Any int is accepted as a level; no range is enforced.
	 */
	private int urovenAktualniZnacky;
	
	private String nasledujiciZnacka;
	
	private char typNasledujiciZnacky;
	
	private int urovenNasledujiciZnacky;
	
	/**
	 * Leaves both texts null, both types as the char zero and both levels 0 until the setters fill
	 * them in.
	 */
	public SekvenceZnacek()
	{
	}
	
	/**
	 * Arguments run current text, type, level, then next text, type, level; both halves have the
	 * same parameter types, so passing them in swapped order still compiles.
	 */
	public SekvenceZnacek(String aktualniZnacka, char typAktualniZnacky, int urovenAktualniZnacky, String nasledujiciZnacka, char typNasledujiciZnacky, int urovenNasledujiciZnacky)
	{
		this.aktualniZnacka = aktualniZnacka;
		this.typAktualniZnacky = typAktualniZnacky;
		this.urovenAktualniZnacky = urovenAktualniZnacky;
		this.nasledujiciZnacka = nasledujiciZnacka;
		this.typNasledujiciZnacky = typNasledujiciZnacky;
		this.urovenNasledujiciZnacky = urovenNasledujiciZnacky;
	}
	
	public String getAktualniZnacka()
	{
		return aktualniZnacka;
	}

	public void setAktualniZnacka(String aktualniZnacka)
	{
		this.aktualniZnacka = aktualniZnacka;
	}

	public char getTypAktualniZnacky()
	{
		return typAktualniZnacky;
	}

	public void setTypAktualniZnacky(char typAktualniZnacky)
	{
		this.typAktualniZnacky = typAktualniZnacky;
	}

	public int getUrovenAktualniZnacky() {
		return urovenAktualniZnacky;
	}
	
	public void setUrovenAktualniZnacky(int urovenAktualniZnacky) 
	{
		this.urovenAktualniZnacky = urovenAktualniZnacky;
	}
	
	public String getNasledujiciZnacka()
	{
		return nasledujiciZnacka;
	}

	public void setNasledujiciZnacka(String nasledujiciZnacka)
	{
		this.nasledujiciZnacka = nasledujiciZnacka;
	}
	
	public char getTypNasledujiciZnacky()
	{
		return typNasledujiciZnacky;
	}

	public void setTypNasledujiciZnacky(char typNasledujiciZnacky)
	{
		this.typNasledujiciZnacky = typNasledujiciZnacky;
	}
	
	public int getUrovenNasledujiciZnacky() {
		return urovenNasledujiciZnacky;
	}
	
	public void setUrovenNasledujiciZnacky(int urovenNasledujiciZnacky) 
	{
		this.urovenNasledujiciZnacky = urovenNasledujiciZnacky;
	}
	
}
