/*
 * Builds the Hlavicka XML fragment shared by the protocols and translates result codes into status
 * texts. Both builders create elements through the XmlDokument instance, fill their attributes
 * from Informace and serialize them with XmlGenerator into one string: an opening Hlavicka tag,
 * empty child elements, then the closing tag. The single-file header has three children, Protokol,
 * UdajePracoviste and KontrolovanySoubor; the batch header has only the first two. Dates in both
 * are written with the shared formatDatumu and formatCasu patterns.
 */
package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import com.brivaria.vzp.cvc.online.sgkontrol.jadro.Informace;
import com.brivaria.vzp.cvc.online.sgkontrol.jadro.SGKontrolVyjimka;

import java.text.SimpleDateFormat;

public class Protokol
{
	/**
	 * The date and the time of one instant are stored as separate attributes with these two
	 * patterns: a four-digit year with two-digit month and day, and a 24-hour clock with seconds.
	 */
	public static final SimpleDateFormat
		formatDatumu = new SimpleDateFormat("yyyy-MM-dd"),
		formatCasu = new SimpleDateFormat("HH:mm:ss");

	/**
	 * Accepts only the codes 0, 5, 10 and 20, each mapped to its fixed status text. Any other
	 * value throws, which also stops the header and batch protocol builders that call this method.
	 */
	public static String prelozKodVysledkuKontrolyNaRetezec(int a_kodVysledku)
		throws SGKontrolVyjimka
	{
		String
			retezec = null;
		switch (a_kodVysledku)
		{
			case 0:
				retezec = "P\u0158IJAT \u00daPLN\u00dd";
				break;
			case 10:
				retezec = "ODM\u00cdTNUT";
				break;
			case 5:
				retezec = "ODM\u00cdTNUT - NELZE ZKONTROLOVAT";
				break;
			case 20:
				retezec = "P\u0158IJAT NE\u00daPLN\u00dd";
				break;
			default:
				throw new SGKontrolVyjimka(
					"Neznamy kod vysledku kontroly: '"
						+ a_kodVysledku + '\'');
		}

		return retezec;
	}

	/**
	 * The output is a fragment without an XML declaration. The caller places it inside its root
	 * element, as Protokol_Obecny does.
	 */
	public static String vytvorHlavickovyElement(
		int a_kodVysledku,
		Informace a_informace)
		throws SGKontrolVyjimka
	{
		XmlDokument.Element
			el;
		XmlDokument.Atribut
			atribut;

		XmlDokument
			dokument = XmlDokument.getInstance();

		StringBuffer
			buffer = new StringBuffer();

		XmlDokument.Element
			el_hlavicka = dokument.vytvorElement("Hlavicka");

		el = dokument.vytvorElement("Protokol");
		atribut = dokument.vytvorAtribut(
			"nazevSouboru",
			a_informace.getJmenoVystupnihoReportovehoSouboru());
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"datum", formatDatumu.format(a_informace.getDatumZpracovani()));
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"cas", formatCasu.format(a_informace.getDatumZpracovani()));
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"programNazev", a_informace.getNazevProgramu());
		el.pridejAtribut(atribut);
		// The version is the program version and the revision joined by a dot, so version "3.2"
		// with revision 1500 gives "3.2.1500".
		atribut = dokument.vytvorAtribut(
			"programVerze",
			a_informace.getVerzeProgramu() + "."
			+ a_informace.getCisloSvnRevize());
		el.pridejAtribut(atribut);

		XmlDokument.Element
			el_udaje_pracoviste = dokument.vytvorElement("UdajePracoviste");

		atribut = dokument.vytvorAtribut(
			"nazevKP", a_informace.getNazevKP());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"pracoviste", a_informace.getPracoviste());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"vyrizuje", a_informace.getVyrizuje());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"telefon", a_informace.getTelefon());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"email", a_informace.getEmail());
		el_udaje_pracoviste.pridejAtribut(atribut);

		XmlDokument.Element
			el_kontrolovany_soubor = dokument.vytvorElement("KontrolovanySoubor");

		// The file element records both the unique and the original input name, together with
		// size, last-modified date and time, the numeric code and its text.
		atribut = dokument.vytvorAtribut(
			"unikatniNazev", a_informace.getUnikatniJmenoVstupnihoSouboru());
		el_kontrolovany_soubor.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"puvodniNazev", a_informace.getJmenoVstupnihoSouboru());
		el_kontrolovany_soubor.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"velikost", String.valueOf(a_informace.getVelikostVstupnihoSouboru()));
		el_kontrolovany_soubor.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"datum",
			formatDatumu.format(a_informace.getDatumPosledniZmenyVstupnihoSouboru()));
		el_kontrolovany_soubor.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"cas",
			formatCasu.format(a_informace.getDatumPosledniZmenyVstupnihoSouboru()));
		el_kontrolovany_soubor.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"stavKod", String.valueOf(a_kodVysledku));
		el_kontrolovany_soubor.pridejAtribut(atribut);
		// An unknown code throws here, after the earlier attributes are built but before anything
		// is appended to the buffer.
		atribut = dokument.vytvorAtribut(
			"stavPopis", prelozKodVysledkuKontrolyNaRetezec(a_kodVysledku));
		el_kontrolovany_soubor.pridejAtribut(atribut);

		// Children are written in a fixed order, Protokol, UdajePracoviste, KontrolovanySoubor,
		// each as an element without content inside Hlavicka.
		buffer.append(
			XmlGenerator.vytvorOteviraciZnackuElementu(el_hlavicka));
		buffer.append(
			XmlGenerator.vytvorElementBezObsahu(el));
		buffer.append(
			XmlGenerator.vytvorElementBezObsahu(el_udaje_pracoviste));
		buffer.append(
			XmlGenerator.vytvorElementBezObsahu(el_kontrolovany_soubor));
		buffer.append(
			XmlGenerator.vytvorUzaviraciZnackuElementu(el_hlavicka));

		return buffer.toString();
	}

	/**
	 * Same as vytvorHlavickovyElement but without the KontrolovanySoubor child and without a
	 * result code, because the batch protocol lists each checked file in its body.
	 * Protokol_Hromadny uses it.
	 */
	public static String vytvorHlavickovyElementProHromadnyProtokol(
		Informace a_informace)
		throws SGKontrolVyjimka
	{
		XmlDokument.Element
			el;
		XmlDokument.Atribut
			atribut;

		XmlDokument
			dokument = XmlDokument.getInstance();

		StringBuffer
			buffer = new StringBuffer();

		XmlDokument.Element
			el_hlavicka = dokument.vytvorElement("Hlavicka");

		el = dokument.vytvorElement("Protokol");
		atribut = dokument.vytvorAtribut(
			"nazevSouboru",
			a_informace.getJmenoVystupnihoReportovehoSouboru());
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"datum", formatDatumu.format(a_informace.getDatumZpracovani()));
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"cas", formatCasu.format(a_informace.getDatumZpracovani()));
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"programNazev", a_informace.getNazevProgramu());
		el.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"programVerze",
			a_informace.getVerzeProgramu() + "."
			+ a_informace.getCisloSvnRevize());
		el.pridejAtribut(atribut);

		XmlDokument.Element
			el_udaje_pracoviste = dokument.vytvorElement("UdajePracoviste");

		atribut = dokument.vytvorAtribut(
			"nazevKP", a_informace.getNazevKP());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"pracoviste", a_informace.getPracoviste());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"vyrizuje", a_informace.getVyrizuje());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"telefon", a_informace.getTelefon());
		el_udaje_pracoviste.pridejAtribut(atribut);
		atribut = dokument.vytvorAtribut(
			"email", a_informace.getEmail());
		el_udaje_pracoviste.pridejAtribut(atribut);

		buffer.append(
			XmlGenerator.vytvorOteviraciZnackuElementu(el_hlavicka));
		buffer.append(
			XmlGenerator.vytvorElementBezObsahu(el));
		buffer.append(
			XmlGenerator.vytvorElementBezObsahu(el_udaje_pracoviste));
		// Hlavicka is closed right after the two children, so the caller opens its body element
		// after this fragment.
		buffer.append(
			XmlGenerator.vytvorUzaviraciZnackuElementu(el_hlavicka));

		return buffer.toString();
	}
}
