/*
 * Formats java.util.logging records as one line of timestamp, level and localized message ended by
 * the platform line separator, followed by the full stack trace when the record carries a
 * throwable. Program reuses the same date pattern for its console timestamps.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class LogFormat extends Formatter {
	public static final SimpleDateFormat FORMAT_DATA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final String ZALOMENI_RADKU = System.getProperty("line.separator");
	
	public LogFormat() {
		super();
	}

	@Override
	public String format(LogRecord record) {
		StringBuffer sb = new StringBuffer();
		sb.append(FORMAT_DATA.format(new Date(record.getMillis())));
		sb.append(' ');
		sb.append(record.getLevel());
		sb.append(": ");
		sb.append(super.formatMessage(record));
		sb.append(ZALOMENI_RADKU);
		
		// pokud byla zachycena vyjimka, vypsat ji jako spravu
		Throwable vyjimka = record.getThrown();
		if (vyjimka != null) {
			StringWriter swVyj = new StringWriter();
			// The stack trace is printed into an in-memory writer so that it becomes part of the
			// returned string instead of going to standard error.
			vyjimka.printStackTrace(new PrintWriter(swVyj));
			sb.append(swVyj.getBuffer());
		}
		
		return sb.toString();
	}
}
