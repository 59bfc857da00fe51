/*
 * Stand-in for the Play-services-style client's binder stub base (not served; the code also called it
 * binder.BinderStub, aidl.BaseStub and app.collect.BinderStubBase): a Binder that answers for its descriptor.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class StubBase extends Binder implements IInterface {
    public StubBase(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
