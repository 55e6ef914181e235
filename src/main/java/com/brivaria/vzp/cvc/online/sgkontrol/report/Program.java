/*
 * Command-line entry point with three exclusive modes, chosen only by argument count and prefixes.
 * Six arguments process the database queue into stored PDFs, two arguments convert one XML file
 * into one PDF file, and a lone /verze prints module version information. In database mode, the
 * log directory is prepared and stored before logging is configured. Then the connection is
 * opened, Report.zpracujZasobnik runs, and the connection is committed and closed. Any other
 * combination prints usage and exits with -10.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Databaze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;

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

    /**
     * Set only after loadLogConfiguration succeeds, so that failures before logging is ready still
     * reach stderr.
     */
    private static boolean logConfigured = false;

    /**
     * Tisk informaci o programu.
     */
    private static void printUsage() {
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
     * A null stream is ignored and a close failure is only printed, so closing the second stream
     * still runs after the first fails.
     */
    private static void zavri(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ex) {
                ex.printStackTrace(System.err);
            }
        }
    }

    /**
     * Nacte soubor s nastavenim parametru logovani.
     * @throws SGKontrolVyjimka
     */
    private static void loadLogConfiguration() throws SGKontrolVyjimka {
        try {
            // Reads log.properties from the system class path and replaces the LogManager's
            // current settings. An I/O or security failure becomes SGKontrolVyjimka and leaves
            // logConfigured false.
            LogManager.getLogManager().readConfiguration(
                ClassLoader.getSystemClassLoader().getResourceAsStream(
                    "com/brivaria/vzp/cvc/online/sgkontrol/report/log.properties"
                )
            );
            logConfigured = true;
        } catch (IOException ex) {
            throw new SGKontrolVyjimka("Neni mozne precist konfiguraci logu", ex);
        } catch (SecurityException ex) {
            throw new SGKontrolVyjimka("Neni mozne nastavit logovani", ex);
        }
    }

    /**
     * Vstupni metoda programu.
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        // Each prefix must sit at its exact position, so the same six arguments in another order
        // fall through to the usage branch.
        if ((args.length == 6) && (args[0].startsWith("/server:"))
                && (args[1].startsWith("/port:"))
                && (args[2].startsWith("/sid:"))
                && (args[3].startsWith("/uzivatel:"))
                && (args[4].startsWith("/heslo:"))
                && (args[5].startsWith("/logovaci-adresar:"))) {

            try {
                // startsWith already guaranteed the prefix is at the start, so replaceFirst strips
                // just that prefix; a bare /port: yields an empty string.
                String server = args[0].replaceFirst("/server:", "");
                String port = args[1].replaceFirst("/port:", "");
                String sid = args[2].replaceFirst("/sid:", "");
                String uzivatel = args[3].replaceFirst("/uzivatel:", "");
                String heslo = args[4].replaceFirst("/heslo:", "");
                String logovaciAdresar = args[5].replaceFirst("/logovaci-adresar:", "");

                if (logovaciAdresar.length() == 0) {
                    throw new SGKontrolVyjimka(
                        "Hodnota parametru pro logovaci adresar je prazdna"
                    );
                }
                // An existing path is accepted as is; otherwise mkdirs creates it with any missing
                // parents. A failure aborts before logging is configured, so the error goes to
                // stderr.
                File logAdr = new File(logovaciAdresar);
                if (!(logAdr.exists())) {
                    if (!(logAdr.mkdirs())) {
                        throw new SGKontrolVyjimka(
                            "Nelze vytvorit logovaci adresar '" + logovaciAdresar + "'"
                        );
                    }
                }
                // Must precede loadLogConfiguration: SouborovyLogHandler's constructor reads this
                // value and fails when it is null, if log.properties installs that handler.
                ParametryAplikace.getInstance().setLogovaciAdresar(
                    logAdr.getCanonicalPath()
                );
                loadLogConfiguration();

                long startZpracovani = System.currentTimeMillis();
                logger.info("Zacatek zpracovani");

                Databaze.getInstance().otevriSpojeni(server, port, sid, uzivatel, heslo);
                Report.zpracujZasobnik();
                // zpracujZasobnik already commits after each record; this commit covers anything
                // still pending before the connection closes.
                Databaze.getInstance().commit();
                Databaze.getInstance().zavriSpojeni();

                long endZpracovani = System.currentTimeMillis();
                logger.info("Konec zpracovani");
                // The millisecond difference is divided by 1000 as a float, so 2500 ms is logged
                // as 2.5 seconds through the {0} placeholder.
                logger.log(
                        Level.INFO,
                        "Celkova doba zpracovani: {0} sekund",
                        new Float(((float) (endZpracovani - startZpracovani)) / 1000)
                );
            } catch (Throwable ex) {
                // Any Throwable, including errors from the database or report code, ends the
                // process with exit code -1 after being logged or printed.
                if (logConfigured) {
                    logger.log(
                            Level.SEVERE,
                            "Zachycena vyjimka pri zpracovani",
                            ex
                    );
                } else {
                    ex.printStackTrace(System.err);
                }
                System.exit(-1);
            }
        } else if ((args.length == 2)
                && (args[0].startsWith("/xml-vstup:"))
                && (args[1].startsWith("/pdf-vystup:"))) {

            String xmlVstup = args[0].replaceFirst("/xml-vstup:", "");
            String pdfVystup = args[1].replaceFirst("/pdf-vystup:", "");

            long startZpracovani = System.currentTimeMillis();
            System.out.println(
                "Zacatek zpracovani: " + LogFormat.FORMAT_DATA.format(new Date(startZpracovani))
            );

            // Declared outside the try so the finally block closes only what was opened; a failed
            // input open leaves both null.
            FileInputStream vstup = null;
            FileOutputStream vystup = null;
            try {

                vstup = new FileInputStream(xmlVstup);
                // The output file is created or truncated before the report is built, so if vytvor
                // throws it is left empty or partial.
                vystup = new FileOutputStream(pdfVystup);
                Report.vytvor(vstup, vystup);

            } catch (FileNotFoundException fnfe) {
                // Errors are only printed and execution continues to the timing output; other
                // runtime exceptions propagate after the finally block closes the streams.
                fnfe.printStackTrace(System.err);
            }
            catch (SGKontrolVyjimka sgke) {
                sgke.printStackTrace(System.err);
            }
            finally {
                zavri(vstup);
                zavri(vystup);
            }

            long endZpracovani = System.currentTimeMillis();
            System.out.println(
                "Konec zpracovani: " + LogFormat.FORMAT_DATA.format(new Date(endZpracovani))
            );
            System.out.println("Celkova doba zpracovani: " + (((float) (endZpracovani - startZpracovani)) / 1000) + " sekund");
        }
        else if (args.length == 1 && args[0].compareTo("/verze") == 0) {
          // Reached only when the single argument equals /verze exactly, since compareTo returns
          // zero only for equal strings.
          System.out.println(com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.
              ModulyVerze.getModulInfo_SGKontrolReport());
        }
        else {
            System.err.println("Chybne zadane parametry!");
            printUsage();
            System.exit(-10);
        }
    }
}
