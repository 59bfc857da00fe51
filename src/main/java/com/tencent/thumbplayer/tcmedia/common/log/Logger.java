/*
 * Static logging front end that forwards to a replaceable LogSink, which by default writes to
 * android.util.Log. Each level method first asks isLoggable, then calls the sink with a tag made
 * of a string-table prefix followed by the caller's name. From class load, logging is on and the
 * threshold is VERBOSE, so every level passes until setEnabled(false) is called.
 */
package com.tencent.thumbplayer.tcmedia.common.log;

import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public final class Logger {
    private static boolean enabled;
    /**
     * Shared by all threads with no synchronization; setLogger replaces it for later calls, and
     * each level method calls it without a null check.
     */
    private static LogSink logger;
    private static int level;

    public static void setLogger(LogSink LogSink) {
        logger = LogSink;
    }

    public static void verbose(String cls, String log) {
        if (isLoggable(Log.VERBOSE)) {
            logger.v(StringTable._se_v1("").intern() + cls, log);
        }
    }

    public static void warn(String cls, String msg, Throwable thr) {
        if (isLoggable(Log.WARN)) {
            logger.w(StringTable._se_v1("").intern() + cls, msg, thr);
        }
    }

    public static void setEnabled(boolean loggingEnabled) {
        enabled = loggingEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isLoggable(int logLevel) {
        // Both the switch and the threshold must pass: with level VERBOSE (2), WARN (5) passes
        // because 5 >= 2, but nothing passes while enabled is false.
        return enabled && logLevel >= level;
    }

    public static void debug(String type, String msg) {
        if (isLoggable(Log.DEBUG)) {
            logger.d(StringTable._se_v1("").intern() + type, msg);
        }
    }

    public static void error(String cls, String msg, Throwable thr) {
        if (isLoggable(Log.ERROR)) {
            logger.e(StringTable._se_v1("").intern() + cls, msg, thr);
        }
    }

    public static void info(String type, String msg) {
        if (isLoggable(Log.INFO)) {
            logger.i(StringTable._se_v1("").intern() + type, msg);
        }
    }

    public static void logWarn(String cls, String msg) {
        if (isLoggable(Log.WARN)) {
            // Same as warn with a null Throwable, so the sink logs only the message.
            logger.w(StringTable._se_v1("").intern() + cls, msg, null);
        }
    }

    public static void logError(String cls, String msg) {
        if (isLoggable(Log.ERROR)) {
            logger.e(StringTable._se_v1("").intern() + cls, msg, null);
        }
    }

    static {
        enabled = true;
        level = Log.VERBOSE;
        // default sink writes to android.util.Log
        logger = new LogSink() {
            @Override
            public final void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public final void e(String tag, String msg, Throwable thr) {
                Log.e(tag, msg, thr);
            }

            @Override
            public final void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public final void v(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            public final void w(String tag, String msg, Throwable thr) {
                Log.w(tag, msg, thr);
            }
        };
    }
}
