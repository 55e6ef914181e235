/*
 * Holds the shared constants of the checking application: two date formats, and abstract nested
 * classes that group named numbers, characters and strings by area. The areas cover application
 * settings and result codes, analyzer levels with error and variable ids, core data-type and check
 * markers, character bounds for the definition generator, file names of serialized definitions,
 * and report texts. No logic runs here; other code reads each value through its qualified name,
 * such as Konstanty.Aplikace.NAZEV.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.text.SimpleDateFormat;

/**
 * Abstract, so no instance of it can be made directly; all its members are static and are read
 * through the class name.
 */
public abstract class Konstanty
{
	/**
	 * Eight digits with no separators: two for the day, two for the month, four for the year.
	 * Being static final, this one SimpleDateFormat instance is shared by every piece of code that
	 * reads the field.
	 */
	public static final SimpleDateFormat formatDatumuASCII = new SimpleDateFormat("ddMMyyyy");
	/**
	 * Same day, month and year order as the format above, but with dots between the parts, so each
	 * formatted value is ten characters long.
	 */
	public static final SimpleDateFormat formatDatumuXML = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * An inner (non-static) class can only hold static fields whose values are compile-time
	 * constants. That holds here because every field is a primitive or a String set from a
	 * constant, and it lets callers read them without an enclosing instance.
	 */
	public abstract class Aplikace
	{
		public static final String NAZEV = "VZP kontrol";

		/**
		 * Start modes numbered 0 to 2, where 0 stands for an unspecified start.
		 */
		public static final int TYP_SPUSTENI_NESPECIFIKOVANO = 0;
		public static final int TYP_SPUSTENI_OPERACNI_SYSTEM = 1;
		public static final int TYP_SPUSTENI_DATABAZE = 2;

		/**
		 * This is a parameter key, not a setting value; the value is looked up under this name.
		 */
		public static final String PARAMETR_SGKONTROL_VYPNOUT_KONTROLU_NA_SYSTEMOVY_CAS = "sgkontrol.vypnoutKontroluNaSystemovyCas";

		/**
		 * Charset names in the form Java's charset lookup accepts: CP852 for ASCII files and
		 * ISO-8859-2 for XML and the database. A name the runtime does not support is rejected by
		 * that lookup.
		 */
		public static final String ASCII_KODOVANI = "CP852";
		public static final String XML_KODOVANI = "ISO-8859-2";
		public static final String KODOVANI_DATABAZE = "ISO-8859-2";

		/**
		 * OK is 0 and error is -10 here and in the check and report groups below, so a bare value
		 * does not show which group it came from.
		 */
		public static final int VYSLEDEK_ZPRACOVANI_OK = 0;
		public static final int VYSLEDEK_ZPRACOVANI_CHYBA = -10;
		
		public static final int VYSLEDEK_KONTROLY_CHYBA = -10;
		/**
		 * Check outcomes run 0, 5, 10, 20, with -10 for an error. The gaps leave unused numbers
		 * between the outcomes.
		 */
		public static final int VYSLEDEK_KONTROLY_SOUBOR_PRIJAT_UPLNY = 0;
		public static final int VYSLEDEK_KONTROLY_SOUBOR_NELZE_ZKONTROLOVAT = 5;
		public static final int VYSLEDEK_KONTROLY_SOUBOR_ODMITNUT = 10;
		public static final int VYSLEDEK_KONTROLY_SOUBOR_PRIJAT_CASTECNE = 20;
		
		public static final int VYSLEDEK_REPORTU_CHYBA = -10;
		public static final int VYSLEDEK_REPORTU_OK = 0;
		/**
		 * Not generated (5) is a separate code from success (0), so a report that was skipped does
		 * not read as a successful one.
		 */
		public static final int VYSLEDEK_REPORTU_NEGENEROVAN = 5;

		/**
		 * The two base interfaces are numbered 1 (ASCII) and 2 (XML); their plus variants follow
		 * as 3 and 4.
		 */
		public static final int TYP_DATOVEHO_ROZHRANI_ASCII_DR = 1;
		public static final int TYP_DATOVEHO_ROZHRANI_XML_DR = 2;
		public static final int TYP_DATOVEHO_ROZHRANI_ASCII_DR_PLUS = 3;
		public static final int TYP_DATOVEHO_ROZHRANI_XML_DR_PLUS = 4;

		public static final int TYP_KONTROLY_DAVKY = 1;
		public static final int TYP_KONTROLY_VRACENE_ZP = 2;
		public static final int TYP_KONTROLY_FAKTURY = 3;
		public static final int TYP_KONTROLY_REGISTRACE_POJISTENCU = 4;

		/**
		 * The insurer code is kept as the text "111", not as a number.
		 */
		public static final String KOD_ZDRAVOTNI_POJISTOVNY_VZP = "111";

		public static final int INTERVAL_MONITOROVANI_VLAKEN = 100;
		public static final int VELIKOST_BUFFERU = 50;
		
		/**
		 * Fixed record lengths: the ASCII batch has three (62, 72 for the plus variant, 88), while
		 * returned and invoice records have their own.
		 */
		public static final int DELKA_VETY_DAVKY_ASCII_DR_62 = 62;
		public static final int DELKA_VETY_DAVKY_ASCII_DR_PLUS = 72;
		public static final int DELKA_VETY_DAVKY_ASCII_DR_88 = 88;
		public static final int DELKA_VETY_VRACENE_ZP_ASCII_DR = 39;
		public static final int DELKA_VETY_VRACENE_ZP_ASCII_DR_PLUS = 54;
		public static final int DELKA_VETY_FAKTURY_ASCII_DR = 69;
		
		/**
		 * These dotted version strings match the pattern REGULARNI_VYRAZ_DAVKY_VERZE_DR_PLUS
		 * below. For example, "06.02.016" has groups of 2, 2 and 3 digits.
		 */
		public static final String VERZE_ASCII_DR_PRED_ZAVEDENIM_VERZOVANI = "06.02.016";
		public static final String VERZE_XML_DR_PRED_ZAVEDENIM_VERZOVANI = "06.02.015";
		public static final String VERZE_DR_PLUS_PRED_ZAVEDENIM_VERZOVANI = "06.02.015";
		
		/**
		 * The Java literal "\\d" yields the regex \d. The pattern needs two digits, an optional
		 * 's' and a colon, then three dot-separated numbers of 1–2, 1–2 and 1–3 digits. Matched
		 * against a whole string, "12:06.02.016" and "12s:6.2.16" fit, but "06.02.016" alone does
		 * not because the prefix is required.
		 */
		public static final String REGULARNI_VYRAZ_DAVKY_VERZE_DR = "\\d{2}s?:\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}";
		/**
		 * The same dotted part without a prefix. Under a whole-string match "6.2.16" fits, but
		 * "06.02.0160" does not, since the last group allows at most three digits.
		 */
		public static final String REGULARNI_VYRAZ_DAVKY_VERZE_DR_PLUS = "\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}";
		public static final String REGULARNI_VYRAZ_VRACENE_ZP_VERZE_DR_PLUS = "\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}";

		public abstract class HromadneZpracovani
		{
			/**
			 * Control files may use one of three charset names; the default below is ISO-8859-2.
			 */
			public static final String KODOVANI_RIDICICH_SOUBORU_ISO_8859_2 = "ISO-8859-2";
			public static final String KODOVANI_RIDICICH_SOUBORU_WINDOWS_1250 = "WINDOWS-1250";
			public static final String KODOVANI_RIDICICH_SOUBORU_UTF_8 = "UTF-8";
			/**
			 * Set from the ISO constant rather than from a literal, so it follows any change to
			 * that constant.
			 */
			public static final String KODOVANI_RIDICICH_SOUBORU_VYCHOZI_HODNOTA = KODOVANI_RIDICICH_SOUBORU_ISO_8859_2;
			/**
			 * Protocol generation modes as single letters: always 'V', on error 'C', never 'N'.
			 * The default is 'C'.
			 */
			public static final char ZPUSOB_GENEROVANI_PROTOKOLU_VZDY = 'V';
			public static final char ZPUSOB_GENEROVANI_PROTOKOLU_PRI_CHYBE = 'C';
			public static final char ZPUSOB_GENEROVANI_PROTOKOLU_NIKDY = 'N';
			public static final char ZPUSOB_GENEROVANI_PROTOKOLU_VYCHOZI_HODNOTA = ZPUSOB_GENEROVANI_PROTOKOLU_PRI_CHYBE;

			public HromadneZpracovani()
			{
				// nothing to do here
			}
		}

		public Aplikace()
		{
			// nothing to do here
		}
	}
	
	public abstract class Analyzator
	{
		/**
		 * Document and invoice both use level 2, so a level number alone cannot tell them apart.
		 * The end-of-file level below is 0, paired with record type '-'.
		 */
		public static final int UROVEN_DAVKY = 1;
		public static final int UROVEN_DOKLADU = 2;
		public static final int UROVEN_FAKTURY = 2;
		public static final int UROVEN_ZADOSTI_FAKTURY = 3;

		/**
		 * Invoice request types are the five-letter and four-letter codes compared as text.
		 */
		public static final String FAKTURA_TYP_ZADOSTI_VYUCTOVANI = "VYUCT";
		public static final String FAKTURA_TYP_ZADOSTI_PREDBEZNA_UHRADA = "PUHR";

		public static final int UROVEN_KONCE_SOUBORU = 0;
		public static final char TYP_VETY_KONCE_SOUBORU = '-';

		/**
		 * The root element name is compared as text, and XML names are case-sensitive, so "soubor"
		 * would not equal it.
		 */
		public static final String KORENOVY_ELEMENT_XML_DOKUMENTU = "Soubor";
		public static final String PREFIX_ELEMENTU_PRILOHY = "Prilohy";
		
		public static final String PARAMETR_ANALYZATORU_KOD_ZDRAVOTNI_POJISTOVNY = "KOD_ZDRAVOTNI_POJISTOVNY";

		/**
		 * The error codes are not one block. They fall into groups: 500–505 and 50000 for XML,
		 * 9999–10022 for records and fields, 12051–12121, 21209–21228, 130130–130132 and 200001.
		 */
		public static final int CHYBA_PRAZDNE_VETY = 9999;
		public static final int CHYBA_PORADI_VET = 10000;
		public static final int CHYBA_NEOCEKAVANY_KONEC_SOUBORU = 10001;

		public static final int CHYBA_PRILIS_KRATKE_VETY = 10005;
		public static final int CHYBA_PRILIS_DLOUHE_VETY = 10006;

		public static final int CHYBA_NEPLATNA_DELKA_DAVKOVE_VETY = 10009;
		
		/**
		 * These two codes pair with 130131 for elements further down, making three consecutive
		 * numbers spread across two places in the class.
		 */
		public static final int CHYBA_PREKROCEN_MAXIMALNI_POCET_OPAKOVANI_VETY = 130130;
		public static final int CHYBA_PREKROCEN_MAXIMALNI_POCET_OPAKOVANI_NAHRADY_NA_POJISTENCE = 130132;

		// TODO - refaktoring
		// TODO -  DOKLAD.12 - BEGIN
		public static final int CHYBA_DOKLAD_12_NEPOVOLENA_KOMBINACE_PREDPISU = 21209;
		/**
		 * Codes 21222–21225 run in order, then 21228 sits apart from them.
		 */
		public static final int CHYBA_DOKLAD_12_NEVYPLNENA_CELA_SKUPINA_ATRIBUTU_PRO_DIOPTRII = 21222;
		public static final int CHYBA_DOKLAD_12_NEVYPLNENA_CELA_SKUPINA_ATRIBUTU_PRO_CYLINDR = 21223;
		public static final int CHYBA_DOKLAD_12_NEVYPLNENA_CELA_SKUPINA_ATRIBUTU_PRO_PRISMU = 21224;
		public static final int CHYBA_DOKLAD_12_NEVYPLNENA_ANI_JEDNA_SKUPINA_ATRIBUTU = 21225;
		public static final int CHYBA_DOKLAD_12_6_2_36_NEVYPLNENA_CELA_SKUPINA_ATRIBUTU_PRO_DIOPTRII = 21228;
		// TODO -  DOKLAD.12 - END

		public static final int CHYBA_NEVALIDNIHO_XML_DOKUMENTU = 500;
		/**
		 * XML structure errors continue from 500 in steps of one, up to 505 for an empty element.
		 */
		public static final int CHYBA_NEZNAMEHO_KORENOVEHO_ELEMENTU = 501;
		public static final int CHYBA_NEOCEKAVANEHO_ELEMENTU = 502;
		public static final int CHYBA_NEOCEKAVANEHO_ATRIBUTU = 503;
		public static final int CHYBA_NENALEZENEHO_ATRIBUTU = 504;
		public static final int CHYBA_PRAZDNEHO_ELEMENTU = 505;
		
		public static final int CHYBA_PREKROCEN_MAXIMALNI_POCET_OPAKOVANI_ELEMENTU = 130131;
		
		public static final int CHYBA_NALEZENA_PRILOHA_ALE_NENI_NAZEV_SOUBORU = 50000;

		// TODO - refaktoring

		public static final int CHYBA_NEOBSAZENE_VERZE_DR_V_DEFINICICH = 10002;
		/**
		 * Codes 10002–10004 fill the gap between 10001 above and the record-length codes
		 * 10005–10006. Together with 10007–10009 they make one run from 9999 to 10009.
		 */
		public static final int CHYBA_NEOBSAZENEHO_CHARAKTERU_DAVKY_V_DEFINICICH = 10003;
		public static final int CHYBA_NEOBSAZENEHO_DRUHU_DAVKY_V_DEFINICICH = 10004;
		
		public static final int CHYBA_PRILIS_KRATKE_POLOZKY = 10007;
		public static final int CHYBA_PRILIS_DLOUHE_POLOZKY = 10008;
		
		public static final int CHYBA_NEPOVOLENE_VERZE_DR_PRO_OBDOBI_DAVKY = 10011;
		
		public static final int CHYBA_NEPLATNE_OBDOBI_DAVKY = 10015;
		
		/**
		 * Three version-format codes in a row: 10020, 10021, 10022.
		 */
		public static final int CHYBA_NEPLATNY_FORMAT_VERZE = 10020;
		public static final int CHYBA_NEPLATNY_FORMAT_VERZE_1 = 10021;
		public static final int CHYBA_NEPLATNY_FORMAT_VERZE_2 = 10022;
		
		/**
		 * Date-against-period codes 12051–12053 are consecutive.
		 */
		public static final int CHYBA_DATUM_VYSSI_NEZ_OBDOBI_DAVKY = 12051;
		public static final int CHYBA_DATUM_MIMO_OBDOBI_DAVKY = 12052;
		public static final int CHYBA_OBDOBI_DAVKY_VYSSI_NEZ_SYSDATE = 12053;
		
		public static final int CHYBA_CISLO_POJISTOVNY_NESOUHLASI_SE_SOUBOREM = 12121;

		public static final int CHYBA_NAZEV_SOUBORU_PRILOHY_NEODPOVIDA_PREDPISU_ICZ_ROK_CDOK = 31503;
		public static final int CHYBA_NAZEV_SOUBORU_PRILOHY_NEODPOVIDA_PREDPISU_ICZ_ROK_ZCISLOZZ = 32102;

		public static final int CHYBA_POCET_DOKLADU_NEODPOVIDA_POCTU_VYKAZANEMU = 200001;

		/**
		 * Variable ids -1 to -4 are negative, keeping them apart from the positive ids below.
		 */
		public static final int PROMENNA_KOD_POJISTOVNY_Z_PRIPONY_SOUBORU = -1;
		public static final int PROMENNA_SOUBOR_DAVEK_REGISTRACI_POJISTENCU = -2;
		public static final int PROMENNA_SOUBOR_DAVEK_ZADANEK = -3;
		public static final int PROMENNA_SOUBOR_DAVEK_HLASENI_URAZU = -4;

		/**
		 * Positive variable ids; 11 and 12 are adjacent, while 2112 stands alone.
		 */
		public static final int PROMENNA_POCET_SPOCTENYCH_DOKLADU_DAVKY = 11;
	
		public static final int PROMENNA_CISLO_DOKLADU = 12;
		public static final int PROMENNA_CISLO_ZADANKY = 2112;
		
		// TODO - refaktoring
		public static final int PROMENNA_NAVRH_15_17_18_19_PRILOHY = 30;
		/**
		 * The values 501 and 502 also appear among the XML error codes above; nothing here links
		 * the two groups, so a value alone does not say which group it belongs to. The ids
		 * 1201–1210 that follow run in order.
		 */
		public static final int PROMENNA_DOKLAD_05_POLE_NROD = 501;
		public static final int PROMENNA_DOKLAD_05_SEZNAM_NROD_Z_NAHRAD = 502;
		public static final int PROMENNA_DOKLAD_12_POLE_PRED = 1201;
		public static final int PROMENNA_DOKLAD_12_SEZNAM_PRED_Z_MNOZSTVI = 1202;
		public static final int PROMENNA_DOKLAD_12_POLE_ZSFDI = 1203;
		public static final int PROMENNA_DOKLAD_12_POLE_SFDI = 1204;
		public static final int PROMENNA_DOKLAD_12_POLE_ZCYD = 1205;
		public static final int PROMENNA_DOKLAD_12_POLE_CYD = 1206;
		public static final int PROMENNA_DOKLAD_12_POLE_CYO = 1207;
		public static final int PROMENNA_DOKLAD_12_POLE_ZPRID = 1208;
		public static final int PROMENNA_DOKLAD_12_POLE_PRID = 1209;
		public static final int PROMENNA_DOKLAD_12_POLE_PRIB = 1210;

		public Analyzator()
		{
			// nothing to do here
		}
	}
	
	public abstract class Jadro
	{
		/**
		 * One-letter data type codes. 'N' also marks an optional item and 'Z' a forbidden one
		 * below, so a letter can only be read once you know which attribute it came from.
		 */
		public static final char DATOVY_TYP_RETEZEC = 'C';
		public static final char DATOVY_TYP_PRIROZENE_CISLO = 'N';
		public static final char DATOVY_TYP_DESETINNE_CISLO = '$';
		public static final char DATOVY_TYP_DATUM = 'D';
		public static final char DATOVY_TYP_ID_CISLO = 'I';
		public static final char DATOVY_TYP_CELE_CISLO = 'W';
		public static final char DATOVY_TYP_ZAPORNE_DESETINNE_CISLO = 'Z';
		public static final char DATOVY_TYP_REALNE_DESETINNE_CISLO = 'R';
		/**
		 * Item obligation markers: 'P' for required, 'N' for optional, 'Z' for forbidden.
		 */
		public static final char OZNACENI_POVINNE_POLOZKY = 'P';
		public static final char OZNACENI_NEPOVINNE_POLOZKY = 'N';
		public static final char OZNACENI_ZAKAZANE_POLOZKY = 'Z';

		public static final int MAXIMALNI_VELIKOST_VSTUPNIHO_BUFFERU = 10;

		public static final String IDENTIFIKATOR_KONTROLY_TYP = "TYP";
		public static final String IDENTIFIKATOR_VYPLNENOSTNIHO_AUTOMATU = "VYPLNENOST";
		/**
		 * Equals the count of KONTROLA_ numbers below, which run from 1 to 5.
		 */
		public static final int POCET_TYPU_KONTROL = 5;

		public static final int KONTROLA_AUTOMAT = 1;
		public static final int KONTROLA_REGULARNI_VYRAZ = 2;
		public static final int KONTROLA_POROVNANI = 3;
		public static final int KONTROLA_SPECIALNI_KONTROLA = 4;
		public static final int KONTROLA_RUZNOST = 5;
		
		// TODO - zrefaktorovat a doplnit cisla typu k identifikatorum typu
		public static final String IDENTIFIKATOR_KONTROLY_AUTOMAT = "AUTOMAT";
		/**
		 * Each identifier string matches its KONTROLA_ number only by name (AUTOMAT with 1, REGEXP
		 * with 2, and so on); no value ties them together.
		 */
		public static final String IDENTIFIKATOR_KONTROLY_REGULARNI_VYRAZ = "REGEXP";
		public static final String IDENTIFIKATOR_KONTROLY_POROVNANI = "POROVNANI";
		public static final String IDENTIFIKATOR_KONTROLY_SPECIALNI_KONTROLA = "SPECIAL";
		public static final String IDENTIFIKATOR_KONTROLY_RUZNOST = "RUZNOST";

		/**
		 * Special check names are hyphenated upper-case strings, compared as exact text.
		 */
		public static final String SPECIALNI_KONTROLA_RODNE_CISLO_MODULO11 = "RODNE-CISLO-MODULO11";
		public static final String SPECIALNI_KONTROLA_PRIJIMAJICI_KONTROLA = "PRIJIMAJICI-KONTROLA";
		public static final String SPECIALNI_KONTROLA_NEPRIJIMAJICI_KONTROLA = "NEPRIJIMAJICI-KONTROLA";

		/**
		 * Severity letters: 'W' for warning and 'E' for error.
		 */
		public static final char FATALITA_CHYBY_WARNING = 'W';
		public static final char FATALITA_CHYBY_ERROR = 'E';

		/**
		 * Operator texts use SQL spelling, including the space in "IS NULL" and "IS NOT NULL".
		 * Because they are exact strings, spacing and case matter.
		 */
		public static final String OPERATOR_KRIZOVE_KONTROLY_NEVYPLNENO = "IS NULL";
		public static final String OPERATOR_KRIZOVE_KONTROLY_VYPLNENO = "IS NOT NULL";
		public static final String OPERATOR_KRIZOVE_KONTROLY_ROVNO = "=";
		public static final String OPERATOR_KRIZOVE_KONTROLY_NEROVNO = "!=";
		public static final String OPERATOR_KRIZOVE_KONTROLY_VETSI_ROVNO = ">=";
		public static final String OPERATOR_KRIZOVE_KONTROLY_MENSI_ROVNO = "<=";
		public static final String OPERATOR_KRIZOVE_KONTROLY_VETSI = ">";
		public static final String OPERATOR_KRIZOVE_KONTROLY_MENSI = "<";
		/**
		 * A marker text whose trailing colon is part of the string.
		 */
		public static final String PARAMETR_KRIZOVE_KONTROLY_PROMENNA = "#PROMENNA:";

		public Jadro()
		{
			// nothing to do here
		}
	}
	
	public abstract class GeneratorDefinic
	{
		/**
		 * Together these bounds cover the whole char range, from Character.MIN_VALUE (0) to
		 * Character.MAX_VALUE (65535).
		 */
		public static final char MINIMALNI_ROZPOZNAVANA_HODNOTA_ZNAKU = Character.MIN_VALUE;
		public static final char MAXIMALNI_ROZPOZNAVANA_HODNOTA_ZNAKU = Character.MAX_VALUE;

		/**
		 * Text names "MIN" and "MAX" that stand for the two bounds above.
		 */
		public static final String IDENTIFIKATOR_MINIMALNIHO_ROZPOZNAVANEHO_ZNAKU = "MIN";
		public static final String IDENTIFIKATOR_MAXIMALNIHO_ROZPOZNAVANEHO_ZNAKU = "MAX";

		public GeneratorDefinic()
		{
			// nothing to do here
		}
	}

	public abstract class Definice
	{
		/**
		 * The path uses forward slashes, has no leading slash and ends with a slash, so a file
		 * name can be appended directly. For example, adding "definice-chyb.dat" gives
		 * "com/brivaria/vzp/cvc/online/sgkontrol/definice/definice-chyb.dat".
		 */
		public static final String ADRESAR_SERIALIZOVANYCH_DEFINIC = "com/brivaria/vzp/cvc/online/sgkontrol/definice/";

		/**
		 * Each file name is a bare name ending in ".dat", meant to be joined to the directory
		 * above.
		 */
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_VERZI_ASCII_DR = "definice-verzi-ascii-dr.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_VERZI_ASCII_DR_PLUS = "definice-verzi-ascii-dr-plus.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_VERZI_XML_DR = "definice-verzi-xml-dr.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_VERZI_XML_DR_PLUS = "definice-verzi-xml-dr-plus.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_CHYB = "definice-chyb.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_PROMENNYCH = "definice-promennych.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_KONTROLNICH_MECHANISMU = "definice-kontrolnich-mechanismu.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_VYPLNENOSTNICH_AUTOMATU = "definice-vyplnenostnich-automatu.dat";
		
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_VET_ASCII_DR = "definice-sekvenci-vet-ascii-dr-davky.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_VET_ASCII_DR_PLUS = "definice-sekvenci-vet-ascii-dr-plus-davky.dat";

		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_DAVKOVYCH_SYMBOLU_ASCII_DR_DAVKY = "definice-davkovych-symbolu-ascii-dr-davky.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_OSTATNICH_SYMBOLU_ASCII_DR_DAVKY = "definice-ostatnich-symbolu-ascii-dr-davky.dat";
		
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_DAVKOVYCH_SYMBOLU_ASCII_DR_PLUS_DAVKY = "definice-davkovych-symbolu-ascii-dr-plus-davky.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_OSTATNICH_SYMBOLU_ASCII_DR_PLUS_DAVKY = "definice-ostatnich-symbolu-ascii-dr-plus-davky.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SYMBOLU_ASCII_DR_VRACENE_ZP = "definice-symbolu-ascii-dr-vracene-zp.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SYMBOLU_ASCII_DR_PLUS_VRACENE_ZP = "definice-symbolu-ascii-dr-plus-vracene-zp.dat";
		
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_VET_ASCII_DR_FAKTURY = "definice-sekvenci-vet-ascii-dr-faktury.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SYMBOLU_ASCII_DR_FAKTURY = "definice-symbolu-ascii-dr-faktury.dat";

        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_KORENOVEHO_SYMBOLU_XML_DR = "definice-korenoveho-symbolu-xml-dr.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_KORENOVEHO_SYMBOLU_XML_DR_PLUS = "definice-korenoveho-symbolu-xml-dr-plus.dat";

        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_PRO_SOUBOR_XML_DR_DAVKY = "definice-sekvenci-znacek-pro-soubor-xml-dr-davky.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_PRO_DAVKY_XML_DR_DAVKY = "definice-sekvenci-znacek-pro-davky-xml-dr-davky.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_PRO_SOUBOR_XML_DR_PLUS_DAVKY = "definice-sekvenci-znacek-pro-soubor-xml-dr-plus-davky.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_PRO_DAVKY_XML_DR_PLUS_DAVKY = "definice-sekvenci-znacek-pro-davky-xml-dr-plus-davky.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_XML_DR_VRACENE_ZP = "definice-sekvenci-znacek-xml-dr-vracene-zp.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_XML_DR_PLUS_VRACENE_ZP = "definice-sekvenci-znacek-xml-dr-plus-vracene-zp.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SEKVENCI_ZNACEK_XML_DR_FAKTURY = "definice-sekvenci-znacek-xml-dr-faktury.dat";

        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_DAVKOVYCH_SYMBOLU_XML_DR_DAVKY = "definice-davkovych-symbolu-xml-dr-davky.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_OSTATNICH_SYMBOLU_XML_DR_DAVKY = "definice-ostatnich-symbolu-xml-dr-davky.dat";

        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_DAVKOVYCH_SYMBOLU_XML_DR_PLUS_DAVKY = "definice-davkovych-symbolu-xml-dr-plus-davky.dat";
        public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_OSTATNICH_SYMBOLU_XML_DR_PLUS_DAVKY = "definice-ostatnich-symbolu-xml-dr-plus-davky.dat";

		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SYMBOLU_XML_DR_VRACENE_ZP = "definice-symbolu-xml-dr-vracene-zp.dat";
		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SYMBOLU_XML_DR_PLUS_VRACENE_ZP = "definice-symbolu-xml-dr-plus-vracene-zp.dat";

		public static final String SOUBOR_SERIALIZOVANYCH_DEFINIC_SYMBOLU_XML_DR_FAKTURY = "definice-symbolu-xml-dr-faktury.dat";

		public Definice()
		{
			// nothing to do here
		}
	}

	public abstract class Report
	{
		/**
		 * Protocol type keys are upper-case strings, hyphenated where the format and the content
		 * are combined.
		 */
		public static final String TYP_PROTOKOLU_OBECNY = "OBECNY";
		public static final String TYP_PROTOKOLU_HROMADNY = "HROMADNY";
		public static final String TYP_PROTOKOLU_ASCII_DAVKY = "ASCII-DAVKY";
		public static final String TYP_PROTOKOLU_ASCII_FAKTURY = "ASCII-FAKTURY";
		public static final String TYP_PROTOKOLU_ASCII_VRACENEZP = "ASCII-VRACENEZP";
		public static final String TYP_PROTOKOLU_XML_DAVKY = "XML-DAVKY";
		public static final String TYP_PROTOKOLU_XML_FAKTURY = "XML-FAKTURY";
		public static final String TYP_PROTOKOLU_XML_VRACENEZP = "XML-VRACENEZP";
		public static final String TYP_PROTOKOLU_PRILOHY = "PRILOHY";
		
		/**
		 * These texts contain Czech diacritics, so the source file must be compiled with the
		 * encoding it was saved in, or the characters are garbled.
		 */
		public static final String TEXT_STAVU_SOUBORU_PRIJAT_UPLNY = "PŘIJAT ÚPLNÝ";
		public static final String TEXT_STAVU_SOUBORU_PRIJAT_NEUPLNY = "PŘIJAT NEÚPLNÝ";
		public static final String TEXT_STAVU_SOUBORU_ODMITNUT = "ODMÍTNUT";
		public static final String TEXT_STAVU_SOUBORU_NELZE_ZKONTROLOVAT = "ODMÍTNUT - NELZE ZKONTROLOVAT";

		public Report()
		{
			// nothing to do here
		}
	}

	/**
	 * The class stays abstract despite this public constructor, so it still cannot be instantiated
	 * directly.
	 */
	public Konstanty()
	{
		// nothing to do here
	}
}
