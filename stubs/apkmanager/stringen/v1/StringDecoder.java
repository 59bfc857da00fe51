/*
 * Stand-in for the string-hiding runtime of the build tool that wrote this code.
 * Each call hands its argument back unchanged: nothing is decoded.
 */
package apkmanager.stringen.v1;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
