/*
 * Receives the service's post-init reply for one connection id and forwards it to the owner, first
 * storing the BindRequest as connection info when one is supplied.
 */
package account.client;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public final class ResultCallbacks extends CallbackStub {

	public ServiceClient owner;
	public final int connectionId;
	
	public ResultCallbacks(ServiceClient owner, int connectionId) {
		this.owner = owner;
		this.connectionId = connectionId;
	}

	@Override
	public final void onPostInitComplete(int id, IBinder binder, BindRequest response) {
		ServiceClient parent = owner;
		Preconditions.checkNotNullWithMessage(parent, StringTable._se_v1("").intern());
		Preconditions.checkNotNull(response);
		ServiceClient.setConnectionInfo(parent, response);
		onPostInitHandler(id, binder, response.bundle);
	}

	@Override
	public final void onPostInitHandler(int id, IBinder binder, Bundle bundle) {
		Preconditions.checkNotNullWithMessage(owner, StringTable._se_v1("").intern());
		owner.postServiceCallback(id, binder, bundle, connectionId);
		// Clearing owner makes the forward one-shot, so any later callback reaches the owner check
		// with null.
		owner = null;
	}

	@Override
	public final void onUnexpectedResult(int id, Bundle bundle) {
		Exception exception = new Exception();
		// Unexpected results are only logged, with a new Exception for the stack trace.
		Log.wtf(StringTable._se_v1("").intern(), StringTable._se_v1("").intern(), exception);
	}
}
