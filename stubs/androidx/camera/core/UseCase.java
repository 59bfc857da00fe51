/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.core;

import android.util.Size;

/** What a provider binds to a camera. */
public abstract class UseCase {
    private final Size targetResolution;

    protected UseCase(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }
}
