/*
 * Nahrada serveru Oracle, ktery tento stroj nema (jen pro testy a ukazky, do sgkontrol.jar nepatri).
 * Ovladac JDBC pro adresy, ktere otevira program (jdbc:oracle:thin:@server:port:sid a
 * jdbc:default:connection:); SQL predava vestavene databazi H2 v rezimu Oracle.
 */
package com.brivaria.nahrada.oracle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Ovladac nahrady serveru Oracle. Soubor databaze H2 urcuje systemova vlastnost
 * <code>nahrada.oracle.soubor</code> (vychozi <code>nahrada-oracle</code> v pracovnim adresari);
 * pri prvnim pripojeni se v nem vytvori schema ze skriptu schema.sql programu reportu.
 * <p>
 * Spojeni jdbc:default:connection: je relace, kterou v tomto vlakne naposledy otevrela "databaze"
 * pres jdbc:oracle:thin (jako u Java procedury ulozene v databazi); jeho close nic nedela.
 */
public class OvladacOracle implements Driver {

    /** Systemova vlastnost se jmenem souboru databaze H2 */
    public static final String VLASTNOST_SOUBORU = "nahrada.oracle.soubor";

    private static final String ADRESA_THIN = "jdbc:oracle:thin:@";
    private static final String ADRESA_VYCHOZI = "jdbc:default:connection";
    private static final String SKRIPT_SCHEMATU = "/com/brivaria/vzp/cvc/online/sgkontrol/report/schema.sql";

    /** Relace databaze otevrena v tomto vlakne */
    private static final ThreadLocal<Connection> relace = new ThreadLocal<Connection>();

    static {
        try {
            DriverManager.registerDriver(new OvladacOracle());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return (url != null) && (url.startsWith(ADRESA_THIN) || url.startsWith(ADRESA_VYCHOZI));
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        if (url.startsWith(ADRESA_VYCHOZI)) {
            Connection spojeni = relace.get();
            if (spojeni == null) {
                throw new SQLException("Ve vlakne neni otevrena zadna relace databaze (jdbc:oracle:thin)");
            }
            return Obal.spojeni(spojeni, true);
        }
        String soubor = new File(System.getProperty(VLASTNOST_SOUBORU, "nahrada-oracle")).getAbsolutePath();
        Connection spojeni = org.h2.Driver.load().connect("jdbc:h2:" + soubor + ";MODE=Oracle", new Properties());
        if (!spojeni.getMetaData().getTables(null, "PBPRAC", "PBVPSGKONTROL_ZASOBNIK", null).next()) {
            vytvorSchema(spojeni);
        }
        relace.set(spojeni);
        return Obal.spojeni(spojeni, false);
    }

    /**
     * Vytvori schema ze skriptu; balik pb_vpsoubory_nastroje (PL/SQL) vynecha, jeho praci dela Obal.
     */
    private static void vytvorSchema(Connection spojeni) throws SQLException {
        String skript;
        try (InputStream vstup = OvladacOracle.class.getResourceAsStream(SKRIPT_SCHEMATU)) {
            skript = new String(vstup.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SQLException("Nelze precist " + SKRIPT_SCHEMATU, e);
        }
        try (Statement prikaz = spojeni.createStatement()) {
            prikaz.execute("CREATE SCHEMA IF NOT EXISTS pbprac");
            for (String sql : skript.split("\n/\n")) {
                if (!sql.contains("CREATE OR REPLACE PACKAGE")) {
                    prikaz.execute(sql);
                }
            }
        }
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
