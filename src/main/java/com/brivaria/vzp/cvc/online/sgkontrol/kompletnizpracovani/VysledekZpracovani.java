package com.brivaria.vzp.cvc.online.sgkontrol.kompletnizpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.report.VysledekReportu;

/**
 * <p>
 * Vysledek zpracovani.
 * </p>
 */
public class VysledekZpracovani
{
    /**
     * <p>
     * Vysledek kontroly.
     * </p>
     */
    private VysledekKontroly vysledekKontroly;

    /**
     * <p>
     * Vysledek reportu.
     * </p>
     */
    private VysledekReportu vysledekReportu;

    /**
     * @return the vysledekKontroly
     */
    public VysledekKontroly getVysledekKontroly()
    {
        // After KompletniZpracovani.proved, this holds what the check returned.
        return vysledekKontroly;
    }

    /**
     * @param vysledekKontroly the vysledekKontroly to set
     */
    public void setVysledekKontroly(VysledekKontroly vysledekKontroly)
    {
        this.vysledekKontroly = vysledekKontroly;
    }

    /**
     * @return the vysledekReportu
     */
    public VysledekReportu getVysledekReportu()
    {
        // After KompletniZpracovani.proved, this is never null. It holds a placeholder result when
        // no PDF output was requested.
        return vysledekReportu;
    }

    /**
     * @param vysledekReportu the vysledekReportu to set
     */
    public void setVysledekReportu(VysledekReportu vysledekReportu)
    {
        this.vysledekReportu = vysledekReportu;
    }
}
