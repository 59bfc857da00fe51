/*
 * Receives the bind result for one connection id and hands the binder to the owner. Under the
 * owner's service lock it stores either the in-process interface or a CallbackProxy around the
 * binder, then posts code 0 with the id. On disconnect it clears the stored service and sends
 * message 6, which ConnectionHandler treats as a suspension when the id still matches.
 */
package account.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;

import apkmanager.stringen.v1.StringTable;

public final class ConnectionListener implements ServiceConnection {

	public final ServiceClient owner;
	public final int connectionId;
	
	public ConnectionListener(ServiceClient owner, int connectionId) {
		this.owner = owner;
		this.connectionId = connectionId;
	}
	
	@Override
	public final void onServiceConnected(ComponentName component, IBinder service) {
		ServiceClient parent = owner;
		if (service == null) {
			// A null binder is reported through postConnectionLost with code 16, and nothing is
			// stored.
			ServiceClient.postConnectionLost(parent, 16);
			
		} else {
			synchronized (ServiceClient.getServiceLock(parent)) {
				RemoteServiceInterface value;
				IInterface serviceInterface = service.queryLocalInterface(StringTable._se_v1("").intern());
				
				// Use the local interface if the binder is in-process, otherwise wrap it in a proxy
				if (serviceInterface != null && serviceInterface instanceof RemoteServiceInterface) {
					value = (RemoteServiceInterface) serviceInterface;
					
				} else {
					value = new CallbackProxy(service);
				}
				ServiceClient.setRemoteService(owner, value);
			}
			owner.postFailureMessage(0, null, connectionId);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName component) {
		synchronized (ServiceClient.getServiceLock(owner)) {
			ServiceClient.setRemoteService(owner, null);
		}
		ServiceClient parent = owner;
		int id = connectionId;
		Handler handler = parent.handler;
		// Message 6 carries the id as arg1 and cause 1 as arg2.
		handler.sendMessage(handler.obtainMessage(6, id, 1));
	}
	
}
