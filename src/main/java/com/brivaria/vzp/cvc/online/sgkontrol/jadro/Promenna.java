package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.io.Serializable;

/**
 * Objekty techto trid reprezentuji konkretni promenne v nejakem radku vstupnich dat. 
 * <p>
 *
 */
public class Promenna implements Serializable
{
  /**
   * Fixed serial version; changing it or the fields makes previously serialized variables
   * unreadable.
   */
  private static final long serialVersionUID = -2255253792627018559L;
  /**
   * Set only by the constructor, like nazev and typ; afterwards only hodnota, vstupniData and the
   * error flag can change.
   */
  private int cislo;
  private String nazev;
  /** Typ promenne */
  private char typ;
  /** Skutecna hodnota promenne */
  private Object hodnota;
  /**
   * Kopie dat, ktere vstoupily do nacteni promenne. Vychozi hodnotou je null.
   */
  private String vstupniData = null;
  /**
   * Atribut nese informaci o tom, zda bylo toto pole nacteno z chybne polozky.
   */
  private boolean nactenoZChybnePolozky;
  
  /** Konstruktor, ktery nastavi vsechny atributy objektu najednou */
  public Promenna(int cislo, String nazev, char typ, Object hodnota)
  {
    this.cislo = cislo;
    this.nazev = nazev;
    this.typ = typ;
    // Whatever object is passed is kept; it is not checked against typ.
    this.hodnota = hodnota;
    // Always false after construction; only setNactenoZChybnePolozky turns it on.
    this.nactenoZChybnePolozky = false;
  }
  
  /** Getr vlastnosti cislo */
  public int getCislo()
  {
    return this.cislo;
  }
  
  /** Getr vlastnosti nazev */
  public String getNazev()
  {
    return this.nazev;
  }
  
  /** Getr vlastnosti typ */
  public char getTyp()
  {
    return this.typ;
  }
  
  /** Getr vlastnosti hodnota */
  public Object getHodnota()
  {
    return this.hodnota;
  }
  
  /** Setr vlastnosti hodnota */
  public void setHodnota(Object hodnota)
  {
    this.hodnota = hodnota;
  }
  
  /** Getr vlastnosti vstupniData */
  public String getVstupniData()
  {
    // Null unless setVstupniData was called.
    return this.vstupniData;
  }
  
  /** Setr vlastnosti vstupniData */
  public void setVstupniData(String vstupniData)
  {
    this.vstupniData = vstupniData;
  }
  
  /** Getr vlastnosti nactenoZChybnePolozky */
  public boolean isNactenoZChybnePolozky()
  {
    return this.nactenoZChybnePolozky;
  }
  
  /** Setr vlastnosti nactenoZChybnePolozky */
  public void setNactenoZChybnePolozky(boolean nactenoZChybnePolozky)
  {
    this.nactenoZChybnePolozky = nactenoZChybnePolozky;
  }
  
}
