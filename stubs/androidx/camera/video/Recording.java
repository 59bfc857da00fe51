/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

/** A running recording; the stand-in camera records no frames, so closing it leaves an empty file where the output was asked for. */
public final class Recording implements AutoCloseable {
    private final PendingRecording pending;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private boolean closed;

    Recording(PendingRecording pending, Executor executor, Consumer<VideoRecordEvent> listener) {
        this.pending = pending;
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        File file = pending.options.getFile();
        int error = VideoRecordEvent.Finalize.ERROR_NONE;
        try {
            file.createNewFile();
        } catch (IOException e) {
            error = VideoRecordEvent.Finalize.ERROR_UNKNOWN;
        }
        VideoRecordEvent.Finalize event = new VideoRecordEvent.Finalize(new OutputResults(Uri.fromFile(file)), error);
        executor.execute(() -> listener.accept(event));
    }
}
