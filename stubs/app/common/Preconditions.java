/*
 * Stand-in for an image-pipeline (Fresco) piece under a renamed package (not served): the called members.
 */
package app.common;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
