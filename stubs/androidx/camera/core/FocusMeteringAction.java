/*
 * Stand-in for CameraX (androidx.camera, AARs, not served): the called members; the camera is a device, not rebuilt.
 */
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    private final MeteringPoint point;
    private final int flags;
    private final long autoCancelDurationMillis;

    FocusMeteringAction(Builder builder) {
        point = builder.point;
        flags = builder.flags;
        autoCancelDurationMillis = builder.autoCancelDurationMillis;
    }

    public MeteringPoint getPoint() {
        return point;
    }

    public long getAutoCancelDurationInMillis() {
        return autoCancelDurationMillis;
    }

    public static class Builder {
        final MeteringPoint point;
        final int flags;
        long autoCancelDurationMillis = 5000;

        public Builder(MeteringPoint point, int flags) {
            this.point = point;
            this.flags = flags;
        }

        /**
         * No lower bound is checked in this stub, whereas CameraX rejects an auto-cancel duration
         * under one millisecond with IllegalArgumentException.
         */
        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            autoCancelDurationMillis = timeUnit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
