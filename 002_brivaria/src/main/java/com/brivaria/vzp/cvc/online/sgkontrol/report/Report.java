package com.brivaria.vzp.cvc.online.sgkontrol.report;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Databaze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ROWID;

import org.xml.sax.SAXException;

public abstract class Report {
	private static final Logger logger = Logger.getLogger("sgkontrol.report.Report");
	
	private static final int BUFFER_SIZE = 4096;
	
	public static VysledekReportu vytvor(InputStream vstup, OutputStream vystup) throws SGKontrolVyjimka {
		byte[] buffer = new byte[BUFFER_SIZE];
		// The whole input is held in memory because its bytes are read twice, once by parsujVstup
		// and once by the generator, and a stream can be consumed only once.
		ByteArrayOutputStream pomocnyOutStream = new ByteArrayOutputStream();
		int nacteno = 0;
		try {
			while ((nacteno = vstup.read(buffer)) != -1) {
				pomocnyOutStream.write(buffer, 0, nacteno);
			}
		} catch (IOException e) {
			throw new SGKontrolVyjimka("Chyba pri cteni streamu vstupniho XML souboru.", e);
		}
		
		// nacist info ze vstupniho souboru
		ProtocolInfo parsovani = parsujVstup(new ByteArrayInputStream(pomocnyOutStream.toByteArray()));
		
		// vygeneruj report
		ProtocolReportExporter generator = new ProtocolReportExporter();
		generator.writeReport(parsovani.getVersion(), parsovani.getType(), new ByteArrayInputStream(pomocnyOutStream.toByteArray()), vystup);
		
		// vysledek reportu
		return new VysledekReportu(0);
	}
	
	private static ProtocolInfo parsujVstup(InputStream vstup) throws SGKontrolVyjimka {
		ProtocolInfo vysledek = null;
		
		// parsovani XML
		SAXParserFactory factory;
		try {
			factory = SAXParserFactory.newInstance();
			// externi entity se nenacitaji
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			ProtocolHeaderHandler handler = new ProtocolHeaderHandler();
			parser.parse(vstup, handler);
		}
		// handler ukoncuje parsovani touto vyjimkou s nactenymi hodnotami
		catch (ParamsFoundException exReportovano) {
			vysledek = new ProtocolInfo(exReportovano.getType(), exReportovano.getVersion());
		}
		// pokud pri parsovani XML doslo k chybe, tak pak XML neni validni
		catch (SAXException e) {
			throw new SGKontrolVyjimka("Chyba pri parsovani souboru: "+e.getLocalizedMessage(), e);
		}
		catch (ParserConfigurationException e) {
			throw new SGKontrolVyjimka("Chyba pri parsovani souboru: "+e.getLocalizedMessage(), e);
		}
		catch (IOException e) {
			throw new SGKontrolVyjimka("Chyba pri cteni souboru: "+e.getLocalizedMessage(), e);
		}
		
		// If parsing ends without that exception, the result is built from two nulls rather than
		// returned as null.
		if (vysledek == null) {
			vysledek = new ProtocolInfo(null, null);
		}
		return vysledek;
	}
	
	/**
	 * Vyber zaznamy v tabulce PBPRAC.PBVPSGKONTROL_ZASOBNIK, ktere nejsou oznaceny jako chybne,
	 * a ke kazdemu vygeneruj z XML dat PDF report. PDF report uloz do databaze.
	 *  
	 * @throws IOException
	 * @throws SGKontrolVyjimka
	 * @throws SQLException
	 */
	public static void zpracujZasobnik() throws IOException, SGKontrolVyjimka, SQLException {
		String nazevSouboru = null;
		BigDecimal pbvpsoubory = null; // klic zaznamu v tabulce PBPRAC.PBVPSOUBORY
		int pocetZpracovano = 0;
		int pocetNezpracovano = 0;
		
		// volani funkce pro ulozeni PDF protokolu
		String sqlUlozProtokol = "BEGIN"+
				" ? := pbprac.pb_vpsoubory_nastroje.uloz_protokol(?, ?);"+
				" END;";
		CallableStatement callUlozProtokol = Databaze.getInstance().getSpojeni().prepareCall(sqlUlozProtokol);
		
		// nastaveni hodnoty sloupce PBPRAC.PBVPSOUBORY.PBVFSOUBORY_Z_PROTOKOL
		String sqlUpdateProtokol = "UPDATE pbprac.pbvpsoubory"+
			" SET pbvfsoubory_z_protokol = ?"+
			" WHERE z = ?";
		PreparedStatement updateProtokol = Databaze.getInstance().getSpojeni().prepareStatement(sqlUpdateProtokol);
		
		// nastaveni priznaku chybneho XML do tabulky PBPRAC.PBVPSGKONTROL_ZASOBNIK
		String sqlOznacChybny = "UPDATE pbprac.pbvpsgkontrol_zasobnik"+
			" SET chybne_xml = 'A'"+
			" WHERE ROWID = ?";
		OraclePreparedStatement oznacChybny = (OraclePreparedStatement)Databaze.getInstance().getSpojeni().prepareStatement(sqlOznacChybny);
		
		// smazani zaznamu z tabulky PBPRAC.PBVPSGKONTROL_ZASOBNIK
		String sqlSmazZaznam = "DELETE FROM pbprac.pbvpsgkontrol_zasobnik"+
			" WHERE ROWID = ?";
		OraclePreparedStatement smazZaznam = (OraclePreparedStatement)Databaze.getInstance().getSpojeni().prepareStatement(sqlSmazZaznam);
		
		// nacist data z XML dokumentu z tabulky PBPRAC.PBVPSGKONTROL_ZASOBNIK
		String sql = "SELECT pbvpsoubory_z, nazev_souboru_apl, xml_protokol, ROWID AS rid"+
				" FROM pbprac.pbvpsgkontrol_zasobnik"+
				" WHERE nvl(chybne_xml, 'N') != 'A'";
		// Each pass reads at most 10 rows. The outer loop repeats the SELECT until a pass returns
		// none, so all eligible rows are reached in batches.
		sql += "   AND ROWNUM <= 10"; // neprevzit vsechny zaznamy z tabulky, ale pouze 10
		OraclePreparedStatement zasobnik = (OraclePreparedStatement)Databaze.getInstance().getSpojeni().prepareStatement(sql);
		// vysledek dotazu
		OracleResultSet vysledek = null;
		// nejsou uz nactena data
		boolean hasData = false;
		// Every row read in a pass either is deleted or gets chybne_xml = 'A', so the next SELECT
		// cannot return it again. Without this, the loop would never end.
		do {
			// pokud uz byly spracovad data, tak znovu provedeme SELECT, protoze vzdy preskocime zaznamy, ktere nepodarilo se zpracovat
			// tedy ted vybereme dalsi zaznamy co chceme zpracovat
			vysledek = (OracleResultSet) zasobnik.executeQuery();
			// zatim nebyl uspesne nacten zaznam
			hasData = false;
			while (vysledek.next()) {
				// zaznam o tom, ze jsou nacteny data
				hasData = true;
				try {
					pbvpsoubory = vysledek.getBigDecimal(1);
					nazevSouboru = vysledek.getString(2);
					Blob xmlProtokol = vysledek.getBlob(3);
					
					ROWID rid = vysledek.getROWID(4);
							
					logger.info("Zaznam: pbvpsoubory_z = '"+pbvpsoubory+"', nazev_souboru_apl = '"+nazevSouboru+"'");
					
					// vygeneruj PDF protokol
					ByteArrayOutputStream pdfProtokol = new ByteArrayOutputStream();
					boolean pdfVytvoren = false;
					try {
						// Only SGKontrolVyjimka marks the record as bad and lets processing
						// continue; any other exception aborts the whole run through the outer
						// catch.
						vytvor(xmlProtokol.getBinaryStream(), pdfProtokol);
						pdfVytvoren = true;
					} catch (SGKontrolVyjimka vyjimkaVytvoreniReportu) {
						// XML soubor nebyl validni
						logger.log(Level.WARNING, "Vyjimka pri generovani PDF reportu u zaznamu: pbvpsoubory_z = '"+pbvpsoubory+"', nazev_souboru_apl = '"+nazevSouboru+"'", vyjimkaVytvoreniReportu);
						// nastav priznak chybne vygenerovaneho XML pro tento zaznam
						oznacChybny.setROWID(1, rid);
						oznacChybny.executeUpdate();
						oznacChybny.clearParameters();
						logger.warning("Zaznam v tabulce oznacen jako chybny");
						pocetNezpracovano ++;
					}
					
					if (pdfVytvoren) {
						// protokol se podaril vygenerovat
						
						callUlozProtokol.registerOutParameter(1, Types.DECIMAL);
						// The length is passed explicitly as the number of PDF bytes produced.
						callUlozProtokol.setBinaryStream(2, new ByteArrayInputStream(pdfProtokol.toByteArray()), pdfProtokol.size());
						callUlozProtokol.setString(3, nazevSouboru);
						callUlozProtokol.execute();
						
						BigDecimal pbvfsoubory_z = callUlozProtokol.getBigDecimal(1);
						callUlozProtokol.clearParameters();
						
						if (pdfProtokol != null) {
							pdfProtokol.close();
						}
						
						// nastav hodnotu do PBPRAC.PBVPSOUBORY.PBVFSOUBORY_Z_PROTOKOL
						updateProtokol.setBigDecimal(1, pbvfsoubory_z);
						updateProtokol.setBigDecimal(2, pbvpsoubory);
						updateProtokol.executeUpdate();
						updateProtokol.clearParameters();
						
						// vymaz zaznam z tabulky PBVPSGKONTROL_ZASOBNIK
						smazZaznam.setROWID(1, rid);
						smazZaznam.executeUpdate();
						smazZaznam.clearParameters();
						
						pocetZpracovano ++;
					}
					
					// commit po kazdem zpracovanem zaznamu
					Databaze.getInstance().commit();
					
				} catch (Exception e) {
					// Only the current record's uncommitted changes are lost, because every
					// earlier record was committed on its own.
					Databaze.getInstance().rollback();
					try {
						callUlozProtokol.close();
						updateProtokol.close();
						oznacChybny.close();
						smazZaznam.close();
						vysledek.close();
						zasobnik.close();
					} catch (SQLException eZav) {
					}
					
					throw new SGKontrolVyjimka("Vyjimka pri generovani PDF reportu u zaznamu: pbvpsoubory_z = '"+pbvpsoubory+"', nazev_souboru_apl = '"+nazevSouboru+"'", e);
				}
			}
			
		} while(hasData);
		
		logger.info("Vysledek zpracovani - zpracovano: "+pocetZpracovano+", nezpracovano: "+pocetNezpracovano);
		
		callUlozProtokol.close();
		updateProtokol.close();
		oznacChybny.close();
		smazZaznam.close();
		vysledek.close();
		zasobnik.close();
	}
}
