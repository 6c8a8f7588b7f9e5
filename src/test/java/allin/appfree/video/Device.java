package allin.appfree.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

/**
 * The device's side, shared by the start and the tests: what it has installed, the looper run on
 * with real time for background threads, and touches on the views that show a text.
 */
final class Device {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** This device has no custom tabs service to bind (no Chrome). */
    static void noCustomTabs() {
        shadowOf(app()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
    }

    /** Installs an app with a launcher entry, so it has a launch intent. */
    static void installApp(String packageName) {
        install(packageName, new IntentFilter(Intent.ACTION_MAIN), Intent.CATEGORY_LAUNCHER);
    }

    /** Installs a browser for http and https pages. */
    static void installBrowser() {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        install("org.example.browser", web, Intent.CATEGORY_DEFAULT);
    }

    private static void install(String packageName, IntentFilter filter, String category) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        filter.addCategory(category);
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Runs the main looper on in steps of 100 ms until done, at most rounds steps. */
    static void runUntil(int rounds, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Depth-first search of the view tree, in drawing order. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Predicate<View> test) {
        if (test.test(view)) return (T) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view on screen with that text, or without text by its id name. */
    static View withText(View root, String text) {
        return find(root, v -> v.isShown() && v.getGlobalVisibleRect(new Rect()) && (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || v.getId() > 0x01000000 && text.equals(v.getResources().getResourceEntryName(v.getId()))));
    }

    /** Touches the view with that text: the click goes to it or its nearest clickable parent. */
    static boolean tap(View root, String text) {
        View view = withText(root, text);
        if (view == null) return false;
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view.performClick();
    }

    /** The texts shown within the window. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        find(root, v -> {
            if (v.isShown() && v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect())) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }
}
