/*
 * Writes timestamped log lines to a size-limited file under the app's external files directory,
 * queuing every file operation on one single-thread executor. openLogFileAsync must run first: it
 * queues openLogFile, which creates the directory, picks the file and sets open. Until then,
 * logAsync and logErrorWithThrowable drop their messages. Each queued write formats one line,
 * flushes it and checks the size limit, while scheduleCleanup queues deletion of week-old files.
 * Because the executor runs tasks in submission order on one thread, the writer and both date
 * formats are used from that thread in the shown call paths.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H6997a9be;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogger {
   public final Context context;
   public File logFile;
   public final ExecutorService executor;
   public BufferedWriter writer;
   /**
    * Size limit in bytes: 52428800 is 50 × 1024 × 1024, which is 50 MiB.
    */
   public long maxFileSize = 52428800L;
   public static FileLogger instance;
   /**
    * Set by openLogFile only after the writer exists; callers on any thread read it to decide
    * whether to queue a write.
    */
   public boolean open = false;
   public final SimpleDateFormat timeFormat;
   public final SimpleDateFormat entryFormat;

   public FileLogger(Context context) {
      // Keeps the application context, so the long-lived singleton refers to the application
      // rather than to whichever component called first.
      this.context = context.getApplicationContext();
      this.executor = Executors.newSingleThreadExecutor();
      Locale locale = Locale.US;
      SimpleDateFormat format = new SimpleDateFormat(H6997a9be._se_v1("").intern(), locale);
      this.timeFormat = format;
      this.entryFormat = new SimpleDateFormat(H6997a9be._se_v1("").intern(), locale);
   }

   /**
    * Synchronized so that two threads calling at once cannot create two instances; the context
    * from the first call is the one kept.
    */
   public static synchronized FileLogger getInstance(Context context) {
      if (instance == null) {
         instance = new FileLogger(context);
      }

      return instance;
   }

   // Deletes log files last modified more than seven days ago.
   public final void deleteOldLogs() {
      String tag = H6997a9be._se_v1("").intern();

      try {
         File dir = new File(this.context.getExternalFilesDir((String)null), H6997a9be._se_v1("").intern());
         if (dir.exists()) {
            // Worked example: with the current time at 1,000,000,000,000 ms, the cutoff is
            // 999,395,200,000, so only files last modified before that are removed. Files whose
            // delete fails are skipped without a log line.
            long cutoff = System.currentTimeMillis();
            long maxAge = 604800000L;
            cutoff -= maxAge;
            File[] files = dir.listFiles();
            if (files != null) {
               int count = files.length;

               for(int index = 0; index < count; ++index) {
                  File file = files[index];
                  if (file.lastModified() < cutoff && file.delete()) {
                     Log.i(tag, H6997a9be._se_v1("").intern() + file.getName());
                  }
               }

            }
         }
      } catch (Exception e) {
         Log.e(tag, H6997a9be._se_v1("").intern(), e);
      }

   }

   public final void openLogFile() {
      String tag = H6997a9be._se_v1("").intern();

      try {
         String mkdirsFailed = H6997a9be._se_v1("").intern();
         String dirName = H6997a9be._se_v1("").intern();
         File dir = new File(this.context.getExternalFilesDir((String)null), dirName);
         // If the directory is missing and cannot be created, the method returns with open still
         // false, so later log calls keep being dropped.
         if (!dir.exists() && !dir.mkdirs()) {
            Log.e(tag, mkdirsFailed);
            return;
         }

         // The name comes from the current time formatted with timeFormat, so calls that format to
         // the same text resolve to the same file and append to it.
         Object[] args = new Object[]{this.timeFormat.format(new Date())};
         String fileName = String.format(H6997a9be._se_v1("").intern(), args);
         File file = new File(dir, fileName);
         this.logFile = file;
         // Today's file is already full: start a new one with a timestamp suffix.
         if (file.exists() && this.logFile.length() > this.maxFileSize) {
            args = new Object[]{this.timeFormat.format(new Date()), System.currentTimeMillis()};
            this.logFile = new File(dir, String.format(H6997a9be._se_v1("").intern(), args));
         }

         // Opens in append mode, so reopening an existing file keeps its earlier lines.
         this.writer = new BufferedWriter(new FileWriter(this.logFile, true));
         this.open = true;
         this.writeLine(H6997a9be._se_v1("").intern(), tag, H6997a9be._se_v1("").intern() + this.logFile.getAbsolutePath());
         return;
      } catch (IOException e) {
         Log.e(tag, H6997a9be._se_v1("").intern(), e);
         return;
      }
   }

   public final void writeEntry(String level, String tag, String message) {
      this.writeLine(level, tag, message);
   }

   public final void writeLine(String level, String tag, String message) {
      String ownTag = H6997a9be._se_v1("").intern();
      // Does nothing when no writer has been opened. Each line is flushed immediately, so the
      // length check below sees the bytes just written.
      if (this.writer != null) {
         try {
            Object[] args = new Object[]{this.entryFormat.format(new Date()), level, tag, message};
            String line = String.format(H6997a9be._se_v1("").intern(), args);
            this.writer.write(line);
            this.writer.flush();
            // Roll over to a new file once the current one exceeds the size limit.
            if (this.logFile.length() > this.maxFileSize) {
               this.writer.close();
               args = new Object[]{this.timeFormat.format(new Date()), System.currentTimeMillis()};
               String rolledName = String.format("", args);
               this.logFile = new File(this.logFile.getParentFile(), rolledName);
               BufferedWriter newWriter = new BufferedWriter(new FileWriter(this.logFile, true));
               this.writer = newWriter;
               this.writeLine("", ownTag, "" + this.logFile.getName());
            }
         } catch (IOException e) {
            // On an I/O failure the error goes to Log and the line is lost; the next call uses the
            // same writer again.
            Log.e(ownTag, "", e);
         }
      }

   }

   /**
    * Writes the message and, if a throwable is present, its stack trace as two separate entries at
    * the same level.
    */
   public final void writeThrowable(String tag, String message, Throwable throwable) {
      String level = H6997a9be._se_v1("").intern();
      this.writeLine(level, tag, message);
      if (throwable != null) {
         this.writeLine(level, tag, Log.getStackTraceString(throwable));
      }

   }

   public void logDebug(String tag, String message) {
      this.logAsync(H6997a9be._se_v1("").intern(), tag, message);
   }

   public void logError(String tag, String message) {
      this.logAsync(H6997a9be._se_v1("").intern(), tag, message);
   }

   public void logErrorWithThrowable(String tag, String message, Throwable throwable) {
      if (this.open) {
         this.executor.execute(()->writeThrowable(tag, message, throwable));
      }

   }

   public void logInfo(String tag, String message) {
      this.logAsync(H6997a9be._se_v1("").intern(), tag, message);
   }

   public void logWarn(String tag, String message) {
      this.logAsync(H6997a9be._se_v1("").intern(), tag, message);
   }

   public void openLogFileAsync() {
      if (!this.open) {
         this.executor.execute(()->openLogFile());
      }

   }

   /**
    * Runs deleteOldLogs on the executor, after any writes that are already queued.
    */
   public void scheduleCleanup() {
      this.executor.execute(()->deleteOldLogs());
   }

   public void logAsync(String level,String tag, String message) {
      if (!this.open) {
         return;
      }

      // The lambda captures the arguments now, but the timestamp is taken only when the executor
      // runs writeEntry, so it can lag the call.
      this.executor.execute(()->writeEntry(level, tag, message));
   }
}
