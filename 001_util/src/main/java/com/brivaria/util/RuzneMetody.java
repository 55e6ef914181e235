package com.brivaria.util;

/**
 * Trida slouzici k uchovavani ruznych pomocnych statickych metod.
 */
public abstract class RuzneMetody {

	/**
	 * Read once when the class loads. Every line of the text built by popisObjektuThrowable ends
	 * with this platform separator.
	 */
	private static final String RADKOVY_ODDELOVAC = System.getProperty("line.separator");

	/**
	 * Podrobne vypise obsah zadaneho objektu tridy Throwable ve forme textu.
	 * Tato metoda vraci podrobne vypsanu zadanou Exception nebo Error ve forme String.<br>
	 * Je vhodne pouzivat pro zaznamenavani pri chybach ve 3. knihovnach, ktere nemaji uplne
	 * nastavene tretim persony loggovaci propojeni, nebo na prubeh nema vliv soucasne nastaveni
	 * tridy System.out a System.err.
	 *
	 * @param e Reference na objekt typu Throwable.
	 * @return String s podrobne vypisanym obsahem zadaneho objektu tridy Throwable.
	 */
	public static String popisObjektuThrowable( Throwable e ) {
		StringBuffer zpt = new StringBuffer();

		// Anything that is not an Exception is labelled "Chyba". This covers an Error and also a
		// direct Throwable subclass.
		zpt.append((e instanceof Exception) ? "Vyjimka: " : "Chyba: ");
		zpt.append(e.getClass().getName());
		zpt.append(": ");

		// If neither message is set, the header line ends right after the class name and ": ".
		if (e.getLocalizedMessage()!=null) {
			zpt.append(e.getLocalizedMessage());
		} else if (e.getMessage()!=null) {
			zpt.append(e.getMessage());
		}

		zpt.append(RADKOVY_ODDELOVAC);

		StackTraceElement[] pole = e.getStackTrace();
		StackTraceElement element;
		for (int i=0; i<pole.length; ++i) {
			element = pole[i];
			zpt.append("   - ");
			zpt.append(element.toString());
			zpt.append(RADKOVY_ODDELOVAC);
		}

		Throwable predchozi;
		// Walks the cause chain. Each cause gets its own header line and its own full stack trace,
		// so frames it shares with the outer throwable are printed again.
		Throwable dalsi = e.getCause();

		while (dalsi != null) {
			zpt.append((dalsi instanceof Exception) ? "Zpusobeno vyjimkou: " : "Zpusobeno chybou: ");
			zpt.append(dalsi.getClass().getName());
			zpt.append(": ");
			if (dalsi.getLocalizedMessage()!=null) {
				zpt.append(dalsi.getLocalizedMessage());
			} else if (dalsi.getMessage()!=null) {
				zpt.append(dalsi.getMessage());
			}

			zpt.append(RADKOVY_ODDELOVAC);

			pole = dalsi.getStackTrace();
			for (int i=0; i<pole.length; ++i) {
				element = pole[i];
				zpt.append("   - ");
				zpt.append(element.toString());
				zpt.append(RADKOVY_ODDELOVAC);
			}

			//!!! výjimka nesmí mít nastavenou jinou příčinu jako sebe samotnou, aby nevznikla rekurzivní smyčka
			predchozi = dalsi;
			dalsi = dalsi.getCause();
			// This only ends the loop for a cause equal to the throwable just printed. Otherwise
			// the loop runs until getCause returns null.
			if (predchozi.equals(dalsi)) break;
		}

		return zpt.toString();
	}

	/**
	 * Podrobne vypise obsah zadane vyjimky Exception ve forme textu.
	 * Tato metoda vraci podrobne vypsanou zadanou Exception ve forme String.<br>
	 * Je vhodne pouzivat pro zaznamenavani pri chybach ve 3. knihovnach, ktere nemaji uplne
	 * nastavene tretim persony loggovaci propojeni, nebo na prubeh nema vliv soucasne nastaveni
	 * tridy System.out a System.err.
	 *
	 * @param e Reference na vyjimku tridy Exception.
	 * @return String s podrobne vypisanym obsahem zadaneho vyjimky Exception.
	 */
	public static String popisVyjimky( Exception e ) {
		return popisObjektuThrowable( e );
	}

	/**
	 * Podrobne vypise obsah zadane chyby Error ve forme textu.
	 * Tato metoda vraci podrobne vypsanu zadanou Error ve forme String.<br>
	 * Je vhodne pouzivat pro zaznamenavani pri chybach ve 3. knihovnach, ktere nemaji uplne
	 * nastavene tretim persony loggovaci propojeni, nebo na prubeh nema vliv soucasne nastaveni
	 * tridy System.out a System.err.
	 *
	 * @param e Reference na chybu tridy Error.
	 * @return String s podrobne vypisanym obsahem zadaneho chyby Error.
	 */
	public static String popisChyby( Error e ) {
		return popisObjektuThrowable( e );
	}

    /**
     * Vraci priponu zadaneho nazvu souboru.
     * @param NazevSouboru Nazev souboru, jehoz priponu chceme vratit.
     * @return Pripona zadaneho nazvu v textovem retezci String.
     */
    public static String priponaSouboru(String NazevSouboru) {
        if (NazevSouboru == null) return "";

        // lastIndexOf makes only the final suffix count: "archiv.tar.gz" gives "gz". A name ending
        // in a dot gives "", and ".profil" gives "profil".
        int bod = NazevSouboru.lastIndexOf('.');

        if (bod == -1) {
            return "";
        }

        return NazevSouboru.substring( bod + 1 );
    }

    

}
