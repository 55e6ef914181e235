/*
 * Holds an integer result code; vytvor only ever returns 0, since its failures are thrown instead.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

public class VysledekReportu {

    /**
     * Kod vysledku - 0 OK
     */
    private int kod;

    public VysledekReportu() {
    }

    public VysledekReportu(int kod) {
        this.kod = kod;
    }

    public int getKod() {
        return kod;
    }

    public void setKod(int kod) {
        this.kod = kod;
    }
}
