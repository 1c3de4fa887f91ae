/*
 * Robolectric tests that drive MainActivity's WebViewClient directly instead of loading real
 * pages. They feed links to shouldOverrideUrlLoading and errors to onReceivedError, then read
 * which screen the activity started. The last test follows a load error through no_internet's
 * Retry button and back into MainActivity through onNewIntent, counting WebView reloads.
 */
package id.elritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import id.elritro.app.activities.OstDetailActivity;
import id.elritro.app.activities.TVonlineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit makes a new test instance per test, so each test gets a fresh, fully set-up activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final ShadowWebView web = shadowOf(activity.webView);

    private Intent open(String url) {
        WebViewClient client = web.getWebViewClient();
        // The url is the assertion message, so a failing case names its link.
        assertTrue(url, client.shouldOverrideUrlLoading(activity.webView, url));
        // Each call takes one intent off the started-activity queue, so successive cases don't see
        // each other's intents.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void linksOfEachSchemeOpenTheirScreenWithTheWholeLink() {
        // setup already ran onCreate, so the site page is the last URL loaded.
        assertEquals(activity.getString(R.string.site_url), web.getLastLoadedUrl());
        String[][] cases = {
                {"play://host/a.mp4", videoactivity.class.getName(), "videonya"},
                {"plays://host/a.mp4", videoactivity.class.getName(), "videonya"},
                {"gdrive://host/s?streaming=eA", gdrive_stream.class.getName(), "urlnya"},
                {"tvonline://youtu.be/abcdefghijk", TVonlineActivity.class.getName(), "url"},
                {"ost://host/?ost_id=1", OstDetailActivity.class.getName(), "uri_ost"},
        };
        for (String[] c : cases) {
            Intent intent = open(c[0]);
            assertEquals(c[1], intent.getComponent().getClassName());
            // The extra must hold the link unchanged, scheme included.
            assertEquals(c[0], intent.getStringExtra(c[2]));
        }
    }

    @Test
    public void ordinaryLinksStayInTheWebView() {
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(activity.webView, "http://localhost:8080/page"));
        // No started screen means the WebView keeps the link.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loadErrorOpensNoInternetWhoseRetryReloadsThePage() {
        WebView view = activity.webView;
        web.getWebViewClient().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://localhost:8080/");
        Intent error = shadowOf(activity).getNextStartedActivity();
        assertEquals(no_internet.class.getName(), error.getComponent().getClassName());

        // no_internet is built from the exact intent MainActivity started, as it would be on a
        // device.
        no_internet retry = Robolectric.buildActivity(no_internet.class, error).setup().get();
        retry.findViewById(R.id.btn_retry).performClick();
        Intent back = shadowOf(retry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The flags are compared as one int, so any extra or missing flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, back.getFlags());
        assertEquals("reload_web", back.getStringExtra("action"));

        int reloads = web.getReloadInvocations();
        // newIntent delivers the Retry intent to the same controller's activity. The reload count
        // must rise by exactly one.
        controller.newIntent(back);
        assertEquals(reloads + 1, web.getReloadInvocations());
    }
}
