/*
 * Concrete AkceStav subclass tagged with PostAkce that adds no state and forwards its three
 * constructors, taking any Symbol as owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public class PostAkceStav extends AkceStav implements PostAkce {
    private static final long serialVersionUID = -6291702009053422839L;

    /**
     * Leaves symbolVlastnika null and the state fields at their defaults until setters run.
     */
    public PostAkceStav(int identifikator) {
        super(identifikator);
    }

    public PostAkceStav(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    public PostAkceStav(int identifikator, Symbol symbol, int cisloPromenne, char typZmeny, String hodnotaZmeny) {
        super(identifikator, symbol, cisloPromenne, typZmeny, hodnotaZmeny);
    }
}
