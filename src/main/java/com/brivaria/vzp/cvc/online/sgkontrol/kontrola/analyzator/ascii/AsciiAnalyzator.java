/*
 * Checks ASCII input records taken one at a time from the inherited buffer and records every
 * problem found in the inherited result object. The kind of input is set by typKontroly: 1 and 4
 * are hierarchical batch files that may hold several batches, 2 and 5 are single independent
 * records, and 3 is an invoice with a record hierarchy. For each header the code sets
 * typDatovehoRozhrani from the record length, loads matching definition tables from the Definice
 * singleton and reads the version. It then chooses each record's format by version, cuts the
 * record into fields and runs actions, type checks and cross checks on them. State variables in
 * tabulkaPromennych carry values between actions and records, and errors for types 1 and 4 also go
 * into the current davka.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.ascii;

import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Konstanty;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.Akce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkcePorovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.DokonceniAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PostAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.PreAkce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceVet;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.KrizovaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.PridanaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.SkupinaPodminek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.AtributVety;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.ascii.Veta;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.ascii.AsciiVeta;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Analyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.KontrolaPoctuKontejneru;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.VracenaZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ASCII Analyzator
 */
public class AsciiAnalyzator extends Analyzator
{

// Atributy

	/**
	 * Tabulka sekvenci vet DR, kterou nacte tento analyzator v pripade ze
	 * typ kontroly je analyza davkoveho souboru
	 */
	private HashMap<String, HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>>> sekvenceDavky;

	/**
	 * Seznam davkovych symbolu, ktery nacte tento analyzator v pripade ze
	 * typ kontroly je analyza davkoveho souboru
	 */
	private LinkedHashMap<String, Veta> davkoveSymboly;

	/**
	 * Tabulka ostatnich symbolu, kterou nacte tento analyzator v pripade ze
	 * typ kontroly je analyza davkoveho souboru
	 */
	private HashMap<Character, HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>>> ostatniSymboly;

	/**
	 * Seznam symbolu vracenych ZP, ktery nacte tento analyzator
	 * v pripade ze typ kontroly je analyza vracenych ZP
	 */
	private LinkedHashMap<String, Veta> symbolyVraceneZP;

	/**
	 * Seznam symbolu snizeni ceny, ktery nacte tento analyzator v pripade ze
	 * typ kontroly je analyza snizeni ceny
	 */
	private LinkedHashMap<String, Veta> symbolySnizeniCeny;

	/**
	 * Tabulka sekvenci vet DR, kterou nacte tento analyzator v pripade ze
	 * typ kontroly je analyza faktury
	 */
	private HashMap<String, ArrayList<SekvenceVet>> sekvenceFaktury;

	/**
	 * Tabulka symbolu faktury, kterou nacte tento analyzator v pripade ze
	 * typ kontroly je analyza faktury
	 */
	private HashMap<Character, LinkedHashMap<String, Veta>> symbolyFaktury;



// Funkce

	/**
	 * Konstruktor
	 *
	 * @param buffer                   vstupni buffer
	 */
	public AsciiAnalyzator(Buffer buffer)
	{
		// Only a fixed name and the buffer are passed on; the definition tables and davka,
		// faktura, vracenaZP and snizeniCeny stay unset until zpracujVstup reads the first header.
		super("ASCII Analyzator", buffer);
	}


	/**
	 * Prida do vysledku analyzy chybu v atributu vety DR
	 *
	 * @param cislo                    cislo chyby
	 * @param kontrolaVety             kontrolovana veta
	 * @param polozka                  aktualni atribut vety
	 * @param pouzitCisloDokladu       pokud true tak se k chybe davky prida cislo
	 *                                 aktualniho dokladu
	 * @throws SGKontrolVyjimka        vyjimka vzniklá behem behu funkce
	 */
	private void pridejChybuPolozky(int cislo, VetaKontroly kontrolaVety, PolozkaVety polozka, boolean pouzitCisloDokladu)
		 throws SGKontrolVyjimka
	{
		// The error subtype depends only on typKontroly: 1 and 4 share the batch error class,
		// while 2, 3 and 5 each have their own. Any other value throws before anything is
		// recorded.
		AsciiChybaAnalyzy chyba;
		switch (typKontroly)
		{
			case 1:
			case 4:
				chyba = new AsciiChybaAnalyzy_Davky();
				break;
			case 2:
				chyba =  new AsciiChybaAnalyzy_VraceneZP();
				break;
			case 3:
				chyba =  new AsciiChybaAnalyzy_Faktury();
				break;
			case 5:
				chyba =  new AsciiChybaAnalyzy_SnizeniCeny();
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		// The shared data is filled in before priradChybeAnalyzyChybnikoveUdaje is called, and the
		// fatality tested further down is read only after that call.
		chyba.setCislo(cislo);
		chyba.setCisloVety(kontrolaVety.getVeta().getCislo());
		// A null polozka means the error concerns the whole record, so every branch below leaves
		// the field copy, field number, name and start position unset.
		if (polozka != null)
		{
			chyba.setOpisDat(polozka.getOpisDat());
		}

		priradChybeAnalyzyChybnikoveUdaje(chyba);

		// The second switch adds data that only some subtypes have. Only types 1 and 4 also store
		// the error in the current davka, so those errors appear both there and in
		// vysledekAnalyzy.
		switch (typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky chybaDavky = (AsciiChybaAnalyzy_Davky)chyba;
				chybaDavky.setTypVety(kontrolaVety.getVeta().getTyp());
				// The document number comes from state variable 12. A missing variable is a
				// definition error and throws, while a null value only leaves the number unset.
				// For example, if the variable holds "0042", the error carries "0042".
				if (pouzitCisloDokladu)
				{
					Promenna promenna = tabulkaPromennych.get(new Integer(12));
					if (promenna == null)
					{
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
					}
					String hodnota = (String)promenna.getHodnota();
					if (hodnota != null)
					{
						chybaDavky.setCisloDokladu(hodnota);
					}
				}
				if (polozka != null)
				{
					chybaDavky.setCisloPolozky(polozka.getCislo());
					chybaDavky.setNazevPolozky(polozka.getAtribut().getNazev());
					chybaDavky.setZacatekPolozky(polozka.getZacatek());
				}
				// davka must not be null here. For types 1 and 4 zpracujVstup creates it on each
				// batch header before any check that can report a field error.
				davka.pridejChybu(chybaDavky);

				// Any error whose fatality is 'E' marks the whole batch as not accepted, and later
				// errors never set the flag back. Other fatality values leave the flag as it is.
				if (chybaDavky.getFatalita() == 'E')
				{
					davka.setPrijata(false);
				}
				break;
			}
			case 2:
			{
				AsciiChybaAnalyzy_VraceneZP chybaZP = (AsciiChybaAnalyzy_VraceneZP)chyba;
				if (polozka != null)
				{
					chybaZP.setCisloPolozky(polozka.getCislo());
					chybaZP.setNazevPolozky(polozka.getAtribut().getNazev());
					chybaZP.setZacatekPolozky(polozka.getZacatek());
				}
				break;
			}
			case 3:
			{
				AsciiChybaAnalyzy_Faktury chybaFaktury = (AsciiChybaAnalyzy_Faktury)chyba;
				chybaFaktury.setTypVety(kontrolaVety.getVeta().getTyp());
				if (polozka != null)
				{
					chybaFaktury.setCisloPolozky(polozka.getCislo());
					chybaFaktury.setNazevPolozky(polozka.getAtribut().getNazev());
					chybaFaktury.setZacatekPolozky(polozka.getZacatek());
				}
				break;
			}
			case 5:
			{
				AsciiChybaAnalyzy_SnizeniCeny chybaCeny = (AsciiChybaAnalyzy_SnizeniCeny)chyba;
				if (polozka != null)
				{
					chybaCeny.setCisloPolozky(polozka.getCislo());
					chybaCeny.setNazevPolozky(polozka.getAtribut().getNazev());
					chybaCeny.setZacatekPolozky(polozka.getZacatek());
				}
				break;
			}
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		// Every path that does not throw ends here, so each error always reaches the overall
		// result, whatever the type of check.
		vysledekAnalyzy.pridejChybu(chyba);
	}


	/**
	 * Prida do vysledku analyzy chybu v atributu vety DR vcetne
	 * cisla aktualniho dokladu
	 *
	 * @param cislo                    cislo chyby
	 * @param kontrolaVety             kontrolovana veta
	 * @param polozka                  aktualni atribut vety
	 * @throws SGKontrolVyjimka        vyjimka vzniklá behem behu funkce
	 */
	private void pridejChybuPolozkyBezZapisu(int cislo, VetaKontroly kontrolaVety, PolozkaVety polozka)
		 throws SGKontrolVyjimka
	{
		// This wrapper always asks for the document number. The only direct call with false is the
		// document-count check in kontrolujRidiciPrikaz, which concerns the whole batch and not a
		// single document.
		pridejChybuPolozky(cislo, kontrolaVety, polozka, true);
	}


	/**
	 * Prida do vysledku analyzy chybu vety DR
	 *
	 * @param cislo                    cislo chyby
	 * @param veta                     aktualni veta
	 * @param opis                     opis dat u chybne vety
	 * @throws SGKontrolVyjimka        vyjimka vzniklá behem behu funkce
	 */
	private void pridejChybuVety(int cislo, AsciiVeta veta, String opis) throws SGKontrolVyjimka
	{
		// The subtype is chosen from typKontroly in the same way as for field errors, so the same
		// set of check types is supported.
		AsciiChybaAnalyzy chyba;
		switch (typKontroly)
		{
			case 1:
			case 4:
				chyba =  new AsciiChybaAnalyzy_Davky();
				break;
			case 2:
				chyba =  new AsciiChybaAnalyzy_VraceneZP();
				break;
			case 3:
				chyba =  new AsciiChybaAnalyzy_Faktury();
				break;
			case 5:
				chyba =  new AsciiChybaAnalyzy_SnizeniCeny();
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		// The caller supplies opis as free text, such as a rejected version string, the record
		// type or a period. No field data is attached because the error concerns the whole record.
		chyba.setCislo(cislo);
		chyba.setCisloVety(veta.getCislo());
		chyba.setOpisDat(opis);

		priradChybeAnalyzyChybnikoveUdaje(chyba);

		// Unlike the field variant, types 2 and 5 add nothing here and type 3 only records the
		// record type. Types 1 and 4 again update davka and its acceptance flag.
		switch (typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky chybaDavky = (AsciiChybaAnalyzy_Davky)chyba;
				chybaDavky.setTypVety(veta.getTyp());
				davka.pridejChybu(chybaDavky);

				if (chybaDavky.getFatalita() == 'E')
				{
					davka.setPrijata(false);
				}
				break;
			}
			case 3:
			{
				AsciiChybaAnalyzy_Faktury chybaFaktury = (AsciiChybaAnalyzy_Faktury)chyba;
				chybaFaktury.setTypVety(veta.getTyp());
				break;
			}
			case 2:
			case 5:
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		vysledekAnalyzy.pridejChybu(chyba);
	}


	/**
	 * Prida do vysledku analyzy chybu typu vety
	 *
	 * @param cislo                    cislo chyby
	 * @param cisloVety                cislo aktualni vety
	 * @param typ                      typ vety u chybne vety
	 * @throws SGKontrolVyjimka        vyjimka vzniklá behem behu funkce
	 */
	private void pridejChybuTypuVety(int cislo, int cisloVety, char typ) throws SGKontrolVyjimka
	{
		// This variant is used where no actual record exists, for example when a sequence ends too
		// early. The caller then passes the last record number plus one and the type '-'.
		AsciiChybaAnalyzy chyba;
		switch (typKontroly)
		{
			case 1:
			case 4:
				chyba =  new AsciiChybaAnalyzy_Davky();
				break;
			case 2:
				chyba =  new AsciiChybaAnalyzy_VraceneZP();
				break;
			case 3:
				chyba =  new AsciiChybaAnalyzy_Faktury();
				break;
			case 5:
				chyba =  new AsciiChybaAnalyzy_SnizeniCeny();
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		// No data copy is set, because there is no record whose text could be quoted.
		chyba.setCislo(cislo);
		chyba.setCisloVety(cisloVety);

		// The shared error data is completed here, as in the other add methods, before the subtype
		// is handled.
		priradChybeAnalyzyChybnikoveUdaje(chyba);

		switch (typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky chybaDavky = (AsciiChybaAnalyzy_Davky)chyba;
				chybaDavky.setTypVety(typ);
				davka.pridejChybu(chybaDavky);

				if (chybaDavky.getFatalita() == 'E')
				{
					davka.setPrijata(false);
				}
				break;
			}
			case 3:
			{
				AsciiChybaAnalyzy_Faktury chybaFaktury = (AsciiChybaAnalyzy_Faktury)chyba;
				chybaFaktury.setTypVety(typ);
				break;
			}
			case 2:
			case 5:
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		vysledekAnalyzy.pridejChybu(chyba);
	}


	/**
	 * Prida do vysledku analyzy chybu cisla vety
	 *
	 * @param cislo                    cislo chyby
	 * @param cisloVety                cislo aktualni vety
	 * @throws SGKontrolVyjimka        vyjimka vzniklá behem behu funkce
	 */
	private void pridejChybuCislaVety(int cislo, int cisloVety) throws SGKontrolVyjimka
	{
		// This variant carries only the error and record numbers. It is used for records with no
		// data, where not even the record type can be read.
		AsciiChybaAnalyzy chyba;
		switch (typKontroly)
		{
			case 1:
			case 4:
				chyba =  new AsciiChybaAnalyzy_Davky();
				break;
			case 2:
				chyba =  new AsciiChybaAnalyzy_VraceneZP();
				break;
			case 3:
				chyba =  new AsciiChybaAnalyzy_Faktury();
				break;
			case 5:
				chyba =  new AsciiChybaAnalyzy_SnizeniCeny();
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		chyba.setCislo(cislo);
		chyba.setCisloVety(cisloVety);

		priradChybeAnalyzyChybnikoveUdaje(chyba);

		// Only types 1 and 4 touch davka. For the other types the error goes into vysledekAnalyzy
		// alone.
		switch (typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky chybaDavky = (AsciiChybaAnalyzy_Davky)chyba;
				davka.pridejChybu(chybaDavky);

				if (chybaDavky.getFatalita() == 'E')
				{
					davka.setPrijata(false);
				}
				break;
			}
			case 2:
			case 3:
			case 5:
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		vysledekAnalyzy.pridejChybu(chyba);
	}


	/**
	 * Zkontroluje zda vstupni veta je davkova hlavicka
	 *
	 * @param veta                     vstupni vety
	 * @param pozice                   pozice vstupni vety v sekvenci vet
	 * @return                         true pokud je vstupni veta davkova hlavicka
	 */
	private boolean jeDavkovaHlavicka(AsciiVeta veta, int pozice)
	{
		// A header must be a 'D' record at level 1. Callers pass the current hierarchy level, so a
		// 'D' reached at a deeper level by the sequence definitions does not start a new batch.
		if ((veta.getTyp() == 'D') && (pozice == 1))
		{
			return true;
		}

		return false;
	}


   /**
	 * Zkontroluje zda delka vstupni davkove vety odpovida platne delce
	 *
	 * @param veta                     vstupni vety
	 * @return                         true pokud je delka vety platna
	 */
	private boolean jeDelkaDavkoveVety(AsciiVeta veta)
	{
		// The accepted lengths are the ones urciTypDatovehoRozhrani knows for batch headers: 62
		// and 88 select interface 1 and 72 selects interface 3. A header of any other length gets
		// error 10009 in zpracujVstup.
		int delka = veta.getData().length();

		switch (delka)
		{
			case 62:
			case 72:
			case 88:
				return true;
		}

		return false;
	}


	/**
	 * Zkontroluje zda vstupni veta je fakturova veta
	 *
	 * @param veta                     vstupni vety
	 * @param pozice                   pozice vstupni vety v sekvenci vet
	 * @return                         true pokud je vstupni veta fakturova veta
	 */
	private boolean jeFakturniVeta(AsciiVeta veta, int pozice)
	{
		// The first invoice record must be an 'F' record at level 2, the level at which
		// zpracujVstup starts for invoices, and it must be exactly 69 characters long.
		char typ = veta.getTyp();
		int delka = veta.getData().length();

		if ((typ == 'F') && (pozice == 2))
		{
			switch (delka)
			{
				case 69:
					return true;
			}
		}

		return false;
	}


	/**
	 * Zpracuje hlavicku vstupni vety, naplni hlavni strukturu daty z vstupni vety
	 *
	 * @param veta                     vstupni vety
	 * @return                         true pokud je hlavicka v poradku
	 */
	private boolean zpracujHlavicku(AsciiVeta veta) throws SGKontrolVyjimka
	{
		// A false result makes the caller skip the record or batch. Most problems are recorded as
		// errors, not thrown; only an unknown check type, an unknown interface or an unexpected
		// length throws.
		String data = veta.getData();
		int delka = data.length();

		// Format pro parsovani obdobi
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");

		// Precte udaje podle typu kontroly
		boolean vraciAktivni = true;
		// Each failed check clears vraciAktivni but processing goes on, so all problems of one
		// header are reported and the batch still receives its header data.
		switch (typKontroly)
		{
			case 1:
			case 4:
			{
				// Zakladni udaje hlavicky
				String charakter = null;
				String typ = null;
				String iczZ = null;
				String rok =null;
				String mesic =null;
				String cislo = null;
				String pocetDokladuDeklarovanych = null;
				String celkovaCena = null;
				String druhPojisteni = null;
				String verze1 = null;
				String druhDokladu1 = null;
				String verze2 = null;
				String druhDokladu2 = null;

				// Zpracuje atributy vety
				charakter = data.substring(1,2).trim();
				// These offsets are the same for both interfaces: character at index 1, type at
				// 2–3, ICZ at 4–11, year at 16–19, month at 20–21 and number at 22–27. Indexes
				// 12–15 are not read.
				typ = data.substring(2,4).trim();
				iczZ = data.substring(4, 12).trim();
				rok = data.substring(16, 20).trim();
				mesic = data.substring(20, 22).trim();
				cislo = data.substring(22, 28).trim();
				// The month is padded to two digits so the text fits the "yyyy/MM" pattern; for
				// example a month "7" becomes "07".
				String datumText = rok + "/" + ((mesic.length() < 2) ? "0" + mesic : mesic);
				Date davkaDatum = null;
				try
				{
					// A period that cannot be parsed jumps straight to the catch below, so none of
					// the version checks run. The version fields then stay null and the header is
					// reported with error 10015.
					davkaDatum = format.parse(datumText);

					switch (typDatovehoRozhrani)
					{
						case 1:
							// Interface 1 offsets: declared document count at 28–30 (three
							// characters), total price at 42–59 and insurance kind at index 60.
							pocetDokladuDeklarovanych = data.substring(28, 31).trim();
							celkovaCena = data.substring(42, 60).trim();
							druhPojisteni = data.substring(60, 61).trim();
							// A 62-character header has no version field, so a fixed version is
							// assumed, converted to canonical form and checked like a read one.
							if (delka == 62)
							{
								verze1 = "06.02.016";
								verze1 = prevedVerziNaKanonickyTvar(verze1);
								// The check has two stages. A version unknown to platnaVerzeDR
								// gives error 10002, and a known version not allowed for the batch
								// period davkaDatum gives error 10011.
								if (super.platnaVerzeDR(verze1))
								{
									if (!super.povolenaVerzeDR(verze1, davkaDatum))
									{
										// Verze je platna, ale ne pro toto obdobi
										pridejChybuVety(10011, veta, verze1);
										vraciAktivni = false;
									}
								}
								else
								{
									pridejChybuVety(10002, veta, verze1);
									vraciAktivni = false;
								}
							}
							else if (delka == 88)
							{
								// An 88-character header has two 13-character version slots. Each
								// holds two digits, an optional "s", a colon and a dotted version,
								// matched without regard to case. For example "12:6.2.16" matches,
								// while "6.2.16" without a prefix fails with error 10021.
								Pattern vzorVerze = Pattern.compile("\\d{2}s?:\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}", Pattern.CASE_INSENSITIVE);
								// Zkontroluj verzi 1
								String verze = data.substring(61, 74).trim();
								Matcher vzorContext = vzorVerze.matcher(verze);
								if (!vzorContext.matches())
								{
									pridejChybuVety(10021, veta, verze);
									vraciAktivni = false;
								}
								else
								{
									try
									{
										// The part before the colon is stored as the document kind
										// of version 1 and the part after it is converted. If the
										// conversion throws SGKontrolVyjimka, this is reported as
										// error 10021 and does not stop the analysis.
										String datovaCast[] = verze.split(":");
										druhDokladu1 = datovaCast[0];
										verze1 = prevedVerziNaKanonickyTvar(datovaCast[1]);
										if (super.platnaVerzeDR(verze1))
										{
											if (!super.povolenaVerzeDR(verze1, davkaDatum))
											{
												// Verze je platna, ale ne pro toto obdobi
												pridejChybuVety(10011, veta, verze1);
												vraciAktivni = false;
											}
										}
										else
										{
											pridejChybuVety(10002, veta, verze1);
											vraciAktivni = false;
										}
									}
									catch (SGKontrolVyjimka e)
									{
										pridejChybuVety(10021, veta, verze);
										vraciAktivni = false;
									}
								}
								// Zkontroluj verzi 2
								verze = data.substring(74, 87).trim();
								if (verze.length() > 0)
								{
									vzorContext = vzorVerze.matcher(verze);
									if (!vzorContext.matches())
									{
										// A non-blank second slot that does not match the pattern
										// gives error 10022, which mirrors error 10021 for the
										// first slot.
										pridejChybuVety(10022, veta, verze);
										vraciAktivni = false;
									}
									else
									{
										try
										{
											String datovaCast[] = verze.split(":");
											druhDokladu2 = datovaCast[0];
											verze2 = prevedVerziNaKanonickyTvar(datovaCast[1]);
											if (super.platnaVerzeDR(verze2))
											{
												if (!super.povolenaVerzeDR(verze2, davkaDatum))
												{
													// Verze je platna, ale ne pro toto obdobi
													pridejChybuVety(10011, veta, verze2);
													vraciAktivni = false;
												}
											}
											else
											{
												pridejChybuVety(10002, veta, verze2);
												vraciAktivni = false;
											}
										}
										catch (SGKontrolVyjimka e)
										{
											pridejChybuVety(10022, veta, verze);
											vraciAktivni = false;
										}
									}
								}
							}
							else
							{
								// Under interface 1 only lengths 62 and 88 are handled; any other
								// length is thrown as an internal error and is not recorded as an
								// input error.
								throw new SGKontrolVyjimka("Neocekavana delka davkove vety o " + data.length() + " znacich");
							}
							break;
						case 3:
						{
							// Interface 3 offsets are shifted by one: document count at 28–31
							// (four characters), price at 43–60, insurance kind at 61 and version
							// text at 62–70.
							pocetDokladuDeklarovanych = data.substring(28, 32).trim();
							celkovaCena = data.substring(43, 61).trim();
							druhPojisteni = data.substring(61, 62).trim();
							// The version text is only checked against the pattern, with error
							// 10020. The version then validated and stored in verze1 is a fixed
							// value, not the text read from the header.
							Pattern vzorVerze = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}", Pattern.CASE_INSENSITIVE);
							// Zkontroluj verzi
							String verze = data.substring(62, 71).trim();
							Matcher vzorContext = vzorVerze.matcher(verze);
							if (!vzorContext.matches())
							{
								pridejChybuVety(10020, veta, verze);
								vraciAktivni = false;
							}
							else
							{
								try
								{
									verze1 = "06.02.015";
									if (super.platnaVerzeDR(verze1))
									{
										if (!super.povolenaVerzeDR(verze1, davkaDatum))
										{
											// Verze je platna, ale ne pro toto obdobi
											pridejChybuVety(10011, veta, verze1);
											vraciAktivni = false;
										}
									}
									else
									{
										pridejChybuVety(10002, veta, verze1);
										vraciAktivni = false;
									}
								}
								catch (SGKontrolVyjimka e)
								{
									pridejChybuVety(10020, veta, verze);
									vraciAktivni = false;
								}
							}
							break;
						}
						default:
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
					}
				}
				catch (ParseException e)
				{
					// The text with the failed period is passed as the data copy, so the report
					// shows exactly what was parsed.
					pridejChybuVety(10015, veta, datumText);
					vraciAktivni = false;
				}

				// The header data is copied into davka whatever the outcome, so even a batch that
				// is skipped carries its identifying data in the result.
				davka.setCharakter(charakter);
				davka.setTyp(typ);
				davka.setICZ(iczZ);
				davka.setRok(rok);
				davka.setMesic(mesic);
				davka.setCislo(cislo);
				davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
				try
				{
					// Neciselna cena se neulozi
					if (celkovaCena != null)
					{
						// The BigDecimal is built only to test whether the price is numeric. On
						// NumberFormatException the price becomes null, and the finally block
						// stores either value. For example "12.50" is stored and "12,50" becomes
						// null.
						new BigDecimal(celkovaCena);
					}
				}
				catch (NumberFormatException e)
				{
					celkovaCena = null;
				}
				finally
				{
					davka.setCelkovaCena(celkovaCena);
				}
				davka.setDruhPojisteni(druhPojisteni);
				davka.setVerze1(verze1);
				davka.setDruhDokladuVerze1(druhDokladu1);
				davka.setVerze2(verze2);
				davka.setDruhDokladuVerze2(druhDokladu2);
			}
			break;
			case 2:
			{
				String verze = null;
				// A 54-character returned-insurer record holds a version at 44–52. Every other
				// length gets the fixed default version and no check.
				if (delka == 54)
				{
					Pattern vzorVerze = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}", Pattern.CASE_INSENSITIVE);
					// Zkontroluj verzi
					String verzeData = data.substring(44,53).trim();
					Matcher vzorContext = vzorVerze.matcher(verzeData);
					if (!vzorContext.matches())
					{
						pridejChybuVety(10020, veta, verzeData);
						vraciAktivni = false;
					}
					else
					{
						// Version conversion and validation run only if the period text built from
						// the calendar parses. A parse failure clears vraciAktivni without
						// recording any error.
						Calendar kalendar = Calendar.getInstance();
						String rok = String.valueOf(kalendar.get(Calendar.YEAR));
						String mesic = String.valueOf(kalendar.get(Calendar.MONTH));
						String obdobiGeneTK = rok + "/" + ((mesic.length() < 2) ? "0" + mesic : mesic);
						try
						{
							format.parse(obdobiGeneTK);
							try
							{
								verze = prevedVerziNaKanonickyTvar(verzeData);
								// For this type only platnaVerzeDR is checked; no period check
								// with povolenaVerzeDR follows, since the record has no batch
								// period.
								if (!super.platnaVerzeDR(verze))
								{
									pridejChybuVety(10002, veta, verze);
									vraciAktivni = false;
								}
							}
							catch (SGKontrolVyjimka e)
							{
								pridejChybuVety(10020, veta, verzeData);
								vraciAktivni = false;
							}
						}
						catch (ParseException e)
						{
							vraciAktivni = false;
						}
					}
				}
				else
				{
					verze = "06.02.016";
				}
				// If the format check failed, verze stays null and is stored as null. The method
				// has returned false by then, so zpracujVstup skips the version lookup for this
				// record.
				vracenaZP.setVerze(verze);
				break;
			}
			case 3:
			{
				// Invoices always use the fixed version, and the ICZ is read at 5–12, one position
				// later than in batch headers.
				String verze = "06.02.016";
				String iczZ = data.substring(5, 13).trim();
				faktura.setVerze(verze);
				faktura.setICZ(iczZ);
				break;
			}
			case 5:
			{
				// Verze je pevne dana
				snizeniCeny.setVerze("06.02.016");
				break;
			}
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}

		// The result only tells whether the caller may go on with the record; the errors
		// themselves have already been stored.
		return vraciAktivni;
	}


	/**
	 * Vytahne ze vstupni vety zakladni udaje a vlozi je do aktualni davky
	 *
	 * @param veta                     vstupni vety
	 */
	private void nactiZakladniUdaje(AsciiVeta veta) throws SGKontrolVyjimka
	{
		// This is used after a header of wrong length (error 10009), so the batch still gets its
		// identifying data even though the header is not parsed in full.
		String data = veta.getData();

		// Precte zakladni udaje podle typu datoveho rozhrani
		try
		{
			// Each value is stored right after it is cut out. If a short record throws part way,
			// the fields read so far stay set. For example, a 25-character record sets character,
			// type, ICZ, year and month, then fails on the number at 22–27.
			String charakter = data.substring(1,2).trim();
			davka.setCharakter(charakter);
			String typ = data.substring(2,4).trim();
			davka.setTyp(typ);
			String iczZ = data.substring(4, 12).trim();
			davka.setICZ(iczZ);
			String rok = data.substring(16, 20).trim();
			davka.setRok(rok);
			String mesic = data.substring(20, 22).trim();
			davka.setMesic(mesic);
			String cislo = data.substring(22, 28).trim();
			davka.setCislo(cislo);

			// typDatovehoRozhrani still holds the value from an earlier header or its inherited
			// initial value, because this is called before urciTypDatovehoRozhrani for the current
			// record. Any value other than 1 or 3 throws.
			switch (typDatovehoRozhrani)
			{
				case 1:
				{
					String pocetDokladuDeklarovanych = data.substring(28, 31).trim();
					davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
					String celkovaCena = data.substring(42, 60).trim();
					davka.setCelkovaCena(celkovaCena);
					String druhPojisteni = data.substring(60, 61).trim();
					davka.setDruhPojisteni(druhPojisteni);
					break;
				}
				case 3:
				{
					String pocetDokladuDeklarovanych = data.substring(28, 32).trim();
					davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
					String celkovaCena = data.substring(43, 61).trim();
					davka.setCelkovaCena(celkovaCena);
					String druhPojisteni = data.substring(61, 62).trim();
					davka.setDruhPojisteni(druhPojisteni);
					break;
				}
				default:
					throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
			}
		}
		catch (IndexOutOfBoundsException e)
		{
			// U kratke vety zustanou zbyvajici udaje nenastavene
		}
	}

	/**
	 * Urci kod datoveho rozhrani pro aktualni typ kontroly na
	 * zaklade delky davkove hlavicky
	 *
	 * @param veta                     vstupni veta
	 */
	private void urciTypDatovehoRozhrani(AsciiVeta veta) throws SGKontrolVyjimka
	{
		// This method only sets typDatovehoRozhrani; nactiDefinice and zpracujHlavicku read that
		// value afterwards, so it must run before both of them.
		int delka = veta.getData().length();

		// Typ datoveho rozhrani 1 je DR, 3 je DR Plus
		switch (typKontroly)
		{
			case 1:
			case 4:
				// For batches, lengths 62 and 88 select interface 1 and 72 selects interface 3.
				// zpracujVstup calls this only after jeDelkaDavkoveVety has passed, so the
				// throwing default is not reached from there.
				switch (delka)
				{
					case 62:
					case 88:
						typDatovehoRozhrani = 1;
						break;
					case 72:
						typDatovehoRozhrani = 3;
						break;
					default:
						throw new SGKontrolVyjimka("Neznama delka vety davky: " + delka + " znaku");
				}
				break;
			case 2:
				// For returned-insurer records only length 54 selects interface 3. Length 39 and
				// every other length fall back to interface 1, so no length is rejected here.
				switch (delka)
				{
					case 39:
						typDatovehoRozhrani = 1;
						break;
					case 54:
						typDatovehoRozhrani = 3;
						break;
					default:
						typDatovehoRozhrani = 1;
						break;
				}
				break;
			case 3:
				// Invoices always use interface 1, whatever the record length.
				typDatovehoRozhrani = 1;
				break;
			case 5:
				// Every length, 54 included, ends up as interface 1 for price reductions.
				switch (delka)
				{
					case 54:
						typDatovehoRozhrani = 1;
						break;
					default:
						typDatovehoRozhrani = 1;
						break;
				}
				break;
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}
	}


	/**
	 * Nacte definice odpovidajici aktualnimu typu kontroly a datovemu rozhrani
	 *
	 * @throws SGKontrolVyjimka        chyba pri nacitani definic
	 */
	private void nactiDefinice() throws SGKontrolVyjimka
	{
		// Tables are replaced on every call, so a batch with an interface 3 header following one
		// of interface 1 switches all tables. For types 2 and 5 this runs for every record.
		try
		{
			switch (typKontroly)
			{
				case 1:
				case 4:
				{
					switch (typDatovehoRozhrani)
					{
						case 1:
							// Each branch also replaces the inherited version table, and the
							// version checks in zpracujHlavicku run after this.
							tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziAsciiDr();
							sekvenceDavky = Definice.getInstance().dejTabulkuSekvenciVetAsciiDr_Davky();
							davkoveSymboly = Definice.getInstance().dejTabulkuDavkovychSymboluAsciiDr_Davky();
							ostatniSymboly = Definice.getInstance().dejTabulkuOstatnichSymboluAsciiDr_Davky();
							break;
						case 3:
							tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziAsciiDrPlus();
							sekvenceDavky = Definice.getInstance().dejTabulkuSekvenciVetAsciiDrPlus_Davky();
							davkoveSymboly = Definice.getInstance().dejTabulkuDavkovychSymboluAsciiDrPlus_Davky();
							ostatniSymboly = Definice.getInstance().dejTabulkuOstatnichSymboluAsciiDrPlus_Davky();
							break;
						default:
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
					}
					break;
				}
				case 2:
				{
					switch (typDatovehoRozhrani)
					{
						case 1:
							tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziAsciiDr();
							symbolyVraceneZP = Definice.getInstance().dejTabulkuSymboluAsciiDr_VraceneZP();
							break;
						case 3:
							tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziAsciiDrPlus();
							symbolyVraceneZP = Definice.getInstance().dejTabulkuSymboluAsciiDrPlus_VraceneZP();
							break;
						default:
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
					}
					break;
				}
				case 3:
				{
					tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziAsciiDr();
					sekvenceFaktury = Definice.getInstance().dejTabulkuSekvenciVetAsciiDr_Faktury();
					symbolyFaktury = Definice.getInstance().dejTabulkuSymboluAsciiDr_Faktury();
					break;
				}
				case 5:
					// Price reductions support only interface 1, which matches
					// urciTypDatovehoRozhrani always assigning 1 for this type.
					switch (typDatovehoRozhrani)
					{
						case 1:
							tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziAsciiDr();
							symbolySnizeniCeny = Definice.getInstance().dejTabulkuSymboluAsciiDr_SnizeniCeny();
							break;
						default:
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
					}
					break;
				default:
					throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
			}
		}
		catch (ClassNotFoundException e)
		{
			// Class-loading and I/O failures from Definice are wrapped into SGKontrolVyjimka with
			// the cause kept, so callers handle a single exception type.
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", e);
		}
		catch (IOException e)
		{
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", e);
		}
	}


	/**
	 * Spusti prislusnou kontrolu odpovidajiciho ridiciho prikazu
	 *
	 * @param rizeni            ridici prikaz
	 * @param kontrolaVety      zpracovavana vety
	 * @param polozka           aktualni polozka vety
	 * @throws SGKontrolVyjimka nezachycena vyjimka z behu funkce
	 */
	private void kontrolujRidiciPrikaz(AkceRizeni rizeni, VetaKontroly kontrolaVety, PolozkaVety polozka)
		 throws SGKontrolVyjimka
	{
		// Commands are numbered 1 to 17 without 3. Any other number, 3 included, throws instead of
		// being ignored.
		switch (rizeni.getCisloRidicihoPrikazu())
		{
			// Ulozeni poctu spoctenych dokladu v davce
			case 1:
			{
				// Command 1 copies the counted-document total from state variable 11, an Integer,
				// into davka as text.
				Promenna promenna = tabulkaPromennych.get(new Integer(11));
				if (promenna == null)
				{
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '11' odpovidajici poctu spoctenych dokladu aktualni davky");
				}
				davka.setPocetDokladuSpoctenych(((Integer)promenna.getHodnota()).toString());
				break;
			}

			// Kontrola, ze obdobi davky neni pozdejsi nez aktualni obdobi
			case 2:
			{
				// Nemusim kontrolovat pokud je vypnuta kontrola na systemovy cas
				if (!ParametryAplikace.getInstance().getVypnoutKontroluNaSystemovyCas())
				{
					// Zjisti aktualni datum
					Calendar kalendar = Calendar.getInstance();
					// Calendar months start at 0, so one is added. Both periods are padded to
					// two-digit months so that string comparison follows time order: "-09" sorts
					// before "-10", while an unpadded "-9" would sort after it.
					String rok = String.valueOf(kalendar.get(Calendar.YEAR));
					String mesic = String.valueOf(kalendar.get(Calendar.MONTH) + 1);
					String aktualniObdobi = rok + "-" + ((mesic.length() == 1) ? "0" + mesic : mesic);

					// Rok a mesic davky
					rok = davka.getRok();
					mesic = davka.getMesic();
					String obdobiDavky = rok + "-" + ((mesic.length() == 1) ? "0" + mesic : mesic);

					// Obdobi davky nesmi byt pozdejsi nez aktualni obdobi
					if (aktualniObdobi.compareTo(obdobiDavky) < 0)
					{
						// Error 12053 is raised when the batch period is later than the current
						// one. The copy shows month/year in the form written in the header.
						pridejChybuVety(12053, kontrolaVety.getVeta(), mesic + "/" + rok);
					}
				}
				break;
			}

			// Kontrola poctu dokladu deklarovaneho a spocitaneho v davce
			case 4:
			{
				// Command 4 compares the count declared in the header with the count in variable
				// 11. A non-numeric declared count is not checked, and the error carries no
				// document number.
				Promenna promenna = tabulkaPromennych.get(new Integer(11));
				int ocekavanyPocetDokladu = ((Integer)promenna.getHodnota()).intValue();
				try
				{
					int skutecnyPocetDokladu = Integer.parseInt(davka.getPocetDokladuDeklarovanych());
					// Deklarovany a spocteny pocet dokladu nesouhlasi
					if (skutecnyPocetDokladu != ocekavanyPocetDokladu)
					{
						pridejChybuPolozky(200001, kontrolaVety, null, false);
					}
				}
				catch (NumberFormatException e)
				{
					// Neciselny deklarovany pocet se zde nekontroluje
				}
				break;
			}

			// Kontrola, ze obdobi z polozky neni pozdejsi nez obdobi davky
			case 5:
			{
				try
				{
					// Zpracuje udaj z polozky vety
					String polozkaBigString = polozka.getHodnota();
					// An empty field skips the check. The value is read as positions 0–1, 2–3 and
					// 4 onward, so "DDMMRRRR" gives the period "RRRR-MM".
					if (polozkaBigString.length() == 0)
					{
						return;
					}

					// Z atributu davky se vytahne rok a mesic
					String rok = davka.getRok();
					// The catch below takes any Exception, so this throw and the one for the month
					// end the check without passing anything to the caller.
					if (rok == null)
					{
						throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");
					}

					String mesic = davka.getMesic();
					if (mesic == null)
					{
						throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");
					}

					// Obdobi davky ve tvaru rrrr-mm
					String maskaDatumuDavky = rok + "-" + ((mesic.length() == 1) ? "0" + mesic : mesic);

					// Obdobi z hodnoty polozky ve tvaru rrrr-mm
					String polozkaString = polozkaBigString.substring(4) + "-" + polozkaBigString.substring(2, 4);

					// Obdobi polozky musi byt mensi nebo rovno obdobi davky
					if (polozkaString.compareTo(maskaDatumuDavky) > 0)
					{
						// Error 12051 is raised when the field's period is later than the batch
						// period. String comparison works because both sides have the form
						// four-digit year, dash, two-digit month.
						pridejChybuPolozkyBezZapisu(12051, kontrolaVety, polozka);
					}
				}
				catch (Exception e)
				{
					// Chyby pri zpracovani se zde nehlasi
				}
				break;
			}

			// Kontrola, ze obdobi z polozky je shodne s obdobim davky
			case 6:
			{
				try
				{
					// Zpracuje udaj z polozky vety
					String polozkaBigString = polozka.getHodnota();
					// Same parsing as command 5, but here the field's period must equal the batch
					// period exactly.
					if (polozkaBigString.length() == 0)
					{
						return;
					}

					// Z atributu davky se vytahne rok a mesic
					String rok = davka.getRok();
					if (rok == null)
					{
						throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");
					}

					String mesic = davka.getMesic();
					if (mesic == null)
					{
						throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");
					}

					// Obdobi davky ve tvaru rrrr-mm
					String maskaDatumuDavky = rok + "-" + ((mesic.length() == 1) ? "0" + mesic : mesic);

					// Obdobi z hodnoty polozky ve tvaru rrrr-mm
					String polozkaString = polozkaBigString.substring(4) + "-" + polozkaBigString.substring(2, 4);

					// Obdobi polozky musi byt shodne s obdobim davky
					if (polozkaString.compareTo(maskaDatumuDavky) != 0)
					{
						// Any difference, earlier or later, gives error 12052; all exceptions are
						// again swallowed by the catch.
						pridejChybuPolozkyBezZapisu(12052, kontrolaVety, polozka);
					}
				}
				catch (Exception e)
				{
					// Chyby pri zpracovani se zde nehlasi
				}
				break;
			}

			// Kontrola nazvu souboru v polozce vuci ICZ, roku a cislu dokladu (promenna 12)
			case 7:
			{
				// Zpracuje udaj z polozky vety
				String polozkaText = polozka.getHodnota();

				// Command 7 checks a file name made of parts joined by underscores:
				// ICZ_year_number.ZIP with three parts, or ICZ_year_number_name.ZIP with four. An
				// empty field is not checked.
				if (polozkaText.length() > 0)
				{
					// ICZ a rok davky
					String iczZ = davka.getICZ();
					String rok = davka.getRok();

					Promenna promenna = tabulkaPromennych.get(new Integer(12));
					if (promenna == null)
					{
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
					}
					String hodnota = (String)promenna.getHodnota();
					// With no document number yet in variable 12 the check ends without an error,
					// since there is nothing to compare with.
					if (hodnota == null)
					{
						return;
					}

					String[] cast = polozkaText.split("_");
					// Every path that does not return early, including a different number of
					// parts, a wrong ICZ or year, or a non-numeric number, ends in error 31503
					// below.
					if ((cast.length == 3) || (cast.length == 4))
					{
						// ICZ and year are compared without regard to case, against the values
						// stored in davka from the header.
						if ((cast[0].equalsIgnoreCase(iczZ)) && (cast[1].equalsIgnoreCase(rok)))
						{
							// Posledni cast musi odpovidat souboru s priponou ".ZIP"
							if (cast.length != 3)
							{
								String cisloDokladu = cast[2];
								try
								{
									// With four parts, the third must equal the document number as
									// an integer and the fourth must be word characters followed
									// by ".ZIP". Leading zeros do not matter: "0123" equals "123".
									if ((Integer.parseInt(hodnota) == Integer.parseInt(cisloDokladu))
											&& Pattern.compile("\\w+\\.ZIP", Pattern.CASE_INSENSITIVE).matcher(cast[3]).matches())
									{
										// Nazev souboru je v poradku
										return;
									}
								}
								catch (NumberFormatException e)
								{
								}
							}
							else
							{
								// With three parts, the last must be 1–7 digits, ".ZIP" and
								// optional trailing spaces. The digits before the dot are then
								// compared as integers, for example "45.zip" matches document
								// number "045".
								Matcher vzor = Pattern.compile("\\d{1,7}\\.ZIP *", Pattern.CASE_INSENSITIVE).matcher(cast[2]);
								if (vzor.matches())
								{
									String[] datovaCast = cast[2].split("\\.");
									String cisloDokladu = datovaCast[0];
									// Porovna cislo z nazvu souboru s cislem dokladu
									try
									{
										if (Integer.parseInt(hodnota) == Integer.parseInt(cisloDokladu))
										{
											// Nazev souboru je v poradku
											return;
										}
									}
									catch (NumberFormatException e)
									{
									}
								}
							}
						}
					}
					// Nazev souboru neodpovida
					pridejChybuPolozkyBezZapisu(31503, kontrolaVety, polozka);
				}
				break;
			}

			// Kontrola nazvu souboru v polozce vuci ICZ, roku a cislu dokladu (promenna 2112)
			case 8:
			{
				// Zpracuje udaj z polozky vety
				String polozkaText = polozka.getHodnota();

				// Command 8 works like command 7, but takes the document number from variable 2112
				// and reports error 32102.
				if (polozkaText.length() > 0)
				{
					// ICZ a rok davky
					String iczZ = davka.getICZ();
					String rok = davka.getRok();

					Promenna promenna = tabulkaPromennych.get(new Integer(2112));
					if (promenna == null)
					{
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '2112' odpovidajici cislu dokladu");
					}
					String hodnota = (String) promenna.getHodnota();
					if (hodnota == null)
					{
						return;
					}

					String[] cast = polozkaText.split("_");
					if ((cast.length == 3) || (cast.length == 4))
					{
						if ((cast[0].equalsIgnoreCase(iczZ)) && (cast[1].equalsIgnoreCase(rok)))
						{
							// Posledni cast musi odpovidat souboru s priponou ".ZIP"
							if (cast.length != 3)
							{
								String cisloDokladu = cast[2];
								try
								{
									if ((Integer.parseInt(hodnota) == Integer.parseInt(cisloDokladu))
											&& Pattern.compile("\\w+\\.ZIP", Pattern.CASE_INSENSITIVE).matcher(cast[3]).matches())
									{
										// Nazev souboru je v poradku
										return;
									}
								}
								catch (NumberFormatException e)
								{
								}
							}
							else
							{
								Matcher vzor = Pattern.compile("\\d{1,7}\\.ZIP *", Pattern.CASE_INSENSITIVE).matcher(cast[2]);
								if (vzor.matches())
								{
									String[] datovaCast = cast[2].split("\\.");
									String cisloDokladu = datovaCast[0];
									// Porovna cislo z nazvu souboru s cislem dokladu
									try
									{
										if (Integer.parseInt(hodnota) == Integer.parseInt(cisloDokladu))
										{
											// Nazev souboru je v poradku
											return;
										}
									}
									catch (NumberFormatException e)
									{
									}
								}
							}
						}
					}
					// Nazev souboru neodpovida
					pridejChybuPolozkyBezZapisu(32102, kontrolaVety, polozka);
				}
				break;
			}

			// Kontrola kodu zdravotni pojistovny
			case 9:
			{
				// Zpracuje udaj z polozky vety
				String polozkaText = polozka.getHodnota();

				// Kod pojistovny z parametru analyzatoru
				String kodSZP = (String)tabulkaParametru.get("KOD_ZDRAVOTNI_POJISTOVNY");
				// The insurer code comes from the analyser parameters. A missing parameter throws,
				// because the check cannot run without it.
				if (kodSZP == null)
				{
					throw new SGKontrolVyjimka("Nenalezen parametr analyzatoru s identifikatorem 'KOD_ZDRAVOTNI_POJISTOVNY' odpovidajici kodu zdravotni pojistovny");
				}

				// Musi se rovnat kodu pojistovny
				if (kodSZP.compareTo(polozkaText) != 0)
				{
					// The field value must equal the code exactly, with case and spaces counted;
					// any difference gives error 12121.
					pridejChybuPolozkyBezZapisu(12121, kontrolaVety, polozka);
				}
				break;
			}

			// Kontrola poctu vyskytu hodnoty promenne 501
			case 10:
			{
				// Command 10 appends the current value of variable 501 to a '|'-separated history
				// in variable 502 and counts how often it occurs. For example, history "A|B|A"
				// with current value "A" becomes "A|B|A|A", which counts 3 and gives error 130132.
				Promenna promennaAktualni = tabulkaPromennych.get(new Integer(501));
				String hodnotaAktualni = (String)promennaAktualni.getHodnota();

				Promenna promennaVse = tabulkaPromennych.get(new Integer(502));
				String hodnotaVse = (String)promennaVse.getHodnota();
				if ((hodnotaVse == null) || (hodnotaVse.length() == 0))
				{
					hodnotaVse = hodnotaAktualni;
				}
				else
				{
					hodnotaVse = hodnotaVse + "|" + hodnotaAktualni;
				}
				promennaVse.setHodnota(hodnotaVse);

				String []hodnoty = hodnotaVse.split("\\|");
				int pocetPrubehuHledaneHodnoty = 0;
				for (String pomocnaHodnota : hodnoty)
				{
					if (pomocnaHodnota.equals(hodnotaAktualni))
					{
						pocetPrubehuHledaneHodnoty++;
					}
				}
				// The just-appended value is counted too, so the error appears on the third and on
				// every later occurrence of the same value.
				if (pocetPrubehuHledaneHodnoty > 2)
				{
					// Hodnota se vyskytuje vice nez dvakrat
					pridejChybuPolozkyBezZapisu(130132, kontrolaVety, null);
				}
				break;
			}

			// Kontrola na spravny typ predpisu
			case 11:
			{
				// Command 11 builds a '|'-separated history of variable 1201 in variable 1202. The
				// first entry sets which group of prescription types the whole history must stay
				// in.
				Promenna promennaTypPredpisu = tabulkaPromennych.get(new Integer(1201));
				String hodnotaTypPredpisu = (String)promennaTypPredpisu.getHodnota();
				Promenna promennaVsePredpisy = tabulkaPromennych.get(new Integer(1202));
				String hodnotaVsePredpisy = (String)promennaVsePredpisy.getHodnota();

				if ((hodnotaVsePredpisy == null) || (hodnotaVsePredpisy.length() == 0))
				{
					hodnotaVsePredpisy = hodnotaTypPredpisu;
				}
				else
				{
					hodnotaVsePredpisy = hodnotaVsePredpisy + "|" + hodnotaTypPredpisu;
				}
				promennaVsePredpisy.setHodnota(hodnotaVsePredpisy);

				// Zjisti jestli je predpis podle prvniho nastaveneho predpisu davky spravny
				int i,j;
				// Only the first separator matters, so the text before it is the first entry; a
				// history without '|' is a single entry.
				int posledniPozice = hodnotaVsePredpisy.indexOf("|");
				String prvniPredpis = (posledniPozice > -1) ? hodnotaVsePredpisy.substring(0, posledniPozice) : hodnotaVsePredpisy;
				// Three groups: {DDPO, DDLO}, {NBPO, NBLO} and the eight other codes. For example,
				// a first entry "NBPO" followed by "DDLO" gives error 21209, because "DDLO" is not
				// in the NBPO group.
				String[][] typyPredpisu = { {"DDPO", "DDLO"}, {"NBPO", "NBLO"}, {"JOP", "VYKO", "OBRU", "VYMS", "TVTZ", "ABSV", "BIF", "PAC"} };
				int typPredpisuDavky = -1;
				for (i = 0; i < typyPredpisu.length; i++)
				{
					for (j = 0; j < typyPredpisu[i].length; j++)
					{
						if (prvniPredpis.compareTo(typyPredpisu[i][j]) == 0)
						{
							typPredpisuDavky = i;
							break;
						}
					}
					if (typPredpisuDavky > -1)
					{
						break;
					}
				}
				if (typPredpisuDavky == -1)
				{
					// A first entry outside all three groups throws instead of being reported,
					// because no group can be chosen.
					throw new SGKontrolVyjimka("Nelze urcit typ predpisu pro prvni uvedeny predpis '" + prvniPredpis + "'");
				}

				boolean spatnyTypPredpisu = true;
				for (j = 0; j < typyPredpisu[typPredpisuDavky].length; j++)
				{
					if (hodnotaTypPredpisu.compareTo(typyPredpisu[typPredpisuDavky][j]) == 0)
					{
						spatnyTypPredpisu = false;
						break;
					}
				}
				if (spatnyTypPredpisu)
				{
					pridejChybuVety(21209, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				break;
			}

			// Kontrola uplnosti skupin udaju predpisu
			case 12:
			{
				Promenna promennaTypPredpisu = tabulkaPromennych.get(new Integer(1201));
				String hodnotaTypPredpisu = (String)promennaTypPredpisu.getHodnota();
				// Commands 12 to 15 apply only to the four types DDPO, DDLO, NBPO and NBLO; any
				// other type returns at once.
				if (!hodnotaTypPredpisu.equals("DDPO") && !hodnotaTypPredpisu.equals("DDLO") &&
							!hodnotaTypPredpisu.equals("NBPO") && !hodnotaTypPredpisu.equals("NBLO"))
				{
					return;
				}
				Promenna promenna1 = tabulkaPromennych.get(new Integer(1203));
				String hodnota1 = (String)promenna1.getHodnota();
				Promenna promenna2 = tabulkaPromennych.get(new Integer(1204));
				String hodnota2 = (String)promenna2.getHodnota();
				Promenna promenna3 = tabulkaPromennych.get(new Integer(1205));
				String hodnota3 = (String)promenna3.getHodnota();
				Promenna promenna4 = tabulkaPromennych.get(new Integer(1206));
				String hodnota4 = (String)promenna4.getHodnota();
				Promenna promenna5 = tabulkaPromennych.get(new Integer(1207));
				String hodnota5 = (String)promenna5.getHodnota();
				Promenna promenna6 = tabulkaPromennych.get(new Integer(1208));
				String hodnota6 = (String)promenna6.getHodnota();
				Promenna promenna7 = tabulkaPromennych.get(new Integer(1209));
				String hodnota7 = (String)promenna7.getHodnota();
				Promenna promenna8 = tabulkaPromennych.get(new Integer(1210));
				String hodnota8 = (String)promenna8.getHodnota();

				// Although named "Prazdna", these flags are true when the value is filled, meaning
				// not null and not blank after trimming.
				boolean hodnotaPrazdna1 = (hodnota1 == null || hodnota1.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna2 = (hodnota2 == null || hodnota2.trim().length() <= 0) ? false : true;
				// For two flags, "any set and not all set" means exactly one is filled. Variables
				// 1203–1204 must be both filled or both empty, otherwise error 21222.
				if ((hodnotaPrazdna1 || hodnotaPrazdna2) && (!hodnotaPrazdna1 || !hodnotaPrazdna2))
				{
					pridejChybuVety(21222, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				boolean hodnotaPrazdna3 = (hodnota3 == null || hodnota3.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna4 = (hodnota4 == null || hodnota4.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna5 = (hodnota5 == null || hodnota5.trim().length() <= 0) ? false : true;
				// Variables 1205–1207 must be all filled or all empty; for example 1205 filled and
				// 1206 empty gives error 21223.
				if ((hodnotaPrazdna3 || hodnotaPrazdna4 || hodnotaPrazdna5) && (!hodnotaPrazdna3 || !hodnotaPrazdna4 || !hodnotaPrazdna5))
				{
					pridejChybuVety(21223, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				boolean hodnotaPrazdna6 = (hodnota6 == null || hodnota6.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna7 = (hodnota7 == null || hodnota7.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna8 = (hodnota8 == null || hodnota8.trim().length() <= 0) ? false : true;
				// The same any-but-not-all rule is written with a negated AND for 1208–1210,
				// giving error 21224.
				if ((hodnotaPrazdna6 || hodnotaPrazdna7 || hodnotaPrazdna8) && !(hodnotaPrazdna6 && hodnotaPrazdna7 && hodnotaPrazdna8))
				{
					pridejChybuVety(21224, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				break;
			}

			// Kontrola, ze je vyplnena alespon jedna uplna skupina udaju predpisu
			case 13:
			{
				Promenna promennaTypPredpisu = tabulkaPromennych.get(new Integer(1201));
				String hodnotaTypPredpisu = (String)promennaTypPredpisu.getHodnota();
				if (!hodnotaTypPredpisu.equals("DDPO") && !hodnotaTypPredpisu.equals("DDLO") &&
							!hodnotaTypPredpisu.equals("NBPO") && !hodnotaTypPredpisu.equals("NBLO"))
				{
					return;
				}
				Promenna promenna1 = tabulkaPromennych.get(new Integer(1203));
				String hodnota1 = (String)promenna1.getHodnota();
				Promenna promenna2 = tabulkaPromennych.get(new Integer(1204));
				String hodnota2 = (String)promenna2.getHodnota();
				Promenna promenna3 = tabulkaPromennych.get(new Integer(1205));
				String hodnota3 = (String)promenna3.getHodnota();
				Promenna promenna4 = tabulkaPromennych.get(new Integer(1206));
				String hodnota4 = (String)promenna4.getHodnota();
				Promenna promenna5 = tabulkaPromennych.get(new Integer(1207));
				String hodnota5 = (String)promenna5.getHodnota();
				Promenna promenna6 = tabulkaPromennych.get(new Integer(1208));
				String hodnota6 = (String)promenna6.getHodnota();
				Promenna promenna7 = tabulkaPromennych.get(new Integer(1209));
				String hodnota7 = (String)promenna7.getHodnota();
				Promenna promenna8 = tabulkaPromennych.get(new Integer(1210));
				String hodnota8 = (String)promenna8.getHodnota();

				// Command 13 raises error 21225 only if none of the three groups is completely
				// filled; partly filled groups count as not filled.
				if (!((hodnota1 != null && hodnota1.trim().length() > 0) && (hodnota2 != null && hodnota2.trim().length() > 0)) &&
						!((hodnota3 != null && hodnota3.trim().length() > 0) && (hodnota4 != null && hodnota4.trim().length() > 0) && (hodnota5 != null && hodnota5.trim().length() > 0)) &&
						!((hodnota6 != null && hodnota6.trim().length() > 0) && (hodnota7 != null && hodnota7.trim().length() > 0) && (hodnota8 != null && hodnota8.trim().length() > 0)))
				{
					pridejChybuVety(21225, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				break;
			}

			// Kontrola uplnosti skupin udaju predpisu bez promenne 1208
			case 14:
			{
				// Command 14 works like command 12, but the third group is only 1209–1210 and
				// reports error 21228 instead of 21224.
				Promenna promennaTypPredpisu = tabulkaPromennych.get(new Integer(1201));
				String hodnotaTypPredpisu = (String)promennaTypPredpisu.getHodnota();
				if (!hodnotaTypPredpisu.equals("DDPO") && !hodnotaTypPredpisu.equals("DDLO") &&
							!hodnotaTypPredpisu.equals("NBPO") && !hodnotaTypPredpisu.equals("NBLO"))
				{
					return;
				}
				Promenna promenna1 = tabulkaPromennych.get(new Integer(1203));
				String hodnota1 = (String)promenna1.getHodnota();
				Promenna promenna2 = tabulkaPromennych.get(new Integer(1204));
				String hodnota2 = (String)promenna2.getHodnota();
				Promenna promenna3 = tabulkaPromennych.get(new Integer(1205));
				String hodnota3 = (String)promenna3.getHodnota();
				Promenna promenna4 = tabulkaPromennych.get(new Integer(1206));
				String hodnota4 = (String)promenna4.getHodnota();
				Promenna promenna5 = tabulkaPromennych.get(new Integer(1207));
				String hodnota5 = (String)promenna5.getHodnota();
				Promenna promenna7 = tabulkaPromennych.get(new Integer(1209));
				String hodnota7 = (String)promenna7.getHodnota();
				Promenna promenna8 = tabulkaPromennych.get(new Integer(1210));
				String hodnota8 = (String)promenna8.getHodnota();

				boolean hodnotaPrazdna1 = (hodnota1 == null || hodnota1.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna2 = (hodnota2 == null || hodnota2.trim().length() <= 0) ? false : true;
				if ((hodnotaPrazdna1 || hodnotaPrazdna2) && (!hodnotaPrazdna1 || !hodnotaPrazdna2))
				{
					pridejChybuVety(21222, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				boolean hodnotaPrazdna3 = (hodnota3 == null || hodnota3.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna4 = (hodnota4 == null || hodnota4.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna5 = (hodnota5 == null || hodnota5.trim().length() <= 0) ? false : true;
				if ((hodnotaPrazdna3 || hodnotaPrazdna4 || hodnotaPrazdna5) && (!hodnotaPrazdna3 || !hodnotaPrazdna4 || !hodnotaPrazdna5))
				{
					pridejChybuVety(21223, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				boolean hodnotaPrazdna7 = (hodnota7 == null || hodnota7.trim().length() <= 0) ? false : true;
				boolean hodnotaPrazdna8 = (hodnota8 == null || hodnota8.trim().length() <= 0) ? false : true;
				if ((hodnotaPrazdna7 || hodnotaPrazdna8) && (!hodnotaPrazdna7 || !hodnotaPrazdna8))
				{
					pridejChybuVety(21228, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				break;
			}

			// Kontrola, ze je vyplnena alespon jedna uplna skupina udaju predpisu bez promenne 1208
			case 15:
			{
				Promenna promennaTypPredpisu = tabulkaPromennych.get(new Integer(1201));
				String hodnotaTypPredpisu = (String) promennaTypPredpisu.getHodnota();
				if (!hodnotaTypPredpisu.equals("DDPO") && !hodnotaTypPredpisu.equals("DDLO") &&
						!hodnotaTypPredpisu.equals("NBPO") && !hodnotaTypPredpisu.equals("NBLO"))
				{
					return;
				}
				Promenna promenna1 = tabulkaPromennych.get(new Integer(1203));
				String hodnota1 = (String) promenna1.getHodnota();
				Promenna promenna2 = tabulkaPromennych.get(new Integer(1204));
				String hodnota2 = (String) promenna2.getHodnota();
				Promenna promenna3 = tabulkaPromennych.get(new Integer(1205));
				String hodnota3 = (String) promenna3.getHodnota();
				Promenna promenna4 = tabulkaPromennych.get(new Integer(1206));
				String hodnota4 = (String) promenna4.getHodnota();
				Promenna promenna5 = tabulkaPromennych.get(new Integer(1207));
				String hodnota5 = (String) promenna5.getHodnota();
				Promenna promenna7 = tabulkaPromennych.get(new Integer(1209));
				String hodnota7 = (String) promenna7.getHodnota();
				Promenna promenna8 = tabulkaPromennych.get(new Integer(1210));
				String hodnota8 = (String) promenna8.getHodnota();

				// Command 15 works like command 13 with the third group reduced to 1209–1210, with
				// the same error 21225.
				if (!((hodnota1 != null && hodnota1.trim().length() > 0) && (hodnota2 != null && hodnota2.trim().length() > 0)) &&
								!((hodnota3 != null && hodnota3.trim().length() > 0) && (hodnota4 != null && hodnota4.trim().length() > 0) && (hodnota5 != null && hodnota5.trim().length() > 0)) &&
						!((hodnota7 != null && hodnota7.trim().length() > 0) && (hodnota8 != null && hodnota8.trim().length() > 0)))
				{
						pridejChybuVety(21225, kontrolaVety.getVeta(), hodnotaTypPredpisu);
				}
				break;
			}

			// Ulozeni zadosti z vety faktury
			case 16:
			{
				// Command 16 turns an invoice record at level 3 into a request stored in faktura.
				// Any other level or a record type other than Z or V throws.
				String data = kontrolaVety.getVeta().getData();
				char typVety = kontrolaVety.getVeta().getTyp();
				int uroven = kontrolaVety.getUroven();

				Faktura.Zadost zadost = null;
				String obdobiRok = null;
				String obdobiMesic = null;
				String cisloFaktury = null;
				String druhPojisteni = null;
				String typFaktury = null;
				String castka = null;

				switch (uroven)
				{
					case 3:
					{
						zadost = new Faktura.Zadost();
						switch (typVety)
						{
							case 'Z':
								zadost.setTypZadosti("PUHR");
								// Z offsets: invoice number 1–10, month 27–28, year 29–32, amount
								// 33–50, insurance kind 51–52 and invoice type at 54.
								obdobiRok = data.substring(29, 33).trim();
								obdobiMesic = data.substring(27, 29).trim();
								cisloFaktury = data.substring(1, 11).trim();
								druhPojisteni = data.substring(51, 53).trim();
								typFaktury = data.substring(54, 55).trim();
								castka = data.substring(33, 51).trim();
								break;
							case 'V':
								zadost.setTypZadosti("VYUCT");
								obdobiRok = data.substring(29, 33).trim();
								obdobiMesic = data.substring(27, 29).trim();
								cisloFaktury = data.substring(1, 11).trim();
								// V uses the same period, number and amount offsets, but the
								// insurance kind is at 91–92 and there is no invoice type.
								druhPojisteni = data.substring(91, 93).trim();
								typFaktury = null;
								castka = data.substring(33, 51).trim();
								break;
							default:
								throw new SGKontrolVyjimka("Neocekavany typ vstupni vety: " + typVety);
						}

						zadost.setObdobiRok(obdobiRok);
						zadost.setObdobiMesic(obdobiMesic);
						zadost.setCisloFaktury(cisloFaktury);
						zadost.setDruhPojisteni(druhPojisteni);
						zadost.setTypFaktury(typFaktury);
						zadost.setCastka(castka);

						faktura.pridejZadost(zadost);
						break;
					}
					default:
						throw new SGKontrolVyjimka("Neocekavana uroven vstupni vety: " + uroven);
				}
				break;
			}

			// Kontrola vyplneni promenne 1001 v zavislosti na promennych 1006 a 1007
			case 17:
			{
				// Variable 1001 must be filled when 1006 is "1", or when 1006 is "2" and 1008 is
				// not in the list. Otherwise the same rule is applied with 1007 and 1004. A breach
				// gives error 21012 with the document number.
				String rodneCislo = (String)tabulkaPromennych.get(new Integer(1001)).getHodnota();
				String christianPension = (String)tabulkaPromennych.get(new Integer(1006)).getHodnota();
				String iniciacniTyp = (String)tabulkaPromennych.get(new Integer(1008)).getHodnota();
				String podniceTyp = (String)tabulkaPromennych.get(new Integer(1007)).getHodnota();
				String placeniTyp = (String)tabulkaPromennych.get(new Integer(1004)).getHodnota();
				// Each code is wrapped in '|' before contains is called, so only whole codes
				// match: "|0001201|" is found but a partial "000120" is not.
				String typPredpisuSeRodnymCislem = "|0001201|0001202|0001203|0001204|0001205|";

				if (rodneCislo == null || rodneCislo.length() == 0)
					if (christianPension != null && (christianPension.equalsIgnoreCase("1") || (christianPension.equalsIgnoreCase("2") && iniciacniTyp != null && !typPredpisuSeRodnymCislem.contains("|" + iniciacniTyp + "|"))))
					{
						pridejChybuPolozky(21012, kontrolaVety, null, true);
					}
					else if (podniceTyp != null && (podniceTyp.equalsIgnoreCase("1") || (podniceTyp.equalsIgnoreCase("2") && placeniTyp != null && !typPredpisuSeRodnymCislem.contains("|" + placeniTyp + "|"))))
					{
						pridejChybuPolozky(21012, kontrolaVety, null, true);
					}
				break;
			}

			default:
				throw new SGKontrolVyjimka("Neznamy typ ridiciho prikazu s identifikatorem '" + rizeni.getCisloRidicihoPrikazu() + "'");
		}
	}

	/**
	 * Provede stavovou akci
	 *
	 * @param stav                     stavova akce
	 * @param vstup                    vstupni data
	 * @param nactenoZChybnePolozky    priznak zda bylo nacteno z chybne polozky/atributu vety DR
	 */
	private void provedStavovouAkci(AkceStav stav, String vstup, boolean nactenoZChybnePolozky) throws SGKontrolVyjimka
	{
		// "#VSTUP#" means the field's input text is used; any other text is the literal value from
		// the definition.
		boolean jeVstup = (stav.getHodnotaZmeny().equalsIgnoreCase("#VSTUP#")) ? true : false;
		String hodnota = (jeVstup) ? vstup : stav.getHodnotaZmeny();
		Promenna promenna = tabulkaPromennych.get(new Integer(stav.getCisloPromenne()));
		if (promenna == null)
		{
			throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + stav.getCisloPromenne() + "' u stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
		}

		// Only assignment records whether the value came from a field with a type error.
		// Arithmetic keeps the flag from the last assignment, and kontrolujPorovnani skips
		// variables with the flag set.
		if (stav.getTypZmeny() == '=')
		{
			promenna.setNactenoZChybnePolozky(nactenoZChybnePolozky);
		}

		// The variable's type letter decides how its value is held: $, R and Z as BigDecimal, C as
		// String, I, N and W as Integer, and D as Date. An unknown letter throws.
		switch (promenna.getTyp())
		{
			case '$':
			case 'R':
			case 'Z':
			{
				BigDecimal novaHodnotaDecimal = null;
				BigDecimal hodnotaDecimal = (BigDecimal)promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '*':  // nasobeni
						// Only '=' falls back to zero on non-numeric text. In the arithmetic cases
						// a NumberFormatException from the BigDecimal constructor passes up to the
						// caller.
						novaHodnotaDecimal = hodnotaDecimal.multiply(new BigDecimal(hodnota));
						break;
					case '+':  // pricteni
						novaHodnotaDecimal = hodnotaDecimal.add(new BigDecimal(hodnota));
						break;
					case '-':  // odecitani
						novaHodnotaDecimal = hodnotaDecimal.subtract(new BigDecimal(hodnota));
						break;
					case '/':  // deleni
						// The result keeps the scale of the current value, with HALF_UP rounding;
						// for example 10.00 / 3 gives 3.33 and 1 / 3 gives 0. A zero divisor
						// throws ArithmeticException.
						novaHodnotaDecimal = hodnotaDecimal.divide(new BigDecimal(hodnota), BigDecimal.ROUND_HALF_UP);
						break;
					case '=':  // zmena
					{
						// "#NULL#" clears the variable, and in that case vstupniData is not
						// updated.
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							novaHodnotaDecimal = null;
							break;
						}
						try
						{
							novaHodnotaDecimal = new BigDecimal(hodnota);
						}
						catch (NumberFormatException e)
						{
							// Text that is not a number, such as a blank field, becomes 0, so
							// later comparisons see zero instead of failing.
							novaHodnotaDecimal = BigDecimal.valueOf(0);
						}
						if (jeVstup)
						{
							promenna.setVstupniData(vstup);
						}
						break;
					}
					default:
						throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny() + "' nad desetinnou promennou stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
				}
				promenna.setHodnota(novaHodnotaDecimal);
				break;
			}
			case 'C':
			{
				String novaHodnotaString = null;
				String hodnotaString = (String) promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '+':  // pricteni
						// '+' joins the new text onto the current text; only '+' and '=' are
						// allowed for text variables.
						novaHodnotaString = hodnotaString + hodnota;
						break;
					case '=':  // zmena
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							novaHodnotaString = null;
							break;
						}
						novaHodnotaString = hodnota;
						if (jeVstup)
						{
							promenna.setVstupniData(vstup);
						}
						break;
					default:
						throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny() + "' nad retezcovou promennou stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
				}
				promenna.setHodnota(novaHodnotaString);
				break;
			}
			case 'I':
			case 'N':
			case 'W':
			{
				Integer novaHodnotaInteger = null;
				Integer hodnotaInteger = (Integer)promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '*':  // nasobeni
						try
						{
							// A non-numeric operand replaces the whole result with 0, not only the
							// operand: with current value 5, "+ x" gives 0. Division truncates, so
							// 7 / 2 gives 3.
							novaHodnotaInteger = new Integer(hodnotaInteger.intValue() * Integer.parseInt(hodnota));
						}
						catch (NumberFormatException e)
						{
							novaHodnotaInteger = new Integer(0);
						}
						break;
					case '+':  // pricteni
						try
						{
							novaHodnotaInteger = new Integer(hodnotaInteger.intValue() + Integer.parseInt(hodnota));
						}
						catch (NumberFormatException e)
						{
							novaHodnotaInteger = new Integer(0);
						}
						break;
					case '-':  // odecitani
						try
						{
							novaHodnotaInteger = new Integer(hodnotaInteger.intValue() - Integer.parseInt(hodnota));
						}
						catch (NumberFormatException e)
						{
							novaHodnotaInteger = new Integer(0);
						}
						break;
					case '/':  // deleni
						try
						{
							// A zero divisor throws ArithmeticException, which the
							// NumberFormatException handler does not catch.
							novaHodnotaInteger = new Integer(hodnotaInteger.intValue() / Integer.parseInt(hodnota));
						}
						catch (NumberFormatException e)
						{
							novaHodnotaInteger = new Integer(0);
						}
						break;
					case '=':  // zmena
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							novaHodnotaInteger = null;
							break;
						}
						try
						{
							novaHodnotaInteger = Integer.valueOf(hodnota);
						}
						catch (NumberFormatException e)
						{
							novaHodnotaInteger = new Integer(0);
						}
						if (jeVstup)
						{
							promenna.setVstupniData(vstup);
						}
						break;
					default:
						throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny() + "' nad celociselnou promennou stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
				}
				promenna.setHodnota(novaHodnotaInteger);
				break;
			}
			case 'D':
			{
				Date novaHodnotaDate = null;
				switch (stav.getTypZmeny())
				{
					case '=':  // zmena
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							novaHodnotaDate = null;
						}
						else
						{
							try
							{
								// Dates are parsed with the shared ASCII format from Konstanty.
								// Text that cannot be parsed becomes the current system time, not
								// null.
								novaHodnotaDate = Konstanty.formatDatumuASCII.parse(hodnota);
							}
							catch (ParseException e)
							{
								novaHodnotaDate = new Date(System.currentTimeMillis());
							}
							if (jeVstup)
							{
								promenna.setVstupniData(vstup);
							}
						}
						break;
					default:
						throw new SGKontrolVyjimka("Neznamy typ operace '" + stav.getTypZmeny() + "' nad datumovou promennou stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
				}
				promenna.setHodnota(novaHodnotaDate);
				break;
			}
			default:
				throw new SGKontrolVyjimka("Neznamy typ promenne '" + promenna.getTyp() + "' s identifikatorem '" + stav.getCisloPromenne() + "' u stavove akce s identifikatorem '" + stav.getIdentifikator() + "'");
		}
	}


	/**
	 * Spusti prislusnou kontrolu akce porovnani
	 *
	 * @param porovnani         provedene porovnani
	 * @param kontrolaVety      zpracovavana vety
	 * @param polozka           aktualni polozka vety
	 * @throws SGKontrolVyjimka nezachycena vyjimka z behu funkce
	 */
	private void kontrolujPorovnani(AkcePorovnani porovnani, VetaKontroly kontrolaVety, PolozkaVety polozka)
		 throws SGKontrolVyjimka
	{
		// A comparison needs an existing variable; a missing one throws, naming both the variable
		// and the action.
		Promenna promenna = tabulkaPromennych.get(new Integer(porovnani.getCisloPromenne()));
		if (promenna == null)
		{
			throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + porovnani.getCisloPromenne() + "' u akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
		}

		// Kontrolu je nutne preskocit v pripade, ze promenna nacetla data z chybne polozky/atributu vety DR
		if (promenna.isNactenoZChybnePolozky())
		{
			// Comparing a value read from a field with a type error would only repeat an error
			// already reported, so the check is skipped.
			return;
		}

		// Pokud je dolni mez porovnavani definovana jinou promennou pak
		// tato promenna musi byt stejneho typu jako promenna s danym porovnavanim
		Object hodnotaPromennaDolniMez = null;
		// The prefix "#PROMENNA:" is ten characters long, so substring(10) is the variable number;
		// for example "#PROMENNA:1203" refers to variable 1203.
		if (porovnani.getDolniMez().startsWith("#PROMENNA:"))
		{
			try
			{
				int cisloDolniPromenna = Integer.parseInt(porovnani.getDolniMez().substring(10));
				Promenna promennaDolniMez = tabulkaPromennych.get(new Integer(cisloDolniPromenna));
				if (promennaDolniMez == null)
				{
					throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + cisloDolniPromenna + "' odpovidajici dolni mezi akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
				}
				hodnotaPromennaDolniMez = promennaDolniMez.getHodnota();
				// A bound taken from another variable must hold a value of the same Java class,
				// compared by class name, as the compared variable; a mismatch throws.
				if ((hodnotaPromennaDolniMez != null) && (!promenna.getHodnota().getClass().getName().equalsIgnoreCase(promennaDolniMez.getHodnota().getClass().getName())))
				{
					throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne dolni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
				}
			}
			catch (NumberFormatException e)
			{
				throw new SGKontrolVyjimka("Neplatne cislo promenne dolni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
			}
		}
		else if (porovnani.getDolniMez().equalsIgnoreCase("#NULL#"))
		{
			// A "#NULL#" bound leaves the bound null, and the comparison below is then not run.
			hodnotaPromennaDolniMez = null;
		}
		else
		{
			// A literal bound is parsed according to the compared variable's type; text that does
			// not fit the type throws with the action's identifier.
			switch (promenna.getTyp())
			{
				case '$':
				case 'R':
				case 'Z':
					try
					{
						hodnotaPromennaDolniMez = new BigDecimal(porovnani.getDolniMez());
					}
					catch (NumberFormatException e)
					{
						throw new SGKontrolVyjimka("Chybny format desetinne dolni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
					}
					break;
				case 'C':
					hodnotaPromennaDolniMez = porovnani.getDolniMez();
					break;
				case 'I':
				case 'N':
				case 'W':
					try
					{
						hodnotaPromennaDolniMez = Integer.valueOf(porovnani.getDolniMez());
					}
					catch (NumberFormatException e)
					{
						throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
					}
					break;
				case 'D':
					try
					{
						// Date bounds use the parser of Porovnani itself, so they follow the same
						// date format as the comparison.
						hodnotaPromennaDolniMez = Porovnani.parsujDatum(porovnani.getDolniMez());
					}
					catch (ParseException e)
					{
						throw new SGKontrolVyjimka("Chybny format datumove dolni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
					}
					break;
				default:
					throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promenna.getTyp() + "' neni podporovane");
			}
		}

		// Pokud je horni mez porovnavani definovana jinou promennou pak
		// tato promenna musi byt stejneho typu jako promenna s danym porovnavanim
		Object hodnotaPromennaHorniMez = null;
		// The upper bound is resolved by exactly the same rules as the lower bound.
		if (porovnani.getHorniMez().startsWith("#PROMENNA:"))
		{
			try
			{
				int cisloHorniPromenna = Integer.parseInt(porovnani.getHorniMez().substring(10));
				Promenna promennaHorniMez = tabulkaPromennych.get(new Integer(cisloHorniPromenna));
				if (promennaHorniMez == null)
				{
					throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" + cisloHorniPromenna + "' odpovidajici horni mezi akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
				}
				hodnotaPromennaHorniMez = promennaHorniMez.getHodnota();
				if ((hodnotaPromennaHorniMez != null) && (!promenna.getHodnota().getClass().getName().equalsIgnoreCase(promennaHorniMez.getHodnota().getClass().getName())))
				{
					throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne horni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
				}
			}
			catch (NumberFormatException e)
			{
				throw new SGKontrolVyjimka("Neplatne cislo promenne horni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
			}
		}
		else if (porovnani.getHorniMez().equalsIgnoreCase("#NULL#"))
		{
			hodnotaPromennaHorniMez = null;
		}
		else
		{
			switch (promenna.getTyp())
			{
				case '$':
				case 'R':
				case 'Z':
					try
					{
						hodnotaPromennaHorniMez = new BigDecimal(porovnani.getHorniMez());
					}
					catch (NumberFormatException e)
					{
						throw new SGKontrolVyjimka("Chybny format desetinne horni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
					}
					break;
				case 'C':
					hodnotaPromennaHorniMez = porovnani.getHorniMez();
					break;
				case 'I':
				case 'N':
				case 'W':
					try
					{
						hodnotaPromennaHorniMez = Integer.valueOf(porovnani.getHorniMez());
					}
					catch (NumberFormatException e)
					{
						throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
					}
					break;
				case 'D':
					try
					{
						hodnotaPromennaHorniMez = Porovnani.parsujDatum(porovnani.getHorniMez());
					}
					catch (ParseException e)
					{
						throw new SGKontrolVyjimka("Chybny format datumove horni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'", e);
					}
					break;
				default:
					throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promenna.getTyp() + "' neni podporovane");
			}
		}

		// Porovnani se provede jen pokud jsou zadany obe meze
		if ((hodnotaPromennaDolniMez != null) && (hodnotaPromennaHorniMez != null))
		{
			// The comparison runs only when both bounds are set; a variable bound whose value is
			// null skips it too. A failure reports the action's own error number for the current
			// field.
			if (!new Porovnani(
				"-",
					promenna.getTyp(),
					hodnotaPromennaDolniMez,
					hodnotaPromennaHorniMez,
					porovnani.getCisloChyby()
				).kontroluj(promenna.getHodnota()).isPrijato())
			{
				pridejChybuPolozkyBezZapisu(porovnani.getCisloChyby(), kontrolaVety, polozka);
			}
		}
	}

	/**
	 * Provede akci
	 *
	 * @param akce         provedena akce
	 * @param kontrolaVety zpracovavana vety
	 * @param polozka      aktualni polozka vety
	 * @throws SGKontrolVyjimka nezachycena vyjimka z behu funkce
	 */
	private void provedAkci(Akce akce, VetaKontroly kontrolaVety, PolozkaVety polozka)
			throws SGKontrolVyjimka
	{
		// Only state actions receive the field's value and its type-error flag. With no field they
		// get null input and false.
		if (akce instanceof AkceRizeni)
		{
			kontrolujRidiciPrikaz((AkceRizeni)akce, kontrolaVety, polozka);
		}
		else if (akce instanceof AkceStav)
		{
			provedStavovouAkci((AkceStav)akce,
							(polozka != null) ? polozka.getHodnota() : null,
							(polozka != null) ? polozka.getAtribut().isObsahujeTypovouChybu() : false);
		}
		else if (akce instanceof AkcePorovnani)
		{
			kontrolujPorovnani((AkcePorovnani)akce, kontrolaVety, polozka);
		}
		else
		{
			throw new SGKontrolVyjimka("Nepodporovany typ akce '" + akce.getClass().getName() + "'");
		}
	}


	/**
	 * Provede krizove kontroly vety
	 */
	private void kontrolujKrizoveKontroly(VetaKontroly kontrolaVety) throws SGKontrolVyjimka
	{
		// Runs the cross checks defined for the record's format in their list order, after all its
		// fields have been type-checked.
		ArrayList<PolozkaVety> polozky;
		PolozkaVety polozka;
		String hodnotaPolozky;

		polozky = kontrolaVety.getPolozky();
		polozka = null;

		Iterator<KrizovaKontrola> krizoveKontroly = kontrolaVety.getFormatVety().getKrizoveKontroly().iterator();
		while (krizoveKontroly.hasNext())
		{
			KrizovaKontrola krizovaKontrola = krizoveKontroly.next();
			hodnotaPolozky = null;

			// Jestlize je nastavena polozka nad kterou se krizova kontrola spousti
			if (krizovaKontrola.getZnovukontrolovanaPolozka() != null)
			{
				// Vyhledej polozku
				for (int i = 0; i < polozky.size(); i++)
				{
					// The target field is found by identifier, compared without regard to case. A
					// field whose value is null counts as not found.
					polozka = polozky.get(i);
					if (polozka.getAtribut().getIdentifikator().equalsIgnoreCase(krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator()))
					{
						hodnotaPolozky = polozka.getHodnota();
						break;
					}
				}
				// Kontrola zda byla nalezena polozka
				if (hodnotaPolozky == null)
				{
					// If the target field has a type error, the method returns, which skips this
					// cross check and all later ones of the record.
					throw new SGKontrolVyjimka("Nenalezena polozka nad kterou ma byt spustena krizova kontrola: '" + krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator() + "'");
				}

				// Jestli polozka nad kterou ma byt spustena krizova kontrola obsahuje typovou chybu
				if (polozka.getAtribut().isObsahujeTypovouChybu())
				{
					// Nespoustet krizove kontroly
					return;
				}
			}
			else
			{
				// Without a target field the mechanisms receive an empty string, and errors are
				// reported without field data.
				polozka = null;
				hodnotaPolozky = "";
			}

			// Prochazeni vsech skupin podminek
			boolean jsouSplneny = false;
			// Groups are joined by OR and the conditions inside a group by AND. A group stops at
			// its first false condition, which the base class evaluates.
			ArrayList<SkupinaPodminek> skupinyPodminek = krizovaKontrola.getSkupinyPodminek();
			Iterator<SkupinaPodminek> iteratorSkupin = skupinyPodminek.iterator();
			while (iteratorSkupin.hasNext())
			{
				// Prochazeni vsech podminek aktualni skupiny
				boolean pokracovat = true;
				ArrayList<Podminka> podminky = iteratorSkupin.next().getPodminky();
				Iterator<Podminka> iteratorPodminek = podminky.iterator();
				while (iteratorPodminek.hasNext())
				{
					if (!super.vyhodnotPodminku(iteratorPodminek.next()))
					{
						pokracovat = false;
						break;
					}
				}

				// jsouSplneny is always false here, since the loop stops as soon as it becomes
				// true, so the expression equals pokracovat. If no group exists it stays false and
				// no added check runs.
				jsouSplneny = (!jsouSplneny) && (!pokracovat) ? false : true;
				// Staci splneni jedne skupiny podminek
				if (jsouSplneny)
				{
					break;
				}
			}

			// Jestlize jsou podminky krizove kontroly splneny, vyhodnoti se jednotlive kontroly
			if (jsouSplneny)
			{
				// Prochazeni vsech pridanych kontrol
				Iterator<PridanaKontrola> iteratorKontrol = krizovaKontrola.getPridaneKontroly().iterator();
				while (iteratorKontrol.hasNext())
				{
					PridanaKontrola pridanaKontrola = iteratorKontrol.next();
					// Kontrolni mechanismus
					KontrolniMechanismus kontrolniMechanismus = tabulkaKontrolnichMechanismu.get(pridanaKontrola.getIdentifikatorKontrolnihoMechanismu());
					if (kontrolniMechanismus == null)
					{
						throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '" + pridanaKontrola.getIdentifikatorKontrolnihoMechanismu() + "'");
					}
					// Added checks are independent: every failing one is reported, not only the
					// first.
					KontrolniMechanismus.Vysledek vysledekKontroly = kontrolniMechanismus.kontroluj(hodnotaPolozky);

					// Pokud vysledek kontroly neni prijat
					if (!vysledekKontroly.isPrijato())
					{
						// Cislo chyby pridane kontroly ma prednost
						if (pridanaKontrola.getCisloChyby() != null)
						{
							// The error number given with the added check takes precedence over
							// the mechanism's own number.
							pridejChybuPolozkyBezZapisu(pridanaKontrola.getCisloChyby().intValue(), kontrolaVety, polozka);
						}
						else
						{
							pridejChybuPolozkyBezZapisu(vysledekKontroly.getCisloChyby(), kontrolaVety, polozka);
						}
					}
				}
			}
		}
	}

	/**
	 * Spusti test typove chyby
	 *
	 * @param kontrolaVety             instance zpracovavane vety
	 * @param polozka                  kontrolovana polozka
	 */
	private void kontrolujTypovouChybu(VetaKontroly kontrolaVety, PolozkaVety polozka) throws SGKontrolVyjimka
	{
		// The type mechanism is required for every field; the other mechanisms run only after it
		// accepts the value and the field is filled.
		String []identifikatoryKontrolnichMechanismu = polozka.getAtribut().getIdentifikatoryKontrolnichMechanismu();
		boolean chybaTypoveKontroly = false;
		int i = 0;

		// Identifikator kontrolniho mechanismu
		String identifikatorTypovaKontrola = polozka.getAtribut().getIdentifikatorTypovehoKontrolnihoMechanismu();
		if (identifikatorTypovaKontrola != null)
		{
			// V tabulce musi byt kontrolni mechanismus definovan
			KontrolniMechanismus kontrolniMechanismus = tabulkaKontrolnichMechanismu.get(identifikatorTypovaKontrola);
			if (kontrolniMechanismus == null)
			{
				throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '" + identifikatorTypovaKontrola + "'");
			}

			// The type check runs on the raw field value whether or not the field is filled.
			KontrolniMechanismus.Vysledek vysledekKontroly = kontrolniMechanismus.kontroluj(polozka.getHodnota());
			// Jestlize je vysledek kontroly kladny tak se provede kontrola prazdnosti polozky
			if (vysledekKontroly.isPrijato())
			{
				boolean testIncializovat;
				// The DMES field holding "00" counts as filled even when polozkaVyplnena says it
				// is empty, so its other checks still run.
				testIncializovat = polozkaVyplnena(polozka.getAtribut(), polozka.getHodnota());
				// Hodnota "00" v polozce DMES se povazuje za vyplnenou
				if (polozka.getAtribut().getNazev().compareTo("DMES")==0 && polozka.getHodnota().compareTo("00")==0 && !testIncializovat)
					testIncializovat = true ;

				// Je-li polozka vyplnena tak se postupne testuji jednotlive kontrolni mechanismy
				if (testIncializovat)
				{
					// Pruchod vsemi kontrolnimi mechanismy polozky (krome typoveho)
					for (String identifikator : identifikatoryKontrolnichMechanismu)
					{
						// The other mechanisms stop at the first rejection, so each field gets at
						// most one error from them; null entries in the list are skipped.
						if (identifikator != null) // muzou tam byt nullove retezce
						{
							KontrolniMechanismus kontrolniMechanismusPolozky = tabulkaKontrolnichMechanismu.get(identifikator);
							if (kontrolniMechanismusPolozky == null)
							{
								throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '" + identifikator + "'");
							}

							KontrolniMechanismus.Vysledek vysledekKontrolyPolozky = kontrolniMechanismusPolozky.kontroluj(polozka.getHodnota());
							if (!vysledekKontrolyPolozky.isPrijato())
							{
								chybaTypoveKontroly = true;
								pridejChybuPolozkyBezZapisu(vysledekKontrolyPolozky.getCisloChyby(), kontrolaVety, polozka);
								break;
							}
						}
					}
				}
			}
			else
			{
				// When the type check fails, only its error is reported. The flag saved just after
				// this is read later by provedAkci and by kontrolujKrizoveKontroly.
				chybaTypoveKontroly = true;
				pridejChybuPolozkyBezZapisu(vysledekKontroly.getCisloChyby(), kontrolaVety, polozka);
			}

			// Ulozi, zda polozka obsahuje typovou chybu
			polozka.getAtribut().setObsahujeTypovouChybu(chybaTypoveKontroly);
		}
		else
		{
			throw new SGKontrolVyjimka("Nenalezena typova kontrola pro atribut vety s identifikatorem '" + polozka.getAtribut().getIdentifikator() + "'");
		}
	}


	/**
	 * Hlavni procedura. Zpracuje ASCII vstupni data, kontroluje jejich format a obsah.
	 * Vysledek zpracovani zapise do objektu vysledekAnalyzy.
	 *
	 * @throws InterruptedException    preruseni pri cteni ze vstupniho bufferu
	 * @throws SGKontrolVyjimka        neocekavana vyjimka
	 */
	private void zpracujVstup() throws InterruptedException, SGKontrolVyjimka
	{

		// sekvence and mapaSymbolu are set by the batch header, or the first invoice record, and
		// are then used for every later record of that batch.
		ArrayList<SekvenceVet> sekvence = null;
		HashMap<Character, LinkedHashMap<String, Veta>> mapaSymbolu = null;
		VetaKontroly kontrolaVety = null;
		PolozkaVety polozkaVety = null;

		// The stack holds the open records of the hierarchy, with the newest on top. A record is
		// popped, and its completion actions run, when a record at the same or a higher level
		// arrives, or at end of input.
		Stack<VetaKontroly> zasobnikKontrolEtazeni = new Stack<VetaKontroly>();

		// The counter tracks how often each record type occurs within its container, for the
		// maximum-occurrence check.
		KontrolaPoctuKontejneru kontrolaPoctuKontejneru = new KontrolaPoctuKontejneru();

		switch (typKontroly)
		{
			case 1:
			case 4:
			{
				// preskocitVeta makes records be ignored until the next batch header.
				// prvniVetaZpracovana decides whether the sequence check applies to the record.
				boolean preskocitVeta = false;
				boolean prvniVetaZpracovana = false;
				int aktualniUroven = 1;

				// Zpracuj data z bufferu
				while (true)
				{
					// Each buffer object is either the end marker or an AsciiVeta; any other
					// object throws. This loop is left only by return or an exception.
					Object data = super.buffer.vyberObjekt();

					// Pokud je konec vstupu tak vytvori vysledek analyzy
					if (data instanceof IndikatorKonceVstupu)
					{

						// Po analyze cele davky se kontroluje, zda sekvence
						// vet muze byt zakoncena posledni zpracovanou vetou
						if (!zasobnikKontrolEtazeni.empty())
						{
							// At end of input the top record must be allowed to end the sequence,
							// shown by a definition entry with next type '-' and level 0.
							// Otherwise error 10001 is given with the last record number plus one.
							boolean nalezenKonecSekvence = false;
							kontrolaVety = zasobnikKontrolEtazeni.peek();

							for (SekvenceVet sekVet : sekvence)
								if (sekVet.getAktualniVeta()==kontrolaVety.getVeta().getTyp() && sekVet.getNasledujiciVeta()=='-' && sekVet.getUrovenNasledujiciVety()==0)
								{
									// odpovida mu v definicich
									nalezenKonecSekvence = true;
									break;
								}

							if (!nalezenKonecSekvence)
								pridejChybuTypuVety(10001, kontrolaVety.getVeta().getCislo() + 1, '-');

							// The stack is then emptied from the innermost record outward, and
							// completion actions run only for records without a length error.
							while (!zasobnikKontrolEtazeni.empty())
							{
								kontrolaVety = zasobnikKontrolEtazeni.pop();

								// na konci vety je nutne provest koncove akce
								if (!kontrolaVety.isChybnaDelka())
									for (DokonceniAkce akce : (ArrayList<DokonceniAkce>) kontrolaVety.getFormatVety().getDokonceniAkce())
									{
										provedAkci((Akce) akce, kontrolaVety, null);
									}
							}

						}


						// Earlier batches are added when the next header arrives, so only the last
						// one is added here.
						if (davka != null)
						{
							((VysledekAnalyzy_Davky) vysledekAnalyzy).pridejDavku(davka);
						}
						return;
					}

					// Zpracuj vstupni vetu
					if (data instanceof AsciiVeta)
					{
						AsciiVeta veta = (AsciiVeta)data; // format vstupni vety
						boolean nalezenaSekvence = false; // priznak nalezeni navazne vety v hierarchii vet
						boolean davkovaHlavicka = false;  // jde-li o hlavicku davky
						String datovaCast = null;
						Veta formatVety = null;           // format vety vhodne verze


						int delkaDat = veta.getData().length();
						char typVety = '-';

						// An empty record gets error 9999 and starts skip mode, because it has no
						// type.
						if (delkaDat == 0) // chybi data vety
						{
							pridejChybuCislaVety(9999, veta.getCislo());
							preskocitVeta = true;
							aktualniUroven = 1;

						}
						else
						{
							typVety = veta.getTyp();

						}

						if (preskocitVeta)
						{ // preskakuji se vety az do dalsi davkove hlavicky
							aktualniUroven = 1;

							// In skip mode records are ignored until a 'D' record at level 1. If
							// typSouboru is "ZAD", a header also keeps skipping when the stored
							// version 1 sorts before "06.02.028".
							if ((delkaDat <= 0) || (!jeDavkovaHlavicka(veta, aktualniUroven)) ||
									((typSouboru.equalsIgnoreCase("ZAD")) &&
									((!typSouboru.equalsIgnoreCase("ZAD")) || ((davka != null) && (davka.getVerze1() != null) && (davka.getVerze1().compareToIgnoreCase("06.02.028") < 0)))))
							{
								continue;
							}

							// konec preskakovani a zahajeni dalsi davky
							preskocitVeta = false;
							prvniVetaZpracovana = false;
						}


						if (prvniVetaZpracovana)
						{ // kontrola navaznosti na predchozi vetu
							// The pair of top-of-stack type and current type must appear in the
							// sequence table; the matching entry also gives the new record's
							// level.
							nalezenaSekvence = false;

							kontrolaVety = zasobnikKontrolEtazeni.peek();

							for (SekvenceVet sekVet : sekvence)
								if (sekVet.getAktualniVeta()==kontrolaVety.getVeta().getTyp() && sekVet.getNasledujiciVeta()==typVety)
								{
									// odpovida mu v definicich
									nalezenaSekvence = true;
									aktualniUroven = sekVet.getUrovenNasledujiciVety();
									break;
								}
						}
						else
						{
							// The first record after the start or after skip mode is accepted
							// without a sequence check.
							prvniVetaZpracovana = true;
							nalezenaSekvence = true;
						}

						if (!nalezenaSekvence)
						{ // soucasna veta nenavazuje na predchozi
							// A record that does not follow its predecessor gets error 10000 and
							// starts skip mode.
							pridejChybuVety(10000, veta, String.valueOf(typVety));
							preskocitVeta = true;
							aktualniUroven = 1;
						}

						// The header test uses the level found by the sequence lookup, or 1 after
						// a reset.
						davkovaHlavicka = jeDavkovaHlavicka(veta, aktualniUroven);

						if (preskocitVeta)
						{
							// If this record broke the sequence, only a batch header ends skip
							// mode at once; for "ZAD" files a header with an older stored version
							// is skipped as well.
							if ((!davkovaHlavicka) || ((typSouboru.equalsIgnoreCase("ZAD")) &&
									((!typSouboru.equalsIgnoreCase("ZAD")) || (davka.getVerze1().compareToIgnoreCase("06.02.028") < 0))))
							{
								continue;
							}
							preskocitVeta = false;
						}


						//	nyni mam zjistenu uroven nalezene sekvence
						while (!zasobnikKontrolEtazeni.empty() && (aktualniUroven <= (zasobnikKontrolEtazeni.peek()).getUroven()))
						{
						// na konci vety je nutne provest koncove akce

							kontrolaVety = zasobnikKontrolEtazeni.pop();

							// Records whose level is at least the new level are popped. For
							// example, with open levels 1, 2, 3 and a new record at level 2,
							// levels 3 and 2 are closed and level 1 stays open. Completion actions
							// are skipped for records with a length error.
							if (!kontrolaVety.isChybnaDelka())
								for (DokonceniAkce akce : (ArrayList<DokonceniAkce>) kontrolaVety.getFormatVety().getDokonceniAkce())
								{
									provedAkci((Akce) akce, kontrolaVety, null);
								}
						}


						if (davkovaHlavicka)
						{
							// Davkova hlavicka zahajuje novou davku

							if (davka != null)
							{ // pridej davku do vysledku
								((VysledekAnalyzy_Davky) vysledekAnalyzy).pridejDavku(davka);
							}
							// A new batch starts here; the previous one has already been added to
							// the result.
							davka = new Davka();

							// Zkontroluj delku hlavicky
							if (!jeDelkaDavkoveVety(veta))
							{
								// A header of wrong length gets error 10009. Its basic data is
								// still read, and the rest of the batch is skipped.
								pridejChybuVety(10009, veta, String.valueOf(veta.getData().length()));
								nactiZakladniUdaje(veta);
								preskocitVeta = true;
								continue;
							}


							// Urci typ datoveho rozhrani a nacti definice
							urciTypDatovehoRozhrani(veta);
							// The interface must be set and the definitions loaded before
							// zpracujHlavicku, which reads typDatovehoRozhrani and checks the
							// version.
							nactiDefinice();

							// Hlavicka davky
							if (!zpracujHlavicku(veta))
							{
								preskocitVeta = true;
								continue;
							}


							// The sequence table is looked up by version, then character, then
							// type. Each missing level has its own error: 10002, 10003 and 10004.
							// A blank character also gives 10003.
							HashMap<Character, HashMap<String, ArrayList<SekvenceVet>>> mapaVerzi = sekvenceDavky.get(davka.getVerze1());
							if (mapaVerzi == null)
							{
								pridejChybuVety(10002, veta, davka.getVerze1());
								preskocitVeta = true;
								continue;
							}
							HashMap<String, ArrayList<SekvenceVet>> mapaZnaku = (davka.getCharakter().length() > 0) ? mapaVerzi.get(new Character(davka.getCharakter().charAt(0))) : null;
							if (mapaZnaku == null)
							{
								pridejChybuVety(10003, veta, davka.getCharakter());
								preskocitVeta = true;
								continue;
							}
							sekvence = mapaZnaku.get(davka.getTyp());
							if (sekvence == null)
							{
								pridejChybuVety(10004, veta, davka.getTyp());
								preskocitVeta = true;
								continue;
							}

							// The symbol tables are looked up by character and type, with the same
							// error numbers as the sequence lookup.
							HashMap<String, HashMap<Character, LinkedHashMap<String, Veta>>> symboly = ostatniSymboly.get(new Character(davka.getCharakter().charAt(0)));
							if (symboly == null)
							{
								pridejChybuVety(10003, veta, davka.getCharakter());
								preskocitVeta = true;
								continue;
							}
							mapaSymbolu = symboly.get(davka.getTyp());
							if (mapaSymbolu == null)
							{
								pridejChybuVety(10004, veta, davka.getTyp());
								preskocitVeta = true;
								continue;
							}

						}


						// Urci format vety podle verze
						if (davkovaHlavicka)
						{
							formatVety = null;
							String verzeUrcenaProHledaniSymbolu = davka.getVerze1();

							// The first entry whose key is not less than the version is chosen, in
							// insertion order. For example, keys "06.02.010" and "06.02.020" with
							// version "06.02.015" select "06.02.020".
							Iterator<Map.Entry<String, Veta>> iterator = davkoveSymboly.entrySet().iterator();

							while (iterator.hasNext())
							{
								Map.Entry<String, Veta> zaznam = iterator.next();
								if (zaznam.getKey().compareTo(verzeUrcenaProHledaniSymbolu) >= 0)
								{
									formatVety = zaznam.getValue();
									break;
								}
							}

							if (formatVety == null)
							{
								pridejChybuVety(10002, veta, verzeUrcenaProHledaniSymbolu);
								preskocitVeta = true;
								continue;
							}
						}
						else
						{
							// Without a symbol map no valid header has been read yet, so the
							// record is reported as out of sequence.
							if (mapaSymbolu == null)
							{
								pridejChybuVety(10000, veta, String.valueOf(typVety));
								preskocitVeta = true;
								continue;
							}
							LinkedHashMap<String, Veta> verze = mapaSymbolu.get(new Character(typVety));
							if (verze == null)
							{
								throw new SGKontrolVyjimka("V definicich symbolu nenalezena tabulka verzi vety s typem '" + typVety +  "'");
							}

							formatVety = null;
							String verzeDavky = davka.getVerze1();
							String verzeDodatku = davka.getVerze2();
							String druhDokladu = davka.getTyp();
							// U dokladu 81, 82, 90, 98 a 99 se pro vety Z a L
							// hleda format podle druhe verze, je-li uvedena
							String verzeUrcenaProHledaniSymbolu = verzeDavky;
							// For document kinds 81, 82, 90, 98 and 99, Z and L records are looked
							// up by the second version when it is present.
							if ((verzeDodatku != null) && ((druhDokladu.compareTo("81") == 0) || (druhDokladu.compareTo("82") == 0) || (druhDokladu.compareTo("90") == 0) || (druhDokladu.compareTo("98") == 0) || (druhDokladu.compareTo("99") == 0)))
							{
								if ((typVety == 'Z') || (typVety == 'L'))
								{
									verzeUrcenaProHledaniSymbolu = verzeDodatku;
								}
							}

							Iterator<Map.Entry<String, Veta>> iterator = verze.entrySet().iterator();
							while (iterator.hasNext())
							{
								Map.Entry<String, Veta> verzeVety = iterator.next();
								if (verzeVety.getKey().compareTo(verzeUrcenaProHledaniSymbolu) >= 0)
								{
									formatVety = verzeVety.getValue();
									break;
								}
							}

							if (formatVety == null)
							{
								throw new SGKontrolVyjimka("V tabulce verzi vety typu '" + typVety +  "' nenalezena odpovidajici verze pro vstupni verzi '" + verzeUrcenaProHledaniSymbolu + "'");
							}
						}

						// The record is pushed before its length is checked, so the stack keeps
						// the hierarchy even for a record with a wrong length.
						kontrolaVety = new VetaKontroly(veta, formatVety, aktualniUroven);
						zasobnikKontrolEtazeni.push(kontrolaVety);

						int standardniDelkaVety = formatVety.getDelka();
						if (delkaDat != standardniDelkaVety)
						{
							// A shorter record gets error 10005 and a longer one error 10006. The
							// record is flagged, so neither it nor records below it are checked
							// further.
							pridejChybuPolozkyBezZapisu(((delkaDat < standardniDelkaVety) ? 10005 : 10006), kontrolaVety, null);

							kontrolaVety.setChybnaDelka(true);
						}


						// An exceeded maximum is reported once per container, through the flag
						// stored on the counter entry.
						KontrolaPoctuKontejneru.ZaznamKontejneru zaznam = kontrolaPoctuKontejneru.dalsiKontejner(aktualniUroven, new Character(typVety));
						zaznam.inkrementujPocet();

						if (formatVety.getMaximalniPocetVyskytu() > 0)
						{
							if ((zaznam.getPocet() > formatVety.getMaximalniPocetVyskytu()) && (!zaznam.getHlasenoPrekroceniMaximalnihoPoctu()))
							{

								pridejChybuPolozkyBezZapisu(130130, kontrolaVety, null);

								zaznam.setHlasenoPrekroceniMaximalnihoPoctu(true);
							}
						}

						// Vety pod vetou s chybnou delkou se dale nekontroluji
						boolean chybnaVetaVZasobniku = false;
						// The whole stack is scanned, so a length error in the record itself or in
						// any open ancestor stops the checks.
						Iterator<VetaKontroly> iterator = zasobnikKontrolEtazeni.iterator();
						while (iterator.hasNext())
						{
							if (iterator.next().isChybnaDelka())
							{
								chybnaVetaVZasobniku = true;
								break;
							}
						}

						if (!chybnaVetaVZasobniku)
						{
							// The order is: record pre-actions, splitting, then for each field its
							// pre-actions, type check and post-actions, then cross checks and
							// record post-actions. Completion actions wait until the record is
							// popped.
							for (PreAkce akce : (ArrayList<PreAkce>) kontrolaVety.getFormatVety().getPreAkce())
							{
								provedAkci((Akce) akce, kontrolaVety, null);
							}

							// Rozdeli vetu na polozky
							int posledniIndexPolozky = 0;
							for (int i = 0; i < formatVety.getPolozky().size(); i++)
							{
								AtributVety definicePolozky = (AtributVety)formatVety.getPolozky().get(i);
								// Fields are laid back to back from index 0; for example lengths
								// 1, 2 and 8 take the positions 0–0, 1–2 and 3–10.
								PolozkaVety polozka = new PolozkaVety(definicePolozky, i + 1, posledniIndexPolozky, veta.getData().substring(posledniIndexPolozky, posledniIndexPolozky + definicePolozky.getDelka()));
								kontrolaVety.pridejPolozku(polozka);
								posledniIndexPolozky += definicePolozky.getDelka();
							}

							// Kontrola jednotlivych polozek
							for (int i = 0; i < kontrolaVety.getPolozky().size(); i++)
							{
								PolozkaVety polozka = (PolozkaVety) kontrolaVety.getPolozky().get(i);
								// Akce pred kontrolou
								for (PreAkce akce : (ArrayList<PreAkce>) polozka.getAtribut().getPreAkce())
								{
									provedAkci((Akce) akce, kontrolaVety, polozka);
								}

								// Typova chyba
								kontrolujTypovouChybu(kontrolaVety, polozka);

								// Akce po kontrole
								for (PostAkce akce : (ArrayList<PostAkce>) polozka.getAtribut().getPostAkce())
								{
									provedAkci((Akce) akce, kontrolaVety, polozka);
								}
							}

							// Krizove kontroly se ted vykonaji
							kontrolujKrizoveKontroly(kontrolaVety);

							// Akce po kontrole cele vety
							for (PostAkce akce : (ArrayList<PostAkce>) kontrolaVety.getFormatVety().getPostAkce())
							{
								provedAkci((Akce) akce, kontrolaVety, null);
							}

						}
					}
					else // chybi rozpoznatelna data
					{
						// Only the end marker and AsciiVeta are expected from the buffer; anything
						// else stops the analysis.
						throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" + data.getClass().getName() + "'");
					}

				}
			}
			case 2:
			case 5:
			{
				// For types 2 and 5 each record stands alone. pocetVet counts only records that
				// pass the length check.
				int pocetVet = 0;
				while (true)
				{

					// Zpracuj data z bufferu
					Object data = super.buffer.vyberObjekt();

					// Pokud je konec vstupu tak vytvori vysledek analyzy
					if (data instanceof IndikatorKonceVstupu)
					{
						// The count of accepted records goes into the subtype-specific result at
						// end of input.
						if (typKontroly == 2)
						{
							VysledekAnalyzy_VraceneZP vysledekVraceneZP = (VysledekAnalyzy_VraceneZP)vysledekAnalyzy;
							vysledekVraceneZP.setPocetVracenychZP(pocetVet);
						}
						else if (typKontroly == 5)
						{
							VysledekAnalyzy_SnizeniCeny vysledekSnizeniCeny = (VysledekAnalyzy_SnizeniCeny)vysledekAnalyzy;
							vysledekSnizeniCeny.setPocetRadku(pocetVet);
						}
						else
						{
							throw new SGKontrolVyjimka("Neocekavany typ kontroly s identifikatorem: " + typKontroly);
						}
						return;
					}

					// Zpracuj vstupni vetu
					if (data instanceof AsciiVeta)
					{
						AsciiVeta veta = (AsciiVeta) data; // format vstupni vety
						String datovaCast = null;
						Veta formatVety = null;           // format vety vhodne verze
						int delkaDat = veta.getData().length();

						if (typKontroly == 2)
						{
							// A new object is created for every record, so each record's version
							// is read independently.
							vracenaZP = new VracenaZP();
						}
						else if (typKontroly == 5)
						{
							snizeniCeny = new SnizeniCeny();
						}
						else
						{
							throw new SGKontrolVyjimka("Neocekavany typ kontroly s identifikatorem: " + typKontroly);
						}

						// Urci typ datoveho rozhrani a nacti definice
						urciTypDatovehoRozhrani(veta);
						nactiDefinice();

						// Hlavicka vety
						if (!zpracujHlavicku(veta))
						{
							// If the header check fails, the record is skipped; its errors have
							// already been recorded.
							continue;
						}

						HashMap<String, Veta> verze;
						if (typKontroly == 2)
						{
							verze = symbolyVraceneZP;
						}
						else if (typKontroly == 5)
						{
							verze = symbolySnizeniCeny;
						}
						else
						{
							throw new SGKontrolVyjimka("Neocekavany typ kontroly s identifikatorem: " + typKontroly);
						}

						// Urci format vety podle verze
						formatVety = null;
						String verzeUrcenaProHledaniSymbolu = null;
						if (typKontroly == 2)
						{
							verzeUrcenaProHledaniSymbolu = vracenaZP.getVerze();
						}
						else if (typKontroly == 5)
						{
							verzeUrcenaProHledaniSymbolu = snizeniCeny.getVerze();
						}
						else
						{
							throw new SGKontrolVyjimka("Neocekavany typ kontroly s identifikatorem: " + typKontroly);
						}

						Iterator<Map.Entry<String, Veta>> iterator = verze.entrySet().iterator();
						while (iterator.hasNext())
						{
							Map.Entry<String, Veta> zaznam = iterator.next();
							if (zaznam.getKey().compareTo(verzeUrcenaProHledaniSymbolu) >= 0)
							{
								formatVety = zaznam.getValue();
								break;
							}
						}
						// If no version entry is at least the record's version, error 10002 is
						// given and the record is skipped.
						if (formatVety == null)
						{
							if (typKontroly == 2)
							{
								pridejChybuVety(10002, veta, vracenaZP.getVerze());
								continue;
							}
							else if (typKontroly == 5)
							{
								pridejChybuVety(10002, veta, snizeniCeny.getVerze());
								continue;
							}
							else
							{
								throw new SGKontrolVyjimka("Neocekavany typ kontroly s identifikatorem: " + typKontroly);
							}
						}

						// Vytvoreni kontrolniho objektu vety
						int aktualniUroven = 1;
						kontrolaVety = new VetaKontroly(veta, formatVety, aktualniUroven);
						int standardniDelkVety = formatVety.getDelka();
						// A record of the wrong length is reported, skipped and not counted.
						if (delkaDat < standardniDelkVety)
						{
							pridejChybuPolozkyBezZapisu(10005, kontrolaVety, null);
							continue;
						}
						else if (delkaDat > standardniDelkVety)
						{
							pridejChybuPolozkyBezZapisu(10006, kontrolaVety, null);
							continue;
						}

						pocetVet++;

						// Provedeni akci
						for (PreAkce akce : (ArrayList<PreAkce>) kontrolaVety.getFormatVety().getPreAkce())
						{
							provedAkci((Akce) akce, kontrolaVety, null);
						}

						// Rozdeli vetu na polozky
						int posledniIndexPolozky = 0;
						for (int i = 0; i < formatVety.getPolozky().size(); i++)
						{
							AtributVety definicePolozky = (AtributVety)formatVety.getPolozky().get(i);
							PolozkaVety polozka = new PolozkaVety(definicePolozky, i + 1, posledniIndexPolozky, veta.getData().substring(posledniIndexPolozky, posledniIndexPolozky + definicePolozky.getDelka()));
							kontrolaVety.pridejPolozku(polozka);
							posledniIndexPolozky += definicePolozky.getDelka();
						}

						// Kontrola jednotlivych polozek
						for (int i = 0; i < kontrolaVety.getPolozky().size(); i++)
						{
							PolozkaVety polozka = (PolozkaVety) kontrolaVety.getPolozky().get(i);
							// Akce pred kontrolou
							for (PreAkce akce : (ArrayList<PreAkce>) polozka.getAtribut().getPreAkce())
							{
								provedAkci((Akce) akce, kontrolaVety, polozka);
							}

							// Typova chyba
							kontrolujTypovouChybu(kontrolaVety, polozka);

							// Akce po kontrole
							for (PostAkce akce : (ArrayList<PostAkce>) polozka.getAtribut().getPostAkce())
							{
								provedAkci((Akce) akce, kontrolaVety, polozka);
							}
						}

						// Krizove kontroly se ted vykonaji
						kontrolujKrizoveKontroly(kontrolaVety);

						// Akce po kontrole cele vety
						for (PostAkce akce : (ArrayList<PostAkce>) kontrolaVety.getFormatVety().getPostAkce())
						{
							provedAkci((Akce) akce, kontrolaVety, null);
						}

						// Akce dokonceni vety
						for (DokonceniAkce akce : (ArrayList<DokonceniAkce>) kontrolaVety.getFormatVety().getDokonceniAkce())
						{
							// Completion actions run at once, since these records have no
							// hierarchy that would delay them.
							provedAkci((Akce) akce, kontrolaVety, null);
						}

					}
					else // chybi rozpoznatelna data
					{
						throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" + data.getClass().getName() + "'");
					}
				}
			}
			case 3:
			{
				// Invoices start at level 2, which is the level jeFakturniVeta expects for the
				// first record.
				int aktualniUroven = 2;

				boolean prvniVeta = true;
				while (true)
				{

					// Zpracuj data z bufferu
					Object data = super.buffer.vyberObjekt();

					// Pokud je konec vstupu tak se zkontroluje zakonceni sekvence vet
					if (data instanceof IndikatorKonceVstupu)
					{
						// Po analyze cele faktury se kontroluje, zda sekvence vet
						// muze byt zakoncena posledni zpracovanou vetou
						if (kontrolaVety == null)
						{
							// If no record was accepted there is nothing to end, and the result
							// gets faktura in whatever state it is in.
							break;
						}
						boolean nalezenKonecSekvence = false;

						// The same sequence-end rule as for batches is applied to the last
						// accepted record.
						for (SekvenceVet sekVet : sekvence)
						{
							if (sekVet.getAktualniVeta() == kontrolaVety.getVeta().getTyp() && sekVet.getNasledujiciVeta()=='-' && sekVet.getUrovenNasledujiciVety()==0)
							{
								// odpovida mu v definicich
								nalezenKonecSekvence = true;
								break;
							}
						}

						if (!nalezenKonecSekvence)
							pridejChybuTypuVety(10001,kontrolaVety.getVeta().getCislo() + 1, '-');

						break;
					}

					// Zpracuj vstupni vetu
					if (data instanceof AsciiVeta)
					{
						AsciiVeta veta = (AsciiVeta)data; // format vstupni vety
						boolean nalezenaSekvence = false; // priznak nalezeni navazne vety v hierarchii vet
						String datovaCast = null;
						Veta formatVety = null;           // format vety vhodne verze

						int delkaDat = veta.getData().length();
						char typVety =  veta.getTyp();

						// The sequence is checked against the last accepted record, because
						// kontrolaVety is updated only after a record passes; rejected records
						// never become the predecessor.
						if (!prvniVeta)
						{
						// Kontrola zda vstupni typ vety navazuje na predchozi zpracovanou vetu
							for (SekvenceVet sekVet : sekvence)
							{
								if (sekVet.getAktualniVeta() == kontrolaVety.getVeta().getTyp())
								{
									if (sekVet.getNasledujiciVeta() == typVety)
									{
										// odpovida mu v definicich
										aktualniUroven = sekVet.getUrovenNasledujiciVety();
										nalezenaSekvence = true;
										break;
									}
								}
							}

							if (!nalezenaSekvence)
							{
								pridejChybuVety(10000, veta, String.valueOf(typVety));
								continue;
							}
						}
						else
						{
							prvniVeta = false;

							// Prvni veta musi byt fakturova veta
							if (!jeFakturniVeta(veta, aktualniUroven))
							{
								// A first record that is not an invoice record throws and ends the
								// whole analysis.
								throw new SGKontrolVyjimka("Prvni veta neodpovida fakturove vete");
							}
							faktura = new Faktura();

							// Urci typ datoveho rozhrani a nacti definice
							urciTypDatovehoRozhrani(veta);
							nactiDefinice();

							if (!zpracujHlavicku(veta))
							{
								// A header failure or an unknown version ends the loop; any buffer
								// objects after it are not read here.
								break;
							}

							sekvence = sekvenceFaktury.get(faktura.getVerze());
							if (sekvence == null)
							{
								pridejChybuVety(10002, veta, faktura.getVerze());
								break;
							}

							mapaSymbolu = symbolyFaktury;
						}

						// Urci format vety podle verze faktury
						LinkedHashMap<String, Veta> verze = mapaSymbolu.get(new Character(typVety));
						if (verze == null)
						{
							throw new SGKontrolVyjimka("V definicich symbolu nenalezena tabulka verzi vety s typem '" + typVety +  "'");
						}

						formatVety = null;
						String verzeUrcenaProHledaniSymbolu = faktura.getVerze();
						Iterator<Map.Entry<String, Veta>> iterator = verze.entrySet().iterator();
						while (iterator.hasNext())
						{
							Map.Entry<String, Veta> zaznam = iterator.next();
							if (zaznam.getKey().compareTo(verzeUrcenaProHledaniSymbolu) >= 0)
							{
								formatVety = zaznam.getValue();
								break;
							}
						}

						if (formatVety == null)
						{
							throw new SGKontrolVyjimka("V tabulce verzi vety typu '" + typVety +  "' nenalezena odpovidajici verze pro vstupni verzi '" + verzeUrcenaProHledaniSymbolu + "'");
						}

						// Vytvoreni kontrolniho objektu vety
						VetaKontroly aktualniKontrolaVety = new VetaKontroly(veta, formatVety, aktualniUroven);
						// A record of the wrong length is reported and skipped, and does not
						// become the predecessor.
						int delkaVety = formatVety.getDelka();
						if (delkaDat < delkaVety)
						{
							pridejChybuPolozkyBezZapisu(10005, aktualniKontrolaVety, null);
							continue;
						}
						else if (delkaDat > delkaVety)
						{
							pridejChybuPolozkyBezZapisu(10006, aktualniKontrolaVety, null);
							continue;
						}

						// Provedeni akci
						for (PreAkce akce : (ArrayList<PreAkce>) aktualniKontrolaVety.getFormatVety().getPreAkce())
						{
							provedAkci((Akce) akce, aktualniKontrolaVety, null);
						}

						// Rozdeli vetu na polozky
						int posledniIndexPolozky = 0;
						for (int i = 0; i < formatVety.getPolozky().size(); i++)
						{
							AtributVety definicePolozky = (AtributVety)formatVety.getPolozky().get(i);
							PolozkaVety polozka = new PolozkaVety(definicePolozky, i + 1, posledniIndexPolozky, veta.getData().substring(posledniIndexPolozky, posledniIndexPolozky + definicePolozky.getDelka()));
							aktualniKontrolaVety.pridejPolozku(polozka);
							posledniIndexPolozky += definicePolozky.getDelka();
						}

						// Kontrola jednotlivych polozek
						for (int i = 0; i < aktualniKontrolaVety.getPolozky().size(); i++)
						{
							PolozkaVety polozka = (PolozkaVety) aktualniKontrolaVety.getPolozky().get(i);
							// Akce pred typovou kontrolou
							for (PreAkce akce : (ArrayList<PreAkce>) polozka.getAtribut().getPreAkce())
							{
								provedAkci((Akce) akce, aktualniKontrolaVety, polozka);
							}

							// Typova chyba
							kontrolujTypovouChybu(aktualniKontrolaVety, polozka);

							// Akce po typove kontrole
							for (PostAkce akce : (ArrayList<PostAkce>) polozka.getAtribut().getPostAkce())
							{
								provedAkci((Akce) akce, aktualniKontrolaVety, polozka);
							}
						}

						// Krizove kontroly se ted vykonaji
						kontrolujKrizoveKontroly(aktualniKontrolaVety);

						// Akce po kontrole cele vety
						for (PostAkce akce : (ArrayList<PostAkce>) aktualniKontrolaVety.getFormatVety().getPostAkce())
						{
							provedAkci((Akce) akce, aktualniKontrolaVety, null);
						}
						// Akce dokonceni vety
						for (DokonceniAkce akce : (ArrayList<DokonceniAkce>) aktualniKontrolaVety.getFormatVety().getDokonceniAkce())
						{
							provedAkci((Akce) akce, aktualniKontrolaVety, null);
						}

						// Only a fully processed record becomes the predecessor for the next
						// sequence check.
						kontrolaVety = aktualniKontrolaVety;
					}
					else // chybi rozpoznatelna data
					{
						throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" + data.getClass().getName() + "'");
					}
				}// end while
				((VysledekAnalyzy_Faktury)vysledekAnalyzy).setFaktura(faktura);
				break;
			}
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}
	}


	/**
	 * Vykonna procedura vlakna
	 *
	 * @throws Exception               neocekavana vyjimka
	 */
	@Override
	protected void vykonnaProcedura() throws Exception
	{
		// The analyser must have been initialised; the base procedure runs before zpracujVstup.
		if (inicializovan)
		{
			super.vykonnaProcedura();
		}
		else
		{
			throw new SGKontrolVyjimka("ASCII Analyzator neni inicializovan");
		}

		zpracujVstup();

	}

} // public class AsciiAnalyzator
