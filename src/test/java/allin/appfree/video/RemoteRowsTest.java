/*
 * Robolectric tests that fill the home screen's list from a local feed, tap its rows and check
 * which activity, chooser or page each tap opens. Each test gets a fresh server and home activity;
 * fill publishes rows as JSON under "count" and waits for every row to be bound, after which row
 * and tap read views and started intents. Custom pages, which open as platform fragments, are
 * checked both for refresh and for the Back path that PlatformBack adds.
 */
package allin.appfree.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allin.appfree.video.universalRecycler.UniversalRecyclerAdapter;
import allin.appfree.video.universalRecycler.UniversalRecyclerView;
import allin.appfree.video.util.ActivitySwitchHelper;
import allin.appfree.video.util.BrowserActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The very tall screen lets the list lay out every row at once, which fill's wait on getChildCount
 * relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class RemoteRowsTest {
    private final FeedServer server = new FeedServer();
    private Activity screen;
    private UniversalRecyclerView list;

    /**
     * The empty constructor is needed to declare throws Exception for the field initializer that
     * creates the server.
     */
    public RemoteRowsTest() throws Exception {
    }

    @Before
    public void startHome() {
        // Device set-up comes before the activity is built, so the activity's set-up already sees
        // it.
        Device.noCustomTabs();
        Device.installBrowser();
        screen = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        list = screen.findViewById(R.id.start_rv);
    }

    @After
    public void stop() {
        server.close();
        // Glide keeps a process-wide instance; tearing it down stops one test's loads from
        // reaching the next.
        Glide.tearDown();
    }

    /** Fills the list from the local feed with these rows and waits until they are bound. */
    private void fill(JSONObject... rows) throws Exception {
        // The rows are served as one page under the "count" key; a later call replaces the page at
        // the same path.
        server.pages.put("/rows", new JSONObject().put("count", new org.json.JSONArray(rows)).toString());
        list.fill(server.url("/rows"));
        // Only rows that are attached count as children, so this waits until all rows are laid
        // out.
        Device.runUntil(50, () -> list.getChildCount() == rows.length);
    }

    private View row(int position) {
        // Rows that are not laid out have no view holder, so this is only safe after fill's wait.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(View row, String text) throws InterruptedException {
        assertTrue(Device.tap(row, text));
        // The condition is never true, so this only lets queued work run for a bound of 3 before
        // the intent is read.
        Device.runUntil(3, () -> false);
        // Each call takes the next started intent, so every tap reads only what it started, or
        // null if nothing started.
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    private static void refresh(SwipeRefreshLayout refresh) throws Exception {
        // The listener is private, so it is read by reflection and called as a swipe gesture would
        // call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    private static JSONObject row(String ty, String tag) throws Exception {
        // With a null tag, JSONObject.put removes the key, so such rows have no "tag" at all.
        return new JSONObject().put("ty", ty).put("tag", tag).put("height", 100).put("image", "http://127.0.0.1:1/none.png");
    }

    @Test
    public void promoTapFollowsItsTag() throws Exception {
        Device.installApp("com.android.vending");
        fill(row("pv", "store").put("app_id", "com.example.notes").put("message", "Get Notes"), row("pv", "product").put("url", "https://shop.example/deals"),
                row("pv", "contact").put("mail", "help@example.com"), row("pv", "share"), row("pv", "custom").put("url", server.url("/rows")));
        // The store app is present but the target is not, so the tap opens its store page and
        // shows the row's message.
        assertEquals("market://details?id=com.example.notes", tap(row(0), "promo_image").getDataString());
        assertEquals("Get Notes", ShadowToast.getTextOfLatestToast());
        Device.installApp("com.example.notes");
        // Once the target app is installed, the same row launches it instead.
        assertEquals("com.example.notes", tap(row(0), "promo_image").getComponent().getPackageName());
        assertEquals("https://shop.example/deals", tap(row(1), "promo_image").getDataString());
        // Contact and share taps start a chooser, so the real intent sits in EXTRA_INTENT.
        Intent mail = tap(row(2), "promo_image").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        assertEquals(Intent.ACTION_SEND, ((Intent) tap(row(3), "promo_image").getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertNull(tap(row(4), "promo_image"));
        // The custom tap starts no activity but pushes one page onto the fragment back stack.
        assertEquals(1, screen.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void hiddenPromoIsGoneOnlyWhenItsAppIsInstalled() throws Exception {
        Device.installApp("com.example.installed");
        fill(row("pv", "store").put("visible", false).put("app_id", "com.example.installed"),
                row("pv", "store").put("visible", false).put("app_id", "com.example.missing"));
        // A hidden store promo disappears only when its app is already installed; the row whose
        // app is missing stays visible.
        assertEquals(View.GONE, row(0).getVisibility());
        assertEquals(View.VISIBLE, row(1).getVisibility());
    }

    @Test
    public void rowsWithoutTheirKeysShowAndTapSafely() throws Exception {
        fill(row("cat", null), row("button", null).put("text", "Plain"), row("rv", null).put("header", "Empty"),
                row("app", null).put("app_id", "").put("url", "https://web.example/").put("name", "Web"));
        assertNull(tap(row(1), "Plain"));
        assertEquals("https://web.example/", tap(row(3), "Web").getDataString());
    }

    @Test
    public void aRecycledProductRowShowsOnlyItsOwnDetails() throws Exception {
        fill(row("product", null).put("is_new", true).put("company", "amazon").put("name", "Fresh"));
        Device.runUntil(50, () -> Device.texts(list).contains("Fresh"));
        // The second fill binds a product with no is_new; the new-product mark must still be
        // hidden, so stale state from the first bind shows up as a failure.
        fill(row("product", null).put("name", "Plain"));
        Device.runUntil(50, () -> Device.texts(list).contains("Plain"));
        assertFalse(row(0).findViewById(R.id.is_new).isShown());
    }

    @Test
    public void productShowsItsDetailsAndOpensInTheAppOrTheBrowser() throws Exception {
        fill(row("product", null).put("name", "Headphones").put("price", 999).put("old_price", 1499).put("show_old", true)
                        .put("is_new", true).put("company", "amazon").put("webview", true).put("ad", true).put("url", "https://shop.example/h"),
                row("product", null).put("name", "Case").put("company", "flipkart").put("url", "https://shop.example/c"),
                row("product", null).put("company", "paytm"), row("product", null).put("company", "dreamstore"));
        TextView oldPrice = row(0).findViewById(R.id.old_price);
        assertTrue(Device.texts(row(0)).containsAll(java.util.List.of("Headphones", " \u20B9: 999", "new", "Amazon")));
        assertTrue(oldPrice.isShown() && (oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse(row(1).findViewById(R.id.old_price).isShown() || row(1).findViewById(R.id.is_new).isShown());
        // The fourth row's company, dreamstore, is expected to get the paytm colour as well.
        int[] colours = {R.color.amazon_color, R.color.flipkart_color, R.color.paytm_color, R.color.paytm_color};
        for (int i = 0; i < colours.length; i++) {
            ColorDrawable background = (ColorDrawable) row(i).findViewById(R.id.company).getBackground();
            assertEquals(screen.getColor(colours[i]), background.getColor());
        }

        // The first product has webview set, so it opens the in-app browser with url, name and ad;
        // the second, without it, opens its url directly.
        Intent inApp = tap(row(0), "product_image");
        assertEquals(BrowserActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://shop.example/h", inApp.getStringExtra("url"));
        assertEquals("Headphones", inApp.getStringExtra("name"));
        assertTrue(inApp.getBooleanExtra("ad", false));
        assertEquals("https://shop.example/c", tap(row(1), "product_image").getDataString());
    }

    @Test
    public void buttonTapFollowsItsTag() throws Exception {
        fill(row("button", "contact").put("text", "Mail us").put("mail", "help@example.com").put("text_size", 20),
                row("button", "contact").put("text", "Write"), row("button", "share").put("text", "Share"),
                row("button", "custom").put("text", "More").put("url", server.url("/rows")).put("name", "More offers"));
        // text_size 20 is expected to give a text size of 20 on this test screen.
        assertEquals(20f, ((Button) row(0)).getTextSize(), 0.1f);
        Intent mail = tap(row(0), "Mail us").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:help@example.com", mail.getDataString());
        Intent team = tap(row(1), "Write").getParcelableExtra(Intent.EXTRA_INTENT);
        // Without a mail key, a contact button addresses the app's own email string.
        assertEquals(screen.getString(R.string.email), team.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Intent share = tap(row(2), "Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(BuildConfig.APPLICATION_ID));
        // The custom button starts no activity; its name appears as the title of the page it
        // opens.
        assertNull(tap(row(3), "More"));
        assertTrue(Device.texts(screen.getWindow().getDecorView()).contains("More offers"));
    }

    @Test
    public void customPageFillsFromItsUrlRefreshesAndGoesBack() throws Exception {
        screen = Robolectric.buildActivity(CustomActivity.class).setup().get();
        server.pages.put("/page", "{\"count\":[{\"ty\":\"button\",\"text\":\"First\"}]}");
        // The page title comes from the url's title query parameter, here "Offers".
        ActivitySwitchHelper.openCustomFragment(server.url("/page?title=Offers"), "Name");
        Device.runUntil(50, () -> Device.texts(screen.getWindow().getDecorView()).contains("First"));
        View page = screen.findViewById(R.id.top_view);
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipe_refresh_layout);
        assertEquals("Offers", ((TextView) page.findViewById(R.id.custom_title)).getText().toString());
        assertFalse(refresh.isRefreshing());

        server.pages.put("/page", "{\"count\":[{\"ty\":\"button\",\"text\":\"Second\"}]}");
        refresh(refresh);
        UniversalRecyclerView pageList = page.findViewById(R.id.cf_list);
        // Refresh reloads the same url, which now serves "Second"; one item in all shows the old
        // rows were replaced, not appended.
        Device.runUntil(50, () -> !((UniversalRecyclerAdapter) pageList.getAdapter()).getBlocks().isEmpty());
        assertEquals("Second", ((UniversalRecyclerAdapter) pageList.getAdapter()).getBlocks().get(0).optString("text"));
        assertEquals(1, ((UniversalRecyclerAdapter) pageList.getAdapter()).getItemCount());

        // The toolbar's only image button, its navigation icon, goes back; the page must be popped
        // while the activity keeps running.
        Device.find(page.findViewById(R.id.toolbar_actionbar), ImageButton.class::isInstance).performClick();
        Device.runUntil(5, () -> false);
        assertNull(screen.findViewById(R.id.top_view));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aCustomPageWithoutArgumentsRefreshesToNothing() throws Exception {
        // A page added with no arguments has no url; a refresh must still stop the spinner.
        CustomFragment page = new CustomFragment();
        screen.getFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        SwipeRefreshLayout refresh = page.getView().findViewById(R.id.swipe_refresh_layout);
        refresh(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void browserShowsItsUrlAndAsksForAnAd() {
        // Clearing the shared ad first means the final check proves the browser asked for a new
        // one.
        ActivitySwitchHelper.mInterstitialAd = null;
        Intent intent = new Intent(screen, BrowserActivity.class).putExtra("url", "https://shop.example/h").putExtra("name", "Headphones").putExtra("ad", true);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals("https://shop.example/h", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Headphones", ((Toolbar) browser.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(ActivitySwitchHelper.mInterstitialAd);
    }
}
