package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.io.Serializable;

/**
 * Tato trida definuje podobu “chyby” --- tedy zazname, ktery je vystupem kontrol. 
 * <p>
 *
 */
public class Chyba implements Serializable
{
  /**
   * Fixed serial version; changing it or the set of fields makes previously serialized errors
   * unreadable.
   */
  private static final long serialVersionUID = 9210457294088665707L;

  /** Ciselny kod chyby */
  private int cislo;
  
  /** Priznak fatality chyby */
  private char fatalita;
  
  /** Textovy popis chyby */
  private String text;
  
  /** Priznak, zda chyba odmita cely vstup */
  private boolean odmitaCelyVstup;
  
  
  /** Konstruktor chyby pro predani vsech pozadovanych hodnot */
  public Chyba(int cislo, char fatalita, String text, boolean odmitaCelyVstup)
  {
    // Values are stored as given without checks; text may be null and fatalita any character.
    this.cislo = cislo;
    this.fatalita = fatalita;
    this.text = text;
    this.odmitaCelyVstup = odmitaCelyVstup;
  }
  
  
  /** Getr vlastnosti cislo */
  public int getCislo()
  {
    return this.cislo;
  }
  
  /** Getr vlastnosti fatalita */
  public char getFatalita()
  {
    return this.fatalita;
  }
  
  /** Getr vlastnosti text */
  public String getText()
  {
    return this.text;
  }
  
  /** Getr vlastnosti odmitaCelyVstup */
  public boolean isOdmitaCelyVstup()
  {
    return this.odmitaCelyVstup;
  }
  
}
