/*
 * Stand-in for SoLoader's RecoverableSoSource, its member under a shrunk name that the served SoLoader lacks: the
 * called member.
 */
package com.facebook.soloader;

import android.content.Context;

/** A source that can make a fresh copy of itself after a failed load. */
public interface RecoverableSoSource {
    SoSource b(Context context);
}
