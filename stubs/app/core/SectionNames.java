// Stand-in for dnsjava's Section names under the renamed call of DnsHeader; hands on to the dnsjava jar.
package app.core;

import org.xbill.DNS.Section;

public abstract class SectionNames {
    public static String nameOf(int section) {
        return Section.string(section);
    }
}
