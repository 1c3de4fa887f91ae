/*
 * Hosts the site in a full-screen WebView and sends the app's own link schemes to native screens.
 * Every navigation passes through shouldOverrideUrlLoading, which either starts a screen with the
 * unchanged link as an extra or lets the WebView load the link itself. A load error starts
 * no_internet. A later onNewIntent that carries action reload_web reloads the current page in this
 * same instance.
 */
package id.elritro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.elritro.app.activities.OstDetailActivity;
import id.elritro.app.activities.TVonlineActivity;

/**
 * The start: the web front. A link with one of the app's schemes opens its screen with the whole
 * link; other links stay in the WebView. A page that can't load opens no_internet, whose Retry
 * comes back here with action "reload_web".
 */
public class MainActivity extends Activity {
    /**
     * Package-private so tests can reach it. It is set once in onCreate and reused by onNewIntent,
     * which expects onCreate to have run already.
     */
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent;
                if (url.startsWith("play://") || url.startsWith("plays://")) {
                    intent = new Intent(MainActivity.this, videoactivity.class).putExtra("videonya", url);
                } else if (url.startsWith("gdrive://")) {
                    intent = new Intent(MainActivity.this, gdrive_stream.class).putExtra("urlnya", url);
                } else if (url.startsWith("tvonline://")) {
                    intent = new Intent(MainActivity.this, TVonlineActivity.class).putExtra("url", url);
                } else if (url.startsWith("ost://")) {
                    intent = new Intent(MainActivity.this, OstDetailActivity.class).putExtra("uri_ost", url);
                } else {
                    // Returning false lets the WebView load http, https and any other unmatched
                    // link itself.
                    return false;
                }
                startActivity(intent);
                // Returning true keeps the WebView from trying to load the custom scheme after the
                // screen has started.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Each reported error starts a new no_internet screen.
                startActivity(new Intent(MainActivity.this, no_internet.class));
            }
        });
        webView.loadUrl(getString(R.string.site_url));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any other intent delivered to this running instance is ignored. Calling equals on the
        // constant also handles a missing extra.
        if ("reload_web".equals(intent.getStringExtra("action"))) {
            webView.reload();
        }
    }
}
