/*
 * Builds a View inside a remote service. A single shared instance looks up the service binder,
 * sends a wrapped Context with a ViewRequest, and unwraps the returned object as a View.
 */
package account.client;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

import apkmanager.stringen.v1.StringTable;

import wrapper.ObjectWrappers;
import remote.RemoteCreator;

public final class ViewProvider extends RemoteCreator {
    /**
     * createView always uses this shared instance, so every call reuses whatever service the base
     * class obtains for it.
     */
    public static final ViewProvider instance = new ViewProvider();

    public ViewProvider() {
        super(StringTable._se_v1("").intern());
    }

    public static View createView(Context context, int i, int i2) throws RemoteCreator.ServiceException {
        RemoteCreator creator = instance;
        try {
            // The request carries a leading 1 and the two int arguments. The result is unwrapped
            // and cast to View, and a failing cast also ends in the catch below.
            return (View) ObjectWrappers.unwrap(((RemoteServiceProxy) creator.getService(context)).callRemote(ObjectWrappers.wrap(context), new ViewRequest(1, i, i2, null)));
        } catch (Exception e) {
            // Every failure becomes a ServiceException whose message contains both int arguments
            // and which keeps the cause.
            throw new RemoteCreator.ServiceException(StringTable._se_v1("").intern() + i + StringTable._se_v1("").intern() + i2, e);
        }
    }

    @Override // remote.RemoteCreator
    public final Object asInterface(IBinder iBinder) {
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringTable._se_v1("").intern());
            // When the binder lives in this process, its local RemoteServiceProxy is reused, and
            // otherwise a new proxy wraps the binder. A null binder yields null.
            return queryLocalInterface instanceof RemoteServiceProxy ? (RemoteServiceProxy) queryLocalInterface : new RemoteServiceProxy(iBinder);
        }
        return null;
    }
}
