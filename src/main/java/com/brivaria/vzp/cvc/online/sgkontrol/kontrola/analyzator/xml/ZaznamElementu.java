package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Trida reprezentuje vazbu XmlElement/Element
 * spolu se seznamem vazeb jeho atributu.
 */
class ZaznamElementu {
  private XmlElement xmlElement;
  private Element element;
  private boolean flag;
  /**
   * Raw list that must hold only ZaznamAtributu objects, because dokonciAtributy casts every element
   * to that type.
   */
  private ArrayList entries;

  public ZaznamElementu(XmlElement xmlElement, Element element) {
    this.xmlElement = xmlElement;
    this.element = element;
    this.flag = false;
    this.entries = new ArrayList();
  }

  public XmlElement getXmlElement() {
    return xmlElement;
  }

  public Element getElement() {
    return element;
  }

  public boolean isFlag() {
    return flag;
  }

  public void nastavChybuPovinneho(boolean flag) {
    this.flag = flag;
  }

  /**
   * Returns the live list, not a copy, so changes made by a caller, including sorting, show up in
   * this binding.
   */
  public ArrayList getZaznamyAtributu() {
    return entries;
  }

  public void pridejAtribut(ZaznamAtributu entry) {
    this.entries.add(entry);
  }

  /**
   * Sorts in place by the symbol attribute's compareTo. A binding whose symbol attribute is null,
   * or any entry that is not a ZaznamAtributu, makes the sort throw.
   */
  public void dokonciAtributy() {
    //Seradi vsechny zaznamy ve vazbe podle atributu
    Collections.sort(entries, new Comparator() {
      public int compare(Object o1, Object o2) {
        ZaznamAtributu vx1 = (ZaznamAtributu) o1;
        ZaznamAtributu vx2 = (ZaznamAtributu) o2;

        return vx1.getAtribut().compareTo(vx2.getAtribut());
      }
    });
  }

} // tridy
