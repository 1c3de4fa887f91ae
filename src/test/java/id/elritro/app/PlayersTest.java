/*
 * Robolectric tests for the two video screens, videoactivity and gdrive_stream, launched directly
 * with the extra that MainActivity would pass. They check how each screen turns its link into a
 * playable URI, how the countdown and banner react to time and to the premium flag, and the
 * double-back exit rule. After destroy, each screen's polling handler must be empty. Time is
 * advanced with ShadowLooper instead of real waiting.
 */
package id.elritro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {
    /**
     * commit writes synchronously, so the flag is in place before the activity reads it during
     * setup.
     */
    private static void setPremium() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("is_premium", "yes").commit();
    }

    /**
     * setup runs create, start and resume, so onCreate's work is done when this returns.
     */
    private static <T extends Activity> ActivityController<T> launch(Class<T> screen, String extra, String link) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(extra, link)).setup();
    }

    private static <T extends Activity> T start(Class<T> screen, String extra, String link) {
        return launch(screen, extra, link).get();
    }

    private static String driveLink() {
        // The stream URL is Base64 encoded, then URI-encoded in the query, because Base64 output
        // can contain +, / and = that would otherwise change the query's meaning.
        String streaming = Base64.encodeToString("http://localhost:8080/drive.mp4".getBytes(), Base64.NO_WRAP);
        return "gdrive://localhost:8080/stream?cookies=abc123&streaming=" + Uri.encode(streaming);
    }

    /**
     * The assertions check the container's first child, not the container itself.
     */
    private static View banner(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.fb_banner_container)).getChildAt(0);
    }

    @Test
    public void videoactivityMapsPlayLinksAndCountsTheBannerDown() {
        videoactivity http = start(videoactivity.class, "videonya", "play://localhost:8080/a.mp4");
        assertEquals("http://localhost:8080/a.mp4", shadowOf(http.videoview).getVideoURIString());
        videoactivity https = start(videoactivity.class, "videonya", "plays://localhost:8080/a.mp4");
        assertEquals("https://localhost:8080/a.mp4", shadowOf(https.videoview).getVideoURIString());

        TextView count = https.findViewById(R.id.adhilang);
        // After 10 s of looper time the counter reads 19 and the banner is still shown. 21 s more
        // passes the end, which hides the counter and makes the banner invisible.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("19", count.getText().toString());
        assertEquals(View.VISIBLE, banner(https).getVisibility());
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.INVISIBLE, banner(https).getVisibility());
    }

    @Test
    public void premiumHidesTheBannerAtOnce() {
        setPremium();
        videoactivity activity = start(videoactivity.class, "videonya", "play://localhost:8080/a.mp4");
        // With premium set, both are hidden at once, with no time advanced.
        assertEquals(View.GONE, activity.findViewById(R.id.adhilang).getVisibility());
        assertEquals(View.INVISIBLE, banner(activity).getVisibility());
    }

    @Test
    public void videoactivityClosesOnASecondBackWithinFiveSecondsOnlyAndStopsPolling() {
        ActivityController<videoactivity> controller = launch(videoactivity.class, "videonya", "play://localhost:8080/a.mp4");
        videoactivity activity = controller.get();
        activity.onBackPressed();
        // Moves the first press 6 s into the past, so the second press falls outside the 5 s
        // window and doesn't close the screen. The third press, immediately after, does.
        activity.lastPress -= 6000;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        // After destroy, the screen's runnable must no longer be queued on its handler.
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
    }

    @Test
    public void gdriveStreamPlaysTheDecodedUrlWithTheCookie() {
        gdrive_stream activity = start(gdrive_stream.class, "urlnya", driveLink());
        VideoView video = activity.findViewById(R.id.VideoView);
        // VideoView keeps its URI and headers in private fields, read here by reflection. The
        // decoded streaming value becomes the URI, and the cookies value becomes a DRIVE_STREAM
        // cookie header.
        assertEquals(Uri.parse("http://localhost:8080/drive.mp4"), ReflectionHelpers.getField(video, "mUri"));
        assertEquals(Collections.singletonMap("Cookie", "DRIVE_STREAM=abc123"), ReflectionHelpers.getField(video, "mHeaders"));
    }

    @Test
    public void gdriveStreamClosesOnASecondBackWithinTwoSecondsAndStopsPolling() {
        ActivityController<gdrive_stream> controller = launch(gdrive_stream.class, "urlnya", driveLink());
        gdrive_stream activity = controller.get();
        // With no time moved back, two presses in a row close the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.runnable));
    }
}
