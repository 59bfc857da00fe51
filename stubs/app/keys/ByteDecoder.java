/* Stand-in for the Play-services-style client's byte decoder (not served): Base64 text to bytes. */
package app.keys;

import android.util.Base64;

public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
