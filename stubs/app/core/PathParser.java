// Stand-in for the attribution SDK's field encoder: percent-encodes text so it holds no separator.
package app.core;

import android.net.Uri;

public abstract class PathParser {
    public static String encode(String text) {
        return Uri.encode(text);
    }
}
