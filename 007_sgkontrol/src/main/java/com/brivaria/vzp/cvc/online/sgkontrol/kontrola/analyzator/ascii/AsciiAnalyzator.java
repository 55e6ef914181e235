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
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.VracenaZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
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
import java.util.Set;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementace analyzatoru pro kontrolu dat v ASCII formatu dle metodiky Datoveho rozhrani.
 */
public class AsciiAnalyzator extends Analyzator
{
	/**
	 * Tabulka sekvenci vet se strukturou
	 * <pre>
	 * (TabulkaSekvenciVet) -> (TabulkaSekvenciVetCharakteru) -> (ArrayListVyskytuTestovanychVet)
	 * </pre>
	 * vnejsi klic dovoluje nalezt verzi pro danou davku. Vracena je
	 * instance tridy {@link HashMap}.
	 * 
	 * <p>
	 * Prvnim vnitrnim klicem je charakter davky. Vracena je opet instance
	 * tridy {@link HashMap}.
	 * 
	 * <p>
	 * Druhym vnitrnim klicem je typ davky. Vracen je seznam instanci tridy
	 * {@link SekvenceVet}.
	 */
	private HashMap tabulkaSekvenciVet;	
	
	/**
	 * Tabulka symbolu davkovych vet (hlavicek davky).
	 * Klic dovoluje nalezt prvni verzi vety, ktera je verzi dat
	 * vety ekvivalentni anebo novejsi.
	 */
	private LinkedHashMap tabulkaDavkovychSymbolu;

	/**
	 * Tabulka ostatnich symbolu davek (mimo symbol hlavicky D) se strukturou
	 * <pre>
	 * (TabulkaOstatnichSymbolu) -> (TabulkaSymboluDavkyCharakteru) -> (TabulkaSymboluDavekTypu)
	 * </pre>
	 * Vnejsim klicem je charakter davky. Vracena je instance
	 * tridy {@link HashMap}.
	 * 
	 * <p>
	 * Vnitrnim klicem je typ davky. Vracena je opet instance
	 * tridy {@link HashMap}, ktera pro typ vety vraci tabulku verzi vety.
	 */
	private HashMap tabulkaOstatnichSymbolu;
	
	/**
	 * Tabulka symbolu vracenych zdravotnich pojistoven.
	 * Klic dovoluje nalezt prvni verzi vety, ktera je verzi dat vety ekvivalentni
	 * anebo novejsi.
	 */
	private LinkedHashMap tabulkaSymboluVraceneZP;
	
	/**
	 * Tabulka sekvenci vet fakturovych dat.
	 * Tabulka vraci pro vstupni verzi dat seznam instanci tridy
	 * {@link SekvenceVet}.
	 */
	private HashMap tabulkaSekvenciVetFaktury;

	/**
	 * Tabulka symbolu fakturovych dat se strukturou
	 * <pre>
	 * (TabulkaSymboluFaktury) -> (TabulkaSymboluFakturyD) -> (TabulkaSymboluFakturyD_Verze)
	 * </pre>
	 * 
	 * <p>
	 * Vnejsi klic dovoluje nalezt typ vety. Vracena je instance
	 * tridy {@link LinkedHashMap}.
	 * 
	 * <p>
	 * Vnitrnim klicem je verze vety. Vracena je instance tridy
	 * {@link Veta}.
	 */
	private HashMap tabulkaSymboluFaktury;
	
	/**
	 * Konstruktor tridy inicializujici jeji klicove atributy.
	 * 
	 * @param buffer aplikacni vstupni buffer
	 */ 
	public AsciiAnalyzator(Buffer buffer)
	{
		super("ASCII Analyzator", buffer);
	}	
		
	/**
	 * Pomocna metoda pro pridani chyby vety a polozky v ASCII formatu
	 * do vystupni struktury vysledku analyzy.
	 * Metoda rozlisuje podle typu kontroly a pridava kompatibilni objekt
	 * typu {@link AsciiChybaAnalyzy}.
	 * 
	 * <p>Pri rozpoznani fatalniho dusledku chyby davky nastavi take priznak prijeti davky
	 * na <code>false</code>.
	 * 
	 * @param cislo identifikator chyby analyzy
	 * @param aVeta kontext chybne vety
	 * @param polozka zpracovana polozka, ktera je chybna nebo <code>null</code> pro chybu vety
	 * @param zaznamCisloDokladu urcuje zda se ma cislo dokladu do chyby analyzy
	 * 		prenest (<code>true</code>); uplatnuje se jen pro chyby davky
	 */
	private void pridejChybuVeteAPolozku(int cislo, AsciiVetaContext aVeta, ZpracovanaPolozka polozka, boolean zaznamCisloDokladu)
		throws SGKontrolVyjimka
	{
		// vytvor chybu analyzy dle typu kontroly
		
		AsciiChybaAnalyzy chybaAnalyzy;
		// Types 1 and 4 both analyse batches and share the batch error class. This mapping must
		// stay the same in all four helpers and in zpracujVstup.
		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				// analyza davek
				
				chybaAnalyzy = new AsciiChybaAnalyzy_Davky();
				break;
			}
			case 2:
			{
				// analyza vracenych ZP
				
				chybaAnalyzy = new AsciiChybaAnalyzy_VraceneZP();
				break;
			}
			case 3:
			{
				// analyza faktur
				
				chybaAnalyzy = new AsciiChybaAnalyzy_Faktury();
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// nastav atributy vlastni chyby
		
		chybaAnalyzy.setCislo(cislo);
		chybaAnalyzy.setCisloVety(aVeta.getAsciiVeta().getCislo());
		if (polozka != null)
		{
			chybaAnalyzy.setOpisDat(polozka.getOpis());
		}
		
		// proved nastaveni chybnikovych udaju
		
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);
		
		// nastav atributy odvozene od typu kontroly

		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				// These settings follow priradChybeAnalyzyChybnikoveUdaje, so getFatalita below is
				// read only after it has run on the same object.
				AsciiChybaAnalyzy_Davky davkaChyba = (AsciiChybaAnalyzy_Davky)chybaAnalyzy;
				davkaChyba.setTypVety(aVeta.getAsciiVeta().getTyp());
				
				// Variable 12 must exist whenever the document number is requested, even if it
				// holds null. Only a non-null number is copied.
				if (zaznamCisloDokladu == true)
				{
					// cislo dokladu ze stavove promenne 12
					
					Promenna promennaDokladu =
						(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(12));
					if (promennaDokladu == null)
					{
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
					}
					String cisloDokladu = (String) promennaDokladu.getHodnota();
					if (cisloDokladu != null)
					{
						davkaChyba.setCisloDokladu(cisloDokladu);
					}
				}
				
				if (polozka != null)
				{
					// zaznamenej polozku
					
					davkaChyba.setCisloPolozky(polozka.getCislo());
					davkaChyba.setNazevPolozky(polozka.getAtribut().getNazev());
					davkaChyba.setZacatekPolozky(polozka.getZacatek());
				}

				// pridej do seznamu chyb davky
				
				AsciiAnalyzator.this.davka.pridejChybu(davkaChyba);

				// A fatal error marks the whole batch as not accepted. The error goes both to the
				// batch and to the overall result.
				if (davkaChyba.getFatalita() == 'E')
				{
					// davka neni platna a nelze ji zpracovat
					
					AsciiAnalyzator.this.davka.setPrijata(false);	
				}		
				
				break;
			}
			case 2:
			{
				// Errors of returned insurers carry no sentence type and no document number.
				AsciiChybaAnalyzy_VraceneZP vracenaZPChyba = (AsciiChybaAnalyzy_VraceneZP)chybaAnalyzy;
				
				if (polozka != null)
				{
					// zaznamenej polozku
					
					vracenaZPChyba.setCisloPolozky(polozka.getCislo());
					vracenaZPChyba.setNazevPolozky(polozka.getAtribut().getNazev());
					vracenaZPChyba.setZacatekPolozky(polozka.getZacatek());
				}
				
				break;
			}
			case 3:
			{
				AsciiChybaAnalyzy_Faktury fakturaChyba = (AsciiChybaAnalyzy_Faktury)chybaAnalyzy;
				fakturaChyba.setTypVety(aVeta.getAsciiVeta().getTyp());
				
				if (polozka != null)
				{
					// zaznamenej polozku
					
					fakturaChyba.setCisloPolozky(polozka.getCislo());
					fakturaChyba.setNazevPolozky(polozka.getAtribut().getNazev());
					fakturaChyba.setZacatekPolozky(polozka.getZacatek());
				}
				
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}

		// pridej chybu do vysledku analyzy
		
		AsciiAnalyzator.this.vysledekAnalyzy.pridejChybu(chybaAnalyzy);
	}
	
	/**
	 * Obalova metoda pridavajici chybu vety a polozky vcetne cisla dokladu.
	 *
	 * @see #pridejChybuVeteAPolozku(int, AsciiVetaContext, ZpracovanaPolozka, boolean)
	 */
	private void pridejChybuPolozkyVety(int cislo, AsciiVetaContext aVeta, ZpracovanaPolozka polozka)
		throws SGKontrolVyjimka
	{
		// Every field error of a batch carries the current document number.
		pridejChybuVeteAPolozku(cislo, aVeta, polozka, true);
	}

	/**
	 * Pomocna metoda pro pridani chyby vety v ASCII formatu
	 * do vystupni struktury vysledku analyzy.
	 * Metoda rozlisuje podle typu kontroly a pridava kompatibilni objekt
	 * typu {@link AsciiChybaAnalyzy}.
	 * 
	 * <p>Pri rozpoznani fatalniho dusledku chyby davky nastavi take priznak prijeti davky
	 * na <code>false</code>.
	 * 
	 * @param cislo identifikator chyby vety analyzy
	 * @param aVeta chybna veta
	 * @param popis opis chybnych dat
	 */
	private void pridejChybuVete(int cislo, AsciiVeta aVeta, String popis)
		throws SGKontrolVyjimka
	{
		// vytvor chybu analyzy dle typu kontroly
		
		AsciiChybaAnalyzy chybaAnalyzy;
		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_Davky();
				break;
			}
			case 2:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_VraceneZP();
				break;
			}
			case 3:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_Faktury();
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// nastav atributy vlastni chyby
		
		chybaAnalyzy.setCislo(cislo);
		// The description is stored as given and no field data are recorded. The returned-insurer
		// branch below adds nothing more.
		chybaAnalyzy.setCisloVety(aVeta.getCislo());
		chybaAnalyzy.setOpisDat(popis);
		
		// proved nastaveni chybnikovych udaju
		
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);
		
		// nastav atributy odvozene od typu kontroly

		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky davkaChyba = (AsciiChybaAnalyzy_Davky)chybaAnalyzy;
				davkaChyba.setTypVety(aVeta.getTyp());
				
				// pridej do seznamu chyb davky
				
				AsciiAnalyzator.this.davka.pridejChybu(davkaChyba);

				if (davkaChyba.getFatalita() == 'E')
				{
					// davka neni platna a nelze ji zpracovat
					
					AsciiAnalyzator.this.davka.setPrijata(false);	
				}		
				
				break;
			}
			case 2:
			{
				break;
			}
			case 3:
			{
				AsciiChybaAnalyzy_Faktury fakturaChyba = (AsciiChybaAnalyzy_Faktury)chybaAnalyzy;
				fakturaChyba.setTypVety(aVeta.getTyp());
				
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// pridej chybu do vysledku analyzy
		
		AsciiAnalyzator.this.vysledekAnalyzy.pridejChybu(chybaAnalyzy);
	}

	/**
	 * Pomocna metoda pro pridani chyby vety s danym typem
	 * do vystupni struktury vysledku analyzy.
	 * 
	 * <p>Metoda provadi pridani kompatibilniho objektu
	 * typu {@link AsciiChybaAnalyzy}.
	 * 
	 * @param cislo identifikator chyby vety analyzy
	 * @param cisloVety poradove cislo vety s chybou
	 * @param typ typ vety
	 */
	private void pridejChybuTypuVety(int cislo, int cisloVety, char typ)
		throws SGKontrolVyjimka
	{
		// vytvor chybu analyzy dle typu kontroly
		
		AsciiChybaAnalyzy chybaAnalyzy;
		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_Davky();
				break;
			}
			case 2:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_VraceneZP();
				break;
			}
			case 3:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_Faktury();
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// nastav atributy vlastni chyby
		
		chybaAnalyzy.setCislo(cislo);
		// Used where no sentence context exists, such as a missing end of input with type '-'.
		chybaAnalyzy.setCisloVety(cisloVety);
		
		// proved nastaveni chybnikovych udaju
		
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);
		
		// nastav atributy odvozene od typu kontroly

		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky davkaChyba = (AsciiChybaAnalyzy_Davky)chybaAnalyzy;
				davkaChyba.setTypVety(typ);
				
				// pridej do seznamu chyb davky
				
				AsciiAnalyzator.this.davka.pridejChybu(davkaChyba);

				if (davkaChyba.getFatalita() == 'E')
				{
					// davka neni platna a nelze ji zpracovat
					
					AsciiAnalyzator.this.davka.setPrijata(false);	
				}		
				
				break;
			}
			case 2:
			{
				break;
			}
			case 3:
			{
				AsciiChybaAnalyzy_Faktury fakturaChyba = (AsciiChybaAnalyzy_Faktury)chybaAnalyzy;
				fakturaChyba.setTypVety(typ);
				
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// pridej chybu do vysledku analyzy
		
		AsciiAnalyzator.this.vysledekAnalyzy.pridejChybu(chybaAnalyzy);
	}

	/**
	 * Pomocna metoda pro pridani chyby vety dane jen cislem vety
	 * do vystupni struktury vysledku analyzy.
	 * 
	 * <p>Metoda provadi pridani kompatibilniho objektu
	 * typu {@link AsciiChybaAnalyzy}.
	 * 
	 * @param cislo identifikator chyby vety analyzy
	 * @param cisloVety poradove cislo vety s chybou
	 */
	private void pridejChybuCislaVety(int cislo, int cisloVety)
		throws SGKontrolVyjimka
	{
		// vytvor chybu analyzy dle typu kontroly
		
		AsciiChybaAnalyzy chybaAnalyzy;
		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_Davky();
				break;
			}
			case 2:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_VraceneZP();
				break;
			}
			case 3:
			{
				chybaAnalyzy = new AsciiChybaAnalyzy_Faktury();
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// nastav atributy vlastni chyby
		
		chybaAnalyzy.setCislo(cislo);
		// Only the line number is known, as for an empty line, so no type is recorded even for
		// batches.
		chybaAnalyzy.setCisloVety(cisloVety);
		
		// proved nastaveni chybnikovych udaju
		
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chybaAnalyzy);
		
		// nastav atributy odvozene od typu kontroly

		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				AsciiChybaAnalyzy_Davky davkaChyba = (AsciiChybaAnalyzy_Davky)chybaAnalyzy;
				
				// pridej do seznamu chyb davky
				
				AsciiAnalyzator.this.davka.pridejChybu(davkaChyba);

				if (davkaChyba.getFatalita() == 'E')
				{
					// davka neni platna a nelze ji zpracovat
					
					AsciiAnalyzator.this.davka.setPrijata(false);	
				}		
				
				break;
			}
			case 2:
			{
				break;
			}
			case 3:
			{
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
		
		// pridej chybu do vysledku analyzy
		
		AsciiAnalyzator.this.vysledekAnalyzy.pridejChybu(chybaAnalyzy);
	}

	/**
	 * Metoda testujici, zda se jedna o hlavicku davky v ASCII formatu.
	 * 
	 * @param aVeta vstupni formalni kontext vety
	 * @param uroven aktualni zanorena uroven vety
	 * @return <code>true</code>, pokud se jedna o hlavicku davky
	 */
	private boolean jeHlavickaDavky(AsciiVeta aVeta, int uroven)
	{
		// hlavicka davky je zjistitelna dle typu vety a urovne
		
		if (aVeta.getTyp() == 'D' && uroven == 1)
		{
			return true;
		}
		
		return false;
	}

	/**
	 * Metoda testujici, zda delka dat vstupni vety vyhovuje podporovanym delkam
	 * hlavicky davky:
	 * <ul>
	 * <li>62
	 * <li>72
	 * <li>88
	 * </ul>
	 * 
	 * <p>Tato funkce testuje pouze fakt platne/neplatne delky vety. Zda je delka vety
	 * spravna pro danou verzi vstupnich dat se deje az pri kontrole vlastni vety.
	 * 
	 * @param aVeta vstupni formalni kontext vety
	 * @return <code>true</code>, pokud delka dat vety vyhovuje
	 */
	private boolean maPlatnouDelkuVety(AsciiVeta aVeta)
	{
		int delkaDat = aVeta.getData().length();
		
		// The accepted lengths must match urciTypDatovehoRozhrani: 62 and 88 select interface 1,
		// 72 selects interface 3. Any other length would make it throw.
		switch (delkaDat)
		{
			case 62:
			case 72:
			case 88:
			{
				return true;
			}
			default:
			{
				return false;
			}
		}
	}
	
	/**
	 * Metoda testujici, zda se jedna o fakturni vetu v ASCII formatu.
	 * 
	 * @param aVeta vstupni formalni kontext vety
	 * @param uroven aktualni zanorena uroven vety
	 * @return <code>true</code>, pokud se jedna o fakturni vetu
	 */
	private boolean jeFakturniVeta(AsciiVeta aVeta, int uroven)
	{
		char typ = aVeta.getTyp();
		int delkaDat = aVeta.getData().length();
		
		// Only an F sentence at level 2 with exactly 69 characters qualifies.
		if (typ != 'F' || uroven != 2)
		{
			return false;
		}
		
		switch (delkaDat)
		{
			case 69:
			{
				return true;
			}
			default:
			{
				return false;
			}
		}
	}	
	
	/**
	 * Metoda zpracovava hlavicku vstupni vety v ASCII formatu
	 * podle typu kontroly.
	 * 
	 * @param aFormalniVeta vstupni formalni kontext vety
	 * @return <code>true</code>, pokud hodnota vety je zpracovatelna a hlavicka vety neobsahuje kriticke chyby
	 */
	private boolean zpracujHlavickuVety(AsciiVeta aFormalniVeta)
		throws SGKontrolVyjimka
	{
		// Stays true unless a check below fails; several errors may be reported for one header.
		boolean hlavickaPrijata = true;
		
		String data = aFormalniVeta.getData();
		int dataVety = data.length();
		String charakter, typ, icz, rok, mesic, cislo;
		String pocetDokladuDeklarovanych = null;
		String celkovaCena = null;
		String druhPojisteni = null;
		String verze1 = null, druhDokaldu1 = null;
		String verze2 = null, druhDokaldu2 = null;
		String obdobiVety;
		
		// test hodnoty vety dle rozhrani

		SimpleDateFormat formatObdobi = new SimpleDateFormat("yyyy/MM");

		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				// ziskej bloky vety

				charakter = data.substring(1, 2).trim();
				// Fixed positions common to both interfaces: charakter at 1, typ at 2-3, ICZ at
				// 4-11, year at 16-19, month at 20-21, number at 22-27.
				typ = data.substring(2, 4).trim();
				icz = data.substring(4, 12).trim();
				rok = data.substring(16, 20).trim();
				mesic = data.substring(20, 22).trim();
				cislo = data.substring(22, 28).trim();
				// A one-digit month is padded: year 2024 and month '3' give '2024/03'.
				obdobiVety = rok + "/" + ((mesic.length() < 2)?"0" + mesic:mesic);

				// test obsahu na platnost
				
				Date obdobiTest = null;
				try
				{
					// SimpleDateFormat is lenient by default, so only text that does not parse as
					// numbers fails here; a month of 13 rolls into the next year.
					obdobiTest = formatObdobi.parse(obdobiVety);
						
					// test povolenych verzi DR
	
					switch (AsciiAnalyzator.this.typDatovehoRozhrani)
					{
						case 1:
						{
							// test zbyvajicich bloku v hlavicce

							pocetDokladuDeklarovanych = data.substring(28, 31).trim();
							// Interface 1: a three-digit document count at 28-30, price at 42-59,
							// kind of insurance at 60.
							celkovaCena = data.substring(42, 60).trim();
							druhPojisteni = data.substring(60, 61).trim();

							switch (dataVety)
							{
								case 62:	// veta bez zapisu verze
								{
									// A 62-character header has no version field and is treated as
									// 06.02.016.
									verze1 = "06.02.016";
									verze1 = Analyzator.prevedVerziNaKanonickyTvar(verze1);
									if (AsciiAnalyzator.super.platnaVerzeDR(verze1) == false)
									{
										// chyba 10002
										
										pridejChybuVete(10002, aFormalniVeta, verze1);
										hlavickaPrijata = false;
									}
									else
									{
										if (AsciiAnalyzator.super.povolenaVerzeDR(verze1, obdobiTest) == false)
										{
											// chyba 10011
											
											pridejChybuVete(10011, aFormalniVeta, verze1);
											hlavickaPrijata = false;
										}									
									}
									break;
								}
								case 88:	// veta se zapisem verzi
								{
									// A version entry is a two-digit kind, an optional S, a colon
									// and a version, such as '01:6.2.16' or '01S:06.02.016'; case
									// is ignored.
									Pattern patternVerze = Pattern.compile("\\d{2}s?:\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}", Pattern.CASE_INSENSITIVE);
									// Version 1 sits at 61-73 and version 2 at 74-86.
									String zapisVerze1 = data.substring(61, 74).trim();
									Matcher matcher1 = patternVerze.matcher(zapisVerze1);
									if (matcher1.matches() == false)
									{
										// neplatny format verze 1; chyba 10021
										
										pridejChybuVete(10021, aFormalniVeta, zapisVerze1);
										hlavickaPrijata = false;
									}
									else
									{
										// proved rozebrani verze 1
										
										try
										{
											// The pattern allows exactly one colon, so both parts
											// exist. A failing conversion is reported as a format
											// error.
											String[] casti1 = zapisVerze1.split(":");
											druhDokaldu1 = casti1[0];
											verze1 = Analyzator.prevedVerziNaKanonickyTvar(casti1[1]);
											
											if (AsciiAnalyzator.super.platnaVerzeDR(verze1) == false)
											{
												// chyba 10002
												
												pridejChybuVete(10002, aFormalniVeta, verze1);
												hlavickaPrijata = false;
											}
											else
											{
												if (AsciiAnalyzator.super.povolenaVerzeDR(verze1, obdobiTest) == false)
												{
													// chyba 10011
													
													pridejChybuVete(10011, aFormalniVeta, verze1);
													hlavickaPrijata = false;
												}									
											}
										}
										catch (SGKontrolVyjimka vyjimka)
										{
											// neplatny format verze 1; chyba 10021
											
											pridejChybuVete(10021, aFormalniVeta, zapisVerze1);
											hlavickaPrijata = false;
										}
									}

									// proved rozebrani verze 2
									
									String zapisVerze2 = data.substring(74, 87).trim();
								    // Version 2 is optional; blank means none.
								    if (zapisVerze2.length() > 0)
								    {
										Matcher matcher2 = patternVerze.matcher(zapisVerze2);
										if (matcher2.matches() == false)
										{
											// neplatny format verze 2; chyba 10022
											
											pridejChybuVete(10022, aFormalniVeta, zapisVerze2);
											hlavickaPrijata = false;
										}
										else
										{
											try
											{													
												String[] casti2 = zapisVerze2.split(":");
												druhDokaldu2 = casti2[0];
												verze2 = Analyzator.prevedVerziNaKanonickyTvar(casti2[1]);
												
												if (AsciiAnalyzator.super.platnaVerzeDR(verze2) == false)
												{
													// chyba 10002
													
													pridejChybuVete(10002, aFormalniVeta, verze2);
													hlavickaPrijata = false;
												}
												else
												{
													if (AsciiAnalyzator.super.povolenaVerzeDR(verze2, obdobiTest) == false)
													{
														// chyba 10011
														
														pridejChybuVete(10011, aFormalniVeta, verze2);
														hlavickaPrijata = false;
													}									
												}
											}
											catch (SGKontrolVyjimka vyjimka)
											{
												// neplatny format verze 2; chyba 10022
												
												pridejChybuVete(10022, aFormalniVeta, zapisVerze2);
												hlavickaPrijata = false;
											}												
										}
								    }
								
									break;
								}
								default:
								{
									throw new SGKontrolVyjimka("Neocekavana delka davkove vety o " + data.length() + " znacich");
								}
							}
							break;
						}
						case 3:
						{
							// test zbyvajicich bloku v hlavicce

							pocetDokladuDeklarovanych = data.substring(28, 32).trim();
							// Interface 3 shifts the blocks by one: a four-digit count at 28-31,
							// price at 43-60, kind at 61, version at 62-70.
							celkovaCena = data.substring(43, 61).trim();
							druhPojisteni = data.substring(61, 62).trim();
							
							// proved rozebrani verze
							
							Pattern patternVerze = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}", Pattern.CASE_INSENSITIVE);
							String zapisVerze1 = data.substring(62, 71).trim();
							Matcher matcher1 = patternVerze.matcher(zapisVerze1);
							if (matcher1.matches() == false)
							{
								// neplatny format verze; chyba 10020
								
								pridejChybuVete(10020, aFormalniVeta, zapisVerze1);
								hlavickaPrijata = false;
							}
							else
							{
								try
								{		
									// je podporovan jen jeden format verze bez druhu
									
									verze1 = "06.02.015";
									
									// The written version only has to match the pattern; the
									// version checked and stored is always 06.02.015.
									if (AsciiAnalyzator.super.platnaVerzeDR(verze1) == false)
									{
										// chyba 10002
										
										pridejChybuVete(10002, aFormalniVeta, verze1);
										hlavickaPrijata = false;
									}
									else
									{
										if (AsciiAnalyzator.super.povolenaVerzeDR(verze1, obdobiTest) == false)
										{
											// chyba 10011
											
											pridejChybuVete(10011, aFormalniVeta, verze1);
											hlavickaPrijata = false;
										}									
									}
								}
								catch (SGKontrolVyjimka vyjimka)
								{
									// neplatny format verze; chyba 10020
									
									pridejChybuVete(10020, aFormalniVeta, zapisVerze1);
									hlavickaPrijata = false;
								}								
							}
							
							break;
						}
						default:
						{
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + AsciiAnalyzator.this.typDatovehoRozhrani);
						}
					}
				}
				catch (ParseException vyjimka)
				{
					// neplatny format obdobi; chyba 10015
						
					pridejChybuVete(10015, aFormalniVeta, obdobiVety);
					hlavickaPrijata = false;
				}

				// uloz bloky vety

				AsciiAnalyzator.this.davka.setCharakter(charakter);
				// Header blocks are stored even when checks above failed, so error mode and later
				// errors can still use them.
				AsciiAnalyzator.this.davka.setTyp(typ);
				AsciiAnalyzator.this.davka.setICZ(icz);
				AsciiAnalyzator.this.davka.setRok(rok);
				AsciiAnalyzator.this.davka.setMesic(mesic);
				AsciiAnalyzator.this.davka.setCislo(cislo);
				AsciiAnalyzator.this.davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
				try
				{
					// The price is kept only if it parses as a number and is otherwise null.
					// finally stores either result.
					if (celkovaCena != null)
					{
						new BigDecimal(celkovaCena);
					}
				}
				catch (NumberFormatException vyjimka)
				{
					// hodnota neni cislo
					
					celkovaCena = null;
				}
				finally
				{
					AsciiAnalyzator.this.davka.setCelkovaCena(celkovaCena);
				}
				AsciiAnalyzator.this.davka.setDruhPojisteni(druhPojisteni);
				AsciiAnalyzator.this.davka.setVerze1(verze1);
				AsciiAnalyzator.this.davka.setDruhDokladuVerze1(druhDokaldu1);
				AsciiAnalyzator.this.davka.setVerze2(verze2);
				AsciiAnalyzator.this.davka.setDruhDokladuVerze2(druhDokaldu2);
				
				break;
			}
			case 2:
			{
				String verzeVraceneZP = null;
				
				// test hodnoty vety

				if (dataVety == 54)
				{
					// test verze

					Pattern patternVerze = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}", Pattern.CASE_INSENSITIVE);
					// Only the 54-character form carries a version, at 44-52; other lengths are
					// taken as 06.02.016.
					String cisloVerze = data.substring(44, 53).trim();
					Matcher matcher = patternVerze.matcher(cisloVerze);
					if (matcher.matches() == false)
					{
						// neplatny format verze; chyba 10020
						
						pridejChybuVete(10020, aFormalniVeta, cisloVerze);
						hlavickaPrijata = false;
					}			
					else
					{
						// test platne verze DR
						
			            Calendar kalendar = Calendar.getInstance();
				    	String rokAktualni = String.valueOf(kalendar.get(Calendar.YEAR));
				    	String mesicAktualni = String.valueOf(kalendar.get(Calendar.MONTH));
						String obdobiSystemu =
							rokAktualni + "/" + ((mesicAktualni.length() < 2)?"0" + mesicAktualni:mesicAktualni);

				    	try
				    	{
				    		formatObdobi.parse(obdobiSystemu);

				    		try
				    		{
				    			verzeVraceneZP = Analyzator.prevedVerziNaKanonickyTvar(cisloVerze);
				    			
				    			if (AsciiAnalyzator.super.platnaVerzeDR(verzeVraceneZP) == false)
						    	{
		    						// neplatna verze; chyba 10002
		    						
		    						pridejChybuVete(10002, aFormalniVeta, verzeVraceneZP);
		    						hlavickaPrijata = false;
				    			}
				    		}
				    		catch (SGKontrolVyjimka vyjimka)
				    		{
					    		// neplatny format verze; chyba 10020
					    		
				    			pridejChybuVete(10020, aFormalniVeta, cisloVerze);
				    			hlavickaPrijata = false;
				    		}
				    	}
				    	catch (ParseException vyjimka)
				    	{
				    		// neplatny format obdobi systemu
				    		
				    		hlavickaPrijata = false;
				    	}
					}
				}
				else
				{
					verzeVraceneZP = "06.02.016";
				}
				
				// uloz verzi
				
				AsciiAnalyzator.this.vracenaZP.setVerze(verzeVraceneZP);
				break;
			}		
			case 3:
			{
				// verze fakturovych dat je pevne dana hodnotou 06.02.016
				
				AsciiAnalyzator.this.faktura.setVerze("06.02.016");
				// Invoice headers always return true. ICZ is read from 5-12.
				AsciiAnalyzator.this.faktura.setICZ(data.substring(5, 13).trim());
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}

		return hlavickaPrijata;
	}
	
	/**
	 * Metoda nacitajici zakladni bloky hlavicky vstupni davkove vety v ASCII formatu.
	 * 
	 * <p>Metoda je vyuzivana pri nepodporovane delce hlavicky davky.
	 * Bloky, ktere nelze z kratkych dat nacist, se preskoci.
	 * 
	 * @param aFormalniVeta vstupni formalni kontext vety
	 */
	private void nactiZakladniUdajeDavky(AsciiVeta aFormalniVeta)
		throws SGKontrolVyjimka
	{
		String data = aFormalniVeta.getData();					
		// Each block is stored before the next is cut, so a short line keeps every block before
		// the first out-of-range index. A 25-character line stores everything up to the month.
		try
		{
			// nacti z dat vety bloky a uloz je
			
			String charakter = data.substring(1, 2).trim();
			AsciiAnalyzator.this.davka.setCharakter(charakter);
			String typ = data.substring(2, 4).trim();
			AsciiAnalyzator.this.davka.setTyp(typ);
			String icz = data.substring(4, 12).trim();
			AsciiAnalyzator.this.davka.setICZ(icz);
			String rok = data.substring(16, 20).trim();
			AsciiAnalyzator.this.davka.setRok(rok);
			String mesic = data.substring(20, 22).trim();
			AsciiAnalyzator.this.davka.setMesic(mesic);
			String cislo = data.substring(22, 28).trim();
			AsciiAnalyzator.this.davka.setCislo(cislo);
			// No interface type is determined for this line; the value left by an earlier header
			// decides the offsets.
			switch (AsciiAnalyzator.this.typDatovehoRozhrani)
			{
				case 1:
				{
					String pocetDokladuDeklarovanych = data.substring(28, 31).trim();
					AsciiAnalyzator.this.davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
					String celkovaCena = data.substring(42, 60).trim();
					AsciiAnalyzator.this.davka.setCelkovaCena(celkovaCena);
					String druhPojisteni = data.substring(60, 61).trim();
					AsciiAnalyzator.this.davka.setDruhPojisteni(druhPojisteni);
					break;
				}
				case 3:
				{
					String pocetDokladuDeklarovanych = data.substring(28, 32).trim();
					AsciiAnalyzator.this.davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
					String celkovaCena = data.substring(43, 61).trim();
					AsciiAnalyzator.this.davka.setCelkovaCena(celkovaCena);
					String druhPojisteni = data.substring(61, 62).trim();
					AsciiAnalyzator.this.davka.setDruhPojisteni(druhPojisteni);
					break;
				}
				default:
				{
					throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + AsciiAnalyzator.this.typDatovehoRozhrani);
				}
			}
		}
		catch (IndexOutOfBoundsException vyjimka)
		{
			// kratka data se ignoruji
		}
	}

	/**
	 * Metoda urcujici typ datoveho rozhrani na zaklade delky dat vstupni vety.
	 * 
	 * @param aFormalniVeta vstupni formalni kontext vety
	 */
	private void urciTypDatovehoRozhrani(AsciiVeta aFormalniVeta)
		throws SGKontrolVyjimka
	{
		String data = aFormalniVeta.getData();		
		int dataVety = data.length();
		
		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				switch (dataVety)
				{
					case 62:
					case 88:
					{
						AsciiAnalyzator.this.typDatovehoRozhrani = 1;
						break;
					}
					case 72:
					{
						AsciiAnalyzator.this.typDatovehoRozhrani = 3;
						break;
					}
					default:
					{
						throw new SGKontrolVyjimka("Neznama delka vety davky: " + dataVety + " znaku");
					}
				}
				break;
			}
			case 2:
			{
				switch (dataVety)
				{
					case 39:
					{
						AsciiAnalyzator.this.typDatovehoRozhrani = 1;
						break;
					}
					case 54:
					{
						AsciiAnalyzator.this.typDatovehoRozhrani = 3;
						break;
					}
					// An unknown length falls back to interface 1, and the length check in
					// zpracujVstup then reports it.
					default:
					{
						// nelze urcit

						AsciiAnalyzator.this.typDatovehoRozhrani = 1;
						break;
					}
				}
				break;
			}
			case 3:
			{
				// Invoices always use interface 1.
				AsciiAnalyzator.this.typDatovehoRozhrani = 1;
				
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
			}
		}
	}

	/**
	 * Metoda ziskava pro aktualni typ kontroly a typ datoveho rozhrani ASCII
	 * prislusne tabulky definic.
	 */	
	private void nactiTabulkyDefinic()
		throws SGKontrolVyjimka
	{
		try
		{
			switch (AsciiAnalyzator.this.typKontroly)
			{
				case 1:
				case 4:
				{
					// aplikuj dle typu datoveho rozhrani
					
					switch (AsciiAnalyzator.this.typDatovehoRozhrani)
					{
						case 1:
						{
							// verze
							
							AsciiAnalyzator.this.tabulkaDefinicVerziDR =
									Definice.getInstance().dejTabulkuVerziAsciiDr();
							
							// sekvence vet
							
							AsciiAnalyzator.this.tabulkaSekvenciVet =
									Definice.getInstance().dejTabulkuSekvenciVetAsciiDr();
							
							// symboly
							
							AsciiAnalyzator.this.tabulkaDavkovychSymbolu =
									Definice.getInstance().dejTabulkuDavkovychSymboluAsciiDr();
							AsciiAnalyzator.this.tabulkaOstatnichSymbolu =
								Definice.getInstance().dejTabulkuOstatnichSymboluAsciiDr();
							break;
						}
						case 3:
						{
							// verze
							
							AsciiAnalyzator.this.tabulkaDefinicVerziDR =
								Definice.getInstance().dejTabulkuVerziAsciiDrPlus();							

							// sekvence vet
							
							AsciiAnalyzator.this.tabulkaSekvenciVet =
									Definice.getInstance().dejTabulkuSekvenciVetAsciiDrPlus();
							
							// symboly
							
							AsciiAnalyzator.this.tabulkaDavkovychSymbolu =
									Definice.getInstance().dejTabulkuDavkovychSymboluAsciiDrPlus();
							AsciiAnalyzator.this.tabulkaOstatnichSymbolu =
								Definice.getInstance().dejTabulkuOstatnichSymboluAsciiDrPlus();
							break;
						}
						default:
						{
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + AsciiAnalyzator.this.typDatovehoRozhrani);
						}
					}
					break;
				}
				case 2:
				{
					// aplikuj dle typu datoveho rozhrani
					
					switch (AsciiAnalyzator.this.typDatovehoRozhrani)
					{
						case 1:
						{
							// verze
							
							AsciiAnalyzator.this.tabulkaDefinicVerziDR =
								Definice.getInstance().dejTabulkuVerziAsciiDr();							

							// symboly
							
							AsciiAnalyzator.this.tabulkaSymboluVraceneZP =
								Definice.getInstance().dejTabulkuSymboluAsciiDr_VraceneZP();
							break;
						}
						case 3:
						{
							// verze
							
							AsciiAnalyzator.this.tabulkaDefinicVerziDR =
								Definice.getInstance().dejTabulkuVerziAsciiDrPlus();							

							// symboly
							
							AsciiAnalyzator.this.tabulkaSymboluVraceneZP =
								Definice.getInstance().dejTabulkuSymboluAsciiDrPlus_VraceneZP();
							break;
						}
						default:
						{
							throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: " + AsciiAnalyzator.this.typDatovehoRozhrani);
						}
					}
					break;
				}
				// Invoices use the plain ASCII interface tables only.
				case 3:
				{
					// verze

					AsciiAnalyzator.this.tabulkaDefinicVerziDR =
							Definice.getInstance().dejTabulkuVerziAsciiDr();	
					
					// sekvence vet
					
					AsciiAnalyzator.this.tabulkaSekvenciVetFaktury =
						Definice.getInstance().dejTabulkuSekvenciVetAsciiDr_Faktury();
					
					// symboly
					
					AsciiAnalyzator.this.tabulkaSymboluFaktury =
						Definice.getInstance().dejTabulkuSymboluAsciiDr_Faktury();
					
					break;
				}
				default:
				{
					throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);
				}				
			}
		}
		catch (ClassNotFoundException vyjimka)
		{
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", vyjimka);			
		}
		catch (IOException vyjimka)
		{
			throw new SGKontrolVyjimka("Chyba pri ziskavani definic", vyjimka);			
		}
	}
	
	/**
	 * Metoda provadejici ridici akci nad vstupni vetou.
	 * 
	 * @param aRizeni ridici akce
	 * @param aVeta kontext vety
	 * @param polozka analyzovana polozka nebo <code>null</code>
	 */
	private void vykonejRizeniAkci(AkceRizeni aRizeni, AsciiVetaContext aVeta, ZpracovanaPolozka polozka)
		throws SGKontrolVyjimka
	{
		// podle cisla akce proved danou operaci
		
		switch (aRizeni.getCisloRidicihoPrikazu())
		{
			case 1:
			{
				// ziskej pocet spoctenych dokladu davky

				Promenna promennaPoctuDokladu =
					(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(11));
				// Variable 11 holds the counted documents as an Integer.
				if (promennaPoctuDokladu == null)
				{
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '11' odpovidajici poctu spoctenych dokladu aktualni davky");
				}

				// uloz do objektu s udaji davky
				
				Integer pocetDokladu = (Integer) promennaPoctuDokladu.getHodnota();
				AsciiAnalyzator.this.davka.setPocetDokladuSpoctenych(pocetDokladu.toString());				
				break;
			}
			case 2:
			{
				// test obdobi davky vuci systemovemu datu
				
				if (ParametryAplikace.getInstance().getVypnoutKontroluNaSystemovyCas() == false)
				{			
					Calendar kalendar = Calendar.getInstance();
					String rokSystemu = String.valueOf(kalendar.get(Calendar.YEAR));
					// Calendar months are zero-based, hence the +1.
					String mesicSystemu = String.valueOf(kalendar.get(Calendar.MONTH) + 1);

					String rokRezervyRRMM = AsciiAnalyzator.this.davka.getRok();
					String mesicRezervyRRMM = AsciiAnalyzator.this.davka.getMesic();

					// proved test
					
					String aktualniDatumZpracovany =
						rokSystemu + "-" + ((mesicSystemu.length() == 1)?"0" + mesicSystemu:mesicSystemu);
					String rezervaRRMMZpracovana =
						rokRezervyRRMM + "-" + ((mesicRezervyRRMM.length() == 1)?"0" + mesicRezervyRRMM:mesicRezervyRRMM);
					// Both sides are 'yyyy-MM' strings with a two-digit month, so string order
					// equals time order: '2024-03' precedes '2024-11'. A batch period later than
					// the system month is an error.
					if (aktualniDatumZpracovany.compareTo(rezervaRRMMZpracovana) < 0)
					{
						// obdobi davky je v budoucnosti
						
						pridejChybuVete(12053, aVeta.getAsciiVeta(), mesicRezervyRRMM + "/" + rokRezervyRRMM);
					}
				}
				break;
			}
			case 4:
			{
				// ziskej pocet spoctenych dokladu davky

				Promenna promennaPoctuDokladu =
					(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(11));			
				Integer pocetDokladu = (Integer) promennaPoctuDokladu.getHodnota();

				try
				{
					// A declared count that is not an integer is not reported here. The mismatch
					// error is recorded without the document number.
					int poctDeklarovany = Integer.parseInt(AsciiAnalyzator.this.davka.getPocetDokladuDeklarovanych());
    				if (poctDeklarovany != pocetDokladu.intValue())
					{
						// deklarovan je jiny pocet nez je v realnych datech
						
						pridejChybuVeteAPolozku(200001, aVeta, null, false);
					}
				}
				catch (NumberFormatException vyjimka)
				{
					// deklarovany pocet neni cele cislo
				}
				break;
			}
			case 5:
			{
				// obdobi polozky nesmi byt po obdobi davky

				try
				{
					String obsahPolozky = polozka.getHodnota();
					if (obsahPolozky.length() != 0)
					{
						String rrmm;
						String rokDavky = AsciiAnalyzator.this.davka.getRok();
						if (rokDavky == null)
						{
							throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");
						}
						String mesicDavky = AsciiAnalyzator.this.davka.getMesic();
						if (mesicDavky == null)
						{
							throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");
						}
						String rezervaRRMMZpracovana =
							rokDavky + "-" + ((mesicDavky.length() == 1)?"0" + mesicDavky:mesicDavky);

						// The value is read as two characters, then the month at 2-3, then the
						// year from 4 on: '01032024' gives '2024-03'.
						rrmm = obsahPolozky.substring(4) + "-" + obsahPolozky.substring(2, 4);

						// A field period later than the batch period gives 12051. Any exception in
						// this case, including the two SGKontrolVyjimka above and a value too
						// short to cut, ends in the catch below and records nothing.
						if (rrmm.compareTo(rezervaRRMMZpracovana) > 0)
						{
							// chyba 12051
							
							pridejChybuPolozkyVety(12051, aVeta, polozka);
						}
					}
				}
				catch (Exception vyjimka)
				{
					// chybny obsah polozky se ignoruje
				}
				break;
			}
			case 6:
			{
				// obdobi polozky se musi shodovat s obdobim davky

				try
				{
					String obsahPolozky = polozka.getHodnota();
					if (obsahPolozky.length() != 0)
					{
						String rrmm;
						String rokDavky = AsciiAnalyzator.this.davka.getRok();
						if (rokDavky == null)
						{
							throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");
						}
						String mesicDavky = AsciiAnalyzator.this.davka.getMesic();
						if (mesicDavky == null)
						{
							throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");
						}
						String rezervaRRMMZpracovana =
							rokDavky + "-" + ((mesicDavky.length() == 1)?"0" + mesicDavky:mesicDavky);

						rrmm = obsahPolozky.substring(4) + "-" + obsahPolozky.substring(2, 4);

						// Here any period other than the batch period gives 12052. '01032024'
						// matches a batch of 2024 and month 3, because the batch month is padded
						// to '03'.
						if (rrmm.compareTo(rezervaRRMMZpracovana) != 0)
						{
							// chyba 12052
							
							pridejChybuPolozkyVety(12052, aVeta, polozka);
						}
					}
				}
				catch (Exception vyjimka)
				{
					// chybny obsah polozky se ignoruje
				}
				break;
			}			
			case 7:
			{
				// ziskej obsah polozky

				String obsahPolozky = polozka.getHodnota();
				
				if (obsahPolozky.length() > 0)
				{
					// test nazvu souboru ve tvaru ICZ_ROK_CISLO.ZIP nebo ICZ_ROK_CISLO_xxx.ZIP

					String icz = AsciiAnalyzator.this.davka.getICZ();
					String rok = AsciiAnalyzator.this.davka.getRok();
					
					Promenna promennaDokladu =
						(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(12));
					if (promennaDokladu == null)
					{
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
					}
					String cisloDokladu =
						(String) promennaDokladu.getHodnota();

					// The name is checked only once a document number is known; an empty field is
					// never checked.
					if (cisloDokladu != null)
					{
						// Example with ICZ 12345678, year 2024 and document 15:
						// '12345678_2024_15.ZIP' and '12345678_2024_015_A.zip' both pass. ICZ and
						// year are compared ignoring case.
						String[] casti = obsahPolozky.split("_");
						boolean iczTest = false;
						boolean rokTest = false;
						boolean cisloDokladuTest = false;
						if (((casti.length == 3) || (casti.length == 4))	
							 && (casti[0].equalsIgnoreCase(icz)))
						{
							iczTest = true;
							if (casti[1].equalsIgnoreCase(rok))
							{
								rokTest = true;
								if (casti.length != 3)
								{
									// cislo dokladu a dalsi cast s koncovkou .ZIP

									String cislo = casti[2];
									try
									{
										// Numbers are compared as integers, so leading zeros do
										// not matter: 015 equals 15. Non-numeric parts just fail
										// the test.
										if ((Integer.parseInt(cisloDokladu) == Integer.parseInt(cislo))
											 && Pattern.compile("\\w+\\.ZIP", Pattern.CASE_INSENSITIVE).
											 	matcher(casti[3]).matches())
										{
											cisloDokladuTest = true;
										}
									}
									catch (NumberFormatException vyjimka) { ; }
								}
								else if (Pattern.compile("\\d{1,7}\\.ZIP *", Pattern.CASE_INSENSITIVE).matcher(casti[2]).matches())
								{
									// cislo dokladu s koncovkou .ZIP
									
									String cislo = casti[2].split("\\.")[0];
									// In the three-part form the last part must be one to seven
									// digits with .ZIP, trailing spaces allowed; the digits before
									// the dot are the number.
									try
									{
										if (Integer.parseInt(cisloDokladu) == Integer.parseInt(cislo))
										{
											cisloDokladuTest = true;
										}
									}
									catch (NumberFormatException vyjimka) { ; }
								}
							}
						}
						
						if ((iczTest && rokTest && cisloDokladuTest) == false)
						{
							// chyba 31503
							
							pridejChybuPolozkyVety(31503, aVeta, polozka);
						}
					}
				}
				break;
			}
			case 8:
			{
				// ziskej obsah polozky

				String obsahPolozky = polozka.getHodnota();
				
				if (obsahPolozky.length() > 0)
				{
					// test nazvu souboru ve tvaru ICZ_ROK_CISLO.ZIP nebo ICZ_ROK_CISLO_xxx.ZIP

					String icz = AsciiAnalyzator.this.davka.getICZ();
					String rok = AsciiAnalyzator.this.davka.getRok();
					
					Promenna promennaDokladu =
						(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(2112));
					if (promennaDokladu == null)
					{
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '2112' odpovidajici cislu dokladu");
					}
					String cisloDokladu =
						(String) promennaDokladu.getHodnota();

					// Same rules as case 7, but with the document number from variable 2112 and
					// error 32102.
					if (cisloDokladu != null)
					{
						String[] casti = obsahPolozky.split("_");
						boolean iczTest = false;
						boolean rokTest = false;
						boolean cisloDokladuTest = false;
						if (((casti.length == 3) || (casti.length == 4))
							 && (casti[0].equalsIgnoreCase(icz)))
						{
							iczTest = true;
							if (casti[1].equalsIgnoreCase(rok))
							{
								rokTest = true;
								if (casti.length != 3)
								{
									// cislo dokladu a dalsi cast s koncovkou .ZIP

									String cislo = casti[2];
									try
									{
										if ((Integer.parseInt(cisloDokladu) == Integer.parseInt(cislo))
											 && Pattern.compile("\\w+\\.ZIP", Pattern.CASE_INSENSITIVE).
											 	matcher(casti[3]).matches())
										{
											cisloDokladuTest = true;
										}
									}
									catch (NumberFormatException vyjimka) { ; }
								}
								else if (Pattern.compile("\\d{1,7}\\.ZIP *", Pattern.CASE_INSENSITIVE).matcher(casti[2]).matches())
								{
									// cislo dokladu s koncovkou .ZIP
									
									String cislo = casti[2].split("\\.")[0];
									try
									{
										if (Integer.parseInt(cisloDokladu) == Integer.parseInt(cislo))
										{
											cisloDokladuTest = true;
										}
									}
									catch (NumberFormatException vyjimka) { ; }
								}
							}
						}
						
						if ((iczTest && rokTest && cisloDokladuTest) == false)
						{							
							// chyba 32102
							
							pridejChybuPolozkyVety(32102, aVeta, polozka);
						}
					}
				}
				break;
			}
			case 9:
			{
				// ziskej obsah polozky

				String kod = polozka.getHodnota();
				
				String kodPojistovny = (String) AsciiAnalyzator.this.tabulkaParametru.get("KOD_ZDRAVOTNI_POJISTOVNY");
				if (kodPojistovny == null)
				{
					throw new SGKontrolVyjimka("Nenalezen parametr analyzatoru s identifikatorem '" +
						"KOD_ZDRAVOTNI_POJISTOVNY" + "' odpovidajici kodu zdravotni pojistovny");
				}
				
				// The code must match the parameter exactly, without trimming or case folding.
				if (kodPojistovny.compareTo(kod) != 0)
				{
					// kod se neshoduje s kodem pojistovny

					pridejChybuPolozkyVety(12121, aVeta, polozka);
				}
				break;
			} 
			case 10:
			{
				// ziskej aktualni ICO ZP

				Promenna promennaIco = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(501));
				String icoZP = (String) promennaIco.getHodnota();
				
				// pridej ICO do seznamu oddeleneho svislitkem

				Promenna promennaIcoObsahuje = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(502));
				String hodnota = (String) promennaIcoObsahuje.getHodnota();
				if ((hodnota == null) || (hodnota.length() == 0))
				{
					hodnota = icoZP;
				}
				else
				{
					hodnota += "|" + icoZP;
				}
				promennaIcoObsahuje.setHodnota(hodnota);
				// The list of variable 502 already includes the current ICO, so the count includes
				// this occurrence. From the third occurrence of one ICO on, each further one is
				// reported: 'A|B|A|A' reports at the last A.
				String[] zpObsahuje = hodnota.split("\\|");
				int i, poctyvyskytu = 0;
				for (i = 0; i < zpObsahuje.length; i++)
				{
					if (zpObsahuje[i].equals(icoZP))
					{
						poctyvyskytu++;
					}
				}
				if (poctyvyskytu > 2)
				{
					// chyba 130132

					pridejChybuPolozkyVety(130132, aVeta, null);
				}

				break;
			}
			case 11:
			{
				// ziskej aktualni predpis

				Promenna promennaPredpis = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1201));
				String predpis = (String) promennaPredpis.getHodnota();
				
				// pridej predpis do seznamu oddeleneho svislitkem

				Promenna promennaVypoctenePredpisy = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1202));
				String hodnota = (String) promennaVypoctenePredpisy.getHodnota();
				if ((hodnota == null) || (hodnota.length() == 0))
				{
					hodnota = predpis;
				}
				else
				{
					hodnota += "|" + predpis;
				}
				promennaVypoctenePredpisy.setHodnota(hodnota);

				// vyber prvni predpis

				String predpisObdobi = "";
				// The first prescription in the accumulated list sets the allowed group for all
				// later ones. On the first call the list holds only the current one, which then
				// passes.
				int konecObdobi = hodnota.indexOf("|");
				if (konecObdobi > -1)
				{
					// ziskej prvni predpis z vyctu
					
					predpisObdobi = hodnota.substring(0, konecObdobi);
				}
				else
				{
					// je jen jeden predpis
					
					predpisObdobi = hodnota;
				}				
					
				// Groups of prescriptions that may be combined; membership is by exact match.
				String[][] myslitelne_predpisy =
				{
					{"DDPO", "DDLO"},
					{"NBPO", "NBLO"},
					{"JOP", "VYKO", "OBRU", "VYMS", "TVTZ", "ABSV", "BIF", "PAC"},
				};

				int i, j, typPredpisu = -1;
				for (i = 0; i < myslitelne_predpisy.length; i++)
				{
					boolean predpis_prijat = false;
					for (j = 0; j < myslitelne_predpisy[i].length; j++)
					{
						if ((predpisObdobi.compareTo(myslitelne_predpisy[i][j])) == 0)
						{
							typPredpisu = i;
							predpis_prijat = true;
							
							break;
						}
					}
					if (predpis_prijat) break;
				}
				// A first prescription that belongs to no group aborts the analysis.
				if (typPredpisu == -1)
				{
					throw new SGKontrolVyjimka("Nelze urcit typ predpisu pro " +
						"prvni uvedeny predpis '" + predpisObdobi + "'");
				}
			
				// aktualni predpis musi patrit do stejne skupiny jako prvni
								
				boolean predpisPovolen = false;
				// Example: the list 'DDPO|NBLO' selects DDPO's group, so NBLO gives 21209.
				for (i = 0; i < myslitelne_predpisy[typPredpisu].length; i++)
				{
					if (predpis.compareTo(myslitelne_predpisy[typPredpisu][i]) == 0)
					{
						predpisPovolen = true;
						break;
					}
				}
				if (predpisPovolen == false)
				{
					// chyba 21209
					
					pridejChybuVete(21209, aVeta.getAsciiVeta(), predpis);
				}
				
				break;
			}
			case 12:
			{
				// test uplneho vyplneni skupin polozek predpisu

				Promenna promennaPredpis = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1201));
				String predpis = (String) promennaPredpis.getHodnota();
				// Only these four prescriptions carry the three payment groups checked below;
				// other prescriptions pass.
				if (predpis.equals("DDPO") || predpis.equals("DDLO")
					|| predpis.equals("NBPO") || predpis.equals("NBLO"))
				{
					Promenna promennaSSB = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1203));
					String ssb = (String) promennaSSB.getHodnota();
					Promenna promennaODP = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1204));
					String odp = (String) promennaODP.getHodnota();
					
					Promenna promennaPUSta = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1205));
					String puSta = (String) promennaPUSta.getHodnota();
					Promenna promennaULP = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1206));
					String ulp = (String) promennaULP.getHodnota();
					Promenna promennaRHPZ = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1207));
					String rhpz = (String) promennaRHPZ.getHodnota();
	
					Promenna promennaPUOsvc = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1208));
					String puOsvc = (String) promennaPUOsvc.getHodnota();
					Promenna promennaSO = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1209));
					String so = (String) promennaSO.getHodnota();
					Promenna promennaZO = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1210));
					String zo = (String) promennaZO.getHodnota();
										
					// prvni skupina: vyplneny obe polozky nebo zadna
					
					boolean zaplatilPublSamoplatce = ((ssb != null) && (ssb.trim().length() > 0));
					// A value of only spaces counts as empty. Example: SSB filled and ODP blank
					// gives 21222.
					boolean zaplatilZelezniciRezim = ((odp != null) && (odp.trim().length() > 0));
					if ((zaplatilPublSamoplatce || zaplatilZelezniciRezim)
						&& !(zaplatilPublSamoplatce && zaplatilZelezniciRezim))
					{
						pridejChybuVete(21222, aVeta.getAsciiVeta(), predpis);
					}

					// druha skupina: vyplneny vsechny polozky nebo zadna
					
					boolean zaplatilVerejneZamestnavatel = ((puSta != null) && (puSta.trim().length() > 0));
					boolean zaplatilUlPravnickaOsoba = ((ulp != null) && (ulp.trim().length() > 0));
					boolean zaplatilRHPZ = ((rhpz != null) && (rhpz.trim().length() > 0));
					if ((zaplatilVerejneZamestnavatel || zaplatilUlPravnickaOsoba || zaplatilRHPZ)
						&& !(zaplatilVerejneZamestnavatel && zaplatilUlPravnickaOsoba && zaplatilRHPZ))
					{
						pridejChybuVete(21223, aVeta.getAsciiVeta(), predpis);
					}
					
					// treti skupina: vyplneny vsechny polozky nebo zadna
					
					boolean zaplatilSleva = ((puOsvc != null) && (puOsvc.trim().length() > 0));
					boolean zaplatilZvyhodneniSleva = ((so != null) && (so.trim().length() > 0));
					boolean zaplatilSlevaProGravidni = ((zo != null) && (zo.trim().length() > 0));
					if ((zaplatilSleva || zaplatilZvyhodneniSleva || zaplatilSlevaProGravidni)
						&& !(zaplatilSleva && zaplatilZvyhodneniSleva && zaplatilSlevaProGravidni))
					{
						pridejChybuVete(21224, aVeta.getAsciiVeta(), predpis);
					}
				}
				break;
			}
			case 13:
			{
				// test, ze je uplne vyplnena alespon jedna skupina polozek predpisu

				Promenna promennaPredpis = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1201));
				String predpis = (String) promennaPredpis.getHodnota();
				if (predpis.equals("DDPO") || predpis.equals("DDLO")
					|| predpis.equals("NBPO") || predpis.equals("NBLO"))
				{
					Promenna promennaSSB = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1203));
					String ssb = (String) promennaSSB.getHodnota();
					Promenna promennaODP = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1204));
					String odp = (String) promennaODP.getHodnota();
					
					Promenna promennaPUSta = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1205));
					String puSta = (String) promennaPUSta.getHodnota();
					Promenna promennaULP = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1206));
					String ulp = (String) promennaULP.getHodnota();
					Promenna promennaRHPZ = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1207));
					String rhpz = (String) promennaRHPZ.getHodnota();
	
					Promenna promennaPUOsvc = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1208));
					String puOsvc = (String) promennaPUOsvc.getHodnota();
					Promenna promennaSO = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1209));
					String so = (String) promennaSO.getHodnota();
					Promenna promennaZO = (Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(1210));
					String zo = (String) promennaZO.getHodnota();
					
					// At least one group must be complete. Partly filled groups are handled by
					// case 12.
					boolean vyplnenaPrvniSkupina = ((ssb != null) && (ssb.trim().length() > 0))
						&& ((odp != null) && (odp.trim().length() > 0));
					boolean vyplnenaDruhaSkupina = ((puSta != null) && (puSta.trim().length() > 0))
						&& ((ulp != null) && (ulp.trim().length() > 0))
						&& ((rhpz != null) && (rhpz.trim().length() > 0));
					boolean vyplnenaTretiSkupina = ((puOsvc != null) && (puOsvc.trim().length() > 0))
						&& ((so != null) && (so.trim().length() > 0))
						&& ((zo != null) && (zo.trim().length() > 0));
					
					if ((vyplnenaPrvniSkupina || vyplnenaDruhaSkupina || vyplnenaTretiSkupina) == false)
					{
						pridejChybuVete(21225, aVeta.getAsciiVeta(), predpis);
					}
				}
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ ridiciho prikazu s identifikatorem '" +
					aRizeni.getCisloRidicihoPrikazu() + "'");
			}
		} 
	}

	/**
	 * Metoda nastavujici hodnotu promenne u stavove akce.
	 * 
	 * @param stav popisovaci stavova akce
	 * @param hodnotaVstupu vstupni data analyzovane polozky
	 * @param nactenoZChybnePolozky priznak, zda hodnota pochazi z chybne polozky
	 */
	private void provedStavovouAkci(AkceStav stav, String hodnotaVstupu, boolean nactenoZChybnePolozky)
		throws SGKontrolVyjimka
	{
		// ziskej nastavovanou hodnotu
	
		String hodnota;
		boolean vstup = false;

		// #VSTUP# takes the raw field value, which is null when the action has no field. Any other
		// text is a literal operand.
		if (stav.getHodnotaZmeny().equalsIgnoreCase("#VSTUP#"))
		{
			hodnota = hodnotaVstupu;
			vstup = true;
		}
		else
		{
			hodnota = stav.getHodnotaZmeny(); 
		}
		
		// ziskej nastavovanou promennou
		
		Promenna promenna =
			(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(stav.getCisloPromenne()));
		if (promenna == null)
		{
			throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" +
				stav.getCisloPromenne() + "' u stavove akce s identifikatorem '" +
				stav.getIdentifikator() + "'");
		}
		
		// uloz priznak, ze hodnotu nastavila chybna polozka (jen pri prirazeni)
		
		if (stav.getTypZmeny() == '=')
		{
			// Only assignment updates this flag; '+', '-', '*' and '/' keep the flag of the last
			// assignment. provedPorovnaniAkci skips variables that carry it.
			promenna.setNactenoZChybnePolozky(nactenoZChybnePolozky);
		}
		
		// dle typu nastavuj promennou
		
		String hodnotaString;
		Date hodnotaDate;
		BigDecimal hodnotaBigDecimal;
		Integer hodnotaInteger;
		// Type letters: I, N and W hold Integer; $, R and Z hold BigDecimal; C holds String; D
		// holds Date. The casts below depend on this.
		switch (promenna.getTyp())
		{
			case 'I':
			case 'N':
			case 'W':
			{
				// ziskej hodnotu
				
				hodnotaInteger = (Integer) promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '=':
					{
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							// nastavuje se nulova hodnota
							
							hodnotaInteger = null;
						}
						else
						{
							// parsuj hodnotu
							
							try
							{
								// A non-integer input such as '12a' or '1.5' becomes 0, not an
								// error.
								hodnotaInteger = Integer.valueOf(hodnota);
							}
							catch (java.lang.NumberFormatException vyjimka)
							{
								// format neni cele cislo, uloz nulu
								
								hodnotaInteger = new Integer(0);
							}

							// The raw text is kept only when it came from the field and was not
							// #NULL#.
							if (vstup == true)
							{
								// vstupni data se ukladaji bez uprav
								
								promenna.setVstupniData(hodnotaVstupu);
							}								
						}
						break;
					}
					case '+':
					{
						try
						{
							// A non-integer operand resets the variable to 0 rather than skipping
							// the update. int arithmetic wraps on overflow.
							hodnotaInteger = new Integer(hodnotaInteger.intValue() + Integer.parseInt(hodnota));
						}
						catch (java.lang.NumberFormatException vyjimka)
						{
							// format neni cele cislo, uloz nulu
							
							hodnotaInteger = new Integer(0);
						}
						break;
					}
					case '-':
					{
						try
						{
							hodnotaInteger = new Integer(hodnotaInteger.intValue() - Integer.parseInt(hodnota));
						}
						catch (java.lang.NumberFormatException vyjimka)
						{
							// format neni cele cislo, uloz nulu
							
							hodnotaInteger = new Integer(0);
						}
						break;
					}
					case '*':
					{
						try
						{
							hodnotaInteger = new Integer(hodnotaInteger.intValue() * Integer.parseInt(hodnota));
						}
						catch (java.lang.NumberFormatException vyjimka)
						{
							// format neni cele cislo, uloz nulu
							
							hodnotaInteger = new Integer(0);
						}
						break;
					}
					case '/':
					{
						try
						{
							// Integer division truncates toward zero: 7 / 2 gives 3 and -7 / 2
							// gives -3.
							hodnotaInteger = new Integer(hodnotaInteger.intValue() / Integer.parseInt(hodnota));
						}
						catch (java.lang.NumberFormatException vyjimka)
						{
							// format neni cele cislo, uloz nulu
							
							hodnotaInteger = new Integer(0);
						}
						break;
					}
					default:
					{
						throw new SGKontrolVyjimka("Neznamy typ operace '" +
							stav.getTypZmeny() + "' nad celociselnou promennou stavove akce s identifikatorem '" +
							stav.getIdentifikator() + "'");
					}
				}
				
				// uloz hodnotu
				
				promenna.setHodnota(hodnotaInteger);
				break;
			}
			case '$':
			case 'R':
			case 'Z':
			{
				// ziskej hodnotu
				
				hodnotaBigDecimal = (BigDecimal) promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '=':
					{
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							// nastavuje se nulova hodnota
							
							hodnotaBigDecimal = null;
						}
						else
						{
							// parsuj hodnotu
							
							try
							{
								hodnotaBigDecimal = new BigDecimal(hodnota);
							}
							catch (java.lang.NumberFormatException vyjimka)
							{
								// format neni cislo, uloz nulu
								
								hodnotaBigDecimal = java.math.BigDecimal.valueOf(0);
							}

							if (vstup == true)
							{
								// vstupni data se ukladaji bez uprav
								
								promenna.setVstupniData(hodnotaVstupu);
							}								
						}
						break;
					}
					case '+':
					{
						// Unlike the integer branch, a non-numeric operand is not mapped to zero
						// here; the NumberFormatException leaves the method.
						hodnotaBigDecimal = hodnotaBigDecimal.add(new BigDecimal(hodnota));
						break;
					}
					case '-':
					{
						hodnotaBigDecimal = hodnotaBigDecimal.subtract(new BigDecimal(hodnota));
						break;
					}
					case '*':
					{
						hodnotaBigDecimal = hodnotaBigDecimal.multiply(new BigDecimal(hodnota));
						break;
					}
					case '/':
					{
						// The 4 is the rounding mode ROUND_HALF_UP, not a scale. The quotient
						// keeps the scale of the current value, so 10.00 / 3 gives 3.33 and 10 / 3
						// gives 3.
						hodnotaBigDecimal =
							hodnotaBigDecimal.divide(new BigDecimal(hodnota), 4);
						break;
					}
					default:
					{
						throw new SGKontrolVyjimka("Neznamy typ operace '" +
							stav.getTypZmeny() + "' nad desetinnou promennou stavove akce s identifikatorem '" +
							stav.getIdentifikator() + "'");
					}
				}
				
				// uloz hodnotu
				
				promenna.setHodnota(hodnotaBigDecimal);
				break;
			}
			case 'C':
			{
				// ziskej hodnotu
				
				hodnotaString = (String) promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '=':
					{
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							// nastavuje se nulova hodnota
							
							hodnotaString = null;
						}
						else
						{
							hodnotaString = hodnota;

							if (vstup == true)
							{
								// vstupni data se ukladaji bez uprav
								
								promenna.setVstupniData(hodnotaVstupu);
							}
						}
						break;
					}
					case '+':
					{
						hodnotaString += hodnota;
						break;
					}
					default:
					{
						throw new SGKontrolVyjimka("Neznamy typ operace '" +
							stav.getTypZmeny() + "' nad retezcovou promennou stavove akce s identifikatorem '" +
							stav.getIdentifikator() + "'");
					}
				}
				
				// uloz hodnotu
				
				promenna.setHodnota(hodnotaString);
				break;
			}
			case 'D':
			{
				// ziskej hodnotu
				
				hodnotaDate = (Date) promenna.getHodnota();
				switch (stav.getTypZmeny())
				{
					case '=':
					{
						if (hodnota.equalsIgnoreCase("#NULL#"))
						{
							// nastavuje se nulova hodnota
							
							hodnotaDate = null;
						}
						else
						{
							// parsuj hodnotu
							
							try
							{
								// An unparsable date is replaced by the current time, not by null.
								hodnotaDate = Konstanty.formatDatumuASCII.parse(hodnota);
							}
							catch (ParseException vyjimka)
							{
								// neni platne datum, uloz aktualni datum
								
								hodnotaDate = new Date(System.currentTimeMillis());
							}
							
							if (vstup == true)
							{
								// vstupni data se ukladaji bez uprav
								
								promenna.setVstupniData(hodnotaVstupu);
							}
						}
						
						// uloz hodnotu
						
						promenna.setHodnota(hodnotaDate);
						break;
					}
					default:
					{
						throw new SGKontrolVyjimka("Neznamy typ operace '" +
							stav.getTypZmeny() + "' nad datumovou promennou stavove akce s identifikatorem '" +
							stav.getIdentifikator() + "'");
					}
				}
				
				break;
			}
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ promenne '" +
					promenna.getTyp() + "' s identifikatorem '" +
					stav.getCisloPromenne() + "' u stavove akce s identifikatorem '"
					+ stav.getIdentifikator() + "'");
			}
		}
	}
	
	/**
	 * Metoda porovnavajici hodnotu promenne s mezemi porovnavaci akce.
	 * Pri nesplneni porovnani pridava chybu analyzy.
	 *
	 * @param porovnani popisovaci porovnavaci akce
	 * @param aVeta kontext vety
	 * @param polozka porovnavana polozka vstupniho souboru
	 */
	private void provedPorovnaniAkci(AkcePorovnani porovnani, AsciiVetaContext aVeta, ZpracovanaPolozka polozka)
		throws SGKontrolVyjimka
	{
		// ziskej porovnavanou promennou

		Promenna promennaVuci =
			(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(porovnani.getCisloPromenne()));
		if (promennaVuci == null)
		{
			throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" +
				porovnani.getCisloPromenne() + "' u akce porovnani s identifikatorem '" +
				porovnani.getIdentifikator() + "'");
		}

		// hodnota nastavena z chybne polozky se neporovnava
		
		if (promennaVuci.isNactenoZChybnePolozky())
		{
			return;
		}
		
		// vyparsuj hodnotu
		
		String hodnotaString;
		Date hodnotaDate;
		BigDecimal hodnotaBigDecimal;
		Integer hodnotaInteger;
		
		Object vuciHodnoceniMin;

		if (porovnani.getDolniMez().startsWith("#PROMENNA:"))
		{
			// pro zjisteni hodnoty dojdu k promenne

			try
			{
				// '#PROMENNA:' has ten characters, so '#PROMENNA:1201' refers to variable 1201.
				int cisloPromenneMin = Integer.parseInt(porovnani.getDolniMez().substring(10));
				Promenna promennaMin =
					(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(cisloPromenneMin));
				if (promennaMin == null)
				{
					throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" +
						cisloPromenneMin + "' odpovidajici dolni mezi akce porovnani s identifikatorem '" +
						porovnani.getIdentifikator() + "'");
				}
				// A referenced bound may hold null, which skips the comparison. Otherwise its
				// value must be of the same class as the compared value.
				vuciHodnoceniMin = promennaMin.getHodnota();
				
				// over typovou kompatibilitu objektu
				
				if ((vuciHodnoceniMin != null)
					&& (promennaVuci.getHodnota().getClass().getName().equalsIgnoreCase(promennaMin.getHodnota().getClass().getName()) == false))
				{
					throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne "+
						"dolni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
				}
			}
			catch (java.lang.NumberFormatException vyjimka)
			{
				throw new SGKontrolVyjimka("Neplatne cislo promenne dolni meze akce porovnani s identifikatorem '" +
					porovnani.getIdentifikator() + "'", vyjimka);				
			}	
		}
		else if (porovnani.getDolniMez().equalsIgnoreCase("#NULL#"))
		{
			// porovnani dolni meze s nulovou hodnotou
			
			hodnotaBigDecimal = null;
			// A #NULL# bound also disables the comparison, since it runs only when both bounds are
			// set.
			vuciHodnoceniMin = hodnotaBigDecimal;
		}
		else
		{
			switch (promennaVuci.getTyp())
			{
				case 'I':
				case 'N':
				case 'W':
				{
					// parsuj hodnotu
					
					try
					{
						hodnotaInteger = Integer.valueOf(porovnani.getDolniMez());
						vuciHodnoceniMin = hodnotaInteger;
					}
					catch (java.lang.NumberFormatException vyjimka)
					{
						throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '" +
							porovnani.getIdentifikator() + "'", vyjimka);
					}
					
					break;
				}
				case '$':
				case 'R':
				case 'Z':
				{
					// parsuj hodnotu
					
					try
					{
						hodnotaBigDecimal = new BigDecimal(porovnani.getDolniMez());
						vuciHodnoceniMin = hodnotaBigDecimal;
					}
					catch (java.lang.NumberFormatException vyjimka)
					{
						throw new SGKontrolVyjimka("Chybny format desetinne dolni meze akce porovnani s identifikatorem '" +
							porovnani.getIdentifikator() + "'", vyjimka);
					}
					
					break;
				}
				case 'C':
				{
					hodnotaString = porovnani.getDolniMez();
					vuciHodnoceniMin = hodnotaString;
					break;
				}
				case 'D':
				{
					// parsuj hodnotu
					
					try
					{
						hodnotaDate = Porovnani.formatDatumu.parse(porovnani.getDolniMez());
						vuciHodnoceniMin = hodnotaDate;
					}
					catch (ParseException vyjimka)
					{
						throw new SGKontrolVyjimka("Chybny format datumove dolni meze akce porovnani s identifikatorem '" +
							porovnani.getIdentifikator() + "'", vyjimka);						
					}
					
					break;
				}
				default:
				{
					throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promennaVuci.getTyp() + "' neni podporovane");
				}
			}
		}

		// horni mez
		
		Object vuciHodnoceniMax;

		if (porovnani.getHorniMez().startsWith("#PROMENNA:"))
		{
			// pro zjisteni hodnoty dojdu k promenne

			try
			{
				int cisloPromenneMax = Integer.parseInt(porovnani.getHorniMez().substring(10));
				Promenna promennaMax =
					(Promenna) AsciiAnalyzator.this.tabulkaPromennych.get(new Integer(cisloPromenneMax));
				if (promennaMax == null)
				{
					throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '" +
						cisloPromenneMax + "' odpovidajici horni mezi akce porovnani s identifikatorem '" +
						porovnani.getIdentifikator() + "'");
				}
				vuciHodnoceniMax = promennaMax.getHodnota();
				
				// over typovou kompatibilitu objektu
				
				if ((vuciHodnoceniMax != null)
					&& (promennaVuci.getHodnota().getClass().getName().equalsIgnoreCase(promennaMax.getHodnota().getClass().getName()) == false))
				{
					throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne "+
						"horni meze akce porovnani s identifikatorem '" + porovnani.getIdentifikator() + "'");
				}
			}
			catch (java.lang.NumberFormatException vyjimka)
			{
				throw new SGKontrolVyjimka("Neplatne cislo promenne horni meze akce porovnani s identifikatorem '" +
					porovnani.getIdentifikator() + "'", vyjimka);				
			}	
		}
		else if (porovnani.getHorniMez().equalsIgnoreCase("#NULL#"))
		{
			// porovnani horni meze s nulovou hodnotou
			
			hodnotaBigDecimal = null;
			vuciHodnoceniMax = hodnotaBigDecimal;
		}
		else
		{		
			switch (promennaVuci.getTyp())
			{
				case 'I':
				case 'N':
				case 'W':
				{
					// parsuj hodnotu
					
					try
					{
						hodnotaInteger = Integer.valueOf(porovnani.getHorniMez());
						vuciHodnoceniMax = hodnotaInteger;
					}
					catch (java.lang.NumberFormatException vyjimka)
					{
						throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '" +
							porovnani.getIdentifikator() + "'", vyjimka);
					}
					
					break;
				}
				case '$':
				case 'R':
				case 'Z':
				{
					// parsuj hodnotu
					
					try
					{
						hodnotaBigDecimal = new BigDecimal(porovnani.getHorniMez());
						vuciHodnoceniMax = hodnotaBigDecimal;
					}
					catch (java.lang.NumberFormatException vyjimka)
					{
						throw new SGKontrolVyjimka("Chybny format desetinne horni meze akce porovnani s identifikatorem '" +
							porovnani.getIdentifikator() + "'", vyjimka);
					}
					
					break;
				}
				case 'C':
				{
					hodnotaString = porovnani.getHorniMez();
					vuciHodnoceniMax = hodnotaString;
					break;
				}
				case 'D':
				{
					// parsuj hodnotu
					
					try
					{
						hodnotaDate = Porovnani.formatDatumu.parse(porovnani.getHorniMez());
						vuciHodnoceniMax = hodnotaDate;
					}
					catch (ParseException vyjimka)
					{
						throw new SGKontrolVyjimka("Chybny format datumove horni meze akce porovnani s identifikatorem '" +
							porovnani.getIdentifikator() + "'", vyjimka);						
					}
					
					break;
				}
				default:
				{
					throw new SGKontrolVyjimka("Oznaceni datoveho typu '" + promennaVuci.getTyp() + "' neni podporovane");
				}
			}
		}
			
		// zkonstruuj kontrolni mechanismus a proved kontrolu
		
		if ((vuciHodnoceniMin != null) && (vuciHodnoceniMax != null))
		{
			// The comparison runs only with two non-null bounds. A bound from #NULL# or from an
			// unset variable skips it without an error.
			Porovnani kontrolniMechanismus = new Porovnani("-",	promennaVuci.getTyp(),
				vuciHodnoceniMin, vuciHodnoceniMax, porovnani.getCisloChyby());
			KontrolniMechanismus.Vysledek vysledek = kontrolniMechanismus.kontroluj(promennaVuci.getHodnota());
			
			if (vysledek.isPrijato() == false)
			{
				pridejChybuPolozkyVety(porovnani.getCisloChyby(), aVeta, polozka);
			}
		}
	}
	
	/**
	 * Metoda provadejici akci podle jejiho typu (ridici, stavova nebo porovnavaci).
	 *
	 * @param pravidlo provadena akce
	 * @param aVeta kontext vety
	 * @param polozka analyzovana polozka nebo <code>null</code>
	 * @see #provedStavovouAkci(AkceStav, String, boolean)
	 * @see #provedPorovnaniAkci(AkcePorovnani, AsciiVetaContext, ZpracovanaPolozka)
	 * @see #vykonejRizeniAkci(AkceRizeni, AsciiVetaContext, ZpracovanaPolozka)
	 */
	private void provedAkci(Akce pravidlo, AsciiVetaContext aVeta, ZpracovanaPolozka polozka)
		throws SGKontrolVyjimka
	{
		if (pravidlo instanceof AkceRizeni)
		{
			// proved rizeni akci
			
			AkceRizeni akceRizeni = (AkceRizeni)pravidlo;
			AsciiAnalyzator.this.vykonejRizeniAkci(akceRizeni, aVeta, polozka);
		}
		else if (pravidlo instanceof AkceStav)
		{
			// proved stavovou akci
			
			AkceStav akceStav = (AkceStav)pravidlo;
			// State actions receive the field value and whether that field failed its type check.
			// Without a field, these are null and false.
			AsciiAnalyzator.this.provedStavovouAkci(
				akceStav,
				((polozka != null)?polozka.getHodnota():null),
				((polozka != null)?polozka.getAtribut().isObsahujeTypovouChybu():false));
		}
		else if (pravidlo instanceof AkcePorovnani)
		{
			// proved porovnavaci akci
			
			AkcePorovnani akcePorovnani = (AkcePorovnani)pravidlo;
			AsciiAnalyzator.this.provedPorovnaniAkci(akcePorovnani, aVeta, polozka);
		}
		else
		{
			// neznama akce
			 
			throw new SGKontrolVyjimka("Nepodporovany typ akce '" +
				pravidlo.getClass().getName() + "'");
		}
	}
	
	/**
	 * Pomocna metoda pro zpracovani seznamu krizovych kontrol vety.
	 * 
	 * @param aVeta aktualne zpracovana veta dokumentu
	 */
	private void kontrolujKrizoveKontroly(AsciiVetaContext aVeta)
		throws SGKontrolVyjimka
	{
		ArrayList krizoveKontroly = aVeta.getVeta().getKrizoveKontroly();
		ArrayList polozky = aVeta.getSeznamChyb();
		ZpracovanaPolozka polozka = null;
		
		// projdi seznam krizovych kontrol
		
		for (int i = 0; i < krizoveKontroly.size(); i++)
		{
			// ziskej v ramci aktualnich polozek hodnotu
			
			KrizovaKontrola aktualniKontrola = (KrizovaKontrola) krizoveKontroly.get(i);
			String polozkaStringHodnota = null;
			if (aktualniKontrola.getZnovukontrolovanaPolozka() != null)
			{
				for (int j = 0; j < polozky.size(); j++)
				{
					polozka = (ZpracovanaPolozka) polozky.get(j);
					if (polozka.getAtribut().getIdentifikator()
						 .equalsIgnoreCase(aktualniKontrola.getZnovukontrolovanaPolozka().getIdentifikator()))
					{
						polozkaStringHodnota = polozka.getHodnota();
						break;
					}
				}
			
				// A missing field aborts the analysis. If the field found has a type error, the
				// method returns, and no further cross check of this sentence runs.
				if (polozkaStringHodnota == null)
				{
					throw new SGKontrolVyjimka("Nenalezena polozka nad kterou ma" +
						" byt spustena krizova kontrola: '" +
						aktualniKontrola.getZnovukontrolovanaPolozka().getIdentifikator() + "'");
				}
				
				// pokud je polozka typove chybna, dalsi krizove kontroly se neprovadi
				
				if (polozka.getAtribut().isObsahujeTypovouChybu() == true) return;
			}
			else
			{
				// globalni

				polozka = null;
				polozkaStringHodnota = "";
			}

			// vyhodnot podminky
			
			boolean podminkyPrijaty = false;
			ArrayList skupinyPodminek = aktualniKontrola.getSkupinyPodminek();
			// Conditions inside a group are ANDed and groups are ORed, so the added checks run if
			// any one group holds. With no groups the added checks never run; a group without
			// conditions always holds.
			for (int j = 0; j < skupinyPodminek.size(); j++)
			{
				boolean aktualniPrijato = true;
				
				// ziskej podminky aktualni skupiny
				
				ArrayList podminky = ((SkupinaPodminek) skupinyPodminek.get(j)).getPodminky();
				
				// projdi je a vyhodnot
				
				for (int k = 0; k < podminky.size(); k++)
				{
					if (vyhodnotPodminku((Podminka) podminky.get(k)) == false)
					{
						aktualniPrijato = false;
						break;
					}
				}

				// akumuluj vysledek
				
				podminkyPrijaty = ((podminkyPrijaty == false) && (aktualniPrijato == false))?false:true;
				
				// staci jedna splnena skupina
				
				if (podminkyPrijaty) break;
			}			
			
			// pokud jsou podminky splneny, proved pridane kontroly
			
			if (podminkyPrijaty == true)
			{
				ArrayList pridaneKontroly = aktualniKontrola.getPridaneKontroly();

				for (int j = 0; j < pridaneKontroly.size(); j++)
				{
					PridanaKontrola aktualniPridanaKontrola = (PridanaKontrola) pridaneKontroly.get(j);
					KontrolniMechanismus kontrola =
						(KontrolniMechanismus) AsciiAnalyzator.this.tabulkaKontrolnichMechanismu.
							get(aktualniPridanaKontrola.getIdentifikatorKontrolnihoMechanismu());
					if (kontrola == null)
					{
						throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje " +
							"mechanismus s identifikatorem '" + aktualniPridanaKontrola.getIdentifikatorKontrolnihoMechanismu() + "'");
					}					
					// A global check receives the empty string, and its error is recorded without
					// field data.
					KontrolniMechanismus.Vysledek vysledek = kontrola.kontroluj(polozkaStringHodnota);
					if (vysledek.isPrijato() == false)
					{
						if (aktualniPridanaKontrola.getCisloChyby() != null)
						{
							// cislo chyby z pridane kontroly
							
							pridejChybuPolozkyVety(aktualniPridanaKontrola.getCisloChyby().intValue(), aVeta, polozka);
						}
						else
						{
							// cislo chyby z mechanismu
							
							pridejChybuPolozkyVety(vysledek.getCisloChyby(), aVeta, polozka);
						}
					}
				}
			}			
		}
	}
	
	/**
	 * Pomocna metoda pro typovou kontrolu a kontrolu kontrolnimi mechanismy polozky.
	 * 
	 * @param aVeta kontext vety
	 * @param polozka kontrolovana polozka vety
	 */
	private void kontrolujTypoveAtributy(AsciiVetaContext aVeta, ZpracovanaPolozka polozka)
		throws SGKontrolVyjimka
	{
		// nacti kontrolni mechanismy
		
		String[] identifikatoryKontrol = polozka.getAtribut().getIdentifikatoryKontrolnichMechanismu();
		// The type-error flag is kept on the attribute and rewritten on every call, so a later
		// check without errors clears it. Cross checks and state actions read this flag.
		boolean chybaTypu = false;
		
		// proved typovou kontrolu
		
		KontrolniMechanismus kontrola = null;
		String identifikator_typoveho_kontrolniho_mechanismu = polozka.getAtribut().getIdentifikatorTypovehoKontrolnihoMechanismu();		
		if (identifikator_typoveho_kontrolniho_mechanismu == null)
		{
			throw new SGKontrolVyjimka("Nenalezena typova kontrola pro atribut vety" +
				" s identifikatorem '" + polozka.getAtribut().getIdentifikator() + "'");
		}	
		kontrola = (KontrolniMechanismus) AsciiAnalyzator.this.tabulkaKontrolnichMechanismu.
			get(identifikator_typoveho_kontrolniho_mechanismu);
		if (kontrola == null)
		{
			throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje " +
				"mechanismus s identifikatorem '" + identifikator_typoveho_kontrolniho_mechanismu + "'");
		}		
		// Further mechanisms run only if the type check passes and the field counts as filled. Of
		// those, only the first failure is reported.
		KontrolniMechanismus.Vysledek vysledek = kontrola.kontroluj(polozka.getHodnota());
		if (vysledek.isPrijato() == true)
		{
			// pokud jde o vyplnenou polozku, proved dalsi kontroly
			
			boolean vyplneno = AsciiAnalyzator.this.polozkaVyplnena(polozka.getAtribut(), polozka.getHodnota());
			
			if (polozka.getAtribut().getNazev().compareTo("DMES") == 0)
			{
				if (polozka.getHodnota().compareTo("00") == 0)
				{
					// hodnota 00 polozky DMES se kontroluje jako vyplnena
					
					vyplneno = ((vyplneno)?true:true);
				}
			}
			
			if (vyplneno)
			{
				for (int i = 0; i < identifikatoryKontrol.length; i++)
				{
					// Null slots in the identifier array are skipped.
					if (identifikatoryKontrol[i] == null) continue;
					
					kontrola = (KontrolniMechanismus) AsciiAnalyzator.this.tabulkaKontrolnichMechanismu.
						get(identifikatoryKontrol[i]);
					if (kontrola == null)
					{
						throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje " +
							"mechanismus s identifikatorem '" + identifikatoryKontrol[i] + "'");
					}		
					vysledek = kontrola.kontroluj(polozka.getHodnota());
					if (vysledek.isPrijato() == false)
					{
						// zaznamena se jen prvni chyba
						
						chybaTypu = true;
						
						pridejChybuPolozkyVety(vysledek.getCisloChyby(), aVeta, polozka);
						break;
					}
				}
			}
		}
		else
		{
			// chyba typu
			
			chybaTypu = true;
			
			pridejChybuPolozkyVety(vysledek.getCisloChyby(), aVeta, polozka);
		}

		// uloz priznak chyby
		
		polozka.getAtribut().setObsahujeTypovouChybu(chybaTypu);
	}
	
	/**
	 * Metoda zpracovava vstupni buffer vet a generuje vysledek analyzy.
	 * Posloupnost vet je testovana podle tabulky sekvenci vet, pro kazdou vetu
	 * je nalezena definice odpovidajici verze a jsou provedeny akce a kontroly
	 * vety i jejich polozek.
	 */
	private void zpracujVstup()
		throws InterruptedException, SGKontrolVyjimka
	{
		ArrayList sekvence = null;
		HashMap tabulkaSymbolu = null;
		Object vysledek;
		AsciiVeta formalniVeta;
		String data;				
		char typ;
		int dataVety;
		int uroven;
		AsciiVetaContext aVeta = null;
		Stack zasobnik = new Stack();
		KontrolaPoctuKontejneru kontrolaPoctuKontejneru = new KontrolaPoctuKontejneru();
		KontrolaPoctuKontejneru.ZaznamKontejneru zaznamKontejneru;
		boolean chyba;

		switch (AsciiAnalyzator.this.typKontroly)
		{
			case 1:
			case 4:
			{
				// po chybe se vety preskakuji az do dalsi hlavicky davky
				
				chyba = false;
				boolean zpracovanaPrvniVeta = false;
				uroven = 1;
				// This loop leaves only through return at the end-of-input marker or through an
				// exception, so control never reaches the case below.
				while (true)
				{
					// Input ends with an IndikatorKonceVstupu object; any object other than
					// AsciiVeta before it aborts the analysis.
					vysledek = AsciiAnalyzator.super.buffer.vyberObjekt();
					if (vysledek instanceof IndikatorKonceVstupu)
					{
						// konec vstupu
						
						if (zasobnik.empty() == false)
						{
							aVeta = (AsciiVetaContext) zasobnik.peek();
							
							// test, zda posledni veta muze ukoncit vstup
							
							boolean platnaSekvence = false;
							for (int i = 0; i < sekvence.size(); i++)
							{
								SekvenceVet pracovniSekvence = (SekvenceVet) sekvence.get(i);
								// Input may end only after a sentence that has a sequence entry
								// with following type '-' at level 0. The top of the stack is the
								// last accepted sentence.
								if (pracovniSekvence.getAktualniVeta() ==
									aVeta.getAsciiVeta().getTyp() &&
									pracovniSekvence.getNasledujiciVeta() == '-' &&
									pracovniSekvence.getUrovenNasledujiciVety() == 0)
								{
									platnaSekvence = true;
									break;
								}
							}
							
							// The error is attributed to the line after the last one, with type
							// '-' standing for end of input.
							if (platnaSekvence == false)
							{
								// chyba 10001
								
								pridejChybuTypuVety(10001,
									aVeta.getAsciiVeta().getCislo() + 1, '-');
							}
	
							// vyprazdni zasobnik a proved dokonceni akce
							
							while (zasobnik.empty() == false)
							{
								// At end of input all open sentences are closed, deepest first.
								AsciiVetaContext vyjmutaVeta = (AsciiVetaContext) zasobnik.pop();
								if (vyjmutaVeta.isFlag() == false)
								{							
									ArrayList akceDokonceni = vyjmutaVeta.getVeta().getDokonceniAkce();
									for (int i = 0; i < akceDokonceni.size(); i++)
									{
										AsciiAnalyzator.this.provedAkci((Akce) akceDokonceni.get(i), vyjmutaVeta, null);
									}
								}
							}
						}
						
						// The last batch is added only here; earlier batches are added when the
						// next header arrives.
						if (AsciiAnalyzator.this.davka != null)
						{
							// uloz posledni davku
							
							((VysledekAnalyzy_Davky) AsciiAnalyzator.this.vysledekAnalyzy).pridejDavku(AsciiAnalyzator.this.davka);
						}
						
						return;
					}
					
					if ((vysledek instanceof AsciiVeta) == false)
					{
						throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" +
							vysledek.getClass().getName() + "'");
					}
					
					formalniVeta = (AsciiVeta) vysledek;
					dataVety = formalniVeta.getData().length();
					typ = '-';
					// An empty line gets error 9999 and enters error mode. typ stays '-', and the
					// length test in the skip condition keeps jeHlavickaDavky from reading it.
					if (dataVety == 0)
					{
						// prazdna veta
						
						pridejChybuCislaVety(9999, formalniVeta.getCislo());
						chyba = true;
						uroven = 1;
					}
					else
					{
						typ = formalniVeta.getTyp();
					}
					
					if (chyba)
					{
						// ceka se na dalsi hlavicku davky
						
						uroven = 1;
						// In error mode every line is skipped until a sentence of type D at level
						// 1 arrives. For a ZAD file whose current batch has verze1 earlier than
						// 06.02.028, even a header is skipped. Because davka is only replaced past
						// this point, one error there ends the analysis of all remaining lines of
						// the file.
						if ((dataVety <= 0) || (jeHlavickaDavky(formalniVeta, uroven) == false)
							|| (AsciiAnalyzator.this.typSouboru.equalsIgnoreCase("ZAD")
								&& (AsciiAnalyzator.this.davka != null) && (AsciiAnalyzator.this.davka.getVerze1() != null)
								&& (AsciiAnalyzator.this.davka.getVerze1().compareToIgnoreCase("06.02.028") < 0)))
						{
							continue;
						}
						chyba = false;
						zpracovanaPrvniVeta = false;
					}
					
					// test sekvence vet
					
					boolean platnaSekvence;
					// The first line of the file, and the first line after error mode ends, is
					// accepted without a sequence check and keeps level 1; that is what lets a
					// header start a batch.
					if (zpracovanaPrvniVeta)
					{
						platnaSekvence = false;
						AsciiVetaContext predchoziVeta = (AsciiVetaContext) zasobnik.peek();
						for (int i = 0; i < sekvence.size(); i++)
						{
							SekvenceVet pracovniSekvence = (SekvenceVet) sekvence.get(i);
							if (pracovniSekvence.getAktualniVeta() == predchoziVeta.getAsciiVeta().getTyp()
								&& pracovniSekvence.getNasledujiciVeta() == typ)
							{
								platnaSekvence = true;
								uroven = pracovniSekvence.getUrovenNasledujiciVety();
								break;
							}
						}
					}
					else
					{
						zpracovanaPrvniVeta = true;
						platnaSekvence = true;
					}
					
					if (platnaSekvence == false)
					{
						// chyba sekvence
						
						pridejChybuVete(10000, formalniVeta, String.valueOf(typ));
						chyba = true;
						uroven = 1;
					}
					
					boolean hlavickaDavky = jeHlavickaDavky(formalniVeta, uroven);
					if (chyba)
					{
						// The sequence check may have just entered error mode, yet a D sentence
						// still starts a new batch at once, under the same ZAD rule as above.
						if ((hlavickaDavky == false)
							|| (AsciiAnalyzator.this.typSouboru.equalsIgnoreCase("ZAD")
								&& (AsciiAnalyzator.this.davka.getVerze1().compareToIgnoreCase("06.02.028") < 0)))
						{
							continue;
						}
						chyba = false;
					}
					
					// uzavri vety na stejne nebo nizsi urovni zanoreni
					
					while ((zasobnik.empty() == false) && (uroven <= ((AsciiVetaContext) zasobnik.peek()).getUroven()))
					{
						// The new sentence closes every open sentence at its own level or deeper,
						// deepest first, running their completion actions unless their length was
						// wrong. Example: with D(1), A(2) and B(3) open, a new sentence at level 2
						// closes B and then A.
						AsciiVetaContext vyjmutaVeta = (AsciiVetaContext) zasobnik.pop();
						if (vyjmutaVeta.isFlag() == false)
						{
							ArrayList akceDokonceni = vyjmutaVeta.getVeta().getDokonceniAkce();
							for (int i = 0; i < akceDokonceni.size(); i++)
							{
								AsciiAnalyzator.this.provedAkci((Akce) akceDokonceni.get(i), vyjmutaVeta, null);
							}
						}
					}
					
					if (hlavickaDavky)
					{
						// nova davka
						
						if (AsciiAnalyzator.this.davka != null)
						{
							((VysledekAnalyzy_Davky) AsciiAnalyzator.this.vysledekAnalyzy).pridejDavku(AsciiAnalyzator.this.davka);
						}
						AsciiAnalyzator.this.davka = new Davka();
						
						// A header of unsupported length is not parsed by zpracujHlavickuVety. Its
						// basic blocks are read as far as the data reach, and the batch stays in
						// error mode.
						if (maPlatnouDelkuVety(formalniVeta) == false)
						{
							// nepodporovana delka hlavicky; chyba 10009
							
							pridejChybuVete(10009, formalniVeta, String.valueOf(formalniVeta.getData().length()));
							nactiZakladniUdajeDavky(formalniVeta);
							chyba = true;
							continue;
						}
						
						// Interface type and definition tables are chosen anew at each header, so
						// batches of one file may use different interface types.
						AsciiAnalyzator.this.urciTypDatovehoRozhrani(formalniVeta);
						AsciiAnalyzator.this.nactiTabulkyDefinic();
						
						if (zpracujHlavickuVety(formalniVeta) == false)
						{
							chyba = true;
							continue;
						}
						
						// urci sekvence vet davky
						
						HashMap tabulkaVerze = (HashMap) AsciiAnalyzator.this.tabulkaSekvenciVet.get(AsciiAnalyzator.this.davka.getVerze1());
						// The sequence table is keyed by verze1, then by the first character of
						// charakter, then by typ. Each missing level gives its own error and
						// enters error mode.
						if (tabulkaVerze == null)
						{
							pridejChybuVete(10002, formalniVeta, AsciiAnalyzator.this.davka.getVerze1());
							chyba = true;
							continue;
						}
						HashMap tabulkaCharakteru = (AsciiAnalyzator.this.davka.getCharakter().length() == 0) ? null
							: (HashMap) tabulkaVerze.get(new Character(AsciiAnalyzator.this.davka.getCharakter().charAt(0)));
						if (tabulkaCharakteru == null)
						{
							pridejChybuVete(10003, formalniVeta, AsciiAnalyzator.this.davka.getCharakter());
							chyba = true;
							continue;
						}
						sekvence = (ArrayList) tabulkaCharakteru.get(AsciiAnalyzator.this.davka.getTyp());
						if (sekvence == null)
						{
							pridejChybuVete(10004, formalniVeta, AsciiAnalyzator.this.davka.getTyp());
							chyba = true;
							continue;
						}
						
						// urci tabulku symbolu davky
						
						HashMap tabulkaSymboluCharakteru = (HashMap) AsciiAnalyzator.this.tabulkaOstatnichSymbolu.get(new Character(AsciiAnalyzator.this.davka.getCharakter().charAt(0)));
						// Symbol tables use the same charakter and typ keys as the sequence table.
						if (tabulkaSymboluCharakteru == null)
						{
							pridejChybuVete(10003, formalniVeta, AsciiAnalyzator.this.davka.getCharakter());
							chyba = true;
							continue;
						}
						tabulkaSymbolu = (HashMap) tabulkaSymboluCharakteru.get(AsciiAnalyzator.this.davka.getTyp());
						if (tabulkaSymbolu == null)
						{
							pridejChybuVete(10004, formalniVeta, AsciiAnalyzator.this.davka.getTyp());
							chyba = true;
							continue;
						}
					}
					
					// ziskej definici vety odpovidajici verze
					
					Veta definiceVety = null;
					if (hlavickaDavky)
					{
						String hledanaVerze = AsciiAnalyzator.this.davka.getVerze1();
						// The batch header definition is the first entry whose version key is
						// equal to or later than verze1. Keys are compared as strings, so this
						// relies on the map holding them in ascending order and in a fixed-width
						// form. With keys 06.02.010 and 06.02.020, a batch of version 06.02.016 is
						// checked against the 06.02.020 definition.
						Set set = AsciiAnalyzator.this.tabulkaDavkovychSymbolu.entrySet();
						Iterator iterator = set.iterator();
						while (iterator.hasNext())
						{
							// prvni verze stejna nebo novejsi nez hledana
							
							Map.Entry mapping = (Map.Entry) iterator.next();
							if (((String) mapping.getKey()).compareTo(hledanaVerze) >= 0)
							{
								definiceVety = (Veta) mapping.getValue();
								break;
							}
						}
						if (definiceVety == null)
						{
							pridejChybuVete(10002, formalniVeta, hledanaVerze);
							chyba = true;
							continue;
						}
					}
					else
					{
						LinkedHashMap tabulkaVeta = (LinkedHashMap) tabulkaSymbolu.get(new Character(typ));
						if (tabulkaVeta == null)
						{
							throw new SGKontrolVyjimka("V definicich symbolu nenalezena " +
								"tabulka verzi vety s typem '" + typ + "'");
						}
						String verze1 = AsciiAnalyzator.this.davka.getVerze1();
						String verze2 = AsciiAnalyzator.this.davka.getVerze2();
						String typDavky = AsciiAnalyzator.this.davka.getTyp();
						String hledanaVerze = verze1;
						// For Z and L sentences of batch types 81, 82, 90, 98 and 99, the
						// definition is chosen by verze2 when a second version was written. All
						// other sentences use verze1.
						if ((verze2 != null)
							&& (typDavky.compareTo("81") == 0 || typDavky.compareTo("82") == 0
								|| typDavky.compareTo("90") == 0 || typDavky.compareTo("98") == 0 || typDavky.compareTo("99") == 0)
							&& (typ == 'Z' || typ == 'L'))
						{
							// vety Z a L techto typu davek se ridi druhou verzi
							
							hledanaVerze = verze2;
						}
						Set set = tabulkaVeta.entrySet();
						Iterator iterator = set.iterator();
						while (iterator.hasNext())
						{
							// prvni verze stejna nebo novejsi nez hledana
							
							Map.Entry mapping = (Map.Entry) iterator.next();
							if (((String) mapping.getKey()).compareTo(hledanaVerze) >= 0)
							{
								definiceVety = (Veta) mapping.getValue();
								break;
							}
						}
						if (definiceVety == null)
						{
							throw new SGKontrolVyjimka("V tabulce verzi vety typu '" +
								typ + "' nenalezena odpovidajici verze pro vstupni verzi '" + hledanaVerze + "'");
						}
					}
					
					// vytvor kontext vety a uloz ho do zasobniku
					
					aVeta = new AsciiVetaContext(formalniVeta, definiceVety, uroven);
					// The context is pushed even when its length is wrong. It still closes its
					// children by level and still gives the predecessor type for the next sequence
					// check. Only its flag keeps its completion actions from running.
					zasobnik.push(aVeta);
					
					// zkontroluj delku vety - chyby 10005 a 10006
					
					int delkaDefinice = definiceVety.getDelka();
					// Error 10005 is for a line shorter than the definition and 10006 for a longer
					// one. The field cutting below depends on the exact length.
					if (dataVety != delkaDefinice)
					{
						pridejChybuPolozkyVety((dataVety < delkaDefinice) ? 10005 : 10006, aVeta, null);
						aVeta.setFlag(true);
					}
					
					// kontrola maximalniho poctu vyskytu vety
					
					zaznamKontejneru = kontrolaPoctuKontejneru.dalsiKontejner(uroven, new Character(typ));
					zaznamKontejneru.inkrementujPocet();
					// A limit of zero or less means unlimited. An overflow is reported once per
					// container record, at the first sentence over the limit.
					if ((definiceVety.getMaximalniPocetVyskytu() > 0)
						&& (zaznamKontejneru.getPocet() > definiceVety.getMaximalniPocetVyskytu())
						&& (zaznamKontejneru.getHlasenoPrekroceniMaximalnihoPoctu() == false))
					{
						pridejChybuPolozkyVety(130130, aVeta, null);
						zaznamKontejneru.setHlasenoPrekroceniMaximalnihoPoctu(true);
					}
					
					// vety se zpracuji jen pokud zadna veta v zasobniku nema chybnou delku
					
					boolean chybnaVetaVZasobniku = false;
					// A sentence is processed only when neither it nor any open enclosing sentence
					// has a wrong length. The children of such a sentence are still stacked and
					// counted, but they are never checked field by field.
					for (int i = 0; i < zasobnik.size(); i++)
					{
						if (((AsciiVetaContext) zasobnik.get(i)).isFlag())
						{
							chybnaVetaVZasobniku = true;
							break;
						}
					}
					
					if (chybnaVetaVZasobniku == false)
					{
						// zpracuj preakce vety
						
						ArrayList seznamAkci = aVeta.getVeta().getPreAkce();
						for (int i = 0; i < seznamAkci.size(); i++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
						}
						
						// inicializuj zpracovane polozky
						
						int zacatek = 0;
						// Fields are cut one after another by the lengths in the definition.
						// Lengths 2, 8 and 3 give the ranges 0-2, 2-10 and 10-13. This runs only
						// for an exact-length line, so the cuts stay in range as long as the field
						// lengths add up to the definition length.
						for (int i = 0; i < definiceVety.getPolozky().size(); i++)
						{
							AtributVety atribut = (AtributVety)definiceVety.getPolozky().get(i);
							ZpracovanaPolozka zpracovanaPolozka = new ZpracovanaPolozka(
								atribut, i + 1, zacatek, formalniVeta.getData().substring(zacatek, zacatek + atribut.getDelka()));
							aVeta.addChyba(zpracovanaPolozka);
							zacatek += atribut.getDelka();
						}
						
						// zpracuj jednotlive polozky
						
						for (int i = 0; i < aVeta.getSeznamChyb().size(); i++)
						{
							ZpracovanaPolozka polozka = (ZpracovanaPolozka) aVeta.getSeznamChyb().get(i);
							
							seznamAkci = polozka.getAtribut().getPreAkce();
							for (int j = 0; j < seznamAkci.size(); j++)
							{
								AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(j), aVeta, polozka);
							}
							
							// Each field runs its pre-actions, then type and content checks, then
							// post-actions. Post-actions and the later cross checks read the
							// type-error flag set by the check.
							AsciiAnalyzator.this.kontrolujTypoveAtributy(aVeta, polozka);
							
							seznamAkci = polozka.getAtribut().getPostAkce();
							for (int j = 0; j < seznamAkci.size(); j++)
							{
								AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(j), aVeta, polozka);
							}
						}
						
						// zpracuj krizove kontroly
						
						AsciiAnalyzator.this.kontrolujKrizoveKontroly(aVeta);
						
						// zpracuj postakce vety
						
						seznamAkci = aVeta.getVeta().getPostAkce();
						// Sentence post-actions run after the cross checks. Completion actions run
						// only when the sentence is closed from the stack.
						for (int i = 0; i < seznamAkci.size(); i++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
						}
					}
				}
			}

			case 2:
			{
				// ziskavej a zpracovavej vety

				int pocetVracenychZP = 0;
				// Each returned-insurer line is checked on its own. Interface type, definition
				// tables and header are determined per line, and a line rejected at any step is
				// skipped without affecting the next.
				while ((vysledek = AsciiAnalyzator.super.buffer.vyberObjekt()) instanceof IndikatorKonceVstupu == false)
				{
					// test typu objektu

					if ((vysledek instanceof AsciiVeta) == false)
					{
						throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" +
							vysledek.getClass().getName() + "'");
					}

					// pretypuj a uloz data
					
					formalniVeta = (AsciiVeta) vysledek;
					data = formalniVeta.getData();
					dataVety = data.length();
					
					// inicializuj vracenou ZP
					
					AsciiAnalyzator.this.vracenaZP = new VracenaZP();
					
					// urci typ datoveho rozhrani
					
					AsciiAnalyzator.this.urciTypDatovehoRozhrani(formalniVeta);
					
					// nastav tabulky definic dle datoveho rozhrani
					
					AsciiAnalyzator.this.nactiTabulkyDefinic();
					
					// test hlavicky vety
					
					if (zpracujHlavickuVety(formalniVeta) == false)
					{
						// chybna hodnota vety, pokracuj na kontrolu dalsi vety
						
						continue;
					}
					
					// ziskej prvni platnou verzi vety
					
					tabulkaSymbolu = AsciiAnalyzator.this.tabulkaSymboluVraceneZP;
					Veta definiceVety = null;
					String hledanaVerze = AsciiAnalyzator.this.vracenaZP.getVerze();
					Set set = tabulkaSymbolu.entrySet();
					Iterator iterator = set.iterator();
					while (iterator.hasNext())
					{
						// prvni verze stejna nebo novejsi nez hledana
						
						Map.Entry mapping = (Map.Entry) iterator.next();
						if (((String) mapping.getKey()).compareTo(hledanaVerze) >= 0)
						{
							definiceVety = (Veta) mapping.getValue();
							break;
						}
					}
					if (definiceVety == null)
					{
						// neznama verze
						
						pridejChybuVete(10002, formalniVeta, AsciiAnalyzator.this.vracenaZP.getVerze());
						continue;
					}
					
					// vytvor kontext vety
					
					aVeta = new AsciiVetaContext(formalniVeta, definiceVety, 1);
					
					// zkontroluj delku vety - chyby 10005 a 10006
					
					int delkaDefinice = definiceVety.getDelka();
					// A line of wrong length is reported and skipped entirely.
					if (dataVety < delkaDefinice)
					{
						pridejChybuPolozkyVety(10005, aVeta, null);
						continue;
					}
					else if (dataVety > delkaDefinice)
					{
						pridejChybuPolozkyVety(10006, aVeta, null);
						continue;
					}
					else
					{
						// Only lines of exact length are counted, whether or not later checks of
						// their fields fail.
						pocetVracenychZP++;
					}
					
					// zpracuj preakce vety
					
					ArrayList seznamAkci = aVeta.getVeta().getPreAkce();
					for (int i = 0; i < seznamAkci.size(); i++)
					{
						AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
					}
					
					// inicializuj zpracovane polozky
					
					int zacatek = 0;
					for (int i = 0; i < definiceVety.getPolozky().size(); i++)
					{
						AtributVety atribut = (AtributVety)definiceVety.getPolozky().get(i);
						ZpracovanaPolozka zpracovanaPolozka = new ZpracovanaPolozka(
							atribut, i + 1, zacatek, formalniVeta.getData().substring(zacatek, zacatek + atribut.getDelka()));
						aVeta.addChyba(zpracovanaPolozka);
						zacatek += atribut.getDelka();
					}

					// zpracuj jednotlive polozky
					
					for (int i = 0; i < aVeta.getSeznamChyb().size(); i++)
					{
						ZpracovanaPolozka polozka = (ZpracovanaPolozka) aVeta.getSeznamChyb().get(i);
						
						seznamAkci = polozka.getAtribut().getPreAkce();
						for (int j = 0; j < seznamAkci.size(); j++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(j), aVeta, polozka);
						}
						
						AsciiAnalyzator.this.kontrolujTypoveAtributy(aVeta, polozka);
						
						seznamAkci = polozka.getAtribut().getPostAkce();
						for (int j = 0; j < seznamAkci.size(); j++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(j), aVeta, polozka);
						}
					}	

					// zpracuj krizove kontroly
					
					AsciiAnalyzator.this.kontrolujKrizoveKontroly(aVeta);
					
					// zpracuj postakce vety
					
					seznamAkci = aVeta.getVeta().getPostAkce();
					for (int i = 0; i < seznamAkci.size(); i++)
					{
						AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
					}

					// zpracuj dokonceni akce vety
					
					seznamAkci = aVeta.getVeta().getDokonceniAkce();
					// There is no nesting here, so completion actions run right after the
					// sentence.
					for (int i = 0; i < seznamAkci.size(); i++)
					{
						AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
					}
				}
				
				// uloz pocet vracenych ZP
				
				((VysledekAnalyzy_VraceneZP) AsciiAnalyzator.this.vysledekAnalyzy).setPocetVracenychZP(pocetVracenychZP);
				return;
			}

			case 3:
			{
				// ziskavej a zpracovavej vety

				boolean prvniVeta = true;
				// The invoice sentence is the top-level sentence and sits at level 2.
				uroven = 2;
				AsciiVetaContext predchoziVeta = null;
				while (true)
				{
					vysledek = AsciiAnalyzator.super.buffer.vyberObjekt();
					
					if (vysledek instanceof AsciiVeta)
					{
						// pretypuj a uloz data
						
						formalniVeta = (AsciiVeta) vysledek;
						data = formalniVeta.getData();
						dataVety = data.length();
						typ = formalniVeta.getTyp();
						
						if (prvniVeta == false)
						{
							// test sekvence vuci predchozi vete
							
							boolean platnaSekvence = false;
							for (int i = 0; i < sekvence.size(); i++)
							{
								SekvenceVet pracovniSekvence = (SekvenceVet) sekvence.get(i);
								if (pracovniSekvence.getAktualniVeta() ==
									predchoziVeta.getAsciiVeta().getTyp() &&
									pracovniSekvence.getNasledujiciVeta() == typ)
								{
									platnaSekvence = true;
									uroven = pracovniSekvence.getUrovenNasledujiciVety();
									break;
								}
							}
							if (platnaSekvence == false)
							{
								// chyba sekvence
								
								pridejChybuVete(10000,
									formalniVeta, String.valueOf(typ));
								// A sequence or length error skips the line but leaves
								// predchoziVeta unchanged, so the next line is checked against the
								// last accepted sentence.
								continue;
							}
						}
						else
						{
							prvniVeta = false;
										
							// prvni veta musi byt fakturni veta
							
							if (AsciiAnalyzator.this.jeFakturniVeta(formalniVeta, uroven) == false)
							{
								// Input must start with an F sentence of 69 characters; anything
								// else aborts the analysis.
								throw new SGKontrolVyjimka("Prvni veta neni neodpovida fakturove vete");
							}
									
							// inicializuj fakturni data
							
							AsciiAnalyzator.this.faktura = new Faktura();
							
							// urci typ datoveho rozhrani
							
							AsciiAnalyzator.this.urciTypDatovehoRozhrani(formalniVeta);
							
							// nastav tabulky definic dle datoveho rozhrani
							
							AsciiAnalyzator.this.nactiTabulkyDefinic();
							
							// test hlavicky
							
							if (zpracujHlavickuVety(formalniVeta) == false)
							{	
								break;
							}

							// urci sekvence vet
							
							tabulkaSymbolu = AsciiAnalyzator.this.tabulkaSymboluFaktury;
							// Sequences and symbol tables of the whole invoice are fixed by its
							// first sentence.
							sekvence = (ArrayList) tabulkaSekvenciVetFaktury.get(AsciiAnalyzator.this.faktura.getVerze());
							if (sekvence == null)
							{
								// neznama verze; chyba 10002
								
								pridejChybuVete(10002, formalniVeta, AsciiAnalyzator.this.faktura.getVerze());
								break;
							}
						}
						
						// ziskej prvni platnou verzi vety daneho typu
						
						LinkedHashMap tabulkaVeta = (LinkedHashMap) tabulkaSymbolu.get(new Character(typ));
						if (tabulkaVeta == null)
						{
							throw new SGKontrolVyjimka("V definicich symbolu nenalezena " +
								"tabulka verzi vety s typem '" + typ + "'");
						}
						Veta definiceVety = null;
						String hledanaVerze = AsciiAnalyzator.this.faktura.getVerze();
						Set set = tabulkaVeta.entrySet();
						Iterator iterator = set.iterator();
						while (iterator.hasNext())
						{
							// prvni verze stejna nebo novejsi nez hledana
							
							Map.Entry mapping = (Map.Entry) iterator.next();
							if (((String) mapping.getKey()).compareTo(hledanaVerze) >= 0)
							{
								definiceVety = (Veta) mapping.getValue();
								break;
							}
						}
						if (definiceVety == null)
						{
							throw new SGKontrolVyjimka("V tabulce verzi vety typu '" +
								typ + "' nenalezena odpovidajici verze pro vstupni verzi '" + hledanaVerze + "'");
						}
						
						// vytvor kontext vety
						
						aVeta = new AsciiVetaContext(formalniVeta, definiceVety, uroven);
						
						// zkontroluj delku vety - chyby 10005 a 10006
						
						int delkaDefinice = definiceVety.getDelka();
						if (dataVety < delkaDefinice)
						{
							pridejChybuPolozkyVety(10005, aVeta, null);
							continue;
						}
						else if (dataVety > delkaDefinice)
						{
							pridejChybuPolozkyVety(10006, aVeta, null);
							continue;
						}
						
						// zpracuj preakce vety
						
						ArrayList seznamAkci = aVeta.getVeta().getPreAkce();
						for (int i = 0; i < seznamAkci.size(); i++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
						}
						
						// inicializuj zpracovane polozky
						
						int zacatek = 0;
						for (int i = 0; i < definiceVety.getPolozky().size(); i++)
						{
							AtributVety atribut = (AtributVety)definiceVety.getPolozky().get(i);
							ZpracovanaPolozka zpracovanaPolozka = new ZpracovanaPolozka(
								atribut, i + 1, zacatek, formalniVeta.getData().substring(zacatek, zacatek + atribut.getDelka()));
							aVeta.addChyba(zpracovanaPolozka);
							zacatek += atribut.getDelka();
						}
	
						// zpracuj jednotlive polozky
						
						for (int i = 0; i < aVeta.getSeznamChyb().size(); i++)
						{
							ZpracovanaPolozka polozka = (ZpracovanaPolozka) aVeta.getSeznamChyb().get(i);
							
							seznamAkci = polozka.getAtribut().getPreAkce();
							for (int j = 0; j < seznamAkci.size(); j++)
							{
								AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(j), aVeta, polozka);
							}
							
							AsciiAnalyzator.this.kontrolujTypoveAtributy(aVeta, polozka);
							
							seznamAkci = polozka.getAtribut().getPostAkce();
							for (int j = 0; j < seznamAkci.size(); j++)
							{
								AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(j), aVeta, polozka);
							}
						}	
	
						// zpracuj krizove kontroly
						
						AsciiAnalyzator.this.kontrolujKrizoveKontroly(aVeta);
						
						// zpracuj postakce vety
						
						seznamAkci = aVeta.getVeta().getPostAkce();
						for (int i = 0; i < seznamAkci.size(); i++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
						}

						// zpracuj dokonceni akce vety
						
						seznamAkci = aVeta.getVeta().getDokonceniAkce();
						for (int i = 0; i < seznamAkci.size(); i++)
						{
							AsciiAnalyzator.this.provedAkci((Akce) seznamAkci.get(i), aVeta, null);
						}
						
						// uloz posledni zpracovanou vetu
						
						predchoziVeta = aVeta;
					}				
					else if (vysledek instanceof IndikatorKonceVstupu)
					{
						// test, zda posledni veta muze ukoncit vstup
						
						boolean platnaSekvence = false;
						// End of input is valid only after a sentence with a sequence entry of
						// following type '-' at level 0.
						for (int i = 0; i < sekvence.size(); i++)
						{
							SekvenceVet pracovniSekvence = (SekvenceVet) sekvence.get(i);
							if (pracovniSekvence.getAktualniVeta() ==
								predchoziVeta.getAsciiVeta().getTyp() &&
								pracovniSekvence.getNasledujiciVeta() == '-' &&
								pracovniSekvence.getUrovenNasledujiciVety() == 0)
							{
								platnaSekvence = true;
								break;
							}
						}
						
						if (platnaSekvence == false)
						{
							// chyba 10001
							
							pridejChybuTypuVety(10001,
								predchoziVeta.getAsciiVeta().getCislo() + 1, '-');
						}

						break;
					}
					else
					{
						throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '" +
							vysledek.getClass().getName() + "'");
					}
				}
				
				// uloz ICZ faktury
				
				((VysledekAnalyzy_Faktury) AsciiAnalyzator.this.vysledekAnalyzy).setICZ(AsciiAnalyzator.this.faktura.getICZ());
				return;
			}
			
			default:
			{
				throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: " + AsciiAnalyzator.this.typKontroly);				
			}
		}
	}
	
	/**
	 * Vykonna procedura analyzatoru. Po provedeni nadrazene cinnosti
	 * zpracuje vstupni buffer vet.
	 */	
	protected void vykonnaProcedura()
		throws Exception
	{
		// test inicializace

		if (AsciiAnalyzator.this.inicializovan == false)
		{
			throw new SGKontrolVyjimka("ASCII Analyzator neni inicializovan");
		}

		// spust nadrazenou cinnost
		
		super.vykonnaProcedura();

		// proved zpracovani vstupu
		
		AsciiAnalyzator.this.zpracujVstup();
	}
}
