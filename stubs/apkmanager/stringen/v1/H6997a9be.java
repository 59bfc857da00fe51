/*
 * Stand-in for the string-hiding runtime of the build tool that wrote this code.
 * Each call hands its argument back unchanged: nothing is decoded.
 */
package apkmanager.stringen.v1;

public final class H6997a9be {
    private H6997a9be() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
