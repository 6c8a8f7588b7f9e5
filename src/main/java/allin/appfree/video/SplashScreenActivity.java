/*
 * Waits three seconds, then shows an interstitial if one has loaded and moves on to
 * HomeScreenActivity. The ad is requested in onCreate, and showAds is posted on handler with the
 * SPLASH_TIME_OUT delay. isStop and isAdShown steer onResume, which runs showAds at once when the
 * user comes back before the ad has been shown, and onDestroy drops any pending post.
 */
package allin.appfree.video;

import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.Analytics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

public class SplashScreenActivity extends AppCompatActivity {
    private InterstitialAd mInterstitialAd;
    /**
     * Delay in milliseconds before showAds runs.
     */
    private int SPLASH_TIME_OUT = 3000;
    /**
     * Set in onStop and never reset.
     */
    boolean isStop;
    boolean isAdShown;
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh_screen);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.splash_ad_unit_it));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // This listener only passes the failure on. A failed load leaves isLoaded false, so
        // showAds goes straight home.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }
        });
        ActivitySwitchHelper.trackEvent(Analytics.SplashCat, Analytics.SplashCatVisible);
        handler = new Handler();
        handler.postDelayed(this::showAds, SPLASH_TIME_OUT);
    }

    public void showAds() {
        // If no ad has loaded by now, the home screen opens at once; otherwise home opens only
        // from onAdClosed.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The shown interstitial covers this activity, which then gets onStop and later
            // onResume when the ad closes. This flag keeps that onResume from calling showAds a
            // second time.
            isAdShown = true;
            ActivitySwitchHelper.trackEvent(Analytics.SplashCat, Analytics.SplashAdVisible);
            // Replaces the load-failure listener set in onCreate.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    Intent intent = new Intent(SplashScreenActivity.this, HomeScreenActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            startActivity(new Intent(SplashScreenActivity.this, HomeScreenActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the user leaves and comes back, the next step runs at once instead of waiting out
        // the delay; once the ad is shown, only its closed callback goes on.
        if (isStop && !isAdShown) {
            // Drop the pending delayed showAds so it does not run a second time
            handler.removeCallbacksAndMessages(null);
            showAds();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before the delay ends opens nothing.
        handler.removeCallbacksAndMessages(null);
    }
}
