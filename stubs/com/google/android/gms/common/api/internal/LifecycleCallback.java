/*
 * Stand-in for Play services' LifecycleCallback (not served): a callback kept by the headless fragment of an
 * activity (FragmentHost), told of that fragment's lifecycle. The lifecycle methods do nothing until overridden.
 */
package com.google.android.gms.common.api.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.api.FragmentHost;
import app.api.LifecycleFragment;
import app.api.SupportLifecycleFragment;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class LifecycleCallback {
    public final FragmentHost mLifecycleFragment;

    protected LifecycleCallback(FragmentHost fragment) {
        this.mLifecycleFragment = fragment;
    }

    /** The host of an activity's callbacks: the androidx fragment for a FragmentActivity, else the framework one. */
    public static FragmentHost getFragment(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return SupportLifecycleFragment.getOrCreateFragment((FragmentActivity) activity);
        }
        return LifecycleFragment.getOrCreate(activity);
    }

    public Activity getActivity() {
        return mLifecycleFragment.getLifecycleActivity();
    }

    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
