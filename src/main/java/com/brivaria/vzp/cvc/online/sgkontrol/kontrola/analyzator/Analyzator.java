package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Chyba;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.PlatnostVerze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.VyplnenostniAutomat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Konzument;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.Chybnik;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_InterniDoklady;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_SnizeniCeny;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;

/**
 * Abstraktni objekt zprostredkovavajici synakticko-formalni kontrolu datovych souboru.
 * 
 */
public abstract class Analyzator extends Konzument {
	/**
	 * Ma analyzator nastaveny parametry?
	 */
	protected boolean inicializovan = false;
	protected VysledekAnalyzy vysledekAnalyzy;
	protected Davka davka;
	protected VracenaZP vracenaZP;
	protected SnizeniCeny snizeniCeny;
	protected Faktura faktura;
	/**
	 * Set by inicializuj. Types 1 and 4 share the batch result class, while 2, 3, 5 and 6 each get
	 * their own. It is 0 after reset.
	 */
	protected int typKontroly;
	protected int typDatovehoRozhrani;
	protected String typSouboru;
	/**
	 * Tabulka parametru analyzatoru: KOD_ZDRAVOTNI_POJISTOVNY
	 */
	protected HashMap<String, Object> tabulkaParametru = new HashMap<String, Object>();
	/**
	 * Keyed by variable identifier. Keys -1 to -4 are filled by vykonnaProcedura, not from the
	 * input data.
	 */
	protected HashMap<Integer, Promenna> tabulkaPromennych;
	/**
	 * Keys have the form VYPLNENOST(type,interface), as built in zjistiVyplnenostPodleTypu.
	 */
	protected HashMap<String, VyplnenostniAutomat> tabulkaVyplnenostnichAutomatu;
	protected HashMap<String, KontrolniMechanismus> tabulkaKontrolnichMechanismu;
	/**
	 * inicializuj does not fill this table. It must be assigned before platnaVerzeDR or
	 * povolenaVerzeDR is called, or those calls dereference null.
	 */
	protected HashMap<String, PlatnostVerze> tabulkaDefinicVerziDR;

	public Analyzator(String jmenoKonzumenta, Buffer buffer) {
		super(jmenoKonzumenta, buffer);
	}

	/**
	 * Clears per-run state so the same analyzer can be initialised again. The definition tables
	 * and typSouboru are overwritten by inicializuj instead.
	 */
	protected void reset() {
		inicializovan = false;
		vysledekAnalyzy = null;
		davka = null;
		vracenaZP = null;
		snizeniCeny = null;
		faktura = null;
		typKontroly = 0;
		typDatovehoRozhrani = 0;
		tabulkaParametru.clear();
	}

	public boolean isInicializovan() {
		return inicializovan;
	}

	public VysledekAnalyzy getVysledekAnalyzy() {
		return vysledekAnalyzy;
	}

	/**
	 * A later value for the same key replaces the earlier one. inicializuj clears this table
	 * through reset, so parameters must be set after inicializuj.
	 */
	public void nastavParametr(String identifikatorParametru, Object hodnotaParametru) {
		tabulkaParametru.put(identifikatorParametru, hodnotaParametru);
	}

	public void inicializuj(int typKontroly, int typDatovehoRozhrani, String typSouboru) throws SGKontrolVyjimka {
		// Reset comes first. If anything below throws, inicializovan stays false.
		reset();
		// Nastavim zakladni informace o souboru
		this.typKontroly = typKontroly;
		this.typDatovehoRozhrani = typDatovehoRozhrani;
		this.typSouboru = typSouboru;
		// Vytvorim vysledek analyzy
		switch (typKontroly) {
		case 1:
			// no break;
		case 4:
			vysledekAnalyzy = new VysledekAnalyzy_Davky();
			break;
		case 2:
			vysledekAnalyzy = new VysledekAnalyzy_VraceneZP();
			break;
		case 3:
			vysledekAnalyzy = new VysledekAnalyzy_Faktury();
			break;
		case 5:
			vysledekAnalyzy = new VysledekAnalyzy_SnizeniCeny();
			break;
		case 6:
			vysledekAnalyzy = new VysledekAnalyzy_InterniDoklady();
			break;
		default:
			throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}
		// Nactu pouzite definice z resourcu
		try {
			// All three tables come from the same Definice instance. Either lookup failure becomes
			// an SGKontrolVyjimka that keeps the cause.
			tabulkaPromennych = Definice.getInstance().dejTabulkuPromennych();
			tabulkaVyplnenostnichAutomatu = Definice.getInstance().dejTabulkuVyplnenostnichAutomatu();
			tabulkaKontrolnichMechanismu = Definice.getInstance().dejTabulkuKontrolnichMechanismu();
		} catch (ClassNotFoundException e) {
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", e);
		} catch (IOException e) {
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", e);
		}
		// Je pripraven a zacina analyzu
		inicializovan = true;
	}

	/**
	 * Interni metoda pro zjisteni vyplnenosti hodnoty podle datoveho typu a typu datoveho rozhrani.
	 * 
	 * @param datovyTypZProgramovehoJazyka
	 *            oznaceni datoveho typu
	 * @param hodnotaKTestovani
	 *            testovana hodnota
	 * @return true pokud je zadana hodnota vyplnena, jinak false
	 * @throws SGKontrolVyjimka
	 */
	private boolean zjistiVyplnenostPodleTypu(char datovyTypZProgramovehoJazyka, String hodnotaKTestovani) throws SGKontrolVyjimka {
		// Overim datovy typ
		switch (datovyTypZProgramovehoJazyka) {
		// The type letter is checked before the key is built. An unknown letter therefore reports
		// the type, not a missing automaton.
		case '$':
			// no break;
		case 'C':
			// no break;
		case 'D':
			// no break;
		case 'I':
			// no break;
		case 'N':
			// no break;
		case 'R':
			// no break;
		case 'W':
			// no break;
		case 'Z':
			// Ok
			break;
		default:
			throw new SGKontrolVyjimka("Neznamy datovy typ '" + datovyTypZProgramovehoJazyka + "'");
		}
		// Ziskam vyplnenostni automat
		StringBuffer identifikatorVyplnenostnihoAutomatu = new StringBuffer();
		// Example: type 'C' with interface 3 gives the key "VYPLNENOST(C,A,DR+)", and type 'N'
		// with interface 5 gives "VYPLNENOST(N,C)".
		identifikatorVyplnenostnihoAutomatu.append("VYPLNENOST");
		identifikatorVyplnenostnihoAutomatu.append("(");
		identifikatorVyplnenostnihoAutomatu.append(datovyTypZProgramovehoJazyka);
		identifikatorVyplnenostnihoAutomatu.append(",");
		// Interface codes 1 to 5 map to the key suffix. Any other value, including 0 after reset,
		// throws.
		switch (typDatovehoRozhrani) {
		case 1:
			identifikatorVyplnenostnihoAutomatu.append("A,DR");
			break;
		case 3:
			identifikatorVyplnenostnihoAutomatu.append("A,DR+");
			break;
		case 2:
			identifikatorVyplnenostnihoAutomatu.append("X,DR");
			break;
		case 4:
			identifikatorVyplnenostnihoAutomatu.append("X,DR+");
			break;
		case 5:
			identifikatorVyplnenostnihoAutomatu.append("C");
			break;
		default:
			throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
		}
		identifikatorVyplnenostnihoAutomatu.append(")");
		VyplnenostniAutomat vyplnenostniAutomat = tabulkaVyplnenostnichAutomatu.get(identifikatorVyplnenostnihoAutomatu.toString());
		// The type letter and interface code must have a matching automaton in the definitions, or
		// the check throws rather than answering false.
		if (vyplnenostniAutomat == null) {
			throw new SGKontrolVyjimka("Tabulka vyplnenostnich automatu neobsahuje automat s identifikatorem '" + identifikatorVyplnenostnihoAutomatu.toString() + "'");
		}
		// Vyplnenost zjistim automatem
		return vyplnenostniAutomat.zjistiVyplnenost(hodnotaKTestovani);
	}

	/**
	 * Vraci true pokud je hodnota tridy Promenna vyplnena, jinak false.
	 * <p>
	 * Pozn. pouziva hodnotu v atributu VstupniData.
	 * 
	 * @param promenna
	 * @return
	 * @throws SGKontrolVyjimka
	 */
	public boolean promennaVyplnena(Promenna promenna) throws SGKontrolVyjimka {
		// Tests the raw input text, not the decoded hodnota, so a value that failed decoding can
		// still be judged filled or empty.
		return zjistiVyplnenostPodleTypu(promenna.getTyp(), promenna.getVstupniData());
	}

	/**
	 * Vraci true pokud je hodnota tridy Polozka vyplnena, jinak false.
	 * 
	 * @param polozka
	 * @param hodnotaKTestovani
	 * @return
	 * @throws SGKontrolVyjimka
	 */
	public boolean polozkaVyplnena(Polozka polozka, String hodnotaKTestovani) throws SGKontrolVyjimka {
		return zjistiVyplnenostPodleTypu(polozka.getDatovyTyp(), hodnotaKTestovani);
	}

	/**
	 * Vyhodnocuje podminky skladajici se ze tri parametru:<br>
	 * '#PROMENNA:XXX' + operator + parametr2<br>
	 * Parametr2 muze byt bud dalsi promenna (shodneho typu), nebo konstantni hodnota zapsana ve tvaru odpovidajicim datovemu typu promenne. Operator je
	 * jeden z "=,!=,<,<=,>,>=", v podminkach "IS NULL" a "IS NOT NULL" je parametr2 ignorovan.
	 * <ul>
	 * <li>Prvni parametr musi byt stavova promenna, jinak je vyhozena vyjimka.
	 * <li>Je-li prvni nebo druha promenna nactena z chybne polozky, podminka neplati.
	 * </ul>
	 * 
	 * @param podminka
	 * @return
	 * @throws SGKontrolVyjimka
	 */
	protected boolean vyhodnotPodminku(Podminka podminka) throws SGKontrolVyjimka {
		// The prefix match is case-sensitive. "#promenna:" is rejected.
		if (!podminka.getParametr1().startsWith("#PROMENNA:")) {
			throw new SGKontrolVyjimka(
					"Prvni parametr krizove kontroly musi byt stavova promenna. (#PROMENNA:xxx). Je '" + podminka.getParametr1() + "'");
		}
		// Example: "#PROMENNA:15" looks up key 15. A non-numeric identifier makes the Integer
		// constructor throw NumberFormatException.
		String identifikatorPromenne1 = podminka.getParametr1().replaceFirst("#PROMENNA:", "");
		Promenna promennaParametr1 = tabulkaPromennych.get(new Integer(identifikatorPromenne1));
		// Pokud je prvni promenna nactena z chybnych dat, podminka neplati
		if (promennaParametr1.isNactenoZChybnePolozky()) {
			return false;
		}
		// Podle typu operace se rozhodnu, zda ma byt druhy parametr nacten nebo ne
		// IS NOT NULL
		String operator = podminka.getOperator();
		// Operators match case-insensitively. For the two null tests, parametr2 is never read.
		if (operator.equalsIgnoreCase("IS NOT NULL")) {
			// A null hodnota means decoding failed. A non-null value can still count as empty
			// according to the automaton.
			if (promennaParametr1.getHodnota() == null) {
				// Pokud neexistuje hodnota, nebylo mozne provest dekodovani ze vstupnich dat
				return false;
			} else {
				return promennaVyplnena(promennaParametr1);
			}
		}
		// IS NULL
		if (operator.equalsIgnoreCase("IS NULL")) {
			if (promennaParametr1.getHodnota() == null) {
				// Pokud neexistuje hodnota, nebylo mozne provest dekodovani ze vstupnich dat
				return true;
			} else {
				return !promennaVyplnena(promennaParametr1);
			}
		}
		// Druhy parametr
		Promenna promennaParametr2;
		// Parameter 2 is either another variable, looked up the same way as parameter 1, or a
		// constant parsed below.
		if (podminka.getParametr2().startsWith("#PROMENNA:")) {
			String identifikatorPromenne2 = podminka.getParametr2().replaceFirst("#PROMENNA:", "");
			promennaParametr2 = tabulkaPromennych.get(new Integer(identifikatorPromenne2));
			// The types must match so that the casts in the comparison switch apply to both
			// values.
			if (promennaParametr1.getTyp() != promennaParametr2.getTyp()) {
				throw new SGKontrolVyjimka(
						"Parametry krizove kontroly nemaji steny typ - parametr1:'" + promennaParametr1.getTyp() + "' vs. parametr2:'" + promennaParametr2.getTyp() + "'");
			}
			// Pokud je druha promenna nactena z chybnych dat, podminka neplati
			if (promennaParametr2.isNactenoZChybnePolozky()) {
				return false;
			}
		} else {
			// Vytvorim druhy parametr na miru prvniho parametru
			Object hodnotaParametr2;
			// The constant is parsed by the type of the first variable. Example: type 'I' with
			// "12" gives Integer 12, and type '$' with "10.50" gives BigDecimal 10.50.
			switch (promennaParametr1.getTyp()) {
			case 'C':
				hodnotaParametr2 = podminka.getParametr2();
				break;
			case 'I':
				// no break
			case 'N':
				// no break
			case 'W':
				try {
					hodnotaParametr2 = new Integer(podminka.getParametr2());
				} catch (NumberFormatException chyba) {
					throw new SGKontrolVyjimka("Chybny format celeho cisla v krizove kontrole (parametr2): '" + podminka.getParametr2() + "'", chyba);
				}
				break;
			case '$':
				// no break
			case 'R':
				// no break
			case 'Z':
				try {
					hodnotaParametr2 = new BigDecimal(podminka.getParametr2());
				} catch (NumberFormatException chyba) {
					throw new SGKontrolVyjimka("Chybny format desetinneho cisla v krizove kontrole (parametr2): '" + podminka.getParametr2() + "'", chyba);
				}
				break;
			case 'D':
				try {
					// The date constant must follow Porovnani.formatDatumu. A ParseException is
					// rethrown with the offending text.
					hodnotaParametr2 = Porovnani.parsujDatum(podminka.getParametr2());
				} catch (ParseException chyba) {
					throw new SGKontrolVyjimka("Chybny format data v krizove kontrole (parametr2): '" + podminka.getParametr2() + "'", chyba);
				}
				break;
			default:
				throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promennaParametr1.getTyp() + "' neni podporovane");
			}
			// This temporary variable, with identifier 0, exists only for this comparison and is
			// not put into tabulkaPromennych.
			promennaParametr2 = new Promenna(0, "PromennaParametr2", promennaParametr1.getTyp(), hodnotaParametr2);
		}
		// Pokud nektera hodnota neexistuje, podminka neplati
		if (promennaParametr1.getHodnota() == null || promennaParametr2.getHodnota() == null) {
			return false;
		}
		// Provedu srovnani hodnot promennych
		int vysledekPorovnani = 0;
		switch (promennaParametr1.getTyp()) {
		case 'C':
			// String comparison is lexicographic, so for type 'C' "10" is less than "9".
			vysledekPorovnani = ((String) promennaParametr1.getHodnota()).compareTo((String) promennaParametr2.getHodnota());
			break;
		case 'I':
			// no break
		case 'N':
			// no break
		case 'W':
			vysledekPorovnani = ((Integer) promennaParametr1.getHodnota()).compareTo((Integer) promennaParametr2.getHodnota());
			break;
		case '$':
			// no break
		case 'R':
			// no break
		case 'Z':
			// BigDecimal compareTo ignores scale, so 1.0 and 1.00 are equal under "=".
			vysledekPorovnani = ((BigDecimal) promennaParametr1.getHodnota()).compareTo((BigDecimal) promennaParametr2.getHodnota());
			break;
		case 'D':
			vysledekPorovnani = ((Date) promennaParametr1.getHodnota()).compareTo((Date) promennaParametr2.getHodnota());
			break;
		default:
			throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promennaParametr1.getTyp() + "' neni podporovane");
		}
		// Operator
		if (operator.equalsIgnoreCase("=")) {
			return vysledekPorovnani == 0;
		} else if (operator.equalsIgnoreCase("!=")) {
			return vysledekPorovnani != 0;
		} else if (operator.equalsIgnoreCase("<")) {
			return vysledekPorovnani < 0;
		} else if (operator.equalsIgnoreCase("<=")) {
			return vysledekPorovnani <= 0;
		} else if (operator.equalsIgnoreCase(">")) {
			return vysledekPorovnani > 0;
		} else if (operator.equalsIgnoreCase(">=")) {
			return vysledekPorovnani >= 0;
		} else {
			return false;
		}
	}

	/**
	 * Zjisti, zda tabulka definic verzi datoveho rozhrani (DR) obsahuje danou verzi.
	 * 
	 * @param verze
	 * @return Vraci true, pokud je verze definovana, jinak false.
	 */
	protected boolean platnaVerzeDR(String verze) {
		// This is an exact string key match, so "1.2.3" and "01.02.003" are different keys.
		return tabulkaDefinicVerziDR.containsKey(verze);
	}

	protected boolean povolenaVerzeDR(String verze, Date datumDavkyOd) {
		PlatnostVerze definiceVerze = tabulkaDefinicVerziDR.get(verze);
		// Both bounds are inclusive. A batch date equal to platnostOd or platnostDo is allowed,
		// and an undefined version is never allowed.
		if (definiceVerze == null || datumDavkyOd.compareTo(definiceVerze.getPlatnostOd()) < 0 || datumDavkyOd.compareTo(definiceVerze.getPlatnostDo()) > 0) {
			return false;
		} else {
			return true;
		}
	}

	protected void vykonnaProcedura() throws Exception {
		// Only types 1 and 4 preset state variables. For every other type this method does
		// nothing.
		switch (typKontroly) {
		case 1:
			// no break
		case 4:
			Promenna promennaPojistovny = tabulkaPromennych.get(new Integer(-1));
			if (promennaPojistovny == null) {
				throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '-1' odpovidajici kodu pojistovny z pripony souboru");
			}
			String kodPojistovny = (String) tabulkaParametru.get("KOD_ZDRAVOTNI_POJISTOVNY");
			if (kodPojistovny == null) {
				throw new SGKontrolVyjimka(
						"Nenalezen parametr analyzatoru s identifikatorem 'KOD_ZDRAVOTNI_POJISTOVNY' odpovidajici kodu zdravotni pojistovny");
			}
			promennaPojistovny.setHodnota(kodPojistovny);
			Promenna promennaRegistrace = tabulkaPromennych.get(new Integer(-2));
			if (promennaRegistrace == null) {
				throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '-2' odpovidajici souboru davek registraci pojistencu");
			}
			// Variable -2 is "A" only for type 4. Type 1 gets "N".
			promennaRegistrace.setHodnota(typKontroly == 4 ? "A" : "N");
			Promenna promennaZadanky = tabulkaPromennych.get(new Integer(-3));
			if (promennaZadanky == null) {
				throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '-3' odpovidajici souboru davek zadanek");
			}
			// This is a case-sensitive substring test. Any typSouboru containing "ZAD" anywhere
			// sets "A". typSouboru must not be null here.
			promennaZadanky.setHodnota(typSouboru.indexOf("ZAD") >= 0 ? "A" : "N");
			Promenna promennaUraz = tabulkaPromennych.get(new Integer(-4));
			if (promennaUraz == null) {
				throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '-4' odpovidajici souboru davek hlaseni urazu");
			}
			promennaUraz.setHodnota(typSouboru.indexOf("URAZ") >= 0 ? "A" : "N");
			break;
		}
	}

	/**
	 * Priradi ChybeAnalyzy udaje ze chybniku s vyuzitim globalniho objektu Chybnik.
	 * 
	 * @see Chybnik
	 * @param chyba
	 * @throws SGKontrolVyjimka
	 */
	public static void priradChybeAnalyzyChybnikoveUdaje(ChybaAnalyzy chyba) throws SGKontrolVyjimka {
		// Fatality, text and the whole-input rejection flag are copied from the catalogue entry
		// with the same error number.
		Chyba chybaDefinice = Chybnik.getInstance().getChyba(chyba.getCislo());
		chyba.setFatalita(chybaDefinice.getFatalita());
		chyba.setText(chybaDefinice.getText());
		chyba.setOdmitaCelyVstup(chybaDefinice.isOdmitaCelyVstup());
	}

	public static String prevedVerziNaKanonickyTvar(String verze) throws SGKontrolVyjimka {
		// split drops trailing empty parts, so "1.2." yields two parts and is rejected. "1..3"
		// keeps an empty middle part, which is padded to "00".
		String[] casti = verze.split("\\.");
		if (casti.length != 3) {
			throw new SGKontrolVyjimka("Chybny format verze - neobsahuje tri casti oddelene teckou: '" + verze + "'");
		}
		String cast1 = casti[0];
		String cast2 = casti[1];
		String cast3 = casti[2];
		// Each part is left-padded with zeros to a fixed width of 2, 2 and 3. A longer part throws
		// instead of being truncated.
		if (cast1.length() <= 2) {
			while (cast1.length() < 2) {
				cast1 = "0" + cast1;
			}
		} else {
			throw new SGKontrolVyjimka("Chybny format verze - prilis dlouha 1. cast: '" + verze + "'");
		}
		if (cast2.length() <= 2) {
			while (cast2.length() < 2) {
				cast2 = "0" + cast2;
			}
		} else {
			throw new SGKontrolVyjimka("Chybny format verze - prilis dlouha 2. cast: '" + verze + "'");
		}
		if (cast3.length() <= 3) {
			while (cast3.length() < 3) {
				cast3 = "0" + cast3;
			}
		} else {
			throw new SGKontrolVyjimka("Chybny format verze - prilis dlouha 3. cast: '" + verze + "'");
		}
		// Example: "1.2.3" becomes "01.02.003", and "10.20.300" is returned unchanged.
		return cast1 + "." + cast2 + "." + cast3;
	}
}
