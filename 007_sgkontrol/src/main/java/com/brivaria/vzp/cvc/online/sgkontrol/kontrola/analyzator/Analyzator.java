/*
 * Holds the per-run state of an analyser that runs as a Konzument over a Buffer, and supplies the
 * shared checks its subclasses need. inicializuj must run first: it clears earlier state, picks
 * the result object from the check type and loads the variable, filling-automaton and
 * control-mechanism tables from the Definice singleton. Parameters set through nastavParametr
 * before that call are lost. The filled-in tests pick an automaton by data type and interface
 * type, vyhodnotPodminku evaluates one cross-check condition over state variables, and
 * vykonnaProcedura seeds four reserved state variables. Static helpers copy error details from
 * Chybnik and normalise version strings.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator;

import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Chyba;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.PlatnostVerze;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.VyplnenostniAutomat;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Konzument;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.Polozka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.Chybnik;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;


public abstract class Analyzator extends Konzument {

	/**
	 * Becomes true only at the end of a successful inicializuj; if that call throws, it stays
	 * false because reset cleared it first.
	 */
	protected boolean inicializovan = false;
	
	/**
	 * Concrete class chosen by inicializuj: VysledekAnalyzy_Davky for check types 1 and 4,
	 * VysledekAnalyzy_VraceneZP for 2, VysledekAnalyzy_Faktury for 3.
	 */
	protected VysledekAnalyzy vysledekAnalyzy;
	
	protected Davka davka;
	
	protected VracenaZP vracenaZP;
	
	protected Faktura faktura;
	
	protected int typKontroly;
	
	protected int typDatovehoRozhrani;
	
	protected String typSouboru;
	
	/**
	 * Named analyser parameters; reset clears this table, so values must be set after inicializuj.
	 * For check types 1 and 4, vykonnaProcedura requires the key KOD_ZDRAVOTNI_POJISTOVNY.
	 */
	protected HashMap tabulkaParametru = new HashMap();
	
	/**
	 * State variables keyed by Integer identifier, taken from Definice; vyhodnotPodminku and
	 * vykonnaProcedura look entries up with Integer keys, and vykonnaProcedura changes their
	 * values in place.
	 */
	protected HashMap tabulkaPromennych;

	/**
	 * Filling automata keyed by strings such as VYPLNENOST(D,X,DR), which
	 * zjistiVyplnenostPodleTypu builds.
	 */
	protected HashMap tabulkaVyplnenostnichAutomatu;
	
	protected HashMap tabulkaKontrolnichMechanismu;
	
	/**
	 * Maps a version string to its PlatnostVerze; inicializuj does not load this table, so it must
	 * be set before platnaVerzeDR or povolenaVerzeDR is used.
	 */
	protected HashMap tabulkaDefinicVerziDR;
	
	public Analyzator(String nazev, Buffer buffer) {
		super(nazev, buffer);
	}

	/**
	 * Leaves typSouboru and the four table references untouched; inicializuj replaces typSouboru
	 * and three of the tables right after calling this.
	 */
	protected void reset() {
		inicializovan = false;
		vysledekAnalyzy = null;
		davka = null;
		vracenaZP = null;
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

	public void nastavParametr(String nazev, Object hodnota) {
		tabulkaParametru.put(nazev, hodnota);
	}
	
	public void inicializuj(int typKontroly, int typDatovehoRozhrani, String typSouboru) throws SGKontrolVyjimka {
		// Clearing first means a repeated call starts from fresh state, including an emptied
		// parameter table.
		reset();
		this.typKontroly = typKontroly;
		this.typDatovehoRozhrani = typDatovehoRozhrani;
		this.typSouboru = typSouboru;
		switch (typKontroly) {
			case 1: {
				vysledekAnalyzy = new VysledekAnalyzy_Davky();
				break;
			}
			case 2: {
				vysledekAnalyzy = new VysledekAnalyzy_VraceneZP();
				break;
			}
			case 3: {
				vysledekAnalyzy = new VysledekAnalyzy_Faktury();
				break;
			}
			case 4: {
				vysledekAnalyzy = new VysledekAnalyzy_Davky();
				break;
			}
			// Any other check type throws before the tables are loaded, leaving inicializovan
			// false.
			default:
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + typKontroly);
		}
		// Both checked failures from Definice are wrapped in SGKontrolVyjimka, so callers handle a
		// single exception type.
		try {
			tabulkaPromennych = Definice.getInstance().dejTabulkuPromennych();
			tabulkaVyplnenostnichAutomatu = Definice.getInstance().dejTabulkuVyplnenostnichAutomatu();
			tabulkaKontrolnichMechanismu = Definice.getInstance().dejTabulkuKontrolnichMechanismu();
		} catch (ClassNotFoundException e) {
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", e);
		} catch (IOException e) {
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", e);
		}
		inicializovan = true;
	}
	
	/**
	 * Builds an automaton key from the data type and the interface type, then asks that automaton
	 * whether hodnota counts as filled in. For example, typ 'D' with typDatovehoRozhrani 2 gives
	 * the key VYPLNENOST(D,X,DR). An unknown data type, an unknown interface type or a missing
	 * automaton each throws SGKontrolVyjimka.
	 */
	private boolean zjistiVyplnenostPodleTypu(char typ, String hodnota) throws SGKontrolVyjimka {
		switch (typ) {
			case 'N':
			case 'I':
			case 'R':
			case '$':
			case 'W':
			case 'D':
			case 'Z':
			case 'C': {
				StringBuffer identifikatorAutomatu = new StringBuffer();
				identifikatorAutomatu.append("VYPLNENOST");
				identifikatorAutomatu.append("(");
				identifikatorAutomatu.append(typ);
				identifikatorAutomatu.append(",");
				switch (typDatovehoRozhrani) {
					case 1:
						identifikatorAutomatu.append("A,DR");
						break;
					case 2:
						identifikatorAutomatu.append("X,DR");
						break;
					case 3:
						identifikatorAutomatu.append("A,DR+");
						break;
					case 4:
						identifikatorAutomatu.append("X,DR+");
						break;
					default:
						throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + typDatovehoRozhrani);
				}
				identifikatorAutomatu.append(")");
				VyplnenostniAutomat automat = (VyplnenostniAutomat)tabulkaVyplnenostnichAutomatu.get(identifikatorAutomatu.toString());
				if (automat == null) {
					throw new SGKontrolVyjimka("Tabulka vyplnenostnich automatu neobsahuje automat s identifikatorem '" + identifikatorAutomatu.toString() + "'");
				}
				return automat.zjistiVyplnenost(hodnota);
			}
			default: {
				throw new SGKontrolVyjimka("Neznamy datovy typ '" + typ + "'");
			}
		}
	}
	
	/**
	 * Tests the variable's raw input data, not its converted value, against the automaton for its
	 * type.
	 */
	public boolean promennaVyplnena(Promenna promenna) throws SGKontrolVyjimka {
		return zjistiVyplnenostPodleTypu(promenna.getTyp(), promenna.getVstupniData());
	}

	public boolean polozkaVyplnena(Polozka polozka, String hodnota) throws SGKontrolVyjimka {
		return zjistiVyplnenostPodleTypu(polozka.getDatovyTyp(), hodnota);
	}
	
	/**
	 * Evaluates one cross-check condition whose first parameter must be a #PROMENNA:<id>
	 * reference; for example, #PROMENNA:17 looks up the key Integer 17. A variable read from an
	 * erroneous item makes the whole condition false. Operators are matched ignoring case.
	 */
	protected boolean vyhodnotPodminku(Podminka podminka) throws SGKontrolVyjimka {
		int porovnani = 0;
		Promenna promenna1 = null;
		Promenna promenna2 = null;
		String identifikatorPromenne = null;
		if (!podminka.getParametr1().startsWith("#PROMENNA:")) {
			throw new SGKontrolVyjimka("Prvni parametr krizove kontroly musi byt stavova promenna. (" +
					"#PROMENNA:" + "xxx). Je '" + podminka.getParametr1() + "'");
		}
		identifikatorPromenne = podminka.getParametr1().replaceFirst("#PROMENNA:", "");
		promenna1 = (Promenna)tabulkaPromennych.get(new Integer(identifikatorPromenne));
		if (promenna1.isNactenoZChybnePolozky()) {
			return false;
		}
		// A variable counts as filled in only if it has a value and its input data also passes the
		// filling automaton; IS NULL gives exactly the opposite result.
		if (podminka.getOperator().equalsIgnoreCase("IS NOT NULL")) {
			if (promenna1.getHodnota() == null) {
				return false;
			} else {
				return promennaVyplnena(promenna1);
			}
		} else if (podminka.getOperator().equalsIgnoreCase("IS NULL")) {
			if (promenna1.getHodnota() == null) {
				return true;
			} else {
				return !promennaVyplnena(promenna1);
			}
		} else {
			// The second operand is either another state variable of the same data type or a
			// literal converted to the first variable's type and wrapped in a temporary Promenna
			// with identifier 0.
			if (podminka.getParametr2().startsWith("#PROMENNA:")) {
				identifikatorPromenne = podminka.getParametr2().replaceFirst("#PROMENNA:", "");
				promenna2 = (Promenna)tabulkaPromennych.get(new Integer(identifikatorPromenne));
				if (promenna1.getTyp() != promenna2.getTyp()) {
					throw new SGKontrolVyjimka("Parametry krizove kontroly nemaji steny typ - " +
							"parametr1:'" + promenna1.getTyp() + "' vs. parametr2:'" + promenna2.getTyp() + "'");
				}
				if (promenna2.isNactenoZChybnePolozky()) {
					return false;
				}
			} else {
				Object hodnota = null;
				String promenna2Jmeno = "PromennaParametr2";
				try {
					switch (promenna1.getTyp()) {
						case 'N':
						case 'I':
						case 'W': {
							try {
								// Integer parse errors are caught right here so they get the
								// whole-number message; BigDecimal parse errors fall through to
								// the outer catch, which uses the decimal message.
								hodnota = new Integer(podminka.getParametr2());
							} catch (NumberFormatException nfe) {
								throw new SGKontrolVyjimka("Chybny format celeho cisla v krizove kontrole (parametr2): '" + podminka.getParametr2() + "'", nfe);
							}
							promenna2 = new Promenna(0, promenna2Jmeno, promenna1.getTyp(), hodnota);
							break;
						}
						case 'R':
						case '$':
						case 'Z': {
							hodnota = new BigDecimal(podminka.getParametr2());
							promenna2 = new Promenna(0, promenna2Jmeno, promenna1.getTyp(), hodnota);
							break;
						}
						case 'C': {
							hodnota = podminka.getParametr2();
							promenna2 = new Promenna(0, promenna2Jmeno, promenna1.getTyp(), hodnota);
							break;
						}
						case 'D': {
							// Date literals must match Porovnani.formatDatumu; a ParseException is
							// wrapped by the outer catch.
							hodnota = Porovnani.formatDatumu.parse(podminka.getParametr2());
							promenna2 = new Promenna(0, promenna2Jmeno, promenna1.getTyp(), hodnota);
							break;
						}
						default:
							throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promenna1.getTyp() + "' neni podporovane");
					}
				} catch (NumberFormatException nfe) {
					throw new SGKontrolVyjimka("Chybny format desetinneho cisla v krizove kontrole (parametr2): '" + podminka.getParametr2() + "'", nfe);
				} catch (ParseException pe) {
					throw new SGKontrolVyjimka("Chybny format data v krizove kontrole (parametr2): '" + podminka.getParametr2() + "'", pe);
				}
			}
			// An empty value makes the comparison false for every comparison operator.
			if ((promenna1.getHodnota() == null) || (promenna2.getHodnota() == null)) {
				return false;
			}
			// Compares by each type's natural order; for 'C' this is String.compareTo, so the text
			// "10" sorts before "9" and the condition 10 < 9 holds.
			switch (promenna1.getTyp()) {
				case 'N':
				case 'I':
				case 'W': {
					Integer hodnota1 = (Integer)promenna1.getHodnota();
					Integer hodnota2 = (Integer)promenna2.getHodnota();
					porovnani = hodnota1.compareTo(hodnota2);
					break;
				}
				case 'R':
				case '$':
				case 'Z': {
					BigDecimal hodnota1 = (BigDecimal)promenna1.getHodnota();
					BigDecimal hodnota2 = (BigDecimal)promenna2.getHodnota();
					porovnani = hodnota1.compareTo(hodnota2);
					break;
				}
				case 'C': {
					String hodnota1 = (String)promenna1.getHodnota();
					String hodnota2 = (String)promenna2.getHodnota();
					porovnani = hodnota1.compareTo(hodnota2);
					break;
				}
				case 'D': {
					Date hodnota1 = (Date)promenna1.getHodnota();
					Date hodnota2 = (Date)promenna2.getHodnota();
					porovnani = hodnota1.compareTo(hodnota2);
					break;
				}
				default:
					throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promenna1.getTyp() + "' neni podporovane");
			}
			// Maps the sign of porovnani to the operator. For example, type 'I' with value 5
			// against literal 10 gives a negative result, so <, <= and != return true. An
			// unrecognised operator yields false.
			if (podminka.getOperator().equalsIgnoreCase("=")) {
				return (porovnani == 0);
			} else if (podminka.getOperator().equalsIgnoreCase("!=")) {
				return (porovnani != 0);
			} else if (podminka.getOperator().equalsIgnoreCase("<")) {
				return (porovnani < 0);
			} else if (podminka.getOperator().equalsIgnoreCase("<=")) {
				return (porovnani <= 0);
			} else if (podminka.getOperator().equalsIgnoreCase(">")) {
				return (porovnani > 0);
			} else if (podminka.getOperator().equalsIgnoreCase(">=")) {
				return (porovnani >= 0);
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Only checks that the version is known, regardless of any date.
	 */
	protected boolean platnaVerzeDR(String verze) {
		return (tabulkaDefinicVerziDR.containsKey(verze));
	}

	/**
	 * Both ends of the validity range are inclusive, so a date equal to getPlatnostOd or
	 * getPlatnostDo is allowed; an unknown version returns false.
	 */
	protected boolean povolenaVerzeDR(String verze, Date datum) {
		PlatnostVerze platnost = (PlatnostVerze)tabulkaDefinicVerziDR.get(verze);
		if ((platnost != null) && (datum.compareTo(platnost.getPlatnostOd()) >= 0) && 
				(datum.compareTo(platnost.getPlatnostDo()) <= 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * For check types 1 and 4, seeds reserved state variables -1 to -4. Variable -1 gets the
	 * KOD_ZDRAVOTNI_POJISTOVNY parameter and -2 gets "A" only for type 4. Variable -3 gets "A"
	 * when typSouboru contains ZAD, and -4 when it contains URAZ; otherwise they get "N". Other
	 * check types do nothing, and a missing variable or parameter throws.
	 */
	protected void vykonnaProcedura() throws Exception {
		switch (typKontroly) {
			case 1:
			case 4: {
				Promenna promenna;
				String hodnota;
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(-1)));
				if (promenna == null) {
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '"
							+ "-1" + "' odpovidajici kodu pojistovny z pripony souboru");
				}
				hodnota = (String)(tabulkaParametru.get("KOD_ZDRAVOTNI_POJISTOVNY"));
				if (hodnota == null) {
					throw new SGKontrolVyjimka("Nenalezen parametr analyzatoru s identifikatorem "
							+ "'KOD_ZDRAVOTNI_POJISTOVNY' odpovidajici kodu zdravotni pojistovny");
				}
				promenna.setHodnota(hodnota);
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(-2)));
				if (promenna == null) {
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '"
							+ "-2" + "' odpovidajici souboru davek registraci pojistencu");
				}
				promenna.setHodnota(typKontroly == 4 ? "A" : "N");
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(-3)));
				if (promenna == null) {
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '"
							+ "-3" + "' odpovidajici souboru davek zadanek");
				}
				// Matching is a case-sensitive search for the substring anywhere in typSouboru.
				promenna.setHodnota(typSouboru.indexOf("ZAD") >= 0 ? "A" : "N");
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(-4)));
				if (promenna == null) {
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '"
							+ "-4" + "' odpovidajici souboru davek hlaseni urazu");
				}
				promenna.setHodnota(typSouboru.indexOf("URAZ") >= 0 ? "A" : "N");
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * Copies the severity, text and whole-input rejection flag from the Chybnik entry with the
	 * same number; the data excerpt and the active flag are left as they were.
	 */
	public static void priradChybeAnalyzyChybnikoveUdaje(ChybaAnalyzy chyba) throws SGKontrolVyjimka {
		Chyba pomocna = Chybnik.getInstance().getChyba(chyba.getCislo());
		chyba.setFatalita(pomocna.getFatalita());
		chyba.setText(pomocna.getText());
		chyba.setOdmitaCelyVstup(pomocna.isOdmitaCelyVstup());
	}
	
	/**
	 * Pads each dot-separated part with leading zeros to widths 2, 2 and 3; for example, 1.2.3
	 * becomes 01.02.003 and 10.5.12 becomes 10.05.012. Fewer or more than three parts, or a part
	 * longer than its width, throws. An empty middle part, as in 1..3, becomes 00.
	 */
	public static String prevedVerziNaKanonickyTvar(String verze) throws SGKontrolVyjimka {
		String[] cisla = verze.split("\\.");
		if (cisla.length != 3) {
			throw new SGKontrolVyjimka("Chybny format verze - neobsahuje tri casti oddelene teckou: '" + verze + "'");
		}
		String hlavni = cisla[0];
		String vedlejsi = cisla[1];
		String drobna = cisla[2];
		if (hlavni.length() > 2) {
			throw new SGKontrolVyjimka("Chybny format verze - prilis dlouha 1. cast: '" + verze + "'");
		}
		while (hlavni.length() < 2) {
			hlavni = '0' + hlavni;
		}
		if (vedlejsi.length() > 2) {
			throw new SGKontrolVyjimka("Chybny format verze - prilis dlouha 2. cast: '" + verze + "'");
		}
		while (vedlejsi.length() < 2) {
			vedlejsi = '0' + vedlejsi;
		}
		if (drobna.length() > 3) {
			throw new SGKontrolVyjimka("Chybny format verze - prilis dlouha 3. cast: '" + verze + "'");
		}
		while (drobna.length() < 3) {
			drobna = '0' + drobna;
		}
		return (hlavni+"."+vedlejsi+"."+drobna);
	}

	
}
