/*
 * Turns a server response into a settings object. fromResponse reads one string field from the
 * JSON body and unscrambles it with decodeBody. The resulting JSON text goes to parse, which fills
 * the int flags and string fields. A missing or failed stage yields null, not an exception. The
 * boolean accessors compare the raw ints with fixed values.
 */
package app.core;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringTable;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public int mode;
    public int enabled;
    public int active;
    public String name;
    public String address;
    public String region;
    public String source;

    public static RemoteConfig fromResponse(Result result) {
        // Returns null for a missing or failed result, an empty body, an empty field, or a decode
        // that gives empty text.
        if (result == null || !result.isSuccessful()) return null;
        String body = result.getResponse().getBody();
        if (TextUtils.isEmpty(body)) return null;

        try {
            JSONObject json = new JSONObject(body);
            String encrypted = json.optString(StringTable._se_v1("").intern(), "");
            if (TextUtils.isEmpty(encrypted)) return null;

            String decrypted = decodeBody(encrypted);
            if (TextUtils.isEmpty(decrypted)) return null;

            return parse(decrypted);
        } catch (JSONException e) {
            return null;
        }
    }

    public static RemoteConfig parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            RemoteConfig cfg = new RemoteConfig();
            // Missing keys fall back to defaults: mode to 1, so isStrict is false unless the
            // server sends 2. enabled and active fall back to 0 and the strings to empty.
            cfg.mode = obj.optInt(StringTable._se_v1("").intern(), 1);
            cfg.enabled = obj.optInt(StringTable._se_v1("").intern(), 0);
            cfg.active = obj.optInt(StringTable._se_v1("").intern(), 0);
            cfg.name = obj.optString(StringTable._se_v1("").intern(), "");
            cfg.address = obj.optString(StringTable._se_v1("").intern(), "");
            cfg.region = obj.optString(StringTable._se_v1("").intern(), "");
            cfg.source = obj.optString(StringTable._se_v1("").intern(), "");
            return cfg;
        } catch (JSONException e) {
            return null;
        }
    }

    // Drops two characters at each end, Base64-decodes the rest and undoes the XOR / reverse scrambling.
    public static String decodeBody(String encoded) {
        // Input shorter than four characters cannot survive the two-character trim at each end and
        // returns empty. Any failure, such as bad URL-safe Base64 or an unknown charset, is caught
        // and also returns empty.
        try {
            if (TextUtils.isEmpty(encoded)) return "";
            if (encoded.length() < 4) return "";

            String trimmed = encoded.substring(2, encoded.length() - 2);
            byte[] raw = Base64.decode(trimmed, Base64.URL_SAFE);
            if (raw == null || raw.length == 0) return "";

            byte[] stage1 = new byte[raw.length];
            for (int i = 0; i < raw.length; i++) {
                // The mask is (i % 31) XOR 0x3C, because % binds tighter than ^. Byte 0 uses 0x3C,
                // byte 1 uses 0x3D, and byte 31 wraps back to 0x3C.
                stage1[i] = (byte) (raw[i] ^ (i % 31 ^ 0x3C));
            }

            byte[] reversed = new byte[stage1.length];
            for (int i = 0; i < stage1.length; i++) {
                // The reversal sits between the two XOR passes, so the second pass counts
                // positions from the end of the first pass's output.
                reversed[i] = stage1[stage1.length - 1 - i];
            }

            byte[] stage2 = new byte[reversed.length];
            for (int i = 0; i < reversed.length; i++) {
                // The second mask is the low byte of the index XOR 0x5A: index 0 uses 0x5A, index
                // 1 uses 0x5B, and index 256 wraps to 0x5A.
                stage2[i] = (byte) (reversed[i] ^ (i & 0xFF) ^ 0x5A);
            }

            // The charset name comes from the string table; an unsupported name throws and is
            // turned into empty.
            return new String(stage2, StringTable._se_v1("").intern());
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isStrict() {
        return mode == 2;
    }

    public boolean isEnabled() {
        // Only exactly 1 counts as true here and in isActive, so a value of 2 reads as false.
        return enabled == 1;
    }

    public boolean isActive() {
        return active == 1;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRegion() {
        return region;
    }

    public String getSource() {
        return source;
    }
}
