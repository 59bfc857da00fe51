/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.reference;

import java.io.Closeable;

/** Holds a value until closed, then hands it to its releaser. */
public final class BitmapSource<T> implements w0.BitmapSource<T>, Closeable {
    private T value;
    private final Releaser releaser;

    private BitmapSource(T value, Releaser releaser) {
        this.value = value;
        this.releaser = releaser;
    }

    public static <T> BitmapSource<T> of(T value, Releaser releaser) {
        return value == null ? null : new BitmapSource<>(value, releaser);
    }

    @Override
    public synchronized T get() {
        if (value == null) {
            throw new IllegalStateException();
        }
        return value;
    }

    @Override
    public synchronized void close() {
        if (value != null) {
            releaser.release(value);
            value = null;
        }
    }
}
