/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no served version has all the calls
 * the app makes). No ad service exists here: nothing ever loads, so the app goes on as it does
 * when no ad arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * An anchored banner as wide as width (in dp); its height is the usual 50 dp.
     */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize(width, 50);
    }
}
