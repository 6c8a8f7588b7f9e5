/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no served version has all the calls
 * the app makes). No ad service exists here: nothing ever loads, so the app goes on as it does
 * when no ad arrives.
 */
package com.google.android.gms.ads;

/**
 * Ad events; the app overrides those it needs.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
