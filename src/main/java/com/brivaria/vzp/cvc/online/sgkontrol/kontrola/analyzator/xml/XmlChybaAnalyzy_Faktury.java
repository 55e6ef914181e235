package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

/**
 * Trida XmlChybaAnalyzy_Faktury reprezentuje chybu, ktera byla zjistena behem analyzy souboru ve formatu XML.
 */
public class XmlChybaAnalyzy_Faktury extends XmlChybaAnalyzy {

  public XmlChybaAnalyzy_Faktury() {

  }

  /**
   * Adds no fields of its own. All values go unchanged to the parent constructor.
   */
  public XmlChybaAnalyzy_Faktury(int kod, String popis, String nazevElementu, String nazevAtributu) {
    super(kod, popis, nazevElementu, nazevAtributu);
  }

} // tridy
