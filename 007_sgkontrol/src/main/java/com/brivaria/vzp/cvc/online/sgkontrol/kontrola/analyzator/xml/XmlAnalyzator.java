/*
 * Checks a stream of parsed XML events against loaded definitions. It pulls elements, text chunks
 * and end or invalid-document markers from the shared Buffer, checks each opening and closing tag
 * against tag-sequence tables, binds each element to a symbol definition chosen by document
 * version, and records each problem as an analysis error. vykonnaProcedura loads the tables that
 * match the data-interface type and check kind, then hands over to zpracujVstup, which keeps a
 * stack of open ElementBindings and a second stack of names for skipped subtrees. Actions read and
 * write the variable table inherited from the superclass, while the header of the current batch,
 * returned item or invoice sits in davka, vracenaZP or faktura. Errors always go into
 * vysledekAnalyzy and, for batch checks, also into the current Davka, where an 'E' fatality marks
 * the batch as not accepted.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.xml;

import com.brivaria.util.Base64;
import com.brivaria.vzp.cvc.online.sgkontrol.definice.Definice;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Konstanty;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.ParametryAplikace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Promenna;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.Akce;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkcePorovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceRizeni;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.akce.AkceStav;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.definice.SekvenceZnacek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.KontrolniMechanismus;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.kontrolnimechanismy.Porovnani;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.KrizovaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.Podminka;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.PridanaKontrola;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.krizovekontroly.SkupinaPodminek;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.paralelnivypocet.Buffer;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Atribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.symboly.xml.Element;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.IndikatorKonceVstupu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.IndikatorNevalidnihoXmlDokumentu;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlAtribut;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlElement;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.vstup.xml.XmlText;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Analyzator;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Davka;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.Faktura;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.KontrolaPoctuKontejneru;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.VracenaZP;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.Analyzator_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.prilohy.ChybaAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Davky;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Faktury;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_Prilohy;
import com.brivaria.vzp.cvc.online.sgkontrol.kontrola.analyzator.vysledek.VysledekAnalyzy_VraceneZP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
 * Analyzer for XML input. It shares typKontroly, typDatovehoRozhrani, tabulkaPromennych,
 * tabulkaKontrolnichMechanismu, tabulkaParametru and the result objects with Analyzator. The
 * definition fields below stay null until vykonnaProcedura fills them, so no processing method may
 * run before it.
 */
public class XmlAnalyzator extends Analyzator
{
	/**
	 * Maps the first character of the batch charakter to a map from batch type to a LinkedHashMap
	 * of version keys and Element definitions for the batch element itself. It is used only when a
	 * batch element is opened.
	 */
	private HashMap						tabulkaDavkovychSymbolu;
	/**
	 * Maps the first character of the batch charakter to a map from batch type to the symbol table
	 * for every element inside that batch. That inner table maps an element name to its own
	 * version map.
	 */
	private HashMap						tabulkaOstatnichSymbolu;
	/**
	 * Three-level lookup, by version, then charakter character, then batch type. It yields the
	 * list of SekvenceZnacek that decides which tag may follow which inside the batch.
	 */
	private HashMap						tabulkaSekvenciZnacekDavky;
	/**
	 * Tag-sequence rows consulted while the current state is the root element "Soubor". They are
	 * also used again whenever a "Soubor" tag closes.
	 */
	private ArrayList					sekvenceZnacekProSoubor;
	/**
	 * Definition bound to the root "Soubor" element for every check kind. If it is null when the
	 * root opens, zpracujVstup throws instead of reporting an error.
	 */
	private Element						korenovySymbol;
	/**
	 * Invoice symbol table keyed by element name, giving version maps. It is loaded only for
	 * data-interface type 2.
	 */
	private HashMap						tabulkaSymboluFaktury;
	private ArrayList					sekvenceZnacekFaktury;
	/**
	 * Single version map used for every opened non-root element of a returned-item file. Because
	 * lookup takes the first key that is not smaller than the wanted version, the insertion order
	 * of this LinkedHashMap decides the result.
	 */
	private LinkedHashMap				tabulkaSymboluVracenaZP;
	private ArrayList					sekvenceZnacekVracenaZP;
	
	/**
	 * Passes the analyzer name and the buffer it will read from to the superclass. Definitions are
	 * loaded later, in vykonnaProcedura.
	 */
	public XmlAnalyzator(Buffer buffer)
	{
		super("XML Analyzator",buffer);
	}
	
	/**
	 * Builds an error for an element or one of its attributes and files it. The error class
	 * follows typKontroly: kinds 1 and 4 get a batch error, 2 a returned-item error and 3 an
	 * invoice error; any other kind throws before anything is recorded. When attributeBinding is
	 * null, only the element name is set. For kinds 1 and 4 the current davka must exist, because
	 * the error is also stored there.
	 */
	private void pridejChybuAtributu(int cislo,ElementBinding elementBinding,AttributeBinding attributeBinding,boolean zapisDoDokladu) throws SGKontrolVyjimka
	{
		XmlChybaAnalyzy chyba = null;
		Promenna promenna;
		String cisloDokladu;
		switch(typKontroly)
		{
			case 1 :
			case 4 : { chyba = new XmlChybaAnalyzy_Davky(); break; }
			case 2 : { chyba = new XmlChybaAnalyzy_VraceneZP(); break; }
			case 3 : { chyba = new XmlChybaAnalyzy_Faktury(); break; }
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		chyba.setCislo(cislo);
		chyba.setNazevElementu(elementBinding.getXmlElement().getNazev());
		if(attributeBinding!=null)
		{
			chyba.setNazevAtributu(attributeBinding.getXmlAttribute().getNazev());
			chyba.setOpisDat(attributeBinding.getValue());
		}
		
		// The superclass helper completes the error from its number before the fatality letter is
		// read further down, so this call has to stay ahead of the davka bookkeeping.
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
		
		switch(typKontroly)
		{
			case 1 :
			case 4 :
			{
				XmlChybaAnalyzy_Davky chybaDavky = (XmlChybaAnalyzy_Davky)chyba;
				// With zapisDoDokladu true, state variable 12 must exist or the method throws. Its
				// String value, if non-null, is attached as the document number, so errors raised
				// inside a document can be traced to it.
				if(zapisDoDokladu)
				{
					promenna = (Promenna)(tabulkaPromennych.get(new Integer(12)));
					if(promenna==null)
						throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
					
					cisloDokladu = (String)promenna.getHodnota();
					if(cisloDokladu!=null)
						chybaDavky.setCisloDokladu(cisloDokladu);
				}
				davka.pridejChybu(chybaDavky);
				// One error with fatality 'E' is enough to flip the batch to not accepted. Later
				// errors never set it back.
				if(chybaDavky.getFatalita()=='E')
					davka.setPrijata(false);
				
				break;
			}
			case 2 : break;
			case 3 : break;
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		// Errors of every kind end up in the overall result, including returned-item and invoice
		// errors that have no per-document store.
		vysledekAnalyzy.pridejChybu(chyba);
	}
	
	/**
	 * Delegates with zapisDoDokladu set to true. Every caller therefore needs state variable 12 to
	 * be defined when running a batch check.
	 */
	private void pridejChybuAtributuBezZapisu(int cislo,ElementBinding elementBinding,AttributeBinding attributeBinding) throws SGKontrolVyjimka
	{
		pridejChybuAtributu(cislo,elementBinding,attributeBinding,true);
	}
	
	/**
	 * Element-level error carrying free text as its data, for example a rejected version string or
	 * period. No document number is attached, which suits header problems found before any
	 * document is read.
	 */
	private void pridejChybuElementu(int cislo,XmlElement element,String opisChyby) throws SGKontrolVyjimka
	{
		XmlChybaAnalyzy chyba = null;
		switch(typKontroly)
		{
			case 1 :
			case 4 : { chyba = new XmlChybaAnalyzy_Davky(); break; }
			case 2 : { chyba = new XmlChybaAnalyzy_VraceneZP(); break; }
			case 3 : { chyba = new XmlChybaAnalyzy_Faktury(); break; }
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		chyba.setCislo(cislo);
		chyba.setNazevElementu(element.getNazev());
		chyba.setOpisDat(opisChyby);
		
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
		
		switch(typKontroly)
		{
			case 1 :
			case 4 :
			{
				XmlChybaAnalyzy_Davky chybaDavky = (XmlChybaAnalyzy_Davky)chyba;
				davka.pridejChybu(chybaDavky);
				if(chybaDavky.getFatalita()=='E')
					davka.setPrijata(false);
				
				break;
			}
			case 2 : break;
			case 3 : break;
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		vysledekAnalyzy.pridejChybu(chyba);
	}
	
	/**
	 * Always builds a batch error, whatever typKontroly is. It also requires state variable 12,
	 * whose value, when present, becomes the document number. It serves errors found inside
	 * decoded attachments.
	 */
	private void pridejChybuDavky(int cislo,ElementBinding elementBinding,String opisChyby) throws SGKontrolVyjimka
	{
		Promenna promenna;
		String cisloDokladu;
		
		XmlChybaAnalyzy_Davky chyba = new XmlChybaAnalyzy_Davky();
		chyba.setCislo(cislo);
		
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
		
		chyba.setNazevElementu(elementBinding.getXmlElement().getNazev());
		chyba.setOpisDat(opisChyby);
		
		promenna = (Promenna)(tabulkaPromennych.get(new Integer(12)));
		if(promenna==null)
			throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
		
		cisloDokladu = (String)promenna.getHodnota();
		if(cisloDokladu!=null)
			chyba.setCisloDokladu(cisloDokladu);
		
		davka.pridejChybu(chyba);
		if(chyba.getFatalita()=='E')
			davka.setPrijata(false);
		
		vysledekAnalyzy.pridejChybu(chyba);
	}
	
	/**
	 * Variant that tolerates a null binding and null text. It is used for structural errors such
	 * as an invalid document or an unexpected root, where no element has been bound yet.
	 */
	private void pridejChybuVolitelne(int cislo,ElementBinding elementBinding,String opisChyby) throws SGKontrolVyjimka
	{
		XmlChybaAnalyzy chyba = null;
		
		switch(typKontroly)
		{
			case 1 :
			case 4 : { chyba = new XmlChybaAnalyzy_Davky(); break; }
			case 2 : { chyba = new XmlChybaAnalyzy_VraceneZP(); break; }
			case 3 : { chyba = new XmlChybaAnalyzy_Faktury(); break; }
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		chyba.setCislo(cislo);
		Analyzator.priradChybeAnalyzyChybnikoveUdaje(chyba);
		
		if(elementBinding!=null)
			chyba.setNazevElementu(elementBinding.getXmlElement().getNazev());
		
		if(opisChyby!=null)
			chyba.setOpisDat(opisChyby);
		
		switch(typKontroly)
		{
			case 1 :
			case 4 :
			{
				XmlChybaAnalyzy_Davky chybaDavky = (XmlChybaAnalyzy_Davky)chyba;
				davka.pridejChybu(chybaDavky);
				if(chybaDavky.getFatalita()=='E')
					davka.setPrijata(false);
				
				break;
			}
			case 2 : break;
			case 3 : break;
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		vysledekAnalyzy.pridejChybu(chyba);
	}
	
	/**
	 * A batch element is one whose name starts with "Davka-" and that sits at level 1, the level
	 * taken from the matched tag-sequence row. For example, "Davka-03" at level 1 qualifies, while
	 * the same name at level 2 does not.
	 */
	private boolean jeDavkovyElement(XmlElement element,int urovenElementu)
	{
		if((element.getNazev().startsWith("Davka-"))&&(urovenElementu==1))
			return true;
		
		return false;
	}
	
	/**
	 * Matches only the exact name "Doklad-31" at level 2. The invoice path uses it to decide when
	 * a new Faktura starts.
	 */
	private boolean jeVracenaZPElement(XmlElement element,int urovenElementu)
	{
		if((element.getNazev().compareTo("Doklad-31")==0)&&(urovenElementu==2))
			return true;
		
		return false;
	}
	
	/**
	 * Reads the header attributes of a batch, returned-item or invoice element into davka,
	 * vracenaZP or faktura and checks period and interface versions. It returns false as soon as
	 * any problem was reported, but it keeps going so that all problems are recorded. The caller
	 * must have created the matching header object first.
	 */
	private boolean zpracujAtributyElementu(XmlElement element) throws SGKontrolVyjimka
	{
		HashMap atributy;
		boolean chybaZpracovani;
		String charakter;
		String ICZ;
		String rok;
		String mesic;
		String cisloDokladu;
		String pocetDokladuDeklarovanych;
		String celkovaCena;
		String druhPojisteni;
		String typ;
		XmlAtribut atribut;
		String obdobiDavky;
		SimpleDateFormat formatDatumu;
		Date datumDavky;
		Pattern regexpr;
		String vdr1;
		String vdr2;
		String hodnotaVdr;
		String[] castiVdrArr;
		String prefix;
		String verze;
		
		// Starts as true and is only ever set to false. A single failed check makes the whole
		// header unusable for the caller.
		chybaZpracovani=true;
		atributy=element.getAtributy();
		charakter = null;
		
		formatDatumu = new SimpleDateFormat("yyyy/MM");
		ICZ = null;
		rok = null;
		mesic = null;
		cisloDokladu = null;
		pocetDokladuDeklarovanych = null;
		celkovaCena = null;
		druhPojisteni = null;
		vdr1 = null;
		vdr2 = null;
		verze = null;
		
		switch(typKontroly)
		{
			case 1 :
			case 4 :
			{
				// The batch type is the part after the first hyphen: "Davka-03" gives "03". A name
				// without a hyphen gives indexOf -1, then start index 0, so the whole name is
				// used.
				typ=element.getNazev().substring(element.getNazev().indexOf("-")+1);

				atribut = (XmlAtribut)atributy.get("char");
				if(atribut!=null)	charakter=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("dico");
				if(atribut!=null)	ICZ=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("drok");
				if(atribut!=null)	rok=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("dmes");
				if(atribut!=null)	mesic=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("dcid");
				if(atribut!=null)	cisloDokladu=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("dpoc");
				if(atribut!=null)	pocetDokladuDeklarovanych=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("dfin");
				if(atribut!=null)	celkovaCena=atribut.getHodnota().trim();

				atribut = (XmlAtribut)atributy.get("ddpp");
				if(atribut!=null)	druhPojisteni=atribut.getHodnota().trim();

				// Builds the "yyyy/MM" text that is parsed below, padding a one-digit month. For
				// example, drok "2015" and dmes "3" give "2015/03". A missing year or month is
				// joined as the text "null", which fails parsing and leads to error 10015.
				obdobiDavky=rok+"/"+((mesic==null||mesic.length()>=2)?mesic:"0"+mesic);
				
				try
				{
					// Parsing comes first, so a bad period skips every version check below and
					// leaves vdr1 and vdr2 null. The default SimpleDateFormat is lenient, so a
					// month such as 13 rolls into the next year rather than failing.
					datumDavky=formatDatumu.parse(obdobiDavky);
				
					switch(typDatovehoRozhrani)
					{
						case 2 : 
							// Interface 2 expects a two-digit prefix, an optional s and a colon
							// before a dotted version. For example, "01:6.2.15" matches and splits
							// into prefix "01" and version "6.2.15". The pattern is
							// case-insensitive, so "S" is accepted too.
							regexpr = Pattern.compile("\\d{2}s?:\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}",Pattern.CASE_INSENSITIVE);
							
							atribut = (XmlAtribut)atributy.get("vdr1");
							if(atribut!=null)
							{
								hodnotaVdr = atribut.getHodnota().trim();
								if(!regexpr.matcher(hodnotaVdr).matches())
								{
									pridejChybuElementu(10021,element,hodnotaVdr);
									chybaZpracovani = false;
								}
								else
								{
									try
									{
										castiVdrArr = hodnotaVdr.split(":");
										prefix = castiVdrArr[0];
										// Only the part after the colon is converted to canonical
										// form. The same value is then checked first for being a
										// known version and then for being allowed for the batch
										// period.
										vdr1 = Analyzator.prevedVerziNaKanonickyTvar(castiVdrArr[1]);
										
										if(super.platnaVerzeDR(vdr1))
										{
											if(!super.povolenaVerzeDR(vdr1,datumDavky))
											{
												pridejChybuElementu(10011,element,vdr1);
												chybaZpracovani = false;
											}	
										}
										else
										{
											pridejChybuElementu(10002,element,vdr1);
											chybaZpracovani = false;
										}
									}
									catch(SGKontrolVyjimka vyjimka)
									{
										pridejChybuElementu(10021,element,hodnotaVdr);
										chybaZpracovani = false;
									}
								}
							}
							
							atribut = (XmlAtribut)atributy.get("vdr2");
							if(atribut!=null)
							{
								hodnotaVdr = atribut.getHodnota().trim();
								// An empty vdr2 is treated like a missing one, so the second
								// version is optional.
								if(hodnotaVdr.length()>0)
								{
									if(!regexpr.matcher(hodnotaVdr).matches())
									{
										pridejChybuElementu(10022,element,hodnotaVdr);
										chybaZpracovani = false;
									}
									else
									{
										try
										{
											castiVdrArr = hodnotaVdr.split(":");
											prefix = castiVdrArr[0];
											vdr2 = Analyzator.prevedVerziNaKanonickyTvar(castiVdrArr[1]);
											
											if(super.platnaVerzeDR(vdr2))
											{
												if(!super.povolenaVerzeDR(vdr2,datumDavky))
												{
													pridejChybuElementu(10011,element,vdr2);
													chybaZpracovani = false;
												}
											}
											else
											{
												pridejChybuElementu(10002,element,vdr2);
												chybaZpracovani = false;
											}
										}
										catch(SGKontrolVyjimka vyjimka)
										{
											pridejChybuElementu(10022,element,hodnotaVdr);
											chybaZpracovani = false;
										}
									}
								}
							}
							
							break;
						case 4 :
							// Interface 4 carries a single "vdr" attribute without prefix. The
							// batch is then checked against the fixed version below, whatever
							// value the attribute holds.
							regexpr = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}",Pattern.CASE_INSENSITIVE);
							
							atribut = (XmlAtribut)atributy.get("vdr");
							if(atribut!=null)
							{
								hodnotaVdr = atribut.getHodnota().trim();
								if(!regexpr.matcher(hodnotaVdr).matches())
								{
									pridejChybuElementu(10020,element,hodnotaVdr);
									chybaZpracovani = false;
								}
								else
								{
									try
									{
										// prevod slouzi jen ke kontrole tvaru, pouziva se pevna verze
										Analyzator.prevedVerziNaKanonickyTvar(hodnotaVdr);
										vdr1 = "06.02.015";
										if(super.platnaVerzeDR(vdr1))
										{
											if(!super.povolenaVerzeDR(vdr1,datumDavky))
											{
												pridejChybuElementu(10011,element,vdr1);
												chybaZpracovani = false;
											}	
										}
										else
										{
											pridejChybuElementu(10002,element,vdr1);
											chybaZpracovani = false;
										}
									}
									catch(SGKontrolVyjimka vyjimka)
									{
										pridejChybuElementu(10020,element,hodnotaVdr);
										chybaZpracovani = false;
									}
								}
							}
							break;
						default : throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: "+typDatovehoRozhrani);
					}
				}
				catch(ParseException p)
				{
					pridejChybuElementu(10015,element,obdobiDavky);
					chybaZpracovani=false;
				}
				
				// The header values are copied into davka even when checks failed, so a rejected
				// batch still carries what was read when it is added to the result.
				davka.setCharakter(charakter);
				davka.setTyp(typ);
				davka.setICZ(ICZ);
				davka.setRok(rok);
				davka.setMesic(mesic);
				davka.setCislo(cisloDokladu);
				davka.setPocetDokladuDeklarovanych(pocetDokladuDeklarovanych);
				try
				{
					// The constructor is used only as a format test. For example, "12.50" is kept
					// as text, while "12,50" throws and is replaced by null.
					if(celkovaCena!=null) new BigDecimal(celkovaCena);
				}
				catch(NumberFormatException e)
				{
					celkovaCena = null;
				}
				finally
				{
					// The finally block stores the price on both paths, so davka always gets
					// either the validated text or null.
					davka.setCelkovaCena(celkovaCena);
				}
				davka.setDruhPojisteni(druhPojisteni);
				davka.setVerze1(vdr1);
				davka.setVerze2(vdr2);
				
				break;
			}
			case 2 :
			{
				// For interface 2 the returned-item version is fixed. For interface 4 it comes
				// from the optional "vdr" attribute, and when that attribute is absent verze stays
				// null.
				switch(typDatovehoRozhrani)
				{
					case 2 :
						verze = "06.02.015";
						break;
						
					case 4 :
						XmlAtribut xmlAtribut = (XmlAtribut)atributy.get("vdr");
						if(xmlAtribut!=null)
						{
							hodnotaVdr = xmlAtribut.getHodnota().trim();
							
							regexpr = Pattern.compile("\\d{1,2}\\.\\d{1,2}\\.\\d{1,3}",Pattern.CASE_INSENSITIVE);
							if(!regexpr.matcher(hodnotaVdr).matches())
							{
								pridejChybuElementu(10020,element,hodnotaVdr);
								chybaZpracovani = false;
							}
							else
							{
								// The current period is formatted and parsed only as a gate: its
								// result is not kept, and a parse failure marks the header as
								// failed without recording an error.
								java.util.Calendar kalendar = java.util.Calendar.getInstance();
								int rokAktualni = kalendar.get(Calendar.YEAR);
								int mesicAktualni = kalendar.get(Calendar.MONTH);
								
								String rokSAktualni = String.valueOf(rokAktualni);
								String mesicSAktualni = String.valueOf(mesicAktualni);
								String obdobiAktualni = rokSAktualni+"/"+(mesicSAktualni.length()<2?"0"+mesicSAktualni:mesicSAktualni);
								try
								{
									formatDatumu.parse(obdobiAktualni);
									try
									{
										// Only validity of the version is checked here. Unlike
										// batches, there is no check against a period.
										verze=Analyzator.prevedVerziNaKanonickyTvar(hodnotaVdr);
										if(!super.platnaVerzeDR(verze))
										{
											pridejChybuElementu(10002,element,hodnotaVdr);
											chybaZpracovani = false;
										}
									}
									catch(SGKontrolVyjimka vyjimka)
									{
										pridejChybuElementu(10020,element,hodnotaVdr);
										chybaZpracovani = false;
									}
								}
								catch(ParseException parseException)
								{
									chybaZpracovani = false;
								}
							}
						}
						break;
						
					default : throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: "+typDatovehoRozhrani);
				}
				vracenaZP.setVerze(verze);
				break;
			}
			// Invoices always use the fixed version and take ICZ from the "ficz" attribute.
			// Nothing can fail here, so the method returns true for kind 3.
			case 3 :
			{
				verze = "06.02.015";
				ICZ = null;
				atribut = (XmlAtribut)atributy.get("ficz");
				if(atribut!=null)
					ICZ=atribut.getHodnota().trim();
				
				faktura.setVerze(verze);
				faktura.setICZ(ICZ);
				
				break;
			}
			default : throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
		}
		
		return chybaZpracovani;
	}
	
	/**
	 * Decodes one Base64 text chunk of an attachment element and analyzes the decoded bytes. Each
	 * attachment error becomes a batch error whose data is the name of the object inside the
	 * compressed file. Every exception, including those from pridejChybuDavky, is wrapped into
	 * SGKontrolVyjimka. Because it runs once per text chunk, each chunk is decoded and analyzed on
	 * its own.
	 */
	private void zpracujPrilohy(ElementBinding elementBinding,String vstup) throws SGKontrolVyjimka
	{
		try
		{
			// The text is turned into bytes as ISO-8859-2 before decoding. The Base64 alphabet is
			// plain ASCII, so this encoding keeps those characters unchanged.
			ByteArrayInputStream in = new ByteArrayInputStream(vstup.getBytes("ISO-8859-2"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Base64.dekoduj(in,out);
			VysledekAnalyzy_Prilohy vysledek = Analyzator_Prilohy.analyzuj(new ByteArrayInputStream(out.toByteArray()));
			
			ChybaAnalyzy_Prilohy chyba;
			for(int i=0;i<vysledek.getSeznamChyb().size();i++)
			{
				chyba = (ChybaAnalyzy_Prilohy)(vysledek.getSeznamChyb().get(i));
				pridejChybuDavky(chyba.getCislo(),elementBinding,chyba.getNazevObjektuUvnitrKomprimovanehoSouboru());
			}
		}
		catch(Exception e)
		{
			throw new SGKontrolVyjimka(e);
		}
	}
	
	
	/**
	 * Runs one built-in control command chosen by its number. Commands that inspect an attribute
	 * need a non-null attributeBinding, while commands 1, 2 and 4 work from davka and the variable
	 * table. An unknown number throws.
	 */
	private void provedAkciRizeni(AkceRizeni akce,ElementBinding elementBinding,AttributeBinding attributeBinding) throws SGKontrolVyjimka
	{
		Promenna promenna;
		int pocetDokladu;
		String rokDaneDavky;
		String mesicDaneDavky;
		String hodnota;
		String daneObdobi;
		
		switch(akce.getCisloRidicihoPrikazu())
		{
			case 1 : 
			{
				// Command 1 copies the counted number of documents, an Integer in state variable
				// 11, into the batch as text.
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(11)));
				if(promenna==null)
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '11' odpovidajici poctu spoctenych dokladu aktualni davky");
				
				pocetDokladu = ((Integer)promenna.getHodnota()).intValue();
				davka.setPocetDokladuSpoctenych(new Integer(pocetDokladu).toString());
				break;
			}
			case 2 : 
			{
				// Command 2 is skipped when the application parameter turns the system-time check
				// off.
				if(!ParametryAplikace.getInstance().getVypnoutKontroluNaSystemovyCas())
				{
					Calendar aktualniDatum  = Calendar.getInstance();
					int cisloAktualnihoRoku = aktualniDatum.get(Calendar.YEAR);
		            // Calendar.MONTH counts from zero, so 1 is added to get a calendar month
		            // before padding.
		            int cisloAktualnihoMesice = aktualniDatum.get(Calendar.MONTH)+1;
		            String rokAktualniStr = String.valueOf(cisloAktualnihoRoku);
		            String mesicAktualniStr = String.valueOf(cisloAktualnihoMesice);
		
		            String rokDavkyStr = davka.getRok();
		            String mesicDavkyStr = davka.getMesic();
		            String systemoveObdobi2 = rokAktualniStr+"-"+(mesicAktualniStr.length()==1?"0"+mesicAktualniStr:mesicAktualniStr);
		            String davkaObdobi2 = rokDavkyStr+"-"+(mesicDavkyStr.length()==1?"0"+mesicDavkyStr:mesicDavkyStr);
		            
		            // Both sides have the form "yyyy-MM" with a two-digit month, so string order
		            // matches time order. For example, a batch "2015"/"4" gives "2015-04", which
		            // is later than a system period "2015-03", so error 12053 is raised with data
		            // "4/2015".
		            if(systemoveObdobi2.compareTo(davkaObdobi2)<0)
					{
					 	String datum = mesicDavkyStr+"/"+rokDavkyStr;
					 	pridejChybuElementu(12053,elementBinding.getXmlElement(),datum);
					}
					
				}
				break;
			}
			case 4 : 
			{
				// Command 4 compares the declared document count with the counted one. For
				// example, a declared "10" against a counted 9 raises 200001 without a document
				// number. A declared count that does not parse is ignored.
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(11)));
				pocetDokladu = ((Integer)promenna.getHodnota()).intValue();
				try
				{
					int pocetDokladuDeklarovanych = Integer.parseInt(davka.getPocetDokladuDeklarovanych());
					if(pocetDokladuDeklarovanych!=pocetDokladu)
						pridejChybuAtributu(200001,elementBinding,null,false); 
				}
				catch(NumberFormatException e)
				{
					// nedela se nic
				} 
				break;
			}
			case 5 :
			{
				// Commands 5 and 6 skip attributes that already failed their type check or are
				// blank, so a broken date is not reported twice.
				if(attributeBinding.getSymbolAttribute().isObsahujeTypovouChybu()) return;
				
				hodnota=attributeBinding.getValue();
				if(hodnota.trim().length()==0) return;
				
				rokDaneDavky = davka.getRok();
				if(rokDaneDavky==null)
					throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");

				mesicDaneDavky = davka.getMesic();
				if(mesicDaneDavky==null)
					throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");

				daneObdobi = rokDaneDavky+"-"+(mesicDaneDavky.length()==1?"0"+mesicDaneDavky:mesicDaneDavky);
				// The value is read as a date with the year from index 6 and the month at indexes
				// 3–4. For example, "15.04.2015" gives "2015-04". If this is later than the batch
				// period "2015-03", error 12051 is raised.
				if((hodnota.substring(6)+"-"+hodnota.substring(3,5)).compareTo(daneObdobi)>0)
					pridejChybuAtributuBezZapisu(12051,elementBinding,attributeBinding);
				
				break;
			}
			case 6 :
			{
				if(attributeBinding.getSymbolAttribute().isObsahujeTypovouChybu()) return;
				
				hodnota=attributeBinding.getValue();
				if(hodnota.trim().length()==0) return;
				
				rokDaneDavky = davka.getRok();
				if(rokDaneDavky==null)
					throw new SGKontrolVyjimka("Rok davky ma hodnotu NULL");

				mesicDaneDavky = davka.getMesic();
				if(mesicDaneDavky==null)
					throw new SGKontrolVyjimka("Mesic davky ma hodnotu NULL");

				daneObdobi = rokDaneDavky+"-"+(mesicDaneDavky.length()==1?"0"+mesicDaneDavky:mesicDaneDavky);
				// Command 6 requires the date's month to equal the batch period exactly. For
				// example, "15.02.2015" against "2015-03" raises 12052.
				if((hodnota.substring(6)+"-"+hodnota.substring(3,5)).compareTo(daneObdobi)!=0)
					pridejChybuAtributuBezZapisu(12052,elementBinding,attributeBinding);
				
				break;
			}
			case 7 :
			{
				// Command 7 checks a file-name attribute against the batch ICZ, the batch year and
				// the current document number. An empty value or a missing document number ends
				// the check with no error.
				hodnota = attributeBinding.getValue();
				if(hodnota.length()==0) return;
				
				String aktualniIcz = davka.getICZ();
				String aktualniRokDavky = davka.getRok();
				
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(12)));
				if(promenna==null)
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '12' odpovidajici cislu dokladu");
				
				String aktualniCisloDokladu = (String)promenna.getHodnota();
				if(aktualniCisloDokladu==null) return;
				aktualniCisloDokladu=aktualniCisloDokladu.trim();
				
				
				hodnota=hodnota.trim();
				String[] castiHodnoty = hodnota.split("_");
				// The trimmed value must split on "_" into three or four parts, with the first two
				// equal to ICZ and year, ignoring case. With ICZ "X1", year "2015" and document
				// "42", the value "X1_2015_42.zip" passes. "X1_2015_0042.ZIP" also passes because
				// parseInt drops the leading zeros.
				if((castiHodnoty.length==3)||(castiHodnoty.length==4))
				{
					if(castiHodnoty[0].equalsIgnoreCase(aktualniIcz)&&castiHodnoty[1].equalsIgnoreCase(aktualniRokDavky))
					{
						if(castiHodnoty.length==3)
						{
							Pattern regexpr;
							
							Matcher vysledekPorovnani=null;
							regexpr = Pattern.compile("\\d{1,7}\\.ZIP *",Pattern.CASE_INSENSITIVE);
							
							vysledekPorovnani=regexpr.matcher(castiHodnoty[2]);
							if(vysledekPorovnani.matches())
							{	
								String cisloObsahuCastSouborAZIP=castiHodnoty[2].split("\\.")[0];
								try
								{
									int  cisloDokladuCasti=Integer.parseInt(aktualniCisloDokladu);
									int  cisloDokladuZNazvuZipu=Integer.parseInt(cisloObsahuCastSouborAZIP);
									if(cisloDokladuCasti==cisloDokladuZNazvuZipu)
										return;
							    }
								catch(NumberFormatException e) 
								{
									// nedela se nic
								}
								
							}
						}
						else
						{
							// In the four-part form the third part is the document number and the
							// fourth must be word characters followed by ".ZIP". For example,
							// "X1_2015_42_scan.zip" passes for document 42.
							String cisloObsahuCastSouborAZIP=castiHodnoty[2];
							try
							{
								int  cisloDokladuCasti=Integer.parseInt(aktualniCisloDokladu);
								int  cisloDokladuZNazvuZipu=Integer.parseInt(cisloObsahuCastSouborAZIP);
								if(cisloDokladuCasti==cisloDokladuZNazvuZipu)
								{
									Pattern regexpr;
									regexpr = Pattern.compile("\\w+\\.ZIP",Pattern.CASE_INSENSITIVE);
									if(regexpr.matcher(castiHodnoty[3]).matches())
										return;
								}							 
						    }
							catch(NumberFormatException e) 
							{
								// nedela se nic
							}
						}
					}
				}
				
				// nazev neodpovida ocekavanemu tvaru
				pridejChybuAtributuBezZapisu(31503,elementBinding,attributeBinding);
				
				break;
			}
			case 9 :
			{
				
				// Command 9 requires the attribute to equal the configured value exactly,
				// including case. A missing parameter throws, while a mismatch raises 12121 with
				// the document number attached.
				String kodAtributu = attributeBinding.getValue();
				String kodDefinovanyVKonfiguraci = (String)(tabulkaParametru.get("KOD_ZDRAVOTNI_POJISTOVNY"));
				if(kodDefinovanyVKonfiguraci==null)
					throw new SGKontrolVyjimka("Nenalezen parametr analyzatoru s identifikatorem 'KOD_ZDRAVOTNI_POJISTOVNY' odpovidajici kodu zdravotni pojistovny");
				 
				if(kodDefinovanyVKonfiguraci.compareTo(kodAtributu)!=0)
					pridejChybuAtributu(12121,elementBinding,attributeBinding,true);
				break;
			}
			case 30 :
			{
				// Command 30 raises 50000 when state variable 30 is null or empty. The variable
				// must exist in the table, otherwise the method throws.
				promenna = (Promenna)(tabulkaPromennych.get(new Integer(30)));
				if(promenna==null)
					throw new SGKontrolVyjimka("Nenalezena stavova promenna s identifikatorem '30' odpovidajici poli 'prilohy' na navrhu 15, 17, 18, 19");
				
				hodnota = (String)promenna.getHodnota();
				if((hodnota==null)||(hodnota.length()==0))
					pridejChybuAtributu(50000,elementBinding,attributeBinding,true);
					
				break;
			}
			default: throw new SGKontrolVyjimka("Neznamy typ ridiciho prikazu s identifikatorem '"+akce.getCisloRidicihoPrikazu()+"'");
		}
	}
	
	/**
	 * Changes one variable from the table according to a state action. The literal "#VSTUP#" (any
	 * case) means the attribute value is used as input, and "#NULL#" (any case) clears the
	 * variable. Only assignments record whether the value came from an attribute that failed its
	 * type check. Comparison actions read that flag to stay silent for such values.
	 */
	private void provedAkciStav(AkceStav akce,String vstup,boolean nactenoZChybnePolozky) throws SGKontrolVyjimka
	{
		Promenna promenna;
		boolean vstupZeSouborovehoDatovehoProudu = akce.getHodnotaZmeny().equalsIgnoreCase("#VSTUP#");
		String hodnotaZmeny = vstupZeSouborovehoDatovehoProudu?vstup:akce.getHodnotaZmeny();
		
		promenna = (Promenna)(tabulkaPromennych.get(new Integer(akce.getCisloPromenne())));
		if(promenna==null)
			throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+akce.getCisloPromenne()+"' u stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
		
		if(akce.getTypZmeny()=='=') promenna.setNactenoZChybnePolozky(nactenoZChybnePolozky);
		
		// The variable type letter picks how the input is interpreted: text for 'C', Integer for
		// 'I', 'N' and 'W', BigDecimal for '$', 'R' and 'Z', and Date for 'D'. Any other letter
		// throws.
		switch(promenna.getTyp())
		{
			case 'C' :
			{
				String hodnota;
				hodnota=(String)promenna.getHodnota();
				
				switch(akce.getTypZmeny())
				{
					case '=' : 
					{
						if(hodnotaZmeny.equalsIgnoreCase("#NULL#"))
							hodnota=null;
						else
						{
							hodnota=hodnotaZmeny;
							// The raw input is kept beside the parsed value only for assignments
							// fed from the attribute, not for literal values from the definition.
							if(vstupZeSouborovehoDatovehoProudu)
								promenna.setVstupniData(vstup);
						}
						break;
					}
					case '+' : { hodnota=hodnota+hodnotaZmeny; break; }
					default : throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad retezcovou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
				}
				
				promenna.setHodnota(hodnota);
				break;
			}
			case 'I' :
			case 'N' :
			case 'W' : 
			{
				Integer hodnota;
				hodnota=(Integer)promenna.getHodnota();
				
				switch(akce.getTypZmeny())
				{
					case '=' :
					{
						if(hodnotaZmeny.equalsIgnoreCase("#NULL#"))
							hodnota=null;
						else
						{
							try
							{ 
								// An assignment trims its input, and text that does not parse
								// becomes 0 instead of failing. For example, " 7 " gives 7 and
								// "7a" gives 0.
								hodnota=Integer.valueOf(hodnotaZmeny.trim());
							}
							catch(NumberFormatException e)
							{
								hodnota=new Integer(0);
							}
							
							if(vstupZeSouborovehoDatovehoProudu)
								promenna.setVstupniData(vstup);
						}
						break;
					}
					case '*' :
					{
						try
						{
							// The arithmetic operators parse the operand without trimming, and any
							// parse failure sets the result to 0. For example, value 5 with '*'
							// "3" gives 15, and with '/' "2" gives 2, since integer division
							// truncates.
							hodnota=new Integer(hodnota.intValue()*Integer.parseInt(hodnotaZmeny));
						}
						catch(NumberFormatException e)
						{
							hodnota=new Integer(0); 
						}
						break;
					}
					case '-' :
					{
						try
						{
							hodnota=new Integer(hodnota.intValue()-Integer.parseInt(hodnotaZmeny));
						}
						catch(NumberFormatException e)
						{
							hodnota=new Integer(0); 
						}
						
						break;
					}
					case '+' :
					{
						try
						{
							hodnota=new Integer(hodnota.intValue()+Integer.parseInt(hodnotaZmeny));
						}
						catch(NumberFormatException e)
						{
							hodnota=new Integer(0); 
						}
						break;
					}
					case '/' :
					{
						try
						{
							hodnota=new Integer(hodnota.intValue()/Integer.parseInt(hodnotaZmeny));
						}
						catch(NumberFormatException e)
						{
							hodnota=new Integer(0); 
						}
						break;
					}
					default : throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad celociselnou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
				}
				
				promenna.setHodnota(hodnota);
				break;
			}
			case '$' :
			case 'R' :
			case 'Z' : 
			{
				BigDecimal hodnota;
				hodnota=(BigDecimal)promenna.getHodnota();
				
				switch(akce.getTypZmeny())
				{
					case '=' :
					{
						if(hodnotaZmeny.equalsIgnoreCase("#NULL#"))
							hodnota=null;
						else
						{
							try
							{ 
								// A decimal assignment that fails to parse becomes zero. The
								// arithmetic operators below do not catch parse errors, so a
								// malformed operand ends the analysis with an exception.
								hodnota=new BigDecimal(hodnotaZmeny);
							}
							catch(NumberFormatException e)
							{
								hodnota=BigDecimal.valueOf(0); 
							}
							
							if(vstupZeSouborovehoDatovehoProudu)
								promenna.setVstupniData(vstup);
						}
						break;
					}
					case '*' :
					{
						hodnota=hodnota.multiply(new BigDecimal(hodnotaZmeny));
						break;
					}
					case '-' :
					{
						hodnota=hodnota.subtract(new BigDecimal(hodnotaZmeny));
						break;
					}
					case '+' :
					{
						hodnota=hodnota.add(new BigDecimal(hodnotaZmeny));
						break;
					}
					case '/' :
					{
						// Division keeps the scale of the current value and rounds half up. For
						// example, 10.00 divided by "3" gives 3.33.
						hodnota=hodnota.divide(new BigDecimal(hodnotaZmeny),BigDecimal.ROUND_HALF_UP);
						break;
					}
					default : throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad desetinnou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
				}
				
				promenna.setHodnota(hodnota);
				break;
			}
			case 'D' :
			{
				Date hodnota;
				hodnota=(Date)promenna.getHodnota();
				
				switch(akce.getTypZmeny())
				{
					case '=' :
					{
						if(hodnotaZmeny.equalsIgnoreCase("#NULL#"))
							hodnota=null;
						else
						{
							try
							{ 
								// Dates are parsed with the shared XML date format. Text that does
								// not parse is replaced by the current time instead of raising an
								// error.
								hodnota=Konstanty.formatDatumuXML.parse(hodnotaZmeny);
							}
							catch(ParseException e)
							{
								hodnota=new Date(System.currentTimeMillis());
							}
							
							if(vstupZeSouborovehoDatovehoProudu)
								promenna.setVstupniData(vstup);
						}
						
						break;
					}
					default : throw new SGKontrolVyjimka("Neznamy typ operace '"+akce.getTypZmeny()+"' nad datumovou promennou stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
				}
				
				promenna.setHodnota(hodnota);
				break;
			}
			default : throw new SGKontrolVyjimka("Neznamy typ promenne '"+promenna.getTyp()+"' s identifikatorem '"+akce.getCisloPromenne()+"' u stavove akce s identifikatorem '"+akce.getIdentifikator()+"'");
		}
	}
	
	/**
	 * Checks a variable against a lower and an upper bound and raises the action's error number
	 * when the check fails. A bound may be "#PROMENNA:n" for the value of variable n, "#NULL#" for
	 * no bound, or a literal parsed according to the variable's type. Malformed bounds or missing
	 * variables throw, since they are definition errors, not data errors.
	 */
	private void provedAkciPorovnani(AkcePorovnani akce,ElementBinding elementBinding,AttributeBinding attributeBinding) throws SGKontrolVyjimka
	{
		Promenna promenna;
		Promenna promennaMeze;
		int cisloPromenne;
		String hodnoticiMez;
		Object dolniMezKontroly=null;
		Object horniMezKontroly=null;
		
		promenna = (Promenna)(tabulkaPromennych.get(new Integer(akce.getCisloPromenne())));
		if(promenna==null)
			throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+akce.getCisloPromenne()+"' u akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
		
		// A value taken from an attribute that failed its type check is not compared, so the type
		// error is the only one reported for it.
		if(promenna.isNactenoZChybnePolozky())
			return;
		
		Object hodnotaPromenne = promenna.getHodnota();
		
		if(akce.getDolniMez().startsWith("#PROMENNA:"))
			try
			{
				// The prefix "#PROMENNA:" is ten characters long, so "#PROMENNA:15" reads variable
				// 15.
				cisloPromenne = Integer.parseInt(akce.getDolniMez().substring(10));
				promennaMeze = (Promenna)(tabulkaPromennych.get(new Integer(cisloPromenne)));
				if(promennaMeze==null)
					throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+cisloPromenne+"' odpovidajici dolni mezi akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
				
				dolniMezKontroly = promennaMeze.getHodnota();
				
				if(dolniMezKontroly!=null)
				{
					// When a bound variable holds a value, its class must match the compared
					// value's class, so the compared variable must then be non-null.
					if(!hodnotaPromenne.getClass().getName().equalsIgnoreCase(promennaMeze.getHodnota().getClass().getName()))
						throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
				}
			}
			catch(NumberFormatException e)
			{
				throw new SGKontrolVyjimka("Neplatne cislo promenne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
			}
		else if(akce.getDolniMez().equalsIgnoreCase("#NULL#"))
				dolniMezKontroly=null;
			else
			{
				switch(promenna.getTyp())
				{
					case 'C' : { hodnoticiMez=akce.getDolniMez(); dolniMezKontroly = hodnoticiMez; break;}
					case 'D' : try{hodnoticiMez=akce.getDolniMez(); dolniMezKontroly = Porovnani.formatDatumu.parse(hodnoticiMez);}catch(ParseException e){ throw new SGKontrolVyjimka("Chybny format datumove dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e); } break;
					case '$' :
					case 'R' :
					case 'Z' : try{hodnoticiMez=akce.getDolniMez(); dolniMezKontroly = new BigDecimal(hodnoticiMez); }catch(NumberFormatException e){ throw new SGKontrolVyjimka("Chybny format desetinne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e); } break;
					case 'I' :
					case 'N' :
					case 'W' : try{hodnoticiMez=akce.getDolniMez(); dolniMezKontroly = Integer.valueOf(hodnoticiMez); }catch(NumberFormatException e){ throw new SGKontrolVyjimka("Chybny format celociselne dolni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e); } break;
					default : throw new SGKontrolVyjimka("Oznaceni datoveho typu '"+promenna.getTyp()+"' neni podporovane");
				}
			}
		
		if(akce.getHorniMez().startsWith("#PROMENNA:"))
			try
			{
				cisloPromenne = Integer.parseInt(akce.getHorniMez().substring(10));
				promennaMeze = (Promenna)(tabulkaPromennych.get(new Integer(cisloPromenne)));
				if(promennaMeze==null)
					throw new SGKontrolVyjimka("Nenalezena promenna s identifikatorem '"+cisloPromenne+"' odpovidajici horni mezi akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
				
				horniMezKontroly = promennaMeze.getHodnota();
				
				if(horniMezKontroly!=null)
				{
					if(!hodnotaPromenne.getClass().getName().equalsIgnoreCase(promennaMeze.getHodnota().getClass().getName()))
						throw new SGKontrolVyjimka("Promenna k porovnani neodpovida datovym typem promenne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'");
				}
			}
			catch(NumberFormatException e)
				{
					throw new SGKontrolVyjimka("Neplatne cislo promenne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e);
				}
		else if(akce.getHorniMez().equalsIgnoreCase("#NULL#"))
				horniMezKontroly=null;
			else
			{
				switch(promenna.getTyp())
				{
					case 'C' : { hodnoticiMez=akce.getHorniMez(); horniMezKontroly = hodnoticiMez; break;}
					case 'D' : try{hodnoticiMez=akce.getHorniMez(); horniMezKontroly = Porovnani.formatDatumu.parse(hodnoticiMez);}catch(ParseException e){ throw new SGKontrolVyjimka("Chybny format datumove horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e); } break;
					case '$' :
					case 'R' :
					case 'Z' : try{hodnoticiMez=akce.getHorniMez(); horniMezKontroly = new BigDecimal(hodnoticiMez); }catch(NumberFormatException e){ throw new SGKontrolVyjimka("Chybny format desetinne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e); } break;
					case 'I' :
					case 'N' :
					case 'W' : try{hodnoticiMez=akce.getHorniMez(); horniMezKontroly = Integer.valueOf(hodnoticiMez); }catch(NumberFormatException e){ throw new SGKontrolVyjimka("Chybny format celociselne horni meze akce porovnani s identifikatorem '"+akce.getIdentifikator()+"'",e); } break;
					default : throw new SGKontrolVyjimka("Oznaceni datoveho typu '"+promenna.getTyp()+"' neni podporovane");
				}
			}
		
		// Porovnani does the actual range test with the variable type and both bounds. A null
		// bound means that side is open; its numbering is replaced here by the action's own error
		// number.
		Porovnani polozkaKontroly = new Porovnani("-",promenna.getTyp(),dolniMezKontroly,horniMezKontroly,akce.getCisloChyby());
		KontrolniMechanismus.Vysledek vysledek = polozkaKontroly.kontroluj(promenna.getHodnota());
		if(!vysledek.isPrijato())
			pridejChybuAtributuBezZapisu(akce.getCisloChyby(),elementBinding,attributeBinding);
	}
	
	/**
	 * Routes an action to its handler by runtime class. State actions get the attribute value and
	 * its type-error flag, and without an attribute binding they get null input and a false flag.
	 * Unknown action classes throw.
	 */
	private void provedAkci(Akce akce,ElementBinding elementBinding,AttributeBinding attributeBinding) throws SGKontrolVyjimka
	{
		if(akce instanceof AkceRizeni)
			provedAkciRizeni((AkceRizeni)akce,elementBinding,attributeBinding);
		else if(akce instanceof AkceStav)
				provedAkciStav((AkceStav)akce,attributeBinding!=null?attributeBinding.getValue():null,attributeBinding!=null?attributeBinding.getSymbolAttribute().isObsahujeTypovouChybu():false);
			else if(akce instanceof AkcePorovnani)
					provedAkciPorovnani((AkcePorovnani)akce,elementBinding,attributeBinding);
				else
					throw new SGKontrolVyjimka("Nepodporovany typ akce '" + akce.getClass().getName()+"'");
	}

	
	/**
	 * Runs the element's cross checks after all its attributes are bound and checked. Each cross
	 * check may name a target attribute, whose value is then tested. Without a target the tested
	 * value is "" and errors carry no attribute. The added checks run only when the condition
	 * groups hold.
	 */
	private void kontrolaKrizovychKontrol(ElementBinding elementBinding) throws SGKontrolVyjimka
	{
		ArrayList krizoveKontroly = elementBinding.getElement().getKrizoveKontroly();
		ArrayList atributy = elementBinding.getEntries();
		AttributeBinding hledanyAtribut=null;
		String hodnotaKontrolovaneSkaly=null;
		boolean vysledekTestu;
		boolean vysledekSkupinyPodminky;
		
		for(int i=0;i<krizoveKontroly.size();i++)
		{
			KrizovaKontrola krizovaKontrola = (KrizovaKontrola)(krizoveKontroly.get(i));
			if(krizovaKontrola.getZnovukontrolovanaPolozka()!=null)
			{
				hledanyAtribut=null;
				hodnotaKontrolovaneSkaly=null;
				
				for(int j=0;j<atributy.size();j++)
				{
					AttributeBinding atribut = (AttributeBinding)(atributy.get(j));
					// Targets are matched by identifier, ignoring case. Since zpracujAtributy
					// binds every defined item, missing ones as "", the exception below fires only
					// when the cross check names an item the element does not define.
					if(atribut.getSymbolAttribute().getIdentifikator().equalsIgnoreCase(krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator()))
					{
						hledanyAtribut = atribut;
						hodnotaKontrolovaneSkaly=atribut.getValue();
						break;
					}
				}
			
				if(hodnotaKontrolovaneSkaly==null)
					throw new SGKontrolVyjimka("Nenalezena polozka nad kterou ma byt spustena krizova kontrola:  '"+krizovaKontrola.getZnovukontrolovanaPolozka().getIdentifikator()+"'");
			
				// A target that already failed its type check is left out, so one bad value yields
				// one error.
				if(hledanyAtribut.getSymbolAttribute().isObsahujeTypovouChybu())
					continue;
			}
			else
			{
				hledanyAtribut=null;
				hodnotaKontrolovaneSkaly="";
			}
			
			// Prohledavame skupiny podminek
			ArrayList skupinyPodminek = krizovaKontrola.getSkupinyPodminek();
			vysledekTestu=false;
			// Groups are ORed and conditions inside a group are ANDed, each with early exit. For
			// example, with groups [A,B] and [C], A true and B false make the first group false,
			// and C true then makes the test true.
			for(int j=0;j<skupinyPodminek.size();j++)
			{
				SkupinaPodminek skupinaPodminek = (SkupinaPodminek)(skupinyPodminek.get(j));
				
				vysledekSkupinyPodminky=true;
				ArrayList podminky = skupinaPodminek.getPodminky();
				
				for(int k=0;k<podminky.size();k++)
					if(!vyhodnotPodminku((Podminka)(podminky.get(k))))
					{
						vysledekSkupinyPodminky=false;
						break;
					}
				
				vysledekTestu=vysledekTestu||vysledekSkupinyPodminky;
				if(vysledekTestu) break;
			}
			
			if(vysledekTestu)
			{
				ArrayList pridaneKontroly = krizovaKontrola.getPridaneKontroly();
				for(int j=0;j<pridaneKontroly.size();j++)
				{
					PridanaKontrola pridanaKontrola = (PridanaKontrola)(pridaneKontroly.get(j));
					KontrolniMechanismus kontrolniMechanismus = (KontrolniMechanismus)(tabulkaKontrolnichMechanismu.get(pridanaKontrola.getIdentifikatorKontrolnihoMechanismu()));
					if(kontrolniMechanismus==null)
						throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '"+pridanaKontrola.getIdentifikatorKontrolnihoMechanismu()+"'");
					
					// Each added mechanism tests the same target value. The added check's own
					// error number, when set, replaces the mechanism's number, and every failing
					// mechanism reports its own error.
					KontrolniMechanismus.Vysledek vysledekKontroly = kontrolniMechanismus.kontroluj(hodnotaKontrolovaneSkaly);
					if(!vysledekKontroly.isPrijato())
					{
						if(pridanaKontrola.getCisloChyby()!=null)
							pridejChybuAtributuBezZapisu(pridanaKontrola.getCisloChyby().intValue(),elementBinding,hledanyAtribut);
						else
							pridejChybuAtributuBezZapisu(vysledekKontroly.getCisloChyby(),elementBinding,hledanyAtribut);
					}
				}
			}
		}
	}
	
	/**
	 * Checks one bound attribute: first the length limit for its data type, then the type
	 * mechanism, then, only for a filled value, the further mechanisms in order, stopping at the
	 * first failure. The outcome is stored as the type-error flag that later actions and cross
	 * checks read.
	 */
	private void kontrolaAtributu(ElementBinding elementBinding,AttributeBinding attributeBinding) throws SGKontrolVyjimka
	{
		boolean prijato;
		boolean chyba;
		String[] identifikatoryKontrolnichMechanismu;
		String identifikatorTypovehoKontrolnihoMechanismu;
		KontrolniMechanismus kontrolniMechanismus;
		KontrolniMechanismus.Vysledek vysledekKontroly;
		
		chyba=false;
		identifikatoryKontrolnichMechanismu = attributeBinding.getSymbolAttribute().getIdentifikatoryKontrolnichMechanismu();
		
		// kontrola maximalni delky hodnoty podle datoveho typu
		switch(attributeBinding.getSymbolAttribute().getDatovyTyp())
		{
			// The length limits leave room for formatting characters: '$' allows one extra, 'Z'
			// two, and 'R' one more plus one for a leading minus. For example, 'R' with length 5
			// accepts "-123.45" (7 ≤ 5+1+1) and "123.45" (6 ≤ 6).
			case '$' : prijato = attributeBinding.getValue().length()<=attributeBinding.getSymbolAttribute().getDelka() + 1; break;
			case 'C' :
			case 'D' :
			case 'I' :
			case 'N' :
			case 'W' : prijato = attributeBinding.getValue().length()<=attributeBinding.getSymbolAttribute().getDelka(); break;
			case 'R' : prijato = attributeBinding.getValue().length()<=attributeBinding.getSymbolAttribute().getDelka() + 1 + (attributeBinding.getValue().startsWith("-")?1:0); break;
			case 'Z' : prijato = attributeBinding.getValue().length()<=attributeBinding.getSymbolAttribute().getDelka() + 2; break;
			default : throw new SGKontrolVyjimka("Neznamy datovy typ '"+attributeBinding.getSymbolAttribute().getDatovyTyp()+"'");
		}
		
		if(!prijato)
		{
			chyba = true;
			pridejChybuAtributuBezZapisu(10008,elementBinding,attributeBinding);
		}
		else
		{
			identifikatorTypovehoKontrolnihoMechanismu = attributeBinding.getSymbolAttribute().getIdentifikatorTypovehoKontrolnihoMechanismu();
			// Every attribute definition must name a type mechanism, and that mechanism must exist
			// in the table. Otherwise the definitions are inconsistent and the analysis stops.
			if(identifikatorTypovehoKontrolnihoMechanismu ==null)
				throw new SGKontrolVyjimka("Nenalezena typova kontrola pro atribut elementu s identifikatorem '"+attributeBinding.getSymbolAttribute().getIdentifikator()+"'");
			
			kontrolniMechanismus = (KontrolniMechanismus)(tabulkaKontrolnichMechanismu.get(identifikatorTypovehoKontrolnihoMechanismu));
			if(kontrolniMechanismus==null)
				throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '"+identifikatorTypovehoKontrolnihoMechanismu+"'");
			
			vysledekKontroly = kontrolniMechanismus.kontroluj(attributeBinding.getValue());
			if(vysledekKontroly.isPrijato())
			{
				if(polozkaVyplnena(attributeBinding.getSymbolAttribute(),attributeBinding.getValue()))
				{
					for(int j=0;j<identifikatoryKontrolnichMechanismu.length;j++)
					{
						String identifikatorKontrolnihoMechanismu = identifikatoryKontrolnichMechanismu[j];
						// Null entries in the mechanism list are gaps and are skipped.
						if(identifikatorKontrolnihoMechanismu==null) continue;
						
						kontrolniMechanismus=(KontrolniMechanismus)(tabulkaKontrolnichMechanismu.get(identifikatorKontrolnihoMechanismu));
						if(kontrolniMechanismus==null)
							throw new SGKontrolVyjimka("Tabulka kontrolnich mechanismu neobsahuje mechanismus s identifikatorem '"+identifikatorKontrolnihoMechanismu+"'");
						
						vysledekKontroly = kontrolniMechanismus.kontroluj(attributeBinding.getValue());
						if(!vysledekKontroly.isPrijato())
						{
							chyba = true;
							pridejChybuAtributuBezZapisu(vysledekKontroly.getCisloChyby(),elementBinding,attributeBinding);
							break;
						}
					}
				}
			}
			else
			{
				chyba=true;
				pridejChybuAtributuBezZapisu(vysledekKontroly.getCisloChyby(),elementBinding,attributeBinding);
			}
		}
		
		// The flag is set on the definition attribute object, so each check overwrites the value
		// left by the previous occurrence of the same item. Post-actions run after this line and
		// see the fresh value.
		attributeBinding.getSymbolAttribute().setObsahujeTypovouChybu(chyba);
	}
	
	/**
	 * Pairs the element's XML attributes with its defined items and then processes them. Unknown
	 * XML attributes are reported and dropped, and missing items are bound with an empty value so
	 * that later steps find every defined item. Each binding then goes through pre-actions,
	 * kontrolaAtributu and post-actions in that order.
	 */
	private void zpracujAtributy(ElementBinding elementBinding) throws SGKontrolVyjimka
	{
		XmlAtribut xmlAtribut;
		Atribut atribut = null;
		AttributeBinding vazba;
		
		ArrayList atributySymbol = elementBinding.getElement().getPolozky();
		HashMap atributyXML = elementBinding.getXmlElement().getAtributy();
		
		boolean nalezeno;
		for(Iterator i=atributyXML.entrySet().iterator();i.hasNext();)
		{
			xmlAtribut = (XmlAtribut)(((Map.Entry)i.next()).getValue());
			nalezeno = false;
			
			for(int j=0;j<atributySymbol.size();j++)
			{
				atribut = (Atribut)(atributySymbol.get(j));
				// Names are compared ignoring case, so "DICO" and "dico" match the same defined
				// item.
				if(atribut.getXmlNazev().equalsIgnoreCase(xmlAtribut.getNazev()))
				{
					nalezeno = true;
					break;
				}
			}
			
			if(nalezeno)
				elementBinding.addEntry(new AttributeBinding(xmlAtribut,atribut));
			else
				pridejChybuVolitelne(503,elementBinding,xmlAtribut.getNazev());
		}

		for(int i=0;i<atributySymbol.size();i++)
		{
			atribut = (Atribut)(atributySymbol.get(i));
			nalezeno = false;
			
			for(Iterator j=atributyXML.entrySet().iterator();j.hasNext();)
			{
				xmlAtribut = (XmlAtribut)(((Map.Entry)j.next()).getValue());
				
				if(xmlAtribut.getNazev().equalsIgnoreCase(atribut.getXmlNazev()))
				{
					nalezeno = true;
					break;
				}
			}
			
			if(!nalezeno)
			{
				// A missing item marked 'P' raises 504 and sets the element binding's flag. In
				// every case the item still gets an empty binding, so actions and cross checks can
				// rely on finding it.
				if(atribut.getPovinnost()=='P')
				{
					pridejChybuVolitelne(504,elementBinding,atribut.getXmlNazev());
					elementBinding.addEntry(new AttributeBinding(new XmlAtribut(atribut.getXmlNazev(),""),atribut));
					elementBinding.setFlag(true);
				}
				else
					elementBinding.addEntry(new AttributeBinding(new XmlAtribut(atribut.getXmlNazev(),""),atribut));
			}
		}
		
		// Bindings are sorted before any action runs, so actions run in the order sortEntries
		// defines, not in the order of the XML attributes.
		elementBinding.sortEntries();
		
		for(int i=0;i<elementBinding.getEntries().size();i++)
		{
			vazba = (AttributeBinding)(elementBinding.getEntries().get(i));
			atribut = vazba.getSymbolAttribute();
			
			ArrayList preAkce = atribut.getPreAkce();
			for(int j=0;j<preAkce.size();j++)
				provedAkci((Akce)(preAkce.get(j)),elementBinding,vazba);
			
			kontrolaAtributu(elementBinding,vazba);
			
			ArrayList postAkce = atribut.getPostAkce();
			for(int j=0;j<postAkce.size();j++)
				provedAkci((Akce)(postAkce.get(j)),elementBinding,vazba);
		}
	}
	
	/**
	 * Pulls objects from the buffer until the end marker or an invalid-document marker and drives
	 * all checks. There is one loop per check kind. aktualniStav holds the last tag name with 'O'
	 * for opened or 'U' for closed. An opening or closing tag is accepted only when a sequence row
	 * leads from that state to it. Rejected openings put the analyzer into skip mode until the
	 * matching close.
	 */
	private void zpracujVstup() throws InterruptedException,SGKontrolVyjimka
	{
		Object objekt;
		ElementBinding elementBinding;
		SekvenceZnacek sekvenceZnacek;
		ArrayList preAkce;
		ArrayList dokonceniAkce;
		Element element;
		LinkedHashMap tabulkaVerziElementu;
		boolean nalezena;
		String verze;
		String typDokladu;
		
		// The stack holds the bindings of open elements, so a closing tag pops the binding that
		// its opening pushed.
		Stack objekty = new Stack();
		// Holds the names of the skipped element and everything opened inside it. Its size tracks
		// nesting so that skip mode ends exactly at the skipped element's own closing tag.
		Stack nepotrebneElementy = new Stack();
		ArrayList sekvenceZnacek1=null;
		HashMap tabulkaSymbolu1=null;
		boolean chybaZpracovaniElementu;
		Element symbolElementu=null;
		String verze1;
		String verze2;
		StatusEntry aktualniStav=null;
		boolean preskakovanaCast=false;
		boolean davkovyElement;
		boolean vracenaZPElement;
		int urovenElementu=0;
		// Counts occurrences of containers by level and name, so a definition's maximum number of
		// occurrences can be enforced.
		KontrolaPoctuKontejneru kontrolaPoctuKontejneru = new KontrolaPoctuKontejneru();
		KontrolaPoctuKontejneru.ZaznamKontejneru kontejnerData;
		boolean zpracovavamPrilohy=false;
		
		switch(typKontroly)
		{
			case 1 :
			case 4 :
			{
				for(;;)
				{
					objekt = super.buffer.vyberObjekt();
					if(objekt instanceof IndikatorKonceVstupu)
						break;
					else if(objekt instanceof IndikatorNevalidnihoXmlDokumentu)
						{
							// An invalid document raises 500, hands any started batch to the
							// result, and stops reading further objects.
							pridejChybuVolitelne(500,null,null);
							if(davka!=null)
								((VysledekAnalyzy_Davky)vysledekAnalyzy).pridejDavku(davka);
							
							break;
						}
						else if(objekt instanceof XmlElement)
							 {
								 XmlElement element1 = (XmlElement)objekt;
								 switch(element1.getTyp())
								 {
									 case 1 :
									 {
										 // With no open element only a "Soubor" root is accepted.
										 // Any other name raises 501 and is not pushed, so the
										 // next opening tag is again treated as a root candidate.
										 if(objekty.isEmpty())
									     {
									       if(element1.getNazev().compareTo("Soubor")==0)
									       {
									          aktualniStav = new StatusEntry(element1.getNazev(),'O');
									          
									          element = korenovySymbol;
									          if(element==null)
									               throw new SGKontrolVyjimka("Nenalezena definice pro korenovy element 'Soubor'");
									          
									          elementBinding = new ElementBinding(element1,element);
									          objekty.push(elementBinding);
									          
									          ArrayList preAkce2 = elementBinding.getElement().getPreAkce();
									          for(int k=0;k<preAkce2.size();k++)
									               provedAkci((Akce)(preAkce2.get(k)),elementBinding,null);
									       }
									       else
									          pridejChybuVolitelne(501,null,element1.getNazev());
									     }
									     else
									     {
									       if(preskakovanaCast==false)
									       {
									          elementBinding = (ElementBinding)objekty.peek();
									          
									          // While the state is the root, the file-level
									          // sequences apply. After a batch header is read,
									          // sekvenceZnacek1 points to that batch's sequence
									          // list instead.
									          if(aktualniStav.getText().compareTo("Soubor")==0)
											    sekvenceZnacek1 = sekvenceZnacekProSoubor;
									          
									          nalezena=false;
									          for(int k=0;k<sekvenceZnacek1.size();k++)
									          {
									             sekvenceZnacek=(SekvenceZnacek)(sekvenceZnacek1.get(k));
									             // A row matches when its current tag and type equal
									             // the state and its next tag is this element as an
									             // opening. For example, state ("Soubor",'O')
									             // followed by "Davka-03" needs a row Soubor/O to
									             // Davka-03/O, and that row also gives the new
									             // element's level.
									             if((sekvenceZnacek.getAktualniZnacka().compareTo(aktualniStav.getText())==0)&&
									                (sekvenceZnacek.getTypAktualniZnacky()==aktualniStav.getStatus())&&
									                (sekvenceZnacek.getNasledujiciZnacka().compareTo(element1.getNazev())==0)&&
									                (sekvenceZnacek.getTypNasledujiciZnacky()=='O'))
									             {
									                nalezena=true;
									                urovenElementu = sekvenceZnacek.getUrovenNasledujiciZnacky();
									                break;
									             }
									          }
									          
									          if(!nalezena)
									          {
									             // An unexpected opening raises 502 and the whole
									             // subtree is skipped. aktualniStav stays unchanged,
									             // so the next accepted tag is checked against the
									             // state before the skipped part.
									             pridejChybuVolitelne(502,elementBinding,element1.getNazev());
									             preskakovanaCast=true;
									             nepotrebneElementy.push(element1.getNazev());

									             break;
									          }
									          
									          davkovyElement=jeDavkovyElement(element1,urovenElementu);
									          if(davkovyElement)
									          {
									             chybaZpracovaniElementu=false;
									             
									             // A batch element starts a new Davka, which the
									             // error helpers and actions use from now on. If its
									             // header fails, no tables are looked up.
									             davka = new Davka();
									             if(zpracujAtributyElementu(element1))
									             {
									                // The chain of lookups runs by version, then the
									                // first character of charakter, then type, for the
									                // sequence list, the symbol table and the batch
									                // element's version map. Each missing link reports
									                // 10002, 10003 or 10004 with the value that failed.
									                // The lookups assume charakter is non-empty because
									                // charAt(0) is taken.
									                HashMap tabulkaSekvenciZnacek = (HashMap)(tabulkaSekvenciZnacekDavky.get(davka.getVerze1()));
									                if(tabulkaSekvenciZnacek==null)
									                {
									                   pridejChybuElementu(10002,element1,davka.getVerze1());
									                   chybaZpracovaniElementu=true;
									                }
									                else
									                {
									                   HashMap tabulkaZnacekCharakteru = (HashMap)(tabulkaSekvenciZnacek.get(new Character(davka.getCharakter().charAt(0))));
									                   if(tabulkaZnacekCharakteru==null)
									                   {
									                      pridejChybuElementu(10003,element1,davka.getCharakter());
									                      chybaZpracovaniElementu=true;
									                   }
									                   else
									                   {
									                      sekvenceZnacek1 = (ArrayList)(tabulkaZnacekCharakteru.get(davka.getTyp()));
									                      if(sekvenceZnacek1==null)
									                      {
									                         pridejChybuElementu(10004,element1,davka.getTyp());
									                         chybaZpracovaniElementu=true;
									                      }
									                      else
									                      {
									                         HashMap tabulkaSymboluCharakteru = (HashMap)(tabulkaOstatnichSymbolu.get(new Character(davka.getCharakter().charAt(0))));
									                         if(tabulkaSymboluCharakteru==null)
									                         {
									                     	     pridejChybuElementu(10003,element1,davka.getCharakter());
									                     	     chybaZpracovaniElementu=true;
									                         }
									                         else
									                         {
									                            tabulkaSymbolu1 = (HashMap)(tabulkaSymboluCharakteru.get(davka.getTyp()));
									                            if(tabulkaSymbolu1==null)
									                            {
									                               pridejChybuElementu(10004,element1,davka.getTyp());
									                               chybaZpracovaniElementu=true;
									                            }
									                            else
									                            {
									                        	   HashMap dvojiceSekvenceZnacekSymbolu = (HashMap)(tabulkaDavkovychSymbolu.get(new Character(davka.getCharakter().charAt(0))));
									                     	   	   if(dvojiceSekvenceZnacekSymbolu==null)
									                     	   	   {
									                     	   		   pridejChybuElementu(10003,element1,davka.getCharakter());
									                     	   		   chybaZpracovaniElementu=true;
									                     	   	   }
									                     	   	   else
									                     	   	   {
									                     	   		   tabulkaVerziElementu = (LinkedHashMap)(dvojiceSekvenceZnacekSymbolu.get(davka.getTyp()));
									                     	   		   if(tabulkaVerziElementu==null)
									                     	   		   {
									                     	   			   pridejChybuElementu(10004,element1,davka.getTyp());
									                     	   			   chybaZpracovaniElementu=true;
									                     	   		   }
									                     	   		   else
									                     	   		   {
									                     	  	  		   symbolElementu = null;
									                     	  	  		   verze = davka.getVerze1();
									                     	     		   for(Iterator iterator = tabulkaVerziElementu.entrySet().iterator();iterator.hasNext();)
									                     	     		   {
									                     	     		       Map.Entry zaznam = (Map.Entry)iterator.next();
									                     	     			   // Version keys are compared as strings and the first
									                     	     			   // key not smaller than the wanted version is taken.
									                     	     			   // With keys "05.00.000", "06.02.015", "07.00.000" in
									                     	     			   // that order, version "06.01.000" selects
									                     	     			   // "06.02.015". This works only when all versions
									                     	     			   // share the same zero-padded form.
									                     	     			   if(((String)zaznam.getKey()).compareTo(verze)>=0)
									                     	     			   {
									                     	     				   symbolElementu = (Element)zaznam.getValue();
									                     	     				   break;
									                     	     			   }
									                     	     		   }
									                     	     		   
									                     	     		   if(symbolElementu==null)
									                     	     		   {
									                     	     			   pridejChybuElementu(10002,element1,verze);
									                     	     			   chybaZpracovaniElementu=true;
									                     	     		   }
									                     	   		   }
									                         	   }
									                            }
									                         }
									                      }
									                   }
									                }
									             }
									             else
									                chybaZpracovaniElementu=true;
									            
									             // A batch that cannot be bound is still added to the
									             // result with its errors. The state falls back to
									             // the parent element as opened, and the batch
									             // subtree is skipped.
									             if(chybaZpracovaniElementu)
									             {
									                ((VysledekAnalyzy_Davky)vysledekAnalyzy).pridejDavku(davka);
									                
									                aktualniStav = new StatusEntry(elementBinding.getXmlElement().getNazev(),'O');
									                
									                preskakovanaCast=true;
									                nepotrebneElementy.push(element1.getNazev());
									                break;
									             }
									          }
									          
									          if(!davkovyElement)
									          {
									        		// Elements inside a batch take their version map
									        		// from the batch's symbol table by name. A missing
									        		// map or version here is a definition gap and throws
									        		// instead of being reported.
									        		tabulkaVerziElementu = (LinkedHashMap)(tabulkaSymbolu1.get(element1.getNazev()));
									        		if(tabulkaVerziElementu==null)
									        			throw new SGKontrolVyjimka("V definicich symbolu nenalezena tabulka verzi elementu s nazvem '"+element1.getNazev()+"'");
									        		
									        		symbolElementu = null;
									        		verze1 = davka.getVerze1();
									        		verze2 = davka.getVerze2();
									        		typDokladu = davka.getTyp();
									        		
									        		// pro vybrane typy davek se doklad a material ridi druhou verzi
									        		String vstupniVerze = verze1;
									        		// Example: in a batch of type "90" with a second
									        		// version present, "Doklad-03" and "Material-03" are
									        		// looked up by verze2, while all other elements use
									        		// verze1.
									        		if((verze2!=null)&&
									        		   ((typDokladu.compareTo("81")==0)||(typDokladu.compareTo("82")==0)||(typDokladu.compareTo("90")==0)||(typDokladu.compareTo("98")==0)||(typDokladu.compareTo("99")==0))&&
									        		   ((element1.getNazev().compareTo("Doklad-03")==0)||(element1.getNazev().compareTo("Material-03")==0)))
									        			vstupniVerze=verze2;
									        		
									        		for(Iterator iterator = tabulkaVerziElementu.entrySet().iterator();iterator.hasNext();)
									        		{
									        		    Map.Entry zaznam = (Map.Entry)iterator.next();
									        			if(((String)zaznam.getKey()).compareTo(vstupniVerze)>=0)
									        			{
									        				symbolElementu = (Element)zaznam.getValue();
									        				break;
									        			}
									        		}
									        		
									        		if(symbolElementu==null)
									        			throw new SGKontrolVyjimka("V tabulce verzi elementu s nazvem '"+element1.getNazev()+"' nenalezena odpovidajici verze pro vstupni verzi '"+vstupniVerze+"'");
									          }
									          
									          aktualniStav = new StatusEntry(element1.getNazev(),'O');
									          
									          elementBinding = new ElementBinding(element1,symbolElementu);
									          objekty.push(elementBinding);
									          
									          kontejnerData = kontrolaPoctuKontejneru.dalsiKontejner(urovenElementu,element1.getNazev());
									          kontejnerData.inkrementujPocet();
									          // A maximum of zero or less means no limit. When the
									          // count exceeds the maximum, 130131 is raised once
									          // for that container record, and the stored flag
									          // stops repeats.
									          if(symbolElementu.getMaximalniPocetVyskytu()>0)
									      		if((kontejnerData.getPocet()>symbolElementu.getMaximalniPocetVyskytu())&&(!kontejnerData.getHlasenoPrekroceniMaximalnihoPoctu()))
									      		{
									      			pridejChybuAtributuBezZapisu(130131,elementBinding,(AttributeBinding)null);
									      			kontejnerData.setHlasenoPrekroceniMaximalnihoPoctu(true);
									      		}
									          
									          // The order is fixed: element pre-actions, attribute
									          // handling, cross checks, then post-actions. Cross
									          // checks need the bindings and type-error flags made
									          // by zpracujAtributy, and post-actions may rely on
									          // state set by attribute actions.
									          preAkce = elementBinding.getElement().getPreAkce();
									          for(int k=0;k<preAkce.size();k++)
									               provedAkci((Akce)(preAkce.get(k)),elementBinding,null);
									          
									          zpracujAtributy(elementBinding);
									          kontrolaKrizovychKontrol(elementBinding);
									           
									          dokonceniAkce = elementBinding.getElement().getPostAkce();
									          for(int k=0;k<dokonceniAkce.size();k++)
									               provedAkci((Akce)(dokonceniAkce.get(k)),elementBinding,null);
									          
									          // Opening an element whose name starts with
									          // "Prilohy" makes the following text chunks count as
									          // attachment data, until such an element closes.
									          if(element1.getNazev().startsWith("Prilohy"))
									           	  zpracovavamPrilohy=true;
									             
									       }
									       else
									           nepotrebneElementy.push(element1.getNazev());
									    }
								
									    break;
								 }
								 case 2 :
								 {
									 if(preskakovanaCast==false)
									 {
									   // A closing tag pops the binding pushed at its opening. A
									   // missing sequence row only raises 505; completion actions
									   // still run and the state still moves on.
									   elementBinding = (ElementBinding)objekty.pop();
									   if(element1.getNazev().compareTo("Soubor")==0)
									     sekvenceZnacek1 = sekvenceZnacekProSoubor;
									     
									   nalezena=false;
								       for(int k=0;k<sekvenceZnacek1.size();k++)
								       {
								          sekvenceZnacek=(SekvenceZnacek)(sekvenceZnacek1.get(k));
								          if((sekvenceZnacek.getAktualniZnacka().compareTo(aktualniStav.getText())==0)&&
								             (sekvenceZnacek.getTypAktualniZnacky()==aktualniStav.getStatus())&&
								             (sekvenceZnacek.getNasledujiciZnacka().compareTo(element1.getNazev())==0)&&
								             (sekvenceZnacek.getTypNasledujiciZnacky()=='U'))
								          {
								             nalezena=true;
								             urovenElementu = sekvenceZnacek.getUrovenNasledujiciZnacky();
								             break;
								          }
								       }

									   if(!nalezena)
									   {
										  pridejChybuVolitelne(505,elementBinding,null);
									   }
									
									   aktualniStav = new StatusEntry(element1.getNazev(),'U');
									   
									   element = elementBinding.getElement();
									   
									   dokonceniAkce = element.getDokonceniAkce();
									   for(int k=0;k<dokonceniAkce.size();k++)
									    provedAkci((Akce)(dokonceniAkce.get(k)),elementBinding,null);
									   
									   // The level checked here is the one from the last matched
									   // sequence row. When a batch element closes, the finished
									   // davka is added to the result.
									   davkovyElement=jeDavkovyElement(elementBinding.getXmlElement(),urovenElementu);
									   if(davkovyElement)
									   {
									 	  ((VysledekAnalyzy_Davky)vysledekAnalyzy).pridejDavku(davka);
									   }
									   else
									   {
									     if(element1.getNazev().startsWith("Prilohy"))
									     	zpracovavamPrilohy=false;
									   }
									 }
									 else
									 {
									   // In skip mode each closing tag removes one name. When the
									   // stack is empty, the skipped element itself has closed and
									   // normal checking resumes.
									   nepotrebneElementy.pop();
									   if(nepotrebneElementy.isEmpty()) preskakovanaCast=false;
									 }
									 
									 break;
								 }
								 default : throw new SGKontrolVyjimka("Neznamy typ XML elementu s typem: "+element1.getTyp());
							 }
						}
						else if(objekt instanceof XmlText)
								 {
									XmlText text1 = (XmlText)objekt;
									// Text is analyzed only inside an attachment element and is
									// tied to the binding on top of the stack. Other text is
									// ignored.
									if(zpracovavamPrilohy)
										zpracujPrilohy((ElementBinding)objekty.peek(),text1.getText());
								 }
								 else
									 throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '"+objekt.getClass().getName()+"'");
				}   
				
				break;
			}
			case 2 :
			{
				// Counts each non-root element that was accepted and bound. The count is stored in
				// the result after the loop.
				int pocetVracenychZP=0;
				
				for(;;)
				{
					objekt = super.buffer.vyberObjekt();
					if(objekt instanceof IndikatorKonceVstupu)
						break;
					else if(objekt instanceof IndikatorNevalidnihoXmlDokumentu)
						 {
							pridejChybuVolitelne(500,null,null);
							break;
						 }
						 else if(objekt instanceof XmlElement)
						 	  {
								XmlElement element1 = (XmlElement)objekt;
								switch(element1.getTyp())
								{
									case 1 :
									{
									    if(objekty.isEmpty())
									    {
									       if(element1.getNazev().compareTo("Soubor")==0)
									        {
									          aktualniStav = new StatusEntry(element1.getNazev(),'O');
									            
									          element = korenovySymbol;
									          if(element==null)
									            throw new SGKontrolVyjimka("Nenalezena definice pro korenovy element 'Soubor'");
									          
									          elementBinding = new ElementBinding(element1,element);
									          objekty.push(elementBinding);
									          
									          preAkce = elementBinding.getElement().getPreAkce();
									          for(int k=0;k<preAkce.size();k++)
									           provedAkci((Akce)(preAkce.get(k)),elementBinding,null);
									          
									        }
									        else
									            pridejChybuVolitelne(501,null,element1.getNazev());
								    	}
										else
											if(preskakovanaCast==false)
								            {
								              elementBinding=(ElementBinding)objekty.peek();
								        
								              nalezena=false;
								              // The returned-item layout uses a single sequence
								              // list for the whole file, so no level is taken from
								              // it.
								              for(int k=0;k<sekvenceZnacekVracenaZP.size();k++)
								              {
								                sekvenceZnacek = (SekvenceZnacek)(sekvenceZnacekVracenaZP.get(k));
								                if((sekvenceZnacek.getAktualniZnacka().compareTo(aktualniStav.getText())==0)&&
								                   (sekvenceZnacek.getTypAktualniZnacky()==aktualniStav.getStatus())&&
								                   (sekvenceZnacek.getNasledujiciZnacka().compareTo(element1.getNazev())==0)&&
								                   (sekvenceZnacek.getTypNasledujiciZnacky()=='O'))
								                {
								                  nalezena=true;
								                  break;
								                }
								              }
								        
								              if(!nalezena)
								              {
								                pridejChybuVolitelne(502,elementBinding,element1.getNazev());
								                preskakovanaCast=true;
								                nepotrebneElementy.push(element1.getNazev());
									            break;
								              }
								              
								              aktualniStav = new StatusEntry(element1.getNazev(),'O');
								              
								              // Every accepted opening tag gets a fresh VracenaZP
								              // with the fixed version. The version map is the
								              // same for every element name, so the first key not
								              // smaller than that version picks the definition.
								              vracenaZP = new VracenaZP();
	
								              LinkedHashMap tabulkaVerzi = tabulkaSymboluVracenaZP;
								              element=null;
								              vracenaZP.setVerze("06.02.015");
								              
								              verze = vracenaZP.getVerze();
								              for(Iterator iterator = tabulkaVerzi.entrySet().iterator();iterator.hasNext();)
								              {
								            	  Map.Entry zaznam = (Map.Entry)(iterator.next());
								                  if(((String)zaznam.getKey()).compareTo(verze)>=0)
								                  {
								                    element = (Element)zaznam.getValue();
								                    break;
								                  }
								              }
								              
								              if(element==null)
								              {
								                // No usable version raises 10002 and skips the
								                // element's subtree, in the same way as an
								                // unexpected tag.
								                pridejChybuElementu(10002,element1,vracenaZP.getVerze());
								                preskakovanaCast=true;
								                nepotrebneElementy.push(element1.getNazev());
									            break;
								              }
								        
								              elementBinding = new ElementBinding(element1,element);
								              objekty.push(elementBinding);
								              pocetVracenychZP++;
								        
								              preAkce = elementBinding.getElement().getPreAkce();
								              for(int k=0;k<preAkce.size();k++)
								                provedAkci((Akce)(preAkce.get(k)),elementBinding,null);
								        
								              zpracujAtributy(elementBinding);
								              kontrolaKrizovychKontrol(elementBinding);
								              
								              dokonceniAkce = elementBinding.getElement().getPostAkce();
								              for(int k=0;k<dokonceniAkce.size();k++)
								                provedAkci((Akce)(dokonceniAkce.get(k)),elementBinding,null);
								        
								            }
								            else
								            {
								              nepotrebneElementy.push(element1.getNazev());
								            }
								      
								       break;
								     }
								      case 2 :
								     {
								        if(preskakovanaCast==false)
								        {
								          elementBinding = (ElementBinding)objekty.pop();
								          
								          nalezena=false;
								          for(int k=0;k<sekvenceZnacekVracenaZP.size();k++)
								          {
								            sekvenceZnacek = (SekvenceZnacek)(sekvenceZnacekVracenaZP.get(k));
								            if((sekvenceZnacek.getAktualniZnacka().compareTo(aktualniStav.getText())==0)&&
								               (sekvenceZnacek.getTypAktualniZnacky()==aktualniStav.getStatus())&&
								               (sekvenceZnacek.getNasledujiciZnacka().compareTo(element1.getNazev())==0)&&
								               (sekvenceZnacek.getTypNasledujiciZnacky()=='U'))
								            {
								               nalezena=true;
								               break;
								            }
								          }
								          
								          if(!nalezena)
								          {
							                   pridejChybuVolitelne(505,elementBinding,null);
								          }
								          
								          aktualniStav = new StatusEntry(element1.getNazev(),'U');
								          
								          dokonceniAkce = elementBinding.getElement().getDokonceniAkce();
								          for(int k=0;k<dokonceniAkce.size();k++)
								            provedAkci((Akce)(dokonceniAkce.get(k)),elementBinding,null);
								         }
								        else
								        {
								         nepotrebneElementy.pop();
								         if(nepotrebneElementy.isEmpty()) preskakovanaCast=false;
								        }
								        
								        break;
								       }
								        default : throw new SGKontrolVyjimka("Neznamy typ XML elementu s typem: "+element1.getTyp());
								     }
								   }
							       else if(objekt instanceof XmlText)
								   {
									 // textovy obsah se u vracenych ZP nezpracovava
								   } 
								   else
									 throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '"+objekt.getClass().getName()+"'");
				}
				
				((VysledekAnalyzy_VraceneZP)vysledekAnalyzy).setPocetVracenychZP(pocetVracenychZP);
				
				break;
			}
			case 3 :
			{
				for(;;) 
				{
					objekt = super.buffer.vyberObjekt();
					if(objekt instanceof IndikatorKonceVstupu)
						break;
					else if(objekt instanceof IndikatorNevalidnihoXmlDokumentu)
						 {
							pridejChybuVolitelne(500,null,null);
							break;
						 }
						 else if(objekt instanceof XmlElement)
						      {
						        XmlElement element1 = (XmlElement)objekt;
						        switch(element1.getTyp())
						        {
						          case 1 :
						          {
						            // Invoices reuse the same root handling: only "Soubor" opens
						            // the document, and its pre-actions run immediately.
						            if(objekty.isEmpty())
								    {
								      if(element1.getNazev().compareTo("Soubor")==0)
								      {
								        aktualniStav = new StatusEntry(element1.getNazev(),'O');
								        
								        element = korenovySymbol;
								        if(element==null)
								          throw new SGKontrolVyjimka("Nenalezena definice pro korenovy element 'Soubor'");
								          
								        elementBinding = new ElementBinding(element1,element);
								        objekty.push(elementBinding);
								      
								        preAkce = elementBinding.getElement().getPreAkce();
								        for(int k=0;k<preAkce.size();k++)
								          provedAkci((Akce)(preAkce.get(k)),elementBinding,null);
								      }
								      else
								          pridejChybuVolitelne(501,null,element1.getNazev());
								    }
								    else
					                {
					                  if(preskakovanaCast==false)
					                  {
					                    elementBinding=(ElementBinding)objekty.peek();
					                            
					                    nalezena=false;
					                    for(int k=0;k<sekvenceZnacekFaktury.size();k++)
					                    {
					                      sekvenceZnacek = (SekvenceZnacek)(sekvenceZnacekFaktury.get(k));
					                      if((sekvenceZnacek.getAktualniZnacka().compareTo(aktualniStav.getText())==0)&&
					                         (sekvenceZnacek.getTypAktualniZnacky()==aktualniStav.getStatus())&&
					                         (sekvenceZnacek.getNasledujiciZnacka().compareTo(element1.getNazev())==0)&&
					                         (sekvenceZnacek.getTypNasledujiciZnacky()=='O'))
					                      {
					                        nalezena=true;
					                        urovenElementu = sekvenceZnacek.getUrovenNasledujiciZnacky();
					                        break;
					                      }
					                    }
					                    
					                    if(!nalezena)
					                    {
					                      pridejChybuVolitelne(502,elementBinding,element1.getNazev());
					                      preskakovanaCast=true;
					                      nepotrebneElementy.push(element1.getNazev());

					             	      break;
					                    }
					                    
					                    // A "Doklad-31" element at level 2 starts a new Faktura,
					                    // reads its header and makes the invoice symbol table
					                    // active. Every other element is then looked up in that
					                    // table by name. The header result is not used for
					                    // skipping, since invoice header reading cannot fail.
					                    vracenaZPElement=jeVracenaZPElement(element1,urovenElementu);
					                    if(vracenaZPElement)
					                    {
					              	      chybaZpracovaniElementu=false;
					              	      
					              	      faktura = new Faktura();
				              	      	  zpracujAtributyElementu(element1);
				              	      		          
				              	      	  tabulkaSymbolu1 = tabulkaSymboluFaktury;
				              	      	  
				              	      	  if(chybaZpracovaniElementu)
				              	      	  {
						                     preskakovanaCast=true;
						                     nepotrebneElementy.push(element1.getNazev());

				              	      	     break;
				              	      	  }
				              	      	}
					                    
				              	      	tabulkaVerziElementu = (LinkedHashMap)(tabulkaSymbolu1.get(element1.getNazev()));
				              	      	if(tabulkaVerziElementu==null)
				              	      		throw new SGKontrolVyjimka("V definicich symbolu nenalezena tabulka verzi elementu s nazvem '"+element1.getNazev()+"'");
				              	      		
					                    element=null;
					                    verze = faktura.getVerze();
					                    for(Iterator iterator = tabulkaVerziElementu.entrySet().iterator();iterator.hasNext();)
					                    {
					                      Map.Entry zaznam = (Map.Entry)(iterator.next());
					                      // The version comes from the current Faktura, which is
					                      // always the fixed version. So every element gets the
					                      // first definition whose key is not smaller than it.
					                      if(((String)zaznam.getKey()).compareTo(verze)>=0)
					                      {
					                      	element = (Element)zaznam.getValue();
					                        break;
					                      }
					                    }
					                   
					                    if(element==null)
					                      throw new SGKontrolVyjimka("V tabulce verzi elementu s nazvem '"+element1.getNazev()+"' nenalezena odpovidajici verze pro vstupni verzi '"+verze+"'");
					                    
					                    aktualniStav = new StatusEntry(element1.getNazev(),'O');
							            
							            elementBinding = new ElementBinding(element1,element);
							            objekty.push(elementBinding);
							     
							            preAkce = elementBinding.getElement().getPreAkce();
							            for(int k=0;k<preAkce.size();k++)
							            	provedAkci((Akce)(preAkce.get(k)),elementBinding,null);
						     
	              	      	            zpracujAtributy(elementBinding);
		     						    kontrolaKrizovychKontrol(elementBinding);
		 							     
		 							    dokonceniAkce = elementBinding.getElement().getPostAkce();
		 							    for(int k=0;k<dokonceniAkce.size();k++)
			  							    provedAkci((Akce)(dokonceniAkce.get(k)),elementBinding,null);
		 						      }
					                  else
					                    nepotrebneElementy.push(element1.getNazev());
					                }
					              
							        break;
						          }
							      case 2 :
							      {
							        if(preskakovanaCast==false)
							        {
								      // Closing tags follow the same rules as for batches: a
								      // missing row raises 505, completion actions run, and in
								      // skip mode names are popped until normal checking resumes.
								      elementBinding = (ElementBinding)objekty.pop();
								
								      nalezena=false;
								      for(int k=0;k<sekvenceZnacekFaktury.size();k++)
								      {
								        sekvenceZnacek = (SekvenceZnacek)(sekvenceZnacekFaktury.get(k));
								        if((sekvenceZnacek.getAktualniZnacka().compareTo(aktualniStav.getText())==0)&&
							               (sekvenceZnacek.getTypAktualniZnacky()==aktualniStav.getStatus())&&
								           (sekvenceZnacek.getNasledujiciZnacka().compareTo(element1.getNazev())==0)&&
								           (sekvenceZnacek.getTypNasledujiciZnacky()=='U'))
								        {
								          nalezena=true;
								          urovenElementu = sekvenceZnacek.getUrovenNasledujiciZnacky();
								          break;
								        }
							          }
							    
							          if(!nalezena)
							          {
							            pridejChybuVolitelne(505,elementBinding,null);
							          }
							    
							          aktualniStav = new StatusEntry(element1.getNazev(),'U');
							    
							          dokonceniAkce = elementBinding.getElement().getDokonceniAkce();
							          for(int k=0;k<dokonceniAkce.size();k++)
							              provedAkci((Akce)(dokonceniAkce.get(k)),elementBinding,null);
							        }
							        else
							        {
							          nepotrebneElementy.pop();
							          if(nepotrebneElementy.isEmpty()) preskakovanaCast=false;
							        }
	   
							        break;
						          }
							      default : throw new SGKontrolVyjimka("Neznamy typ XML elementu s typem: "+element1.getTyp());
						        }
					          }
						      else if(objekt instanceof XmlText)
								{
									// textovy obsah se u faktur nezpracovava
								} 
								 else
									 throw new SGKontrolVyjimka("Neznamy typ objektu na vstupu - instance tridy '"+objekt.getClass().getName()+"'");
		   }
		   ((VysledekAnalyzy_Faktury)vysledekAnalyzy).setICZ(faktura.getICZ());
		   
		   break;  
		}
	  }
	}
	
	/**
	 * Entry point run by the superclass machinery. It refuses to run before initialization and
	 * lets the superclass do its part first. It then loads the version table, root definition and
	 * tag and symbol tables that match typDatovehoRozhrani and typKontroly, and only then
	 * processes the input. Unknown interface types or check kinds throw before any input is read.
	 */
	protected void vykonnaProcedura() throws Exception
	{
		if(!inicializovan) throw new SGKontrolVyjimka("XML Analyzator neni inicializovan"); 
		
		super.vykonnaProcedura();
		
		switch(typDatovehoRozhrani)
		{
			case 2 : 
			{ 
				// Interface type 2 loads its own version table and root definition, then the
				// tables for the chosen check kind. Kinds 1 and 4 share the batch tables.
				tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziXmlDr();
				korenovySymbol = Definice.getInstance().dejKorenovySymbolXmlDr();
				
				switch(typKontroly)
				{
					case 1:
					case 4:
					{
						sekvenceZnacekProSoubor = Definice.getInstance().dejSeznamSekvenciZnacekProSouborXmlDr_Davky();
						tabulkaSekvenciZnacekDavky = Definice.getInstance().dejTabulkuSekvenciZnacekProDavkyXmlDr_Davky();
						tabulkaDavkovychSymbolu = Definice.getInstance().dejTabulkuDavkovychSymboluXmlDr_Davky();
						tabulkaOstatnichSymbolu = Definice.getInstance().dejTabulkuOstatnichSymboluXmlDr_Davky();
						break;
					}
					case 2:
					{
						sekvenceZnacekVracenaZP = Definice.getInstance().dejSeznamSekvenciZnacekXmlDr_VraceneZP();
						tabulkaSymboluVracenaZP = Definice.getInstance().dejTabulkuSymboluXmlDr_VraceneZP();
						break;
					}
					case 3:
					{
						sekvenceZnacekFaktury = Definice.getInstance().dejSeznamSekvenciZnacekXmlDr_Faktury();
						tabulkaSymboluFaktury = Definice.getInstance().dejTabulkuSymboluXmlDr_Faktury();
						break;
					}
					default: throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
				}
				
				break;
			}
			case 4 :
			{
				// Interface type 4 loads its own set. For invoices (kind 3) no invoice tables are
				// loaded here.
				tabulkaDefinicVerziDR = Definice.getInstance().dejTabulkuVerziXmlDrPlus();
				korenovySymbol = Definice.getInstance().dejKorenovySymbolXmlDrPlus();
				
				switch(typKontroly)
				{
					case 1:
					case 4:
					{
						sekvenceZnacekProSoubor = Definice.getInstance().dejSeznamSekvenciZnacekProSouborXmlDrPlus_Davky();
						tabulkaSekvenciZnacekDavky = Definice.getInstance().dejTabulkuSekvenciZnacekProDavkyXmlDrPlus_Davky();
						tabulkaDavkovychSymbolu = Definice.getInstance().dejTabulkuDavkovychSymboluXmlDrPlus_Davky();
						tabulkaOstatnichSymbolu = Definice.getInstance().dejTabulkuOstatnichSymboluXmlDrPlus_Davky();
						break;
					}
					case 2:
					{
						sekvenceZnacekVracenaZP = Definice.getInstance().dejSeznamSekvenciZnacekXmlDrPlus_VraceneZP();
						tabulkaSymboluVracenaZP = Definice.getInstance().dejTabulkuSymboluXmlDrPlus_VraceneZP();
						break;
					}
					case 3: break;
					default: throw new SGKontrolVyjimka("Neznamy typ kontroly s identifikatorem: "+typKontroly);
				}
				
				break;
			}
			default: throw new SGKontrolVyjimka("Neznamy typ datoveho rozhrani s identifikatorem: "+typDatovehoRozhrani);
		}
		
		// Runs only after all tables for this combination are in place, because zpracujVstup reads
		// them without null checks.
		zpracujVstup();
	}
}
