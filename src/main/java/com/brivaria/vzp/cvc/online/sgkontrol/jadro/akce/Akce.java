/*
 * Abstract serializable base for every action type in this package, holding an int identifikator
 * and an owner Symbol in protected fields that subclasses read directly.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

import java.io.Serializable;

public abstract class Akce implements Serializable {
    /**
     * Kept fixed so serialized instances still deserialize; changing it makes older streams fail
     * to load.
     */
    private static final long serialVersionUID = -860155892398850041L;
    protected int identifikator;
    /**
     * Stays null when the one-argument constructor is used, until setSymbolVlastnika assigns it.
     */
    protected Symbol symbolVlastnika;

    public Akce(int identifikator) {
        super();
        this.identifikator = identifikator;
    }

    public Akce(int identifikator, Symbol symbolVlastnika) {
        this(identifikator);        
        this.symbolVlastnika = symbolVlastnika;
    }

    public int getIdentifikator() {
        return this.identifikator;
    }

    public Symbol getSymbolVlastnika() {
        return symbolVlastnika;
    }

    public void setSymbolVlastnika(Symbol symbolVlastnika) {
        this.symbolVlastnika = symbolVlastnika;
    }    
}
