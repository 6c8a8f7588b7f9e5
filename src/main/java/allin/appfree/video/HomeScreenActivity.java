/*
 * Main screen: builds the home list and a bottom adaptive banner, opens the category screens from
 * the menu and asks before exiting. onCreate passes the activity to ActivitySwitchHelper and fills
 * the static preAppList and preWebList from the parallel Utils arrays. It then hands the recycler
 * three blocks in order: the "free" rv block, the "apps" rv block and a native ad block. Menu
 * items rate or share the app, or start CustomActivity with a category code under the "type"
 * extra. Back opens a dialog whose confirm button does the real back and whose cancel button shows
 * an interstitial.
 */
package allin.appfree.video;

import allin.appfree.video.universalRecycler.UniversalRecyclerView;
import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends AppCompatActivity {
    public static final String TYPE = "type";
    /**
     * Static lists rebuilt on each onCreate. Entries in preAppList carry an app_id, while entries
     * in preWebList carry a url instead.
     */
    public static ArrayList<JSONObject> preAppList;
    public static ArrayList<JSONObject> preWebList;
    UniversalRecyclerView universalRecyclerView;
    /**
     * True from onCreate until the first onStop.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // The activity is handed to ActivitySwitchHelper before the list and banner are set up.
        // The banner and the exit dialog later build their views from
        // ActivitySwitchHelper.getContext().
        ActivitySwitchHelper.setContext(this);
        universalRecyclerView = findViewById(R.id.start_rv);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        isFirst = true;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle(R.string.app_name);

        Utils.customGoogleWarmUp();
        preAppList = new ArrayList<>();
        // Utils.appIds, appName and appImage are parallel: index i of each describes one app.
        // appName and appImage must be at least as long as appIds, which bounds the loop.
        for (int i = 0; i < Utils.appIds.length; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("app_id", Utils.appIds[i]);
                jsonObject.put("name", Utils.appName[i]);
                jsonObject.put("image", Utils.appImage[i]);
                jsonObject.put("ty", "app");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            preAppList.add(jsonObject);
        }
        preWebList = new ArrayList<>();
        // Bounded by webAppImage, so webAppName and webAppUrls must be at least as long as it.
        for (int i = 0; i < Utils.webAppImage.length; i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", Utils.webAppName[i]);
                jsonObject.put("image", Utils.webAppImage[i]);
                jsonObject.put("url", Utils.webAppUrls[i]);
                jsonObject.put("ty", "app");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            preWebList.add(jsonObject);
        }
        final JSONObject rv = new JSONObject();
        try {
            rv.put("ty", "rv");
            // Here tag is the string "1", and "2" for the block below, unlike CustomActivity,
            // which stores an int.
            rv.put("tag", "1");
            rv.put("appId", "h");
            rv.put("load", "apps");
            rv.put("header", "Free Apps");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject rv1 = new JSONObject();
        JSONObject ad = new JSONObject();
        try {
            rv1.put("ty", "rv");
            rv1.put("tag", "2");
            rv1.put("appId", "g");
            rv1.put("load", "free");
            rv1.put("header", "Free Apps (No Apps Required)");
            ad.put("ty", "ad");
            ad.put("appId", "native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The insertion order sets the block order handed to the recycler: "free" first, then
        // "apps", then the native ad.
        ArrayList<JSONObject> arrayAll = new ArrayList<>();
        arrayAll.add(rv1);
        arrayAll.add(rv);
        arrayAll.add(ad);
        universalRecyclerView.fill(arrayAll);
        loadAdaptiveBanner();
    }

    private void loadAdaptiveBanner() {
        AdView adView = new AdView(ActivitySwitchHelper.getContext());
        adView.setAdUnitId(getString(R.string.banner_ad));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("CA68942C5CB59E901D5334FD8170A08A").build();
        // The ad size and unit id are both set before loadAd, as the Mobile Ads SDK requires. The
        // view is added to bottom_ad_container only after loading has started.
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
        LinearLayout layout = findViewById(R.id.bottom_ad_container);
        layout.addView(adView);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to a density-independent width, truncated by the cast. For example, 1080
        // px at density 2.75 gives 392.7, which becomes 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The three category items differ only in the code passed to CustomActivity, and unhandled
        // ids go to super.
        switch (item.getItemId()) {
            case R.id.action_rateus:
                ActivitySwitchHelper.rateApp();
                return true;
            case R.id.action_share:
                ActivitySwitchHelper.shareApp(ActivitySwitchHelper.context);
                return true;
            case R.id.action_food:
                openCategory(CustomActivity.FOOD);
                return true;
            case R.id.action_travel:
                openCategory(CustomActivity.TRAVEL);
                return true;
            case R.id.action_shopping:
                openCategory(CustomActivity.SHOPPING);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openCategory(int type) {
        // TYPE is "type", the key CustomActivity reads with getIntExtra. The code must be one of
        // CustomActivity's category constants for any entries to be built.
        startActivity(new Intent(this, CustomActivity.class).putExtra(TYPE, type));
    }

    public void openExitDialogBox(ViewGroup viewGroup) {

        // Inflated against viewGroup with attachToRoot false, so layout params are resolved for
        // that parent without adding the view to it. The dialog then takes the view as its
        // content.
        View dialogView = LayoutInflater.from(ActivitySwitchHelper.getContext()).inflate(R.layout.custom_dialog, viewGroup, false);
        final Dialog dialog = new Dialog(ActivitySwitchHelper.getContext());
        dialog.setContentView(dialogView);
        // Starts from a copy of the window's current attributes so only width and height change.
        // The dialog then spans the screen width and is as tall as its content.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        dialog.show();
        TextView textView = dialogView.findViewById(R.id.textView_title);
        textView.setText("Are you sure you want to exit the app?");
        TextView nextButton = dialogView.findViewById(R.id.next_button);
        TextView cancelButton = dialogView.findViewById(R.id.cancel_button);
        AdView adView = dialogView.findViewById(R.id.unit_adview);
        ActivitySwitchHelper.openAdviewAd(adView);
        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Calls the inherited onBackPressed directly, because this class's own
                        // override would only open the dialog again.
                        HomeScreenActivity.super.onBackPressed();
                    }
                });
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Cancel keeps the user on this screen and shows an interstitial through
                        // the helper.
                        ActivitySwitchHelper.openGoogleInterstitial();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The recycler's parent must be a RelativeLayout, or this cast throws ClassCastException.
        // That parent is used when inflating the dialog.
        RelativeLayout relativeLayout = (RelativeLayout) universalRecyclerView.getParent();
        openExitDialogBox(relativeLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again when it returns to the front, e.g. after CustomActivity,
        // which registers itself in its own onResume.
        ActivitySwitchHelper.setContext(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        isFirst = false;
    }
}
