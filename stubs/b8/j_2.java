/*
 * Stand-in for SVGAPlayer-Android's video entity (obfuscated name, not served): keeps the decoded file's bytes.
 */
package b8;

public class j_2 {
    public final String name;
    public final byte[] data;

    public j_2(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }
}
