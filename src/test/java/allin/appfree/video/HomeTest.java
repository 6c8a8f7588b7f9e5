/*
 * Robolectric tests of the splash screen's timing, the home list's content, the menu and exit
 * dialog, and what tapping a row starts and counts. startHome builds HomeScreenActivity with
 * custom tabs unbindable, then runs the looper five steps so the list fills. started takes the
 * next intent the application started, so each assertion uses up one intent in order. tapRow and
 * countOf find views by visible text through Device, and the count test builds a second activity
 * to check that counts are read back from storage.
 */
package allin.appfree.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allin.appfree.video.universalRecycler.UniversalRecyclerAdapter;
import allin.appfree.video.universalRecycler.UniversalRecyclerView;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h2000dp")
public class HomeTest {
    private HomeScreenActivity home;

    @Before
    public void startHome() throws InterruptedException {
        Device.noCustomTabs();
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Device.runUntil(5, () -> false);
    }

    private Intent started() {
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    @Test
    public void splashOpensHomeAfterTheDelay() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // 2900 ms is still short of the splash delay, and 200 ms more passes it, which places the
        // delay between 2.9 and 3.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(started());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HomeScreenActivity.class.getName(), started().getComponent().getClassName());
        // After starting Home, the splash finishes itself.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeAtOnceWhenTheUserComesBack() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Leaving and coming back goes through stop and restart; the resume starts Home at once
        // rather than after the delay.
        splash.pause().stop().restart().start().resume();
        assertEquals(HomeScreenActivity.class.getName(), started().getComponent().getClassName());
        // The delayed step was dropped, so Home opens once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started());
    }

    @Test
    public void splashLeftWithBackOpensNothing() {
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Back before the delay, then destroy. Five seconds of looper time would pass any pending
        // step, so no intent means that step was cancelled.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(started());
    }

    @Test
    public void homeListsTheThreeBlocksInOrder() {
        UniversalRecyclerView list = home.findViewById(R.id.start_rv);
        // getBlocks exposes the JSON blocks the adapter draws, in list order.
        List<JSONObject> blocks = ((UniversalRecyclerAdapter) list.getAdapter()).getBlocks();
        assertEquals("Free Apps (No Apps Required)", blocks.get(0).optString("header"));
        assertEquals("Free Apps", blocks.get(1).optString("header"));
        assertEquals("ad", blocks.get(2).optString("ty"));
        assertEquals(3, blocks.size());
        List<String> texts = Device.texts(list);
        assertEquals("All Apps", ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getTitle());
        // In drawing order each header's text comes just before its first row, and a row of the
        // first block comes before the second header.
        assertEquals(texts.indexOf("Free Apps (No Apps Required)") + 1, texts.indexOf("Facebook"));
        assertTrue(texts.indexOf("9gag") < texts.indexOf("Free Apps"));
        assertEquals(texts.indexOf("Free Apps") + 1, texts.indexOf("WhatsApp"));
        assertEquals(21, rows(list, 0));
        assertEquals(16, rows(list, 1));
    }

    /**
     * Each block's holder nests its own list under unit_rv. The count is that inner adapter's
     * size, not the number of rows laid out.
     */
    private static int rows(UniversalRecyclerView list, int block) {
        UniversalRecyclerView rows = list.findViewHolderForAdapterPosition(block).itemView.findViewById(R.id.unit_rv);
        return rows.getAdapter().getItemCount();
    }

    @Test
    public void menuRatesAndShares() {
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_rateus));
        Intent rate = started();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate entry opens the store page of this build, keyed by BuildConfig.APPLICATION_ID.
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID, rate.getDataString());

        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = started();
        // Sharing goes through a chooser; its wrapped intent carries a text ending in this app's
        // store id, and a toast shows as well.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + BuildConfig.APPLICATION_ID));
        assertEquals("Share In Groups and Chats", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        home.onBackPressed();
        // idle runs the posted work that shows the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Device.texts(dialog.getWindow().getDecorView()).contains("Are you sure you want to exit the app?"));
        // Cancel closes the dialog and leaves Home open; a second back followed by the confirm
        // button finishes it.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // getLatestDialog now returns the dialog shown by the second back, not the one already
        // closed.
        ShadowDialog.getLatestDialog().findViewById(R.id.next_button).performClick();
        assertTrue(home.isFinishing());
    }

    private Intent tapRow(HomeScreenActivity screen, String name) throws InterruptedException {
        assertTrue(Device.tap(screen.getWindow().getDecorView(), name));
        // Two looper steps let the click start its intent and update the count.
        Device.runUntil(2, () -> false);
        return started();
    }

    /** The text under the first row showing name: its use count. */
    private static String countOf(HomeScreenActivity screen, String name) {
        List<String> texts = Device.texts(screen.getWindow().getDecorView());
        // Takes the first match, so for a name shown on two rows this reads the first row's count.
        return texts.get(texts.indexOf(name) + 1);
    }

    @Test
    public void messengerRowOpensTheAppElseItsStorePageElseHome() throws InterruptedException {
        // With neither the app nor a store installed, the tap falls back to an intent for Home
        // itself. Once a store is installed, the tap opens the store's details page. Once the app
        // is installed, the tap launches the app directly.
        assertEquals(HomeScreenActivity.class.getName(), tapRow(home, "WhatsApp").getComponent().getClassName());
        Device.installApp("com.android.vending");
        assertEquals("market://details?id=com.whatsapp", tapRow(home, "WhatsApp").getDataString());
        Device.installApp("com.whatsapp");
        assertEquals("com.whatsapp", tapRow(home, "WhatsApp").getComponent().getPackageName());
    }

    @Test
    public void webRowOpensItsUrl() throws InterruptedException {
        // No browser is installed in this test; Robolectric still records the VIEW intent that was
        // started.
        Intent intent = tapRow(home, "Twitter");
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.twitter.com/", intent.getDataString());
    }

    @Test
    public void countsRisePerKeyAndSurviveARestart() throws InterruptedException {
        // Two taps on one row add twice to one key, while a different row keeps a count of its
        // own.
        tapRow(home, "WhatsApp");
        tapRow(home, "WhatsApp");
        tapRow(home, "Twitter");
        assertEquals("Used 2 X", countOf(home, "WhatsApp"));
        assertEquals("Used 1 X", countOf(home, "Twitter"));
        // The web Facebook row (first) is counted by its url, apart from the messenger row.
        tapRow(home, "Facebook");
        // A fresh activity reads the counts back from SharedPreferences, so the counts must
        // outlive the first activity.
        HomeScreenActivity again = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Device.runUntil(5, () -> false);
        assertEquals("Used 2 X", countOf(again, "WhatsApp"));
        assertEquals("Used 1 X", countOf(again, "Twitter"));
        assertEquals("Used 1 X", countOf(again, "Facebook"));
        List<String> texts = Device.texts(again.getWindow().getDecorView());
        // lastIndexOf finds the later row with the same name, which tapping the first one left at
        // "Try me".
        assertEquals("Try me", texts.get(texts.lastIndexOf("Facebook") + 1));
        // An untapped row shows "Try me" instead of a zero count.
        assertEquals("Try me", countOf(again, "Instagram"));
    }
}
