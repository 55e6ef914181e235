package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

/**
 * Text s pridruzenym stavovym znakem.
 */
class StatusEntry {

  public static final char CODE_O = 'O';

  public static final char CODE_U = 'U';

  private String text;
  private char status;

  public StatusEntry() {
  }

  public StatusEntry(String text, char status) {
    this.text = text;
    this.status = status;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public char getStatus() {
    return status;
  }

  public void setStatus(char status) {
    this.status = status;
  }

} // tridy
