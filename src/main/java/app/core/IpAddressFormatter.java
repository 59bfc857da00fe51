/*
 * Joins the first four bytes of an address, each read as 0 to 255, with a separator from the
 * string table.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

public abstract class IpAddressFormatter {

    public static String formatAddress(byte[] octets) {
        // Masking turns a signed byte such as -64 into 192; the array needs at least four elements
        // or indexing throws.
        int a = (int) octets[0] & 0xFF;
        int b = (int) octets[1] & 0xFF;
        int c = (int) octets[2] & 0xFF;
        int d = (int) octets[3] & 0xFF;

        String sep = StringTable._se_v1("").intern();
        return a + sep + b + sep + c + sep + d;
    }
}
