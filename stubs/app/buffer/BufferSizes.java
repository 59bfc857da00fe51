/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.buffer;

public final class BufferSizes {
    private BufferSizes() {
    }

    /** The size of the decoder's temporary storage. */
    public static int getBufferSize() {
        return 16 * 1024;
    }
}
