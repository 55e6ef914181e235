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
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.ascii.AsciiKontrola_VraceneZP;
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
 * Funkcionalita hlavni kontroly. Zde dochazi k nacitani vstupnich dat, volani
 * specializovanych funkci pro urceni druhu zpracovavaneho souboru, dale k
 * rozhodovacimu procesu, jaka specializovana kontrola se pouzije, k volani
 * analyzatoru a tvorbe protokolu.
 */
public abstract class Kontrola {

	// --- Konstanty ---
	public static final String TEXT_NEZNAMY_TYP_SOUBORU = "Neznam\u00fd typ souboru.";
	public static final String TEXT_ZIP_POSKOZENY_ARCHIV = "ZIP arch\u00edv je po\u0161kozen\u00fd.";
	public static final String TEXT_ZIP_NEPLATNY_OBSAH = "Obsah ZIP archivu je neplatn\u00fd.";
	public static final String TEXT_SOUBOR_JE_URCEN_PRO_JINOU_ZP = "Soubor '%1' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
	public static final String TEXT_SOUBOR_UVNITR_ARCHIVU_JE_URCEN_PRO_JINOU_ZP = "Soubor '%1' uvnit\u0159 ZIP archivu '%2' je ur\u010den pro jinou zdravotn\u00ed poji\u0161\u0165ovnu.";
	public static final String DEFAULTNI_OPRAVNENI = "9900";

	// --- Metody ---

	/**
	 * Provede kontrolu dat ze zadaneho proudu dat, vysledek ulozi do zadaneho
	 * proudu.
	 * 
	 * @param vstup
	 *          - objekt InputStream se vstupnimi daty, pripravenymi ke
	 *          kontrole
	 * @param zadanyTyp
	 *          - je-li zadan a znam, je to retezec identifikujici typ
	 *          zpracovavaneho souboru a typ souboru se neurcuje
	 * @param vystup
	 *          - objekt OutputStream, do ktereho se maji ulozit vysledky kontroly
	 * @param informace
	 *          - objekt informaci, ktere jsou nezbytne pro spravne vytvoreni
	 *          reportu
	 * @param opravneni
	 *          - opravneni uzivatele
	 * @return objekt VysledekKontroly
	 * @throws SGKontrolVyjimka
	 *           pri chybe vstupnich dat nebo chybe pri provadeni kontroly
	 */
	public static VysledekKontroly proved(InputStream vstup, String zadanyTyp,
			OutputStream vystup, Informace informace, String opravneni)
			throws SGKontrolVyjimka {

		// Vypnuti kontroly na systemovy cas lze pozadovat pres systemovou property
		String s = System.getProperty("sgkontrol.vypnoutKontroluNaSystemovyCas");
		// Only the value "A" (in any case) switches the check off. The setting is held in the
		// shared ParametryAplikace instance, and nothing in this class switches it back on.
		if (( s != null ) && ( s.equalsIgnoreCase("A") )) {
			ParametryAplikace.getInstance().setVypnoutKontroluNaSystemovyCas(true);
		}

		// Kontrola nulovych parametru
		if (vstup == null) {
			throw new SGKontrolVyjimka("Proud dat vstupniho souboru ma hodnotu NULL");
		}
		if (informace == null) {
			throw new SGKontrolVyjimka("Objekt informaci ma hodnotu NULL");
		}

		// Nacteni dat ze vstupu
		byte[] buffer = new byte[10240];
		// The whole input is buffered in memory because type detection needs the raw bytes and the
		// chosen check then needs a fresh stream over the same bytes.
		ByteArrayOutputStream vstupniData = new ByteArrayOutputStream();
		try {
			int pocet = 0;
			while (( pocet = vstup.read(buffer) ) != -1) {
				vstupniData.write(buffer, 0, pocet);
			}
		} catch (IOException e) {
			throw new SGKontrolVyjimka("Chyba pri cteni vstupnich dat", e);
		} finally {
			try {
				// The caller's stream is always closed here, even after a read error. A failure
				// while closing is also reported as SGKontrolVyjimka.
				vstup.close();
			} catch (IOException e) {
				throw new SGKontrolVyjimka("Chyba pri zavirani streamu vstupnich dat",
						e);
			}
		}

		// Dopln aktualni datum zpracovani
		informace.setDatumZpracovani(new java.sql.Date(System.currentTimeMillis()));

		// Dopln nazev programu
		informace.setNazevProgramu("VZP kontrol");
		// These fields of the caller's Informace, together with the processing date set above, are
		// overwritten on every call.
		informace.setVerzeProgramu(ModulyVerze.getHlavniVerze());
		informace.setCisloSvnRevize(ModulyVerze.getCisloSvnRevize());

		// Zjisteni typu souboru
		String typSouboru;
		// A supplied type is used only when it is non-empty and recognised by UrceniTypuSouboru.
		// Anything else falls back to detection from the file name and content, so an unknown
		// supplied type is ignored rather than reported.
		if (( zadanyTyp == null ) || ( zadanyTyp.length() == 0 )
				|| ( UrceniTypuSouboru.znamyTypSouboru(zadanyTyp) == false )) {
			// Typ souboru zadan nebyl nebo nebyl znam - program si musi urcit typ souboru sam
			typSouboru = UrceniTypuSouboru.proved(informace.getJmenoVstupnihoSouboru(),
					vstupniData.toByteArray());
		} else {
			typSouboru = zadanyTyp;
		}

		// Pro dalsi pouziti vstupnich dat znovu vytvor proud dat
		ByteArrayInputStream vstupniKopie = new ByteArrayInputStream(
				vstupniData.toByteArray());

		// Nacti data chybniku
		Chybnik.getInstance().inicializuj();

		// Provedeni kontroly
		VysledekKontroly vysledekKontroly;

		// The error table is loaded just above, before any check runs, because Chybnik.getChyba
		// refuses lookups until it has been initialized. Type names match case-insensitively. The
		// numeric argument follows one pattern: plain ASCII types pass 1, ASCII "+" types pass 3,
		// XML "X" types pass 2 and XML "X...+" types pass 4. FAKT, XFAKT and PRI take no such
		// argument, and the ZP types receive no opravneni.
		if (( typSouboru.equalsIgnoreCase("PECE") )
				|| ( typSouboru.equalsIgnoreCase("LAZ") )
				|| ( typSouboru.equalsIgnoreCase("URAZ") )
				|| ( typSouboru.equalsIgnoreCase("ZAD") )) {
			vysledekKontroly = AsciiKontrola_Davky.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 1, typSouboru, informace, opravneni);
		} else if (( typSouboru.equalsIgnoreCase("PECE+") )
				|| ( typSouboru.equalsIgnoreCase("LAZ+") )
				|| ( typSouboru.equalsIgnoreCase("URAZ+") )
				|| ( typSouboru.equalsIgnoreCase("ZAD+") )) {
			vysledekKontroly = AsciiKontrola_Davky.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 3, typSouboru, informace, opravneni);
		} else if (( typSouboru.equalsIgnoreCase("XPECE") )
				|| ( typSouboru.equalsIgnoreCase("XLAZ") )
				|| ( typSouboru.equalsIgnoreCase("XURAZ") )
				|| ( typSouboru.equalsIgnoreCase("XZAD") )) {
			vysledekKontroly = XmlKontrola_Davky.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 2, typSouboru, informace, opravneni);
		} else if (( typSouboru.equalsIgnoreCase("XPECE+") )
				|| ( typSouboru.equalsIgnoreCase("XLAZ+") )
				|| ( typSouboru.equalsIgnoreCase("XURAZ+") )
				|| ( typSouboru.equalsIgnoreCase("XZAD+") )) {
			vysledekKontroly = XmlKontrola_Davky.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 4, typSouboru, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("REGP")) {
			vysledekKontroly = AsciiKontrola_RegistracePojistencu
					.provedKontroluAVytvoreniProtokolu(vstupniKopie, vystup, 1,
							typSouboru, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("REGP+")) {
			vysledekKontroly = AsciiKontrola_RegistracePojistencu
					.provedKontroluAVytvoreniProtokolu(vstupniKopie, vystup, 3,
							typSouboru, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("XREGP")) {
			vysledekKontroly = XmlKontrola_RegistracePojistencu
					.provedKontroluAVytvoreniProtokolu(vstupniKopie, vystup, 2,
							typSouboru, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("XREGP+")) {
			vysledekKontroly = XmlKontrola_RegistracePojistencu
					.provedKontroluAVytvoreniProtokolu(vstupniKopie, vystup, 4,
							typSouboru, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("ZP")) {
			vysledekKontroly = AsciiKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 1, typSouboru, informace);
		} else if (typSouboru.equalsIgnoreCase("ZP+")) {
			vysledekKontroly = AsciiKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 3, typSouboru, informace);
		} else if (typSouboru.equalsIgnoreCase("XZP")) {
			vysledekKontroly = XmlKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 2, typSouboru, informace);
		} else if (typSouboru.equalsIgnoreCase("XZP+")) {
			vysledekKontroly = XmlKontrola_VraceneZP.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, 4, typSouboru, informace);
		} else if (typSouboru.equalsIgnoreCase("FAKT")) {
			vysledekKontroly = AsciiKontrola_Faktury.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("XFAKT")) {
			vysledekKontroly = XmlKontrola_Faktury.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, informace, opravneni);
		} else if (typSouboru.equalsIgnoreCase("PRI")) {
			vysledekKontroly = Kontrola_Prilohy.provedKontroluAVytvoreniProtokolu(
					vstupniKopie, vystup, informace);
		} else {
			// Types with no check of their own (ZIP:ERR, ZIP:DATAERR, NEZ) still get a general
			// protocol written to vystup, with code 5 and no analysis result.
			vysledekKontroly = new VysledekKontroly(5, null);
			if (typSouboru.equalsIgnoreCase("ZIP:ERR")) {
				Protokol_Obecny.vytvor(TEXT_ZIP_POSKOZENY_ARCHIV, vysledekKontroly
						.getKod(), informace, vystup);
			} else if (typSouboru.equalsIgnoreCase("ZIP:DATAERR")) {
				Protokol_Obecny.vytvor(TEXT_ZIP_NEPLATNY_OBSAH, vysledekKontroly
						.getKod(), informace, vystup);
			} else if (typSouboru.equalsIgnoreCase("NEZ")) {
				Protokol_Obecny.vytvor(TEXT_NEZNAMY_TYP_SOUBORU, vysledekKontroly
						.getKod(), informace, vystup);
			} else {
				// Reached only for a type string outside every list above. No protocol is written
				// and no result is returned.
				throw new SGKontrolVyjimka("Neznamy/nepodporovany typ vstupniho souboru: '"
						+ typSouboru + "'");
			}
		}
		// The final type, whether supplied or detected, replaces any type the specialised check
		// may have stored, so callers see the value that drove the dispatch.
		vysledekKontroly.setTypSouboru(typSouboru);

		try {
			// Closing a ByteArrayInputStream has no effect on its data; the catch exists only
			// because close declares IOException.
			vstupniKopie.close();
		} catch (IOException e) {
			throw new SGKontrolVyjimka(e);
		}

		// Vrat vysledek
		return vysledekKontroly;
	}

	/**
	 * Provede hromadnou kontrolu dat ze zadanych proudu dat, vysledky ulozi do
	 * zadanych proudu a vytvori hromadny report vysledku vsech kontrol
	 * 
	 * @param vstupniProudy
	 *          - pole objektu InputStream se vstupnimi daty, pripravenymi k
	 *          jednotlivym kontrolam
	 * @param typySouboru
	 *          - pole typu jednotlivych vstupnich souboru. Prvek pole s
	 *          hodnotou <code>null</code> znamena, ze typ konkretniho souboru
	 *          se urci automaticky
	 * @param vystupniProudy
	 *          - pole objektu OutputStream, do ktereho se maji ulozit jednotlive
	 *          vysledky kontroly
	 * @param informacePole
	 *          - pole objektu s informacemi nezbytnymi pro spravne vytvoreni
	 *          reportu
	 * @param hromadnyVystup
	 *          - prud dat, do ktereho se ulozi hromadny report
	 * @param hromadnaInformace
	 *          - informace nezbytne pro vytvoreni hromadneho reportu
	 * @param opravneni
	 *          - opravneni uzivatele
	 * @return pole objektu VysledekKontroly
	 * @throws SGKontrolVyjimka
	 */
	public static VysledekKontroly[] proved(InputStream[] vstupniProudy,
			String[] typySouboru, OutputStream[] vystupniProudy,
			Informace[] informacePole, OutputStream hromadnyVystup,
			Informace hromadnaInformace, String opravneni) throws SGKontrolVyjimka {

		// Kontrola nulovych parametru
		if (vstupniProudy == null) {
			throw new SGKontrolVyjimka(
					"Pole proudu dat vstupnich souboru ma hodnotu NULL");
		}
		if (informacePole == null) {
			throw new SGKontrolVyjimka("Pole objektu informaci ma hodnotu NULL");
		}
		// A missing type array means every file's type is detected. A missing output array passes
		// null as each file's vystup.
		if (typySouboru == null) {
			typySouboru = new String[vstupniProudy.length];
		}
		if (vystupniProudy == null) {
			vystupniProudy = new OutputStream[vstupniProudy.length];
		}
		// All four arrays must have the same length; the arrays created just above already match.
		// hromadnaInformace must be non-null, since it is used directly below.
		if (( vstupniProudy.length != typySouboru.length )
				|| ( vstupniProudy.length != typySouboru.length )
				|| ( vstupniProudy.length != vystupniProudy.length )
				|| ( vstupniProudy.length != informacePole.length )) {
			throw new SGKontrolVyjimka(
					"Rozpor v parametrech hromadne kontroly - nesedi pocty prvku zadanych poli");
		}

		// Dopln hromadne informace
		hromadnaInformace.setDatumZpracovani(new java.sql.Date(System
				.currentTimeMillis()));
		hromadnaInformace.setNazevProgramu("VZP kontrol");
		hromadnaInformace.setVerzeProgramu(ModulyVerze.getHlavniVerze());
		hromadnaInformace.setCisloSvnRevize(ModulyVerze.getCisloSvnRevize());

		// Pole pro vysledky kontrol
		VysledekKontroly[] vysledky = new VysledekKontroly[vstupniProudy.length];

		// Provedeni kontroly
		for (int i = 0; i < vstupniProudy.length; i++) {
			// Files are checked in array order. An exception from any one of them stops the loop,
			// so later files are not checked and no bulk report is written.
			vysledky[i] = proved(vstupniProudy[i], typySouboru[i], vystupniProudy[i],
					informacePole[i], opravneni);
		}

		// Pomocna pole pro report
		int[] kody = new int[vysledky.length];
		String[] typy = new String[vysledky.length];
		Integer[] pocetPrijatych = new Integer[vysledky.length];
		Integer[] pocetOdmitnutych = new Integer[vysledky.length];

		// Naplneni pomocnych poli pro report
		for (int i = 0; i < vysledky.length; i++) {
			// Vloz kod
			kody[i] = vysledky[i].getKod();

			// Vloz typ
			typy[i] = UrceniTypuSouboru.prevedTypSouboruNaZakladniTyp(vysledky[i]
					.getTypSouboru());

			// Vloz pocty prijatych a odmitnutych davek
			if (( vysledky[i] ).getVysledekAnalyzy() instanceof VysledekAnalyzy_Davky) {
				// Counts accepted and rejected batches in the analysis. For example, 3 batches
				// with 2 accepted store 2 and 1.
				VysledekAnalyzy_Davky ad = (VysledekAnalyzy_Davky) ( vysledky[i] )
						.getVysledekAnalyzy();
				int prijatych = 0;
				int odmitnutych = 0;
				for (int j = 0; j < ad.getSeznamDavek().size(); j++) {
					if (( (Davka) ( ad.getSeznamDavek().get(j) ) ).isPrijata()) {
						prijatych++;
					} else {
						odmitnutych++;
					}
				}
				pocetPrijatych[i] = new Integer(prijatych);
				pocetOdmitnutych[i] = new Integer(odmitnutych);
			} else {
				// Results without a batch analysis, including the code-5 general protocols, carry
				// null counts rather than zero.
				pocetPrijatych[i] = null;
				pocetOdmitnutych[i] = null;
			}
		}

		// Vytvor report
		Protokol_Hromadny.vytvor(kody, typy, informacePole, pocetPrijatych,
				pocetOdmitnutych, hromadnaInformace, hromadnyVystup);

		// Vrat vysledky
		return vysledky;
	}

	/**
	 * Metoda urcena pro spusteni z databaze
	 * 
	 * @param vstupniBlob
	 *          - blob vstupniho souboru
	 * @param jmenoSouboru
	 *          - jmeno vstupniho souboru
	 * @param unikatniJmeno
	 *          - unikatni jmeno vstupniho souboru
	 * @param velikost
	 *          - velikost vstupniho souboru
	 * @param datumPosledniZmeny
	 *          - datum posledni zmeny vstupniho souboru
	 * @param nazevKP
	 *          - nazev KP
	 * @param pracoviste
	 *          - pracoviste
	 * @param vyrizuje
	 *          - kdo vyrizuje
	 * @param telefon
	 *          - telefon
	 * @param email
	 *          - email
	 * @param vystupniBlob
	 *          - blob vystupniho reportovaciho souboru
	 * @param jmenoVystupniho
	 *          - jmeno vystupniho reportovaciho souboru
	 * @param vysledkyPrijeti
	 *          - jednorozmerne pole, do jehoz prvku se ulozi retezec prijeti
	 *          jednotlivych davek ("1" prijata, "0" odmitnuta) nebo
	 *          <code>NULL</code>, pokud vysledkem neni analyza davek
	 * @param pouzitOpravneni
	 *          - <code>true</code> pokud se ma pouzit opravneni, jinak
	 *          <code>false</code>
	 * @param pbvpsouboryZ
	 *          - pbvpsoubory_z vstupniho souboru
	 * @param kdoZapsal
	 *          - uzivatel, ktery soubor zapsal
	 * @param vypnoutKontroluNaCas
	 * 					- <code>true</code> vypne kontrolu na systemovy cas
	 * @return celociselny kod vysledku kontroly
	 * @throws SGKontrolVyjimka
	 *           pokud kontrola nebo zapis do databaze selze
	 */
	public static int databazoveSpusteni(Blob vstupniBlob, String jmenoSouboru,
			String unikatniJmeno, int velikost, java.sql.Date datumPosledniZmeny,
			String nazevKP, String pracoviste, String vyrizuje, String telefon,
			String email, Blob vystupniBlob, String jmenoVystupniho,
			String[] vysledkyPrijeti, boolean pouzitOpravneni, BigDecimal pbvpsouboryZ,
			String kdoZapsal, boolean vypnoutKontroluNaCas)
			throws SGKontrolVyjimka {

		// Nastav parametr aplikace
		ParametryAplikace.getInstance().setTypSpusteni(2);

		// Pokud je predan priznak vypnuti kontroly na cas, tak ho zaktivuj
		if (vypnoutKontroluNaCas) {
			// Like the system property, this flag only ever switches the check off in the shared
			// ParametryAplikace. Passing false leaves an earlier setting in place.
			ParametryAplikace.getInstance().setVypnoutKontroluNaSystemovyCas(true);
		}

		// Zadej informace o vstupu
		Informace informace = new Informace();
		informace.setJmenoVstupnihoSouboru(jmenoSouboru);
		informace.setUnikatniJmenoVstupnihoSouboru(unikatniJmeno);
		informace.setVelikostVstupnihoSouboru(velikost);
		informace.setDatumPosledniZmenyVstupnihoSouboru(datumPosledniZmeny);
		informace.setJmenoVystupnihoReportovehoSouboru(jmenoVystupniho);

		// Zadej informace o kontaktni osobe
		informace.setNazevKP(nazevKP);
		informace.setPracoviste(pracoviste);
		informace.setVyrizuje(vyrizuje);
		informace.setTelefon(telefon);
		informace.setEmail(email);

		// Pouzij standardni opravneni, pokud je to pozadovano
		String opravneni = null;
		if (pouzitOpravneni) {
			// Without pouzitOpravneni, the check runs with null opravneni.
			opravneni = "111";
		}

		// Spust kontrolu ...
		try {
			// The type is always detected here. The report is written into vystupniBlob from its
			// first byte, since JDBC blob positions are 1-based.
			VysledekKontroly vysledek = proved(vstupniBlob.getBinaryStream(), null,
					vystupniBlob.setBinaryStream(1), informace, opravneni);

			// ... a vysledky kontroly zapis
			int vysledkovyKod =vysledek.getKod();
			// vysledkyPrijeti must have at least one element. It is cleared first, so codes other
			// than 0, 10 and 20, or results without a batch analysis, leave it null.
			vysledkyPrijeti[0] = null;
			switch (vysledkovyKod) {
				case 0:
				case 10:
				case 20:
					// Pokud byla analyza davek, tak zapis davky do pomocne tabulky
					// a vytvor seznam prijeti davek
					if (vysledek.getVysledekAnalyzy() instanceof VysledekAnalyzy_Davky) {
						VysledekAnalyzy_Davky vad = (VysledekAnalyzy_Davky) vysledek
								.getVysledekAnalyzy();
						Databaze databaze = Databaze.getInstance();
						// saveDavkyToDatabase uses the connection held by Databaze, so the
						// connection is opened before the call and closed after it. No commit is
						// issued in this class.
						databaze.otevriSpojeni();
						saveDavkyToDatabase((VysledekAnalyzy_Davky) ( vysledek
								.getVysledekAnalyzy() ), pbvpsouboryZ, kdoZapsal);
						databaze.zavriSpojeni();
						StringBuffer seznam = new StringBuffer();
						for (int i = 0; i < vad.getSeznamDavek().size(); i++) {
							seznam.append((( (Davka) ( vad.getSeznamDavek().get(i) ) )
									.isPrijata()) ? "1" : "0");
						}
						vysledkyPrijeti[0] = seznam.toString();
					}
					break;
				default:
					// do nothing
					break;
			}

			// Vrat pozadovany vysledek
			return vysledek.getKod();

		} catch (Throwable t) {
			// Every Throwable, including SGKontrolVyjimka itself and runtime errors, is rethrown
			// as SGKontrolVyjimka built only from the text description of t.
			throw new SGKontrolVyjimka(RuzneMetody.popisObjektuThrowable(t));
		}
	}

	/**
	 * Metoda urcena pro spusteni z databaze bez vypnuti kontroly na systemovy
	 * cas
	 * 
	 * @param vstupniBlob
	 *          - blob vstupniho souboru
	 * @param jmenoSouboru
	 *          - jmeno vstupniho souboru
	 * @param unikatniJmeno
	 *          - unikatni jmeno vstupniho souboru
	 * @param velikost
	 *          - velikost vstupniho souboru
	 * @param datumPosledniZmeny
	 *          - datum posledni zmeny vstupniho souboru
	 * @param nazevKP
	 *          - nazev KP
	 * @param pracoviste
	 *          - pracoviste
	 * @param vyrizuje
	 *          - kdo vyrizuje
	 * @param telefon
	 *          - telefon
	 * @param email
	 *          - email
	 * @param vystupniBlob
	 *          - blob vystupniho reportovaciho souboru
	 * @param jmenoVystupniho
	 *          - jmeno vystupniho reportovaciho souboru
	 * @param vysledkyPrijeti
	 *          - jednorozmerne pole, do jehoz prvku se ulozi retezec prijeti
	 *          jednotlivych davek nebo <code>NULL</code>
	 * @param pouzitOpravneni
	 *          - <code>true</code> pokud se ma pouzit opravneni, jinak
	 *          <code>false</code>
	 * @param pbvpsouboryZ
	 *          - pbvpsoubory_z vstupniho souboru
	 * @param kdoZapsal
	 *          - uzivatel, ktery soubor zapsal
	 * @return celociselny kod vysledku kontroly
	 * @throws SGKontrolVyjimka
	 *           pokud kontrola nebo zapis do databaze selze
	 */
	public static int databazoveSpusteni(Blob vstupniBlob, String jmenoSouboru,
			String unikatniJmeno, int velikost, Date datumPosledniZmeny, String nazevKP,
			String pracoviste, String vyrizuje, String telefon, String email,
			Blob vystupniBlob, String jmenoVystupniho, String[] vysledkyPrijeti,
			boolean pouzitOpravneni, BigDecimal pbvpsouboryZ, String kdoZapsal)
			throws SGKontrolVyjimka {
		// Same as the full variant with vypnoutKontroluNaCas set to false.
		return databazoveSpusteni(vstupniBlob, jmenoSouboru, unikatniJmeno, velikost,
				datumPosledniZmeny, nazevKP, pracoviste, vyrizuje, telefon, email,
				vystupniBlob, jmenoVystupniho, vysledkyPrijeti, pouzitOpravneni,
				pbvpsouboryZ, kdoZapsal, false);
	}

	/**
	 * Inserts one pbvpsoubory_davky row per batch through a single JDBC batch, on the connection
	 * held by Databaze. The caller opens and closes that connection.
	 */
	private static void saveDavkyToDatabase(VysledekAnalyzy_Davky vs_problem,
			BigDecimal pbvpsouboryZ, String kdoZapsal) throws SQLException {

		// Nacti seznam davek k zapsani
		ArrayList seznamDavek = vs_problem.getSeznamDavek();

		// Priprav dotaz na ziskani sekvence
		final String SEKVENCE = "SELECT pbprac.pbvpsoubory_davky_seq.nextval";
		// Fetches as many sequence values as there are batches in one round trip, by repeating the
		// nextval row over dual with CONNECT BY LEVEL. Value i becomes the key of batch i.
		String sekvenceDotaz = SEKVENCE + " FROM dual" + " CONNECT BY LEVEL <= ?";
		PreparedStatement psDotazSekvence = Databaze.getInstance().getSpojeni()
				.prepareStatement(sekvenceDotaz);
		psDotazSekvence.setInt(1, seznamDavek.size());
		ResultSet rsSekvence = psDotazSekvence.executeQuery();

		// Ziskej sekvence
		BigDecimal[] sekvence = new BigDecimal[seznamDavek.size()];
		int iSekvence = 0;
		while (rsSekvence.next()) {
			sekvence[iSekvence] = rsSekvence.getBigDecimal(1);
			iSekvence++;
		}
		rsSekvence.close();
		psDotazSekvence.close();

		// Priprav dotaz na ziskani kodu pobocky
		final String KOD_POBOCKY = "SELECT pobocka_kod";
		final String TABULKA = " FROM pbrrpp";
		// Branch-code lookup by icz, prepared once and reused for every batch.
		String kodPobockyDotaz = KOD_POBOCKY + TABULKA + " WHERE icz = ?";
		PreparedStatement psDotazKodPobocky = Databaze.getInstance().getSpojeni()
				.prepareStatement(kodPobockyDotaz);

		// Priprav dotaz na vlozeni zaznamu
		final String VLOZ_ZAZNAM =
				"INSERT INTO pbvpsoubory_davky" + " (z"
						+ ", pbvpsoubory_z"
						+ ", icz"
						+ ", rok_davky"
						+ ", cislo_davky"
						+ ", mesic_davky"
						+ ", pbrcdrudav_z"
						+ ", charakter_davky"
						+ ", indikace_odmitnuti"
						+ ", opravneni"
						+ ", kdo_zapsal)"
		;
		String vlozeniZaznamuDotaz = VLOZ_ZAZNAM + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		PreparedStatement psVlozeniZaznamu = Databaze.getInstance().getSpojeni()
				.prepareStatement(vlozeniZaznamuDotaz);

		// Maximalni delky sloupcu a cachovaci mapa kodu pobocek
		int MAP_R = 12;
		int MAP_DELKA_ICZ = MAP_R;
		int MAP_DELKA_ROK_DAVKY = 4;
		int MAP_DELKA_CISLO_DAVKY = 6;
		int MAP_DELKA_MESIC_DAVKY = 2;
		int MAP_DELKA_PBRCDRUDAV_Z = 2;
		int MAP_DELKA_CHARAKTER_DAVKY = 1;
		HashMap kodyPobocek = new HashMap();

		// Zpracuj jednotlive davky
		for (int iDavka = 0; iDavka < seznamDavek.size(); iDavka++) {

			// Nacti data davky
			Davka davka = (Davka) seznamDavek.get(iDavka);

			// Nacteni a zkraceni prilis dlouhych dat davky
			String icz = davka.getICZ();
			if (icz != null && icz.length() > MAP_DELKA_ICZ) {
				icz = icz.substring(0, MAP_DELKA_ICZ - 1) + "#";
			}

			String rokDavky = davka.getRok();
			if (rokDavky != null && rokDavky.length() > MAP_DELKA_ROK_DAVKY) {
				rokDavky = rokDavky.substring(0, MAP_DELKA_ROK_DAVKY - 1) + "#";
			}

			String cisloDavky = davka.getCislo();
			if (cisloDavky != null && cisloDavky.length() > MAP_DELKA_CISLO_DAVKY) {
				cisloDavky = cisloDavky.substring(0, MAP_DELKA_CISLO_DAVKY - 1) + "#";
			}

			String mesicDavky = davka.getMesic();
			if (mesicDavky != null && mesicDavky.length() > MAP_DELKA_MESIC_DAVKY) {
				mesicDavky = mesicDavky.substring(0, MAP_DELKA_MESIC_DAVKY - 1) + "#";
			}

			String typDavky = davka.getTyp();
			if (typDavky != null && typDavky.length() > MAP_DELKA_PBRCDRUDAV_Z) {
				typDavky = typDavky.substring(0, MAP_DELKA_PBRCDRUDAV_Z - 1) + "#";
			}

			String charakterDavky = davka.getCharakter();
			if (charakterDavky != null && charakterDavky.length() > MAP_DELKA_CHARAKTER_DAVKY) {
				charakterDavky = charakterDavky.substring(0, MAP_DELKA_CHARAKTER_DAVKY - 1) + "#";
			}

			// Ziskej kod pobocky
			String kodPobocky = null;
			// A missing icz or one shorter than 7 characters gets DEFAULTNI_OPRAVNENI. Otherwise
			// the table value is used, cached per icz so each distinct icz is queried only once.
			if (( icz == null ) || ( icz.length() < 7 )) {
				kodPobocky = DEFAULTNI_OPRAVNENI;
			} else {
				kodPobocky = (String) kodyPobocek.get(icz);
				if (kodPobocky == null) {
					psDotazKodPobocky.setString(1, icz);
					ResultSet rsKodPobocky = psDotazKodPobocky.executeQuery();
					if (rsKodPobocky.next()) {
						kodPobocky = rsKodPobocky.getString(1);
					} else {
						// With no table row, a 7-character icz is left-padded with "0", and its
						// first two characters plus "00" form the code. For example, "1234567"
						// gives "0100" and "12345678" gives "1200".
						if (icz.length() == 7) {
							kodPobocky = "0" + icz;
						} else {
							kodPobocky = icz;
						}
						kodPobocky = kodPobocky.substring(0, 2) + "00";
					}
					rsKodPobocky.close();
					// The fallback code is cached as well, so an icz with no row is not queried
					// again within this call.
					kodyPobocek.put(icz, kodPobocky);
					psDotazKodPobocky.clearParameters();
				}
			}

			// Vloz zaznam
			psVlozeniZaznamu.setBigDecimal(1, sekvence[iDavka]);//Z
			psVlozeniZaznamu.setBigDecimal(2, pbvpsouboryZ);//pbvpsoubory_z
			psVlozeniZaznamu.setString(3, icz);//icz
			psVlozeniZaznamu.setString(4, rokDavky);//rok_davky
			psVlozeniZaznamu.setString(5, cisloDavky);//cislo_davky
			psVlozeniZaznamu.setString(6, mesicDavky);//mesic_davky
			psVlozeniZaznamu.setString(7, typDavky);//pbrcdrudav_z
			psVlozeniZaznamu.setString(8, charakterDavky);//charakter_davky
			// indikace_odmitnuti is 0 for an accepted batch and 1 for a rejected one. The
			// opravneni column receives the branch code.
			psVlozeniZaznamu.setInt(9, ( ( davka.isPrijata() ) ? 0 : 1 ));//indikace_odmitnuti
			psVlozeniZaznamu.setString(10, kodPobocky);//opravneni
			psVlozeniZaznamu.setString(11, kdoZapsal);//kdo_zapsal
			psVlozeniZaznamu.addBatch();
		}

		// Proved vlozeni
		psVlozeniZaznamu.executeBatch();

		// Uvolni pamet
		psVlozeniZaznamu.close();
		psDotazKodPobocky.close();
		kodyPobocek.clear();
	}
}
