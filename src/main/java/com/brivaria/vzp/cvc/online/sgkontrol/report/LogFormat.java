/*
 * Formats java.util.logging records as one line holding the timestamp, the level name and the
 * message with its parameters filled in. When the record carries an exception, its full stack
 * trace follows that line. Program also reuses the shared date pattern for its console timestamps.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormat extends Formatter {

    public final static SimpleDateFormat FORMAT_DATA = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss"
    );
    public final static String ZALOMENI_RADKU = System.getProperty("line.separator");

    public LogFormat() {
        super();
    }

    public String format(LogRecord logRecord) {
        StringBuffer log = new StringBuffer();
        log.append(FORMAT_DATA.format(new Date(logRecord.getMillis())));
        log.append(' ');
        log.append(logRecord.getLevel());
        log.append(": ");
        // formatMessage localizes the message and fills {0}-style placeholders from the record's
        // parameters, which Program's elapsed-time entry relies on.
        log.append(super.formatMessage(logRecord));
        log.append(ZALOMENI_RADKU);
        Throwable vyjimka = logRecord.getThrown();
        if (vyjimka != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            vyjimka.printStackTrace(pw);
            log.append(sw.getBuffer());
        }
        return (log.toString());
    }
}
