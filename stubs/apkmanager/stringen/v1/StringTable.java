/*
 * Stand-in for the string-hiding runtime of the build tool that wrote this code.
 * Each call hands its argument back unchanged: nothing is decoded.
 */
package apkmanager.stringen.v1;

public final class StringTable {
    private StringTable() {
    }

    public static String _se_v1(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }

    public static String lookup(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
