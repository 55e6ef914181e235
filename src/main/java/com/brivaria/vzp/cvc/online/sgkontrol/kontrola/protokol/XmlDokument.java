package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import java.util.ArrayList;

/**
 * Tato trida slouzi jako obecna trida reprezentujici XML dokument. Urcena je pro jednoduche generovani
 * XML dokumentu.
 */
public class XmlDokument {

    /**
     * Zde je ulozena instance na tuto tridu. Tato instance se vytvari pri prvni zadosti o ni.
     * Je to velmi jednoduchy singleton nestarajici se o nic jineho.
     */
    private static XmlDokument instance = null;
    
    /**
     * Kazdy uzel nebo atribut ma nazev a ten je v teto abstraktni tride ulozen. 
     */
    abstract class NamedNode {
        
        /**
         * The name is written into the output unescaped, so it must be a valid XML name.
         */
        private final String nazev;
        
        public NamedNode(String nazev) {
            this.nazev = nazev;
        }
        
        public String getNazev() {
            return nazev;
        }
        
    }
    
    /**
     * Reprezentuje jeden XML atribut
     */
    public class Atribut extends NamedNode {
        
        private final String hodnota;
        
        public Atribut(String nazev, String hodnota) {
            super(nazev);
            this.hodnota = hodnota;
        }
        
        public String getHodnota() {
            return hodnota;
        }
        
    }
    
    /**
     * Reprezentuje jeden XML element. Element muze obsahovat 0 a vice atributu.
     */
    public class Element extends  NamedNode {

        /**
         * Attributes are kept and written in the order they were added. A duplicate name is not
         * checked and would be written twice.
         */
        private final ArrayList<Atribut> atributy = new ArrayList<Atribut>(); 
        
        public Element(String nazev) {
            super(nazev);
        }
        
        /**
         * This returns the element's own list, so changes made through it show up in the generated
         * text.
         */
        public ArrayList<Atribut> getAtributy() {
            return atributy;
        }
        
        /**
         * Pridej atribut do elementu.
         * @param atribut
         */
        public void pridejAtribut(Atribut atribut) {
            atributy.add(atribut);
        }
        
    }
    
    /**
     * Privatni konstruktor, ktery brani vytvoreni potomku teto tridy. Tuto tridu pouzivat muze pouze
     * metoda {getInstance}. Tato metoda vzdy vrati jednu instanci.
     */
    private XmlDokument() {}
    
    /**
     * Tato metoda vrati jedinecnou instanci teto tridy. Pri prvnim pozadavku se instance vytvori.
     * Metoda je synchronizovana (s ohledem na vlakna jde o uplny singleton).
     */
    public static synchronized XmlDokument getInstance() {
        // The method is synchronized on the class, so the instance is created only once even under
        // concurrent first calls.
        if (instance == null) {
            instance = new XmlDokument();
        }
        return instance;
    }
    
    /**
     * Vytvor novy element XmlDokumentu. Tato metoda je synchronizovana kvuli vlaknum.
     */
    public synchronized Element vytvorElement(String nazev) {
        // Element and Atribut are non-static inner classes, so creating them needs this enclosing
        // instance.
        return new Element(nazev);
    }
    
    /**
     * Vytvor novy atribut XmlDokumentu. Tato metoda je synchronizovana kvuli vlaknum.
     */
    public synchronized Atribut vytvorAtribut(String nazev, String hodnota) {
        return new Atribut(nazev, hodnota);
    }
    
}
