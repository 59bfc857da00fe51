/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.core;

import android.view.Display;

public final class DisplayOrientedMeteringPointFactory extends MeteringPointFactory {
    public DisplayOrientedMeteringPointFactory(Display display, CameraInfo cameraInfo, float width, float height) {
        super(width, height);
    }
}
