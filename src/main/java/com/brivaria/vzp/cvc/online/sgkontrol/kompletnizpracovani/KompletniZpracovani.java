/*
 * Runs a check of one input stream and, when a PDF stream is given, builds a report from the
 * protocol that check produced. The check writes its protocol into an in-memory buffer. That
 * buffer is copied to the caller's XML stream if one is given, then read again from the start as
 * the report's input. Each stage prints its start, end and duration to standard output, and both
 * stage results are gathered into one result object.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kompletnizpracovani;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.Kontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.VysledekKontroly;
import com.brivaria.vzp.cvc.online.sgkontrol.report.Report;
import com.brivaria.vzp.cvc.online.sgkontrol.report.VysledekReportu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Komplexni zpracovani - zahrnuje kontrolu a pripadne i report.
 * </p>
 */
public abstract class KompletniZpracovani
{
    /**
     * <p>
     * Provede kompletni zpracovani s parametry zadanymi ve skupine parametru.
     * </p>
     */
    public static VysledekZpracovani proved(SkupinaParametruZpracovani parametry) throws SGKontrolVyjimka
    {
        // format casu
        SimpleDateFormat formatCasu = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // vysledek zpracovani
        VysledekZpracovani vysledekZpracovani = new VysledekZpracovani();

        // byte stream pro protokol
        ByteArrayOutputStream vystupPro_V = new ByteArrayOutputStream();

        // spust kontrolu
        long casZacatku = System.currentTimeMillis();
        System.out.println("- Kontrola");
        System.out.println("  - zacatek: " + formatCasu.format(new Date(casZacatku)));

        // The protocol goes only to the in-memory buffer, so it can be read twice afterwards: once
        // for the XML copy and once for the report.
        VysledekKontroly vysledekKontroly =
            Kontrola.proved(parametry.getVstupniSoubor(), null, vystupPro_V, parametry.getInformace(),
                parametry.getKodZdravotniPojistovny());

        vysledekZpracovani.setVysledekKontroly(vysledekKontroly);

        OutputStream vystupniStreamProtokolXml = parametry.getVystupniProtokolXml();
        // Without an XML stream the protocol stays only in memory and is still used for the report
        // below.
        if (vystupniStreamProtokolXml != null)
        {
            // kopie protokolu do vystupniho streamu
            ByteArrayInputStream vstupPro_S = null;
            try
            {
                // toByteArray copies everything written so far, so the buffer stays whole for the
                // report step.
                vstupPro_S = new ByteArrayInputStream(vystupPro_V.toByteArray());

                // Copies in chunks of up to 10240 bytes; a 25000-byte protocol is written as
                // 10240, 10240 and 4520 bytes.
                byte[] buffer = new byte[10240];
                int read;
                while ((read = vstupPro_S.read(buffer)) != -1)
                {
                    vystupniStreamProtokolXml.write(buffer, 0, read);
                }
                vystupniStreamProtokolXml.flush();
                // The caller's stream is closed here, so it cannot be written to after this method
                // returns.
                vystupniStreamProtokolXml.close();
            }
            catch (IOException ioException)
            {
                // Any I/O failure while copying or closing is rethrown as the checker's own
                // exception, with the cause kept.
                throw new SGKontrolVyjimka("Chyba pri zapisovani dat do vystupniho streamu pro protokol ve formatu XML", ioException);
            }
            finally
            {
                if (vstupPro_S != null)
                {
                    try
                    {
                        vstupPro_S.close();
                    }
                    catch (IOException ioException)
                    {
                        throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro protokol ve formatu XML", ioException);
                    }
                }
            }
        }

        long casKonce = System.currentTimeMillis();
        System.out.println("  - konec: " + formatCasu.format(new Date(casKonce)));
        // Milliseconds divided by 1000f give fractional seconds, so 2500 ms prints as 2.5.
        System.out.println("  - celkova doba: " + ((casKonce - casZacatku) / 1000f) + " sekund");

        // report
        VysledekReportu vysledekReportu = null;
        
        OutputStream vystupniStreamReportPdf = parametry.getVystupniReportPdf();
        if (vystupniStreamReportPdf != null)
        {
            // The start time variable is reused, so this duration covers only report generation.
            casZacatku = System.currentTimeMillis();
            System.out.println("- Generovani reportu");
            System.out.println("  - zacatek: " + formatCasu.format(new Date(casZacatku)));

            // vytvor report
            ByteArrayInputStream vstupPro_F = new ByteArrayInputStream(vystupPro_V.toByteArray());
            // The report reads a fresh stream over the whole buffer from byte zero, whether or not
            // the XML copy ran.
            vysledekReportu = Report.vytvor(vstupPro_F, vystupniStreamReportPdf);

            if (vystupniStreamReportPdf != null)
            {
                try
                {
                    vystupniStreamReportPdf.flush();
                    // As with the XML stream, the caller's PDF stream is closed once the report is
                    // written.
                    vystupniStreamReportPdf.close();
                }
                catch (IOException ioException)
                {
                    throw new SGKontrolVyjimka("Chyba pri zavirani streamu pro report ve formatu PDF", ioException);
                }
            }

            casKonce = System.currentTimeMillis();
            System.out.println("  - konec: " + formatCasu.format(new Date(casKonce)));
            System.out.println("  - celkova doba: " + ((casKonce - casZacatku) / 1000f) + " sekund");
        }
        else
        {
            // nevygenerovan
            vysledekReportu = new VysledekReportu(5);
        }

        // Without a PDF stream the report result is still set, built from the constant 5 rather
        // than left null.
        vysledekZpracovani.setVysledekReportu(vysledekReportu);

        return vysledekZpracovani;
    }
}
