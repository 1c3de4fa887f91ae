// Stand-in for the YouTube Android Player API (not served; its player is the YouTube app's, a
// renderer not rebuilt here): the activity that holds a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
