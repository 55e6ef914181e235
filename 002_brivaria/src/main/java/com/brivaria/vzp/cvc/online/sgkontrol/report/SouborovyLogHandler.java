/*
 * A logging handler that writes accepted records to a new file in the directory held by
 * ParametryAplikace, so that directory must be set before the handler is constructed. publish
 * formats each record into a list and flushes at once, and each flush reopens the file in append
 * mode, writes the list and closes the file. On close, for os.name values containing UX, external
 * commands set the file's mode and owner.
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
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class SouborovyLogHandler extends StreamHandler {
	private File logFile;
	private final ArrayList<String> buffer;
	
	public SouborovyLogHandler() {
		initLogFile();
		
		buffer = new ArrayList<String>();
	}

	/**
	 * Priprav logovaci soubor
	 */
	private void initLogFile() {
		String logovaciAdresar = ParametryAplikace.getInstance().getLogovaciAdresar();
		// vytvor novy soubor pro logovani
		try {
			if (logovaciAdresar == null) {
				throw new SGKontrolVyjimka("Neni nastaven parametr aplikace pro logovaci adresar");
			}
			// vytvor v logovacim adresari novy log soubor
			File f = new File(logovaciAdresar);
			// The name has one-second resolution, so two handlers created within the same second
			// get the same file and append to it together.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
			String nazevLogu = sdf.format(new Date(System.currentTimeMillis())) + ".log";
			logFile = new File(f.getCanonicalPath() + File.separatorChar + nazevLogu);
		} catch (Exception e) {
			// The exception is wrapped as unchecked so that the no-argument constructor can still
			// fail with its cause attached.
			throw new RuntimeException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.util.logging.StreamHandler#publish(java.util.logging.LogRecord)
	 */
	@Override
	public synchronized void publish(LogRecord record) {
		// The level and filter checks are done by hand here, because records never reach the
		// superclass stream.
		if (record == null || record.getLevel().intValue() < getLevel().intValue() || getLevel() == Level.OFF
				|| (getFilter() != null && !getFilter().isLoggable(record))) {
			return;
		}
		buffer.add(super.getFormatter().format(record));
		flush();
	}
	
	/* (non-Javadoc)
	 * @see java.util.logging.StreamHandler#flush()
	 */
	@Override
	public synchronized void flush() {
		BufferedWriter bw = null;
		try {
			// Append mode lets every flush add to the file, and the file is created by the first
			// write.
			bw = new BufferedWriter(new FileWriter(logFile, true));
			for (String line : buffer) {
				bw.write(line);
			}
			// zavrit soubor
			bw.close();
			// The list is cleared only after a successful close, so records that hit an
			// IOException stay queued and are written again on the next flush.
			buffer.clear();
		} catch (IOException e) {
			throw new RuntimeException("Nelze zapisovat do logoveho souboru do adresare '"+ParametryAplikace.getInstance().getLogovaciAdresar()+"'", e);
		} finally {
			try {
				if (bw != null) bw.close();
			} catch (IOException ex) {
				throw new RuntimeException("Nelze uzavrit logovy soubor", ex);
			}
		}		
	}

	/* (non-Javadoc)
	 * @see java.util.logging.StreamHandler#close()
	 */
	@Override
	public void close() {
		super.close();
		
		// pokud je OS linux-like, tak nastav spravna prava pro logovaci soubor
		try {
			String osName = System.getProperty("os.name").toUpperCase();
			
			// "UX" also matches any name containing "NUX", such as "Linux", which becomes "LINUX"
			// after toUpperCase.
			if (((osName.indexOf("NIX") >= 0) || (osName.indexOf("NUX") >= 0) || (osName.indexOf("UX") >= 0))) {
				Runtime rt = Runtime.getRuntime();
				// exec does not wait for the commands and their exit status is not checked. Mode
				// 660 gives read and write access to the owner and group only.
				rt.exec(new String[] {"/bin/chmod", "660", logFile.getCanonicalPath()});
				rt.exec(new String[] {"/bin/chown", "svcuser:svcgroup", logFile.getCanonicalPath()});
			}
		} catch (IOException e) {
			e.printStackTrace(System.err);
		}
	}
	
}
