/*
 * Robolectric tests of how the home list's fill loads a JSON feed from FeedServer into the
 * adapter's block list. buttons writes feed JSON: the given key holds one row per text, typed poll
 * when the text starts with '?' and button otherwise. The object is left open so callers can
 * append keys and the closing brace. Each test starts fill, then runs the looper with real pauses
 * until blocks changes or the step limit runs out.
 */
package allin.appfree.video;

import static org.junit.Assert.assertEquals;

import allin.appfree.video.universalRecycler.UniversalRecyclerAdapter;
import allin.appfree.video.universalRecycler.UniversalRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * JUnit builds one instance per test, so each test gets a fresh server, which stopServer
     * closes.
     */
    private final FeedServer server = new FeedServer();
    private UniversalRecyclerView list;
    private List<JSONObject> blocks;

    /**
     * Needed only so that the IOException thrown by the field initializer can propagate.
     */
    public FeedTest() throws Exception {
    }

    @Before
    public void startHome() {
        Device.noCustomTabs();
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        list = home.findViewById(R.id.start_rv);
        // Read once: the later checks only hold if fill changes this same list in place.
        blocks = ((UniversalRecyclerAdapter) list.getAdapter()).getBlocks();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private static String buttons(String key, String... texts) {
        StringBuilder rows = new StringBuilder();
        for (String text : texts) {
            // A leading '?' makes a poll row, which the first test expects fill to leave out.
            rows.append(rows.length() == 0 ? "" : ",").append("{\"ty\":\"").append(text.startsWith("?") ? "poll" : "button")
                    .append("\",\"tag\":\"share\",\"text\":\"").append(text).append("\"}");
        }
        return "{\"" + key + "\":[" + rows + "]";
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (JSONObject block : blocks) texts.add(block.optString("text"));
        return texts;
    }

    @Test
    public void fillAppendsTheKnownBlocksInOrder() throws Exception {
        // Only "local", "one" and "two" are expected: the poll row is skipped, and the data array
        // next to count adds nothing.
        server.pages.put("/feed", buttons("count", "one", "?unknown", "two") + ",\"data\":[{\"ty\":\"button\"}]}");
        list.fill(server.url("/feed"), new ArrayList<>(List.of(new JSONObject().put("ty", "button").put("text", "local"))));
        // Waits up to 50 steps for anything beyond the one local block.
        Device.runUntil(50, () -> blocks.size() > 1);
        assertEquals(List.of("local", "one", "two"), texts());
        // The third visible text matches the third block, so the view shows what the blocks hold.
        assertEquals("two", Device.texts(list).get(2));

        server.pages.put("/data", buttons("data", "three") + "}");
        // A fill without a local list replaces the earlier blocks; only "three", read from the
        // data key, remains.
        list.fill(server.url("/data"));
        Device.runUntil(50, () -> !blocks.isEmpty());
        assertEquals(List.of("three"), texts());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        String[] rows = new String[20];
        for (int i = 0; i < rows.length; i++) rows[i] = "row " + i;
        // Twenty rows fill more than the screen. next points to a second page, whose own next
        // points back to itself.
        server.pages.put("/1", buttons("count", rows) + ",\"next\":\"" + server.url("/2") + "\"}");
        server.pages.put("/2", buttons("count", "last") + ",\"next\":\"" + server.url("/2") + "\"}");
        list.fill(server.url("/1"));
        Device.runUntil(50, () -> !blocks.isEmpty());
        // Two extra steps, so any unwanted follow-up load would show up before the size check.
        Device.runUntil(2, () -> false);
        assertEquals(20, blocks.size());
        // Two large scrolls reach the end of the list, which must ask for the next page.
        list.scrollBy(0, 5000);
        list.scrollBy(0, 5000);
        Device.runUntil(50, () -> blocks.size() > 20);
        // Scrolls to the end again while /2 still names itself as next; the single hit on /2 shows
        // the same next url is not fetched twice.
        list.scrollBy(0, 5000);
        Device.runUntil(10, () -> false);
        assertEquals("last", texts().get(20));
        assertEquals(21, blocks.size());
        assertEquals(1, (int) server.hits.get("/2"));
    }

    @Test
    public void aFailedFetchShowsTheNetworkToast() throws InterruptedException {
        // /missing has no page, so the server answers 404 and the fetch fails.
        list.fill(server.url("/missing"));
        Device.runUntil(50, () -> ShadowToast.getLatestToast() != null);
        assertEquals("Check your Network connection !", ShadowToast.getTextOfLatestToast());
        // A failed fetch adds no blocks.
        assertEquals(0, blocks.size());
    }
}
