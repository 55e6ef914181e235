/*
 * Abstract action base that adds cisloPromenne, the dolniMez and horniMez pair, and cisloChyby to
 * the Akce identifier and owner. Subclasses only forward their constructors here, and the values
 * are read and changed through plain getters and setters.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public abstract class AkcePorovnani extends Akce {
    private static final long serialVersionUID = -1188810979805030667L;
    protected int cisloPromenne;
    /**
     * Both bounds are stored as raw Strings, and nothing here parses or compares them, so their
     * format is up to the caller.
     */
    protected String dolniMez;
    protected String horniMez;
    protected int cisloChyby;

    /**
     * The shorter constructors leave both int fields at 0 and the bounds null until setters fill
     * them.
     */
    public AkcePorovnani(int identifikator) {
        super(identifikator);
    }

    public AkcePorovnani(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    public AkcePorovnani(int identifikator, Symbol symbol, int cisloPromenne, String dolniMez, String horniMez, int cisloChyby) {
        super(identifikator, symbol);
        this.cisloPromenne = cisloPromenne;
        this.dolniMez = dolniMez;
        this.horniMez = horniMez;
        this.cisloChyby = cisloChyby;
    }

    public int getCisloPromenne() {
        return cisloPromenne;
    }

    public void setCisloPromenne(int cisloPromenne) {
        this.cisloPromenne = cisloPromenne;
    }

    public String getDolniMez() {
        return dolniMez;
    }

    public void setDolniMez(String dolniMez) {
        this.dolniMez = dolniMez;
    }

    public String getHorniMez() {
        return horniMez;
    }

    public void setHorniMez(String horniMez) {
        this.horniMez = horniMez;
    }

    public int getCisloChyby() {
        return cisloChyby;
    }

    public void setCisloChyby(int cisloChyby) {
        this.cisloChyby = cisloChyby;
    }

}
