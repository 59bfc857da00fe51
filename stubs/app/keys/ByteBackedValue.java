/*
 * Stand-in for the Play-services-style client's certificate holder (not served): its bytes are made by getBytes()
 * the first time they are needed and kept.
 */
package app.keys;

public abstract class ByteBackedValue extends HashedToken {
    private byte[] bytes;

    public ByteBackedValue(byte[] bytes) {
        super(bytes);
    }

    public abstract byte[] getBytes();

    @Override
    public final synchronized byte[] getRawBytes() {
        if (bytes == null) {
            bytes = getBytes();
        }
        return bytes;
    }
}
