/*
 * Concrete AkceStav subclass tagged with DokonceniAkce; it adds no fields or behaviour and
 * forwards each constructor to the parent.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;

public class DokonceniAkceStav extends AkceStav implements DokonceniAkce {
    private static final long serialVersionUID = -1289301300481470725L;

    public DokonceniAkceStav(int identifikator) {
        super(identifikator);
    }

    public DokonceniAkceStav(int identifikator, Kontejner kontejner) {
        super(identifikator, kontejner);
    }

    /**
     * As in the other constructors of this class, the owner must be a Kontejner rather than any
     * Symbol.
     */
    public DokonceniAkceStav(int identifikator, Kontejner kontejner, int cisloPromenne, char typZmeny, 
            String hodnotaZmeny) {
        super(identifikator, kontejner, cisloPromenne, typZmeny, hodnotaZmeny);
    }    
}
