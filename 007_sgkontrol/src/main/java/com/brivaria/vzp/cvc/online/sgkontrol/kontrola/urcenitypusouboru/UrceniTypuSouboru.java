/*
 * Classifies an uploaded file by name and content and returns one of the type codes declared here.
 * proved first checks the name against the attachment mask. A ZIP is unpacked, and its single
 * entry becomes the content. That content is then parsed as XML, where RootElementHandler reads
 * the root and the first child element. If the content is not XML, its first text line is matched
 * by length and leading character instead. The two static helpers at the end map a detailed type
 * onto its base type and tell whether a code is one this class can return.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru;

import com.brivaria.util.ObjektZipArchivu;
import com.brivaria.util.xml.SAX;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UTFDataFormatException;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public abstract class UrceniTypuSouboru {

	/**
	 * Base types. Four of them share their literal with a detailed type below ("ZP", "FAKT",
	 * "PRI", "NEZ"), so the same string can come back from proved and from
	 * prevedTypSouboruNaZakladniTyp.
	 */
	public static final String ZAKLADNI_TYP_SOUBORU_DAVKY = "DAV";

	public static final String ZAKLADNI_TYP_SOUBORU_VRACENE_ZP = "ZP";

	public static final String ZAKLADNI_TYP_SOUBORU_PRILOHY = "PRI";

	public static final String ZAKLADNI_TYP_SOUBORU_FAKTURY = "FAKT";

	public static final String ZAKLADNI_TYP_SOUBORU_NEZNAMY = "NEZ";

	/**
	 * Detailed types. An X prefix marks a type found from XML content and no prefix one found from
	 * the first ASCII line; a + suffix marks the DR+ variant, meaning typDR="DR+" in XML or a 72
	 * or 54 character first line in ASCII.
	 */
	public static final String TYP_SOUBORU_PECE_ASCII_DR = "PECE";

	public static final String TYP_SOUBORU_PECE_ASCII_DR_PLUS = "PECE+";

	public static final String TYP_SOUBORU_PECE_XML_DR = "XPECE";

	public static final String TYP_SOUBORU_PECE_XML_DR_PLUS = "XPECE+";

	public static final String TYP_SOUBORU_LAZNE_ASCII_DR = "LAZ";

	public static final String TYP_SOUBORU_LAZNE_ASCII_DR_PLUS = "LAZ+";

	public static final String TYP_SOUBORU_LAZNE_XML_DR = "XLAZ";

	public static final String TYP_SOUBORU_LAZNE_XML_DR_PLUS = "XLAZ+";

	public static final String TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR = "REGP";

	public static final String TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS = "REGP+";

	public static final String TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR = "XREGP";

	public static final String TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS = "XREGP+";

	public static final String TYP_SOUBORU_URAZ_ASCII_DR = "URAZ";

	public static final String TYP_SOUBORU_URAZ_ASCII_DR_PLUS = "URAZ+";

	public static final String TYP_SOUBORU_URAZ_XML_DR = "XURAZ";

	public static final String TYP_SOUBORU_URAZ_XML_DR_PLUS = "XURAZ+";

	public static final String TYP_SOUBORU_ZADANKA_ASCII_DR = "ZAD";

	public static final String TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS = "ZAD+";

	public static final String TYP_SOUBORU_ZADANKA_XML_DR = "XZAD";

	public static final String TYP_SOUBORU_ZADANKA_XML_DR_PLUS = "XZAD+";

	public static final String TYP_SOUBORU_VRACENE_ZP_ASCII_DR = "ZP";

	public static final String TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS = "ZP+";

	public static final String TYP_SOUBORU_VRACENE_ZP_XML_DR = "XZP";

	public static final String TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS = "XZP+";

	public static final String TYP_SOUBORU_FAKTURA_ASCII_DR = "FAKT";

	public static final String TYP_SOUBORU_FAKTURA_XML_DR = "XFAKT";

	public static final String TYP_SOUBORU_PRILOHA = "PRI";

	public static final String TYP_SOUBORU_NEZNAMY = "NEZ";

	/**
	 * Results that come only from ZIP input: an archive with no entries, or one whose content
	 * breaks the single-entry rules in proved.
	 */
	public static final String TYP_SOUBORU_ZIP_CHYBA_ARCHIVU = "ZIP:ERR";

	public static final String TYP_SOUBORU_ZIP_CHYBNY_OBSAH = "ZIP:DATAERR";

	/**
	 * Matches a whole file name of eight digits, a dot and either three or four digits or ZIP,
	 * ignoring case, e.g. "12345678.111"; the XML variant below needs a leading X.
	 */
	public static final Pattern MASKA_ASCII_VRACENE_ZP = Pattern.compile(
			"(\\d{8})\\.(\\d{3,4}|ZIP)", Pattern.CASE_INSENSITIVE);

	public static final Pattern MASKA_XML_VRACENE_ZP = Pattern.compile(
			"X(\\d{8})\\.(\\d{3,4}|ZIP)", Pattern.CASE_INSENSITIVE);

	/**
	 * Matches e.g. "12345678_0001_42.zip" or "12345678_0001_-5_abc.ZIP": eight digits, four
	 * digits, then 1 to 7 digits or a minus with 1 to 6 digits, and an optional suffix of up to 10
	 * word characters.
	 */
	public static final Pattern MASKA_PRILOHY = Pattern.compile(
			"(\\d{8})_(\\d{4})_(\\d{1,7}|-\\d{1,6})(_\\w{1,10}){0,1}\\.ZIP",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Returns null for an empty stream.
	 */
	private static String readFirstAsciiLine(InputStream inputStream)
			throws SGKontrolVyjimka {

		try {
			// Decodes as CP852; readLine drops the line terminator, so the lengths tested in
			// detectAsciiType are bare record lengths.
			BufferedReader br = new BufferedReader(new InputStreamReader(
					inputStream, "CP852"));
			return br.readLine();
		} catch (IOException ex) {
			throw new SGKontrolVyjimka(
					"Chyba pri cteni souboru (ASCII cast): " + ex.getMessage(),
					ex);
		}
	}

	private static char firstChar(String s) {
		// Callers reach this only with lines of 39 or more characters, so charAt(0) cannot fail
		// there.
		return s.charAt(0);
	}

	private static String extractSubtypeCode(String s) {
		// Characters 3 and 4 of a batch header, e.g. "DP15..." gives "15".
		return s.substring(2, 4);
	}

	private static boolean startsWithBaseName(String s1, String s2) {
		// Compares, ignoring case, only the part of s2 before its last dot; e.g. entry
		// "X12345678.111" in archive "X12345678.ZIP" passes, and an entry name without a dot
		// always fails.
		int i = s2.lastIndexOf(".");
		return i >= 0 && s1.toLowerCase().startsWith(
				s2.toLowerCase().substring(0, i));
	}

	/**
	 * Takes the text after the last dot only if it has exactly three characters. "A.dav" and
	 * "A.WEB" give "111", "A.211" gives "211", and no dot or "A.1234" give "". A null name also
	 * gives "".
	 */
	public static String urciKodZdravotniPojistovnyZeJmenaSouboru(
			String jmenoSouboru) {

		if (jmenoSouboru == null)
			return "";

		int i = jmenoSouboru.lastIndexOf('.');
		if (i == -1)
			return "";

		String kodZP = jmenoSouboru.substring(i + 1);
		if (kodZP.length() != 3)
			return "";

		if (kodZP.equalsIgnoreCase("DAV") || kodZP.equalsIgnoreCase("WEB")) {
			return "111";
		}

		return kodZP;
	}

	/**
	 * Returns null when the content is not usable XML, which tells proved to try ASCII detection.
	 * NEZ means the content is XML of an unrecognised shape.
	 */
	private static String detectXmlType(String jmenoSouboru, InputStream is)
			throws SGKontrolVyjimka {

		RootElementHandler rootElementHandler = new RootElementHandler();

		XMLReader parser;
		try {
			parser = SAX.inicializujXmlReader();
		} catch (Exception e) {
			throw new SGKontrolVyjimka(e);
		}
		// Each external entity or DTD reference resolves to empty input, so the parse never loads
		// anything beyond the given bytes.
		parser.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId)
					throws SAXException, IOException {
				return new InputSource(new StringReader(""));
			}
		});
		parser.setDTDHandler(new DTDHandler() {
			public void notationDecl(String name, String publicId,
					String systemId) throws SAXException {
			}

			public void unparsedEntityDecl(String name, String publicId,
					String systemId, String notationName) throws SAXException {
			}
		});
		// Reports are swallowed here. A SAXException that does end the parse lands in the catch
		// below.
		parser.setErrorHandler(new ErrorHandler() {
			public void error(SAXParseException exception) throws SAXException {
			}

			public void fatalError(SAXParseException exception)
					throws SAXException {
			}

			public void warning(SAXParseException exception)
					throws SAXException {
			}
		});
		parser.setContentHandler(rootElementHandler);

		String typSouboru = null;
		try {
			parser.parse(new InputSource(is));

			// A parse that runs to the end without being interrupted yields NEZ.
			typSouboru = TYP_SOUBORU_NEZNAMY;
		} catch (StopParseException ex) {
			// the handler stopped the parse once the leading elements were known
			String z = rootElementHandler.getBasicType();
			if (z.equalsIgnoreCase(TYP_SOUBORU_NEZNAMY)) {
				return TYP_SOUBORU_NEZNAMY;
			}

			// The root must carry typDR of DR or DR+; a missing attribute or any other value gives
			// NEZ.
			String typDR = rootElementHandler.getTypeAttribute();
			if (typDR == null) {
				return TYP_SOUBORU_NEZNAMY;
			}

			boolean verze31 = false;
			boolean vracene13p = false;

			if (typDR.equalsIgnoreCase("DR")) {
				verze31 = false;
			} else if (typDR.equalsIgnoreCase("DR+")) {
				verze31 = true;
			} else {
				return TYP_SOUBORU_NEZNAMY;
			}

			if (z.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_DAVKY)) {
				String typDavky = rootElementHandler.getDavkaCode();
				if (typDavky == null) {
					return TYP_SOUBORU_NEZNAMY;
				}

				// Batch codes 15, 17, 18 and 19 map to the spa types, 21 to the request type, 22
				// to the injury type and 80 to the registration type; any other code, including
				// non-numeric ones, falls to the care type. detectAsciiType uses the same table.
				if (typDavky.equalsIgnoreCase("15")
						|| typDavky.equalsIgnoreCase("17")
						|| typDavky.equalsIgnoreCase("18")
						|| typDavky.equalsIgnoreCase("19")) {
					typSouboru = verze31 ? TYP_SOUBORU_LAZNE_XML_DR_PLUS
							: TYP_SOUBORU_LAZNE_XML_DR;
				} else if (typDavky.equalsIgnoreCase("21")) {
					typSouboru = verze31 ? TYP_SOUBORU_ZADANKA_XML_DR_PLUS
							: TYP_SOUBORU_ZADANKA_XML_DR;
				} else if (typDavky.equalsIgnoreCase("22")) {
					typSouboru = verze31 ? TYP_SOUBORU_URAZ_XML_DR_PLUS
							: TYP_SOUBORU_URAZ_XML_DR;
				} else if (typDavky.equalsIgnoreCase("80")) {
					typSouboru = verze31 ? TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS
							: TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR;
				} else {
					typSouboru = verze31 ? TYP_SOUBORU_PECE_XML_DR_PLUS
							: TYP_SOUBORU_PECE_XML_DR;
				}
			} else if (z.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_VRACENE_ZP)) {
				// A returned-insurer document also needs a file name such as "X12345678.111";
				// otherwise it is NEZ even when the content fits.
				vracene13p = MASKA_XML_VRACENE_ZP.matcher(jmenoSouboru)
						.matches();
				if (vracene13p) {
					typSouboru = verze31 ? TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS
							: TYP_SOUBORU_VRACENE_ZP_XML_DR;
				} else {
					return TYP_SOUBORU_NEZNAMY;
				}
			} else if (z.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_FAKTURY)) {
				// An invoice is recognised only with typDR="DR"; DR+ gives NEZ.
				typSouboru = verze31 ? TYP_SOUBORU_NEZNAMY
						: TYP_SOUBORU_FAKTURA_XML_DR;
			} else {
				// Any other base type is raised as an error rather than returned as NEZ.
				throw new SGKontrolVyjimka("Neznamy zakladni typ souboru: '"
						+ z + "'");
			}
		} catch (UTFDataFormatException e) {
			// Bytes that cannot be decoded as XML text end the XML attempt, and proved falls back
			// to ASCII.
			return null;
		} catch (CharConversionException e) {
			return null;
		} catch (IOException ex) {
			throw new SGKontrolVyjimka("Chyba pri cteni souboru (XML cast): "
					+ ex.getMessage(), ex);
		} catch (SAXException e) {
			// An error before any Soubor root was seen means the content is not XML of this kind,
			// so null sends it to ASCII detection. An error after the root means a recognisable
			// but broken file, which gives NEZ.
			if (!rootElementHandler.isRootFound()) {
				return null;
			} else {
				return TYP_SOUBORU_NEZNAMY;
			}
		}

		return typSouboru;
	}

	/**
	 * Never returns null; every unmatched case gives NEZ.
	 */
	private static String detectAsciiType(String jmenoSouboru, InputStream is)
			throws SGKontrolVyjimka {
		String line1 = readFirstAsciiLine(is);
		if (line1 == null) {
			return TYP_SOUBORU_NEZNAMY;
		}
		int line1Length = line1.length();

		// The first line's length picks the record kind. Lengths 62, 72 and 88 with a leading 'D'
		// are batch headers, and 72 marks the DR+ variant; 69 with 'F' is an invoice. Lengths 54
		// and 39 are returned-insurer headers, 54 being DR+.
		switch (line1Length) {
		case 62:
		case 72:
		case 88:
		{
			boolean verze31 = (line1Length == 72);

			switch (firstChar(line1)) {
			case 'D':
 {
				String typDavky = extractSubtypeCode(line1);

				if (typDavky.equalsIgnoreCase("15")
						|| typDavky.equalsIgnoreCase("17")
						|| typDavky.equalsIgnoreCase("18")
						|| typDavky.equalsIgnoreCase("19")) {
					return verze31 ? TYP_SOUBORU_LAZNE_ASCII_DR_PLUS
							: TYP_SOUBORU_LAZNE_ASCII_DR;
				} else if (typDavky.equalsIgnoreCase("21")) {
					return verze31 ? TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS
							: TYP_SOUBORU_ZADANKA_ASCII_DR;
				} else if (typDavky.equalsIgnoreCase("22")) {
					return verze31 ? TYP_SOUBORU_URAZ_ASCII_DR_PLUS
							: TYP_SOUBORU_URAZ_ASCII_DR;
				} else if (typDavky.equalsIgnoreCase("80")) {
					return verze31 ? TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS
							: TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR;
				} else {
					return verze31 ? TYP_SOUBORU_PECE_ASCII_DR_PLUS
							: TYP_SOUBORU_PECE_ASCII_DR;
				}
			}

			default:
				return TYP_SOUBORU_NEZNAMY;
			}

		}

		case 69:
		{
			switch (firstChar(line1)) {
			case 'F':
				return TYP_SOUBORU_FAKTURA_ASCII_DR;

			default:
				return TYP_SOUBORU_NEZNAMY;
			}
		}

		case 54:
		case 39:

			// The length alone is not enough here: the file name must also match, e.g.
			// "12345678.111" with a 54 character line gives ZP+, while "DAVKA.111" gives NEZ.
			return MASKA_ASCII_VRACENE_ZP.matcher(jmenoSouboru).matches() ? (line1Length == 54 ? TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS
					: TYP_SOUBORU_VRACENE_ZP_ASCII_DR)
					: TYP_SOUBORU_NEZNAMY;

		default:
			return TYP_SOUBORU_NEZNAMY;
		}
	}

	/**
	 * Steps run in a fixed order: the attachment name test, then ZIP unpacking, then XML, then
	 * ASCII. An attachment name returns PRI without reading the data at all.
	 */
	public static String proved(String jmenoSouboru, byte[] data) throws SGKontrolVyjimka {

		// Both the mask and a 30 character limit must hold; e.g.
		// "12345678_0001_1234567_abcdefghij.zip" matches the mask but is 36 characters, so its
		// content is examined instead.
		if (MASKA_PRILOHY.matcher(jmenoSouboru).matches()
				&& jmenoSouboru.length() <= 30) {
			return TYP_SOUBORU_PRILOHA;
		}

		ByteArrayInputStream is = new ByteArrayInputStream(data);

		// The extension test ignores case, so ".zip" and ".Zip" are unpacked as well.
		if (jmenoSouboru.toUpperCase().endsWith(".ZIP")) {

			try {
				ZipInputStream zis = new ZipInputStream(is);

				// Every entry is listed so the count can be checked, but only the first entry's
				// bytes are kept in memory.
				boolean poprve = true;
				ZipEntry ze;
				ArrayList<ObjektZipArchivu> seznamObsahuZipArchivu = new ArrayList<ObjektZipArchivu>();
				byte[] buf = new byte[10240];

				while ((ze = zis.getNextEntry()) != null) {
					ObjektZipArchivu oza = new ObjektZipArchivu();
					oza.setJmeno(ze.getName());
					oza.setTyp(ze.isDirectory() ? 'A' : 'S');

					// only the first entry's content is read
					if (poprve) {
						poprve = false;

						// A directory as first entry keeps no data and is rejected below by its
						// 'A' type.
						if (!ze.isDirectory()) {
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							while (true) {
								int read = zis.read(buf);
								if (read == -1)
									break;
								baos.write(buf, 0, read);
							}

							oza.setData(baos.toByteArray());
						}
					}

					seznamObsahuZipArchivu.add(oza);
					zis.closeEntry();
				}

				zis.close();

				// A stream that yields no entries, including non-ZIP bytes under a .ZIP name,
				// counts as an archive error.
				if (seznamObsahuZipArchivu.isEmpty()) {
					return TYP_SOUBORU_ZIP_CHYBA_ARCHIVU;
				}

				if (seznamObsahuZipArchivu.size() != 1) {
					return TYP_SOUBORU_ZIP_CHYBNY_OBSAH;
				}

				ObjektZipArchivu zipObj = seznamObsahuZipArchivu.get(0);

				// The single entry must be a file whose name before its last dot begins the
				// archive name.
				if (!startsWithBaseName(jmenoSouboru, zipObj.getJmeno())
						|| zipObj.getTyp() != 'S') {
					return TYP_SOUBORU_ZIP_CHYBNY_OBSAH;
				}

				is = new ByteArrayInputStream(zipObj.getData());
			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException raised while reading the archive is reported as bad
				// content, not thrown.
				return TYP_SOUBORU_ZIP_CHYBNY_OBSAH;
			} catch (IOException e) {
				throw new SGKontrolVyjimka(
						"Chyba pri dekompripmaci ZIP archivu", e);
			}
		}

		String typKodZP = null;

		// A ByteArrayInputStream resets to its start, since no mark is set. The XML attempt may
		// consume part of the stream, so the second reset is needed before the ASCII attempt reads
		// the first line.
		is.reset();
		typKodZP = detectXmlType(jmenoSouboru, is);
		if (typKodZP != null) {
			return typKodZP;
		}

		is.reset();
		typKodZP = detectAsciiType(jmenoSouboru, is);
		if (typKodZP != null) {
			return typKodZP;
		}

		return TYP_SOUBORU_NEZNAMY;
	}


	/**
	 * JDBC Blob positions start at 1. The length is cast to int, so the whole blob is read into
	 * one array before proved runs on it.
	 */
	public static String proved(String jmenoSouboru, Blob blob)
			throws SGKontrolVyjimka{
		try {
			return proved(jmenoSouboru, blob.getBytes(1, (int)blob.length()));
		} catch (SQLException e) {
			throw new SGKontrolVyjimka(
					"Chyba pri manipulaci s BLOB objektem - " + e.getMessage(),
					e);
		}
	}

	/**
	 * Matching ignores case. ZIP error codes and unlisted strings give NEZ, and null gives null.
	 */
	public static String prevedTypSouboruNaZakladniTyp(String typSouboru) {

		if (typSouboru == null) {
			return null;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR_PLUS)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR_PLUS)) {
			return ZAKLADNI_TYP_SOUBORU_DAVKY;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS)) {
			return ZAKLADNI_TYP_SOUBORU_VRACENE_ZP;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_XML_DR)) {
			return ZAKLADNI_TYP_SOUBORU_FAKTURY;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PRILOHA)) {
			return ZAKLADNI_TYP_SOUBORU_PRILOHY;
		} else {
			return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
		}
	}

	/**
	 * Accepts every code proved can return, including NEZ and both ZIP error codes; only null and
	 * unlisted strings give false.
	 */
	public static boolean znamyTypSouboru(String typSouboru) {
		if (typSouboru == null) {
			return false;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR_PLUS)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR_PLUS)) {
			return true;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR)
				|| typSouboru
						.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS)) {
			return true;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_ASCII_DR)
				|| typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_XML_DR)) {
			return true;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PRILOHA)) {
			return true;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_NEZNAMY)) {
			return true;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZIP_CHYBA_ARCHIVU)) {
			return true;
		} else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZIP_CHYBNY_OBSAH)) {
			return true;
		} else {
			return false;
		}
	}
}
