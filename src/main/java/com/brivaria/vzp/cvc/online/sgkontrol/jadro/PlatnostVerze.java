package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.io.Serializable;
import java.util.Date;

/**
 * Tato trida nese informaci o tom, v jakem casovem rozpeti je
 * urcita verze kontroly platna.
 * <p>
 *
 */
public class PlatnostVerze implements Serializable
{
  /**
   * Fixed serial version; changing it makes previously serialized validity records unreadable.
   */
  private static final long serialVersionUID = 5353602487724062574L;
  
  /** Verze kontroly */
  private String verze;
  
  /** Datum platnosti od */
  private Date platnostOd;
  
  /** Datum platnosti do */
  private Date platnostDo;
  
  
  /** Jedinny konstruktor --- obsahuje nastaveni vsech hodnot najednou */
  public PlatnostVerze(String verze, Date platnostOd, Date platnostDo)
  {
    // No check that platnostOd precedes platnostDo; either may be null, and the caller's Date
    // objects are kept as given.
    this.verze = verze;
    this.platnostOd = platnostOd;
    this.platnostDo = platnostDo;
  }
  
  /** Getr vlastnosti verze */
  public String getVerze()
  {
    return this.verze;
  }
  
  /** Getr vlastnosti platnostOd */
  public Date getPlatnostOd()
  {
    return this.platnostOd;
  }
  
  /** Getr vlastnosti platnostDo */
  public Date getPlatnostDo()
  {
    return this.platnostDo;
  }

}
