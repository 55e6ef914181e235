package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.util.Date;

/**
 * Tato trida se pouziva pro uchovani informaci o vstupnim souboru.
 * Navic se zde uchovavaji informace o aplikaci (a jeji verzi).
 * <p>
 *
 */
public class Informace
{
  /** Jmeno vstupniho souboru */
  private String jmenoVstupnihoSouboru;
  /** Jmeno vstupniho souboru pro ucely generovani unikatniho jmena vystupnich souboru*/
  private String unikatniJmenoVstupnihoSouboru;
  /** Velikost vstupniho souboru */
  private long velikostVstupnihoSouboru;
  /** Datum posledni zmeny vstupniho souboru v adresari */
  private Date datumPosledniZmenyVstupnihoSouboru;
  
  /** Jmeno vystupniho reportovaciho souboru */
  private String jmenoVystupnihoReportovehoSouboru;
  
  /** Nazev KP */
  private String nazevKP;
  
  /** Pracoviste KP, kde se vstup vyrizuje */
  private String pracoviste;
  
  /** Kdo vstup vyrizuje */
  private String vyrizuje;
  
  /** Telefon */
  private String telefon;
  
  /** E-mail */
  private String email;
  
  /** Datum zpacovani */
  private Date datumZpracovani;
  
  /** Nazev programu */
  private String nazevProgramu;
  
  /** Verze programu */
  private String verzeProgramu;
  
  /** Cislo revize zdrojovych textu z SVN */
  private int cisloSvnRevize;
  
  /** Getr vlastnosti jmenoVstupnihoSouboru */
  public String getJmenoVstupnihoSouboru()
  {
    // Every field starts as null, or 0 for size and revision, and is filled only through setters;
    // nothing here checks that a value was set before it is read.
    return this.jmenoVstupnihoSouboru;
  }
  /** Setr vlastnosti jmenoVstupnihoSouboru */
  public void setJmenoVstupnihoSouboru(String jmenoVstupnihoSouboru)
  {
    this.jmenoVstupnihoSouboru = jmenoVstupnihoSouboru;
  }

  /** Getr vlastnosti unikatniJmenoVstupnihoSouboru */
  public String getUnikatniJmenoVstupnihoSouboru()
  {
    // Held separately from jmenoVstupnihoSouboru; setting one never changes the other.
    return this.unikatniJmenoVstupnihoSouboru;
  }
  /** Setr vlastnosti unikatniJmenoVstupnihoSouboru */
  public void setUnikatniJmenoVstupnihoSouboru(String unikatniJmenoVstupnihoSouboru)
  {
    this.unikatniJmenoVstupnihoSouboru = unikatniJmenoVstupnihoSouboru;
  }
  
  /** Getr vlastnosti velikostVstupnihoSouboru */
  public long getVelikostVstupnihoSouboru()
  {
    // A long, so sizes above the int range of about 2 GB are held without overflow.
    return this.velikostVstupnihoSouboru;
  }
  /** Setr vlastnosti velikostVstupnihoSouboru */
  public void setVelikostVstupnihoSouboru(long velikostVstupnihoSouboru)
  {
    this.velikostVstupnihoSouboru = velikostVstupnihoSouboru;
  }
  
  /** Getr vlastnosti datumPosledniZmenyVstupnihoSouboru */
  public Date getDatumPosledniZmenyVstupnihoSouboru()
  {
    // Returns the stored Date object itself; changing it through the returned reference changes
    // the value held here.
    return this.datumPosledniZmenyVstupnihoSouboru;
  }
  /** Setr vlastnosti datumPosledniZmenyVstupnihoSouboru */
  public void setDatumPosledniZmenyVstupnihoSouboru(Date datumPosledniZmenyVstupnihoSouboru)
  {
    // Keeps the caller's Date object, so later changes to it by the caller show up here.
    this.datumPosledniZmenyVstupnihoSouboru = datumPosledniZmenyVstupnihoSouboru;
  }
  
  /** Getr vlastnosti jmenoVystupnihoReportovehoSouboru */
  public String getJmenoVystupnihoReportovehoSouboru()
  {
    return this.jmenoVystupnihoReportovehoSouboru;
  }
  /** Setr vlastnosti jmenoVystupnihoReportovehoSouboru */
  public void setJmenoVystupnihoReportovehoSouboru(String jmenoVystupnihoReportovehoSouboru)
  {
    // Set independently of the input file names; nothing derives it from them.
    this.jmenoVystupnihoReportovehoSouboru = jmenoVystupnihoReportovehoSouboru;
  }
  
  /** Getr vlastnosti nazevKP */
  public String getNazevKP()
  {
    return this.nazevKP;
  }
  /** Setr vlastnosti nazevKP */
  public void setNazevKP(String nazevKP)
  {
    this.nazevKP = nazevKP;
  }
  
  /** Getr vlastnosti pracoviste */
  public String getPracoviste()
  {
    return this.pracoviste;
  }
  /** Setr vlastnosti pracoviste */
  public void setPracoviste(String pracoviste)
  {
    this.pracoviste = pracoviste;
  }
  
  /** Getr vlastnosti vyrizuje */
  public String getVyrizuje()
  {
    return this.vyrizuje;
  }
  /** Setr vlastnosti vyrizuje */
  public void setVyrizuje(String vyrizuje)
  {
    this.vyrizuje = vyrizuje;
  }
  
  /** Getr vlastnosti telefon */
  public String getTelefon()
  {
    return this.telefon;
  }
  /** Setr vlastnosti telefon */
  public void setTelefon(String telefon)
  {
    this.telefon = telefon;
  }
  
  /** Getr vlastnosti email */
  public String getEmail()
  {
    return this.email;
  }
  /** Setr vlastnosti email */
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  /** Getr vlastnosti datumZpracovani */
  public Date getDatumZpracovani()
  {
    // Returns the stored Date object itself, not a new one, so callers share it.
    return this.datumZpracovani;
  }
  /** Setr vlastnosti datumZpracovani */
  public void setDatumZpracovani(Date datumZpracovani)
  {
    // Keeps the caller's Date object as given; it may be null.
    this.datumZpracovani = datumZpracovani;
  }
  
  /** Getr vlastnosti nazevProgramu */
  public String getNazevProgramu()
  {
    return this.nazevProgramu;
  }
  /** Setr vlastnosti nazevProgramu */
  public void setNazevProgramu(String nazevProgramu)
  {
    this.nazevProgramu = nazevProgramu;
  }
  
  /** Getr vlastnosti verzeProgramu */
  public String getVerzeProgramu()
  {
    return this.verzeProgramu;
  }
  /** Setr vlastnosti verzeProgramu */
  public void setVerzeProgramu(String verzeProgramu)
  {
    this.verzeProgramu = verzeProgramu;
  }
  
  /** Getr vlastnosti cisloSvnRevize */
  public int getCisloSvnRevize()
  {
    // 0 when never set, which cannot be told apart from an explicitly set revision 0.
    return this.cisloSvnRevize;
  }
  /** Setr vlastnosti cisloSvnRevize */
  public void setCisloSvnRevize(int cisloSvnRevize)
  {
    this.cisloSvnRevize = cisloSvnRevize;
  }
}
