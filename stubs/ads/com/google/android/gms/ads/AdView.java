/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no served version has all the calls
 * the app makes). No ad service exists here: nothing ever loads, so the app goes on as it does
 * when no ad arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot; it stays empty, and so takes no room, since no ad loads.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
