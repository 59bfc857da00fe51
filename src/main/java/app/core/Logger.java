package app.core;

import android.util.Log;

import apkmanager.stringen.v1.StringTable;

/**
 * Вывод сообщений в системный лог Android.
 */
public abstract class Logger {

    /**
     * Флаг, позволяет отключить вывод сообщений в лог.
     */
    public static boolean debugEnabled = true;

    /**
     * Записывает отладочную информацию в системный лог Android.
     *
     * @param message Текст сообщения.
     * @param params Параметры сообщения.
     */
    public static void debug(String message, Object... params) {
        String tag = StringTable._se_v1("").intern();
        String msg = String.format(message, params);
        Log.d(tag, msg);
    }

    /**
     * Записывает предупреждение в системный лог Android.
     *
     * @param message Текст сообщения.
     * @param params Параметры сообщения.
     */
    public static void warn(String message, Object... params) {
        String tag = StringTable._se_v1("").intern();
        String msg = String.format(message, params);
        Log.w(tag, msg);
    }

    /**
     * Записывает сообщение об ошибке в системный лог Android.
     *
     * @param message Текст сообщения.
     * @param params Параметры сообщения.
     */
    public static void error(String message, Object... params) {
        String tag = StringTable._se_v1("").intern();
        String msg = String.format(message, params);
        Log.e(tag, msg);
    }
}
