/*
 * TokenRegistry holds shared static state: one Context and four ByteBackedValue tokens. Each token
 * is built when the class loads, from bytes produced by converting a StringTable string with
 * HashedToken.stringToBytes.
 */
package app.keys;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public abstract class TokenRegistry {
    public static Context appContext;
    public static final ByteBackedValue tokenA = new DecodedBytes(HashedToken.stringToBytes(StringTable.decode("").intern()));
    public static final ByteBackedValue tokenB = new TokenVariantB(HashedToken.stringToBytes(StringTable.decode("").intern()));
    public static final ByteBackedValue tokenC = new SecretKeyBytes(HashedToken.stringToBytes(StringTable.decode("").intern()));
    public static final ByteBackedValue tokenD = new FallbackToken(HashedToken.stringToBytes(StringTable.decode("").intern()));
    public static final Object lock = new Object();

    /**
     * Only the first non-null context is kept, as its application context. A null argument is
     * ignored without a warning, and any call after a context is stored logs a warning.
     */
    public static synchronized void initAppContext(Context context) {
        if (appContext == null) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
            return;
        }
        Log.w(StringTable.decode("").intern(), StringTable.decode("").intern());
    }
}
