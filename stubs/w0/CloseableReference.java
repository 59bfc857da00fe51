/*
 * Stand-in for Fresco's CloseableReference under a shrunk package, which no served jar has: the called members.
 */
package w0;

import java.io.Closeable;

/** A reference to a cached value; closing it tells its owner that this client is done with it. */
public final class CloseableReference implements BitmapSource<Object>, Closeable {
    private final Object value;
    private final Runnable onClose;
    private boolean closed;

    public CloseableReference(Object value, Runnable onClose) {
        this.value = value;
        this.onClose = onClose;
    }

    @Override
    public Object get() {
        return value;
    }

    @Override
    public synchronized void close() {
        if (!closed) {
            closed = true;
            if (onClose != null) {
                onClose.run();
            }
        }
    }
}
