/*
 * Generates channel id lists and build flavor entries by printing numbered ids to standard output.
 * Each helper loops over a fixed id range and prints one entry per id. main runs flavors, which
 * emits the cup blocks and then the cup2 blocks. Nothing is read or stored, so the output depends
 * only on the hard-coded ranges.
 */
package test;

public class PrintChannels {
    public static void main(String args[]) {
        flavors();
    }

    /**
     * Prints 60 ids from 10310000 through 10310059, then 101 ids from 20150000 through 20150100,
     * each quoted and followed by a comma on one line.
     */
    private static void pIds() {
        for (int id = 10310000; id <= 10310059; id++) {
            System.out.print("'" + id + "',");
        }
        for (int id = 20150000; id <= 20150100; id++) {
            System.out.print("'" + id + "',");
        }
    }

    /**
     * Exclusive upper bounds give 24 nba, 24 foot and 60 mix names. cup covers 20150000 to
     * 20150050, which is 51 names, and cup2 starts at 20150051, so the two lists never share an
     * id.
     */
    private static void cpIds() {
        System.out.println();
        for (int id = 10310000; id < 10310024; id++) {
            System.out.print("cp_nba_" + id + ",");
        }
        System.out.println();
        for (int id = 10310000; id < 10310024; id++) {
            System.out.print("cp_foot_" + id + ",");
        }
        System.out.println();
        for (int id = 10310000; id < 10310060; id++) {
            System.out.print("cp_mix_" + id + ",");
        }
        System.out.println();
        for (int id = 20150000; id <= 20150050; id++) {
            System.out.print("cp_cup_" + id + ",");
        }
        System.out.println();
        for (int id = 20150051; id <= 20150100; id++) {
            System.out.print("cp_cup2_" + id + ",");
        }
    }

    private static void flavors() {
        printCupFlavors();
        printCup2Flavors();
    }

    /**
     * Emits one single-line block per id, all with the same package name, so the 24 blocks differ
     * only in their prefixed id.
     */
    private static void printFootFlavors() {
        System.out.println();
        for (int id = 10310000; id < 10310024; id++) {
            System.out.println("        r_foot_" + id + " { packageName \"com.examplesoft.android.football.activity\" }");
        }
    }

    private static void printNbaFlavors() {
        System.out.println();
        for (int id = 10310000; id < 10310024; id++) {
            System.out.println("        r_nba_" + id + " { packageName \"com.examplesoft.android.nbabet\" }");
        }
    }

    private static void printMixFlavors() {
        System.out.println();
        for (int id = 10310000; id < 10310060; id++) {
            System.out.println("        r_mix_" + id + " { packageName \"com.examplesoft.android.mix\" }");
        }
    }

    /**
     * Covers 10 ids, 10310050 through 10310059, which is the upper end of the mix range.
     */
    private static void printJcmixFlavors() {
        System.out.println();
        for (int id = 10310050; id <= 10310059; id++) {
            System.out.println("        r_jcmix_" + id + " { packageName \"com.examplesoft.android.jcmix\" }");
        }
    }

    private static void printCupFlavors() {
        System.out.println();
        // A fixed 10660000 block comes before the loop, so 52 cup blocks are printed in total.
        System.out.println("        r_cup_10660000 { ");
        System.out.println("            packageName=\"com.examplesoft.betappcup\"");
        System.out.println("            versionCode=cupVersionCode");
        System.out.println("            versionName=cupVersionName");
        System.out.println("        }");
        for (int id = 20150000; id <= 20150050; id++) {
            System.out.println("        r_cup_" + id + " { ");
            System.out.println("            packageName=\"com.examplesoft.betappcup\"");
            System.out.println("            versionCode=cupVersionCode");
            System.out.println("            versionName=cupVersionName");
            System.out.println("        }");
        }
    }

    private static void printCup2Flavors() {
        System.out.println();
        System.out.println("        r_cup2_10660000 { ");
        System.out.println("            packageName=\"com.examplesoft.cup\"");
        System.out.println("            versionCode=cupVersionCode");
        System.out.println("            versionName=cupVersionName");
        System.out.println("        }");
        // Starts at 20150051, one past the last cup id, giving 50 loop blocks plus the fixed one.
        for (int id = 20150051; id <= 20150100; id++) {
            System.out.println("        r_cup2_" + id + " { ");
            System.out.println("            packageName=\"com.examplesoft.cup\"");
            System.out.println("            versionCode=cupVersionCode");
            System.out.println("            versionName=cupVersionName");
            System.out.println("        }");
        }
    }

}
