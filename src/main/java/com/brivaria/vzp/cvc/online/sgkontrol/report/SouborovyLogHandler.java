/*
 * Logging handler that appends each accepted record to a timestamp-named file in the directory
 * held by ParametryAplikace. The path is fixed in the constructor, so that directory must be set
 * before the handler is created. publish adds the formatted record to an in-memory list and
 * flushes at once. flush opens the file in append mode, writes and clears the list, so the file is
 * opened and closed per record. On systems whose name contains NIX, NUX or UX, close also changes
 * the file's mode and owner.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class SouborovyLogHandler extends StreamHandler {

    private File logFile;
    /**
     * Cleared only after a successful write, so entries from a failed flush are written again on
     * the next one.
     */
    private ArrayList buffer;

    public SouborovyLogHandler() {
        super();
        createLogFile();
        buffer = new ArrayList();
    }

    private void createLogFile() {
        String logovaciAdresar = ParametryAplikace.getInstance().getLogovaciAdresar();
        try {
            if (logovaciAdresar == null) {
                throw new SGKontrolVyjimka(
                    "Neni nastaven parametr aplikace pro logovaci adresar"
                );
            }
            else {
                File logAdr = new File(logovaciAdresar);
                SimpleDateFormat dformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                // Names have one-second resolution, so two handlers created in the same second
                // share one file and both append to it.
                String nazevSouboru = dformat.format(new Date(System.currentTimeMillis())) + ".log";
                logFile = new File(
                    logAdr.getCanonicalPath() + File.separatorChar + nazevSouboru
                );
            }
        }
        catch (Exception e) {
            // Any failure, including the missing directory, is rethrown unchecked, so constructing
            // the handler fails.
            throw new RuntimeException(e);
        }
    }

    public synchronized void publish(LogRecord logRecord) {
        int levelValue = getLevel().intValue();
        // Level and filter are checked here directly: a record below the handler level, or any
        // record while the level is OFF, is dropped.
        if (logRecord.getLevel().intValue() < levelValue || levelValue == Level.OFF.intValue()) {
            return;
        }
        Filter filter = getFilter();
        if (filter != null && !filter.isLoggable(logRecord)) {
            return;
        }
        buffer.add(super.getFormatter().format(logRecord));
        flush();
    }

    public synchronized void flush() {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(this.logFile, true));
            for (Iterator i = buffer.iterator(); i.hasNext();) {
                writer.write((String) i.next());
            }
            writer.close();
            buffer.clear();
        } catch (IOException e) {
            throw new RuntimeException(
                "Nelze zapisovat do logoveho souboru do adresare '" +
                    ParametryAplikace.getInstance().getLogovaciAdresar() + "'",
                e
            );
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    throw new RuntimeException("Nelze uzavrit logovy soubor", e);
                }
            }
        }
    }

    public void close() {
        super.close();
        try {
            String osName = System.getProperty("os.name").toUpperCase();
            if ((osName.indexOf("NIX") >= 0) ||
                (osName.indexOf("NUX") >= 0) ||
                (osName.indexOf("UX") >= 0)) {

                // Cesta se predava jako samostatny argument, aby se nerozdelila na mezerach
                Runtime.getRuntime().exec(new String[] {
                    "/bin/chmod", "660", this.logFile.getCanonicalPath()});

                // Both commands are started without waiting for them or checking their exit
                // status.
                Runtime.getRuntime().exec(new String[] {
                    "/bin/chown", "appuser:appgroup", this.logFile.getCanonicalPath()});
            }
        }
        catch (IOException ioe) {
            ioe.printStackTrace(System.err);
        }
    }
}
