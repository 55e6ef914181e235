/*
 * Error found while checking an attachment archive. On top of the parent's code it carries the
 * entry's name and position inside the archive, so a report can say which object was rejected.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy;

import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ChybaAnalyzy;

public class ChybaAnalyzy_Prilohy extends ChybaAnalyzy {
	
    /**
     * Název objektu uvnitř komprimovaného souboru
     */
    private String nazevObjektuUvnitrKomprimovanehoSouboru;
    /**
     * Pořadí objektu uvnitř komprimovaného souboru
     */
    private int poradiUvnitrKomprimovanehoSouboru;
	
	/**
	 * Leaves the position at 0 and the name at null.
	 */
	public ChybaAnalyzy_Prilohy() {
        super();
	}

	/**
	 * 
	 * @param kod
	 * @param poradiUvnitrKomprimovanehoSouboru
	 * @param nazevObjektuUvnitrKomprimovanehoSouboru
	 */
	public ChybaAnalyzy_Prilohy(int kod, int poradiUvnitrKomprimovanehoSouboru, String nazevObjektuUvnitrKomprimovanehoSouboru) {
        // The description is passed as null here. Analyzator_Prilohy calls
        // Analyzator.priradChybeAnalyzyChybnikoveUdaje on each error right after building it.
        super(kod, null);
        // Position is 1-based among all entries. Analyzator_Prilohy passes 0 and a null name for
        // errors about the whole archive (codes 103 and 100).
        this.poradiUvnitrKomprimovanehoSouboru = poradiUvnitrKomprimovanehoSouboru;
        this.nazevObjektuUvnitrKomprimovanehoSouboru = nazevObjektuUvnitrKomprimovanehoSouboru;
	}
	
	
	
    public int getPoradiUvnitrKomprimovanehoSouboru() {
        return poradiUvnitrKomprimovanehoSouboru;
    }
    public void setPoradiUvnitrKomprimovanehoSouboru(int poradiUvnitrKomprimovanehoSouboru) {
        this.poradiUvnitrKomprimovanehoSouboru = poradiUvnitrKomprimovanehoSouboru;
    }
    public String getNazevObjektuUvnitrKomprimovanehoSouboru() {
        return nazevObjektuUvnitrKomprimovanehoSouboru;
    }
    public void setNazevObjektuUvnitrKomprimovanehoSouboru(
            String nazevObjektuUvnitrKomprimovanehoSouboru) {
        this.nazevObjektuUvnitrKomprimovanehoSouboru = nazevObjektuUvnitrKomprimovanehoSouboru;
    }
}
