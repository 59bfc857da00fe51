/*
 * Stand-in for the Play-services-style client's wrap/unwrap helper (not served; also called remote.ObjectWrapper):
 * wraps an object in a local binder and gets it back from one.
 */
package wrapper;

import android.os.Binder;
import android.os.IBinder;

public final class ObjectWrappers {
    private ObjectWrappers() {
    }

    static final class Holder extends Binder implements ObjectWrapper {
        final Object value;

        Holder(Object value) {
            this.value = value;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    public static ObjectWrapper wrap(Object value) {
        return new Holder(value);
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        IBinder binder = wrapper.asBinder();
        if (binder instanceof Holder) {
            return ((Holder) binder).value;
        }
        throw new IllegalArgumentException("Only a wrapper made in this process can be unwrapped");
    }
}
