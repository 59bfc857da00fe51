/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.core;

/** The camera a provider bound: its info and control. */
public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
