/*
 * Concrete AkcePorovnani subclass tagged with PostAkce; it holds no extra state, and unlike the
 * DokonceniAkce variants its constructors accept any Symbol as owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public class PostAkcePorovnani extends AkcePorovnani implements PostAkce {
    private static final long serialVersionUID = 1797925013168758168L;

    public PostAkcePorovnani(int identifikator) {
        super(identifikator);
    }

    public PostAkcePorovnani(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    /**
     * Passes all six values straight through, and the bounds stay unparsed Strings.
     */
    public PostAkcePorovnani(int identifikator, Symbol symbol, int cisloPromenne, String dolniMez, String horniMez, int cisloChyby) {
        super(identifikator, symbol, cisloPromenne, dolniMez, horniMez, cisloChyby);
    }    
}
