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
import java.util.regex.Matcher;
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

/** Reprezentuje nastroje pro urceni typu souboru na zaklade jeho jmena a aktualniho obsahu. */
public abstract class UrceniTypuSouboru
{
    public static final String ZAKLADNI_TYP_SOUBORU_DAVKY = "DAV";
    public static final String ZAKLADNI_TYP_SOUBORU_VRACENE_ZP = "ZP";
    public static final String ZAKLADNI_TYP_SOUBORU_SNIZENI_CENY = "SC";
    public static final String ZAKLADNI_TYP_SOUBORU_INTERNI_DOKLADY = "IDOK";
    public static final String ZAKLADNI_TYP_SOUBORU_PRILOHY = "PRI";
    public static final String ZAKLADNI_TYP_SOUBORU_FAKTURY = "FAK";
    public static final String ZAKLADNI_TYP_SOUBORU_NEZNAMY = "NEZ";
    /** reprezentuje identifikatory typu souboru */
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
    public static final String TYP_SOUBORU_SNIZENI_CENY_ASCII_DR = "SC";
    public static final String TYP_SOUBORU_FAKTURA_ASCII_DR = "FAK";
    public static final String TYP_SOUBORU_FAKTURA_XML_DR = "XFAK";
    public static final String TYP_SOUBORU_INTERNI_DOKLADY_CSV = "IDOK";
    public static final String TYP_SOUBORU_PRILOHA = "PRI";
    public static final String TYP_SOUBORU_NEZNAMY = "NEZ";
    public static final String TYP_SOUBORU_ZIP_CHYBA_ARCHIVU = "ZIP:ERR";
    public static final String TYP_SOUBORU_ZIP_CHYBNY_OBSAH = "ZIP:DATAERR";
    /** externi entity (i DTD) se cteji jako prazdny vstup */
    private static final EntityResolver PRAZDNE_ENTITY = new EntityResolver(){
        @Override
        public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
            return new InputSource(new StringReader(""));
        }
    };
    /** reprezentuje regularni vyraz pro urceni struktury nazvu souboru pro soubory s vracenymi ZP */
    public static final Pattern MASKA_ASCII_VRACENE_ZP = Pattern.compile("(\\d{8})\\.(\\d{3,4}|ZIP)", 2);
    public static final Pattern MASKA_XML_VRACENE_ZP = Pattern.compile("X(\\d{8})\\.(\\d{3,4}|ZIP)", 2);
    /** reprezentuje regularni vyraz pro urceni struktury nazvu souboru pro soubory se snizenymi cenami */
    public static final Pattern MASKA_ASCII_SNIZENI_CENY = Pattern.compile("SNICEN_(\\d{8})_(\\d{4})_(\\d{1,2})\\.(\\d{3})", 2);
    /** reprezentuje regularni vyraz pro urceni struktury nazvu souboru pro soubory s internimi doklady */
    public static final Pattern MASKA_CSV_INTERNI_DOKLADY = Pattern.compile("INTDOK\\d{0,4}\\.CSV", 2);
    /** reprezentuje regularni vyraz pro urceni struktury nazvu souboru pro archiv s prilohami */
    public static final Pattern MASKA_PRILOHY = Pattern.compile("(\\d{8})_(\\d{4})_(\\d{1,7}|-\\d{1,6})(_\\w{1,10}){0,1}\\.ZIP", 2);
    
    private static String readFirstLine(InputStream stream) throws SGKontrolVyjimka
    {
        try { return new BufferedReader(new InputStreamReader(stream, "CP852")).readLine(); }
        catch (IOException e) { throw new SGKontrolVyjimka("Chyba pri cteni souboru (ASCII cast): " + e.getMessage(), e); }
    }
    
    private static char firstChar(String str) {
        return str.charAt(0);
    }
    
    private static String extractCode(String str) {
        return str.substring(2, 4);
    }
    
    /** Zjisti, zda jmeno komprimovaneho souboru zacina jmenem zabaleneho zdrojoveho souboru bez pripony.
     * @param jmenoKomprimovehoSouboru jmeno komprimovaneho souboru, v jehoz obsahu se vyskytuje zdrojovy soubor
     * @param jmenoZdrojovehoSouboru jmeno zdrojoveho souboru v archivu
     * @return <code>true</code> pokud jmeno komprimovaneho souboru zacina jmenem zdrojoveho souboru bez pripony (bez ohledu na velikost pismen),
     * v opacnem pripade <code>false</code>. */
    private static boolean startsWithBaseName(String jmenoKomprimovehoSouboru, String jmenoZdrojovehoSouboru)
    {
        int tecka = jmenoZdrojovehoSouboru.lastIndexOf(".");
        return jmenoKomprimovehoSouboru.toLowerCase().startsWith(jmenoZdrojovehoSouboru.toLowerCase().substring(0, (tecka >= 0) ? tecka : jmenoZdrojovehoSouboru.length()));
    }
    
    /** Vraci 3-mistny kod zdravotni pojistovny, ktery urci ze jmena zdrojoveho souboru, ktery je predkladan ke kontrole.
     * @param jmenoZdrojovehoSouboru jmeno zdrojoveho souboru
     * @return
     * <ul>
     * <li><b>&lt;prazdny retezec&gt;</b> pokud je jmeno souboru null, nema priponu nebo jeho pripona nema prave tri znaky</li>
     * <li><b>111</b> pokud byl jako pripona v souboru pouzit text <i>DAV</i> nebo <i>WEB</i></li>
     * <li><b>kod zdravotni pojistovny</b> (pripona souboru) ve vsech ostatnich pripadech</li>
     * </ul> */
    public static String urciKodZdravotniPojistovnyZeJmenaSouboru(String jmenoZdrojovehoSouboru)
    {
        if (jmenoZdrojovehoSouboru == null) return "";
        String vysledek = "";
        String text = jmenoZdrojovehoSouboru;
        int index = text.lastIndexOf('.');
        if (index == -1) return vysledek;
        vysledek = text.substring(index + 1);
        if (vysledek.length() != 3) return "";
        if ((vysledek.equalsIgnoreCase("DAV")) || (vysledek.equalsIgnoreCase("WEB"))) vysledek = "111";
        return vysledek;
    }
    
    /** Urci, zda pravdepodobne soubor obsahuje standardni XML obsah. U souboru s pravdepodobne spravnym obsahem se dokonce pokusi<br />
     * urcit konkretni typ dokumentu.
     * @param jmenoZdrojovehoSouboru jmeno zdrojoveho souboru (vysledek je zavisly na formatu jmena souboru)
     * @param vstupniProud vstupni proud, do ktereho je zapsan soubor
     * @return
     * <ul>
     * <li><b>null</b> pokud vstupni soubor neodpovida XML formatu</li>
     * <li><b>TYP_SOUBORU_XXX</b> odpovidajici typu souboru v pripade, ze vstupni soubor odpovida jednomu z platnych typů</li>
     * <li><b>TYP_SOUBORU_NEZNAMY</b> ve vsech ostatnich pripadech</li>
     * </ul> */
    private static String detectXmlType(String jmenoZdrojovehoSouboru, InputStream vstupniProud) throws SGKontrolVyjimka
    {
        TypSouboruXmlHandler handler = new TypSouboruXmlHandler();
        try
        {
            // inicializace XML readeru
            XMLReader xmlReader = null;
            try { xmlReader = SAX.inicializujXmlReader(); } catch (Exception ex) { throw new SGKontrolVyjimka(ex); }
            
            // externi entity se nenacitaji, chyby parseru se ignoruji
            xmlReader.setEntityResolver(PRAZDNE_ENTITY);
            xmlReader.setDTDHandler(new DTDHandler() {
                @Override
                public void unparsedEntityDecl(String name, String publicId, String systemId, String notationName) throws SAXException {}
                @Override
                public void notationDecl(String name, String publicId, String systemId) throws SAXException {}
            });
            xmlReader.setErrorHandler(new ErrorHandler() {
                @Override
                public void error(SAXParseException exception) throws SAXException {}
                @Override
                public void fatalError(SAXParseException exception) throws SAXException {}
                @Override
                public void warning(SAXParseException exception) throws SAXException {}
            });
            xmlReader.setContentHandler(handler);
            
            // parsovani dokumentu
            xmlReader.parse(new InputSource(vstupniProud));
            
            // pokud jsme se dostali sem, pak se nejedna o XML v podporovanem vystupnim formatu
            return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
        }
        catch (UkoncitParsovaniVyjimka e)
        {
            // handler ukoncil parsovani po nacteni potrebnych udaju - rozpoznam o jaky typ souboru se jedna a vratim ho zpet
            String nalezenyZakladniTypSouboru = handler.getTypSouboru();
            if (nalezenyZakladniTypSouboru.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_NEZNAMY)) return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
            String nalezenyTypDokumentu = handler.getTypDokumentu();
            if (nalezenyTypDokumentu == null) return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
            boolean je_DBPlus;
            if (nalezenyTypDokumentu.equalsIgnoreCase("DR")) je_DBPlus = false;
            else if (nalezenyTypDokumentu.equalsIgnoreCase("DR+")) je_DBPlus = true;
            else return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
            
            if (nalezenyZakladniTypSouboru.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_DAVKY))
            {
                String kodDavky = handler.getKodDavky();
                if (kodDavky == null)
                    return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
                else if ((kodDavky.equalsIgnoreCase("15")) || (kodDavky.equalsIgnoreCase("17")) || (kodDavky.equalsIgnoreCase("18")) || (kodDavky.equalsIgnoreCase("19")))
                    return je_DBPlus ? TYP_SOUBORU_LAZNE_XML_DR_PLUS : TYP_SOUBORU_LAZNE_XML_DR;
                else if (kodDavky.equalsIgnoreCase("21"))
                    return je_DBPlus ? TYP_SOUBORU_ZADANKA_XML_DR_PLUS : TYP_SOUBORU_ZADANKA_XML_DR;
                else if (kodDavky.equalsIgnoreCase("22"))
                    return je_DBPlus ? TYP_SOUBORU_URAZ_XML_DR_PLUS : TYP_SOUBORU_URAZ_XML_DR;
                else if (kodDavky.equalsIgnoreCase("80"))
                    return je_DBPlus ? TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS : TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR;
                else
                    return je_DBPlus ? TYP_SOUBORU_PECE_XML_DR_PLUS : TYP_SOUBORU_PECE_XML_DR;
            }
            else if (nalezenyZakladniTypSouboru.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_VRACENE_ZP))
            {
                if (MASKA_XML_VRACENE_ZP.matcher(jmenoZdrojovehoSouboru).matches()) return je_DBPlus ? TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS : TYP_SOUBORU_VRACENE_ZP_XML_DR;
                else return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
            }
            else if (nalezenyZakladniTypSouboru.equalsIgnoreCase(ZAKLADNI_TYP_SOUBORU_FAKTURY))
            {
                if (je_DBPlus) return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
                else return TYP_SOUBORU_FAKTURA_XML_DR;
            }
            else
                throw new SGKontrolVyjimka("Neznamy zakladni typ souboru: '" + nalezenyZakladniTypSouboru + "'");
        }
        catch (UTFDataFormatException e)
        {
            return null;
        }
        catch (CharConversionException e)
        {
            return null;
        }
        catch (IOException e)
        {
            throw new SGKontrolVyjimka("Chyba pri cteni souboru (XML cast): " + e.getMessage(), e);
        }
        catch (SAXException e)
        {
            // chyba parsovani - pokud se jedna o jiny soubor nez XML, vraci se null
            return handler.isSouborNalezen() ? ZAKLADNI_TYP_SOUBORU_NEZNAMY : null;
        }
    }
    
    /** Urci, zda pravdepodobne soubor obsahuje standardni ASCII/CSV obsah. U souboru s pravdepodobne spravnym obsahem se dokonce pokusi<br />
     * urcit konkretni typ dokumentu.
     * @param jmenoZdrojovehoSouboru jmeno zdrojoveho souboru (vysledek je zavisly na formatu jmena souboru)
     * @param vstupniProud vstupni proud, do ktereho je zapsan soubor
     * @return
     * <ul>
     * <li><b>TYP_SOUBORU_XXX</b> odpovidajici typu souboru v pripade, ze vstupni soubor odpovida jednomu z platnych typů</li>
     * <li><b>TYP_SOUBORU_NEZNAMY</b> ve vsech ostatnich pripadech</li>
     * </ul>
     * @throws SGKontrolVyjimka pri chybe */
    private static String detectAsciiType(String jmenoZdrojovehoSouboru, InputStream vstupniProud) throws SGKontrolVyjimka
    {
        String line = readFirstLine(vstupniProud);
        // prazdny soubor
        if (line == null) return TYP_SOUBORU_NEZNAMY;
        int strLen = line.length();
        switch (strLen)
        {
            case 62:
            case 72: // varianta DR+
            case 88:
                boolean je_DBPlus = strLen == 72;
                char dryFirstChar = firstChar(line);
                switch (dryFirstChar)
                {
                    case 'D':
                        String kodD = extractCode(line);
                        if ((kodD.equalsIgnoreCase("15")) || (kodD.equalsIgnoreCase("17")) || (kodD.equalsIgnoreCase("18")) || (kodD.equalsIgnoreCase("19")))
                            return je_DBPlus ? TYP_SOUBORU_LAZNE_ASCII_DR_PLUS : TYP_SOUBORU_LAZNE_ASCII_DR;
                        else if (kodD.equalsIgnoreCase("21"))
                            return je_DBPlus ? TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS : TYP_SOUBORU_ZADANKA_ASCII_DR;
                        else if (kodD.equalsIgnoreCase("22"))
                            return je_DBPlus ? TYP_SOUBORU_URAZ_ASCII_DR_PLUS : TYP_SOUBORU_URAZ_ASCII_DR;
                        else if (kodD.equalsIgnoreCase("80"))
                            return je_DBPlus ? TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS : TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR;
                        else
                            return je_DBPlus ? TYP_SOUBORU_PECE_ASCII_DR_PLUS : TYP_SOUBORU_PECE_ASCII_DR;
                    default:
                        return TYP_SOUBORU_NEZNAMY;
                }
            case 54:
                if (MASKA_ASCII_SNIZENI_CENY.matcher(jmenoZdrojovehoSouboru).matches()) return TYP_SOUBORU_SNIZENI_CENY_ASCII_DR;
                else if (MASKA_ASCII_VRACENE_ZP.matcher(jmenoZdrojovehoSouboru).matches()) return TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS;
                else return TYP_SOUBORU_NEZNAMY;
            case 39:
                if (MASKA_ASCII_VRACENE_ZP.matcher(jmenoZdrojovehoSouboru).matches()) return TYP_SOUBORU_VRACENE_ZP_ASCII_DR;
                else return TYP_SOUBORU_NEZNAMY;
            case 69:
                char faktFirstChar = firstChar(line);
                switch (faktFirstChar)
                {
                    case 'F':
                        return TYP_SOUBORU_FAKTURA_ASCII_DR;
                    default:
                        return TYP_SOUBORU_NEZNAMY;
                }
            default:
                // jiny obsah souboru, ktery neni identifikovatelny
                return TYP_SOUBORU_NEZNAMY;
        }
    }
    
    /** Zjisti typ souboru podle jeho jmena a obsahu.
     * @param jmenoZdrojovehoSouboru jmeno zdrojoveho souboru (vysledek je zavisly na formatu jmena souboru)
     * @param obsahZdrojovehoSouboru zdrojovy soubor s daty v nekterem vystupnim formatu
     * @return jeden z identifikatoru typu zdrojoveho souboru (viz prislusne konstanty), pokud typ nelze urcit, pak hodnota <b>TYP_SOUBORU_NEZNAMY</b>
     * @throws SGKontrolVyjimka pri chybe */
    public static String proved(String jmenoZdrojovehoSouboru, byte[] obsahZdrojovehoSouboru) throws SGKontrolVyjimka
    {
        Matcher maskaPrilohy = MASKA_PRILOHY.matcher(jmenoZdrojovehoSouboru);
        Matcher maskaInterniDoklady = MASKA_CSV_INTERNI_DOKLADY.matcher(jmenoZdrojovehoSouboru);
        if ((maskaPrilohy.matches()) && (jmenoZdrojovehoSouboru.length() <= 30)) return ZAKLADNI_TYP_SOUBORU_PRILOHY;
        else if (maskaInterniDoklady.matches()) return ZAKLADNI_TYP_SOUBORU_INTERNI_DOKLADY;
        ByteArrayInputStream vstupniProud = new ByteArrayInputStream(obsahZdrojovehoSouboru);
        
        // zpracovani ZIP archivu
        if (jmenoZdrojovehoSouboru.toUpperCase().endsWith(".ZIP"))
        {
            // je nam predan komprimovany soubor, pokud je platny, pak zde mam jen 1 objekt
            try
            {
                ZipInputStream zipInputStream = new ZipInputStream(vstupniProud);
                int readBytes = 0;
                boolean firstDecompressedObject = true;
                ArrayList<ObjektZipArchivu> decompressedObjects = new ArrayList<ObjektZipArchivu>();
                byte[] buffer = new byte[10240];
                ZipEntry zipEntry;
                while ((zipEntry = zipInputStream.getNextEntry()) != null)
                {
                    ObjektZipArchivu decompressedObject = new ObjektZipArchivu();
                    decompressedObject.setJmeno(zipEntry.getName());
                    decompressedObject.setTyp(zipEntry.isDirectory() ? 'A' : 'S');
                    
                    // do pameti se nacte pouze prvni objekt v ZIPu - ostatni objekty
                    // jsou reprezentovany jen svym jmenem a typem (A - adresar, S - soubor)
                    if (firstDecompressedObject)
                    {
                        firstDecompressedObject = false;
                        if (!zipEntry.isDirectory())
                        {
                            ByteArrayOutputStream bufferedOutStream = new ByteArrayOutputStream();
                            while (true)
                            {
                                readBytes = zipInputStream.read(buffer);
                                if (readBytes == -1) break;
                                bufferedOutStream.write(buffer, 0, readBytes);
                            }
                            decompressedObject.setData(bufferedOutStream.toByteArray());
                        }
                    }
                    decompressedObjects.add(decompressedObject);
                    zipInputStream.closeEntry();
                }
                zipInputStream.close();
                
                // archiv musi obsahovat pouze 1 objekt
                if (decompressedObjects.isEmpty()) return TYP_SOUBORU_ZIP_CHYBA_ARCHIVU;
                else if (decompressedObjects.size() != 1) return TYP_SOUBORU_ZIP_CHYBNY_OBSAH;
                
                // nactu si tento jediny zabaleny objekt
                ObjektZipArchivu zkomprimovanyDokument = decompressedObjects.get(0);
                // jmeno archivu musi odpovidat jmenu zabaleneho souboru a objekt musi byt soubor
                if ((!startsWithBaseName(jmenoZdrojovehoSouboru, zkomprimovanyDokument.getJmeno())) || (zkomprimovanyDokument.getTyp() != 'S')) return TYP_SOUBORU_ZIP_CHYBNY_OBSAH;
                
                // vse je platne, takze provedu test typu zkomprimovaneho souboru v ZIPu
                vstupniProud = new ByteArrayInputStream(zkomprimovanyDokument.getData());
            }
            catch (IllegalArgumentException e)
            {
                // neplatny obsah ZIP archivu
                return TYP_SOUBORU_ZIP_CHYBNY_OBSAH;
            }
            catch (IOException e)
            {
                throw new SGKontrolVyjimka("Chyba pri dekompripmaci ZIP archivu", e);
            }
        }
        
        // test na XML dokument
        vstupniProud.reset();
        String detekovanyTypSouboru = detectXmlType(jmenoZdrojovehoSouboru, vstupniProud);
        if (detekovanyTypSouboru != null) return detekovanyTypSouboru;
        
        // obsah souboru nenese XML strukturu, takze by se mohlo jednat o ASCII/CSV soubor
        vstupniProud.reset();
        detekovanyTypSouboru = detectAsciiType(jmenoZdrojovehoSouboru, vstupniProud);
        if (detekovanyTypSouboru != null) return detekovanyTypSouboru;
        
        // vsechny ostatni nepodporovane soubory
        return TYP_SOUBORU_NEZNAMY;
    }
    
    public static String proved(String jmenoZdrojovehoSouboru, Blob zdrojovySoubor) throws SGKontrolVyjimka
    {
        try
        {
            return proved(jmenoZdrojovehoSouboru, zdrojovySoubor.getBytes(1, (int) zdrojovySoubor.length()));
        }
        catch (SQLException e)
        {
            throw new SGKontrolVyjimka("Chyba pri manipulaci s BLOB objektem - " + e.getMessage(), e);
        }
        finally
        {
            System.gc();
        }
    }
    
    /** Prevadi jednotlive typy souboru na zakladni typy, viz. konstanty <b>ZAKLADNI_TYP_SOUBORU_XXX</b>. Pokud se soubor neda
     * prevest na zakladni typ souboru, pak se vraci <b>ZAKLADNI_TYP_SOUBORU_NEZNAMY</b>.
     * @param typSouboru typ souboru
     * @return zakladni typ souboru, pro <code>null</code> vraci <code>null</code> */
    public static String prevedTypSouboruNaZakladniTyp(String typSouboru)
    {
        if (typSouboru == null) return null;
        else if ((typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR_PLUS))) return ZAKLADNI_TYP_SOUBORU_DAVKY;
        else if ((typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS))) return ZAKLADNI_TYP_SOUBORU_VRACENE_ZP;
        else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_SNIZENI_CENY_ASCII_DR)) return ZAKLADNI_TYP_SOUBORU_SNIZENI_CENY;
        else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_ASCII_DR)) return ZAKLADNI_TYP_SOUBORU_FAKTURY;
        else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_XML_DR)) return ZAKLADNI_TYP_SOUBORU_FAKTURY;
        else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_INTERNI_DOKLADY_CSV)) return ZAKLADNI_TYP_SOUBORU_INTERNI_DOKLADY;
        else if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PRILOHA)) return ZAKLADNI_TYP_SOUBORU_PRILOHY;
        else return ZAKLADNI_TYP_SOUBORU_NEZNAMY;
    }
    
    public static boolean znamyTypSouboru(String typSouboru)
    {
        if (typSouboru == null) return false;
        else if ((typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PECE_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_LAZNE_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_REGISTRACE_POJISTENCU_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_URAZ_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZADANKA_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_ASCII_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_VRACENE_ZP_XML_DR_PLUS))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_SNIZENI_CENY_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_XML_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_INTERNI_DOKLADY_CSV))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_PRILOHA))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_NEZNAMY))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZIP_CHYBA_ARCHIVU))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_ZIP_CHYBNY_OBSAH))) return true;
        else return false;
    }
    
    public static String urciIczSouboruFaktury(String typSouboru, byte[] data) throws SGKontrolVyjimka
    {
        if (typSouboru == null) return null;
        else if ((typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_ASCII_DR))
                || (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_XML_DR)))
        {
            if (typSouboru.equalsIgnoreCase(TYP_SOUBORU_FAKTURA_ASCII_DR))
            {
                String line = readFirstLine(new ByteArrayInputStream(data));
                // vstupujici soubor obsahuje ASCII data
                if (line.length() == 69)
                {
                    // ICZ ze souboru s fakturou
                    return line.substring(5, 13).trim();
                }
                else return null;
            }
            else
            {
                // ICZ je atribut ficz prvniho elementu Doklad-31 (jako v XmlAnalyzator)
                TypSouboruXmlHandler handler = new TypSouboruXmlHandler();
                try
                {
                    XMLReader xmlReader = SAX.inicializujXmlReader();
                    // externi entity se nenacitaji
                    xmlReader.setEntityResolver(PRAZDNE_ENTITY);
                    xmlReader.setContentHandler(handler);
                    xmlReader.parse(new InputSource(new ByteArrayInputStream(data)));
                }
                catch (SAXException e)
                {
                    // handler ukoncil parsovani (UkoncitParsovaniVyjimka) nebo soubor neni XML - ICZ zustava null
                }
                catch (Exception e)
                {
                    throw new SGKontrolVyjimka("Chyba pri cteni souboru (XML cast): " + e.getMessage(), e);
                }
                return handler.getIcz();
            }
        }
        else return null;
    }
    
    public static String urciIczSouboruFaktury(String typSouboru, Blob data) throws SGKontrolVyjimka
    {
        try
        {
            return urciIczSouboruFaktury(typSouboru, data.getBytes(1, (int) data.length()));
        }
        catch (SQLException e)
        {
            throw new SGKontrolVyjimka("Chyba pri manipulaci s BLOB objektem - " + e.getMessage(), e);
        }
    }
}
