/*
 * Loads a class by name through reflection, builds an instance with its Context constructor and
 * calls a one-Context method on it that returns a String. Any failure, including a missing class
 * or method, gives null.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;

import apkmanager.stringen.v1.StringTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectionLoader {

    public static String queryViaReflection(Context context) {
        try {
            Class<?> cls = Class.forName(StringTable._se_v1("")
                    .intern());
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(Context.class);

            // setAccessible allows a non-public constructor and method to be used.
            declaredConstructor.setAccessible(true);
            Method declaredMethod = cls.getDeclaredMethod(StringTable._se_v1("")
                    .intern(), Context.class);

            declaredMethod.setAccessible(true);
            return (String) declaredMethod.invoke(declaredConstructor.newInstance(context), context);
        } catch (Exception ignored) {
            return null;
        }
    }
}
