package allin.appfree.video;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of Back, as on a device: Robolectric's Activity.onBackPressed only finishes,
 * while the platform first pops the (platform) fragment back stack. Set in robolectric.properties.
 */
@Implements(Activity.class)
public class PlatformBack extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        if (!activity.getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }
}
