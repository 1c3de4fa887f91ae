/*
 * Robolectric tests for the OST page against a real HTTP server started for each test, so
 * Retrofit's background calls actually run and the tests poll the main looper for their results.
 * They cover the page header and song list, the failure toast, the download button, the ads and
 * premium flag, and playback. The tests create MediaPlayerService themselves and hand its binder
 * to the page's bind, then replay the page's recorded start intent onto it. Media sources are
 * registered with ShadowMediaPlayer so preparation succeeds with a known duration.
 */
package id.elritro.app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import id.elritro.app.R;
import id.elritro.app.models.Music;
import id.elritro.app.rests.RestAdapter;
import id.elritro.app.util.MediaPlayerService;
import id.elritro.app.util.StorageUtil;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import ostserver.OstServer;

@RunWith(RobolectricTestRunner.class)
public class OstDetailActivityTest {
    /**
     * Must match the page's toast text exactly.
     */
    static final String FAILED = "Sorry!, we can't load music list from our database... please check your internet connection!!";
    private HttpServer server;

    /** The stubs/ server with its data file, on a free port of this machine. */
    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for any free port, so repeated runs don't collide. BASE_URL is
        // pointed at that port before any page opens.
        server = OstServer.start(0, Paths.get("stubs/server/ost_songs.tsv"));
        RestAdapter.BASE_URL = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /** ButterKnife takes clicks again only once the main looper has run: leave none ignored for the next test. */
    @After
    public void stopServer() {
        ShadowLooper.idleMainLooper();
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Opens the page of an OST, as MainActivity does for an ost:// link, and waits for its song list. */
    static OstDetailActivity open(String ostId) throws InterruptedException {
        return openPage(ostId).get();
    }

    static ActivityController<OstDetailActivity> openPage(String ostId) throws InterruptedException {
        // The ost link carries id, title, cover image and hit count as query parameters. The
        // header assertions check the title and hits.
        Intent intent = new Intent().putExtra("uri_ost", "ost://localhost:8080/ost?ost_id=" + ostId
                + "&ost_title=Drama&ost_image=http://localhost:8080/cover.png&ost_hits=42");
        ActivityController<OstDetailActivity> page = Robolectric.buildActivity(OstDetailActivity.class, intent).setup();
        OstDetailActivity activity = page.get();
        View spinner = activity.findViewById(R.id.pb_load_music);
        // Waits up to 500 rounds of 10 ms, about 5 s, for the spinner to go. Each round idles the
        // main looper so the Retrofit callback posted from its worker thread can run.
        for (int i = 0; i < 500 && spinner.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the list never finished loading in that time.
        assertEquals(View.GONE, spinner.getVisibility());
        return page;
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static int interstitialsShown() {
        int shown = 0;
        // Shown interstitials are counted by their log line under the FacebookAds tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookAds")) {
            shown += item.msg.equals("InterstitialAd shown") ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void ostLinkShowsTheOstAndListsAndStoresItsSongs() throws Exception {
        OstDetailActivity activity = open("1");
        assertEquals("Drama", ((TextView) activity.findViewById(R.id.ost_title)).getText().toString());
        assertEquals("42 people already listen this ost", ((TextView) activity.findViewById(R.id.ost_hits)).getText().toString());
        assertEquals("Drama", ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // OST 1 returns three songs. The stored playlist must hold the same titles in the server's
        // order.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        List<String> stored = new ArrayList<>();
        for (Music music : new StorageUtil(activity).loadAudio()) {
            stored.add(music.get_music_title());
        }
        assertEquals(List.of("Opening Theme", "Love Song", "Ending Theme"), stored);
    }

    @Test
    public void anOstWithoutSongsAndAnUnreachableServerEachShowTheToast() throws Exception {
        // OST 9 has no songs, and the second load runs with the server stopped. Both paths must
        // end in the same toast.
        open("9");
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        server.stop(0);
        // Reset so the second assertion can't pass on the first toast.
        ShadowToast.reset();
        open("1");
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadOpensTheMarketElseTheWebPage() throws Exception {
        OstDetailActivity activity = open("1");
        activity.findViewById(R.id.btn_download_apk).performClick();
        // With no activity checking, the market intent is recorded as started whether or not
        // anything could handle it.
        assertEquals(Uri.parse("market://details?id=id.elritro.ost"), shadowOf(activity).getNextStartedActivity().getData());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=id.elritro.ost"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a browser only for the web URL and turns on activity checking, so starting the
        // market link now fails and the page must fall back to the Play web page.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Lets the first tap's click debounce clear before tapping again.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.btn_download_apk).performClick();
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void popAdShowsAtMostOncePer90SecondsAndAlternatesItsSource() throws Exception {
        // This preferences file holds the last pop-ad time and the stored ad source.
        SharedPreferences spf = prefs("MY_DATA_DRAKORID");
        open("1");
        // The first open shows one interstitial and stores fa as the source.
        assertEquals(1, interstitialsShown());
        assertEquals("fa", spf.getString("popad_admob_or_fa", null));
        open("1");
        // A second open within 90 s shows none.
        assertEquals(1, interstitialsShown());
        // Backdating the last show by 91 s reopens the window. The next open shows one more
        // interstitial and switches the stored source to admob.
        spf.edit().putLong("last_popad_show", System.currentTimeMillis() - 91000).commit();
        open("1");
        assertEquals(2, interstitialsShown());
        assertEquals("admob", spf.getString("popad_admob_or_fa", null));
    }

    @Test
    public void nativeAdsFillTheirContainersExceptForPremium() throws Exception {
        int[] containers = {R.id.native_ad_container, R.id.native_ad_container2, R.id.native_ad_container3};
        OstDetailActivity activity = open("1");
        for (int id : containers) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertEquals(1, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
        // Premium comes from is_premium=yes in MyPrefs. With it set, the containers stay empty and
        // hidden and no interstitial is shown.
        prefs("MyPrefs").edit().putString("is_premium", "yes").commit();
        // Clears the log so interstitialsShown counts only this open.
        ShadowLog.clear();
        activity = open("1");
        for (int id : containers) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
            assertEquals(0, ((ViewGroup) activity.findViewById(id)).getChildCount());
        }
        assertEquals(0, interstitialsShown());
    }

    @Test
    public void upActsAsBack() throws Exception {
        OstDetailActivity activity = open("1");
        // Clicking android.R.id.home acts as the toolbar's Up arrow.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** The songs of OST 1, as a device would have them. */
    static void registerSongs() {
        // Registers songs 11 to 13 at 180000 ms each with no preparation delay, so
        // ShadowMediaPlayer can prepare them at once.
        for (String id : new String[] {"11", "12", "13"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8080/music/" + id + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
    }

    /** Runs the service that the page started and answers its bind with it, as the host does. */
    private static MediaPlayerService runService(ServiceController<MediaPlayerService> service) {
        // Robolectric only records startService, so the recorded intent is replayed onto the
        // test's own service. Its ost_title must be the page title.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("Drama", started.getStringExtra("ost_title"));
        // startCommand(0, 1) means no flags and start id 1. Idling afterwards lets prepareAsync
        // finish and onPrepared start playback.
        service.withIntent(started).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        return service.get();
    }

    private static ServiceController<MediaPlayerService> bindableService() {
        // Creates the service first and registers its binder for the component, so the page's
        // bindService connects to this same instance.
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), service.get().onBind(null));
        return service;
    }

    private static String playing(MediaPlayerService service) {
        // The player's data source identifies the song now playing.
        return shadowOf(service.getMediaPlayer()).getDataSource().toString();
    }

    private static void click(OstDetailActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles after each click so the tap's posted work and the click debounce finish before the
        // next step.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playWithoutSongsShowsTheAlert() throws Exception {
        OstDetailActivity activity = open("9");
        click(activity, R.id.btn_play);
        // With no songs, Play opens a dialog and starts no service.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void playStartsTheServiceOnTheFirstSongThenPausesAndResumesIt() throws Exception {
        registerSongs();
        OstDetailActivity activity = open("1");
        ServiceController<MediaPlayerService> controller = bindableService();
        click(activity, R.id.btn_play);
        MediaPlayerService service = runService(controller);
        // Play starts on index 0, which is song 11. Later Play taps toggle the same player between
        // paused and playing.
        assertEquals(DataSource.toDataSource("http://localhost:8080/music/11.mp3").toString(), playing(service));
        assertTrue(service.getMediaPlayer().isPlaying());
        click(activity, R.id.btn_play);
        assertFalse(service.getMediaPlayer().isPlaying());
        click(activity, R.id.btn_play);
        assertTrue(service.getMediaPlayer().isPlaying());
    }

    @Test
    public void aTappedSongPlaysThroughTheRunningService() throws Exception {
        registerSongs();
        OstDetailActivity activity = open("1");
        ServiceController<MediaPlayerService> controller = bindableService();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Tapping row 1 starts on song 12. Tapping row 2 while the service runs switches the same
        // player to song 13 without another start command being run on the service.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MediaPlayerService service = runService(controller);
        assertEquals(DataSource.toDataSource("http://localhost:8080/music/12.mp3").toString(), playing(service));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DataSource.toDataSource("http://localhost:8080/music/13.mp3").toString(), playing(service));
        assertTrue(service.getMediaPlayer().isPlaying());
    }

    @Test
    public void miniPlayerPausesAndResumesAndItsSeekbarFollowsTheSongUntilThePageCloses() throws Exception {
        registerSongs();
        ActivityController<OstDetailActivity> page = openPage("1");
        OstDetailActivity activity = page.get();
        ServiceController<MediaPlayerService> controller = bindableService();
        // The mini player stays hidden until something plays.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_player).getVisibility());
        click(activity, R.id.btn_play);
        MediaPlayer player = runService(controller).getMediaPlayer();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_player).getVisibility());
        click(activity, R.id.buttonAudio);
        assertFalse(player.isPlaying());
        click(activity, R.id.buttonAudio);
        assertTrue(player.isPlaying());
        SeekBar seekbar = activity.findViewById(R.id.seekbar);
        // The seekbar's max is the song duration registered above, in ms.
        assertEquals(180000, seekbar.getMax());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After 3 s of looper time, progress is past 2000 ms, so the seekbar follows playback over
        // time.
        assertTrue(seekbar.getProgress() > 2000);
        // A user-made change to 60000 must seek the player there.
        shadowOf(seekbar).getOnSeekBarChangeListener().onProgressChanged(seekbar, 60000, true);
        ShadowLooper.idleMainLooper();
        assertEquals(60000, player.getCurrentPosition());
        page.pause().stop().destroy();
        // After destroy, the page's myHandler must hold no messages or callbacks.
        // hasMessagesOrCallbacks is called through reflection.
        Handler poller = ReflectionHelpers.getField(activity, "myHandler");
        assertFalse(ReflectionHelpers.<Boolean>callInstanceMethod(poller, "hasMessagesOrCallbacks"));
    }
}
