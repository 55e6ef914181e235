/*
 * Pairs an attribute read from the XML input with its symbol definition. ZaznamElementu sorts
 * these pairs by the symbol side, while the value still comes from the input side.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Atribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlAtribut;

/**
 * Trida reprezentuje vazbu XmlAtribut/Atribut.
 */
class ZaznamAtributu {
  private XmlAtribut xmlAttribute;
  private Atribut symbolAttribute;

  public ZaznamAtributu(XmlAtribut xmlAttribute, Atribut symbolAttribute) {
    this.xmlAttribute = xmlAttribute;
    this.symbolAttribute = symbolAttribute;
  }

  public XmlAtribut getXmlAtribut() {
    return xmlAttribute;
  }

  public Atribut getAtribut() {
    return symbolAttribute;
  }

  /**
   * Reads the value straight from the XML attribute, so a null xmlAttribute throws here.
   */
  public String getHodnota() {
    return xmlAttribute.getHodnota();
  }

} // tridy
