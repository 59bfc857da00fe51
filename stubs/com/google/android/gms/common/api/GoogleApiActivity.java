/*
 * Stand-in for Play services' GoogleApiActivity (not served): started with a resolution PendingIntent, it sends
 * that intent for a result and finishes with the result it gets back.
 */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

/**
 * Reads only the resolution extra: the request-code and notify-manager extras that a() stores are
 * ignored, and no manager is told the result, unlike Play services.
 */
public class GoogleApiActivity extends Activity {
    static final String EXTRA_RESOLUTION = "resolution";
    static final String EXTRA_REQUEST_CODE = "request_code";
    static final String EXTRA_NOTIFY_MANAGER = "notify_manager";

    public static Intent a(Context context, PendingIntent resolution, int requestCode, boolean notifyManager) {
        Intent intent = new Intent(context, GoogleApiActivity.class);
        intent.putExtra(EXTRA_RESOLUTION, resolution);
        intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        intent.putExtra(EXTRA_NOTIFY_MANAGER, notifyManager);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PendingIntent resolution = getIntent().getParcelableExtra(EXTRA_RESOLUTION);
        if (resolution == null) {
            finish();
            return;
        }
        try {
            startIntentSenderForResult(resolution.getIntentSender(), 1, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
