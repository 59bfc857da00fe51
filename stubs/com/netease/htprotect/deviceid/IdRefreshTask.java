/*
 * Stand-in for the SDK's background id refresh, written from DeviceIdProvider's call: after the id was answered
 * from settings, it asks the id provider or service again off the caller's thread.
 */
package com.netease.htprotect.deviceid;

import android.content.Context;

final class IdRefreshTask implements Runnable {
    private final Context context;

    IdRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DeviceIdProvider.getIdInfo(context);
    }
}
