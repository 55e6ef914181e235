/*
 * Abstract action base that adds cisloPromenne, a typZmeny character and a hodnotaZmeny string to
 * the Akce identifier and owner symbol. Concrete subclasses forward their constructors here and
 * reach the fields only through getters and setters.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public abstract class AkceStav extends Akce {
    private static final long serialVersionUID = 565530362762043175L;
    protected int cisloPromenne;
    /**
     * Holds char 0 when a shorter constructor is used, just as cisloPromenne then holds 0 and
     * hodnotaZmeny holds null.
     */
    protected char typZmeny;
    protected String hodnotaZmeny;

    public AkceStav(int identifikator) {
        super(identifikator);
    }

    public AkceStav(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    public AkceStav(int identifikator, Symbol symbol, int cisloPromenne, char typZmeny, String hodnotaZmeny) {
        this(identifikator, symbol);
        this.cisloPromenne = cisloPromenne;
        this.typZmeny = typZmeny;
        this.hodnotaZmeny = hodnotaZmeny; 
    }

    public int getCisloPromenne() {
        return cisloPromenne;
    }

    public void setCisloPromenne(int cisloPromenne) {
        this.cisloPromenne = cisloPromenne;
    }

    public char getTypZmeny() {
        return typZmeny;
    }

    public void setTypZmeny(char typZmeny) {
        this.typZmeny = typZmeny;
    }

    public String getHodnotaZmeny() {
        return hodnotaZmeny;
    }

    public void setHodnotaZmeny(String hodnotaZmeny) {
        this.hodnotaZmeny = hodnotaZmeny;
    }

}
