/*
 * Passes the given bytes to the superclass, but getBytes returns bytes decoded from a string-table
 * entry.
 */
package app.keys;

import apkmanager.stringen.v1.StringTable;

public final class TokenVariantB extends ByteBackedValue {
    public TokenVariantB(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getBytes() {
        return ByteDecoder.decode(StringTable._se_v1("").intern());
    }
}
