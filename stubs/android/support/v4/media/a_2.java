// Stand-in for the shrinker's cast helper: a cast to a type that no class implements, so only null passes.
package android.support.v4.media;

public abstract class a_2 {
    public static void a(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }
}
