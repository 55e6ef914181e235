package com.brivaria.vzp.cvc.online.sgkontrol.kontrola.protokol;

import java.util.ArrayList;

/**
 * Factory for element and attribute nodes. It keeps no document content itself, so one shared
 * instance serves every protocol.
 */
public class XmlDokument
{
	// Bazova trida elementu a atributu: kazdy z nich je objekt s nazvem.
	//
	abstract class NamedNode
	{
		private String name;

		private final XmlDokument owner;

		public NamedNode(String name)
		{
			this.owner=XmlDokument.this;
			this.name=name;
		}

		public String getNazev()
		{
			return name;
		}
	}

	/**
	 * Sdilena Singleton instance pro vytvareni XML uzlu.
	 */
	private static XmlDokument instance=null;

	/**
	 * Atribut uzlu XML protokolu. Atribut je dvojice jmena a hodnoty, ktera se
	 * vypisuje v otviraci znacce elementu.
	 */
	public class Atribut extends NamedNode
	{
		private String value;

		private final XmlDokument owner;

		public Atribut(String name,String value)
		{
			super(name);
			this.owner=XmlDokument.this;
			this.value=value;
		}

		public String getHodnota()
		{
			return value;
		}
	}

	/**
	 * Element uzlu XML protokolu. Element je definovan jmenem a seznamem atributu.
	 */
	public class Element extends NamedNode
	{
		private ArrayList attributes=new ArrayList();

		private final XmlDokument owner;

		public Element(String name)
		{
			super(name);

			this.owner=XmlDokument.this;
		}

		public ArrayList getAtributy()
		{
			return attributes;
		}

		/**
		 * Attributes keep the order they were added in, which is the order they are written.
		 */
		public void pridejAtribut(Atribut atribut)
		{
			attributes.add(atribut);
		}
	}

	private XmlDokument()
	{
	}

	/**
	 * The instance is created lazily. Synchronization stops two concurrent first calls from each
	 * creating an instance.
	 */
	public synchronized static XmlDokument getInstance()
	{
		if (instance==null)
			instance=new XmlDokument();
		return instance;
	}

	public synchronized Element vytvorElement(String name)
	{
		return new Element(name);
	}

	public synchronized Atribut vytvorAtribut(String name,String hodnota)
	{
		return new Atribut(name,hodnota);
	}
}
