/*
 * Sends each logging call on to every Logger registered through addLogger, in registration order.
 * Each dispatch reads the list size once, casts each entry to Logger, skips null entries, and
 * catches any Exception from one logger so the rest still run. Those failures go to the Android
 * log through logInternalError. logFailure, logError, logEvent, logInfo, addLogger and
 * clearLoggers lock on the instance, but logDebug and logWarning do not, so those two can run
 * while the list is being changed.
 */
package logging;

import android.graphics.drawable.Animatable;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

import java.util.ArrayList;
import java.util.List;

public abstract class CompositeLogger implements Logger {

    /**
     * Raw list of Logger entries, in which nulls are allowed and skipped. It is public, so outside
     * code can change it without taking the instance lock.
     */
    public final List loggers;

    public CompositeLogger() {
        // The capacity of 2 only sizes the first backing array, and the list grows as loggers are
        // added.
        loggers = new ArrayList(2);
    }

    @Override
    public void logDebug(String tag, Object data) {

        // The size is read before the loop, so a logger added during dispatch is not called in
        // this round.
        int size = loggers.size();

        for (int i = 0; i < size; i++) {
            // A failing logger must not stop the others
            try {

                Logger logger = (Logger) loggers.get(i);

                if (logger != null)

                    logger.logDebug(tag, data);
            } catch (Exception ex) {
                // Only Exception is caught, so an Error thrown by a logger still propagates and
                // skips the remaining loggers.
                logInternalError(StringTable._se_v1("").intern(), ex);
            }
        }
    }

    @Override
    public synchronized void logFailure(String tag, Throwable t) {

        int size = loggers.size();

        for (int i = 0; i < size; i++) {
            try {

                Logger logger = (Logger) loggers.get(i);

                if (logger != null)

                    logger.logFailure(tag, t);
            } catch (Exception ex) {
                logInternalError(StringTable._se_v1("").intern(), ex);
            }
        }
    }

    @Override
    public synchronized void logError(String tag, Object content) {

        int size = loggers.size();

        for (int i = 0; i < size; i++) {
            try {

                Logger logger = (Logger) loggers.get(i);

                if (logger != null)

                    logger.logError(tag, content);
            } catch (Exception ex) {
                logInternalError(StringTable._se_v1("").intern(), ex);
            }
        }
    }

    @Override
    public synchronized void logEvent(String tag, Object data, Animatable state) {

        int size = loggers.size();

        for (int i = 0; i < size; i++) {
            try {

                Logger logger = (Logger) loggers.get(i);

                if (logger != null)

                    logger.logEvent(tag, data, state);
            } catch (Exception ex) {
                logInternalError(StringTable._se_v1("").intern(), ex);
            }
        }
    }

    @Override
    public synchronized void logInfo(String data) {

        int size = loggers.size();

        for (int i = 0; i < size; i++) {
            try {

                Logger logger = (Logger) loggers.get(i);

                if (logger != null)

                    logger.logInfo(data);
            } catch (Exception ex) {
                logInternalError(StringTable._se_v1("").intern(), ex);
            }
        }
    }

    @Override
    public void logWarning(String tag, Throwable t) {

        int size = loggers.size();

        for (int i = 0; i < size; i++) {
            try {

                Logger logger = (Logger) loggers.get(i);

                if (logger != null)

                    logger.logWarning(tag, t);
            } catch (Exception ex) {
                logInternalError(StringTable._se_v1("").intern(), ex);
            }
        }
    }

    public synchronized void addLogger(Logger logger) {

        // Duplicates are not checked, and a logger added twice receives every message twice.
        loggers.add(logger);
    }

    public synchronized void clearLoggers() {

        loggers.clear();
    }

    public final synchronized void logInternalError(String data, Throwable t) {

        // Writes straight to the platform log rather than through the registered loggers, so
        // reporting one logger's failure never goes back through the loggers.
        Log.e(StringTable._se_v1("").intern(), data, t);
    }
}
