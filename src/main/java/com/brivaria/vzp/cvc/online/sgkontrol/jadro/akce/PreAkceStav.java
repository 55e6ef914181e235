/*
 * Concrete AkceStav subclass tagged with PreAkce that forwards all three constructors unchanged
 * and accepts any Symbol as owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Symbol;

public class PreAkceStav extends AkceStav implements PreAkce {
    private static final long serialVersionUID = -2199016021219837399L;

    public PreAkceStav(int identifikator) {
        super(identifikator);
    }

    public PreAkceStav(int identifikator, Symbol symbol) {
        super(identifikator, symbol);
    }

    /**
     * This is the only constructor that sets typZmeny; with the others it stays char 0.
     */
    public PreAkceStav(int identifikator, Symbol symbol, int cisloPromenne, char typZmeny, String hodnotaZmeny) {
        super(identifikator, symbol, cisloPromenne, typZmeny, hodnotaZmeny);
    }    
}
