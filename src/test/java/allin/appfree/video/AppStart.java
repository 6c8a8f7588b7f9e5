package allin.appfree.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under its host, Robolectric (not a test: run it with -Dtest=AppStart). It does
 * the device's part only: launches the manifest's launcher activity as the OS does, runs the main
 * looper, starts each activity that the app starts and prints each intent that leaves the app, then
 * prints the texts on the top screen and writes its screenshot to target/screen-N.png. The system
 * property "taps" ('|' between them) stands for the touch screen: a text to tap (the view showing
 * it, or the options-menu item with that title; a view without text by its id name), "back", or
 * "scroll" (the screen's list scrolled down to its end). The device has a store app and a browser,
 * but no custom tabs service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final Application app = Device.app();
    private Toast lastToast;
    private int shot;

    @Test
    public void start() throws Exception {
        Device.noCustomTabs();
        Device.installApp("com.android.vending");
        Device.installBrowser();

        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle();
        show("start");
        String taps = System.getProperty("taps", "");
        for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\|")) {
            if (tap.equals("back")) {
                Dialog dialog = dialog();
                if (dialog != null) dialog.onBackPressed();
                else top().onBackPressed();
            } else if (tap.equals("scroll")) {
                RecyclerView list = Device.find(root(), RecyclerView.class::isInstance);
                for (int i = 0; i < 20 && list.canScrollVertically(1); i++) {
                    list.scrollBy(0, list.getHeight());
                    settle();
                }
            } else if (!Device.tap(root(), tap) && !tapMenu(tap)) {
                throw new AssertionError("nothing shows \"" + tap + "\"");
            }
            settle();
            show(tap);
        }
    }

    private boolean tapMenu(String title) {
        RoboMenu menu = new RoboMenu(top());
        top().onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                return top().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
            }
        }
        return false;
    }

    /** Runs the main looper on for 4 s, follows the activities started and finished. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Device.runUntil(1, () -> false);
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) open(intent);
            boolean topGone = false;
            for (int j = screens.size() - 1; j >= 0; j--) {
                if (!screens.get(j).get().isFinishing()) continue;
                ActivityController<? extends Activity> gone = screens.remove(j);
                if (j == screens.size() && !topGone) {
                    gone.pause().stop();
                    topGone = true;
                }
                gone.destroy();
            }
            if (screens.isEmpty()) return;
            if (topGone) screens.get(screens.size() - 1).restart().start().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getClassName().startsWith("allin.appfree.video")) {
            System.out.println("leaves the app: " + describe(intent));
            return;
        }
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            screens.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String describe(Intent intent) {
        Intent shown = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (shown != null) return "chooser \"" + intent.getStringExtra(Intent.EXTRA_TITLE) + "\" for " + describe(shown);
        return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData())
                + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The top of the screen: a dialog, else the topmost view in the content, such as a page added over it. */
    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        ViewGroup content = top().findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private void show(String step) throws Exception {
        System.out.println("== after " + step + ": " + (screens.isEmpty() ? "the app has closed" : top().getClass().getSimpleName()));
        if (ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (screens.isEmpty()) return;
        System.out.println(String.join(" | ", Device.texts(root())));
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        String file = "target/screen-" + shot++ + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
