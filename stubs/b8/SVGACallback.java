/*
 * Stand-in for SVGAPlayer-Android's playback callback SVGACallback, in a shrunk package with shrunk member names (not
 * served): a() finished, b(frame, percentage) step, c() repeat.
 */
package b8;

public interface SVGACallback {
    void a();

    void b(int frame, double percentage);

    void c();
}
