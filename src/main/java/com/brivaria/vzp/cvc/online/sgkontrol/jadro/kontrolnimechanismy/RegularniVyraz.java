package com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Kontrolni mechanismus regularni vyraz.
 * Data jsou prijata, pokud cely retezec odpovida zadanemu regularnimu vyrazu.
 * 
 * <p><strong>Datový typ zpracovávaných dat:</strong> retezcovy</p>
 */

public class RegularniVyraz extends KontrolniMechanismus implements Serializable
{
  /** Verze serializacniho objektu */
  private static final long serialVersionUID = -7068337696980114336L;
  
  private Pattern vzor;

  /**
   * Inicializuj mechanismus s danym regularnim vyrazem
   */
  public RegularniVyraz(String identifikator, String regularni, int cisloChyby)
  {
    super(identifikator,cisloChyby);
    
    // The pattern is compiled once here; an invalid expression makes construction fail with
    // PatternSyntaxException.
    this.vzor = Pattern.compile(regularni);
  }
  
  /**
   * Provede kontrolu retezcove podoby zadanych dat s nastavenym regularnim vyrazem
   * 
   * @return Výsledek kontroly (přijato/odmítnuto)
   * @throws SGKontrolVyjimka Výjimka vyvolaná v kontrolním mechanismu
   */
  protected Vysledek kontrolniFunkce(Object data)
    throws SGKontrolVyjimka
  {
    return kontrolniFunkce((String)data);
  }
  
  /**
   * Provede kontrolu zadaneho retezce s nastavenym regularnim vyrazem
   * 
   * @return Výsledek kontroly (přijato/odmítnuto)
   * @throws SGKontrolVyjimka Výjimka vyvolaná v kontrolním mechanismu
   */
  protected Vysledek kontrolniFunkce(String retezec)
    throws SGKontrolVyjimka
  {
    // matches requires the whole string to fit the pattern, unlike find: with the pattern
    // "[0-9]+", "12a" is rejected.
    boolean coincidence = vzor.matcher(retezec).matches();
    // Test prijmuty ?
    return new Vysledek(coincidence, coincidence ? 0 : this.cisloChyby);
  }
} // Konec tridy RegularniVyraz
