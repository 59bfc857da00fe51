/*
 * Stand-in for Fresco's shared-reference type under its shrunk package (not served): gives the value it holds.
 */
package w0;

public interface BitmapSource<T> {
    T get();
}
