/*
 * Stand-in for SVGAPlayer-Android's playback callback (obfuscated name, not served): a() finished,
 * b(frame, percentage) step, c() repeat.
 */
package b8;

public interface b_2 {
    void a();

    void b(int frame, double percentage);

    void c();
}
