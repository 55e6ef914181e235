/*
 * Analysis result for internal documents that extends the base result with a document count, which
 * stays zero until setPocetDokladu is called.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

public class VysledekAnalyzy_InterniDoklady extends VysledekAnalyzy {

    /**
     * Pocet dokladu
     */
    private int pocetDokladu;

    public VysledekAnalyzy_InterniDoklady() {
        super();
    }

    public int getPocetDokladu() {
        return pocetDokladu;
    }

    public void setPocetDokladu(int pocetDokladu) {
        this.pocetDokladu = pocetDokladu;
    }
}
