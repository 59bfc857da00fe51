/*
 * Loads a class by a StringTable name, creates it with its no-argument constructor and calls a
 * method that takes a Context, returning that String or null on any exception.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import java.lang.reflect.Method;

public final class ReflectiveIdReader {

    public static String getIdViaReflection(Context context) {
        try {
            Class<?> cls = Class.forName(StringTable._se_v1("").intern());
            Object instance = cls.newInstance();
            Method m = cls.getMethod(StringTable._se_v1("").intern(), Context.class);
            // A non-String result throws ClassCastException, which the catch turns into null.
            return (String) m.invoke(instance, context);
        } catch (Exception ignored) {
            return null;
        }
    }
}
