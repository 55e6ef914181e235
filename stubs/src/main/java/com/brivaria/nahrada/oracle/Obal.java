/*
 * Nahrada serveru Oracle, ktery tento stroj nema (jen pro testy a ukazky, do sgkontrol.jar nepatri).
 * Obaly objektu H2, ktere program pretypovava na tridy Oracle, a prepis SQL, ktere H2 nezna.
 */
package com.brivaria.nahrada.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Pattern;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ROWID;

/**
 * Predava volani objektu H2 a meni jen to, co server Oracle dela jinak: prepisuje SQL, vraci
 * ROWID (v H2 _ROWID_), a blok volani pbprac.pb_vpsoubory_nastroje.uloz_protokol provadi sam.
 */
class Obal implements InvocationHandler {

    private static final Pattern ULOZ_PROTOKOL = Pattern.compile(
        "\\s*BEGIN\\s+\\?\\s*:=\\s*pbprac\\.pb_vpsoubory_nastroje\\.uloz_protokol\\(\\?,\\s*\\?\\);\\s*END;\\s*",
        Pattern.CASE_INSENSITIVE);

    /** Objekt H2, kteremu se volani predavaji */
    private final Object cil;

    /** Spojeni jdbc:default:connection: (relaci nezavira) */
    private final boolean vychozi;

    /** Pro uloz_protokol: spojeni H2 a klic posledniho ulozeneho protokolu */
    private final Connection spojeniProtokolu;
    private BigDecimal klicProtokolu;

    private Obal(Object cil, boolean vychozi, Connection spojeniProtokolu) {
        this.cil = cil;
        this.vychozi = vychozi;
        this.spojeniProtokolu = spojeniProtokolu;
    }

    static Connection spojeni(Connection h2, boolean vychozi) {
        return (Connection) obal(new Obal(h2, vychozi, null), Connection.class);
    }

    private static Object obal(Obal obal, Class<?> rozhrani) {
        return Proxy.newProxyInstance(Obal.class.getClassLoader(), new Class<?>[] {rozhrani}, obal);
    }

    /**
     * Prepise SQL, ktere H2 nezna: ROWID na _ROWID_ a rady z dual (CONNECT BY LEVEL) na SYSTEM_RANGE.
     */
    static String prepis(String sql) {
        return sql.replaceAll("(?i)\\bROWID\\b", "_ROWID_")
            .replaceAll("(?i)FROM\\s+dual\\s+CONNECT\\s+BY\\s+LEVEL\\s*<=\\s*\\?", "FROM SYSTEM_RANGE(1, ?)");
    }

    public Object invoke(Object proxy, Method metoda, Object[] argumenty) throws Throwable {
        switch (metoda.getName()) {
            case "prepareStatement":
                argumenty[0] = prepis((String) argumenty[0]);
                return obal(new Obal(predej(metoda, argumenty), false, null), OraclePreparedStatement.class);
            case "prepareCall":
                if (ULOZ_PROTOKOL.matcher((String) argumenty[0]).matches()) {
                    // Parametry 2 (PDF) a 3 (nazev) jdou primo do vlozeni; klic 1 doplni execute
                    Connection h2 = (Connection) cil;
                    PreparedStatement vlozeni = h2.prepareStatement(
                        "INSERT INTO pbprac.pbvfsoubory (z, obsah, nazev_souboru) VALUES (?, ?, ?)");
                    return obal(new Obal(vlozeni, false, h2), CallableStatement.class);
                }
                argumenty[0] = prepis((String) argumenty[0]);
                return obal(new Obal(predej(metoda, argumenty), false, null), CallableStatement.class);
            case "close":
                if (vychozi) {
                    return null;
                }
                break;
            case "executeQuery":
                return obal(new Obal(predej(metoda, argumenty), false, null), OracleResultSet.class);
            case "getROWID":
                return new ROWID(Long.toString(((ResultSet) cil).getLong((Integer) argumenty[0])).getBytes());
            case "setROWID":
                ((PreparedStatement) cil).setLong((Integer) argumenty[0], Long.parseLong(((ROWID) argumenty[1]).stringValue()));
                return null;
            case "registerOutParameter":
                if (spojeniProtokolu != null) {
                    return null;
                }
                break;
            case "execute":
                if (spojeniProtokolu != null) {
                    try (Statement prikaz = spojeniProtokolu.createStatement();
                         ResultSet rs = prikaz.executeQuery("SELECT pbprac.pbvfsoubory_seq.nextval FROM dual")) {
                        rs.next();
                        klicProtokolu = rs.getBigDecimal(1);
                    }
                    ((PreparedStatement) cil).setBigDecimal(1, klicProtokolu);
                    ((PreparedStatement) cil).executeUpdate();
                    return false;
                }
                break;
            case "getBigDecimal":
                if (spojeniProtokolu != null) {
                    return klicProtokolu;
                }
                break;
            default:
                break;
        }
        return predej(metoda, argumenty);
    }

    private Object predej(Method metoda, Object[] argumenty) throws Throwable {
        try {
            return metoda.invoke(cil, argumenty);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
