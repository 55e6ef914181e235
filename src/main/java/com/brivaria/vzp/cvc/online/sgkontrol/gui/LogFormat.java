/*
 * Formats each record as two lines. The first holds the timestamp and the source class, plus the
 * source method for levels above INFO. The second holds the level name and the localized message.
 * For example, a WARNING gives the date, time, class and method on one line, then "WARNING: text"
 * on the next.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogFormat extends Formatter {
	
	private static final SimpleDateFormat dateFormat =
		new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
	private static final String lineSeparator =
		System.getProperty("line.separator");

	@Override
    public String format(final LogRecord rec) {
		final StringBuffer buf = new StringBuffer(180);
		buf.append(dateFormat.format(new Date(rec.getMillis())));
		buf.append(' ').append(rec.getSourceClassName());
		if (rec.getLevel().intValue() > Level.INFO.intValue()) {
			buf.append(' ').append(rec.getSourceMethodName());
		}
		buf.append(lineSeparator);
		buf.append(rec.getLevel()).append(": ").append(formatMessage(rec));
		buf.append(lineSeparator);
		
		return buf.toString();
	}
}
