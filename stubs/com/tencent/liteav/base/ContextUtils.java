/*
 * Stand-in for the LiteAV SDK's application-context holder (not served): keeps the context and the data-directory
 * suffix it is handed; PersistStorage reads the context from here.
 */
package com.tencent.liteav.base;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;
    private static String dataDirectorySuffix;

    public static void initApplicationContext(Context context) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setDataDirectorySuffix(String suffix) {
        dataDirectorySuffix = suffix;
    }
}
