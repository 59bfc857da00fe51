/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> cancelFocusAndMetering();

    ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action);
}
