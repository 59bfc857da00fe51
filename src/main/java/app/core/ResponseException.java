/*
 * IOException whose message is either given directly or built from a message and a path set
 * between table strings.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import java.io.IOException;

/**
 * Исключение ввода-вывода с описанием ошибки.
 */
public class ResponseException extends IOException {
    public ResponseException(String message) {
        super(message);
    }

    public ResponseException(String message, String path) {
        super(StringTable._se_v1("").intern() + message + StringTable._se_v1("").intern() + path);
    }

    /**
     * Same message as the two-argument form, but keeps the cause for getCause and stack traces.
     */
    public ResponseException(String message, String path, Exception cause) {
        super(StringTable._se_v1("").intern() + message + StringTable._se_v1("").intern() + path, cause);
    }
}
