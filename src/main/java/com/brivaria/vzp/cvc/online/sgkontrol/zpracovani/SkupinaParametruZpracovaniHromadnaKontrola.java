package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Skupina parametru pro hromadnou kontrolu.
 * </p>
 */
public class SkupinaParametruZpracovaniHromadnaKontrola
{
    /**
     * <p>
     * Vstupni soubory.
     * </p>
     */
    private InputStream [] vstupniSoubory;

    /**
     * <p>
     * Typy vstupnich souboru.
     * </p>
     */
    private String [] typyVstupnichSouboru;

    /**
     * <p>
     * Vystupni jednotlive protokoly XML.
     * </p>
     */
    private OutputStream [] vystupniJednotliveProtokolyXml;

    /**
     * <p>
     * Vystupni jednotlive reporty PDF.
     * </p>
     */
    private OutputStream [] vystupniJednotliveReportyPdf;

    /**
     * <p>
     * Vystupni hromadny protokol XML.
     * </p>
     */
    private OutputStream vystupniHromadnyProtokolXml;

    /**
     * <p>
     * Vystupni hromadny report PDF.
     * </p>
     */
    private OutputStream vystupniHromadnyReportPdf;

    /**
     * <p>
     * Informace jednotlivych souboru.
     * </p>
     */
    private Informace [] informaceJednotlivychSouboru;

    /**
     * <p>
     * Souhrnne informace.
     * </p>
     */
    private Informace souhrnneInformace;

    /**
     * <p>
     * Kod zdravotni pojistovny.
     * </p>
     */
    private String kodZdravotniPojistovny;

    /**
     * <p>
     * Zpusob generovani jednotlivych protokolu.
     * </p>
     */
    private char zpusobGenerovaniJednotlivychProtokolu;

    /**
     * <p>
     * Vytvori instanci tridy.
     * </p>
     */
    public SkupinaParametruZpracovaniHromadnaKontrola(InputStream [] vstupniSoubory, String [] typyVstupnichSouboru,
        OutputStream [] vystupniJednotliveProtokolyXml, OutputStream [] vystupniJednotliveReportyPdf,
        OutputStream vystupniHromadnyProtokolXml, OutputStream vystupniHromadnyReportPdf, Informace [] informaceJednotlivychSouboru,
        Informace souhrnneInformace, String kodZdravotniPojistovny, char zpusobGenerovaniJednotlivychProtokolu)
    {
        // All arrays are stored by reference, without copying, and their lengths are not compared.
        // Later changes the caller makes to the arrays show up here.
        this.vstupniSoubory = vstupniSoubory;
        this.typyVstupnichSouboru = typyVstupnichSouboru;
        this.vystupniJednotliveProtokolyXml = vystupniJednotliveProtokolyXml;
        this.vystupniJednotliveReportyPdf = vystupniJednotliveReportyPdf;
        this.vystupniHromadnyProtokolXml = vystupniHromadnyProtokolXml;
        this.vystupniHromadnyReportPdf = vystupniHromadnyReportPdf;
        this.informaceJednotlivychSouboru = informaceJednotlivychSouboru;
        this.souhrnneInformace = souhrnneInformace;
        this.kodZdravotniPojistovny = kodZdravotniPojistovny;
        this.zpusobGenerovaniJednotlivychProtokolu = zpusobGenerovaniJednotlivychProtokolu;
    }

    /**
     * @return the vstupniSoubory
     */
    public InputStream [] getVstupniSoubory()
    {
        // This returns the stored array itself, so writing into it changes this object's
        // parameters.
        return vstupniSoubory;
    }

    /**
     * @return the typyVstupnichSouboru
     */
    public String [] getTypyVstupnichSouboru()
    {
        return typyVstupnichSouboru;
    }

    /**
     * @return the vystupniJednotliveProtokolyXml
     */
    public OutputStream [] getVystupniJednotliveProtokolyXml()
    {
        // This is the array the constructor received, not a copy, and its elements may be null.
        return vystupniJednotliveProtokolyXml;
    }

    /**
     * @return the vystupniJednotliveReportyPdf
     */
    public OutputStream [] getVystupniJednotliveReportyPdf()
    {
        // This is the same array the caller passed in. Replacing an element changes this object's
        // parameters.
        return vystupniJednotliveReportyPdf;
    }

    /**
     * @return the vystupniHromadnyProtokolXml
     */
    public OutputStream getVystupniHromadnyProtokolXml()
    {
        // This is a single stream for the combined protocol, separate from the per-file protocol
        // streams.
        return vystupniHromadnyProtokolXml;
    }

    /**
     * @return the vystupniHromadnyReportPdf
     */
    public OutputStream getVystupniHromadnyReportPdf()
    {
        return vystupniHromadnyReportPdf;
    }

    /**
     * @return the informaceJednotlivychSouboru
     */
    public Informace [] getInformaceJednotlivychSouboru()
    {
        // This is the same array the caller passed in, not a copy.
        return informaceJednotlivychSouboru;
    }

    /**
     * @return the souhrnneInformace
     */
    public Informace getSouhrnneInformace()
    {
        return souhrnneInformace;
    }

    /**
     * @return the kodZdravotniPojistovny
     */
    public String getKodZdravotniPojistovny()
    {
        return kodZdravotniPojistovny;
    }

    /**
     * @return the zpusobGenerovaniJednotlivychProtokolu
     */
    public char getZpusobGenerovaniJednotlivychProtokolu()
    {
        // This is a primitive char, so it always has a value. It is returned exactly as given to
        // the constructor.
        return zpusobGenerovaniJednotlivychProtokolu;
    }

}
