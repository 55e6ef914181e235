/*
 * Concrete AkceRizeni subclass tagged with PreAkce; it adds nothing beyond forwarding its
 * constructors, with any Symbol as owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public class PreAkceRizeni extends AkceRizeni implements PreAkce {
    private static final long serialVersionUID = 384395281829053881L;

    public PreAkceRizeni(int identifikator) {
        super(identifikator);
    }

    /**
     * Leaves cisloRidicihoPrikazu at 0 until setCisloRidicihoPrikazu is called.
     */
    public PreAkceRizeni(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    public PreAkceRizeni(int identifikator, Symbol symbol, int cisloRidicihoPrikazu) {
        super(identifikator, symbol, cisloRidicihoPrikazu);
    }    
}
