package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

/**
 * Tato specialni vyjimka souvisi s kontrolami a zpracovanim vstupu.
 * Lze ji vytvorit i z jine, obecnejsi vyjimky.
 * <p>
 *
 */
public class SGKontrolVyjimka extends Exception
{
  private static final long serialVersionUID = -4771913092437248559L;

  public SGKontrolVyjimka(String zprava)
  {
    super(zprava);
  }
  
  /**
   * The message becomes the cause's toString(), i.e. its class name and message.
   */
  public SGKontrolVyjimka(Exception pricina)
  {
    super(pricina);
  }
  
  public SGKontrolVyjimka(String zprava, Exception pricina)
  {
    super(zprava, pricina);
  }
  
}
