package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.report.VysledekReportu;

/**
 * <p>
 * Vysledek zpracovani hromadne kontroly.
 * </p>
 */
public class VysledekZpracovaniHromadneKontroly
{
    /**
     * @return the vysledkyKontrol
     */
    public VysledekKontroly [] getVysledkyKontrol()
    {
        // This returns the stored array itself. It is null until setVysledkyKontrol is called.
        return vysledkyKontrol;
    }

    /**
     * @param vysledkyKontrol the vysledkyKontrol to set
     */
    public void setVysledkyKontrol(VysledekKontroly [] vysledkyKontrol)
    {
        // The array is stored by reference, so the caller's later changes to it show up here.
        this.vysledkyKontrol = vysledkyKontrol;
    }

    /**
     * @return the vysledkyReportu
     */
    public VysledekReportu [] getVysledkyReportu()
    {
        // This is null until setVysledkyReportu is called, and it is returned without copying.
        return vysledkyReportu;
    }

    /**
     * @param vysledkyReportu the vysledkyReportu to set
     */
    public void setVysledkyReportu(VysledekReportu [] vysledkyReportu)
    {
        this.vysledkyReportu = vysledkyReportu;
    }

    /**
     * <p>
     * Vysledky kontrol.
     * </p>
     */
    private VysledekKontroly [] vysledkyKontrol;

    /**
     * <p>
     * Vysledky reportu.
     * </p>
     */
    private VysledekReportu [] vysledkyReportu;
}
