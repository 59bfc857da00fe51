/*
 * Stand-in for Material's CircularProgressIndicator (an AAR, not served): a framework ProgressBar with indicator and track colours.
 */
package com.google.android.material.progressindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Uses only the first indicator colour, while Material cycles through all the colours given.
 */
public class CircularProgressIndicator extends ProgressBar {
    private int trackColor;

    public CircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setIndicatorColor(int... indicatorColors) {
        setProgressTintList(ColorStateList.valueOf(indicatorColors[0]));
    }

    public int getTrackColor() {
        return trackColor;
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        setProgressBackgroundTintList(ColorStateList.valueOf(trackColor));
    }
}
