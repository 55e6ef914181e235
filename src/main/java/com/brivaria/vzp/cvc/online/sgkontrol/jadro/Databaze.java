package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Tato trida je singletonem, ktery se stara o otevirani a uzavirani databazoveho spojeni.
 * <p>
 *
 */
public class Databaze
{
  /** Databazove spojeni */
  private Connection spojeni;
  
  /** Jediny objekt teto tridy */
  private static Databaze instance;
  
  
  /** Vraci jedinou instanci teto tridy */
  public static Databaze getInstance()
  {
    // Created on the first call; every later caller gets this object and the single connection it
    // holds.
    if (instance == null)
      instance = new Databaze();
    return instance;
  }
  
  /** Privatni konstruktor */
  private Databaze()
  {
    
  }
  
  /** Vraci databazove spojeni */
  public Connection getSpojeni()
  {
    // Null until one of the otevriSpojeni methods succeeds; each successful call replaces the held
    // connection.
    return this.spojeni;
  }
  
  /** Otevre databazove spojeni (pro embeded uplatneni v databazi) */
  public void otevriSpojeni() throws ClassNotFoundException, SQLException
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    // The default-connection URL uses the session of the database the code runs inside, so no host
    // or credentials are passed.
    this.spojeni = DriverManager.getConnection("jdbc:default:connection:");
    // Vypne se auto-commit, zmeny se potvrzuji metodou commit()
    this.spojeni.setAutoCommit(false);
  }
  
  /** Otevre databazove spojeni (na zadanych parametrech) */
  public void otevriSpojeni(String host, String port, String sid, String uzivatel, String heslo) throws ClassNotFoundException, SQLException
  {
    Class.forName("oracle.jdbc.driver.OracleDriver");
    // Thin URL form is host:port:sid, e.g. "db1", "1521", "S1" gives
    // jdbc:oracle:thin:@db1:1521:S1.
    this.spojeni = DriverManager.getConnection("jdbc:oracle:thin:@" + host + ":" + port + ":" + sid, uzivatel, heslo);
    // Vypne se auto-commit, zmeny se potvrzuji metodou commit()
    this.spojeni.setAutoCommit(false);
  }
  
  /** Zavre databazove spojeni */
  public void zavriSpojeni() throws SQLException
  {
    // Throws NullPointerException if no connection was opened before.
    this.spojeni.close();
  }
  
  /** Provede potvrzeni zmen v databazi */
  public void commit() throws SQLException
  {
    // Needed because auto-commit is switched off on open; without it changes are not confirmed.
    this.spojeni.commit();
  }
  
  /** Provede zruseni zmen v databazi */
  public void rollback() throws SQLException
  {
    this.spojeni.rollback();
  }
  
}
