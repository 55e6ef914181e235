package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Atribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlAtribut;

/**
 * Trida reprezentuje vazbu XmlAtribut/Atribut.
 */
class AttributeBinding {
  private XmlAtribut xmlAttribute;
  private Atribut symbolAttribute;

  public AttributeBinding(XmlAtribut xmlAttribute, Atribut symbolAttribute) {
    this.xmlAttribute = xmlAttribute;
    this.symbolAttribute = symbolAttribute;
  }

  public XmlAtribut getXmlAttribute() {
    return xmlAttribute;
  }

  public Atribut getSymbolAttribute() {
    return symbolAttribute;
  }

  /**
   * Reads the value from the XML attribute on every call. A binding built with a null xmlAttribute
   * throws NullPointerException here.
   */
  public String getValue() {
    return xmlAttribute.getHodnota();
  }

} // tridy
