/*
 * An AsyncTask taking String parameters whose pre-execute and background steps do nothing.
 */
package allin.appfree.video.util;

import android.os.AsyncTask;

public class UniversalAsynTask extends AsyncTask<String, Void, Void> {
    protected void onPreExecute() {
    }

    protected Void doInBackground(String... params) {
        return null;
    }
}
