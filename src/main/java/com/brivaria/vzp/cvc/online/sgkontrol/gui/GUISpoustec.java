/*
 * Starts the Swing interface in two phases: init configures java.util.logging from a bundled
 * logging.properties and loads Czech file-chooser texts into UIManager, then run picks the look
 * and feel and opens the main window on the event dispatch thread. init must come first, because
 * initLogging puts the log directory into a system property that SouborovyHandler reads when it is
 * constructed, and then copies the chosen log file path into AppConfig. A failure in either init
 * step is only reported, and start-up goes on.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.UIManager;

public class GUISpoustec {

	private static final Logger logger = Logger.getLogger("sgkontrol-gui");

    public void init() {
        try {
        	// A logging failure goes to stderr, because logging may not be configured at this
        	// point; the translation failure below can use the logger.
        	initLogging();
        } catch (AplikacniVyjimka e) {
        	System.err.println(e.getLocalizedMessage());
        }
        try {
			loadFileChooserTranslations();
		} catch (AplikacniVyjimka e) {
			logger.warning(e.getLocalizedMessage());
		}
        UIManager.put("FileChooser.readOnly", Boolean.TRUE);
    }

    public void run() {
    	// The system look and feel is used unless the /java-vzhled argument was given; if setting
    	// it fails, a warning is logged and the default look stays.
    	if (!ParametryAplikace.getInstance().getJavaVzhled()) {
    		try {
    			UIManager.setLookAndFeel(
    					UIManager.getSystemLookAndFeelClassName());
    		} catch (Exception e) {
    			logger.warning("Nepodarilo se nastavit systemovy vzhled aplikace.");
    		}
    	}
    	final String prostredi = System.getProperty("sgkontrol.vypnoutKontroluNaSystemovyCas");
    	// Only the value A, in any letter case, produces the warning; this method itself only logs
    	// it.
    	if ( (prostredi != null) && (prostredi.equalsIgnoreCase("A"))) {
    		logger.warning("Kontrola obdobi davky vuci systemovemu casu je vypnuta - promenna prostredi OS 'sgkontrol.vypnoutKontroluNaSystemovyCas' = '" + prostredi + "'");
    	}
    	
        // The window is built on the event dispatch thread. Built on the main thread, its file
        // choosers now and then race the thread that loads their folder (an NPE in BasicListUI).
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                MainWindow hl = new MainWindow();
                hl.setTitle("VZP kontrol - " + ModulyVerze.getHlavniVerze());
                hl.setVisible(true);
            }
        });
    }

    public void close() {
    }
    
    private void initLogging() throws AplikacniVyjimka {
    	AppConfig lset = AppConfig.getInstance();

		// This must be set before readConfiguration below, because SouborovyHandler reads it in
		// its constructor to choose the directory for the log file, which is the log dir resolved
		// under the application dir.
		System.setProperty(
				SouborovyHandler.LOGOVACI_ADRESAR, 
				lset.getAppDir().getAbsolutePath() + File.separator + lset.getLogDir()
				);
		
        final InputStream konfigurace = getClass().getResourceAsStream("logging.properties");
        try {
			LogManager.getLogManager().readConfiguration(konfigurace);
		} catch (IOException e) {
			throw new AplikacniVyjimka("Neni mozne precist konfiguraci logu: " + e.getLocalizedMessage(), e);
		} catch (SecurityException e) {
			throw new AplikacniVyjimka("Neni mozne nastavit logovani: " + e.getLocalizedMessage(), e);
		} finally {
			// zavrit skips a null stream, such as a missing resource, and ignores close errors.
			zavrit(konfigurace);
		}
		
		logger.info("Spusten program VZP kontrol");
		// Reading the configuration created the handler, which has stored its file path in this
		// property; it is null if the property was never set.
		lset.setLogFileName(System.getProperty(SouborovyHandler.LOGOVACI_SOUBOR));
    }
    
    private void loadFileChooserTranslations() throws AplikacniVyjimka {
    	final InputStream preklady = getClass().getResourceAsStream("jFileChooser-i18n.properties");
    	try {
	    	final Properties lokalizace = new Properties();
			// A read error here only prints to stderr and is not rethrown, so init's warning path
			// is not taken for it.
			lokalizace.load(preklady);
			// Each key and value becomes a UIManager default, which replaces the built-in chooser
			// label of that name.
			for (final Iterator<?> iter = lokalizace.keySet().iterator(); iter.hasNext();) {
				final String loKey = (String) iter.next();
				UIManager.put(loKey, lokalizace.getProperty(loKey));
			}
    	} catch (IOException e) {
    		System.err.println("Nepodarilo se nastavit ceske rozhrani aplikace.");
    	} finally {
    		zavrit(preklady);
    	}
    }

    private static void zavrit(InputStream in) {
    	if (in != null) {
    		try {
    			in.close();
    		} catch (IOException e) {
    			// nothing more to do
    		}
    	}
    }
}
