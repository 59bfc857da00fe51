/*
 * Stand-in for Play services' package-change receiver (not served): once registered, a broadcast tells the
 * FailureCallback it was made with, and the receiver unregisters itself. b() unregisters it early.
 */
package com.google.android.gms.common.api.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.FailureCallback;

public final class zabx extends BroadcastReceiver {
    private final FailureCallback callback;
    private Context context;

    public zabx(FailureCallback callback) {
        this.callback = callback;
    }

    public void a(Context context) {
        this.context = context;
    }

    public synchronized void b() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
        context = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onUnavailable();
        b();
    }
}
