/*
 * Checks identifier strings in debug builds and logs a warning instead of throwing. Both checks
 * return at once when debug logging is off or the id is null or empty. Each check tests the length
 * first, then each character.
 */
package app.core;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

public abstract class IdValidator {

    public static void validateStrict(String id) {
        if (!Logger.debugEnabled) return;
        if (TextUtils.isEmpty(id)) return;

        int length = id.length();
        String msg = StringTable._se_v1("").intern();

        // Accepted lengths are 12, 32, 36 or 64; a 40-character id, for example, is reported
        // before any character is looked at.
        if (length != 12 && length != 32 && length != 36 && length != 64) {
            reportInvalid(msg);
            return;
        }

        for (int i = 0; i < length; i++) {
            char c = id.charAt(i);
            // Character.isDigit and isLetter accept Unicode digits and letters as well as ASCII
            // ones.
            if (Character.isDigit(c)) continue;
            if (Character.isLetter(c)) continue;
            if (c == '-') continue;

            reportInvalid(msg);
            return;
        }
    }

    public static void validateLoose(String id) {
        if (!Logger.debugEnabled) return;
        if (TextUtils.isEmpty(id)) return;

        int length = id.length();
        String msg = StringTable._se_v1("").intern();

        // Only the 32 and 36 lengths pass here.
        if (length != 32 && length != 36) {
            reportInvalid(msg);
            return;
        }

        for (int i = 0; i < length; i++) {
            char c = id.charAt(i);
            if (Character.isDigit(c)) continue;
            if (Character.isLetter(c)) continue;
            // 0x2D is the hyphen, the same character the strict check allows.
            if (c == 0x2D) continue;

            // Only the first bad character is reported; the loop stops there.
            reportInvalid(msg);
            return;
        }
    }

    public static void reportInvalid(String context) {
        String msg = StringTable._se_v1("").intern();
        Logger.warn(msg, context);
    }
}
