/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.stream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads a stream, then the given tail bytes after its end. */
public class EndMarkerInputStream extends FilterInputStream {
    private final byte[] tail;
    private int tailOffset;
    private int markedTailOffset;

    public EndMarkerInputStream(InputStream in, byte[] tail) {
        super(in);
        this.tail = tail;
    }

    @Override
    public int read() throws IOException {
        int b = in.read();
        if (b != -1) {
            return b;
        }
        return tailOffset < tail.length ? tail[tailOffset++] & 0xff : -1;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int n = in.read(buffer, offset, length);
        if (n != -1) {
            return n;
        }
        if (length == 0) {
            return 0;
        }
        int count = 0;
        while (count < length && tailOffset < tail.length) {
            buffer[offset + count++] = tail[tailOffset++];
        }
        return count == 0 ? -1 : count;
    }

    @Override
    public synchronized void mark(int readLimit) {
        if (in.markSupported()) {
            in.mark(readLimit);
            markedTailOffset = tailOffset;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        if (!in.markSupported()) {
            throw new IOException("mark not supported");
        }
        in.reset();
        tailOffset = markedTailOffset;
    }
}
