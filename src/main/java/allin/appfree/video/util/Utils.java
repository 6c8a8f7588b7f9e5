/*
 * Holds parallel arrays describing messaging apps and websites, plus helpers for tinting menu
 * icons and opening links in a Custom Tab. customGoogleWarmUp binds to the browser's Custom Tabs
 * service, keeps the client and session in static fields, and builds the shared CustomTabsIntent.
 * openCustomTab then launches URLs through that intent after returnUrl adds a scheme where one is
 * missing. These helpers rely on ActivitySwitchHelper's static context, which must be set first
 * and must be an Activity for openCustomTab.
 */
package allin.appfree.video.util;

import allin.appfree.video.R;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MenuItem;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

public class Utils {
    public static final String BOTTOM_PROMO_URL = "https://raw.githubusercontent.com/sample-dev/trackapps/master/messenger/bottom_promo.json";
    /**
     * Package whose Custom Tabs service is bound. If that package is absent, bindCustomTabsService
     * returns false, which this code ignores, and no warm-up runs.
     */
    public static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
    /**
     * Assigned only by customGoogleWarmUp, and openCustomTab dereferences it, so warm-up must run
     * before any tab is opened.
     */
    public static CustomTabsIntent customTabsIntent;
    public static CustomTabsClient mClient;
    public static CustomTabsServiceConnection mCustomTabsServiceConnection;
    public static CustomTabsSession mCustomTabsSession;
    /**
     * appIds, appName and appImage are parallel with 16 entries each, and index i in each
     * describes one app. An edit must touch all three at the same index.
     */
    public static String[] appIds = new String[]{"com.whatsapp", "com.facebook.katana", "com.instagram.android", "com.snapchat.android", "com.tinder", "com.imo.android.imoim", "com.bsb.hike", "com.viber.voip", "jp.naver.line.android", "com.kakao.talk", "com.tencent.mm", "com.instanza.baba", "com.icq.mobile.client", "com.juphoon.justalk", "com.skype.raider", "com.facebook.orca"};
    public static String[] appName = new String[]{"WhatsApp", "Facebook", "Instagram", "SnapChat", "Tinder", "IMO", "Hike", "Viber", "Line", "Kakao", "WeChat", "SOMA", "ICQ", "JustTalk", "Skype", "Messenger"};
    /**
     * webAppName, webAppImage and webAppUrls line up the same way, with 21 entries each.
     */
    public static String[] webAppName = new String[]{"Facebook", "Twitter", "Instagram", "Snapchat", "Linkedin", "WikiPedia", "Quora", "YouTube", "Dailymotion", "VK", "Pinterest ", "Gmail", "Aol", "Badoo", "Buzzfeed", "Cyworld", "Digg", "Netflix", "Reddit", "Medium", "9gag"};
    public static int[] webAppImage = new int[]{R.drawable.facebook, R.drawable.twitter, R.drawable.instagram, R.drawable.snapchat, R.drawable.linkedin, R.drawable.wikipedia, R.drawable.quora, R.drawable.youtube, R.drawable.dailymotion, R.drawable.vk, R.drawable.pinterest, R.drawable.gmail, R.drawable.aol, R.drawable.badoo, R.drawable.buzzfeed, R.drawable.cyworld, R.drawable.digg, R.drawable.netflix, R.drawable.reddit, R.drawable.medium, R.drawable.ninegag};
    public static String[] webAppUrls = new String[]{"http://www.facebook.com/", "http://www.twitter.com/", "http://www.instagram.com/", "http://www.snapchat.com/", "http://www.linkedin.com/", "http://www.wikipedia.com/", "http://www.quora.com/", "http://www.youtube.com/", "http://www.dailymotion.com/", "https://vk.com/", "https://in.pinterest.com/", "https://gmail.com/", "https://www.aol.com/", "https://badoo.com/", "https://www.buzzfeed.com/", "http://www.cyworld.com", "http://digg.com", "https://www.netflix.com", "https://www.reddit.com", "https://medium.com", "https://9gag.com"};
    public static int[] appImage = new int[]{R.drawable.whatsapp, R.drawable.facebook, R.drawable.instagram, R.drawable.snapchat, R.drawable.tinder, R.drawable.imo, R.drawable.hike, R.drawable.viber, R.drawable.line, R.drawable.kakao, R.drawable.wechat, R.drawable.soma, R.drawable.icq, R.drawable.justalk, R.drawable.skype, R.drawable.messenger};

    /**
     * mutate gives this icon its own drawable state, so the colour filter does not tint other
     * users of the same resource. color is a colour resource id resolved through ContextCompat,
     * not a raw colour value.
     */
    public static void tintMenuIcon(Context context, MenuItem item, int color) {
        Drawable normalDrawable = item.getIcon();
        if (normalDrawable != null) {
            normalDrawable.mutate();
            normalDrawable.setColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static void customGoogleWarmUp() {
        mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
            // Runs once the bind completes. warmup(0) preloads the browser, and newSession(null)
            // creates a session with no callback.
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                Utils.mClient = customTabsClient;
                Utils.mClient.warmup(0);
                Utils.mCustomTabsSession = Utils.mClient.newSession(null);
            }

            public void onServiceDisconnected(ComponentName name) {
                // Only mClient is cleared; the session and intent built earlier stay in their
                // fields.
                Utils.mClient = null;
            }
        };
        CustomTabsClient.bindCustomTabsService(ActivitySwitchHelper.getContext(), CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection);
        // Built right after binding starts, so it uses whatever mCustomTabsSession holds at this
        // moment. A session created later by the callback is picked up only by a later call to
        // this method.
        customTabsIntent = new CustomTabsIntent.Builder(mCustomTabsSession).setToolbarColor(ContextCompat.getColor(ActivitySwitchHelper.context, R.color.colorPrimary)).setShowTitle(true).build();
    }

    public static void openCustomTab(String url) {
        // The static context is cast to Activity, so it must hold one when this runs.
        customTabsIntent.launchUrl((Activity) ActivitySwitchHelper.getContext(), returnUrl(url));
    }

    static Uri returnUrl(String url) {
        Uri uri = Uri.parse(url);
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return uri;
        }
        return Uri.parse("http://" + url);
    }
}
