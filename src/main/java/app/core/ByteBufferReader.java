/*
 * Reads unsigned integers and byte runs from a ByteBuffer, inside a window fixed at construction
 * that runs from the buffer's position to its limit at that time. Positions read and set are
 * relative to the start of that window. setLimitRelative can narrow reads for a while, and
 * resetLimit or setPosition widens them back to the window end. mark and reset save and restore
 * both position and limit, and each mark can be used once. Sized reads check the remaining bytes
 * first and throw InputUnderflowException instead of the buffer's own exception.
 */
package app.core;

import apkmanager.stringen.v1.StringTable;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferReader {
    public final ByteBuffer buffer;
    public final int end;
    public int mark;
    public int markEnd;
    public final int start;

    public ByteBufferReader(byte[] data) {
        this(ByteBuffer.wrap(data));
    }

    public ByteBufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
        this.start = buffer.position();
        this.end = buffer.limit();
        this.mark = -1;
        this.markEnd = -1;
    }

    public int getPosition() {
        return this.buffer.position() - this.start;
    }

    public int remaining() {
        return this.buffer.remaining();
    }

    public void setPosition(int position) {
        // The position must lie strictly inside the window. For example, with start 10 and end 20,
        // setPosition(9) moves to absolute 19, while setPosition(10) throws. The call also drops
        // any narrowed limit.
        if (position + this.start >= this.end) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        ((Buffer) this.buffer).position(this.start + position);
        ((Buffer) this.buffer).limit(this.end);
    }

    public void setLimitRelative(int limit) {
        // The limit counts bytes from the current position and may not pass the window end. For
        // example, at position 12 with end 20, the limit can be at most 8.
        if (limit > this.end - this.buffer.position()) {
            throw new IllegalArgumentException(StringTable._se_v1("").intern());
        }
        ((Buffer) this.buffer).limit(this.buffer.position() + limit);
    }

    public void resetLimit() {
        ((Buffer) this.buffer).limit(this.end);
    }

    public int readUnsignedByte() throws InputUnderflowException {
        ensureAvailable(1);
        // The mask turns a signed byte into 0 to 255, so byte -1 becomes 255.
        return this.buffer.get() & 255;
    }

    public int readUnsignedShort() throws InputUnderflowException {
        ensureAvailable(2);
        return this.buffer.getShort() & 65535;
    }

    public long readUnsignedInt() throws InputUnderflowException {
        ensureAvailable(4);
        // The result is a long because values up to 4294967295 do not fit in an int.
        return ((long) this.buffer.getInt()) & 4294967295L;
    }

    public byte[] readRemaining() {
        byte[] buf = new byte[remaining()];
        this.buffer.get(buf, 0, buf.length);
        return buf;
    }

    /** Reads a length byte followed by that many bytes. */
    public byte[] readSizedBytes() throws InputUnderflowException {
        return readBytes(readUnsignedByte());
    }

    public byte[] readBytes(int count) throws InputUnderflowException {
        ensureAvailable(count);
        byte[] buf = new byte[count];
        this.buffer.get(buf, 0, count);
        return buf;
    }

    public void readBytesInto(byte[] buf, int offset, int count) throws InputUnderflowException {
        ensureAvailable(count);
        this.buffer.get(buf, offset, count);
    }

    public void mark() {
        this.mark = this.buffer.position();
        this.markEnd = this.buffer.limit();
    }

    public void reset() {
        // Calling reset without a mark, or calling it twice, throws, because reset clears the mark
        // to -1.
        if (this.mark < 0) {
            throw new IllegalStateException(StringTable._se_v1("").intern());
        }
        ((Buffer) this.buffer).position(this.mark);
        ((Buffer) this.buffer).limit(this.markEnd);
        this.mark = -1;
        this.markEnd = -1;
    }

    public final void ensureAvailable(int needed) throws InputUnderflowException {
        // This compares against the current limit, so a limit narrowed by setLimitRelative also
        // bounds these reads.
        if (needed > remaining()) {
            throw new InputUnderflowException(StringTable._se_v1("").intern());
        }
    }
}
