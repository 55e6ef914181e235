package com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.csv;

import java.util.ArrayList;

/**
 * Zapouzdřuje jeden řádek CSV souboru. 
 *
 */
public class CsvRadek extends ArrayList<String> {
    
    /**
     * Line number in the input, starting at 1. The list itself holds the column values in their
     * order.
     */
    private final int cislo;
    
    /**
     * Konstruktor.
     * @param cislo Číslo řádku ve vstupním souboru. 
     */
    public CsvRadek(int cislo) {
        this.cislo = cislo;
    }
    
    /**
     * Getter pro číslo řádku ve vstupním souboru.
     * @return Číslo řádku ve vstupním souboru.
     */
    public int getCislo() {
        return this.cislo;
    }
    
}
