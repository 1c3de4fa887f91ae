// Stand-in for the YouTube Android Player API (not served; its player is the YouTube app's, a
// renderer not rebuilt here): initializes at once with a player that logs what it is asked to do.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void setFullscreen(boolean fullscreen) {
                Log.i("YouTubePlayer", "fullscreen " + fullscreen);
            }

            @Override
            public void loadVideo(String videoId) {
                Log.i("YouTubePlayer", "loadVideo " + videoId);
            }
        }, false);
    }
}
