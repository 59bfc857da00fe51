/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.video;

public final class Quality {
    public static final Quality SD = new Quality(480);
    public static final Quality HD = new Quality(720);
    public static final Quality FHD = new Quality(1080);

    final int height;

    private Quality(int height) {
        this.height = height;
    }
}
