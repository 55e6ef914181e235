/*
 * Logging handler that writes records straight to its own file. publish formats a record, queues
 * it and flushes at once; flush appends the queue to the file and empties it. The constructor uses
 * the directory in sgkontrol.log.adresar, or a temporary file when that property is unset, and
 * stores the chosen path in sgkontrol.log.soubor for others to read. close deletes the file when
 * at most one record was published.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class SouborovyHandler extends StreamHandler {

	public static final String LOGOVACI_ADRESAR = "sgkontrol.log.adresar";
	
	public static final String LOGOVACI_SOUBOR = "sgkontrol.log.soubor";
	
	private static final String LOG_PREFIX = "sgk";
	
	private static final String LOG_EXTENSION = ".log";
	
	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	private static final SimpleDateFormat dateFormat = 
		new SimpleDateFormat("yyyyMMdd-HHmmss");
	
	private static final SecureRandom random = new SecureRandom();
	
	private File logFile;
	
	private final List<String> pendingRecords = new ArrayList<String>();
	
	private long recordCount = 0L;

	public SouborovyHandler() {
		super();
		createLogFile();
	}

	@Override
	public void close() throws SecurityException {
		// With 0 or 1 records, such as only the start-up message, the file is deleted. No stream
		// needs closing, because flush opens and closes the file each time.
		if (recordCount <= 1) logFile.delete();
	}

	@Override
	public synchronized void flush() {
		FileWriter fw = null;
		try {
			// The file is opened in append mode, so each flush adds after earlier records. The
			// queue is cleared only after a successful write, so records from a failed write
			// remain for the next flush.
			fw = new FileWriter(logFile, true);
			final BufferedWriter out = new BufferedWriter(fw);
			for (String rec : pendingRecords) {
				out.write(rec);
				out.write(LINE_SEPARATOR);
			}
			out.close();
			pendingRecords.clear();
		} catch (IOException e) {
			throw new RuntimeException("Neni mozny zapis do logu: " + e.getLocalizedMessage(), e);
		} finally {
			try {
				if (fw != null) fw.close();
			} catch (IOException e) {
				throw new RuntimeException("Neni mozny ukoncit zapis do logu: " + e.getLocalizedMessage(), e);
			}
		}
	}

	@Override
	public synchronized void publish(final LogRecord record) {
		recordCount++;
		// Formatting uses the configured formatter, for example LogFormat.
		pendingRecords.add(getFormatter().format(record));
		flush();
	}
	
	private void createLogFile() {
		final String logaddr = System.getProperty(LOGOVACI_ADRESAR);
		if (logaddr != null) {
			File dir = new File(logaddr);
			// mkdirs creates any missing parent directories as well.
			if (!dir.exists()) dir.mkdirs();
			final String logsuffix = dateFormat.format(new Date());
			// Four hex characters of a random long keep names apart when two starts fall in the
			// same second; a name has the form sgk<yyyyMMdd-HHmmss>-<4 hex>.log.
			final String rand = Long.toHexString(random.nextLong()).substring(0, 4);
			logFile = new File(logaddr + File.separator + LOG_PREFIX + logsuffix + "-" + rand + LOG_EXTENSION);
		} else {
			try {
				logFile = File.createTempFile(LOG_PREFIX, LOG_EXTENSION);
			} catch (IOException e) {
				throw new RuntimeException("Neni mozny zapis do docasneho adresare!" + e.getLocalizedMessage(), e);
			}
		}
		System.setProperty(LOGOVACI_SOUBOR, logFile.getAbsolutePath());
	}
}
