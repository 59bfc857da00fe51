/*
 * Stand-in for SVGAPlayer-Android's SVGAParser, in a shrunk package (not served): holds its parse-completion callback
 * type only; the loading itself is svga.SvgaDecoder's.
 */
package b8;

public class SVGAParser {
    /** Parse completion: b(entity) on success, a() on failure. */
    public interface ParseCompletion {
        void b(SVGAVideoEntity entity);

        void a();
    }
}
