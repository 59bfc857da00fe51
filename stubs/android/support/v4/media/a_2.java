/*
 * Stand-in for an R8 helper left in android.support.v4.media's package: the code calls it just before `throw null`
 * on paths R8 judged dead; it does nothing.
 */
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static void a(Object value) {
    }
}
