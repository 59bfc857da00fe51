/*
 * Stand-in for an image-pipeline (Fresco) internal under its shrunk name (not served): the called members.
 */
package s0;

/** Builds "ClassName{name=value, ...}". */
public final class i_2 {
    private final StringBuilder text;
    private boolean first = true;

    private i_2(String className) {
        text = new StringBuilder(className).append('{');
    }

    public static i_2 b(Object self) {
        return new i_2(self.getClass().getSimpleName());
    }

    public i_2 b(String name, Object value) {
        text.append(first ? "" : ", ").append(name).append('=').append(value);
        first = false;
        return this;
    }

    public i_2 a(String name, int value) {
        return b(name, String.valueOf(value));
    }

    @Override
    public String toString() {
        return text + "}";
    }
}
