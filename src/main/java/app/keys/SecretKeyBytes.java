package app.keys;

import apkmanager.stringen.v1.StringTable;

public final class SecretKeyBytes extends ByteBackedValue {

    public SecretKeyBytes(byte[] bytes) {
        super(bytes);
    }

    // Key bytes come from an encrypted string constant.
    @Override
    public final byte[] getBytes() {
        return HashedToken.stringToBytes(StringTable._se_v1("").intern());
    }
}
