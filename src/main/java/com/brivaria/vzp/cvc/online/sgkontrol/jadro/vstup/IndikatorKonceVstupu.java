package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup;

/**
 * <p>Produkt: Základní jádro počítačové simulace činnosti systému online kontroly</p>
 * <p>Modul: Jádro/Vstup</p>
 * <p>Popis: Tato třída slouží jako indikátor konce vstupních dat v bufferu</p>
 */

public class IndikatorKonceVstupu {

    /**
     * Carries no data. Consumers recognise the end of input by the type of this object alone.
     */
    public IndikatorKonceVstupu() {
    }
}
