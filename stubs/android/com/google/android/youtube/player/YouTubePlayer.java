// Stand-in for the YouTube Android Player API (not served; its player is the YouTube app's, a
// renderer not rebuilt here).
package com.google.android.youtube.player;

/**
 * Only two calls here; the API's player also has play and cueVideo.
 */
public interface YouTubePlayer {
    void setFullscreen(boolean fullscreen);

    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
