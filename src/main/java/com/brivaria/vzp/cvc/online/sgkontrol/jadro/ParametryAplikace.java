package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

/**
 * Tato trida uchovava parametry, ktere se v aplikaci predavaji.
 * Je zde implementovan princip singletonu.
 * <p>
 *
 */
public class ParametryAplikace
{
  /**
   * Created on the first getInstance call; all parts of the application share it, so a setter call
   * changes the value for every later reader.
   */
  private static ParametryAplikace instance;
  
  /** Jmeno adresare, kam se ma ukladat log */
  private String logovaciAdresar;
  
  /** Pro grafickou variantu --- zda pouzit Java-vzhled */
  private boolean javaVzhled;
  
  /**
   * Predpisuje, jakym zpusobem se aplikace spousti. Vychozi hodnotou je 0.
   */
  private int typSpusteni = 0;
  
  /**
   * Pri nastaveni na true se nebudou provadet kontroly systemoveho casu.
   */
  private boolean vypnoutKontroluNaSystemovyCas = false;
  
  /** Getr vlastnosti logovaciAdresar */
  public String getLogovaciAdresar()
  {
    // Null until set; there is no default directory.
    return this.logovaciAdresar;
  }
  
  /** Setr vlastnosti logovaciAdresar */
  public void setLogovaciAdresar(String logovaciAdresar)
  {
    this.logovaciAdresar = logovaciAdresar;
  }
  
  /** Getr vlastnosti javaVzhled */
  public boolean getJavaVzhled()
  {
    return this.javaVzhled;
  }
  
  /** Setr vlastnosti javaVzhled */
  public void setJavaVzhled(boolean javaVzhled)
  {
    this.javaVzhled = javaVzhled;
  }
  
  /** Getr vlastnosti typSpusteni */
  public int getTypSpusteni()
  {
    // 0 until setTypSpusteni is called; no range of values is enforced here.
    return this.typSpusteni;
  }
  
  /** Setr vlastnosti typSpusteni */
  public void setTypSpusteni(int typSpusteni)
  {
    this.typSpusteni = typSpusteni;
  }
  
  /** Getr vlastnosti vypnoutKontroluNaSystemovyCas */
  public boolean getVypnoutKontroluNaSystemovyCas()
  {
    // False by default, so the system time checks run unless a caller sets true.
    return this.vypnoutKontroluNaSystemovyCas;
  }
  
  /** Setr vlastnosti vypnoutKontroluNaSystemovyCas */
  public void setVypnoutKontroluNaSystemovyCas(boolean vypnoutKontroluNaSystemovyCas)
  {
    this.vypnoutKontroluNaSystemovyCas = vypnoutKontroluNaSystemovyCas;
  }
  
  
  /** Vraci jedinou povolenou instanci teto tridy (zakladni metoda vzoru singleton) */
  public static ParametryAplikace getInstance()
  {
    if (instance == null)
      instance = new ParametryAplikace();
    return instance;
  }
  
  /** Privatni konstruktor */
  private ParametryAplikace()
  {
    // neni co delat
  }
  
}
