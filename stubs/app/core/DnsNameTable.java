// Stand-in for dnsjava's Flags under the renamed calls of DnsHeader; hands on to the dnsjava jar.
package app.core;

import org.xbill.DNS.Flags;

public abstract class DnsNameTable {
    public static boolean isValidCode(int bitIndex) {
        return Flags.isFlag(bitIndex);
    }

    public static String nameOf(int bitIndex) {
        return Flags.string(bitIndex);
    }
}
