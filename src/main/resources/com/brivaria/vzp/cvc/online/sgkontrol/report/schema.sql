-- Schema databaze, se kterou pracuji program reportu v databazovem rezimu (Report.zpracujZasobnik)
-- a kontrola spoustena databazi (Kontrola.databazoveSpusteni), v nejjednodussi funkcni podobe.
-- Skript pro SQL*Plus: kazdy prikaz konci radkem s lomitkem. Schema pbprac musi existovat;
-- tabulky pbvpsoubory_davky a pbrrpp jmenuje kod bez schematu, patri tedy do schematu uzivatele,
-- pod kterym kontrola bezi.

-- Soubory; pbvfsoubory_z_protokol ukazuje na PDF protokol v pbprac.pbvfsoubory
CREATE TABLE pbprac.pbvpsoubory (
  z                       NUMBER(12) NOT NULL PRIMARY KEY,
  pbvfsoubory_z_protokol  NUMBER(12)
)
/

-- Ulozene soubory (PDF protokoly), ktere uklada pbprac.pb_vpsoubory_nastroje.uloz_protokol
CREATE TABLE pbprac.pbvfsoubory (
  z              NUMBER(12) NOT NULL PRIMARY KEY,
  nazev_souboru  VARCHAR2(255),
  obsah          BLOB
)
/

CREATE SEQUENCE pbprac.pbvfsoubory_seq
/

-- Zasobnik XML protokolu ke zpracovani do PDF; chybne_xml = 'A' u protokolu, ze ktereho PDF nevzniklo
CREATE TABLE pbprac.pbvpsgkontrol_zasobnik (
  pbvpsoubory_z      NUMBER(12) NOT NULL,
  nazev_souboru_apl  VARCHAR2(255),
  xml_protokol       BLOB,
  chybne_xml         CHAR(1)
)
/

-- Davky souboru zapsane kontrolou; indikace_odmitnuti 0 prijata, 1 odmitnuta
CREATE TABLE pbvpsoubory_davky (
  z                   NUMBER(12) NOT NULL PRIMARY KEY,
  pbvpsoubory_z       NUMBER(12) NOT NULL,
  icz                 VARCHAR2(12),
  rok_davky           VARCHAR2(4),
  cislo_davky         VARCHAR2(6),
  mesic_davky         VARCHAR2(2),
  pbrcdrudav_z        VARCHAR2(2),
  charakter_davky     VARCHAR2(1),
  indikace_odmitnuti  NUMBER(1),
  opravneni           VARCHAR2(4),
  kdo_zapsal          VARCHAR2(30)
)
/

CREATE SEQUENCE pbprac.pbvpsoubory_davky_seq
/

-- Ciselnik pracovist: kod pobocky podle ICZ
CREATE TABLE pbrrpp (
  icz          VARCHAR2(12) NOT NULL,
  pobocka_kod  VARCHAR2(4)
)
/

CREATE OR REPLACE PACKAGE pbprac.pb_vpsoubory_nastroje AS
  FUNCTION uloz_protokol(p_pdf BLOB, p_nazev VARCHAR2) RETURN NUMBER;
END pb_vpsoubory_nastroje;
/

-- Ulozi PDF protokol a vrati jeho novy klic
CREATE OR REPLACE PACKAGE BODY pbprac.pb_vpsoubory_nastroje AS
  FUNCTION uloz_protokol(p_pdf BLOB, p_nazev VARCHAR2) RETURN NUMBER IS
    v_z NUMBER(12);
  BEGIN
    SELECT pbprac.pbvfsoubory_seq.nextval INTO v_z FROM dual;
    INSERT INTO pbprac.pbvfsoubory (z, obsah, nazev_souboru) VALUES (v_z, p_pdf, p_nazev);
    RETURN v_z;
  END uloz_protokol;
END pb_vpsoubory_nastroje;
/
