/*
 * Command-line entry point whose mode is chosen by the argument count and the argument prefixes.
 * Six arguments start a database batch: the log directory is created and recorded, logging is
 * configured, a connection is opened, Report.zpracujZasobnik processes the queue, and the work is
 * committed and the connection closed. Two arguments turn one XML file into one PDF and report the
 * timing on the console. A single "/verze" prints version information, and anything else prints
 * the usage text and exits with -10.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Databaze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class Program {
	private static final Logger logger = Logger.getLogger("sgkontrol.report.Program");
	private static boolean logovaniNastaveno = false;
	
	/**
	 * Accepts null, and prints an IOException instead of throwing it, so that a failed close
	 * inside a finally block cannot hide the earlier outcome or skip the next close.
	 */
	private static void zavri(Closeable zdroj) {
		if (zdroj != null) {
			try {
				zdroj.close();
			} catch (IOException e) {
				e.printStackTrace(System.err);
			}
		}
	}
	
	private static void vypisNapovedu() {
		System.out.println();
		System.out.println("Pouziti: java -jar sgkontrol-report.jar [parametry]");
		System.out.println();
		System.out.println("Parametry:"); 
		System.out.println("  -----"); 
		System.out.println("  /server:            databazovy server"); 
		System.out.println("  /port:              cislo portu"); 
		System.out.println("  /sid:               SID databaze"); 
		System.out.println("  /uzivatel:          databazovy uzivatel"); 
		System.out.println("  /heslo:             heslo databazoveho uzivatele"); 
		System.out.println("  /logovaci-adresar:  cesta k adresari, kam se ma zapsat logovy soubor"); 
		System.out.println("  -----"); 
		System.out.println("  /verze              vypise verzi aplikace"); 
		System.out.println("  -----"); 
		System.out.println("  /xml-vstup:         XML soubor s daty pro report"); 
		System.out.println("  /pdf-vystup:        vystupni PDF soubor"); 
		System.out.println("  -----"); 
		System.out.println();
	}
	
	/**
	 * Nastavit parametry logovani z resource souboru 'log.properties'
	 */
	private static void nastavLogovani() throws SGKontrolVyjimka {
		try {
			// nacist nastaveni logovani
			LogManager.getLogManager().readConfiguration(ClassLoader.getSystemClassLoader().getResourceAsStream("com/brivaria/vzp/cvc/online/sgkontrol/report/log.properties"));
			// The flag is set only after the configuration has loaded, so the catch block in main
			// knows whether to log the failure or fall back to standard error.
			logovaniNastaveno = true;
		} catch (IOException e) {
			throw new SGKontrolVyjimka("Neni mozne precist konfiguraci logu", e);
		} catch (SecurityException e) {
			throw new SGKontrolVyjimka("Neni mozne nastavit logovani", e);
		}
	}

	public static void main(String[] args) {
		// Arguments are matched by position: the same six prefixes given in another order fall
		// through to the usage branch.
		if (args.length == 6
				&& (args[0].startsWith("/server:"))
				&& (args[1].startsWith("/port:"))
				&& (args[2].startsWith("/sid:"))
				&& (args[3].startsWith("/uzivatel:"))
				&& (args[4].startsWith("/heslo:"))
				&& (args[5].startsWith("/logovaci-adresar:")) ) {
			
			try {
				// nacist parametry z parametru programu
				String server = args[0].replaceFirst("/server:", "");
				String port = args[1].replaceFirst("/port:", "");
				String sid = args[2].replaceFirst("/sid:", "");
				String uzivatel = args[3].replaceFirst("/uzivatel:", "");
				String heslo = args[4].replaceFirst("/heslo:", "");
				String logovaciAdresar = args[5].replaceFirst("/logovaci-adresar:", "");
				
				// logovaci adresar musi byt uveden
				if (logovaciAdresar.length() == 0) {
					throw new SGKontrolVyjimka("Hodnota parametru pro logovaci adresar je prazdna");
				}
				
				// pokud neexistuje zadany logovaci adresar, tak ho vytvorime
				File adresar = new File(logovaciAdresar);
				// test existence a vytvoreni adresare
				if (!adresar.exists() && !adresar.mkdirs()) {
					throw new SGKontrolVyjimka("Nelze vytvorit logovaci adresar '"+logovaciAdresar+"'");
				}
				// nastavit potrebne parametry
				ParametryAplikace.getInstance().setLogovaciAdresar(adresar.getCanonicalPath());
				
				nastavLogovani();
				
				long zacatek = System.currentTimeMillis();
				logger.info("Zacatek zpracovani");
				
				// zalozit spojeni do databaze
				Databaze.getInstance().otevriSpojeni(server, port, sid, uzivatel, heslo);
				
				// zpracuj zaznamy v tabulce PBPRAC.PBVPSGKONTROL_ZASOBNIK, ktere nejsou oznaceny jako chybne
				Report.zpracujZasobnik();
				
				// commit
				Databaze.getInstance().commit();
				
				// uzavrit spojeni do databaze
				Databaze.getInstance().zavriSpojeni();
				
				long konec = System.currentTimeMillis();
				logger.info("Konec zpracovani");
				// The elapsed milliseconds are divided as a float, so 2500 ms is logged as 2.5
				// seconds through the {0} placeholder.
				logger.log(Level.INFO, "Celkova doba zpracovani: {0} sekund", new Float( ((float)(konec-zacatek))/1000 ));
				
			} catch (Throwable e) {
				
				// Throwable also catches errors. Before logging is configured the logger may not
				// reach the log file, so the stack trace goes straight to standard error.
				if (logovaniNastaveno) {
					logger.log(Level.SEVERE, "Zachycena vyjimka pri zpracovani", e);
				} else {
					e.printStackTrace(System.err);
				}
				
				// The exit code -1 separates processing failures from bad arguments, which exit
				// with -10.
				System.exit(-1);
			}
			
		} else if (args.length == 2
				&& (args[0].startsWith("/xml-vstup:"))
				&& (args[1].startsWith("/pdf-vystup:")) ) {
			
			String xmlVstup = args[0].replaceFirst("/xml-vstup:", "");
			String pdfVystup = args[1].replaceFirst("/pdf-vystup:", "");
			
			long zacatek = System.currentTimeMillis();
			System.out.println("Zacatek zpracovani: "+LogFormat.FORMAT_DATA.format(new Date(zacatek)));
			
			FileInputStream vstup = null;
			FileOutputStream vystup = null;
			// In this mode a missing file or a report error is only printed, and main then still
			// prints the end time and returns without calling System.exit.
			try {
				vstup = new FileInputStream(xmlVstup);
				vystup = new FileOutputStream(pdfVystup);
				Report.vytvor(vstup, vystup);
			} catch (FileNotFoundException e) {
				e.printStackTrace(System.err);
			} catch (SGKontrolVyjimka vyjimka) {
				vyjimka.printStackTrace(System.err);
			} finally {
				// The output is closed before the input, and zavri handles each one separately, so
				// one failed close does not stop the other.
				zavri(vystup);
				zavri(vstup);
			}
			
			long konec = System.currentTimeMillis();
			System.out.println("Konec zpracovani: "+LogFormat.FORMAT_DATA.format(new Date(konec)));
			System.out.println("Celkova doba zpracovani: "+ ((float)(konec-zacatek)/1000) +" sekund");
			
		} else if ((args.length == 1)
				&& (args[0].compareTo("/verze") == 0) ) {
			System.out.println(ModulyVerze.getModulInfo_SGKontrolReport());

		} else {
			System.err.println("Chybne zadane parametry!");
			vypisNapovedu();
			
			System.exit(-10);
		}
	}
}
