/*
 * Concrete AkceRizeni subclass tagged with PostAkce that forwards each constructor unchanged and
 * accepts any Symbol as owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public class PostAkceRizeni extends AkceRizeni implements PostAkce {
    private static final long serialVersionUID = -5252488930580849161L;

    public PostAkceRizeni(int identifikator) {
        super(identifikator);
    }

    public PostAkceRizeni(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    /**
     * Only this constructor stores cisloRidicihoPrikazu; the other two leave it at 0.
     */
    public PostAkceRizeni(int identifikator, Symbol symbol, int cisloRidicihoPrikazu) {
        super(identifikator, symbol, cisloRidicihoPrikazu);
    }
}
