// Stand-in for dnsjava's Record base under the renamed calls of app.core's record types
// (the jar's Record cannot be subclassed under these names).
package app.core;

public abstract class Record {
    public abstract void readFrom(ByteBufferReader reader) throws RecordReadException;

    public abstract void writeTo(ByteWriter writer, WriteContext ctx, boolean lengthPrefix);

    public abstract String describe();

    /** Text form of a character-string: printable bytes as they are, others and quote/backslash escaped. */
    public static String bytesToString(byte[] data, boolean quote) {
        StringBuilder sb = new StringBuilder();
        if (quote) {
            sb.append('"');
        }
        for (byte value : data) {
            int b = value & 0xFF;
            if (b < 0x20 || b >= 0x7f) {
                sb.append('\\').append(String.format("%03d", b));
            } else {
                if (b == '"' || b == '\\') {
                    sb.append('\\');
                }
                sb.append((char) b);
            }
        }
        if (quote) {
            sb.append('"');
        }
        return sb.toString();
    }
}
