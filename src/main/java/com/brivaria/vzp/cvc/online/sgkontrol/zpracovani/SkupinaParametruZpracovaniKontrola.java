package com.brivaria.vzp.cvc.online.sgkontrol.zpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Skupina parametru pro zpracovani kontroly.
 * </p>
 */
public class SkupinaParametruZpracovaniKontrola
{
    /**
     * <p>
     * Vstupni soubor.
     * </p>
     */
    private InputStream vstupniSoubor;

    /**
     * <p>
     * Typ vstupniho souboru.
     * </p>
     */
    private String typVstupnihoSouboru;

    /**
     * <p>
     * Vystupni protokol XML.
     * </p>
     */
    private OutputStream vystupniProtokolXml;

    /**
     * <p>
     * Vystupni report PDF.
     * </p>
     */
    private OutputStream vystupniReportPdf;

    /**
     * <p>
     * Informace.
     * </p>
     */
    private Informace informace;

    /**
     * <p>
     * Kod zdravotni pojistovny.
     * </p>
     */
    private String kodZdravotniPojistovny;

    /**
     * <p>
     * Vytvori instanci tridy.
     * </p>
     */
    public SkupinaParametruZpracovaniKontrola(InputStream vstupniSoubor, String typVstupnihoSouboru, OutputStream vystupniProtokolXml,
        OutputStream vystupniReportPdf, Informace informace, String kodZdravotniPojistovny)
    {
        // The references are stored as given, with no copy and no validation. Unlike
        // SkupinaParametruZpracovani, this class also carries the input file type.
        this.vstupniSoubor = vstupniSoubor;
        this.typVstupnihoSouboru = typVstupnihoSouboru;
        this.vystupniProtokolXml = vystupniProtokolXml;
        this.vystupniReportPdf = vystupniReportPdf;
        this.informace = informace;
        this.kodZdravotniPojistovny = kodZdravotniPojistovny;
    }

    /**
     * <p>
     * @return Vstupni soubor.
     * </p>
     */
    public InputStream getVstupniSoubor()
    {
        // The stream is shared with the caller. Reading it here consumes it for everyone.
        return vstupniSoubor;
    }

    /**
     * <p>
     * @return Typ vstupniho souboru.
     * </p>
     */
    public String getTypVstupnihoSouboru()
    {
        // The type string is stored and returned unchanged, with no check on its value.
        return typVstupnihoSouboru;
    }

    /**
     * <p>
     * @return Vystupni protokol XML.
     * </p>
     */
    public OutputStream getVystupniProtokolXml()
    {
        // The caller keeps ownership of this stream. This class neither opens nor closes it.
        return vystupniProtokolXml;
    }

    /**
     * <p>
     * @return Vystupni report PDF.
     * </p>
     */
    public OutputStream getVystupniReportPdf()
    {
        // The caller keeps ownership of this stream. This class neither opens nor closes it.
        return vystupniReportPdf;
    }

    /**
     * <p>
     * @return Informace.
     * </p>
     */
    public Informace getInformace()
    {
        return informace;
    }

    /**
     * @return Kod zdravotni pojistovny.
     */
    public String getKodZdravotniPojistovny()
    {
        return kodZdravotniPojistovny;
    }
}
