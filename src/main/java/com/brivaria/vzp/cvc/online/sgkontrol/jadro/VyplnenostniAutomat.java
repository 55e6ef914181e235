package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tato třída reprezentuje vyplněnostní automat, který zjistí, zda je daný vstupní řetězec vyplněný nebo nevyplněný.
 * Jde o deterministický konečný automat.
 * Třída má dvě vnitřní třídy, které reprezentují stavy a přechody automatu.
 * <p>
 *
 */
public class VyplnenostniAutomat implements Serializable
{
  /**
   * Stav and Prechod are non-static inner classes, so serializing either one also writes the whole
   * enclosing automaton.
   */
  private static final long serialVersionUID = 2385368105982041305L;

  /** Identifikační řetězec automatu */
  private String identifikator;
  
  /** Stav, ve kterém automat začíná */
  private Stav pocatecniStav;
  
  /** Celkový počet vytvořených stavů */
  private int pocetStavu;

  /**
   * Stav vyplněnostního automatu. Skončí-li v něm automat při zjišťování vyplněnosti,
   * vrací se jeho atribut indikatorVyplnenosti.
   */
  public class Stav implements Serializable
  {
    private static final long serialVersionUID = 3797533239818911136L;

    /** Číslo stavu, identifikuje stav v rámci automatu */
    private int id;
    
    /**
     * Indikátor vyplněnosti, který se vrací, pokud automat skončí v tomto stavu.
     * Výchozí hodnota je false.
     */
    private boolean indikatorVyplnenosti;
    
    /** Pole odchozích přechodů ze stavu. */
    private ArrayList prechody;
    
    /**
     * The id is not checked for uniqueness; with no transitions, any further character in this
     * state makes zjistiVyplnenost throw.
     */
    public Stav(int id)
    {
      this.id = id;
      this.indikatorVyplnenosti = false;
      this.prechody = new ArrayList();
    }
    
    /** Getr vlastnosti id */
    public int getId()
    {
      return id;
    }
    
    /** Getr vlastnosti indikatorVyplnenosti */
    public boolean getIndikatorVyplnenosti()
    {
      return indikatorVyplnenosti;
    }
    
    /** Setr vlastnosti indikatorVyplnenosti */
    public void setIndikatorVyplnenosti(boolean indikatorVyplnenosti)
    {
      this.indikatorVyplnenosti = indikatorVyplnenosti;
    }
    
    /** Getr vlastnosti prechody (pole) */
    public ArrayList getPrechody()
    {
      return prechody;
    }
    
    /**
     * Přidá daný přechod do pole přechodů stavu.
     */
    public void pridejPrechod(Prechod prechod)
    {
      prechody.add(prechod);
    }
    
  }
  
  /**
   * Přechod mezi dvěma stavy vyplněnostního automatu. Přechod je definován
   * intervalem znaků od znakOd do znakDo, pod kterými se provede.
   */
  public class Prechod implements Serializable
  {
    private static final long serialVersionUID = -2373654391245311228L;

    /** Znak, kterým začíná interval znaků, pod kterými se přechod provede */
    private char znakOd;
    
    /**
     * Znak, kterým končí interval znaků, pod kterými se přechod provede (včetně).
     */
    private char znakDo;
    
    /** Objekt cílového stavu tohoto přechodu */
    private Stav cilovyStav;

    public Prechod()
    {
      // neni co delat
    }
    
    /** Getr vlastnosti znakOd */
    public char getZnakOd()
    {
      return this.znakOd;
    }
    
    /** Setr vlastnosti znakOd */
    public void setZnakOd(char znakOd)
    {
      this.znakOd = znakOd;
    }
    
    /** Getr vlastnosti znakDo */
    public char getZnakDo()
    {
      return this.znakDo;
    }
    
    /** Setr vlastnosti znakDo */
    public void setZnakDo(char znakDo)
    {
      this.znakDo = znakDo;
    }
    
    /** Getr vlastnosti cilovyStav */
    public Stav getCilovyStav()
    {
      return this.cilovyStav;
    }
    
    /** Setr vlastnosti cilovyStav */
    public void setCilovyStav(Stav cilovyStav)
    {
      this.cilovyStav = cilovyStav;
    }
  }

  public VyplnenostniAutomat(String identifikator)
  {
    this.identifikator = identifikator;
    this.pocetStavu = 0;
  }
  
  
  /** Getr vlastnosti identifikator */
  public String getIdentifikator()
  {
    return this.identifikator;
  }
  
  /** Getr vlastnosti pocatecniStav */
  public Stav getPocatecniStav()
  {
    return this.pocatecniStav;
  }
  
  /** Setr vlastnosti pocatecniStav */
  public void setPocatecniStav(Stav pocatecniStav)
  {
    this.pocatecniStav = pocatecniStav;
  }
  
  /** Getr vlastnosti pocetStavu */
  public int getPocetStavu()
  {
    return this.pocetStavu;
  }
  
  /** Zvýší počet stavů a vrátí nový stav s číslem rovným tomuto počtu. */
  public Stav vytvorStav()
  {
    // The counter is raised first, so the first state created gets id 1.
    ++pocetStavu;
    return new Stav(pocetStavu);
  }
  
  /** Zvýší počet stavů a vrátí nový stav se zadaným číslem. */
  public Stav vytvorStav(int id)
  {
    // The counter rises even though the given id is used; after vytvorStav(2) a call to
    // vytvorStav() also yields id 2.
    ++pocetStavu;
    return new Stav(id);
  }
  
  /**
   * Vytvoří a vrátí nový přechod.
   */
  public Prechod vytvorPrechod()
  {
    // The new transition belongs to no state until it is added with pridejPrechod.
    return new Prechod();
  }
  
  /**
   * Zjistí, zda je zadaný řetězec vyplněný. Automat projde řetězec od počátečního stavu po přechodech
   * a vrátí indikátor vyplněnosti stavu, ve kterém skončí. Chybí-li počáteční stav nebo přechod
   * pro některý znak, vyhodí výjimku.
   */
  public boolean zjistiVyplnenost(String retezec) throws SGKontrolVyjimka
  {
    char znak;
    int pozice;
    Prechod prechod;
    boolean nalezen;
    int indexPrechodu;
    Stav aktualniStav;
    
    // Checked before reading the string, so even an empty string fails without a start state.
    if (pocatecniStav == null)
      throw new SGKontrolVyjimka("Vyplnenostni automat '" + identifikator + "' nema definovan pocatecni stav");
      
    // postupne projdu zkoumany retezec
    aktualniStav = pocatecniStav;
    // An empty string skips the loop and returns the start state's indicator; a null string throws
    // NullPointerException.
    for (pozice = 0; pozice < retezec.length(); pozice++)
    {
      // zjistime aktualni znak
      znak = retezec.charAt(pozice);
      
      // najdeme prechod z aktualniho stavu pro tento znak
      prechod = null;
      nalezen = false;
      // Transitions are tried in the order they were added and the first match wins; with 'a'-'z'
      // added before 'm'-'m', the character 'm' always takes the first one.
      for (indexPrechodu = 0; indexPrechodu < aktualniStav.getPrechody().size(); indexPrechodu++)
      {
        prechod = (Prechod)aktualniStav.getPrechody().get(indexPrechodu);
        // Both bounds are inclusive; an interval with znakOd greater than znakDo never matches.
        if (znak >= prechod.getZnakOd() && znak <= prechod.getZnakDo())
        {
          nalezen = true;
          break;
        }
      }
  
      if (!nalezen)
        throw new SGKontrolVyjimka("Vyplnenostni automat '" + identifikator + "' nema definovan prechod ze stavu c. '" + aktualniStav.getId() + "' pod znakem '" + znak + "'");
      
      
      // a nastavi se novy aktualni stav
      aktualniStav = prechod.getCilovyStav();
    }
    
    // Characters are compared as single UTF-16 units, so a surrogate pair needs two transitions.
    return aktualniStav.getIndikatorVyplnenosti();
  }
  
}
