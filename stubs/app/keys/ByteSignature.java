/* Stand-in for the Play-services-style client's certificate of an installed package (not served): hashed on its first 25 bytes. */
package app.keys;

import java.util.Arrays;

public final class ByteSignature extends HashedToken {
    private final byte[] bytes;

    public ByteSignature(byte[] bytes) {
        super(Arrays.copyOf(bytes, 25));
        this.bytes = bytes;
    }

    @Override
    public byte[] getRawBytes() {
        return bytes;
    }
}
