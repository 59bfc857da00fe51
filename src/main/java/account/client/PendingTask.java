/*
 * Holds a result for the owner. run passes a non-null result to deliverResult or otherwise calls
 * deliverFailure, then marks the task completed and removes it from the owner's pending set.
 */
package account.client;

import android.util.Log;

import apkmanager.stringen.v1.StringTable;

public abstract class PendingTask {

	public final ServiceClient owner;
	public Object result;
	public boolean completed;
	
	public PendingTask(ServiceClient owner, Object result) {
		this.owner = owner;
		this.result = result;
		this.completed = false;
	}
	
	public abstract void deliverResult(Object result);

	public abstract void deliverFailure();
	
	public final void run() {
		Object result = null;
		synchronized (this) {
			result = this.result;
			// A repeat run only logs a warning and continues; since release already cleared the
			// result, it delivers failure.
			if (completed) {
				String text = StringTable._se_v1("").intern();
				String desc = toString();
				String text2 = StringTable._se_v1("").intern();
				Log.w(text, new StringBuilder(text2).append(desc).append(StringTable._se_v1("").intern()).toString());
			}
		}
		
		if (result != null) {
			try {
				deliverResult(result);
			} catch (RuntimeException e) {
				// If delivery throws, failure is delivered and the task is released before the
				// exception propagates.
				deliverFailure();
				release();
				throw e;
			}
		} else {
			deliverFailure();
		}
		
		synchronized (this) {
			completed = true;
		}
		
		release();
	}
	
	public final void clearResult() {
		synchronized (this) {
			result = null;
		}
	}
	
	public final void release() {
		clearResult();
		synchronized (ServiceClient.getPendingCallbacks(owner)) {
			ServiceClient.getPendingCallbacks(owner).remove(this);
		}
	}
}
