package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

import java.util.ArrayList;

public class VysledekAnalyzy_Prilohy extends VysledekAnalyzy {

    /**
     * IČZ
     */
    private String icz;
    /**
     * Období
     */
    private String obdobi;
    /**
     * Spárovaný doklad
     */
    private String sparovanyDoklad;
    /**
     * Seznam názvů souborů uvnitř přílohy
     */
    private ArrayList<String> seznamSouboruUvnitrPrilohy =  new ArrayList<String>();
    
    public VysledekAnalyzy_Prilohy() {
        super();
    }
    /**
     * Vraci Icz
     * @return
     * @uml.property  name="icz"
     */
    public String getICZ() {
        // icz, obdobi and sparovanyDoklad stay null unless set. Analyzator_Prilohy.analyzuj does
        // not set them.
        return icz;
    }

    /**
     * Nastavuje Icz
     * 
     * @param icz
     *            the icz to set
     * @uml.property   name="icz"
     */
    public void setICZ(String icz) {
        this.icz = icz;
    }
    /**
     * Vraci obdobi
     * @return
     * @uml.property  name="obdobi"
     */
    public String getObdobi() {
        return obdobi;
    }
    /**
     * Nastavuje obdobi
     * 
     * @param obdobi
     *            the obdobi to set
     * @uml.property   name="obdobi"
     */
    public void setObdobi(String obdobi) {
        this.obdobi = obdobi;
    }
    /**
     * Vraci sparovanyDoklad
     * @return
     * @uml.property  name="sparovanyDoklad"
     */
    public String getSparovanyDoklad() {
        return sparovanyDoklad;
    }
    /**
     * Nastavuje sparovanyDoklad
     * 
     * @param sparovanyDoklad
     *            the sparovanyDoklad to set
     * @uml.property   name="sparovanyDoklad"
     */
    public void setSparovanyDoklad(String sparovanyDoklad) {
        this.sparovanyDoklad = sparovanyDoklad;
    }
    
    /**
     * Vraci seznamSouboruUvnitrPrilohy
     * @return
     * @uml.property  name="seznamSouboruUvnitrPrilohy"
     */
    public ArrayList<String> getSeznamSouboruUvnitrPrilohy() {
        // Returns the live list of entry names in archive order, without directories.
        return seznamSouboruUvnitrPrilohy;
    }

    /**
     * Nastavuje seznamSouboruUvnitrPrilohy
     * 
     * @param seznamSouboruUvnitrPrilohy
     *            the seznamSouboruUvnitrPrilohy to set
     * @uml.property   name="seznamSouboruUvnitrPrilohy"
     */
    public void setSeznamSouboruUvnitrPrilohy(
            ArrayList<String> seznamSouboruUvnitrPrilohy) {
        // Replaces the list by reference, so later pridejSouborDoSeznamuSouboruUvnitrPrilohy calls
        // add to the given list. Passing null makes them fail.
        this.seznamSouboruUvnitrPrilohy = seznamSouboruUvnitrPrilohy;
    }
    
    public void pridejSouborDoSeznamuSouboruUvnitrPrilohy(String souborUvnitrPrilohy) {
    	// Duplicates are kept, so a name that appears twice in an archive is listed twice.
    	this.seznamSouboruUvnitrPrilohy.add(souborUvnitrPrilohy);
    }

}
