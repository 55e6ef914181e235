package com.brivaria.util;

/**
 * Tato trida slouzi k testovani nastaveni pracovniho prostredi a pripravenosti knihovny pro praci.
 *
 */
public class Program {

    /**
     * Vypise napovedu pro pouziti programu na standardni vystup.
     */
    private static void vypisNapovedu() {
        System.out.println();
        System.out.println("Pouziti: java -jar utility.jar [parametry]");
        System.out.println();
        System.out.println("Parametry:");
        System.out.println("  /verze          verze knihovny");
        System.out.println();
    }

    /**
     * Hlavni metoda v programu.
     * @param args Parametry programu pri spousteni.
     */
    public static void main( String[] args )  {
        // Only exactly one argument equal to "/verze" prints the version. compareTo is
        // case-sensitive, so "/VERZE", no argument or extra arguments all go to the error branch.
        if ( args.length == 1 && args[0].compareTo("/verze")==0 ) {
            System.out.println( "Utility - verze: " + com.brivaria.util.ModulInfo.getVerze() );
        } else {
            // The error line goes to standard error, while the help text goes to standard output.
            System.err.println( "Chybne zadane parametry!" );
            vypisNapovedu();
        }
    }
}
