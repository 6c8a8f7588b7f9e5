/*
 * Stand-in for the Google Mobile Ads SDK class of this name (no served version has all the calls
 * the app makes). No ad service exists here: nothing ever loads, so the app goes on as it does
 * when no ad arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }

    /**
     * An anchored banner as wide as the given width; the stand-in holds no size, as it shows no ad.
     */
    public static AdSize getCurrentOrientationBannerAdSizeWithWidth(Context context, int width) {
        return new AdSize();
    }
}
