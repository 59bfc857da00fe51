/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.pool;

import app.reference.Releaser;

/** A pool of bitmaps: get takes one of at least the given byte size, release gives one back. */
public interface EncodedSource extends Releaser {
    Object get(int size);
}
