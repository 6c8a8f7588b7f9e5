/*
 * Fetches a text body over HTTP through one static method that callers elsewhere in the app use,
 * so nothing is shared between calls. Each call opens its own connection and closes it again.
 */
package allin.appfree.video.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class API {

    /**
     * Plain GET of url; returns the body, or null when the request fails or the status is not 200.
     */
    public static String makeServiceCall(String url) {
        // Declared outside the try so that finally can disconnect it; it stays null if URL parsing
        // or openConnection throws.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With both timeouts at 15 s, a dead host makes the call return null instead of
            // blocking. The read timeout applies to each stalled read, not to the whole body.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // getResponseCode is what sends the request; any other status, including other 2xx
            // codes, yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line endings, so each line gets '\n' back. A non-empty body
                    // therefore always ends with '\n', and CRLF bodies come back with LF.
                    body.append(line).append('\n');
                }
            }
            return body.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit path, including the early null return for a non-200 status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
