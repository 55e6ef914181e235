/*
 * Command-line entry point: exactly one argument /verze prints the version from ModulInfo, and
 * anything else writes an error to standard error and usage help to standard output.
 */
package com.brivaria.util;

public class Program {

    private static void vypisPomoc() {
        System.out.println();
        System.out.println("Pouziti: java -jar utility.jar [parametry]");
        System.out.println();
        System.out.println("Parametry:");
        System.out.println("  /verze          verze knihovny");
        System.out.println();
    }

    public static void main(String[] args) {
        // The match is exact and case-sensitive.
        if (args.length == 1 && args[0].compareTo("/verze") == 0) {
            System.out.println("Utility - verze: " + ModulInfo.getVerze());
        } else {
            System.err.println("Chybne zadane parametry!");
            vypisPomoc();
        }
    }

}
