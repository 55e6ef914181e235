package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.report.VysledekReportu;

/**
 * <p>
 * Vysledek zpracovani kontroly.
 * </p>
 */
public class VysledekZpracovaniKontroly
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
        // This is null until setVysledekKontroly is called. The class does not fill it itself.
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
        // This is null until setVysledekReportu is called. Nothing here supplies a placeholder
        // report result.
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
