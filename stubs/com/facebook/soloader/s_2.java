/*
 * Stand-in for SoLoader internals under their shrunk names (Fresco/SoLoader AAR, not served): the called members.
 */
package com.facebook.soloader;

import android.content.Context;

/** A source that can make a fresh copy of itself after a failed load. */
public interface s_2 {
    a0_2 b(Context context);
}
