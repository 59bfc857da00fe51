// Stand-in for dnsjava's name Compression table handed to Record.writeTo; the dnsjava jar holds it.
package app.core;

import org.xbill.DNS.Compression;

public class WriteContext extends Compression {
}
