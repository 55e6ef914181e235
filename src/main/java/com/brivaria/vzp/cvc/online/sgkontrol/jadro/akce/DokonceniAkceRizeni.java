/*
 * Concrete AkceRizeni subclass tagged with DokonceniAkce; it adds no fields and forwards each
 * constructor unchanged.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Kontejner;

public class DokonceniAkceRizeni extends AkceRizeni implements DokonceniAkce {
    private static final long serialVersionUID = -2718931882579386611L;

    public DokonceniAkceRizeni(int identifikator) {
        super(identifikator);
    }

    /**
     * The owner parameter is typed Kontejner, narrower than the Symbol that the parent constructor
     * accepts.
     */
    public DokonceniAkceRizeni(int identifikator, Kontejner kontejner) {
        super(identifikator, kontejner);
    }

    public DokonceniAkceRizeni(int identifikator, Kontejner kontejner, int cisloRidicihoPrikazu) {
        super(identifikator, kontejner, cisloRidicihoPrikazu);
    }    
}
