/*
 * Stand-in for an image-pipeline (Fresco) internal under its shrunk name (not served): the called members.
 */
package m0;

/** A cache key: a() is its uri string, b() whether it names a resource id. */
public interface d {
    String a();

    boolean b();
}
