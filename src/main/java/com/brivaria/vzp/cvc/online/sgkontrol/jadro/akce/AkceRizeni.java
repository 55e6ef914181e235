/*
 * Abstract action base that adds a single cisloRidicihoPrikazu to the Akce identifier and owner
 * symbol, with a plain getter and setter.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public abstract class AkceRizeni extends Akce {
    private static final long serialVersionUID = 352887980464070222L;
    protected int cisloRidicihoPrikazu;

    public AkceRizeni(int identifikator) {
        super(identifikator);
    }

    public AkceRizeni(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    /**
     * Chains through the two-argument constructor, so the owner symbol is set before
     * cisloRidicihoPrikazu; the shorter constructors leave that field at 0.
     */
    public AkceRizeni(int identifikator, Symbol symbol, int cisloRidicihoPrikazu) {
        this(identifikator, symbol);
        this.cisloRidicihoPrikazu = cisloRidicihoPrikazu;
    }

    public int getCisloRidicihoPrikazu() {
        return cisloRidicihoPrikazu;
    }

    public void setCisloRidicihoPrikazu(int cisloRidicihoPrikazu) {
        this.cisloRidicihoPrikazu = cisloRidicihoPrikazu;
    }

}
