/*
 * Plays music in the background with one MediaPlayer that lives as long as the service and is
 * reset for every new song. Normal start commands and the broadcast both go through
 * playStoredAudio, which reads the playlist and index from StorageUtil, so callers must store both
 * before starting or broadcasting. Preparation is asynchronous: onPrepared starts playback and
 * posts the notification. Pause and resume repost the notification so its action and ongoing flag
 * match the player. Bound clients reach the same instance through LocalBinder and may call
 * pauseMedia, resumeMedia and getMediaPlayer directly.
 */
package id.elritro.app.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import id.elritro.app.R;
import id.elritro.app.activities.OstDetailActivity;
import id.elritro.app.models.Music;

import java.io.IOException;

/**
 * Plays StorageUtil's playlist at its stored index: when started, and again on
 * OstDetailActivity.Broadcast_PLAY_NEW_AUDIO. A notification with the OST's title and the song's
 * title carries a play/pause control.
 */
public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener {
    public static final String ACTION_PLAY_PAUSE = "id.elritro.app.ACTION_PLAY_PAUSE";
    private static final String CHANNEL_ID = "music_player";
    /**
     * One fixed id, so each notify replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 101;

    private final IBinder iBinder = new LocalBinder();
    private MediaPlayer mediaPlayer;
    private Music activeAudio;
    /**
     * Kept from the last normal start command. Play/pause starts don't carry it and leave it
     * unchanged.
     */
    private String ostTitle;

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Lets the activity switch songs on a running service without a new start command. Each
     * broadcast rereads the stored index.
     */
    private final BroadcastReceiver playNewAudio = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            playStoredAudio();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(playNewAudio, new IntentFilter(OstDetailActivity.Broadcast_PLAY_NEW_AUDIO));
        // Notification channels exist from API 26 on. Low importance posts the notification
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Play/pause intents come from the notification's action. Every other start plays the
        // stored song.
        if (ACTION_PLAY_PAUSE.equals(intent.getAction())) {
            if (mediaPlayer.isPlaying()) {
                pauseMedia();
            } else {
                resumeMedia();
            }
        } else {
            ostTitle = intent.getStringExtra("ost_title");
            playStoredAudio();
        }
        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // just to resume it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return iBinder;
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    private void playStoredAudio() {
        StorageUtil storage = new StorageUtil(getApplicationContext());
        // Both values are read fresh on every call, so the activity's latest storeAudio and
        // storeAudioIndex decide what plays.
        activeAudio = storage.loadAudio().get(storage.loadAudioIndex());
        // reset returns the player to idle from any state, which setDataSource requires.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(activeAudio.get_music_url());
        } catch (IOException e) {
            Log.e("MediaPlayerService", "Can't play " + activeAudio.get_music_url(), e);
            // On a bad source the whole service stops, so onDestroy releases the player and
            // cancels the notification.
            stopSelf();
            return;
        }
        // Returns at once. Playback begins later, in onPrepared.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        buildNotification();
    }

    public void pauseMedia() {
        // The guards turn repeated calls into no-ops, so the notification is rebuilt only when the
        // state really changes.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            buildNotification();
        }
    }

    public void resumeMedia() {
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            buildNotification();
        }
    }

    private void buildNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The state is read after the change. A paused song gets a Play action and a dismissible
        // notification; a playing song gets Pause and an ongoing notification.
        boolean playing = mediaPlayer.isPlaying();
        // The action targets this service, so a tap arrives in onStartCommand with
        // ACTION_PLAY_PAUSE. FLAG_UPDATE_CURRENT reuses the single PendingIntent for request code
        // 0.
        Intent playPause = new Intent(this, MediaPlayerService.class).setAction(ACTION_PLAY_PAUSE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_white)
                .setContentTitle(ostTitle)
                .setContentText(activeAudio.get_music_title())
                .setOngoing(playing)
                .addAction(playing ? R.drawable.ic_pause_white : R.drawable.ic_play_white, playing ? "Pause" : "Play",
                        PendingIntent.getService(this, 0, playPause, PendingIntent.FLAG_UPDATE_CURRENT))
                .build());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release frees the player for good, so this instance can't play again.
        mediaPlayer.release();
        unregisterReceiver(playNewAudio);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
