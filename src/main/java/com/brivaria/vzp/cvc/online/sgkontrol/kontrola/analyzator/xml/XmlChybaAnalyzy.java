/*
 * Extends ChybaAnalyzy with the names of the XML element and attribute an analysis error points
 * to. The subclasses for batches, invoices and returned ZP build on these two fields.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;

/**
 * Trida XmlChybaAnalyzy reprezentuje chybu, ktera byla zjistena behem analyzy souboru ve formatu XML.
 */
public abstract class XmlChybaAnalyzy extends ChybaAnalyzy {

  protected String nazevElementu;
  protected String nazevAtributu;

  /**
   * Leaves both names null until their setters are called.
   */
  public XmlChybaAnalyzy() {

  }

  /**
   * Code and description go to ChybaAnalyzy; both names are stored as given, null included.
   */
  public XmlChybaAnalyzy(int kod, String popis, String nazevElementu, String nazevAtributu) {
    super(kod, popis);

    this.nazevElementu = nazevElementu;
    this.nazevAtributu = nazevAtributu;
  }

  public String getNazevElementu() {
    return nazevElementu;
  }

  public void setNazevElementu(String nazevElementu) {
    this.nazevElementu = nazevElementu;
  }

  public String getNazevAtributu() {
    return nazevAtributu;
  }

  public void setNazevAtributu(String nazevAtributu) {
    this.nazevAtributu = nazevAtributu;
  }

} // tridy
