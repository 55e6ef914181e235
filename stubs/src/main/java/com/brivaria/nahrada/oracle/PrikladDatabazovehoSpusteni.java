/*
 * Nahrada serveru Oracle, ktery tento stroj nema (jen pro testy a ukazky, do sgkontrol.jar nepatri).
 * Ukazka, ktera dela cast databaze pri volani Java procedury Kontrola.databazoveSpusteni.
 */
package com.brivaria.nahrada.oracle;

import com.brivaria.util.db.LOB;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.Kontrola;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Nacte soubor davky do Blobu, zavola Kontrola.databazoveSpusteni v relaci databaze, potvrdi zmeny
 * a vypise kod vysledku, stavyDavek[0] a radky pbvpsoubory_davky souboru.
 * <p>
 * Parametry: cesta k souboru davky, klic souboru (pbvpsoubory_z).
 */
public class PrikladDatabazovehoSpusteni {

    public static void main(String[] args) throws Exception {
        File soubor = new File(args[0]);
        BigDecimal z = new BigDecimal(args[1]);
        Connection spojeni = DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:XE", "pbprac", "pbprac");
        spojeni.setAutoCommit(false);
        Blob vstup = spojeni.createBlob();
        LOB.nactiSouborDoBlobu(soubor.getPath(), vstup);
        Blob vystup = spojeni.createBlob();
        String[] stavyDavek = new String[1];
        int kod = Kontrola.databazoveSpusteni(vstup, soubor.getName(), soubor.getName(), (int) soubor.length(),
            new Date(soubor.lastModified()), "KP", "Pracoviste", "Vyrizuje", "Telefon", "Email",
            vystup, soubor.getName() + ".pdf", stavyDavek, false, z, "PRIKLAD");
        spojeni.commit();
        System.out.println("Kod vysledku: " + kod);
        System.out.println("stavyDavek[0]: " + stavyDavek[0]);
        System.out.println("Protokol: " + vystup.length() + " bajtu");
        PreparedStatement dotaz = spojeni.prepareStatement(
            "SELECT z, icz, rok_davky, cislo_davky, mesic_davky, pbrcdrudav_z, charakter_davky,"
            + " indikace_odmitnuti, opravneni, kdo_zapsal FROM pbvpsoubory_davky WHERE pbvpsoubory_z = ? ORDER BY z");
        dotaz.setBigDecimal(1, z);
        ResultSet radky = dotaz.executeQuery();
        System.out.println("pbvpsoubory_davky: z|icz|rok_davky|cislo_davky|mesic_davky|pbrcdrudav_z|charakter_davky|indikace_odmitnuti|opravneni|kdo_zapsal");
        while (radky.next()) {
            StringBuffer radek = new StringBuffer(radky.getString(1));
            for (int i = 2; i <= 10; i++) {
                radek.append('|').append(radky.getString(i));
            }
            System.out.println(radek);
        }
        radky.close();
        dotaz.close();
        spojeni.close();
    }
}
