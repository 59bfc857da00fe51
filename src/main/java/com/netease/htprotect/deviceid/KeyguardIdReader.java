/*
 * Gets an identifier string by calling, through reflection, a method named in StringTable on a
 * system service fetched by another StringTable name, and returns null on any failure.
 */
package com.netease.htprotect.deviceid;

import android.app.KeyguardManager;
import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import java.lang.reflect.Method;

public final class KeyguardIdReader {

    public static String getIdViaKeyguard(Context context) {
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(StringTable._se_v1("").intern());
            if (km == null) {
                return null;
            }
            // getDeclaredMethod finds only methods declared on the runtime class itself, and
            // setAccessible permits non-public ones.
            Method m = km.getClass().getDeclaredMethod(StringTable._se_v1("").intern());
            m.setAccessible(true);
            return (String) m.invoke(km);
        } catch (Exception ignored) {
            return null;
        }
    }
}
