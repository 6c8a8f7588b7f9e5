package allin.appfree.video.util;

import allin.appfree.video.R;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * In-app browser: shows the page of the "url" extra under the "name" extra as title, and asks for
 * an interstitial when the "ad" extra is true.
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        ActivitySwitchHelper.setContext(this);
        Intent intent = getIntent();
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(intent.getStringExtra("name"));
        WebView webView = findViewById(R.id.webview);
        // Links open inside this WebView, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(intent.getStringExtra("url"));
        if (intent.getBooleanExtra("ad", false)) {
            ActivitySwitchHelper.openGoogleInterstitial();
        }
    }
}
