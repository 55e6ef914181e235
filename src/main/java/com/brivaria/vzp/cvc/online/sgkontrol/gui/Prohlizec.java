/*
 * Read-only text viewer with printing. nastavSoubor reads a whole file in a given encoding into a
 * non-editable text area and puts the file name in the title. The File menu prints that text or
 * edits the page setup. Printing passes the text, the stored pageFormat and the window's Graphics
 * to StrankovanyTisk, which splits the text into pages. Page setup replaces pageFormat, so later
 * prints use the new layout.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;

public class Prohlizec extends JFrame {
	
	private static final int BUFFER_SIZE = 4096;
	private Action printAction;
	/**
	 * Starts as the default printer's default page; pageDialog returns the old value when
	 * cancelled, so cancelling keeps the current setup.
	 */
	private PageFormat pageFormat =  PrinterJob.getPrinterJob().defaultPage();
	private JMenuBar menuBar;
	private JMenuItem pageSetupItem;
	private JMenu fileMenu;
	private JScrollPane scrollPane;
	private JMenuItem printItem;
	private Action printSetupAction;
	private JMenuItem closeItem;
	private JPopupMenu.Separator menuSeparator;
	private JTextArea textArea;

	public Prohlizec() {
		// Actions are created first because initComponents binds menu items to printAction and
		// printSetupAction; in the reverse order the items would get null actions.
		createActions();
		initComponents();
		centerOnScreen();
	}

	private void initComponents() {
		scrollPane = new JScrollPane();
		textArea = new JTextArea();
		menuBar = new JMenuBar();
		fileMenu = new JMenu();
		printItem = new JMenuItem();
		pageSetupItem = new JMenuItem();
		menuSeparator = new JPopupMenu.Separator();
		closeItem = new JMenuItem();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("SGKontrol - Prohl\u00ed\u017ee\u010d");
		textArea.setColumns(20);
		textArea.setEditable(false);
		textArea.setFont(textArea.getFont().deriveFont(10.0f));
		textArea.setRows(5);
		scrollPane.setViewportView(textArea);

		// The menu is also bound to printAction; each setText after setAction overrides the label
		// taken from the action.
		fileMenu.setAction(printAction);
		fileMenu.setText("Soubor");
		printItem.setAction(printAction);
		printItem.setText("Tisk");
		fileMenu.add(printItem);
		pageSetupItem.setAction(printSetupAction);
		pageSetupItem.setText("Nastaven\u00ed tisku");
		fileMenu.add(pageSetupItem);
		fileMenu.add(menuSeparator);
		closeItem.setText("Zav\u0159\u00edt");
		closeItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				closeWindow(evt);
			}
		});
		fileMenu.add(closeItem);
		menuBar.add(fileMenu);
		setJMenuBar(menuBar);

		// The scroll pane fills the content pane in both directions, with a preferred 682 by 460
		// pixels and no maximum.
		final GroupLayout layout =
		new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup
		(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, scrollPane, GroupLayout.DEFAULT_SIZE, 682, Short.MAX_VALUE)
		);
		layout.setVerticalGroup
		(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, scrollPane, GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
		);
		pack();
	}

	private void closeWindow(final ActionEvent evt) {
		dispose();
	}

	private void createActions() {
		printSetupAction = new AbstractAction("Nastaven\u00ed tisku") {
			@Override
			public void actionPerformed(final ActionEvent e) {
				final PrinterJob prtJob = PrinterJob.getPrinterJob();
				pageFormat = prtJob.pageDialog(pageFormat);
			}
		};
		printAction = new AbstractAction("Tisk") {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The window's Graphics gives StrankovanyTisk font metrics for characters per
				// line; it is disposed in finally whether printing succeeds or fails.
				final Graphics graphics = getGraphics();
				try {
					final PrinterJob prtJob = PrinterJob.getPrinterJob();
					prtJob.setPageable(
							new StrankovanyTisk(
									textArea.getText(),
									pageFormat,
									graphics
									)
							);
					// The job prints only if the user confirms the print dialog, using the
					// Pageable set above.
					if (prtJob.printDialog()) {
						prtJob.print();
					}
				} catch (PrinterException e1) {
					e1.printStackTrace(System.err);
					JOptionPane.showMessageDialog(Prohlizec.this, "Chyba p\u0159i tisku: " + e1.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				} catch (IOException e1) {
					e1.printStackTrace(System.err);
					JOptionPane.showMessageDialog(Prohlizec.this, "Chyba p\u0159i tisku: " + e1.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				} finally {
					if (graphics != null) {
						graphics.dispose();
					}
				}
			}
		};
	}
	
	/**
	 * Decodes the whole file with charEnc and shows it with the file name in the title. An unknown
	 * encoding, a missing file or a read error becomes AplikacniVyjimka. The text area keeps its
	 * old content on failure, because setText runs only after the whole file has been read.
	 */
	public void nastavSoubor(final File resultFile, final String charEnc)
	throws AplikacniVyjimka {

		final StringBuffer text = new StringBuffer();
		
		InputStream fis = null;
		Reader is = null;
		try {
			final char[] buffer = new char[BUFFER_SIZE];
			fis = new FileInputStream(resultFile);
			is = new InputStreamReader(fis, charEnc);
			int readed = 0;
			// Reads 4096 characters at a time and appends only the count actually read, until read
			// returns -1 at end of file.
			while ((readed = is.read(buffer)) != -1) {
				text.append(buffer, 0, readed);
			}

			textArea.setText(text.toString());
			setFileTitle(resultFile.getName());
		} catch (UnsupportedEncodingException e) {
			throw new AplikacniVyjimka("Nepodporovane kodovani: " + e.getLocalizedMessage(), e);
		} catch (FileNotFoundException e) {
			throw new AplikacniVyjimka("Soubor nenalezen: " + e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new AplikacniVyjimka("Chyba p\u0159i \u010dten\u00ed souboru: " + e.getLocalizedMessage(), e);
		} finally {
			// The byte stream and the reader are both closed here; a close error is also rethrown
			// as AplikacniVyjimka.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					throw new AplikacniVyjimka(e.getLocalizedMessage(), e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					throw new AplikacniVyjimka(e.getLocalizedMessage(), e);
				}
			}
		}
	}
	
	/**
	 * Runs after pack, so getSize is the real size; a 1920x1080 screen and a 700x520 window give a
	 * location of (610, 280).
	 */
	private void centerOnScreen() {
		final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		final Dimension size = getSize();
		
		setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
	}
	
	/**
	 * A null name gives the base title without a file name.
	 */
	private void setFileTitle(final String fileName) {
		if (fileName == null) {
			setTitle("SGKontrol - Prohl\u00ed\u017ee\u010d");
		} else {
			setTitle("SGKontrol - Prohl\u00ed\u017ee\u010d: " + fileName);
		}
	}
}
