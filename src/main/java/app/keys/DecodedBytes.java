/*
 * Holds bytes through the parent class, while getBytes builds its result from a string-table
 * lookup converted by HashedToken.stringToBytes.
 */
package app.keys;

import apkmanager.stringen.v1.StringTable;

/**
 * Bytes constructed by decoding a String.
 * 
 * @see HashedToken
 */
public final class DecodedBytes extends ByteBackedValue {

    public DecodedBytes(byte[] bytes) {
        super(bytes);
    }

    @Override
    public byte[] getBytes() {
        String rawString = "";
        // Interning returns the pooled canonical instance of the looked-up string.
        String result = StringTable._se_v1(rawString).intern();
        return HashedToken.stringToBytes(result);
    }

}
