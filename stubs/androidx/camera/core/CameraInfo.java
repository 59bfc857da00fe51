/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.core;

public interface CameraInfo {
    boolean hasFlashUnit();
}
