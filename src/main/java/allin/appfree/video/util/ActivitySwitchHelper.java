/*
 * Static helpers that share text, open mail, browser, store and in-app screens, and load banner
 * and interstitial ads, almost all through the one static Context in the context field. Callers
 * must call setContext before the other helpers, since most of them read that field rather than
 * taking a Context. openCustomFragment, and openCustomTab in Utils, also cast that field to
 * Activity, so it has to hold an Activity for those. openApp falls back to promoApp, which in turn
 * falls back to HomeScreenActivity, so a missing app still ends on some screen.
 */
package allin.appfree.video.util;

import allin.appfree.video.CustomFragment;
import allin.appfree.video.HomeScreenActivity;
import allin.appfree.video.R;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ActivitySwitchHelper {
    public static String APP_ID = "guest_id";
    private static String GUEST_ID;
    public static String GUEST_TOKEN = "guest_token";
    public static int STATUS_FAIL = -1;
    public static int STATUS_SUCCESS = 0;
    /**
     * Shared by nearly every helper here and by Utils. Methods that cast it to Activity need an
     * Activity here, not the application context.
     */
    public static Context context;
    /**
     * Counter appended to back-stack entry names so each CustomFragment transaction gets a
     * distinct name: the first is fragment-tag-0, the next fragment-tag-1, and so on.
     */
    private static int fragmentTag = 0;
    /**
     * Holds the most recently created interstitial. The load listener shows the ad through this
     * field, so a later openGoogleInterstitial call replaces the one it refers to.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Read only by the interstitial load listener and not written within this class. When it is
     * true at load time, the loaded ad is not shown.
     */
    public static boolean paused = false;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        ActivitySwitchHelper.context = context;
    }

    /**
     * Offers the app's store link through a share chooser. It starts the chooser with the passed
     * context but takes the package name from the static context. Any exception from building or
     * starting the chooser is caught and dropped, and the toast appears in either case.
     */
    public static void shareApp(Context context) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "All messenger, Video Calling Apps, Fun and much more in just one app. \n Downlaod Now : https://play.google.com/store/apps/details?id=" + getContext().getPackageName());

            context.startActivity(Intent.createChooser(shareIntent, "Share via "));
        } catch (Exception e) {
        }
        Toast.makeText(context, "Share In Groups and Chats", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new interstitial on each call and requests an ad. Display happens later in
     * onAdLoaded, so this returns before any ad appears. The request also registers one device as
     * a test device.
     */
    public static void openGoogleInterstitial() {
        trackEvent("Ads", "InInterstitialAd Open");
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("CA17C96F2D85451F09629585D0577E98").build();
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // paused is checked when loading finishes, not when the request is made. An ad
                // that arrives while paused is true is loaded but never shown.
                if (!paused) {
                    ActivitySwitchHelper.showToast(context.getString(R.string.loading_ad));
                    ActivitySwitchHelper.mInterstitialAd.show();
                }
            }

            public void onAdClicked() {
                super.onAdClicked();
                ActivitySwitchHelper.trackEvent("Ads", "InInterstitialAd Clicked");
            }
        });
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Same chooser flow as shareApp, but the text is the product URL prefixed with "Click here -
     * ". It is started from the static context with no exception handling.
     */
    public static void shareProduct(String productUrl) {
        String shareBody = "Click here - " + productUrl;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        context.startActivity(Intent.createChooser(shareIntent, "Share via "));
        showToast("Share In Groups and Chats");
    }

    /**
     * Opens the store listing for appId when the store app package has a launcher intent;
     * otherwise it starts HomeScreenActivity. msg is shown only in the store case, and null skips
     * the toast, which is what openApp passes.
     */
    public static void promoApp(String appId, String msg) {
        if (isAppInstalled("com.android.vending")) {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW);
            goToMarket.setData(Uri.parse("market://details?id=" + appId));
            context.startActivity(goToMarket);
            if (msg != null) {
                showToast(msg);
            }
            return;
        }
        context.startActivity(new Intent(context, HomeScreenActivity.class));
    }

    /**
     * Counts a package as installed only if it has a launcher intent, so an installed package with
     * no launcher activity reports false.
     */
    public static boolean isAppInstalled(String uri) {
        return context.getPackageManager().getLaunchIntentForPackage(uri) != null;
    }

    /**
     * Adds a CustomFragment over android.R.id.content with url and title arguments, on
     * the back stack so Back removes it.
     */
    public static void openCustomFragment(String url, String name) {
        // The static context is cast to Activity, so a non-Activity context throws
        // ClassCastException here.
        FragmentTransaction ft = ((Activity) getContext()).getFragmentManager().beginTransaction();
        Bundle data = new Bundle();
        data.putString("url", url);
        data.putString("title", name);
        CustomFragment objFragment = new CustomFragment();
        // The four animators are enter, exit, pop-enter and pop-exit, so the second pair plays
        // when Back pops this fragment.
        ft.setCustomAnimations(R.animator.enter_from_left, R.animator.exit_to_left, R.animator.enter_from_right, R.animator.exit_to_right);
        objFragment.setArguments(data);
        // add rather than replace keeps the existing content in place beneath the new fragment.
        ft.add(android.R.id.content, objFragment);
        ft.addToBackStack("fragment-tag-" + fragmentTag);
        fragmentTag++;
        // commitAllowingStateLoss lets the transaction go through even after the activity has
        // saved its state, where commit would throw. Such a transaction can then be missing after
        // a state restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * The banner stays GONE until onAdLoaded makes it VISIBLE, so a failed load never
     * leaves an empty slot.
     */
    public static void openAdviewAd(final AdView adView) {
        // Without network no request is made and the view is only hidden.
        if (CheckNetwork.isInternetAvailable(context)) {
            adView.setVisibility(View.GONE);
            adView.loadAd(new AdRequest.Builder().build());
            adView.setAdListener(new AdListener() {
                public void onAdClicked() {
                    super.onAdClicked();
                    ActivitySwitchHelper.trackEvent("Adview", "Adview Clicked");
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the banner from the static context and returns it for the caller to place in a
     * layout. When offline it comes back hidden, with neither ad size nor ad unit id set.
     */
    public static AdView openAdviewAd(String adUnitId) {
        final AdView mAdView = new AdView(context);
        if (CheckNetwork.isInternetAvailable(context)) {
            // SMART_BANNER sizes the banner to the screen width.
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setAdUnitId(adUnitId);
            mAdView.setVisibility(View.GONE);
            mAdView.loadAd(new AdRequest.Builder().build());
            mAdView.setAdListener(new AdListener() {
                public void onAdClicked() {
                    super.onAdClicked();
                    ActivitySwitchHelper.trackEvent("Adview", "Adview Clicked");
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
        }
        return mAdView;
    }

    public static void showToast(String task) {
        Toast.makeText(context, task, Toast.LENGTH_SHORT).show();
    }

    /**
     * Passes url, name and the Boolean ad flag to BrowserActivity as extras under those keys.
     */
    public static void openInAppBrowser(String url, String name, Boolean showAd) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("ad", showAd);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form plus an int extra under pos.
     */
    public static void openInAppBrowser(String url, String name, Boolean showAd, int pos) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("ad", showAd);
        intent.putExtra("pos", pos);
        context.startActivity(intent);
    }

    public static void openInBrowser(String url) {
        Uri uri = Uri.parse(url);
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            uri = Uri.parse("http://" + url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Current pixel width of the default display, read through the application context. The value
     * follows the current rotation.
     */
    public static int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Opens a chooser for a mail to the address in R.string.email, with a subject built from the
     * app name. FLAG_ACTIVITY_NEW_TASK is set before the chooser is built.
     */
    public static void openMailIntent() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This MIME type steers the chooser toward mail apps rather than every plain-text share
        // target.
        emailIntent.setType("vnd.android.cursor.item/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getContext().getResources().getString(R.string.email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Regarding " + context.getString(R.string.app_name));
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Hey, \n");
        context.startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
    }

    /**
     * ACTION_SENDTO with a mailto URI limits targets to apps that handle mailto. The subject and
     * body texts here are swapped compared with the no-argument openMailIntent.
     */
    public static void openMailIntent(String email) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hey");
        mailIntent.putExtra(Intent.EXTRA_TEXT, "Regarding " + context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(mailIntent, "Chooser Title"));
    }

    /**
     * appName must be a package id, as isAppInstalled expects. An installed package is launched by
     * its launcher intent; otherwise the user goes to its store page through promoApp, which
     * itself falls back to HomeScreenActivity.
     */
    public static void openApp(String appName) {
        if (isAppInstalled(appName)) {
            Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(appName);
            context.startActivity(intent);
            trackEvent("Installed", "Open " + appName + " installed");
            return;
        }
        promoApp(appName, null);
        trackEvent("Installed", appName + " open on play store");
    }

    /**
     * Unlike promoApp, this does no check for the store app before starting the market URI.
     */
    public static void rateApp() {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    public static void trackEvent(String category, String event) {
    }
}
