package ioi.agora.rtcwithfu.activities;

import android.app.Activity;

/** Base of the live-room controller: an Activity, for its runOnUiThread. */
public class RtcBasedActivity extends Activity {
}
