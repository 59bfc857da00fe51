/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.reference;

/** Takes back a value that a reference no longer holds. */
public interface Releaser {
    void release(Object value);
}
