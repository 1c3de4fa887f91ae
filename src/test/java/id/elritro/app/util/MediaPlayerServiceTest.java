/*
 * Robolectric test of MediaPlayerService. It seeds a two-song playlist and a chosen index through
 * StorageUtil, then starts the service with an OST title in the intent. It checks that the stored
 * index plays and that pause and resume toggle playback. It also checks that exactly one
 * notification shows the title and the song, and that the notification's first action controls the
 * player. Destroying the service must remove the notification.
 */
package id.elritro.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import id.elritro.app.models.Music;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {
    @Test
    public void playsTheStoredIndexAndItsNotificationControlsIt() {
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<Music> playlist = new ArrayList<>();
        for (String id : new String[] {"11", "12"}) {
            String url = "http://localhost:8080/music/" + id + ".mp3";
            // Robolectric's media player accepts only registered sources; each one gets a 180000
            // ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
            playlist.add(new Music(id, "Song " + id, "", url));
        }
        StorageUtil storage = new StorageUtil(app);
        storage.storeAudio(playlist);
        // Index 1 selects the song with ID 12, which the service must read from storage, since the
        // intent names no song.
        storage.storeAudioIndex(1);

        ServiceController<MediaPlayerService> controller = Robolectric.buildService(MediaPlayerService.class,
                new Intent(app, MediaPlayerService.class).putExtra("ost_title", "Drama")).create().startCommand(0, 1);
        // Runs the work the service posted to the main looper before playback is checked.
        ShadowLooper.idleMainLooper();
        MediaPlayerService service = controller.get();
        assertEquals(DataSource.toDataSource(playlist.get(1).get_music_url()), shadowOf(service.getMediaPlayer()).getDataSource());
        assertTrue(service.getMediaPlayer().isPlaying());
        service.pauseMedia();
        assertFalse(service.getMediaPlayer().isPlaying());
        service.resumeMedia();
        assertTrue(service.getMediaPlayer().isPlaying());

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Drama", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Song 12", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Takes the saved intent behind the first notification action; sending it as a new start
        // command, as a tap would, pauses the playing song.
        Intent control = shadowOf(shown.get(0).actions[0].actionIntent).getSavedIntent();
        controller.withIntent(control).startCommand(0, 2);
        assertFalse(service.getMediaPlayer().isPlaying());

        controller.destroy();
        // Destroying the service cancels its notification.
        assertEquals(0, notifications.size());
    }
}
