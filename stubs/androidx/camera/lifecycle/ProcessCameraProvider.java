/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.FocusMeteringResult;
import androidx.camera.core.UseCase;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Keeps the use cases bound to the one stand-in camera, front or back; only the back one has a flash unit. */
public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final Set<UseCase> bound = new LinkedHashSet<>();
    private CameraSelector boundSelector;

    private ProcessCameraProvider() {
    }

    public static synchronized ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessCameraProvider();
        }
        return Futures.immediateFuture(instance);
    }

    public Camera bindToLifecycle(Object lifecycleOwner, CameraSelector selector, UseCase... useCases) {
        if (boundSelector != null && boundSelector != selector && !bound.isEmpty()) {
            throw new IllegalArgumentException("Use cases are already bound to another camera");
        }
        boundSelector = selector;
        Collections.addAll(bound, useCases);
        final boolean back = selector.getLensFacing() == CameraSelector.LENS_FACING_BACK;
        // The flash unit is reported from the lens side alone, true for back and false for front,
        // whereas CameraX asks the device.
        final CameraInfo info = () -> back;
        final CameraControl control = new CameraControl() {
            @Override
            public ListenableFuture<Void> cancelFocusAndMetering() {
                return Futures.immediateFuture(null);
            }

            @Override
            public ListenableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
                // CameraX runs focus and metering on the device; this stub fails every request
                // with UnsupportedOperationException, and its cancel does nothing.
                return Futures.immediateFailedFuture(new UnsupportedOperationException("The stand-in camera has no focus control"));
            }
        };
        return new Camera() {
            @Override
            public CameraInfo getCameraInfo() {
                return info;
            }

            @Override
            public CameraControl getCameraControl() {
                return control;
            }
        };
    }

    public boolean isBound(UseCase useCase) {
        return bound.contains(useCase);
    }

    public void unbindAll() {
        bound.clear();
        boundSelector = null;
    }
}
