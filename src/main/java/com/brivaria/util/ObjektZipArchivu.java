/*
 * Mutable holder for a name, a one-character type code and a byte array, with a no-argument
 * constructor plus a getter and setter for each field.
 */
package com.brivaria.util;

public class ObjektZipArchivu {

    public static final char TYP_SOUBOR = 'S';
    public static final char TYP_ADRESAR = 'A';

    private String jmeno;
    /**
     * Any char is accepted; nothing limits it to the two constants above.
     */
    private char typ;
    private byte[] data;

    public ObjektZipArchivu() {
    }

    public ObjektZipArchivu(String jmeno, char typ, byte[] data) {
        this.jmeno = jmeno;
        this.typ = typ;
        this.data = data;
    }

    public String getJmeno() {
        return jmeno;
    }

    public void setJmeno(String jmeno) {
        this.jmeno = jmeno;
    }

    public char getTyp() {
        return typ;
    }

    public void setTyp(char typ) {
        this.typ = typ;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
