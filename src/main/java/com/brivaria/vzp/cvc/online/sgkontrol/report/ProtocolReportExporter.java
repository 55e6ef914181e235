/*
 * Renders a validation protocol, read as an XML stream, into a PDF using JasperReports.
 * writeReport picks an export method by protocol type, ignoring case. Each export method takes the
 * main template at index 0 and its subreport templates at later indices from the suffix table. It
 * fills the main report, with the subreports passed as parameters, over an XML data source built
 * from the input stream, then writes the PDF with metadata. Compiled templates are loaded lazily
 * from the classpath and cached per template version in maps that every call on the same instance
 * shares.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.report;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRXmlDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

class ProtocolReportExporter implements ReportWriter {
    private static final String JAVA_VERSION_KEY = "java.version"; // Java Runtime Environment version
    private static final String JAVA_VENDOR_KEY = "java.vendor"; // Java vendor specific string
    private static final String OS_ARCH_KEY = "os.arch";  // Operating system architecture
    private static final String OS_NAME_KEY = "os.name"; // Operating system name

    private static final String OS_VERSION_KEY = "os.version"; // Operating system version

    /**
     * Maps each template version to an inner map of suffix to loaded JasperReport. Entries are
     * added but never removed, so templates stay loaded for the life of the instance.
     */
    private Map reportCache = new HashMap();

    /**
     * Maps an upper-case protocol type to an ordered array of template suffixes. Index 0 is always
     * the main report, and later positions must match the indices each export method reads.
     */
    private Map protocolSuffixes = new HashMap();

    public ProtocolReportExporter() {
        // Keys must be upper case because getTemplate upper-cases the type before lookup. Types
        // that share a suffix, such as "Davky" under ASCII-DAVKY and XML-DAVKY, share one cache
        // entry within a version.
        protocolSuffixes.put("OBECNY",           new String[] {"Obecny"});

        protocolSuffixes.put("ASCII-DAVKY",      new String[] {"Davky",
                                         "DavkyDavky", "DavkyChybyAscii"});

        protocolSuffixes.put("ASCII-FAKTURY",    new String[] {"Faktury",
                                         "FakturyZadosti", "FakturyChybyAscii"});

        protocolSuffixes.put("ASCII-VRACENEZP",  new String[] {"VraceneZP", "VraceneZPChybyAscii"});

        protocolSuffixes.put("XML-DAVKY",        new String[] {"Davky", "DavkyDavky", "DavkyChybyXml"});

        protocolSuffixes.put("XML-FAKTURY",      new String[] {"Faktury", "FakturyZadosti", "FakturyChybyXml"});

        protocolSuffixes.put("XML-VRACENEZP",    new String[] {"VraceneZP", "VraceneZPChybyXml"});

        protocolSuffixes.put("PRILOHY",          new String[] {"Prilohy", "PrilohyPrilohy", "PrilohyChyby"});

        protocolSuffixes.put("HROMADNY",         new String[] {"Hromadny", "HromadnySoubory"});

        // Borrows the returned-ZP ASCII error template as its second entry.
        protocolSuffixes.put("ASCII-SNIZENICENY", new String[] {"SnizeniCeny", "VraceneZPChybyAscii"});

        // Has exactly two entries because writeReport routes it to exportAsciiReturnedZp, which
        // reads indices 0 and 1.
        protocolSuffixes.put("CSV-INTERNIDOKLADY", new String[] {"InterniDoklady", "InterniDokladyChyby"});
    }

    /**
     * Returns the live inner map, creating an empty one on first use, so callers that put into it
     * fill the cache directly.
     */
    private Map getOrCreateCache(String tplVersion) {
        if (!reportCache.containsKey(tplVersion)) {
            reportCache.put(tplVersion, new HashMap());
        }
        return (Map) reportCache.get(tplVersion);
    }

    /**
     * Loads every template listed for the type, not only the one missing, and overwrites any
     * cached entries for those suffixes. For example, version "1.2" with type OBECNY loads
     * "/sablony/1_2/ProtocolObecny.jasper". A JRException is rethrown as SGKontrolVyjimka, and
     * templates loaded before the failure stay cached.
     */
    private void loadTemplates(String tplVersion, String protokolTyp) throws SGKontrolVyjimka {
        final String[] suffixes = (String[]) protocolSuffixes.get(protokolTyp);
        Map templates = getOrCreateCache(tplVersion);
        int i = 0;
        try {
        while (i < suffixes.length) {
            templates.put(suffixes[i], JRLoader.loadObject(getClass().
                    getResourceAsStream("/sablony/" + tplVersion.replace('.', '_') + "/Protokol"
                            + suffixes[i] + ".jasper")));
            i++;
        }
        } catch (JRException je) {
            throw new SGKontrolVyjimka(je.getMessage(), je);
        }
    }

    /**
     * Upper-cases the type with Locale.ENGLISH so the key lookup does not depend on the default
     * locale. A miss on the requested suffix triggers loading the whole set for the type. An index
     * past the suffix array, or a type absent from the table, fails with a runtime exception
     * rather than SGKontrolVyjimka.
     */
    private JasperReport getTemplate(String tplVersion, String protokolTyp, int templateIndex) throws SGKontrolVyjimka {
        protokolTyp = protokolTyp.toUpperCase(Locale.ENGLISH);
        Map templates = getOrCreateCache(tplVersion);
        if (!templates.containsKey(((String[]) protocolSuffixes.get(protokolTyp))[templateIndex])) {
            loadTemplates(tplVersion, protokolTyp);
        }
        return (JasperReport) templates.get(((String[]) protocolSuffixes.get(protokolTyp))[templateIndex]);
    }

    /**
     * Dispatches on the type, ignoring case, and passes the caller's original spelling on to the
     * export method and into the PDF keywords. A null type throws NullPointerException at the
     * first comparison.
     */
    public void writeReport(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        if (protokolTyp.equalsIgnoreCase("OBECNY")) {
            exportGeneral(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("ASCII-DAVKY")) {
            exportAsciiDavky(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("XML-DAVKY")) {
            exportXmlDavky(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("ASCII-VRACENEZP")) {
            exportAsciiReturnedZp(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("XML-VRACENEZP")) {
            exportXmlReturnedZp(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("ASCII-FAKTURY")) {
            exportAsciiInvoices(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("XML-FAKTURY")) {
            exportXmlInvoices(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("PRILOHY")) {
            exportAttachments(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("HROMADNY")) {
            exportBatch(protokolVerze, protokolTyp, in, out);
        } else if (protokolTyp.equalsIgnoreCase("ASCII-SNIZENICENY")
                || protokolTyp.equalsIgnoreCase("CSV-INTERNIDOKLADY")) {
            // Same layout as returned ZP: the main template and SUBREP_CHYBY at index 1.
            exportAsciiReturnedZp(protokolVerze, protokolTyp, in, out);
        } else {
            // Any type without a branch here is rejected before a template lookup can run into a
            // missing table entry.
            throw new SGKontrolVyjimka("Nepodporovany typ protokolu: '" + protokolTyp + "'");
        }
    }

    /**
     * Uses only the main template and fills it with an empty parameter map.
     */
    private void exportGeneral(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap(0);

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Passes index 1 as SUBREP_DAVKY and index 2 as SUBREP_CHYBY. For ASCII-DAVKY these resolve to
     * DavkyDavky and DavkyChybyAscii.
     */
    private void exportAsciiDavky(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_DAVKY", getTemplate(protokolVerze, protokolTyp, 1));
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 2));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Has the same shape as the ASCII variant, but the XML-DAVKY key makes index 2 resolve to
     * DavkyChybyXml.
     */
    private void exportXmlDavky(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_DAVKY", getTemplate(protokolVerze, protokolTyp, 1));
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 2));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Passes PrilohyPrilohy as SUBREP_PRILOHY and PrilohyChyby as SUBREP_CHYBY.
     */
    private void exportAttachments(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_PRILOHY", getTemplate(protokolVerze, protokolTyp, 1));
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 2));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Has only one subreport, HromadnySoubory, passed as SUBREP_SOUBORY.
     */
    private void exportBatch(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_SOUBORY", getTemplate(protokolVerze, protokolTyp, 1));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Serves three types. For ASCII-SNIZENICENY, index 0 is SnizeniCeny and index 1 is
     * VraceneZPChybyAscii. For CSV-INTERNIDOKLADY, they are InterniDoklady and
     * InterniDokladyChyby.
     */
    private void exportAsciiReturnedZp(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 1));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Reads the XML-VRACENEZP entries, so SUBREP_CHYBY is VraceneZPChybyXml.
     */
    private void exportXmlReturnedZp(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 1));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Passes FakturyZadosti as SUBREP_ZADOSTI and FakturyChybyAscii as SUBREP_CHYBY.
     */
    private void exportAsciiInvoices(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_ZADOSTI", getTemplate(protokolVerze, protokolTyp, 1));
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 2));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Matches the ASCII invoice layout, except that SUBREP_CHYBY resolves to FakturyChybyXml.
     */
    private void exportXmlInvoices(String protokolVerze, String protokolTyp, InputStream in, OutputStream out) throws SGKontrolVyjimka {
        JasperReport report = getTemplate(protokolVerze, protokolTyp, 0);
        Map subreports = new HashMap();
        subreports.put("SUBREP_ZADOSTI", getTemplate(protokolVerze, protokolTyp, 1));
        subreports.put("SUBREP_CHYBY", getTemplate(protokolVerze, protokolTyp, 2));

        JasperPrint jasperPrint = fillReport(report, subreports, in);

        writePdf(protokolVerze, protokolTyp, jasperPrint, out);
    }

    /**
     * Writes the filled print into out without closing it, so the caller keeps ownership of the
     * stream. A JRException from export is rethrown as SGKontrolVyjimka with the same message and
     * cause.
     */
    private void writePdf(String protokolVerze, String protokolTyp,
                          JasperPrint jasperPrint, OutputStream out) throws SGKontrolVyjimka {
        try {
            JRPdfExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
            // Puts the main module version and build number into the author field.
            exporter.setParameter(JRPdfExporterParameter.METADATA_AUTHOR,
                    "sgkontrol " + ModulyVerze.getHlavniVerze() +
                    " (build " + ModulyVerze.getCisloSvnRevize() + ")");
            exporter.setParameter(JRPdfExporterParameter.METADATA_TITLE, "Protokol o kontrole souboru");
            exporter.setParameter(JRPdfExporterParameter.METADATA_SUBJECT,
                    "Výstupní protokol o kontrole souboru programem sgkontrol");
            exporter.setParameter(JRPdfExporterParameter.METADATA_CREATOR, ModulyVerze.getModulInfo_SGKontrolReport());
            // Builds CRLF-separated "key: value" lines holding the protocol type as the caller
            // spelled it, the version, and five JVM and OS system properties. A property that is
            // not set is rendered as the text "null" by string concatenation.
            exporter.setParameter(JRPdfExporterParameter.METADATA_KEYWORDS,
                "typ protoklu: " + protokolTyp + "\r\n" +
                "verze: " + protokolVerze + "\r\n" +
                JAVA_VERSION_KEY + ": " + System.getProperty(JAVA_VERSION_KEY)  + "\r\n" +
                JAVA_VENDOR_KEY + ": " + System.getProperty(JAVA_VENDOR_KEY)  + "\r\n" +
                OS_ARCH_KEY + ": " + System.getProperty(OS_ARCH_KEY)  + "\r\n" +
                OS_NAME_KEY + ": " + System.getProperty(OS_NAME_KEY)  + "\r\n" +
                OS_VERSION_KEY + ": " + System.getProperty(OS_VERSION_KEY));
            exporter.exportReport();
        } catch (JRException e) {
            throw new SGKontrolVyjimka(e.getMessage(), e);
        }
    }

    /**
     * Uses the subreport map as the fill parameter map and reads the whole input stream as the XML
     * data source. A JRException is rethrown as SGKontrolVyjimka, keeping the original message and
     * cause.
     */
    private JasperPrint fillReport(JasperReport report, Map subreports,
                                   InputStream in) throws SGKontrolVyjimka {
        try {
            return JasperFillManager.fillReport(report, subreports, new JRXmlDataSource(in));
        } catch (JRException e) {
            throw new SGKontrolVyjimka(e.getMessage(), e);
        }
    }
}
