/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.video;

public final class FallbackStrategy {
    final Quality below;

    private FallbackStrategy(Quality below) {
        this.below = below;
    }

    public static FallbackStrategy lowerQualityThan(Quality quality) {
        return new FallbackStrategy(quality);
    }
}
