/*
 * Stand-in for the Play-services-style client's object-wrapper interface (not served; the code also called it
 * dynamic.IWrapper and remote.PreviewSurface): an object handed across as a binder.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

public interface ObjectWrapper extends IInterface {
    abstract class Stub {
        private Stub() {
        }

        /** The wrapper a binder stands for: the local one itself, else a wrapper around the remote binder. */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            if (binder instanceof ObjectWrapper) {
                return (ObjectWrapper) binder;
            }
            return () -> binder;
        }
    }
}
