/*
 * Pairs a text with a one-character status, with CODE_O and CODE_U as named status values.
 * getNazev and setText share the text, and getTyp and setStatus share the status.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

/**
 * Text s pridruzenym stavovym znakem.
 */
class ZnackaSekvence {

  public static final char CODE_O = 'O';

  public static final char CODE_U = 'U';

  private String text;
  private char status;

  public ZnackaSekvence() {
  }

  public ZnackaSekvence(String text, char status) {
    this.text = text;
    this.status = status;
  }

  public String getNazev() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public char getTyp() {
    return status;
  }

  public void setStatus(char status) {
    this.status = status;
  }

} // tridy
