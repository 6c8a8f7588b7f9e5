/*
 * Binds one app tile from a JSON object: an icon, a name, and a usage line under it. A tap shows
 * the holder's interstitial ad if it has loaded, and then opens the app by its id, or opens the
 * url in a custom tab. The usage line is read from PrevTransHelper under the app id, or under the
 * url when the id is null or empty. Each open records a pending entry under that same key and
 * tells the shared adapter to redraw, so rows rebind and can pick up the new entry. Every holder
 * builds and requests its own interstitial in the constructor through
 * ActivitySwitchHelper.context, so that context must be set before any holder is built.
 */
package allin.appfree.video.viewHolder;

import allin.appfree.video.R;
import allin.appfree.video.test.PendingTransaction;
import allin.appfree.video.test.PrevTransHelper;
import allin.appfree.video.universalRecycler.UniversalRecyclerAdapter;
import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.Utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

public class AppViewHolder extends RecyclerView.ViewHolder {
    /*
     * This view holder will hold the icon image
     * of app, its name and usage count below it.
     * Tapping on item will open the app,
     * or its url when no app id is given.
     */
    ImageView appImage;
    TextView appName;
    TextView appCount;
    UniversalRecyclerAdapter universalRecyclerAdapter;
    InterstitialAd mInterstitialAd;

    public AppViewHolder(View itemView, UniversalRecyclerAdapter universalRecyclerAdapter) {
        super(itemView);
        appImage = itemView.findViewById(R.id.unit_app);
        appName = itemView.findViewById(R.id.unit_app_name);
        appCount = itemView.findViewById(R.id.unit_count);
        this.universalRecyclerAdapter = universalRecyclerAdapter;
        // The ad is requested once per holder, not once per bind, so a recycled holder keeps the
        // same ad object.
        mInterstitialAd = new InterstitialAd(ActivitySwitchHelper.context);
        mInterstitialAd.setAdUnitId(ActivitySwitchHelper.context.getString(R.string.webview_before_ad));
        mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice("AD5280832BCA750C57D6B1EE1A1E999F").build());

    }


    public void fill(final JSONObject jsonObject, int tag) {
        // The "image" value may be a number or a url: optInt gives 0 for a url string, which loads
        // it from the network with disk caching, while a numeric value is loaded as a resource id.
        int img = jsonObject.optInt("image", 0);
        if (img == 0) {
            String imageurl = jsonObject.optString("image");
            Glide.with(ActivitySwitchHelper.context).load(imageurl).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.5f).into(appImage);

        } else {
            Glide.with(ActivitySwitchHelper.context).load(img).thumbnail(0.5f).into(appImage);
        }
        final String name = jsonObject.optString("name", "App");
        // Both of these are null when their key is absent, and that null is what sends a row
        // without an app id to the url branch below.
        final String appId = jsonObject.optString("app_id", null);
        final String url = jsonObject.optString("url", null);

        // The label reads "Used N X" only when a pending record exists and can be fetched for the
        // chosen key; every other case shows "Try me".
        if (appId == null || appId.isEmpty()) {
            if (PrevTransHelper.isPendingDataFromCat(ActivitySwitchHelper.context, url)) {
                PendingTransaction pendingTransaction = PrevTransHelper.getPendingDataFromType(ActivitySwitchHelper.context, url);
                if (pendingTransaction != null) {
                    appCount.setText("Used " + pendingTransaction.data + " X");
                } else {
                    appCount.setText("Try me");
                }
            } else {
                appCount.setText("Try me");
            }
        } else if (PrevTransHelper.isPendingDataFromCat(ActivitySwitchHelper.context, appId)) {
            PendingTransaction pendingTransaction = PrevTransHelper.getPendingDataFromType(ActivitySwitchHelper.context, appId);
            if (pendingTransaction != null) {
                appCount.setText("Used " + pendingTransaction.data + " X");
            } else {
                appCount.setText("Try me");
            }
        } else {
            appCount.setText("Try me");
        }

        appCount.setVisibility(View.VISIBLE);
        appName.setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    // The listener is attached after show, and the open runs only once the user
                    // dismisses the ad.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // This calls the two-argument helper below, not the View onClick, so
                            // it does not show the ad again.
                            onClick(appId, url);
                        }
                    });
                } else {
                    // If the ad is not loaded yet, the tap opens straight away and does not wait
                    // for it.
                    onClick(appId, url);
                }

            }

            private void onClick(final String appId, String url) {
                // An empty app id falls back to the url, as the count lookup above does.
                if (appId != null && !appId.isEmpty()) {
                    ActivitySwitchHelper.openApp(appId);
                    PrevTransHelper.insertPendingData(ActivitySwitchHelper.context, appId);
                    // Redrawing the whole list lets every row's usage label be read again after
                    // the new record.
                    universalRecyclerAdapter.notifyDataSetChanged();
                } else if (url != null) {
                    // A url-only tile opens in a custom tab and is recorded under the url,
                    // matching the key used for its count.
                    Utils.openCustomTab(url);

                    PrevTransHelper.insertPendingData(ActivitySwitchHelper.context, url);
                    universalRecyclerAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
