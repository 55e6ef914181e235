package com.brivaria.vzp.cvc.online.sgkontrol.jadro;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Statická třída pro serializaci souborů konfigurace apod.
 * <p>
 *
 */
public abstract class Serializace
{

  /** Statická metoda pro zapsání objektu do serializovaného souboru */
  public static void serializuj(Serializable objekt, String nazevSouboru) throws FileNotFoundException, IOException
  {
    // An existing file at this path is overwritten, a missing one is created.
    ObjectOutputStream proud = new ObjectOutputStream(new FileOutputStream(new File(nazevSouboru)));
    try
    {
      proud.writeObject(objekt);
      proud.flush();
    }
    finally
    {
      proud.close();
    }
  }

  /** Statická metoda pro načtení objektu ze serializovaného systémového zdroje */
  public static Object deserializuj(String nazevZdroje) throws ClassNotFoundException, IOException
  {
    // The name is looked up on the system class path, not the file system; a missing resource
    // gives null and then a NullPointerException below.
    InputStream vstupniProud = ClassLoader.getSystemResourceAsStream(nazevZdroje);
    ObjectInputStream proud = new ObjectInputStream(vstupniProud);
    // The caller casts the result; the class must be loadable with a matching serialVersionUID.
    Object objekt;
    try
    {
      objekt = proud.readObject();
    }
    finally
    {
      proud.close();
    }
    return objekt;
  }


}
