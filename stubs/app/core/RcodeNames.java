// Stand-in for dnsjava's Rcode names under the renamed call of DnsHeader; hands on to the dnsjava jar.
package app.core;

import org.xbill.DNS.Rcode;

public abstract class RcodeNames {
    public static String nameOf(int rcode) {
        return Rcode.string(rcode);
    }
}
