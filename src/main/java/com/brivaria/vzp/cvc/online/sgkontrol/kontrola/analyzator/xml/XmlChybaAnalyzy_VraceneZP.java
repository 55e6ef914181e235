package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

/**
 * Trida XmlChybaAnalyzy_VraceneZP reprezentuje chybu, ktera byla zjistena behem analyzy souboru ve formatu XML.
 */
public class XmlChybaAnalyzy_VraceneZP extends XmlChybaAnalyzy {

  // Neni treba specialnich atributu

} // tridy
