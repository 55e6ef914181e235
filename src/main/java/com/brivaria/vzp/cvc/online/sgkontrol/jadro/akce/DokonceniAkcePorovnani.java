/*
 * Concrete AkcePorovnani subclass tagged with DokonceniAkce; it adds no state and only forwards
 * its constructors to the parent.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;

public class DokonceniAkcePorovnani extends AkcePorovnani implements DokonceniAkce {
    private static final long serialVersionUID = -4510925250696833111L;

    public DokonceniAkcePorovnani(int identifikator) {
        super(identifikator);
    }

    /**
     * Takes a Kontejner where the parent expects a Symbol, so only a Kontejner can be the owner at
     * construction, though setSymbolVlastnika accepts any Symbol.
     */
    public DokonceniAkcePorovnani(int identifikator, Kontejner kontejner) {
        super(identifikator, kontejner);
    }

    public DokonceniAkcePorovnani(int identifikator, Kontejner kontejner, int cisloPromenne, String dolniMez, String horniMez, int cisloChyby) {
        super(identifikator, kontejner, cisloPromenne, dolniMez, horniMez, cisloChyby);
    }    
}
