/*
 * Supplies an ID, preferring a non-empty session ID from the app context. Otherwise it returns the
 * static list entry at a shared index, which advance moves cyclically. getId and getCurrentId
 * return the same value.
 */
package app.core;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringTable;

public class IdRotator implements IdSource {
    public static final String[] ids = {StringTable._se_v1("").intern()};
    public static int index = 0;

    @Override
    public String getId() {
        String sessionId = AppContextHolder.get().getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        return "" + ids[index];
    }

    @Override
    public String getCurrentId() {
        String sessionId = AppContextHolder.get().getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            return sessionId;
        }
        return "" + ids[index];
    }

    @Override
    public void advance() {
        // The index wraps modulo the list length, so with one entry it stays at 0. It is static,
        // so every instance shares it.
        index = (index + 1) % ids.length;
    }
}
