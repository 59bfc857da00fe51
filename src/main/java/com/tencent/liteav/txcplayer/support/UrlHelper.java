/*
 * Static string helpers that turn media URLs into the forms the player needs: file extensions,
 * path and query edits, percent-escaping and hashed cache keys. buildCacheKey joins several of
 * them. It hashes the URL with md5Hex and picks a suffix from getFileExtension. For one extension
 * case it hashes a trimmed URL from stripEmbeddedSegment instead, unless hasTrailingTag finds a
 * tag. hasDuplicatedPathSegment reuses buildCacheKey to detect a path that already contains the
 * key of its own tail.
 */
package com.tencent.liteav.txcplayer.support;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringTable;

import com.tencent.liteav.base.util.LiteavLog;

import java.net.URLDecoder;

public final class UrlHelper {
    
    /**
     * Cuts the string at the first occurrence of one character when that occurrence is past index
     * 0. It then returns the text after the last occurrence of another character, or an empty
     * string for empty input, no match, or a match in the final position.
     */
    public static String getFileExtension(String url) {
        String tails = null;
        if (!TextUtils.isEmpty(url)) {
            int pos = url.indexOf(63);
            if (pos > 0) {
                url = url.substring(0, pos);
            }
            pos = url.lastIndexOf(46);
            if (pos >= 0 && pos < url.length() - 1) {
                tails = url.substring(pos + 1);
            }
            if (tails == null) {
                tails = "";
            }
        } else {
            tails = "";
        }

        // Any candidate containing the table string is replaced by an empty string.
        if (tails.contains(StringTable._se_v1("").intern())) {
            tails = "";
        }
        return tails;
    }

    
    /**
     * The segment, wrapped in two table strings, is placed just before the last piece of the URL
     * path. That position is found by searching the whole URL for that piece's text. Empty url
     * gives null; an empty segment, null path, or a piece not found past index 0 leaves url
     * unchanged.
     */
    public static String insertPathSegment(String url, String segement) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!TextUtils.isEmpty(segement)) {
            String path = Uri.parse(url).getPath();
            if (path != null) {
                String[] segs = path.split(StringTable._se_v1("").intern());
                if (segs.length > 0) {
                    String lastSeg = segs[segs.length - 1];
                    int pos = url.lastIndexOf(lastSeg);
                    if (pos > 0) {
                        url = url.substring(0, pos)
                                + StringTable._se_v1("").intern()
                                + segement
                                + StringTable._se_v1("").intern()
                                + url.substring(pos);
                    }
                }
            }
        }
        return url;
    }

    
    /**
     * Replaces the query with the old query plus a separator, followed by key, value and
     * timestamp, each preceded by a table string. The whole result is Uri-decoded, which undoes
     * escapes the builder added.
     */
    public static String appendQueryParams(String url, String key, String value, int timestamp) {
        Uri uri = Uri.parse(url);
        String query = uri.getQuery();
        StringBuilder builder = new StringBuilder(TextUtils.isEmpty(query) ? "" : (query + StringTable._se_v1("").intern()));

        // An empty or null value is replaced by a table string rather than left blank.
        if (TextUtils.isEmpty(value)) { value = StringTable._se_v1("").intern(); }

        builder.append(StringTable._se_v1("").intern())
                .append(key)
                .append(StringTable._se_v1("").intern())
                .append(value)
                .append(StringTable._se_v1("").intern())
                .append(timestamp);

        uri = uri.buildUpon().query(builder.toString()).build();
        return Uri.decode(uri.toString());
    }

    
    /**
     * On any exception, including a null s failing in getBytes, the input is returned unchanged.
     */
    public static String md5Hex(String s) {
        String result = s;
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance(StringTable._se_v1("").intern());
            md.update(s.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                if (i < 0) {
                    // Java bytes are signed, so byte -1 becomes 255 and prints as "ff".
                    i += 256;
                }
                if (i < 16) {
                    // Values below 16 get a table-string prefix, since toHexString(10) alone is
                    // the single character "a".
                    buf.append(StringTable._se_v1("").intern());
                }
                buf.append(Integer.toHexString(i));
            }
            result = buf.toString();
        } catch (Exception exception) {
        }
        return result;
    }

    
    public static String escapeUnsafeChars(String url) {
        String TAG = StringTable._se_v1("").intern();
        try {
            // A null url is flagged by isDoubleEncoded and comes back as null without encoding.
            if (isDoubleEncoded(url)) {
                LiteavLog.w(TAG, StringTable._se_v1("").intern());
                return url;
            }

            byte utf8bytes[] = url.getBytes(StringTable._se_v1("").intern());
            StringBuilder sb = new StringBuilder(utf8bytes.length);
            char ch;
            // percent-encode control, non-ASCII and URL-unsafe bytes
            for (int i = 0; i < utf8bytes.length; i++) {
                // Maps the signed byte into 0..255, so byte -61 becomes 195 and is escaped because
                // it is at least 127.
                ch = (char) (utf8bytes[i] < 0 ? utf8bytes[i] + 256 : utf8bytes[i]);
                if (ch <= 32 || ch >= 127
                        || ch == '"' || ch == '%'
                        || ch == '<' || ch == '"'
                        || ch == '>' || ch == '['
                        || ch == ']' || ch == ']'
                        || ch == '{' || ch == '\\'
                        || ch == '}' || ch == '^'
                        || ch == '`' || ch == '{'
                        || ch == '|') {
                    sb.append(String.format(StringTable._se_v1("").intern(), (int) ch));
                } else {
                    sb.append(ch);
                }
            }
            return sb.toString();
        } catch (Exception e) {
            // If encoding or formatting fails, the original url is returned after logging.
            LiteavLog.e(TAG, StringTable._se_v1("").intern(), e);
        }
        return url;
    }

    
    /**
     * The extension is compared in lower case. A first suffix match appends a fixed table string
     * to the hash. A second suffix match without a trailing tag hashes the stripped URL and
     * appends the extension. Any other extension is appended after a separator, and no extension
     * appends a table string.
     */
    public static String buildCacheKey(String url) {
        String cacheKey = md5Hex(url);

        String ext = UrlHelper.getFileExtension(url);
        if (!TextUtils.isEmpty(ext)) {
            if(ext.toLowerCase().endsWith(StringTable._se_v1("").intern())) {              
                cacheKey += StringTable._se_v1("").intern();
            } else if (ext.toLowerCase().endsWith(StringTable._se_v1("").intern()) && !hasTrailingTag(url)) {
                cacheKey  = md5Hex(stripEmbeddedSegment(url)); 
                cacheKey += StringTable._se_v1("").intern() + ext;
            } else {
                cacheKey += StringTable._se_v1("").intern() + ext;
            }
        } else {
            cacheKey += StringTable._se_v1("").intern();
        }

        return cacheKey;
    }

    
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // lastIndexOf gives -1 when the character is absent, so the +1 yields 0 and the whole path
        // is returned.
        return path.substring(path.lastIndexOf(47) + 1);
    }

    
    public static String base64Decode(String text){
        // Bytes become a String in the platform default charset; malformed Base64 makes
        // Base64.decode throw IllegalArgumentException to the caller.
        return new String(Base64.decode(text, Base64.DEFAULT));
    }

    
    /**
     * Returns true when the path already contains the cache key of its text after the first
     * separator, followed by the separator. Empty paths, paths without the separator, and paths
     * starting with a second table string give false.
     */
    public static boolean hasDuplicatedPathSegment(String path) {
        if(!TextUtils.isEmpty(path)){
            String chunk;
            int endpos;
            String separator = StringTable._se_v1("").intern();

            if(path.contains(separator) && !path.startsWith(StringTable._se_v1("").intern())){
                endpos  = path.indexOf(separator);
                chunk   = buildCacheKey(path.substring(endpos + 1));
                if(!TextUtils.isEmpty(chunk) && path.contains(chunk + separator)) {
                    return true;
                }
            }
        }

        return false;
    }

    
    /**
     * Replaces the target string with the replacement in both the URL and its decoded form, and
     * returns true when they still differ, meaning decoding changed something. Null returns true;
     * a decoding failure is logged and returns false.
     */
    private static boolean isDoubleEncoded(String url){
        String replacement = StringTable._se_v1("").intern();
        String target = StringTable._se_v1("").intern();

        if(url == null){
            return true;
        }

        try {
            String deco = URLDecoder.decode(url, StringTable._se_v1("").intern());
            deco = deco.replace(target, replacement);
            url  = url.replace(target, replacement);
            return !url.equals(deco);
        } catch (Exception e) {
            LiteavLog.e(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), e);
        }
        return false;
    }

    
    /**
     * Examines the tail from the first marker onward, returning true only if its lower-case form
     * contains a second table string; no marker gives false.
     */
    private static boolean hasTrailingTag(String path){
        String       tmp = null;
        int pos = path.indexOf(StringTable._se_v1("").intern());           
        if(pos < 0) {
            return false;
        }

        tmp = path.substring(pos);
        if(!TextUtils.isEmpty(tmp) && tmp.toLowerCase().contains(StringTable._se_v1("").intern())) {
            return true;
        }

        return false;
    }

    
    private static String stripEmbeddedSegment(String path){
        String     strip = path;
        String     lower;

        int        start, end, pos;
        {
            lower = StringTable._se_v1("").intern();
            pos   = strip.indexOf(lower);
            if(pos >= 0) {
                start = pos;
                // The end search starts 13 characters past the marker. For a 50-character string
                // with the marker at 5 and the end at 30, characters 0..4 and 31..49 are kept. The
                // cut is skipped when no end is found or it is the last character.
                end = strip.indexOf(StringTable._se_v1("").intern(), (start + 13));
                if(end >= 0 && end < strip.length() - 1) {
                    strip = strip.substring(0, start) + strip.substring(end + 1);
                }
            }
        }

        {
            lower = StringTable._se_v1("").intern();
            pos   = strip.indexOf(lower);
            if(pos >= 0) {
                // Second pass: everything from the first occurrence of another marker onward is
                // dropped.
                strip = strip.substring(0, pos);
            }
        }

        return strip;
    }
}
