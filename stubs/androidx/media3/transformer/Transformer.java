/*
 * Stand-in for media3 (androidx.media3, AARs, not served): the called members; the transformer is not rebuilt.
 */
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports a composition to a file. The stand-in does no decoding or tone mapping: on the application's looper it
 * copies the first item's bytes to the output path as they are, then tells the listeners it completed, or failed.
 */
public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_AVAILABLE = 2;

    private final Context context;
    private final List<Listener> listeners;
    private int progressState = PROGRESS_STATE_NOT_STARTED;
    private int progress;

    Transformer(Context context, List<Listener> listeners) {
        this.context = context;
        this.listeners = listeners;
    }

    public void start(Composition composition, String path) {
        progressState = PROGRESS_STATE_AVAILABLE;
        progress = 0;
        // The copy runs on the main looper itself; media3 exports on its own threads and throws
        // IllegalStateException when an export is already running, which this stub does not check.
        new Handler(Looper.getMainLooper()).post(() -> export(composition, path));
    }

    private void export(Composition composition, String path) {
        long size = 0;
        ExportException failure = null;
        try (InputStream in = context.getContentResolver()
                .openInputStream(composition.sequences.get(0).editedMediaItems.get(0).mediaItem.localConfiguration.uri);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; size += n) {
                out.write(buffer, 0, n);
            }
            // Progress goes from 0 straight to 100, with none of the values in between that media3
            // reports.
            progress = 100;
        } catch (IOException | RuntimeException e) {
            failure = new ExportException(e.getMessage(), e, ExportException.ERROR_CODE_IO_UNSPECIFIED);
        }
        progressState = PROGRESS_STATE_NOT_STARTED;
        ExportResult result = new ExportResult(size);
        for (Listener listener : listeners) {
            if (failure == null) {
                listener.onCompleted(composition, result);
            } else {
                listener.onError(composition, result, failure);
            }
        }
    }

    public int getProgress(ProgressHolder holder) {
        if (progressState == PROGRESS_STATE_AVAILABLE) {
            holder.progress = progress;
        }
        return progressState;
    }

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {
        }

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {
        }
    }

    public static final class Builder {
        private final Context context;
        private final List<Listener> listeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(context, listeners);
        }
    }
}
