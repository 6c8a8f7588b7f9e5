package allin.appfree.video.test;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Use counts per key (an app id or a url), kept in SharedPreferences so they survive a restart.
 */
public class PrevTransHelper {
    private static final String PREFS_NAME = "pending_transactions";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isPendingDataFromCat(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    /**
     * Null when the key has never been used.
     */
    public static PendingTransaction getPendingDataFromType(Context context, String key) {
        if (!isPendingDataFromCat(context, key)) {
            return null;
        }
        return new PendingTransaction(getPrefs(context).getInt(key, 0));
    }

    /**
     * Raises the key's count by one.
     */
    public static void insertPendingData(Context context, String key) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
