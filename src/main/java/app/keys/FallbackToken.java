/*
 * FallbackToken is a ByteBackedValue whose getBytes ignores the constructor's bytes and returns
 * bytes converted from a StringTable string.
 */
package app.keys;

import apkmanager.stringen.v1.StringTable;

public final class FallbackToken extends ByteBackedValue {
    public FallbackToken(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] getBytes() {
        return HashedToken.stringToBytes(StringTable.decode("").intern());
    }
}
