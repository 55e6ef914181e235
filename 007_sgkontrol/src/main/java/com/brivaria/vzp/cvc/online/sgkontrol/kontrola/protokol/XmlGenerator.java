package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

/**
 * Jednoducha pomocna trida pro generovani XML textu z elementu a atributu
 * vytvorenych pomoci XmlDokument.
 */
public class XmlGenerator
{
	/**
	 * Vytvori XML deklaraci.
	 * @param encoding kodovani vystupniho textu
	 * @return XML deklarace
	 */
	public static String vytvorXmlDeklaraci(String encoding)
	{
		StringBuffer xmlDokument = new StringBuffer();
		// The declaration and every tag helper end with "\n", so the output has one tag per line.
		xmlDokument.append("<?xml version=\"1.0\" encoding=\"");
		xmlDokument.append(encoding);
		xmlDokument.append("\"?>");
		xmlDokument.append("\n");
		return xmlDokument.toString();
	}

	/**
	 * Vytvori otvirajici znacku elementu.
	 * <pre>
	 * <nazev atribut="hodnota" ...>
	 * </pre>
	 *
	 * @param element element
	 * @return otvirajici znacka elementu
	 */
	public static String vytvorOteviraciZnackuElementu(XmlDokument.Element element)
	{
		StringBuffer xmlDokument = new StringBuffer();

		xmlDokument.append("<");
		xmlDokument.append(element.getNazev());
		for (int i=0;i<element.getAtributy().size();i++)
		{
			XmlDokument.Atribut atribut = (XmlDokument.Atribut)element.getAtributy().get(i);
			xmlDokument.append(" ");
			xmlDokument.append(atribut.getNazev());
			xmlDokument.append("=\"");
			// A null value is written as an empty attribute, name="". The attribute is never
			// omitted.
			if (atribut.getHodnota()!=null)
				xmlDokument.append(escapujHodnotu(atribut.getHodnota()));
			xmlDokument.append("\"");
		}
		xmlDokument.append(">");
		xmlDokument.append("\n");

		return xmlDokument.toString();
	}

	/**
	 * Vytvori uzaviraci znacku elementu.
	 * <pre>
	 * </nazev>
	 * </pre>
	 *
	 * @param element element
	 * @return uzaviraci znacka elementu
	 */
	public static String vytvorUzaviraciZnackuElementu(XmlDokument.Element element)
	{
		StringBuffer xmlDokument = new StringBuffer();

		xmlDokument.append("</");
		xmlDokument.append(element.getNazev());
		xmlDokument.append(">");
		xmlDokument.append("\n");

		return xmlDokument.toString();
	}

	/**
	 * Vytiskne element bez textoveho obsahu (samouzavirajici se element):
	 * <pre>
	 * <nazev atribut1="hodnota" atribut2="hodnota"/>
	 * </pre>
	 * 
	 * @param element element
	 * @return element bez textoveho obsahu (samouzavirajici se element)
	 */
	public static String vytvorElementBezObsahu(XmlDokument.Element element)
	{
		StringBuffer xmlDokument = new StringBuffer();

		xmlDokument.append("<");
		xmlDokument.append(element.getNazev());
		for (int i=0;i<element.getAtributy().size();i++)
		{
			XmlDokument.Atribut atribut = (XmlDokument.Atribut)element.getAtributy().get(i);
			xmlDokument.append(" ");
			xmlDokument.append(atribut.getNazev());
			xmlDokument.append("=\"");
			// As in the opening tag, a null value becomes an empty attribute rather than a missing
			// one.
			if (atribut.getHodnota()!=null)
				xmlDokument.append(escapujHodnotu(atribut.getHodnota()));
			xmlDokument.append("\"");
		}
		xmlDokument.append("/>");
		xmlDokument.append("\n");

		return xmlDokument.toString();
	}

	/**
	 * Vytiskne XML element ve tvaru
	 * <pre>
	 * <nazev atribut1="hodnota" atribut2="hodnota">textovyObsah</nazev>
	 * </pre>
	 * Pokud je textovy obsah roven <code>null</code>, vypise se do dokumentu
	 * jako text "null".
	 *
	 * @param element element
	 * @param textovyObsah textovy obsah elementu
	 * @return vytvoreny element s obsahem
	 */
	public static String vytvorElementMajiciTextovyObsah(XmlDokument.Element element,String textovyObsah)
	{
		StringBuffer xmlDokument = new StringBuffer();

		xmlDokument.append("<");
		xmlDokument.append(element.getNazev());
		for (int i=0;i<element.getAtributy().size();i++)
		{
			XmlDokument.Atribut atribut = (XmlDokument.Atribut)element.getAtributy().get(i);
			xmlDokument.append(" ");
			xmlDokument.append(atribut.getNazev());
			xmlDokument.append("=\"");
			if (atribut.getHodnota()!=null)
				xmlDokument.append(escapujHodnotu(atribut.getHodnota()));
			xmlDokument.append("\"");
		}
		xmlDokument.append(">");
		// The text content is appended unchanged, unlike attribute values. It must already be
		// valid XML character data.
		xmlDokument.append(textovyObsah);
		xmlDokument.append("</");
		xmlDokument.append(element.getNazev());
		xmlDokument.append(">");
		xmlDokument.append("\n");

		return xmlDokument.toString();
	}

	// Nahradi znaky se zvlastnim vyznamem v XML entitami, aby hodnota atributu
	// nemohla narusit strukturu dokumentu.
	private static String escapujHodnotu(String hodnota)
	{
		// Values are always written inside double quotes, so the double quote is the quote
		// character replaced here. The work is done in a single pass. Example: a<b & "c" becomes
		// a&lt;b &amp; &quot;c&quot;. Text that is already escaped, such as &amp;, becomes
		// &amp;amp;.
		StringBuffer vysledek = new StringBuffer();
		for (int i=0;i<hodnota.length();i++)
		{
			char znak = hodnota.charAt(i);
			switch (znak)
			{
				case '&': vysledek.append("&amp;"); break;
				case '<': vysledek.append("&lt;"); break;
				case '>': vysledek.append("&gt;"); break;
				case '"': vysledek.append("&quot;"); break;
				default: vysledek.append(znak);
			}
		}
		return vysledek.toString();
	}
}
