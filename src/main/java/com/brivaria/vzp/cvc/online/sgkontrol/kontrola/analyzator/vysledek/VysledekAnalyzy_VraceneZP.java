package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

public class VysledekAnalyzy_VraceneZP extends VysledekAnalyzy {

    /**
     * Obdobi
     */
    private String obdobi;
    /**
     * ICZ
     */
    private String icz;
    /**
     * Pocet vracenych zp
     */
    private int pocetVracenychZP;

    /**
     * obdobi and icz start null and pocetVracenychZP at 0 until set.
     */
    public VysledekAnalyzy_VraceneZP() {
        super();
    }

    /**
     * Vraci pocet vracenych zp
     * @return
     * @uml.property  name="pocetVracenychZP"
     */
    public int getPocetVracenychZP() {
        // A 0 here does not tell an unset count apart from zero returned items.
        return pocetVracenychZP;
    }

    /**
     * Nastavi pocet vracenych zp
     * 
     * @param pocetVracenychZP
     *            the pocetVracenychZP to set
     * @uml.property   name="pocetVracenychZP"
     */
    public void setPocetVracenychZP(int pocetVracenychZP) {
        // No range check is made, so negative counts are stored as given.
        this.pocetVracenychZP = pocetVracenychZP;
    }
    
    /**
     * Vraci icz
     * @return
     * @uml.property  name="icz"
     */
    public String getICZ() {
        return icz;
    }

    /**
     * Nastavuje icz
     * @param icz
     *            the icz to set
     * @uml.property  name="icz"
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
     * @param obdobi
     *            the obdobi to set
     * @uml.property  name="obdobi"
     */
    public void setObdobi(String obdobi) {
        this.obdobi = obdobi;
    }
    
}
