/*
 * Turns XML protocols into PDF reports, either for one stream or for every pending row of a
 * database queue table. vytvor buffers the whole XML in memory, reads its type and version in a
 * SAX pass, and hands a second copy to ProtocolReportExporter. zpracujZasobnik prepares five
 * statements once, then repeatedly fetches up to ten queue rows. For each row it builds the PDF
 * with vytvor, stores it through a PL/SQL call, links it to the file record, deletes the queue row
 * and commits. Rows whose XML fails are flagged instead, so the loop ends once no unflagged rows
 * remain.
 */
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

import oracle.jdbc.OracleResultSet;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.ROWID;

import org.xml.sax.SAXException;

public abstract class Report {

    private static final Logger logger = Logger.getLogger("sgkontrol.report.Report");

    private static final int BUFFER_SIZE = 4096;

    /**
     * Hlavni metoda - pro vstupni XML soubor zjisti jeho typ a verzi, a pote
     * nad ni vygeneruje PDF report.
     *
     * @param xmlVstup - vstupni XML soubor
     * @param pdfVystup - vystupni stream pro vysledny PDF soubor
     * @return VysledekReportu objekt s informaci o vyslednem stavu operace.
     * @throws SGKontrolVyjimka
     */
    public static VysledekReportu vytvor(InputStream xmlVstup, OutputStream pdfVystup)
                                                            throws SGKontrolVyjimka {

        // The input is drained into a byte array because it is consumed twice, once by the header
        // pass and once by the exporter, and an InputStream cannot in general be rewound.
        byte[] buffer = new byte[BUFFER_SIZE];
        ByteArrayOutputStream ba = new ByteArrayOutputStream();
        int pocetPrectenychBytu;
        try {
            // read returns -1 at end of stream; only the bytes actually read are copied, so a
            // short final chunk adds no stale bytes.
            while ((pocetPrectenychBytu = xmlVstup.read(buffer)) != -1) {
                ba.write(buffer, 0, pocetPrectenychBytu);
            }
        }
        catch (IOException ioe) {
            throw new SGKontrolVyjimka("Chyba pri cteni streamu vstupniho XML souboru.", ioe);
        }

        ProtocolInfo pi = parseHeader(new ByteArrayInputStream(ba.toByteArray()));
        ProtocolReportExporter exporter = new ProtocolReportExporter();
            exporter.writeReport(pi.getVersion(),
            pi.getType(),
            new ByteArrayInputStream(ba.toByteArray()),
            pdfVystup);

        return(new VysledekReportu(0));
    }

    /**
     * Parsovani datoveho typu souboru a jeho verze
     *
     * @param is InputStream - vstup
     * @return ProtocolInfo
     * @throws SGKontrolVyjimka
     */
    private static ProtocolInfo parseHeader(InputStream is)
        throws SGKontrolVyjimka
    {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Externi entity se nenacitaji
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = spf.newSAXParser();
            // A ParamsFoundException raised during parsing is the success path. It carries type
            // and version out, and the rest of the document is not parsed, so later malformed
            // content does not affect the result.
            sp.parse(is, new ProtocolHeaderHandler());
        }
        catch (ParamsFoundException pfe) {
            return(new ProtocolInfo(pfe.getType(), pfe.getVersion()));
        }
        catch (SAXException se) {
            throw new SGKontrolVyjimka("Chyba pri parsovani souboru: "
                + se.getLocalizedMessage(), se);
        }
        catch (ParserConfigurationException pce) {
            throw new SGKontrolVyjimka("Chyba pri parsovani souboru: "
                + pce.getLocalizedMessage(), pce);
        }
        catch (IOException ioe) {
            throw new SGKontrolVyjimka("Chyba pri cteni souboru: "
                + ioe.getLocalizedMessage(), ioe);
        }
        // Reached only when the whole document parses without ParamsFoundException; type and
        // version are then both null and go to the exporter as such.
        return(new ProtocolInfo(null, null));
    }

    /**
     * Zpracuje celý zásobník.
     */
    public static void zpracujZasobnik() throws IOException, SGKontrolVyjimka, SQLException {
        String nazevSouboru = null;
        BigDecimal z = null;

        int pocetUspesnych = 0;
        int pocetNeuspesnych = 0;

        StringBuffer sb = new StringBuffer();
        // The anonymous PL/SQL block assigns the function's return value to the first bind, which
        // is registered as a DECIMAL out parameter before each call.
        sb.append("BEGIN");
        sb.append(" ? := pbprac.pb_vpsoubory_nastroje.uloz_protokol(?, ?);");
        sb.append(" END;");
        String sqlPlsql = sb.toString();
        // All statements are prepared once on the shared connection and reused for every row, with
        // clearParameters after each use.
        CallableStatement ulozProtokol = Databaze.getInstance().getSpojeni().prepareCall(
            sqlPlsql
        );

        sb.setLength(0);
        sb.append("UPDATE pbprac.pbvpsoubory");
        sb.append(" SET pbvfsoubory_z_protokol = ?");
        sb.append(" WHERE z = ?");
        String updatePbvpsoubory = sb.toString();
        PreparedStatement updateSouboru = Databaze.getInstance().getSpojeni().prepareStatement(
            updatePbvpsoubory
        );

        sb.setLength(0);
        sb.append("UPDATE pbprac.pbvpsgkontrol_zasobnik");
        sb.append(" SET chybne_xml = 'A'");
        sb.append(" WHERE ROWID = ?");
        String updateXmlProtokol = sb.toString();
        OraclePreparedStatement updateOracle = (OraclePreparedStatement) Databaze.getInstance().getSpojeni().prepareStatement(
            updateXmlProtokol
        );

        sb.setLength(0);
        sb.append("DELETE FROM pbprac.pbvpsgkontrol_zasobnik");
        sb.append(" WHERE ROWID = ?");
        String deleteXmlProtokol = sb.toString();
        OraclePreparedStatement deleteOracle = (OraclePreparedStatement) Databaze.getInstance().getSpojeni().prepareStatement(
            deleteXmlProtokol
        );

        sb.setLength(0);
        sb.append("SELECT pbvpsoubory_z, nazev_souboru_apl, xml_protokol, ROWID AS rid");
        sb.append(" FROM pbprac.pbvpsgkontrol_zasobnik");
        // NVL treats a null flag as N, so unflagged rows are selected, while rows flagged A by a
        // failed report are skipped from then on.
        sb.append(" WHERE nvl(chybne_xml, 'N') != 'A'");
        // Caps each batch at ten rows. Since every handled row is deleted or flagged, each rerun
        // returns fresh rows: 23 pending rows with 2 bad ones are taken as 10, 10 and 3, then an
        // empty query ends the loop.
        sb.append("   AND ROWNUM <= 10");
        String sql = sb.toString();
        OraclePreparedStatement selectXmlProtokoly = (OraclePreparedStatement) Databaze.getInstance().getSpojeni().prepareStatement(
            sql
        );

        OracleResultSet rs;
        boolean zaznamNalezen;
        // zaznamNalezen is reset before each query and set by any row, so the do-while stops after
        // the first query that returns nothing.
        do {
            rs = (OracleResultSet) selectXmlProtokoly.executeQuery();
            zaznamNalezen = false;
            while (rs.next()) {
                zaznamNalezen = true;
                try {
                    z = rs.getBigDecimal(1);
                    nazevSouboru = rs.getString(2);
                    Blob xmlProtokol = rs.getBlob(3);
                    // The ROWID, not pbvpsoubory_z, addresses the queue row in both the flag
                    // update and the delete.
                    ROWID rid = rs.getROWID(4);

                    StringBuffer uzitecny = new StringBuffer();
                    uzitecny.append("Zaznam: pbvpsoubory_z = '");
                    uzitecny.append(z);
                    uzitecny.append("', nazev_souboru_apl = '");
                    uzitecny.append(nazevSouboru);
                    uzitecny.append("'");
                    logger.info(uzitecny.toString());

                    ByteArrayOutputStream pdfSoubor = new ByteArrayOutputStream();
                    boolean ok = true;
                    InputStream xmlVstup = xmlProtokol.getBinaryStream();
                    try {
                        Report.vytvor(
                            xmlVstup,
                            pdfSoubor
                        );
                    } catch (SGKontrolVyjimka sgke) {
                        // A report failure is handled per row: the row is counted, logged with its
                        // exception, and flagged A so later queries skip it. The flag is committed
                        // below like any finished row.
                        pocetNeuspesnych += 1;
                        ok = false;
                        uzitecny.setLength(0);
                        uzitecny.append(
                            "Vyjimka pri generovani PDF reportu u zaznamu: pbvpsoubory_z = '"
                        );
                        uzitecny.append(z);
                        uzitecny.append("', nazev_souboru_apl = '");
                        uzitecny.append(nazevSouboru);
                        uzitecny.append("'");
                        logger.log(
                                Level.WARNING,
                                uzitecny.toString(),
                                sgke
                        );
                        updateOracle.setROWID(1, rid);
                        updateOracle.executeUpdate();
                        updateOracle.clearParameters();
                        logger.warning("Zaznam v tabulce oznacen jako chybny");
                    } finally {
                        xmlVstup.close();
                    }
                    if (ok) {
                        // Only a successful report reaches storage. The PDF bytes are bound as a
                        // stream with their exact length, and the file name goes as the third
                        // argument.
                        ulozProtokol.registerOutParameter(1, Types.DECIMAL);
                        ulozProtokol.setBinaryStream(
                            2,
                            new ByteArrayInputStream(pdfSoubor.toByteArray()),
                            pdfSoubor.size()
                        );
                        ulozProtokol.setString(3, nazevSouboru);
                        ulozProtokol.execute();
                        // The returned value becomes pbvfsoubory_z_protokol on the pbvpsoubory row
                        // whose z matches the queue row's pbvpsoubory_z.
                        BigDecimal z_protokol = ulozProtokol.getBigDecimal(1);
                        ulozProtokol.clearParameters();
                        if (pdfSoubor != null) {
                            pdfSoubor.close();
                        }

                        updateSouboru.setBigDecimal(1, z_protokol);
                        updateSouboru.setBigDecimal(2, z);
                        updateSouboru.executeUpdate();
                        updateSouboru.clearParameters();

                        // The queue row is deleted only after the PDF is stored and linked, and
                        // all three changes share the following commit.
                        deleteOracle.setROWID(1, rid);
                        deleteOracle.executeUpdate();
                        deleteOracle.clearParameters();

                        pocetUspesnych += 1;
                    }
                    // One commit per row keeps every finished row durable even if a later row
                    // fails and is rolled back.
                    Databaze.getInstance().commit();
                } catch (Exception konecnaVyjimka) {
                    // Any other failure, such as an SQL error while storing, rolls back only the
                    // current row's changes, closes all statements and aborts the whole run. Rows
                    // committed earlier stay done.
                    Databaze.getInstance().rollback();
                    // Nezadouci vyjimky pri zavirani statements musim zapozdrit
                    try {
                        ulozProtokol.close();
                        updateSouboru.close();
                        updateOracle.close();
                        deleteOracle.close();
                        rs.close();
                        selectXmlProtokoly.close();
                    }
                    catch (SQLException sqle) {
                    }

                    StringBuffer sb_vyjimka = new StringBuffer();
                    sb_vyjimka.append(
                        "Vyjimka pri generovani PDF reportu u zaznamu: pbvpsoubory_z = '"
                    );
                    sb_vyjimka.append(z);
                    sb_vyjimka.append("', nazev_souboru_apl = '");
                    sb_vyjimka.append(nazevSouboru);
                    sb_vyjimka.append("'");
                    throw new SGKontrolVyjimka(
                        sb_vyjimka.toString(),
                        konecnaVyjimka
                    );
                }
            }
        } while (zaznamNalezen);

        // With the example above, the tally logged here is zpracovano: 21, nezpracovano: 2.
        StringBuffer sb_koncovka = new StringBuffer();
        sb_koncovka.append("Vysledek zpracovani - zpracovano: ");
        sb_koncovka.append(pocetUspesnych);
        sb_koncovka.append(", nezpracovano: ");
        sb_koncovka.append(pocetNeuspesnych);
        logger.info(sb_koncovka.toString());

        ulozProtokol.close();
        updateSouboru.close();
        updateOracle.close();
        deleteOracle.close();
        rs.close();
        selectXmlProtokoly.close();
    }
}
