/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no served version has all the calls
 * the app makes). No ad service exists here: nothing ever loads, so the app goes on as it does
 * when no ad arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad; it never loads, so isLoaded() is false and show() has nothing to show.
 */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
