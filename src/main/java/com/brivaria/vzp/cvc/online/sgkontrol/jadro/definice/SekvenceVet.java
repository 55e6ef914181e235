package com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice;

import java.io.Serializable;

/**
 * Plain serializable holder for a pair of records, each given by a one-character mark and a level.
 * Nothing is checked, so any char and any int are accepted.
 */
public class SekvenceVet implements Serializable
{
	/**
	 * Pomocna trida pro definici a predavani informace o dvojici sousedicich ci odpovidajicich si vet.
	 * 
	 * Ne vsechny parametry jsou vzdy pouzity, zalezi na kontextu vyuziti teto tridy.
	 * 
	 * <p><strong>Konstruktory:</strong></p>
	 * <ul>
	 * <li>{@link #SekvenceVet()}</li>
	 * <li>{@link #SekvenceVet(char, int, char, int)}</li>
	 * </ul>
	 */
	
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 8856833290512234781L;
	
	private char aktualniVeta;
	
	private int urovenAktualniVety;
	
	private char nasledujiciVeta;
	
	private int urovenNasledujiciVety;
	
	/**
	 * Leaves both marks at char value 0 and both levels at 0 until the setters are called.
	 */
	public SekvenceVet()
	{
	}
	
	public SekvenceVet(char aktualniVeta, int urovenAktualniVety, char nasledujiciVeta, int urovenNasledujiciVety)
	{
		this.aktualniVeta = aktualniVeta;
		this.urovenAktualniVety = urovenAktualniVety;
		this.nasledujiciVeta = nasledujiciVeta;
		this.urovenNasledujiciVety = urovenNasledujiciVety;
	}
	

	public char getAktualniVeta() {
		return aktualniVeta;
	}

	public void setAktualniVeta(char aktualniVeta) {
		this.aktualniVeta = aktualniVeta;
	}

	public int getUrovenAktualniVety() {
		return urovenAktualniVety;
	}

	public void setUrovenAktualniVety(int urovenAktualniVety) {
		this.urovenAktualniVety = urovenAktualniVety;
	}

	public char getNasledujiciVeta() {
		return nasledujiciVeta;
	}

	public void setNasledujiciVeta(char nasledujiciVeta) {
		this.nasledujiciVeta = nasledujiciVeta;
	}

	public int getUrovenNasledujiciVety() {
		return urovenNasledujiciVety;
	}

	public void setUrovenNasledujiciVety(int urovenNasledujiciVety) {
		this.urovenNasledujiciVety = urovenNasledujiciVety;
	}

}
