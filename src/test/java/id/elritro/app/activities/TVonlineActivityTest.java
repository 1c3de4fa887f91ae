/*
 * Robolectric tests that launch TVonlineActivity with a tvonline link in the "url" extra and judge
 * what it did from the log lines that the stub ad and YouTube player classes write under the tags
 * FacebookAds and YouTubePlayer. The tests share state with the activity through the "MyPrefs"
 * preferences. The stub ads post their callbacks to the main looper, so ad results appear only
 * after that looper is idled.
 */
package id.elritro.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.youtube.player.YouTubeInitializationResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TVonlineActivityTest {
    /**
     * Same file the activity uses, as the day-counter assertion shows, so a test can preset
     * is_premium and read the counter.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

    private static TVonlineActivity open() {
        Intent intent = new Intent().putExtra("url", "tvonline://www.youtube.com/watch?v=abcdefghijk");
        // setup() runs the launch callbacks, so all work the activity does synchronously at launch
        // is done when this returns.
        return Robolectric.buildActivity(TVonlineActivity.class, intent).setup().get();
    }

    private static List<String> logs(String tag) {
        // Keeps the message texts in logging order, so a test can compare a tag's whole sequence
        // with one list.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void rewardedAdOnTheDaysFirstOpenThenInterstitialsThenTheChannelPlays() {
        open();
        ShadowLooper.idleMainLooper();
        // The key is today's date as yyyy/MM/dd, and "0" is the default when the key is absent;
        // one open moves the counter to "1".
        assertEquals("1", prefs.getString(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), "0"));
        open();
        ShadowLooper.idleMainLooper();
        // The first open of the day gets the rewarded ad, and the second, with the counter already
        // at 1, gets an interstitial.
        assertEquals(List.of("RewardedVideoAd shown", "InterstitialAd shown"), logs("FacebookAds"));
        assertEquals(List.of("fullscreen true", "loadVideo abcdefghijk", "fullscreen true", "loadVideo abcdefghijk"),
                logs("YouTubePlayer"));
    }

    @Test
    public void premiumPlaysAtOnceWithoutAds() {
        prefs.edit().putString("is_premium", "yes").commit();
        open();
        // Checked before idling the looper, so a premium user's video starts during launch itself.
        assertEquals(List.of("fullscreen true", "loadVideo abcdefghijk"), logs("YouTubePlayer"));
        ShadowLooper.idleMainLooper();
        // Idling afterwards shows that no ad was queued either.
        assertTrue(logs("FacebookAds").isEmpty());
    }

    @Test
    public void initFailureShowsTheErrorDialogWhenRecoverableElseAToast() {
        prefs.edit().putString("is_premium", "yes").commit();
        TVonlineActivity activity = open();
        // SERVICE_MISSING is user-recoverable, so the result's error dialog is shown;
        // INTERNAL_ERROR is not, so a toast names it instead.
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("There was an error initializing the YouTubePlayer (INTERNAL_ERROR)", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void youtubeVideoIdComesFromEachLinkForm() {
        // Query parameters after the ID, such as &t=1, are dropped.
        assertEquals("abcdefghijk", TVonlineActivity.getYoutubeVideoId("https://www.youtube.com/watch?v=abcdefghijk&t=1"));
        assertEquals("abcdefghijk", TVonlineActivity.getYoutubeVideoId("https://youtu.be/abcdefghijk"));
        assertEquals("abcdefghijk", TVonlineActivity.getYoutubeVideoId("https://www.youtube.com/embed/abcdefghijk"));
        assertEquals("abcdefghijk", TVonlineActivity.getYoutubeVideoId("https://www.youtube.com/v/abcdefghijk"));
        // A too-short ID or a tvonline link yields an empty string, not null.
        assertEquals("", TVonlineActivity.getYoutubeVideoId("https://www.youtube.com/watch?v=short"));
        assertEquals("", TVonlineActivity.getYoutubeVideoId("tvonline://youtu.be/abcdefghijk"));
    }
}
