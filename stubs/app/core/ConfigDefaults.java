// Stand-in for dnsjava's Opcode names under the renamed call of DnsHeader; hands on to the dnsjava jar.
package app.core;

import org.xbill.DNS.Opcode;

public abstract class ConfigDefaults {
    public static String lookupName(int opcode) {
        return Opcode.string(opcode);
    }
}
