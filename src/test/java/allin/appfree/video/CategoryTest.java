/*
 * Robolectric tests of the category screen. The home menu must start CustomActivity with the
 * chosen type in the TYPE extra. A CustomActivity built with that extra must show the category's
 * title and its number of apps. open builds the screen and runs the looper for five 100 ms steps
 * with short real pauses, so loading work reaches the views before the asserts. apps then reads
 * the count from the nested grid.
 */
package allin.appfree.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import allin.appfree.video.universalRecycler.UniversalRecyclerView;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The tall 640×2000 dp screen lets the list lay out the grid holder and the rows whose texts the
 * tests look up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h2000dp")
public class CategoryTest {
    private HomeScreenActivity home;

    @Before
    public void startHome() {
        // Makes binding to a custom tabs service fail, as on a device that has none.
        Device.noCustomTabs();
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
    }

    private CustomActivity open(Intent intent) throws InterruptedException {
        CustomActivity screen = Robolectric.buildActivity(CustomActivity.class, intent).setup().get();
        Device.runUntil(5, () -> false);
        return screen;
    }

    /** The apps in the category grid (the block after the native ad slot). */
    private static int apps(CustomActivity screen) {
        UniversalRecyclerView list = screen.findViewById(R.id.start_rv);
        // Position 0 is the native ad slot, so the grid is the holder at position 1.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, which
        // would throw here.
        View grid = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.unit_rv);
        return ((UniversalRecyclerView) grid).getAdapter().getItemCount();
    }

    @Test
    public void menuOpensEachCategory() {
        int[][] items = {{R.id.action_food, CustomActivity.FOOD}, {R.id.action_travel, CustomActivity.TRAVEL},
                {R.id.action_shopping, CustomActivity.SHOPPING}};
        for (int[] item : items) {
            // Each selection must report the item as handled and queues exactly one started
            // intent, which getNextStartedActivity takes in turn.
            assertTrue(home.onOptionsItemSelected(new RoboMenuItem(item[0])));
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(CustomActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item[1], intent.getIntExtra(HomeScreenActivity.TYPE, 0));
        }
    }

    @Test
    public void eachCategoryShowsItsTitleAndApps() throws InterruptedException {
        Object[][] categories = {{CustomActivity.FOOD, "Food Apps", 14}, {CustomActivity.TRAVEL, "Travel Apps", 7},
                {CustomActivity.SHOPPING, "Shopping Apps", 9}};
        for (Object[] category : categories) {
            // category[0] comes boxed out of the Object row and is cast back to int, so putExtra
            // stores an int extra, the type that getIntExtra reads in the menu test.
            CustomActivity screen = open(new Intent(home, CustomActivity.class).putExtra(HomeScreenActivity.TYPE, (int) category[0]));
            assertEquals(category[1], ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle());
            assertEquals(category[2], apps(screen));
        }
    }

    @Test
    public void tapOnACategoryAppOpensItsUrlAndCountsIt() throws InterruptedException {
        CustomActivity screen = open(new Intent(home, CustomActivity.class).putExtra(HomeScreenActivity.TYPE, CustomActivity.FOOD));
        // Device.tap finds the visible text and clicks it or its nearest clickable parent; false
        // means the text was not on screen.
        assertTrue(Device.tap(screen.getWindow().getDecorView(), "Deliveroo"));
        // Two looper steps let the click's posted work start the URL and refresh the row's count.
        Device.runUntil(2, () -> false);
        assertEquals("https://deliveroo.co.uk", shadowOf(screen).getNextStartedActivity().getDataString());
        List<String> texts = Device.texts(screen.getWindow().getDecorView());
        // In drawing order, the count text sits right after the app name: after one tap it reads
        // "Used 1 X", and an untapped row still reads "Try me".
        assertEquals("Used 1 X", texts.get(texts.indexOf("Deliveroo") + 1));
        assertEquals("Try me", texts.get(texts.indexOf("Zomato") + 1));
    }

    @Test
    public void withoutATypeTheScreenShowsNoCategoryRows() throws InterruptedException {
        // With no TYPE extra the grid holder still exists but holds no apps, and the screen does
        // not finish itself.
        CustomActivity screen = open(new Intent(home, CustomActivity.class));
        assertEquals(0, apps(screen));
        assertFalse(screen.isFinishing());
    }
}
