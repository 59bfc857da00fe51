package com.netease.htprotect.deviceid;

import apkmanager.stringen.v1.StringTable;

public final class ReflectiveStringCaller {

    // Calls a static (String, String) method found by reflection; falls back to defaultValue on failure.
    public static String invokeStringMethod(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName(StringTable._se_v1("").intern());
            return (String) cls.getMethod(StringTable._se_v1("").intern(), String.class,
                            String.class).invoke(cls, key, defaultValue);
        } catch (Exception ignored) {
            return defaultValue;
        }
    }
}
