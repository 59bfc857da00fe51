// Stand-in for dnsjava's Name under its renamed type; the dnsjava jar parses and prints it.
package app.core;

import org.xbill.DNS.Name;
import org.xbill.DNS.TextParseException;

public class DnsName extends Name {
    public DnsName(String text) throws TextParseException {
        super(text);
    }
}
