// Stand-in for dnsjava's DNSOutput under the renamed calls of app.core; the work is done by the dnsjava jar.
package app.core;

import org.xbill.DNS.DNSOutput;

public class ByteWriter extends DNSOutput {
    public void writeShort(int value) {
        writeU16(value);
    }

    public void writeBytesWithLength(byte[] data) {
        writeCountedString(data);
    }
}
