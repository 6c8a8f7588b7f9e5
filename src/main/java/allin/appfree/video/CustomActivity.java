/*
 * Shows one category of apps (food, travel or shopping), picked by the integer "type" extra that
 * HomeScreenActivity sends. onCreate turns the matching NewCatUtils arrays into JSON entries in
 * the static webList and logs the category open. It then hands a native-ad block followed by an
 * "rv" block to the UniversalRecyclerView, together with a promo JSON url. Two seconds later the
 * list is scrolled back to its top, and onResume passes this activity to ActivitySwitchHelper each
 * time it comes to the front.
 */
package allin.appfree.video;

import allin.appfree.video.universalRecycler.UniversalRecyclerView;
import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.Analytics;
import allin.appfree.video.util.NewCatUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomActivity extends AppCompatActivity {
    /**
     * Holds the category code from the intent; it is -1 only until onCreate reads the extra.
     */
    int type = -1;
    /**
     * Category codes sent under the "type" extra. Any other value, including the default 0,
     * matches no branch, so webList stays empty and load stays null.
     */
    public static int FOOD = 5;
    public static int TRAVEL = 6;
    public static int SHOPPING = 7;
    /**
     * Static, so it can be read without a reference to this activity. Each onCreate replaces it
     * with a fresh list, which drops the previous category's entries.
     */
    public static ArrayList<JSONObject> webList;
    String load = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom2);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        webList = new ArrayList<>();

        if (type == FOOD) {
            toolbar.setTitle("Food Apps");
            load = "food";
            // The NewCatUtils arrays are parallel: index i of the name, image and url arrays
            // describes one app. The image and url arrays must be at least as long as the name
            // array, or this loop throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < NewCatUtils.foodAppName.length; i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", NewCatUtils.foodAppName[i]);
                    jsonObject.put("image", NewCatUtils.foodImage[i]);
                    jsonObject.put("url", NewCatUtils.foodWebUrl[i]);
                    jsonObject.put("ty", "app");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webList.add(jsonObject);
            }
        } else if (type == SHOPPING) {
            toolbar.setTitle("Shopping Apps");
            load = "shopping";
            for (int i = 0; i < NewCatUtils.shopAppName.length; i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", NewCatUtils.shopAppName[i]);
                    jsonObject.put("image", NewCatUtils.shopImage[i]);
                    jsonObject.put("url", NewCatUtils.shopWebUrl[i]);
                    jsonObject.put("ty", "app");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webList.add(jsonObject);
            }
        } else if (type == TRAVEL) {
            toolbar.setTitle("Travel Apps");
            load = "travel";
            // This loop is bounded by travelImage rather than the name array, so travelAppName and
            // travelWebUrl must be at least as long as travelImage.
            for (int i = 0; i < NewCatUtils.travelImage.length; i++) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", NewCatUtils.travelAppName[i]);
                    jsonObject.put("image", NewCatUtils.travelImage[i]);
                    jsonObject.put("url", NewCatUtils.travelWebUrl[i]);
                    jsonObject.put("ty", "app");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                webList.add(jsonObject);
            }
        }
        // The event is logged even for an unknown type, and then load is null.
        ActivitySwitchHelper.trackEvent(Analytics.CustomCatOpen, load);
        JSONObject rv = new JSONObject();
        JSONObject ad = new JSONObject();

        try {
            rv.put("ty", "rv");
            // tag carries the raw category code and load carries its name, e.g. type 6 gives tag 6
            // and load "travel".
            rv.put("tag", type);
            rv.put("appId", "g");
            rv.put("load", load);
            rv.put("header", "Free Apps (No Apps Required)");
            ad.put("ty", "ad");
            ad.put("appId", "native");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The ad block is added before the rv block, so the list is handed over with the ad first.
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        arrayList.add(ad);
        arrayList.add(rv);
        UniversalRecyclerView universalRecyclerView = findViewById(R.id.start_rv);
        universalRecyclerView.fill("https://promo.example/messenger/bottom_promo.json", arrayList);
        // The no-argument Handler binds to the looper of the calling thread, here the main thread.
        // The scroll therefore runs on the UI thread 2000 ms after onCreate and jumps the list
        // back to position 0.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                universalRecyclerView.smoothScrollToPosition(0);
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to ActivitySwitchHelper every time it resumes, including on returns
        // from other screens that register themselves.
        ActivitySwitchHelper.setContext(this);
    }
}
