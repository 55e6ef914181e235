package com.brivaria.vzp.cvc.online.sgkontrol.gui;

import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

class AppUtils
{
	/**
	 * Each entry must be "mask#description", with both parts non-empty and containing no '#' or
	 * ';'.
	 */
	private static final Pattern filterSpecPattern = Pattern
		.compile("^([^#]+)#([^#]+)$");

	private static final SimpleDateFormat fileNameDateFormat = new SimpleDateFormat(
		"yyyyMMdd-HHmmss");

	private static final String pdfExtension = ".pdf";

	private static final String javaVersionKey = "java.version";
	private static final String javaVendorKey = "java.vendor";
	private static final String osArchKey = "os.arch";
	private static final String osNameKey = "os.name";
	private static final String osVersionKey = "os.version";
	private static final String userNameKey = "user.name";

	/**
	 * Read-only table over a fixed array. The arrays are held by reference; every row must have at
	 * least as many cells as there are column names.
	 */
	private static class ArrayTableModel extends AbstractTableModel
	{
		private String[] columnNames;
		private String[][] rows;

		@SuppressWarnings("unused")
		private ArrayTableModel()
		{}

		/**
		 * @param rows radky tabulky
		 * @param columnNames nazvy sloupcu
		 */
		public ArrayTableModel(String[][] rows, String[] columnNames)
		{
			this.columnNames = columnNames;
			this.rows = rows;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount()
		{
			return columnNames.length;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount()
		{
			return rows.length;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			return rows[rowIndex][columnIndex];
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			return false;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column)
		{
			return columnNames[column];
		}
	}

	/** Metoda pro zobrazeni souboru v prohlizeci
	 * @param file zobrazovany soubor
	 * @throws AplikacniVyjimka
	 */
	public static void showFile(File file) throws AplikacniVyjimka
	{
		showFile(file, System.getProperty("file.encoding"));
	}

	/** Metoda pro zobrazeni souboru v prohlizeci
	 * @param file zobrazovany soubor
	 * @param encoding kodovani souboru
	 * @throws AplikacniVyjimka
	 */
	public static void showFile(File file, String encoding)
		throws AplikacniVyjimka
	{
		final Prohlizec prohlizec = new Prohlizec();
		prohlizec.nastavSoubor(file, encoding);
		prohlizec.setVisible(true);
	}

	/** Metoda pro otevreni souboru v shellu */
	public static void openWithShell(String filename) throws AplikacniVyjimka
	{
		try
		{
			// Windows-specific: rundll32 hands the file to the shell's default handler. The name
			// is quoted so spaces survive.
			Runtime.getRuntime().exec(
				new StringBuffer(
					"rundll32 url.dll,FileProtocolHandler \"").append(
					filename).append("\"").toString());
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka(new StringBuffer(
				"Chyba pri spousteni programu. ").append(
				e.getLocalizedMessage()).toString(), e);
		}
	}

	/** Metoda pro spusteni prikazu */
	public static void runCommand(String command) throws AplikacniVyjimka
	{
		try
		{
			Runtime.getRuntime().exec(command);
		}
		catch (final IOException e)
		{
			throw new AplikacniVyjimka(new StringBuffer(
				"Chyba pri spousteni programu. ").append(
				e.getLocalizedMessage()).toString(), e);
		}
	}

	/** Metoda pro vytvoreni pole souborovych filtru */
	public static FileFilter[] createFileFilters(String filterSpec)
		throws AplikacniVyjimka
	{
		// String.split drops trailing empty strings, so "a#A;b#B;" yields two entries. Validation
		// rejects an empty spec.
		validateFilterSpec(filterSpec);
		final String[] filters = filterSpec.split(";");

		// poslednim filtrem muze byt prazdny retezec -> ignoruj jej
		final int len = (filters[filters.length - 1].length() == 0) ? filters.length - 1
			: filters.length;
		final FileFilter[] chooserFilters = new FileFilter[len + 1];
		// nastav vychozi filtr (vsechny soubory)
		chooserFilters[0] = new FiltrSouboru(".*", "Všechny soubory");
		try
		{
			for (int i = 0; i < len; i++)
			{
				final String[] fspec = filters[i].split("#");
				// Filters are stored in reverse order after "all files". With len 2, entry 0 goes
				// to index 2 and entry 1 to index 1. The mask is compiled as a case-insensitive
				// regex, so an invalid mask is reported as AplikacniVyjimka.
				chooserFilters[len - i] = new FiltrSouboru(fspec[0], fspec[1]);
			}
		}
		catch (final Exception e)
		{
			throw new AplikacniVyjimka(
				"Chyba při přípravě souborových filtrů: "
				+ e.getLocalizedMessage(), e);
		}

		return chooserFilters;
	}

	private static void validateFilterSpec(String filterSpec)
		throws AplikacniVyjimka
	{
		final String[] filters = filterSpec.split(";");
		for (int i = 0; i < filters.length; ++i)
		{
			// With the ^ and $ anchors, find requires the whole entry to match.
			if (!filterSpecPattern.matcher(filters[i]).find()) throw new AplikacniVyjimka(
				new StringBuffer("Chybná struktura definice souborových filterů:").append(
					filters[i]).toString());
		}
	}

	public static TableModel createFilterTableModel(String filterSpec)
		throws AplikacniVyjimka
	{
		validateFilterSpec(filterSpec);
		final String[] filters = filterSpec.split(";");

		// poslednim filtrem muze byt prazdny retezec -> ignoruj jej
		final int len = (filters[filters.length - 1].length() == 0) ? filters.length - 1
			: filters.length;
		// Unlike createFileFilters, rows keep the order of the spec.
		final String[][] tableRows = new String[len][2];
		for (int i = 0; i < len; ++i)
			tableRows[i] = filters[i].split("#");

		final String[] headers = { "Maska souboru", "Popisek" };
		return new ArrayTableModel(tableRows, headers);
	}

	/** Metoda pro vytvoreni nazvu pdf souboru. <code>prefix</code> se pouzije
	 * pro generovani nazvu pdf souboru, formatu:
	 * <prefix>-yyyyMMdd-HHmmss.pdf
	 *
	 * @param prefix predpona nazvu souboru
	 * @return nazev pdf souboru
	 */
	public static String buildPdfFileName(String prefix)
	{
		// For example, prefix "kontrola" gives kontrola-yyyyMMdd-HHmmss.pdf. Two calls within the
		// same second produce the same name.
		return new StringBuffer().append(prefix).append('-').append(
			fileNameDateFormat.format(new Date())).append(
			pdfExtension).toString();
	}

	/** Metoda pro vytvoreni datoveho modelu pro talculku verzi modulu
	 */
	public static TableModel createModuleTableModel()
	{
		final String[] headers = { "Název modulu", "Verze" };
		return new ArrayTableModel(ModulyVerze.getModulyVerze(), headers);
	}

	/** Metoda pro vytvoreni datoveho modelu pro prostredi
	 */
	public static TableModel createEnvironmentTableModel()
	{
		final String[][] envInfo = new String[][] {
			{ javaVersionKey, System.getProperty(javaVersionKey) },
			{ javaVendorKey, System.getProperty(javaVendorKey) },
			{ osArchKey, System.getProperty(osArchKey) },
			{ osNameKey, System.getProperty(osNameKey) },
			{ osVersionKey, System.getProperty(osVersionKey) },
			{ userNameKey, System.getProperty(userNameKey) } };

		final String[] headers = { "Proměnná", "Hodnota" };
		return new ArrayTableModel(envInfo, headers);
	}

	/** Metoda pro zjisteni aktualni verze programu.
	 */
	public static String getVersionString()
	{
		final StringBuffer versionString = new StringBuffer();
		versionString.append(ModulyVerze.getHlavniVerze());
		versionString.append(" (");
		// The result has the form "<version> (<revision>) ", including the trailing space.
		versionString.append(ModulyVerze.getCisloSvnRevize());
		versionString.append(") ");

		return versionString.toString();
	}
}
