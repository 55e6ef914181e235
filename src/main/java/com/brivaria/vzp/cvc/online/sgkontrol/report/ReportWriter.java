/*
 * Contract for writing a report from an input stream to an output stream, given software type and
 * version.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.InputStream;
import java.io.OutputStream;

interface ReportWriter {
    
    void writeReport(String softwareType, String softwareVersion, InputStream is, OutputStream os)
                                                throws SGKontrolVyjimka;
}
