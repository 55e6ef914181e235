package com.brivaria.util.db;

import com.brivaria.util.Base64;
import com.brivaria.util.Zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.SQLException;

/**
 * Trida poskytuje metody pro zapis souboru do BLOB objektu a naopak, dostupne
 * databazovy objekt BLOB muzete pouzit pro zazipovani a rozzipovani dat.
 *
 */
public class LOB {

    /** Velikost interniho bufferu. */
    private static final int VELIKOST_BUFFERU = 100*1024;

    /**
     * Vsechna data ze vstupniho streamu zapise do ciloveho souboru.
     * @param vstupniStream Vstniupni byte stream, jehoz data se budou kopirovat do ciloveho souboru.
     * @param cestaKCiloveAdresari Cesta k cilovemu souboru.
     * @param pokracovat Zadat true pokud se vstupni data maji pripojit za stavajici
     * obsah ciloveho souboru a false pokud se mohou prepsat.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    private static void zapisStreamDoSouboru( InputStream vstupniStream, String cestaKCiloveAdresari, boolean pokracovat ) throws IOException, SQLException {
        // pokracovat true appends after the existing content, false truncates the file. A missing
        // file is created.
        try {
            FileOutputStream cil = new FileOutputStream( cestaKCiloveAdresari, pokracovat );
            try {
                byte[] buffer = new byte[VELIKOST_BUFFERU];
                int precteno;
                while ((precteno = vstupniStream.read(buffer))!=-1) {
                    cil.write(buffer, 0, precteno);
                }
                cil.flush();
            } finally {
                cil.close();
            }
        } finally {
            // Closes the caller's input stream (the BLOB stream) as well as the file, also when
            // the copy fails with an exception.
            vstupniStream.close();
        }
    }

    /**
     * Vsechny data ze zadaneho BLOB objektu zapise do ciloveho souboru.
     * @param zdrojBlob Zdrojovy BLOB, jehoz data se budou kopirovat do ciloveho souboru.
     * @param cestaKCiloveAdresari Cesta k cilovemu souboru.
     * @throws java.lang.IllegalArgumentException Pokud je zadany zdrojovy blob nebo cesta k cilovemu souboru nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void zapisBlobDoSouboru( Blob zdrojBlob, String cestaKCiloveAdresari ) throws IllegalArgumentException, IOException, SQLException {
        // Null BLOB is checked first, then the path. getBinaryStream is called only after both
        // checks pass.
        if ( zdrojBlob == null ) {
            throw new IllegalArgumentException( "Zdrojovy BLOB nesmi mit NULL hodnotu" );
        } else if ( cestaKCiloveAdresari == null || cestaKCiloveAdresari.length() == 0 ) {
            throw new IllegalArgumentException( "Cesta k cilovemu souboru nesmi odpovidat prazdnemu retezci" );
        } else {
            // false: the target file is overwritten from its start.
            zapisStreamDoSouboru( zdrojBlob.getBinaryStream(), cestaKCiloveAdresari, false );
        }
    }

    /**
     * Vsechny data ze zadaneho BLOB objektu zapise za existujici data v cilovem souboru.
     * @param zdrojBlob Zdrojovy BLOB, jehoz data se budou kopirovat do ciloveho souboru.
     * @param cestaKCiloveAdresari Cesta k cilovemu souboru.
     * @throws java.lang.IllegalArgumentException Pokud je zadany zdrojovy blob nebo cesta k cilovemu souboru nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void pripojBlobDoSouboru( Blob zdrojBlob, String cestaKCiloveAdresari ) throws IllegalArgumentException, IOException, SQLException {
        if ( zdrojBlob == null ) {
            throw new IllegalArgumentException( "Zdrojovy BLOB nesmi mit NULL hodnotu" );
        } else if ( cestaKCiloveAdresari == null || cestaKCiloveAdresari.length() == 0 ) {
            throw new IllegalArgumentException( "Cesta k cilovemu souboru nesmi odpovidat prazdnemu retezci" );
        } else {
            // true: the BLOB data are appended after the current end of the file.
            zapisStreamDoSouboru( zdrojBlob.getBinaryStream(), cestaKCiloveAdresari, true );
        }
    }

    /**
     * Vsechny data ze zadaneho souboru zapise do cileneho BLOB objektu.
     * @param cestaKZdrojovemuSouboru Cesta ke zdrojovemu souboru.
     * @param cilovyBlob Cilovy BLOB, do ktereho se budou data vzit ze zdrojoveho souboru.
     * @throws java.lang.IllegalArgumentException Pokud je zadany vystupni blob nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void nactiSouborDoBlobu( String cestaKZdrojovemuSouboru, Blob cilovyBlob ) throws IllegalArgumentException, IOException, SQLException {
        // Unlike the BLOB-to-file methods, the path is not checked for null here. new File(null)
        // throws NullPointerException.
        if ( cilovyBlob == null ) {
            throw new IllegalArgumentException( "Cilovy BLOB nesmi mit NULL hodnotu" );
        } else {
            File soubor = new File(cestaKZdrojovemuSouboru);
            // exists and isFile are checked before opening, so a missing path or a directory gives
            // a descriptive IOException.
            if (! soubor.exists() ) {
                throw new IOException( "Zdrojovy soubor '"+cestaKZdrojovemuSouboru+"' neexistuje" );
            } else if (! soubor.isFile() ) {
                throw new IOException( "Zadana cesta '"+cestaKZdrojovemuSouboru+"' neodpovida souboru" );
            } else {
                FileInputStream vstup  = new FileInputStream( soubor );
                try {
                    // JDBC positions start at 1, so writing begins at the first byte of the BLOB.
                    // truncate is not called, so the BLOB length is not reduced here.
                    OutputStream vystup = cilovyBlob.setBinaryStream(1);
                    try {
                        byte[] buffer = new byte[VELIKOST_BUFFERU];
                        int precteno;
                        while ((precteno = vstup.read(buffer))!=-1) {
                            vystup.write(buffer, 0, precteno);
                        }
                        vystup.flush();
                    } finally {
                        // Both streams are closed also when an exception occurs during the loop.
                        vystup.close();
                    }
                } finally {
                    vstup.close();
                }
            }
        }
    }

    /**
     * Zazipuje vstupni data v BLOB objektu.
     * @param vstupniBlob BLOB dat ke komprimaci.
     * @param dataSouborovyNazev Pristupovy nazev dat.
     * @param cilovyBlob BLOB, kam se ukladaji zazipovana data.
     * @throws java.lang.IllegalArgumentException Pokud je zadany vystupni blob nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void zazipujBlobDoBlobu( Blob vstupniBlob, String dataSouborovyNazev, Blob cilovyBlob ) throws IllegalArgumentException, IOException, SQLException  {
        // Arguments are checked in parameter order, so with several invalid ones the first decides
        // the message.
        if ( vstupniBlob == null ) {
            throw new IllegalArgumentException( "Zdrojovy BLOB dat nesmi mit NULL hodnotu" );
        } else if ( dataSouborovyNazev == null || dataSouborovyNazev.length() == 0 ) {
            throw new IllegalArgumentException( "Nazev datoveho souboru nesmi odpovidat prazdnemu retezci" );
        } else if ( cilovyBlob == null ) {
            throw new IllegalArgumentException( "Cilovy BLOB dat nesmi mit NULL hodnotu" );
        } else {
            // Produces a ZIP archive with a single entry named dataSouborovyNazev, written from
            // position 1 of cilovyBlob. On success Zip.zazipuj closes both BLOB streams.
            Zip.zazipuj( vstupniBlob.getBinaryStream(), dataSouborovyNazev, cilovyBlob.setBinaryStream(1) );
        }
    }

    /**
     * Zazipuje vstupni data daneho BLOB ulozi do zadaneho ZIP souboru.
     * @param vstupniBlob BLOB dat ke komprimaci.
     * @param dataSouborovyNazev Pristupovy nazev dat.
     * @param cestaCiloveho Cesta ke zazipovanemu cilovemu soubor.
     * @throws java.lang.IllegalArgumentException Pokud je zadany vystupni blob nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void zazipujBlobDoSouboru( Blob vstupniBlob, String dataSouborovyNazev, String cestaCiloveho ) throws IllegalArgumentException, IOException, SQLException {
        if ( vstupniBlob == null ) {
            throw new IllegalArgumentException( "Zdrojovy BLOB dat nesmi mit NULL hodnotu" );
        } else if ( dataSouborovyNazev == null || dataSouborovyNazev.length() == 0 ) {
            throw new IllegalArgumentException( "Nazev datoveho souboru nesmi odpovidat prazdnemu retezci" );
        } else if ( cestaCiloveho == null || cestaCiloveho.length() == 0 ) {
            throw new IllegalArgumentException( "Cesta k cilovemu ZIP souboru nesmi odpovidat prazdnemu retezci" );
        } else {
            // The target file is truncated (append false) and created if missing. Zip.zazipuj
            // closes it on success.
            Zip.zazipuj( vstupniBlob.getBinaryStream(), dataSouborovyNazev, new FileOutputStream(cestaCiloveho, false) );
        }
    }

    /**
     * Rozzipuje data daneho BLOB objektu zipu.
     * @param vstupniBlob BLOB dat k rozzipovani.
     * @param cilovyBlob BLOB, kam se ukladaji rozzipovana data.
     * @return Pristupovy nazev rozzipovaneho souboru dat.
     * @throws java.lang.IllegalArgumentException Pokud je zadany vystupni blob nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static String rozzipujBlobDoBlobu( Blob vstupniBlob, Blob cilovyBlob ) throws IllegalArgumentException, IOException, SQLException  {
        if ( vstupniBlob == null ) {
            throw new IllegalArgumentException( "Zdrojovy BLOB zazipovanych dat nesmi mit NULL hodnotu" );
        } else if ( cilovyBlob == null ) {
            throw new IllegalArgumentException( "Cilovy BLOB pro rozzipovana data nesmi mit NULL hodnotu" );
        } else {
            // Only the first archive entry is extracted into cilovyBlob, and its name is returned.
            // An empty archive or a directory as first entry throws IllegalArgumentException.
            return Zip.rozzipuj( vstupniBlob.getBinaryStream(), cilovyBlob.setBinaryStream(1) );
        }
    }

    /**
     * Rozzipuje data daneho souboru zipu do daneho BLOB objektu.
     * @param cestaVstupniho Cesta k rozzipovavanemu zipu.
     * @param cilovyBlob BLOB, kam se ukladaji rozzipovana data.
     * @return Pristupovy nazev rozzipovaneho souboru dat.
     * @throws java.lang.IllegalArgumentException Pokud je zadany vystupni blob nastavena jako null.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static String rozzipujSouborDoBlobu( String cestaVstupniho, Blob cilovyBlob ) throws IllegalArgumentException, IOException, SQLException  {
        if ( cilovyBlob == null ) {
            throw new IllegalArgumentException( "Cilovy CLOB pro rozzipovana textova data nesmi mit NULL hodnotu" );
        } else {
            // A null cestaVstupniho makes new File throw NullPointerException, since only the BLOB
            // is checked for null.
            File soubor = new File(cestaVstupniho);
            if (! soubor.exists() ) {
                throw new IOException( "Zdrojovy soubor '"+cestaVstupniho+"' neexistuje" );
            } else if (! soubor.isFile() ) {
                throw new IOException( "Zadana cesta '"+cestaVstupniho+"' neodpovida souboru" );
            } else {
                // The file stream is opened here but closed by Zip.rozzipuj through zis, and only
                // on success.
                return Zip.rozzipuj( new FileInputStream( soubor ), cilovyBlob.setBinaryStream(1) );
            }
        }
    }

    /**
     * Zakoduje data BLOB objektu metodou base64 a zapise je do ciloveho BLOB objektu.
     * @param vstupniBlob Vstupni BLOB objektu, jehoz data budou zakodovana metodou base64.
     * @param vystupniBlob Cilovy BLOB objektu, do ktereho budou zapsana zakodovana data.
     * @throws java.lang.Exception Pri chybe vyvolava vyjimku typu Exception.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void zakodujBlobMetodouBase64( Blob vstupniBlob, Blob vystupniBlob ) throws Exception, SQLException {
        // No null checks: a null argument fails on getBinaryStream or setBinaryStream with
        // NullPointerException. Output is written from position 1 of vystupniBlob.
        Base64.zakoduj( vstupniBlob.getBinaryStream(), vystupniBlob.setBinaryStream(1) );
    }

    /**
     * Rozkoduje metodou base64 data BLOB objektu a zapise je do ciloveho BLOB objektu.
     * @param vstupniBlob Vstupni BLOB objektu, jehoz data jsou zakodovana metodou base64.
     * @param vystupniBlob Cilovy BLOB objektu, do ktereho budou zapsana rozkodovana data.
     * @throws java.lang.Exception Pri chybe vyvolava vyjimku typu Exception.
     * @throws java.sql.SQLException Pri nesoudrznosti dat vrati vyjimku SQLException.
     */
    public static void dekodujBlobMetodouBase64( Blob vstupniBlob, Blob vystupniBlob ) throws Exception, SQLException  {
        // Same rules as zakodujBlobMetodouBase64: no null checks, and output is written from the
        // first byte of vystupniBlob.
        Base64.dekoduj( vstupniBlob.getBinaryStream(), vystupniBlob.setBinaryStream(1) );
    }

}
