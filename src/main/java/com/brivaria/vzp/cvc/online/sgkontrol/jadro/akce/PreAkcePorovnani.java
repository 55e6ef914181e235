/*
 * Concrete AkcePorovnani subclass tagged with PreAkce; it adds no state and forwards its
 * constructors, accepting any Symbol as owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public class PreAkcePorovnani extends AkcePorovnani implements PreAkce {
    private static final long serialVersionUID = -8980560835728311865L;

    /**
     * Leaves the owner null, both bounds null and both int fields at 0.
     */
    public PreAkcePorovnani(int identifikator) {
        super(identifikator);
    }

    public PreAkcePorovnani(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    public PreAkcePorovnani(int identifikator, Symbol symbol, int cisloPromenne, String dolniMez, String horniMez, int cisloChyby) {
        super(identifikator, symbol, cisloPromenne, dolniMez, horniMez, cisloChyby);
    }
}
