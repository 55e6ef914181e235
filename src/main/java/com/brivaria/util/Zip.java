package com.brivaria.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Trida obsahuje pomocne metody k zazipovani a rozzipovani prekopirovanych dat ze vstupnich
 * streamu do vystupnich streamu.<br>
 * Tato trida nesmi byt instancovana, proto je vytvorena abstraktni. Obsahuje pouze
 * staticke metody, ktere se pro tento ucel pouzivaji bez vytvoreni jeji instance.<br>
 *
 */
public abstract class Zip {

    /** Velikost interniho bufferu. */
    private static final int VELIKOST_BUFFERU = 100*1024;

    /**
     * Pokud se nestane chyba, tak po zazipovani zavre vstupni i vystupni stream.
     * Vstupni a vystupni streamy je nutno otevrit/vytvorit v jiz navazujici metode.
     *
     * @param vstupniStream Vstupni byte stream dat, ktera budou zazipovana.
     * @param dataSouborovyNazev Nazev zazipovaneho datoveho souboru.
     * @param cilovyStream Vystupni stream pro zazipovana data.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     */
    public static void zazipuj( InputStream vstupniStream, String dataSouborovyNazev, OutputStream cilovyStream ) throws IOException {

		// Writes through a 102400-byte buffer (100*1024). Closing zos at the end also closes bos
		// and, with it, cilovyStream.
		BufferedOutputStream bos = new BufferedOutputStream( cilovyStream, VELIKOST_BUFFERU );
		ZipOutputStream zos = new ZipOutputStream(bos);

		// The archive holds exactly one entry, named dataSouborovyNazev. rozzipuj(InputStream,
		// OutputStream) reads back only the first entry, so this pairs with it.
		ZipEntry enter=new ZipEntry(dataSouborovyNazev);
		zos.putNextEntry(enter);

		// vstupni soubor nakopiruj
        byte[] buffer = new byte[VELIKOST_BUFFERU];
		int precteno;
		while ((precteno = vstupniStream.read(buffer))!=-1) {
			zos.write(buffer, 0, precteno);
		}
        // The input is closed before the archive is finished. Both streams are closed only when no
        // exception occurred before this point.
        vstupniStream.close();

        // uzavri a dokonci zapis archivu
		zos.closeEntry();
		// closeEntry and close write the entry trailer and the central directory. Without close
		// the output is not a readable ZIP archive.
		zos.flush();
		zos.close();
	}

    /**
     * Pokud se nestane chyba, tak po rozzipovani zavre vstupni i vystupni stream.
     * Vstupni a vystupni streamy je nutno otevrit/vytvorit v jiz navazujici metode.<br>
     * Po ukonceni operace na tomto streamu uz nic nebude k dispozici.
     *
     * @param vstupniStream Vstupni byte stream zazipovanych dat, ktera budou rozzipovana.
     * @param cilovyStream Vystupni stream pro rozzipovana data.
     * @return Nazev vstupniho zazipovaneho datoveho souboru.
     * @throws java.lang.IllegalArgumentException Pokud obsah archivuu nevyhovuje formatu dat.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     */
    public static String rozzipuj( InputStream vstupniStream, OutputStream cilovyStream ) throws IllegalArgumentException,IOException {

		BufferedInputStream bis = new BufferedInputStream( vstupniStream, VELIKOST_BUFFERU );
        ZipInputStream zis = new ZipInputStream(bis);

		// Only the first entry is read. An empty archive or a first entry that is a directory
		// throws IllegalArgumentException. Any further entries are ignored.
		ZipEntry zipenter = zis.getNextEntry();
		if (zipenter == null || zipenter.isDirectory()) {
			throw new IllegalArgumentException( "Zdrojova data neodpovidaji zazipovanemu souboru" );
		}

        byte[] buffer = new byte[VELIKOST_BUFFERU];
		int precteno;
		// read returns -1 at the end of the current entry, not at the end of the whole archive.
		while ((precteno = zis.read(buffer))!=-1) {
			cilovyStream.write(buffer, 0, precteno);
		}

        String nazevZdrojovehoSouboru = zipenter.getName();

        // uzavri a dokonci rozzipovani reader
		zis.closeEntry();
		zis.close();
		// cilovyStream is not wrapped here, so it is flushed and closed directly. Closing zis also
		// closes bis and vstupniStream.
		cilovyStream.flush();
		cilovyStream.close();

        return nazevZdrojovehoSouboru;
	}

    /**
     * Provede zazipovani dat jednotlivych zdrojovych adresaru a souboru.
     *
     * @param zdrojovaDataProZazip Kolekce zdrojovych dat k zazipovani.
     * @param cilovyStream Vystupni stream pro zazipovana data.
     * @throws java.lang.IllegalArgumentException Pokud vstupni objekt neodpovida typu ObjektZipArchivu.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     */
    public static void zazipuj( ArrayList zdrojovaDataProZazip, OutputStream cilovyStream ) throws IOException {

		BufferedOutputStream bos = new BufferedOutputStream( cilovyStream, VELIKOST_BUFFERU );
		ZipOutputStream zos = new ZipOutputStream(bos);

        // Entries are written in list order. An element that is not an ObjektZipArchivu throws
        // midway: the entries before it are already written and zos is not closed.
        for(int c=0; c<zdrojovaDataProZazip.size(); c++) {
            Object objekt = zdrojovaDataProZazip.get(c);
            if ( objekt instanceof ObjektZipArchivu ) {
                ObjektZipArchivu objZA = (ObjektZipArchivu)objekt;
                // A name already used in this archive makes putNextEntry throw a ZipException.
                ZipEntry enter = new ZipEntry( objZA.getJmeno() );
                zos.putNextEntry(enter);
                // Only type 'S' carries data; any other type, such as 'A' produced by rozzipuj,
                // gets an empty entry. Readers treat an entry as a directory only when its name
                // ends with '/'.
                if(objZA.getTyp() == 'S' ) {
                    // zapis bytove pole dat souboru k zazipovani
                    zos.write(objZA.getData());
                }
                zos.closeEntry();
            } else {
                        throw new IllegalArgumentException( "Vstupni objekty k zazipovani neodpovidaji typu 'ObjektZipArchivu'" );
            }
        }

        // uzavri a dokonci zapis archivu
		zos.flush();
		zos.close();
	}

    /**
     * Provede rozzipovani dat a vraci je v seznamu objektu tridy ObjektZipArchivu, ktery prirazuje kazde
     * polozce jeji jmeno, typ a pripadne data souboru.
     * @param vstupProRozzip Vstupni data k rozzipovani.
     * @return Seznam typu ArrayList s odpovidajici tride ObjektZipArchivu.
     * @throws java.io.IOException Pri chybne manipulaci vyvola vyjimku IOException.
     */
    public static ArrayList rozzipuj( InputStream vstupProRozzip ) throws IOException {
        ArrayList vysledek = new ArrayList();

        byte[] buffer = new byte[VELIKOST_BUFFERU];
        ZipInputStream zis = null;

        try {
                // Unlike the single-entry rozzipuj, no BufferedInputStream is added. The caller's
                // stream is closed in finally together with zis.
                zis = new ZipInputStream( vstupProRozzip );
                ZipEntry polozka;

                // Nacti vsechny polozky archivu, u souboru i jejich data
                while ((polozka = zis.getNextEntry()) != null) {
                    ObjektZipArchivu objZA = new ObjektZipArchivu();
                    objZA.setJmeno(polozka.getName());
                    // isDirectory is true when the entry name ends with '/'.
                    objZA.setTyp( (polozka.isDirectory()) ? 'A' : 'S' );

                    if(!polozka.isDirectory()){
                        // Each file entry is held completely in memory, so the total unpacked size
                        // is bounded by available heap.
                        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
                        int precteno;
                        while ((precteno = zis.read(buffer)) != -1) {
                            dataStream.write(buffer, 0, precteno);
                        }
                        objZA.setData(dataStream.toByteArray());
                    }
                    vysledek.add( objZA );
                }

        } finally {
                // A failure while closing is swallowed, so it cannot replace an exception thrown
                // from the try block.
                try {
                    if ( zis != null ) {
                        zis.close();
                    }
                } catch (IOException ex) {
                        //nic
                }
        }

        return vysledek;
    }

}
