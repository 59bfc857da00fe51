/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.pool;

/** A pool whose decoder follows the pipeline settings (pooling and colour space). */
public interface DecoderSource extends EncodedSource {
}
