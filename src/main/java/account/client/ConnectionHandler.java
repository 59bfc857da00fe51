/*
 * Processes connection events and queued work on the owner's looper, and acts only on messages
 * whose arg1 matches the owner's current connection counter. Codes 3, 4 and 5 report a
 * ResultStatus to the progress listener and record it. Code 6 handles a suspension. Codes 1, 2 and
 * 7 run or fail the PendingTask in obj, and rejected task messages are failed and removed through
 * releaseTask.
 */
package account.client;

import android.app.PendingIntent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import apkmanager.stringen.v1.StringTable;
import handler.LooperHandler;
import app.keys.ResultStatus;

public final class ConnectionHandler extends LooperHandler {
	
	public final ServiceClient owner;
	
	public ConnectionHandler(ServiceClient owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
	/**
	 * Failure is delivered before release, because release clears the task's result and drops it
	 * from the owner's pending set.
	 */
	public static final void releaseTask(Message message) {
		PendingTask task = (PendingTask) message.obj;
		task.deliverFailure();
		task.release();
	}
	
	// Messages 1, 2 and 7 carry a PendingTask in message.obj
	public static final boolean isTaskMessage(Message message) {
		int what = message.what;
		return what == 2 || what == 1 || what == 7;
	}
	
	@Override
	public final void handleMessage(Message message) {
		int what;
		PendingIntent resolution = null;
			
		// Messages from an outdated connection are dropped
		if (owner.connectionCounter.get() != message.arg1) {
			if (isTaskMessage(message)) {
				releaseTask(message);
			}
			
		} else if ((what = message.what) != 1
				&& what != 7
				&& (what != 4 || owner.isAutoResolutionAllowed())
				&& message.what != 5
				|| owner.isConnectingOrConnected()) {
			
			// Reached when the code is not 1, 5 or 7 and is not a 4 barred by auto-resolution, or
			// whenever the owner is connecting or connected.
			what = message.what;
			
			if (what == 4) {
				ServiceClient.setConnectionResult(owner, new ResultStatus(message.arg2));
				
				// With the service available and no restart under way, code 4 sets state 3 instead
				// of reporting; otherwise the stored result, or code 8, is reported.
				if (ServiceClient.isServiceAvailable(owner)
						&& !ServiceClient.isRestarting(owner)) {
					
					ServiceClient.setState(owner, 3, null);
					
				} else {
					ResultStatus status = null;
					
					if (ServiceClient.getConnectionResult(owner) != null) {
						status = ServiceClient.getConnectionResult(owner);
						
					} else {
						status = new ResultStatus(8);
					}
					
					owner.connectionProgressListener.onConnectionResult(status);
					owner.recordConnectionResult(status);
				}
				
			} else if (what == 5) {
				ResultStatus status = null;
				
				if (ServiceClient.getConnectionResult(owner) != null) {
					status = ServiceClient.getConnectionResult(owner);
					
				} else {
					status = new ResultStatus(8);
				}
				
				owner.connectionProgressListener.onConnectionResult(status);
				owner.recordConnectionResult(status);
				
			} else if (what == 3) {
				Object object = message.obj;
				
				if (object instanceof PendingIntent) {
					resolution = (PendingIntent) object;
				}

				ResultStatus status = new ResultStatus(message.arg2, resolution);
				
				owner.connectionProgressListener.onConnectionResult(status);
				owner.recordConnectionResult(status);
				
			} else if (what == 6) {
				// Code 6 is what onServiceDisconnected sends, with cause 1 in arg2; that cause
				// reaches onConnectionSuspended and is recorded as the last error.
				ServiceClient.setState(owner, 5, null);
				
				if (ServiceClient.getConnectionCallbacks(owner) != null) {
					ServiceClient.getConnectionCallbacks(owner).onConnectionSuspended(message.arg2);
				}
				
				owner.recordLastError(message.arg2);
				ServiceClient.setStateIfCurrent(owner, 5, 1, null);
				
			} else if (what == 2 && !owner.isConnected()) {
				// A code 2 task fails while the owner is not connected.
				releaseTask(message);
				
			} else if (isTaskMessage(message)) {
				((PendingTask) message.obj).run();
				
			} else {
				int messageCode = message.what;
				
				// Unknown codes are logged with the code appended and a new Exception for the
				// stack trace.
				String text = new StringBuilder(StringTable._se_v1("").intern()).append(messageCode).toString();
				
				Exception exception = new Exception();
				
				Log.wtf(
						StringTable._se_v1("").intern(), 
						text, 
						exception);
			}

		} else {
			releaseTask(message);
		}
	}
}
