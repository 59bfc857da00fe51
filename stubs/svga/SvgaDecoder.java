/*
 * Stand-in for SVGAPlayer-Android's parser (obfuscated name, not served). No SVGA decoding: it reads the stream,
 * accepts data that starts as an SVGA file does (zip for 1.x, zlib for 2.x) and hands it on as an entity;
 * anything else fails through the callback.
 */
package svga;

import android.content.Context;

import b8.SVGAParser;
import b8.SVGAVideoEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SvgaDecoder {
    public final Context context;

    public SvgaDecoder(Context context) {
        this.context = context;
    }

    public void loadStream(InputStream in, String cacheKey, SVGAParser.ParseCompletion callback, boolean closeInputStream) {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            data = null;
        } finally {
            if (closeInputStream) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        boolean zip = data != null && data.length > 3 && data[0] == 'P' && data[1] == 'K';
        boolean zlib = data != null && data.length > 1 && (data[0] & 0xff) == 0x78;
        if (zip || zlib) {
            callback.b(new SVGAVideoEntity(cacheKey, data));
        } else {
            callback.a();
        }
    }

    public void loadUrl(final URL url, final SVGAParser.ParseCompletion callback, Object playCallback) {
        new Thread(() -> {
            try {
                loadStream(url.openStream(), url.toString(), callback, true);
            } catch (IOException e) {
                callback.a();
            }
        }).start();
    }
}
