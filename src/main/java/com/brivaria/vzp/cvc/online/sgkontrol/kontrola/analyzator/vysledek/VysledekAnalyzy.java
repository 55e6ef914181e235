package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;

import java.util.ArrayList;

public abstract class VysledekAnalyzy {

    /**
     * Seznam ChybaAnalyzy_* objektů, každý representující jednu chybu.
     */
    protected ArrayList<ChybaAnalyzy> seznamChyb = new ArrayList<ChybaAnalyzy>();
    /**
     * Jestliže == true, byl odmítnut celý vstup. Nastavuje se při přidání chyby, která odmítá celý vstup.
     */
    protected boolean celyVstupOdmitnut;
    
    public VysledekAnalyzy() {
        super();
    }
    /**
     * Vraci seznam objektu ChybaAnalyzy
     * @return
     * @uml.property   name="seznamChyb"
     */
    public ArrayList<ChybaAnalyzy> getSeznamChyb() {
        // Returns the live list. Errors added through it skip the celyVstupOdmitnut update.
        return seznamChyb;
    }

    /**
     * The flag is only raised here, never cleared, so one rejecting error marks the whole input as
     * rejected. chyba must not be null.
     */
    public void pridejChybu(ChybaAnalyzy chyba) {
    	if (chyba.isOdmitaCelyVstup()){
    		this.setCelyVstupOdmitnut(true);
    	}
        seznamChyb.add(chyba);
    }
    
    /**
     * Vraci zda byl odmitnut cely vstup
     * 
     * @return the celyVstupOdmitnut
     * @uml.property   name="celyVstupOdmitnut"
     */
    public boolean isCelyVstupOdmitnut() {
        return celyVstupOdmitnut;
    }
    /**
     * Nastavuje zda byl odmitnut cely vstup
     * 
     * @param celyVstupOdmitnut
     *            the celyVstupOdmitnut to set
     * @uml.property   name="celyVstupOdmitnut"
     */
    public void setCelyVstupOdmitnut(boolean celyVstupOdmitnut) {
        this.celyVstupOdmitnut = celyVstupOdmitnut;
    }
}
