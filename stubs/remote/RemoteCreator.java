/*
 * Stand-in for the Play-services-style client's remote creator (not served): loads the named class from the
 * services package's code and makes the service interface from the binder it creates.
 */
package remote;

import android.content.Context;
import android.os.IBinder;

import app.keys.PlayServicesChecks;

public abstract class RemoteCreator {
    private final String className;
    private Object service;

    protected RemoteCreator(String className) {
        this.className = className;
    }

    public abstract Object asInterface(IBinder binder);

    public final Object getService(Context context) throws ServiceException {
        synchronized (this) {
            if (service == null) {
                Context remote = PlayServicesChecks.getRemoteContext(context);
                if (remote == null) {
                    throw new ServiceException("Could not get the remote context", null);
                }
                try {
                    service = asInterface((IBinder) remote.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException | ClassCastException e) {
                    throw new ServiceException("Could not create the remote object", e);
                }
            }
            return service;
        }
    }

    public static class ServiceException extends Exception {
        public ServiceException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
