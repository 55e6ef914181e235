package com.brivaria.vzp.cvc.online.sgkontrol.kontrola;

import com.brivaria.util.RuzneMetody;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Databaze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii.AsciiKontrola_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii.AsciiKontrola_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii.AsciiKontrola_RegistracePojistencu;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii.AsciiKontrola_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii.AsciiKontrola_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.csv.CsvKontrola_InterniDoklady;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.prilohy.Kontrola_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Hromadny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol.Protokol_Obecny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.urcenitypusouboru.UrceniTypuSouboru;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml.XmlKontrola_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml.XmlKontrola_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml.XmlKontrola_RegistracePojistencu;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.xml.XmlKontrola_VraceneZP;
import com.brivaria.vzp.cvc.online.sgkontrol.modulyverze.ModulyVerze;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hlavní třída modulu kontrol - zde začíná každá kontrola.
 * 
 */
public abstract class Kontrola {
	/**
	 * Hlášení v případě neznámého (tzn. nepodporovaného) typu souboru.
	 */
	public static final String TEXT_NEZNAMY_TYP_SOUBORU						= "Neznamý typ souboru.";
	
	/**
	 * Hlášení v případě nevalidního ZIP archivu.
	 */
	public static final String TEXT_ZIP_POSKOZENY_ARCHIV					= "ZIP archív je poškozený.";
	
	/**
	 * Hlášení v případě nevalidního obsahu uvnitř ZIP archivu.
	 */
	public static final String TEXT_ZIP_NEPLATNY_OBSAH						= "Obsah ZIP archivu je neplatný.";
	
	/**
	 * Hlášení o tom, že daný soubor je určen pro jinou zdravotní pojišťovnu.
	 */
	public static final String TEXT_SOUBOR_JE_URCEN_PRO_JINOU_ZP			= "Soubor '%1' je určen pro jinou zdravotní pojišťovnu.";
	
	/**
	 * Hlášení o tom, že daný soubor uvnitř ZIP archivu je určen pro jinou zdravotní pojišťovnu.
	 */
	public static final String TEXT_SOUBOR_UVNITR_ARCHIVU_JE_URCEN_PRO_JINOU_ZP = "Soubor '%1' uvnitř ZIP archivu '%2' je určen pro jinou zdravotní pojišťovnu.";
	
	
	/**
	 * Výchozí oprávnění, použité v případě chybějícího nebo příliš krátkého IČZ.
	 */
	public static final String DEFAULTNI_OPRAVNENI = "9900";
	
	/**
	 * Uloží dávky do databáze.
	 * @param davky Zprocesovaný výsledek analyzátoru s načtenými dávkami.
	 * @param z Klíč souboru (pbvpsoubory_z), ke kterému se dávky ukládají.
	 * @param kdoZapsal Kdo je právě přihlášený uživatel.
	 */
	private static void ulozDavky(VysledekAnalyzy_Davky davky, BigDecimal z, String kdoZapsal) throws SQLException {
		ArrayList seznamDavek = davky.getSeznamDavek();
		
		// 1. Získání unikátních ID pro všechny dávky
		String zakladniVolaniSeq = " SELECT pbprac.pbvpsoubory_davky_seq.nextval" +
				                   " FROM dual";
		// Oracle idiom: CONNECT BY LEVEL <= n on dual yields n rows, each with its own nextval, so
		// one query fetches a key for every batch.
		String volaniSeq = zakladniVolaniSeq +
						   " CONNECT BY LEVEL <= ?";
		
		PreparedStatement prikazSeq = null;
		PreparedStatement prikazPobocka = null;
		PreparedStatement prikazVlozeni = null;
		try {
		prikazSeq = Databaze.getInstance().getSpojeni().prepareStatement(volaniSeq);
		prikazSeq.setInt(1, seznamDavek.size());
		ResultSet vysledekSeq = prikazSeq.executeQuery();
		BigDecimal[] unikatniPrimarniKlice = new BigDecimal[seznamDavek.size()];
		int iu = 0;
		// Keys are paired with batches purely by position: key i is written with batch i at
		// parameter 1 below.
		while (vysledekSeq.next())
			unikatniPrimarniKlice[iu++] = vysledekSeq.getBigDecimal(1);
		vysledekSeq.close();
		prikazSeq.close();
		
		
		// 2. Získání kódů poboček
		String pobockaSql0 = " SELECT pobocka_kod" +
							 " FROM pbrrpp";
		String pobockaSql1 = pobockaSql0 +
		                     " WHERE icz = ?";
		prikazPobocka = Databaze.getInstance().getSpojeni().prepareStatement(pobockaSql1);
		
		
		// 3. Uložení do databáze
		String vlozeniSql = " INSERT INTO pbvpsoubory_davky (z, pbvpsoubory_z, icz, rok_davky, cislo_davky, mesic_davky, pbrcdrudav_z, charakter_davky, indikace_odmitnuti, opravneni, kdo_zapsal)" +
				            " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		prikazVlozeni = Databaze.getInstance().getSpojeni().prepareStatement(vlozeniSql);
		
		
		// Column widths of pbvpsoubory_davky that the values below are truncated to.
		int DELKA_icz = 12;
		int DELKA_rok = 4;
		int DELKA_cislo = 6;
		int DELKA_mesic = 2;
		int DELKA_typ = 2;
		int DELKA_charakter = 1;
		
		// Maps ICZ to oprávnění for this call only, so each distinct ICZ costs at most one pbrrpp
		// query per file.
		HashMap mapaOpravneni = new HashMap(); // Mapa pro cachirvání již nalezených oprávnění v číselníku poboček
		
		for (int i = 0; i < seznamDavek.size(); i++) {
			Davka davka = (Davka)seznamDavek.get(i);
			
			// * Pro jistotu "pojistka", kdyby některá položka v dávce byla delší než ve struktuře databáze
			String icz = davka.getICZ();
			if ((icz != null) && (icz.length() > DELKA_icz))
				icz = icz.substring(0, (DELKA_icz - 1)) + "#";
			String rok = davka.getRok();
			if ((rok != null) && (rok.length() > DELKA_rok))
				rok = rok.substring(0, (DELKA_rok - 1)) + "#";
			String cislo = davka.getCislo();
			if ((cislo != null) && (cislo.length() > DELKA_cislo))
				cislo = cislo.substring(0, (DELKA_cislo - 1)) + "#";
			String mesic = davka.getMesic();
			if ((mesic != null) && (mesic.length() > DELKA_mesic))
				mesic = mesic.substring(0, (DELKA_mesic - 1)) + "#";
			String typ = davka.getTyp();
			if ((typ != null) && (typ.length() > DELKA_typ))
				typ = typ.substring(0, (DELKA_typ - 1)) + "#";
			String charakter = davka.getCharakter();
			if ((charakter != null) && (charakter.length() > DELKA_charakter))
				charakter = charakter.substring(0, (DELKA_charakter - 1)) + "#";
			
			
			String opravneni;
			// A missing ICZ, or one shorter than 7 chars, gets DEFAULTNI_OPRAVNENI ("9900") with
			// no database lookup and is never cached.
			if ((icz == null) || (icz.length() < 7)) { // Pokud nám chybí jedno či více kritérií, tak je zkrátka nemůžeme nijak prověřit...
				opravneni = DEFAULTNI_OPRAVNENI;
			}
			else {
				// Vyhledat, zda-li již toto icz již v této konkrétní kontrole nebylo řešeno...
				opravneni = (String)mapaOpravneni.get(icz);
				// Cache miss: look up pobocka_kod in pbrrpp. Only the first row returned is used.
				if (opravneni == null) {
					// Získat kod pobočky, případně oprávnění podle prvních dvou číslic
					prikazPobocka.setString(1, icz);
					ResultSet vysledkyPobocka = prikazPobocka.executeQuery();
					if (vysledkyPobocka.next()) {
						opravneni = vysledkyPobocka.getString(1);
					}
					else {
						// When pbrrpp has no row, the value is derived from the first two digits
						// of the ICZ. A 7-char ICZ is left-padded to 8 first. "1234567" gives
						// "01234567", then "0100". "12345678" gives "1200".
						String iczPlne = (icz.length() == 7) ? "0" + icz : icz;
						opravneni = iczPlne.substring(0, 2) + "00";
					}
					vysledkyPobocka.close();
					
					// Cachirvání zjištěného oprávnění v mapě podle klíče (tj. ičz)
					mapaOpravneni.put(icz, opravneni);
					// The statement is reused for every cache miss, so its bound ICZ is cleared
					// once the lookup is done.
					prikazPobocka.clearParameters();
				}
			}
			
			
			prikazVlozeni.setBigDecimal(1, unikatniPrimarniKlice[i]);
			prikazVlozeni.setBigDecimal(2, z);
			prikazVlozeni.setString(3, icz);
			prikazVlozeni.setString(4, rok);
			prikazVlozeni.setString(5, cislo);
			prikazVlozeni.setString(6, mesic);
			prikazVlozeni.setString(7, typ);
			prikazVlozeni.setString(8, charakter);
			// Stored inverted: 0 when the batch was accepted, 1 when it was rejected.
			prikazVlozeni.setInt(9, (davka.isPrijata()) ? 0 : 1);
			prikazVlozeni.setString(10, opravneni);
			prikazVlozeni.setString(11, kdoZapsal);
			prikazVlozeni.addBatch();
		}
		
		// Rows are only queued in the loop. Nothing is inserted until this single batch execution,
		// so an exception inside the loop inserts none of this file's batches.
		prikazVlozeni.executeBatch();
		prikazVlozeni.close();
		prikazPobocka.close();
		
		
		mapaOpravneni.clear(); // Jelikož cachirujeme jen pro tuto konkrétní zpracovanou kontrolu, tak na závěr uvolňujeme paměť
		}
		finally {
			try {
				if (prikazSeq != null)
					prikazSeq.close();
			}
			finally {
				try {
					if (prikazPobocka != null)
						prikazPobocka.close();
				}
				finally {
					if (prikazVlozeni != null)
						prikazVlozeni.close();
				}
			}
		}
	}

	
	/**
	 * Zahájí provedení kontroly. 
	 * Automaticky zajistí zpracování vstupního souboru, určení jeho typu a vytvoření výstupu kontroly.
	 * @param vstupniProud Proud dat načteného vstupního souboru.
	 * @param typSouboru Typ souboru - pro "automatické" určení zadejte null. Je-li zadán některý ze známých typů souboru, tak proběhne přepnutí na odpovídající kontrolu.
	 * @param vystupniProud Proud, na který budou zapsána výstupní data kontroly.
	 * @param informace Sada informací kontroly - součástí jsou i údaje, které mohly být získány při načítání daného modulu. Metoda musí mít tato data již k dispozici.
	 * @param parametrKontroly Způsob provedení kontrol:
	 *   - null					- provést prostou kontrolu
	 *   - "111"				- přijmout-neodmítnout dávky
	 * @return Objekt obsahující výsledek kontroly a základní informace. Detailní informace jsou k dispozici v protokolu kontroly.
	 * @throws SGKontrolVyjimka Pokud dojde při provádění kontroly k jakékoliv výjimece.
	 */
	public static VysledekKontroly proved(InputStream vstupniProud, String typSouboru, OutputStream vystupniProud, Informace informace, String parametrKontroly) throws SGKontrolVyjimka {
	  // Systémová vlastnost pro vypnutí kontroly na systémový čas
	  String vypnoutKontroluNaSystemovyCas = System.getProperty("sgkontrol.vypnoutKontroluNaSystemovyCas");
	  // Any casing of "A" switches the time check off. This method only ever switches it on and
	  // never back off.
	  if ((vypnoutKontroluNaSystemovyCas != null) && (vypnoutKontroluNaSystemovyCas.equalsIgnoreCase("A"))) {	  
	    ParametryAplikace.getInstance().setVypnoutKontroluNaSystemovyCas(true);  
	  }
	  
		// 1. Kontrola vstupního proudu dat a základní nastavení kontroly
		if (vstupniProud == null)
			throw new SGKontrolVyjimka("Proud dat vstupniho souboru ma hodnotu NULL");
		if (informace == null)
			throw new SGKontrolVyjimka("Objekt informaci ma hodnotu NULL");
		
		// 2. Načtení vstupních dat do bufferu (kvůli možnému zjišťování více typů souboru podle jeho obsahu)
		byte[] bufferNacteni = new byte[10 * 1024];
		ByteArrayOutputStream bufferVstupu = new ByteArrayOutputStream();
		int pocetNactenychBytu = 0;
		try {
			while (true) {
				pocetNactenychBytu = vstupniProud.read(bufferNacteni);
				if (pocetNactenychBytu == -1)
					break;
				
				bufferVstupu.write(bufferNacteni, 0, pocetNactenychBytu);
			}
		}
		catch (IOException e) {
			throw new SGKontrolVyjimka("Chyba pri cteni vstupnich dat", e);
		}
		finally {
			// The input stream is always closed here, also after a read error, so callers must not
			// reuse it.
			try {
				vstupniProud.close();
			}
			catch (IOException e) {
				throw new SGKontrolVyjimka("Chyba pri zavirani streamu vstupnich dat", e);
			}
		}
		
		informace.setDatumZpracovani(new Date(System.currentTimeMillis()));
		informace.setNazevProgramu("VZP kontrol");
		informace.setVerzeProgramu(ModulyVerze.getHlavniVerze());
		informace.setCisloSvnRevize(ModulyVerze.getCisloSvnRevize());
		
		// 3. Verze a robustní určení typu vstupního souboru
		String typSouboruRobustni = ((typSouboru == null) || (typSouboru.length() == 0) || (UrceniTypuSouboru.znamyTypSouboru(typSouboru) == false)) 
		                          ? UrceniTypuSouboru.proved(informace.getJmenoVstupnihoSouboru(), bufferVstupu.toByteArray())
					              : typSouboru;
		typSouboru = typSouboruRobustni;
		
		ByteArrayInputStream vstupniProudZBufferu = new ByteArrayInputStream(bufferVstupu.toByteArray());
		
		VysledekKontroly vysledek;
		
		
		// 4. Vlastní jádro kontroly
		Chybnik.getInstance().inicializuj(); // Inicializace chybniku
		
		// Matching is case-insensitive. The numeric argument follows the branch comments: 1 ASCII
		// plain, 3 ASCII ZIP, 2 XML plain, 4 XML ZIP, 5 CSV.
		if ((typSouboru.equalsIgnoreCase("PECE")) || (typSouboru.equalsIgnoreCase("LAZ")) || (typSouboru.equalsIgnoreCase("URAZ")) || (typSouboru.equalsIgnoreCase("ZAD"))) {
			// Normální ASCII týdenní dávky
			vysledek = AsciiKontrola_Davky.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 1, typSouboru, informace, parametrKontroly);
		}
		else if ((typSouboru.equalsIgnoreCase("PECE+")) || (typSouboru.equalsIgnoreCase("LAZ+")) || (typSouboru.equalsIgnoreCase("URAZ+")) || (typSouboru.equalsIgnoreCase("ZAD+"))) {
			// ASCII týdenní dávky (ZIP komprimovaný soubor)
			vysledek = AsciiKontrola_Davky.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 3, typSouboru, informace, parametrKontroly);
		}
		else if ((typSouboru.equalsIgnoreCase("XPECE")) || (typSouboru.equalsIgnoreCase("XLAZ")) || (typSouboru.equalsIgnoreCase("XURAZ")) || (typSouboru.equalsIgnoreCase("XZAD"))) {
			// Normální XML týdenní dávky
			vysledek = XmlKontrola_Davky.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 2, typSouboru, informace, parametrKontroly);
		}
		else if ((typSouboru.equalsIgnoreCase("XPECE+")) || (typSouboru.equalsIgnoreCase("XLAZ+")) || (typSouboru.equalsIgnoreCase("XURAZ+")) || (typSouboru.equalsIgnoreCase("XZAD+"))) {
			// XML týdenní dávky (ZIP komprimovaný soubor)
			vysledek = XmlKontrola_Davky.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 4, typSouboru, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("REGP")) {
			// Registrace pojištěnců (ASCII, nekomprimovaný soubor)
			vysledek = AsciiKontrola_RegistracePojistencu.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 1, typSouboru, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("REGP+")) {
			// Registrce pojištěnců (ASCII, ZIP komprimovaný soubor)
			vysledek = AsciiKontrola_RegistracePojistencu.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 3, typSouboru, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("XREGP")) {
			// Registrace pojištěnců (XML, nekomprimovaný soubor)
			vysledek = XmlKontrola_RegistracePojistencu.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 2, typSouboru, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("XREGP+")) {
			// Registrce pojištěnců (XML, ZIP komprimovaný soubor)
			vysledek = XmlKontrola_RegistracePojistencu.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 4, typSouboru, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("ZP")) {
			// Vracení ZP (ASCII, nekomprimovaný soubor)
			vysledek = AsciiKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 1, typSouboru, informace);
		}
		else if (typSouboru.equalsIgnoreCase("ZP+")) {
			// Vracení ZP (ASCII, ZIP komprimovaný soubor)
			vysledek = AsciiKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 3, typSouboru, informace);
		}
		else if (typSouboru.equalsIgnoreCase("XZP")) {
			// Vracení ZP (XML, nekomprimovaný soubor)
			vysledek = XmlKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 2, typSouboru, informace);
		}
		else if (typSouboru.equalsIgnoreCase("XZP+")) {
			// Vracení ZP (XML, ZIP komprimovaný soubor)
			vysledek = XmlKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 4, typSouboru, informace);
		}
		else if (typSouboru.equalsIgnoreCase("SC")) {
			// Snížení ceny (ASCII, nekomprimovaný soubor)
			vysledek = AsciiKontrola_SnizeniCeny.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 1, typSouboru, informace);
		}
		else if (typSouboru.equalsIgnoreCase("FAK")) {
			// Faktury (ASCII, nekomprimovaný soubor)
			vysledek = AsciiKontrola_Faktury.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("XFAK")) {
			// Faktury (XML, nekomprimovaný soubor)
			vysledek = XmlKontrola_Faktury.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, informace, parametrKontroly);
		}
		else if (typSouboru.equalsIgnoreCase("IDOK")) {
			// Interní doklady (CSV, nekomprimovaný soubor)
			vysledek = CsvKontrola_InterniDoklady.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, 5, typSouboru, informace);
		}
		else if (typSouboru.equalsIgnoreCase("PRI")) {
			// Přílohy
			vysledek = Kontrola_Prilohy.provedKontroluAVytvoreniProtokolu(vstupniProudZBufferu, vystupniProud, informace);
		}		
		else {
			// Detection outcomes with no check behind them get result code 5, no analysis result,
			// and a general protocol with a fixed message. Any other type string throws instead.
			vysledek = new VysledekKontroly(5, null);
			
			if (typSouboru.equalsIgnoreCase("ZIP:ERR"))
				Protokol_Obecny.vytvor(TEXT_ZIP_POSKOZENY_ARCHIV, vysledek.getKod(), informace, vystupniProud);
			else if (typSouboru.equalsIgnoreCase("ZIP:DATAERR"))
				Protokol_Obecny.vytvor(TEXT_ZIP_NEPLATNY_OBSAH, vysledek.getKod(), informace, vystupniProud);
			else if (typSouboru.equalsIgnoreCase("NEZ"))
				Protokol_Obecny.vytvor(TEXT_NEZNAMY_TYP_SOUBORU, vysledek.getKod(), informace, vystupniProud);
			else
				throw new SGKontrolVyjimka("Neznamy/nepodporovany typ vstupniho souboru: '" + typSouboru + "'");
		}
		
		// Stores the resolved type rather than the argument. The batch protocol derives its base
		// type from it.
		vysledek.setTypSouboru(typSouboru);
		
		// 5. Uzavření vstupního streamu
		try {
			vstupniProudZBufferu.close();
		}
		catch (IOException e) {
			throw new SGKontrolVyjimka(e);
		}
		
		return vysledek;
	}
	
	/**
	 * Izolované spuštění kontroly bez diskového podsystému - primárně pro online systém.
	 * @param proudyVstupnichSouboru Pole s proudy jednotlivých vstupních souborů - klidně i komprimovaných. Nedefinované položky pole mají hodnotu NULL.
	 * @param typyVstupnichSouboru Pole s typy jednotlivých vstupních souborů. Při nedefinovaném znamená hodnotu NULL (= typ se zjistí automaticky). Nedefinované položky pole mají hodnotu NULL.
	 * @param proudyVystupnichSouboru Pole s proudy jednotlivých výstupních souborů. Nedefinované položky pole mají hodnotu NULL.
	 * @param informace Dodatečné informace ke zpracovávaným souborům. Nedefinované položky pole mají hodnotu NULL.
	 * @param hromadnyProudVystupnichSouboru Proud na který bude vrácen hromadný výsledek celé kontroly.
	 * @return Celkový výsledek provedení kontroly a vytvoření výstupů.
	 */
	public static VysledekKontroly[] proved(InputStream[] proudyVstupnichSouboru, String[] typyVstupnichSouboru, OutputStream[] proudyVystupnichSouboru, Informace[] informace, OutputStream hromadnyProudVystupnichSouboru, Informace hromadnaInformace, String parametrKontroly) throws SGKontrolVyjimka {
		// 1. Kontroly
		if (proudyVstupnichSouboru == null)
			throw new SGKontrolVyjimka("Pole proudu dat vstupnich souboru ma hodnotu NULL");
		if (informace == null)
			throw new SGKontrolVyjimka("Pole objektu informaci ma hodnotu NULL");
		
		// 2. Shoda počtu položek jednotlivých polí
		if (typyVstupnichSouboru == null) { // * Je-li zadaný typ vstupních dat = NULL, tak vytvoříme pole NULL typů stejné velikosti, jako je vstupních dat
			// A null type array means every file is auto-detected. A null output array passes null
			// output streams to each check.
			typyVstupnichSouboru = new String[proudyVstupnichSouboru.length]; 
		}
		if (proudyVystupnichSouboru == null) {
			proudyVystupnichSouboru = new OutputStream[proudyVstupnichSouboru.length];
		}
		if (!((proudyVstupnichSouboru.length == proudyVstupnichSouboru.length) &&
			  (proudyVstupnichSouboru.length == typyVstupnichSouboru.length) &&
			  (proudyVstupnichSouboru.length == proudyVystupnichSouboru.length) &&
			  (proudyVstupnichSouboru.length == informace.length)))
			throw new SGKontrolVyjimka("Rozpor v parametrech hromadne kontroly - nesedi pocty prvku zadanych poli");
		
		// hromadnaInformace is dereferenced without a null check, so it must be supplied.
		hromadnaInformace.setDatumZpracovani(new Date(System.currentTimeMillis()));
		hromadnaInformace.setNazevProgramu("VZP kontrol");
		hromadnaInformace.setVerzeProgramu(ModulyVerze.getHlavniVerze());
		hromadnaInformace.setCisloSvnRevize(ModulyVerze.getCisloSvnRevize());
		
		// 3. Vlastní provedení naplánovaných kontrol
		VysledekKontroly[] vysledky = new VysledekKontroly[proudyVstupnichSouboru.length];
		// Files are checked one after another. An exception from any file aborts the whole run,
		// and no batch protocol is written.
		for (int i = 0; i < proudyVstupnichSouboru.length; i++) {
			vysledky[i] = Kontrola.proved(proudyVstupnichSouboru[i], typyVstupnichSouboru[i], proudyVystupnichSouboru[i], informace[i], parametrKontroly);
		}
		
		// 4. Protokol hromadné kontroly
		int[] kody = new int[vysledky.length];
		String[] zakladniTypy = new String[vysledky.length];
		Integer[] pocetPrijatych = new Integer[vysledky.length];
		Integer[] pocetZamitnutych = new Integer[vysledky.length];
		for (int i = 0; i < vysledky.length; i++) {
			kody[i] = vysledky[i].getKod();
			zakladniTypy[i] = UrceniTypuSouboru.prevedTypSouboruNaZakladniTyp(vysledky[i].getTypSouboru());
			
			// Accepted and rejected counts exist only for batch-type results. Other file types get
			// null in both arrays.
			if (vysledky[i].getVysledekAnalyzy() instanceof VysledekAnalyzy_Davky) {
				VysledekAnalyzy_Davky davky = (VysledekAnalyzy_Davky)vysledky[i].getVysledekAnalyzy();
				int prijato = 0;
				int zamitnuto = 0;
				for (int j = 0; j < davky.getSeznamDavek().size(); j++) {
					Davka davka = davky.getSeznamDavek().get(j);
					if (davka.isPrijata()) {
						prijato++;
					}
					else {
						zamitnuto++;
					}
				}
				pocetPrijatych[i] = new Integer(prijato);
				pocetZamitnutych[i] = new Integer(zamitnuto);
			}
			else {
				pocetPrijatych[i] = null;
				pocetZamitnutych[i] = null;
			}			
		}

		Protokol_Hromadny.vytvor(kody, zakladniTypy, informace, pocetPrijatych, pocetZamitnutych, hromadnaInformace, hromadnyProudVystupnichSouboru);
		
		return vysledky;
	}
	
	/**
	 * Spuštění kontroly pro konkrétní jeden soubor z databáze. Zpracování dat probíhá čistě v operační paměti - není využíván systém TMP na disku.
	 * <p>
	 * Posloupnost hledání příslušné kontroly je následující:
	 * <ol>
	 * <li>PECE, LAZ, URAZ, ZAD - ASCII kontrola nekomprimovaných dávek
	 * <li>PECE+, LAZ+, URAZ+, ZAD+ - ASCII kontrola komprimovaných dávek
	 * <li>XPECE, XLAZ, XURAZ, XZAD - XML kontrola nekomprimovaných dávek
	 * <li>XPECE+, XLAZ+, XURAZ+, XZAD+ - XML kontrola komprimovaných dávek
	 * <li>REGP, REGP+, XREGP, XREGP+ - registrace pojištěnců
	 * <li>ZP, ZP+, XZP, XZP+ - vrácené ZP
	 * <li>SC - snížení ceny
	 * <li>FAK - kontrola ASCII souboru faktury
	 * <li>XFAK - kontrola XML souboru faktury
	 * <li>IDOK - interní doklady (CSV)
	 * <li>PRI - ZIP archiv s přílohami
	 * </ol>
	 * 
	 * @param blobVstupnihoSouboru Obsah vstupního souboru jako Blob.
	 * @param jmenoVstupnihoSouboru Jméno vstupního souboru (tzn. jeho název, nikoliv včetně relativní nebo dokonce absolutní cesty).
	 * @param unikatniJmenoVstupnihoSouboru Unikátní název vstupního souboru.
	 * @param velikostVstupniho Velikost v bajtech.
	 * @param datumPosledniZmenyVstupnihoSouboru Datum poslední změny vstupního souboru.
	 * @param nazevKP Název KP.
	 * @param pracoviste Pracoviště.
	 * @param vyrizuje Osoba vyřizující.
	 * @param telefon Telefon.
	 * @param email Email.
	 * @param blobVystupnihoSouboru Do tohoto Blobu bude zapsán výstup kontroly.
	 * @param jmenoVystupnihoSouboru Jméno výstupního reportového souboru.
	 * @param stavyDavek Pole, do jehož prvního prvku se zapíší stavy dávek ('1' přijata, '0' odmítnuta), jinak NULL.
	 * @param prijmoutNeodmitout Pokud je zadáno 'true', předá se kontrole parametr "111" (přijmout-neodmítnout dávky).
	 * @param z Klíč souboru (pbvpsoubory_z), ke kterému se dávky ukládají.
	 * @param kdoZapsal Kdo je zapisující uživatel...
	 * @return Kód provedení kontroly (VysledekKontroly).
	 * @throws SGKontrolVyjimka Pokud dojde při provádění kontroly k jakékoliv výjimece.
	 */
	public static int databazoveSpusteni(Blob blobVstupnihoSouboru, String jmenoVstupnihoSouboru, String unikatniJmenoVstupnihoSouboru, int velikostVstupniho, Date datumPosledniZmenyVstupnihoSouboru, String nazevKP, String pracoviste, String vyrizuje, String telefon, String email, Blob blobVystupnihoSouboru, String jmenoVystupnihoSouboru, String[] stavyDavek, boolean prijmoutNeodmitout, BigDecimal z, String kdoZapsal) throws SGKontrolVyjimka {
		// Same as the full overload, with the system-time check left as configured.
		return Kontrola.databazoveSpusteni(blobVstupnihoSouboru, jmenoVstupnihoSouboru, unikatniJmenoVstupnihoSouboru, velikostVstupniho, datumPosledniZmenyVstupnihoSouboru, nazevKP, pracoviste, vyrizuje, telefon, email, blobVystupnihoSouboru, jmenoVystupnihoSouboru, stavyDavek, prijmoutNeodmitout, z, kdoZapsal, false);
	}
	
	/**
	 * Spuštění kontroly pro konkrétní jeden soubor z databáze. Zpracování dat probíhá čistě v operační paměti - není využíván systém TMP na disku.
	 * <p>
	 * Posloupnost hledání příslušné kontroly je následující:
	 * <ol>
	 * <li>PECE, LAZ, URAZ, ZAD - ASCII kontrola nekomprimovaných dávek
	 * <li>PECE+, LAZ+, URAZ+, ZAD+ - ASCII kontrola komprimovaných dávek
	 * <li>XPECE, XLAZ, XURAZ, XZAD - XML kontrola nekomprimovaných dávek
	 * <li>XPECE+, XLAZ+, XURAZ+, XZAD+ - XML kontrola komprimovaných dávek
	 * <li>REGP, REGP+, XREGP, XREGP+ - registrace pojištěnců
	 * <li>ZP, ZP+, XZP, XZP+ - vrácené ZP
	 * <li>SC - snížení ceny
	 * <li>FAK - kontrola ASCII souboru faktury
	 * <li>XFAK - kontrola XML souboru faktury
	 * <li>IDOK - interní doklady (CSV)
	 * <li>PRI - ZIP archiv s přílohami
	 * </ol>
	 * 
	 * @param blobVstupnihoSouboru Obsah vstupního souboru jako Blob.
	 * @param jmenoVstupnihoSouboru Jméno vstupního souboru (tzn. jeho název, nikoliv včetně relativní nebo dokonce absolutní cesty).
	 * @param unikatniJmenoVstupnihoSouboru Unikátní název vstupního souboru.
	 * @param velikostVstupniho Velikost v bajtech.
	 * @param datumPosledniZmenyVstupnihoSouboru Datum poslední změny vstupního souboru.
	 * @param nazevKP Název KP.
	 * @param pracoviste Pracoviště.
	 * @param vyrizuje Osoba vyřizující.
	 * @param telefon Telefon.
	 * @param email Email.
	 * @param blobVystupnihoSouboru Do tohoto Blobu bude zapsán výstup kontroly.
	 * @param jmenoVystupnihoSouboru Jméno výstupního reportového souboru.
	 * @param stavyDavek Pole, do jehož prvního prvku se zapíší stavy dávek ('1' přijata, '0' odmítnuta), jinak NULL.
	 * @param prijmoutNeodmitout Pokud je zadáno 'true', předá se kontrole parametr "111" (přijmout-neodmítnout dávky).
	 * @param z Klíč souboru (pbvpsoubory_z), ke kterému se dávky ukládají.
	 * @param kdoZapsal Kdo je zapisující uživatel...
	 * @param vypnoutKontroluNaSystemovyCas Vypnutí kontroly na systémový čas.
	 * @return Kód provedení kontroly (VysledekKontroly).
	 * @throws SGKontrolVyjimka Pokud dojde při provádění kontroly k jakékoliv výjimece.
	 */
	public static int databazoveSpusteni(Blob blobVstupnihoSouboru, String jmenoVstupnihoSouboru, String unikatniJmenoVstupnihoSouboru, int velikostVstupniho, Date datumPosledniZmenyVstupnihoSouboru, String nazevKP, String pracoviste, String vyrizuje, String telefon, String email, Blob blobVystupnihoSouboru, String jmenoVystupnihoSouboru, String[] stavyDavek, boolean prijmoutNeodmitout, BigDecimal z, String kdoZapsal, boolean vypnoutKontroluNaSystemovyCas) throws SGKontrolVyjimka {		
		// This changes the shared ParametryAplikace, so it stays in effect for later checks in the
		// same process.
		ParametryAplikace.getInstance().setTypSpusteni(2);
		if (vypnoutKontroluNaSystemovyCas) {
			ParametryAplikace.getInstance().setVypnoutKontroluNaSystemovyCas(true);
		}
		Informace informace = new Informace();
		informace.setJmenoVstupnihoSouboru(jmenoVstupnihoSouboru);
		informace.setUnikatniJmenoVstupnihoSouboru(unikatniJmenoVstupnihoSouboru);
		informace.setVelikostVstupnihoSouboru(velikostVstupniho);
		informace.setDatumPosledniZmenyVstupnihoSouboru(datumPosledniZmenyVstupnihoSouboru);
		informace.setJmenoVystupnihoReportovehoSouboru(jmenoVystupnihoSouboru);
		informace.setNazevKP(nazevKP);
		informace.setPracoviste(pracoviste);
		informace.setVyrizuje(vyrizuje);
		informace.setTelefon(telefon);
		informace.setEmail(email);
		try {
			String parametrKontroly = null;
			if (prijmoutNeodmitout) {
				parametrKontroly = "111";
			}
				
			// The type is always auto-detected here. Output is written into the blob from position
			// 1, since JDBC blob positions start at 1.
			VysledekKontroly vysledek = proved(blobVstupnihoSouboru.getBinaryStream(), null, blobVystupnihoSouboru.setBinaryStream(1L), informace, parametrKontroly);
				
			int kod = vysledek.getKod();
			
			// stavyDavek must be non-null with at least one element. It stays null unless batches
			// are stored below.
			stavyDavek[0] = null;
			// Only these result codes lead to storing batches and reporting their states. All
			// other codes just return.
			switch (kod) {
				case 0:
				case 10:
				case 20:					
					// Pokud se jedná o týdenní dávky, tak je zapsat do databáze
					if (vysledek.getVysledekAnalyzy() instanceof VysledekAnalyzy_Davky) {
						VysledekAnalyzy_Davky davky = (VysledekAnalyzy_Davky)vysledek.getVysledekAnalyzy();
						
						Databaze databaze = Databaze.getInstance();
						// A connection is opened just for storing and closed afterwards, also
						// when storing throws.
						databaze.otevriSpojeni();
						try {
							ulozDavky((VysledekAnalyzy_Davky)vysledek.getVysledekAnalyzy(), z, kdoZapsal);
						}
						finally {
							databaze.zavriSpojeni();
						}
						
						// Podle stavů zpracovaných dávek vytvořit řetězec stavů ('1' přijata, '0' odmítnuta)
						StringBuffer prijmoutNeodmitnoutFormulovani = new StringBuffer();
						for (int i = 0; i < davky.getSeznamDavek().size(); i++) {
							Davka davka = davky.getSeznamDavek().get(i);
							prijmoutNeodmitnoutFormulovani.append(davka.isPrijata() ? "1" : "0");
						}
						
						stavyDavek[0] = prijmoutNeodmitnoutFormulovani.toString();
					}
					
					break;
				default:
					break;
			}
			
			return vysledek.getKod();
		}
		catch (Throwable e) {
			throw new SGKontrolVyjimka(RuzneMetody.popisObjektuThrowable(e));
		}
	}
}
