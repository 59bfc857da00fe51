/*
 * Resolves file extensions to MIME types, first from two fixed extension and MIME pairs held in
 * both directions, then from the platform MimeTypeMap for anything else.
 */
package app.mime;

import android.webkit.MimeTypeMap;

import apkmanager.stringen.v1.StringTable;

import java.util.Map;

import app.common.MapFactory;

public abstract class MimeTypes {

    public static final MimeTypeMap mimetypeMap = MimeTypeMap.getSingleton();

    public static final Map mimeToExtension;

    public static final Map extensionToMime;

    static {
        String firstMime = StringTable._se_v1("").intern();
        String firstExtension = StringTable._se_v1("").intern();
        String secondMime = StringTable._se_v1("").intern();
        String secondExtension = StringTable._se_v1("").intern();
        mimeToExtension =
                MapFactory.of(
                        firstMime, firstExtension,
                        secondMime, secondExtension);
        // Same two pairs as mimeToExtension, reversed so lookups can go from extension to type.
        extensionToMime =
                MapFactory.of(
                        firstExtension, firstMime,
                        secondExtension, secondMime);
    }

    public static String getMimeType(String extension) {

        // Fixed pairs take precedence; unmatched extensions fall back to the platform map, which
        // may return null.
        String type = (String) extensionToMime.get(extension);
        if (type != null) {

            return type;
        }

        return MimeTypes.mimetypeMap.getMimeTypeFromExtension(extension);
    }

}
