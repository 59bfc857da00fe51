/*
 * Stand-in for SVGAPlayer-Android's SVGAVideoEntity, in a shrunk package (not served): keeps the decoded file's bytes.
 */
package b8;

public class SVGAVideoEntity {
    public final String name;
    public final byte[] data;

    public SVGAVideoEntity(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
