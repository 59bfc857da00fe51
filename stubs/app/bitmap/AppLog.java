/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.bitmap;

/** The pipeline settings a decoder reads. */
public interface AppLog {
    boolean isPoolingDisabled();

    boolean isForceSrgb();
}
