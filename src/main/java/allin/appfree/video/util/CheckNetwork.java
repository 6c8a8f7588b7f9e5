/*
 * Reports whether the device has an active network that is connected, so callers can check before
 * going online.
 */
package allin.appfree.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network, NetworkInfo is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
