package com.brivaria.vzp.cvc.online.sgkontrol.kompletnizpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * Skupina parametru pro kompletni zpracovani.
 * </p>
 */
public class SkupinaParametruZpracovani
{
    /**
     * <p>
     * Vstupni soubor.
     * </p>
     */
    private InputStream vstupniSoubor;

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
    public SkupinaParametruZpracovani(InputStream vstupniSoubor, OutputStream vystupniProtokolXml, OutputStream vystupniReportPdf,
            Informace informace, String kodZdravotniPojistovny)
    {
        // The references are stored as given, with no copy and no null check. A null XML or PDF
        // stream makes KompletniZpracovani.proved skip that output.
        this.vstupniSoubor = vstupniSoubor;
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
        // KompletniZpracovani.proved reads the check input from this stream.
        return vstupniSoubor;
    }

    /**
     * <p>
     * @return Vystupni protokol XML.
     * </p>
     */
    public OutputStream getVystupniProtokolXml()
    {
        // If this is null, no XML protocol is written. If it is non-null,
        // KompletniZpracovani.proved writes the protocol to it and then closes it.
        return vystupniProtokolXml;
    }

    /**
     * <p>
     * @return Vystupni report PDF.
     * </p>
     */
    public OutputStream getVystupniReportPdf()
    {
        // If this is null, no report is built. If it is non-null, the PDF is written to it and
        // then closed.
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
        // This is passed unchanged to the check.
        return kodZdravotniPojistovny;
    }
}
