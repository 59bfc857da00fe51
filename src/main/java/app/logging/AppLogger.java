/*
 * Routes app log messages to Android's Log and, when file logging is on, also to the shared
 * FileLogger singleton. Every method first checks the master enabled flag, which is false by
 * default, so nothing is logged until setEnabled(true). Debug and info also need their own level
 * flag, while warn and error need only enabled. File output also needs fileEnabled and a non-null
 * logger, which init supplies. The untagged variants add a fixed prefix and tag fetched through
 * H6997a9be, while the Tagged variants pass the caller's tag and message unchanged.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H6997a9be;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AppLogger {
   /**
    * Set by init; while it is null, every method writes to Log only, and flush and
    * enableFileLogging do nothing.
    */
   public static FileLogger logger;
   public static final Map sessionTags = new ConcurrentHashMap();
   public static final Map sessionValues = new ConcurrentHashMap();
   /**
    * Turned on only by enableFileLogging, and only when logger is already set.
    */
   public static boolean fileEnabled = false;
   public static boolean enabled = false;
   public static boolean debugEnabled = false;
   public static boolean infoEnabled = true;

   /**
    * Queues deletion of old log files on the FileLogger's executor rather than flushing anything;
    * writeLine already flushes after every line.
    */
   public static void flush() {
      FileLogger fileLogger = logger;
      if (fileLogger != null) {
         fileLogger.scheduleCleanup();
      }

   }

   public static void debug(String message) {
      if (enabled) {
         if (debugEnabled) {
            String prefix = H6997a9be._se_v1("").intern();
            String text = prefix;
            String tag = H6997a9be._se_v1("").intern();
            Log.d(tag, text + message);
            if (fileEnabled) {
               FileLogger fileLogger = logger;
               if (fileLogger != null) {
                  fileLogger.logDebug(tag, prefix + message);
               }
            }
         }
      }
   }

   public static void debugTagged(String tag, String message) {
      if (enabled) {
         if (debugEnabled) {
            Log.d(tag, message);
            if (fileEnabled) {
               FileLogger fileLogger = logger;
               if (fileLogger != null) {
                  fileLogger.logDebug(tag, message);
               }
            }
         }
      }
   }

   public static void error(String message) {
      if (enabled) {
         String prefix = H6997a9be._se_v1("").intern();
         String text = prefix;
         String tag = H6997a9be._se_v1("").intern();
         Log.e(tag, text + message);
         if (fileEnabled) {
            FileLogger fileLogger = logger;
            if (fileLogger != null) {
               fileLogger.logError(tag, prefix + message);
            }
         }
      }
   }

   public static void errorTagged(String tag, String message) {
      if (enabled) {
         Log.e(tag, message);
         if (fileEnabled) {
            FileLogger fileLogger = logger;
            if (fileLogger != null) {
               fileLogger.logError(tag, message);
            }
         }
      }
   }

   /**
    * Both Log and the file get the stack trace; the file writes it as a separate entry after the
    * message.
    */
   public static void errorWithThrowable(String tag,String message, Throwable throwable) {
      if (enabled) {
         Log.e(tag, message, throwable);
         if (fileEnabled) {
            FileLogger fileLogger = logger;
            if (fileLogger != null) {
               fileLogger.logErrorWithThrowable(tag, message, throwable);
            }
         }
      }
   }

   public static void errorWithCause(String message,  Throwable throwable) {
      if (enabled) {
         String prefix = H6997a9be._se_v1("").intern();
         String text =prefix;
         String tag = H6997a9be._se_v1("").intern();
         Log.e(tag, text + message, throwable);
         if (fileEnabled) {
            FileLogger fileLogger = logger;
            if (fileLogger != null) {
               fileLogger.logErrorWithThrowable(tag, prefix + message, throwable);
            }
         }
      }
   }

   /**
    * Call this after init, because with no logger it does nothing and fileEnabled stays false. The
    * file is opened asynchronously, and FileLogger drops file writes until that open has run on
    * its executor.
    */
   public static void enableFileLogging() {
      FileLogger fileLogger = logger;
      if (fileLogger != null) {
         fileLogger.openLogFileAsync();
         fileEnabled = true;
         info(H6997a9be._se_v1("").intern());
      }

   }

   /**
    * A null params map adds no suffix. Otherwise the map's toString form follows the message after
    * a fixed separator, and the whole text goes through info, so infoEnabled gates it.
    */
   public static void infoWithParams(String message, Map params) {
      String suffix = params != null ? H6997a9be._se_v1("").intern() + params.toString() : "";
      info(H6997a9be._se_v1("").intern() + message + suffix);
   }

   public static void info(String message) {
      if (enabled) {
         if (infoEnabled) {
            String prefix = H6997a9be._se_v1("").intern();
            String text = prefix;
            String tag = H6997a9be._se_v1("").intern();
            Log.i(tag, text + message);
            if (fileEnabled) {
               FileLogger fileLogger = logger;
               if (fileLogger != null) {
                  fileLogger.logInfo(tag, prefix + message);
               }
            }
         }
      }
   }
   public static void infoTagged(String tag, String message) {
      if (enabled) {
         if (infoEnabled) {
            Log.i(tag, message);
            if (fileEnabled) {
               FileLogger fileLogger = logger;
               if (fileLogger != null) {
                  fileLogger.logInfo(tag, message);
               }
            }
         }
      }
   }

   /**
    * Must run before any file output can happen. getInstance returns the same FileLogger on
    * repeated calls, so initialising again with another context reuses the first instance.
    */
   public static void init(Context context, boolean enableFile) {
      logger = FileLogger.getInstance(context);
      if (enableFile) {
         enableFileLogging();
      }

   }

   public static void setEnabled(boolean value) {
      enabled = value;
   }

   /**
    * Warnings, like errors, ignore the debug and info level flags.
    */
   public static void warn(String message) {
      if (enabled) {
         String prefix = H6997a9be._se_v1("").intern();
         String  text = prefix;
         String tag = H6997a9be._se_v1("").intern();
         Log.w(tag, text + message);
         if (fileEnabled) {
            FileLogger fileLogger = logger;
            if (fileLogger != null) {
               fileLogger.logWarn(tag, prefix + message);
            }
         }

      }
   }

   public static void warnTagged(String tag, String message) {
      if (enabled) {
         Log.w(tag, message);
         if (fileEnabled) {
            FileLogger fileLogger = logger;
            if (fileLogger != null) {
               fileLogger.logWarn(tag, message);
            }
         }
      }
   }
}
