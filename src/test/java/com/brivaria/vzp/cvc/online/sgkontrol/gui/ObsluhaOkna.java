/*
 * Each run opens the window once, then performs the scenario named by args[0]: start, kontrola,
 * uloz, protokol, or cti for any other value. Scenarios reach private MainWindow fields by
 * reflection and press buttons by their visible label. They then wait on the event queue so that
 * hlasChybu can see any JOptionPane the action opened. konec is the shared failure path for
 * dialogs, missing buttons and the 90-second watchdog.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Spusti okno jako gui.Program a obsluhuje ho tlacitky jako uzivatel. Spousti ji OknoTest v novem
 * JVM s docasnym user.home a tim adresarem jako pracovnim; zadani cte ze zadani.properties,
 * vysledky zapisuje do vysledek.properties. Otevreny chybovy dialog vypise a skonci kodem 1.
 */
public class ObsluhaOkna {

    /**
     * Names of the five header text fields in MainWindow; uloz fills them from zadani and cti
     * stores them in vysledek under the same keys.
     */
    private static final String[] HLAVICKA = {"txtNazevKP", "txtPracoviste", "txtVyrizuje", "txtTelefon", "txtEmail"};

    private static MainWindow okno;
    private static final Properties zadani = new Properties();
    private static final Properties vysledek = new Properties();

    public static void main(String[] args) throws Exception {
        // Daemon thread, so it never keeps the JVM alive; if main has not exited within 90
        // seconds, it ends the run with code 1.
        Thread hlidac = new Thread(() -> {
            try {
                Thread.sleep(90000);
            } catch (InterruptedException e) {
                return;
            }
            konec("Obsluha okna nedobehla vcas.");
        });
        hlidac.setDaemon(true);
        hlidac.start();
        if (new File("zadani.properties").exists()) {
            try (FileInputStream vstup = new FileInputStream("zadani.properties")) {
                zadani.load(vstup);
            }
        }
        final GUISpoustec spoustec = new GUISpoustec();
        spoustec.init();
        spoustec.run();
        // Polls every 100 ms until a MainWindow frame exists and is showing; every helper below
        // needs okno set.
        while (okno == null || !okno.isShowing()) {
            Thread.sleep(100);
            for (Frame f : Frame.getFrames()) {
                if (f instanceof MainWindow) okno = (MainWindow) f;
            }
        }
        // An empty args array throws here, before any result is written.
        if (args[0].equals("start")) start();
        else if (args[0].equals("kontrola")) kontrola(args);
        else if (args[0].equals("uloz")) uloz();
        else if (args[0].equals("protokol")) protokol();
        else cti();
        // Results are stored only after the scenario returns; konec exits first, so a failed run
        // leaves no result file.
        try (FileOutputStream vystup = new FileOutputStream("vysledek.properties")) {
            vysledek.store(vystup, null);
        }
        System.exit(0);
    }

    /**
     * Records the title, the log file name and whether that file exists, the filter counts of both
     * choosers, and the visible button labels in the file chooser.
     */
    private static void start() throws Exception {
        final JFileChooser soubory = (JFileChooser) pole("fileChooser");
        final JFileChooser protokoly = (JFileChooser) pole("protocolChooser");
        vysledek.setProperty("titulek", okno.getTitle());
        vysledek.setProperty("log", AppConfig.getInstance().getLogFileName());
        vysledek.setProperty("logExistuje", String.valueOf(new File(AppConfig.getInstance().getLogFileName()).isFile()));
        vysledek.setProperty("filtrySouboru", String.valueOf(soubory.getChoosableFileFilters().length));
        vysledek.setProperty("filtryProtokolu", String.valueOf(protokoly.getChoosableFileFilters().length));
        // Vlastni tlacitka vlozenych dialogu (Otevrit, Zrusit) okno skryva podle ceskych popisku.
        final StringBuilder viditelna = new StringBuilder();
        for (AbstractButton b : najdi(soubory, AbstractButton.class)) {
            // Each counted label is followed by ';', so buttons labelled X and Y give "X;Y;".
            if (b.isVisible() && b.getText() != null && b.getText().length() > 0) viditelna.append(b.getText()).append(';');
        }
        vysledek.setProperty("viditelnaTlacitkaVyberu", viditelna.toString());
    }

    /**
     * args[0] is the scenario name, so the loop waits until jmena.length - 1 files, the names
     * after it, are selected.
     */
    private static void kontrola(String[] jmena) throws Exception {
        final JFileChooser soubory = (JFileChooser) pole("fileChooser");
        // Soubory se vyberou v seznamu dialogu jako mysi. Seznam se nacita na pozadi a kazde nove
        // nacteni vyber zrusi, proto se vybira znovu, dokud vyber nezustane.
        final JList<?> seznam = najdi(soubory, JList.class).get(0);
        while (soubory.getSelectedFiles().length < jmena.length - 1) {
            // addSelectionInterval adds to the current selection instead of replacing it.
            SwingUtilities.invokeAndWait(() -> {
                for (int j = 0; j < seznam.getModel().getSize(); j++) {
                    if (Arrays.asList(jmena).contains(((File) seznam.getModel().getElementAt(j)).getName())) seznam.addSelectionInterval(j, j);
                }
            });
            Thread.sleep(300);
        }
        klikni("Zkontrolovat");
        final SelectionState stav = SelectionState.getInstance();
        // Each 100 ms poll also looks for an error dialog, so a failed check ends the run at once
        // instead of at the watchdog.
        while (stav.getStatus().equals(SelectionState.IN_PROGRESS)) {
            hlasChybu();
            Thread.sleep(100);
        }
        vysledek.setProperty("stav", stav.getStatus());
        vysledek.setProperty("protokol", stav.getSelectedFile().getAbsolutePath());
    }

    private static void uloz() throws Exception {
        klikni("Nastavení");
        // setText runs on the event thread and finishes before the next click, so the saved
        // settings hold the zadani values.
        SwingUtilities.invokeAndWait(() -> text("txtDirectory").setText(zadani.getProperty("adresarSouboru")));
        klikni("vlastní");
        SwingUtilities.invokeAndWait(() -> text("txtProgramPath").setText(zadani.getProperty("programPdf")));
        klikni("Uložit nastavení");
        klikni("Hlavička protokolu");
        SwingUtilities.invokeAndWait(() -> {
            for (String nazev : HLAVICKA) text(nazev).setText(zadani.getProperty(nazev));
        });
        klikni("Uložit");
    }

    /** Zruseni bez vybraneho protokolu, pak otevreni protokolu vlastnim programem. */
    private static void protokol() throws Exception {
        final JFileChooser protokoly = (JFileChooser) pole("protocolChooser");
        SwingUtilities.invokeAndWait(() -> protokoly.cancelSelection());
        AppConfig.getInstance().setPdfOpen(zadani.getProperty("programPdf"));
        SwingUtilities.invokeAndWait(() -> protokoly.setSelectedFiles(new File[] {new File(zadani.getProperty("protokol"))}));
        // approveSelection is queued with invokeLater because a modal dialog shown inside
        // invokeAndWait would block this thread until the dialog closed. The empty invokeAndWait
        // that follows returns once the approve has run or its modal dialog is pumping events.
        SwingUtilities.invokeLater(() -> protokoly.approveSelection());
        SwingUtilities.invokeAndWait(() -> { });
        hlasChybu();
    }

    /**
     * Reads back the values uloz stores, plus the file chooser's current directory; the text
     * fields are read on the event thread.
     */
    private static void cti() throws Exception {
        vysledek.setProperty("adresarVyberu", ((JFileChooser) pole("fileChooser")).getCurrentDirectory().getAbsolutePath());
        klikni("Nastavení");
        SwingUtilities.invokeAndWait(() -> {
            vysledek.setProperty("adresarSouboru", text("txtDirectory").getText());
            vysledek.setProperty("programPdf", text("txtProgramPath").getText());
        });
        klikni("Hlavička protokolu");
        SwingUtilities.invokeAndWait(() -> {
            for (String nazev : HLAVICKA) vysledek.setProperty(nazev, text(nazev).getText());
        });
    }

    /**
     * Klikne na zobrazene tlacitko s popiskem a pocka, az okno udalost zpracuje; modalni dialog
     * udalosti dal zpracovava, takze otevreny dialog se pak najde v hlasChybu.
     */
    private static void klikni(String popisek) throws Exception {
        AbstractButton tlacitko = null;
        for (AbstractButton b : najdi(okno.getContentPane(), AbstractButton.class)) {
            // Keeps the last showing button whose text equals the label exactly, accents included;
            // if none matches, the run ends through konec.
            if (popisek.equals(b.getText()) && b.isShowing()) tlacitko = b;
        }
        if (tlacitko == null) konec("V okne neni tlacitko " + popisek);
        final AbstractButton b = tlacitko;
        SwingUtilities.invokeLater(() -> b.doClick());
        SwingUtilities.invokeAndWait(() -> { });
        hlasChybu();
    }

    private static void hlasChybu() {
        // The first JOptionPane found decides the message, because konec exits.
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                for (JOptionPane dotaz : najdi(w, JOptionPane.class)) konec("Dialog: " + dotaz.getMessage());
            }
        }
    }

    private static void konec(String zprava) {
        System.out.println(zprava);
        try {
            // The application log follows the message in standard output; if the log cannot be
            // read, the exception is printed instead.
            System.out.println(new String(Files.readAllBytes(new File(AppConfig.getInstance().getLogFileName()).toPath())));
        } catch (Exception e) {
            System.out.println(e);
        }
        System.exit(1);
    }

    private static Object pole(String nazev) throws Exception {
        final Field pole = MainWindow.class.getDeclaredField(nazev);
        pole.setAccessible(true);
        return pole.get(okno);
    }

    /**
     * Turns checked reflection exceptions into a RuntimeException so that it can be called inside
     * Runnable lambdas.
     */
    private static JTextField text(String nazev) {
        try {
            return (JTextField) pole(nazev);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Recursive search over all descendants, hidden ones included, with parents before children; a
     * matching Container is still searched further.
     */
    private static <T> List<T> najdi(Container kontejner, Class<T> trida) {
        final List<T> nalezene = new ArrayList<T>();
        for (Component potomek : kontejner.getComponents()) {
            if (trida.isInstance(potomek)) nalezene.add(trida.cast(potomek));
            if (potomek instanceof Container) nalezene.addAll(najdi((Container) potomek, trida));
        }
        return nalezene;
    }
}
