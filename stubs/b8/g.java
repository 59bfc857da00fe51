/*
 * Stand-in for SVGAPlayer-Android's parser (obfuscated name, not served): holds its parse-completion callback type.
 */
package b8;

public class g {
    /** Parse completion: b(entity) on success, a() on failure. */
    public interface d {
        void b(j_2 entity);

        void a();
    }
}
