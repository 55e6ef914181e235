/*
 * Analysis result that extends the base result with four text values, the ICZ, the health insurer
 * code, the file sequence number and the year, plus a row count. The text values stay null and the
 * count zero until their setters are called.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek;

public class VysledekAnalyzy_SnizeniCeny extends VysledekAnalyzy {

    /**
     * ICZ
     */
    private String icz;
    /**
     * Kod zdravotni pojistovny
     */
    private String kodZdravotniPojistovny;
    /**
     * Poradove cislo souboru
     */
    private String poradoveCisloSouboru;
    /**
     * Rok
     */
    private String rok;
    /**
     * Pocet radku souboru
     */
    private int pocetRadku;

    public VysledekAnalyzy_SnizeniCeny() {
        super();
    }

    /**
     * The accessors use the upper-case name ICZ, unlike the lower-case field.
     */
    public String getICZ() {
        return icz;
    }

    public void setICZ(String icz) {
        this.icz = icz;
    }

    public String getKodZdravotniPojistovny() {
        return kodZdravotniPojistovny;
    }

    public void setKodZdravotniPojistovny(String kodZdravotniPojistovny) {
        this.kodZdravotniPojistovny = kodZdravotniPojistovny;
    }

    public String getPoradoveCisloSouboru() {
        return poradoveCisloSouboru;
    }

    public void setPoradoveCisloSouboru(String poradoveCisloSouboru) {
        this.poradoveCisloSouboru = poradoveCisloSouboru;
    }

    /**
     * The year is held as text, so no range or format is checked here.
     */
    public String getRok() {
        return rok;
    }

    public void setRok(String rok) {
        this.rok = rok;
    }

    public int getPocetRadku() {
        return pocetRadku;
    }

    public void setPocetRadku(int pocetRadku) {
        this.pocetRadku = pocetRadku;
    }
}
