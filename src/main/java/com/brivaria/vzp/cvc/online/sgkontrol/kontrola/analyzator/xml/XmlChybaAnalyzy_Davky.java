package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

/**
 * Trida XmlChybaAnalyzy_Davky reprezentuje chybu, ktera byla zjistena behem analyzy souboru ve formatu XML.
 */
public class XmlChybaAnalyzy_Davky extends XmlChybaAnalyzy {

  private String cisloDokladu;

  public XmlChybaAnalyzy_Davky() {

  }

  /**
   * Adds the document number to the element and attribute location. It is stored as given, and the
   * no-argument constructor leaves it null.
   */
  public XmlChybaAnalyzy_Davky(int kod, String popis, String nazevElementu, String nazevAtributu, String cisloDokladu) {
    super(kod, popis, nazevElementu, nazevAtributu);

    this.cisloDokladu = cisloDokladu;
  }

  public String getCisloDokladu() {
    return cisloDokladu;
  }

  public void setCisloDokladu(String cisloDokladu) {
    this.cisloDokladu = cisloDokladu;
  }

} // tridy
