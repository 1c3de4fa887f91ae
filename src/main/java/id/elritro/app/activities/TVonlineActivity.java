/*
 * Plays a YouTube stream in full screen, showing a Facebook Audience Network ad first to users
 * whose stored premium flag is "no". onCreate reads ad placement ids and the flag from shared
 * preferences; for non-premium users it shows a progress dialog and loads a rewarded video if none
 * was recorded for today's date, otherwise an interstitial. A rewarded-ad error falls back to the
 * interstitial, and an interstitial error or dismissal, like closing the rewarded video, leads to
 * play_tv. play_tv turns the "url" intent extra into an https URL and starts the player, whose
 * success callback extracts the video id and loads it. Premium users go straight to play_tv, and
 * back must be pressed twice within two seconds to leave.
 */
package id.elritro.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import id.elritro.app.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TVonlineActivity  extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * editor writes into sharedpreferences ("MyPrefs"), where the per-day ad flags live; spf reads
     * a separate file holding the ad placement ids.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    SharedPreferences spf;
    public static final String MyPREFERENCES = "MyPrefs";
    public static final String IS_PREMIUM = "is_premium";
    /**
     * Compared only against "no", so any other stored value counts as premium and skips all ads.
     */
    public String premium = "no";
    String youtubeid;
    Uri videoUri;

    private ProgressDialog pdialog;
    private String date_now;

    private static final int REQUEST_NUMBER = 999;
    String channel;
    String YT_API = "YOUR_YOUTUBE_API_KEY";

    private YouTubePlayerView youTubePlayerView;
    String url;

    private InterstitialAd fb_interstitialAd2; //integer gantian
    private RewardedVideoAd rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);

        // Must run before load_ads or load_ads2, since both read fb_inttv; keys missing from the
        // preferences keep their field defaults.
        load_config_fbads(); //Ambil config
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        premium = sharedpreferences.getString(IS_PREMIUM, "no");
        editor = sharedpreferences.edit();

        // A key made of year, month and day, so the flag written in onAdLoaded applies only to the
        // current calendar day and a new day starts with no flag.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        Date date = new Date();
        date_now = dateFormat.format(date);

        // "0" (no entry yet for today) means no rewarded video has been loaded today.
        String is_video = sharedpreferences.getString(date_now,"0");

        if(premium.equals("no")) {
            pdialog = new ProgressDialog(this);
            pdialog.setMessage("Sedang memuat channel TV dan iklan...");
            pdialog.setCancelable(false);
            pdialog.setCanceledOnTouchOutside(true);
            pdialog.show();

            if (is_video.equals("0")) {
                load_ads();
            } else {
                load_ads2();
            }
        }else{
            play_tv();
        }
    }

    private void load_ads(){
        rewardedVideoAd = new RewardedVideoAd(getApplicationContext(), fb_inttv);
        rewardedVideoAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load failure the interstitial is tried next, and its own failure goes
                // straight to playback, so every error path ends in play_tv.
                load_ads2();
            }
            @Override
            public void onAdLoaded(Ad ad) {
                // Only hidden here; onDestroy dismisses it.
                pdialog.hide();
                // Written as soon as the ad loads, before it is shown, so later visits on the same
                // day get the interstitial whether or not this video was watched to the end.
                editor.putString(date_now, "1");
                editor.commit();
                rewardedVideoAd.show();
            }
            @Override
            public void onAdClicked(Ad ad) {
            }
            @Override
            public void onLoggingImpression(Ad ad) {

            }
            @Override
            public void onRewardedVideoClosed() {
                // Playback starts on close whether or not the video completed.
                play_tv();
            }
            @Override
            public void onRewardedVideoCompleted() {
                // onRewardedVideoClosed follows when the user closes the finished video, and plays.
            }
        });
        rewardedVideoAd.loadAd();
    }

    //Loading fb integer
    private void load_ads2(){
        fb_interstitialAd2 = new InterstitialAd(this, fb_inttv);
        fb_interstitialAd2.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                play_tv();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                pdialog.hide();
                // Shown immediately; playback waits for onInterstitialDismissed.
                fb_interstitialAd2.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {}

            @Override
            public void onInterstitialDisplayed(Ad ad) {}

            @Override
            public void onInterstitialDismissed(Ad ad) {
                play_tv();
            }
        });
        fb_interstitialAd2.loadAd();
    }

    private void play_tv(){
        // Premium users never get a progress dialog
        if (pdialog != null) {
            pdialog.hide();
        }
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, flag);
        // The caller must pass a "url" extra, since replace on a null string would throw.
        url = getIntent().getStringExtra("url");
        url = url.replace("tvonline://", "https://");
        videoUri = Uri.parse(url);
        youTubePlayerView = findViewById(R.id.youtube_player);
        // Initialization reports back through onInitializationSuccess or onInitializationFailure
        // on this activity.
        youTubePlayerView.initialize(YT_API, this);
    }

    @Override
    public void onInitializationSuccess(final YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean b) {
        // The flag is wasRestored: when the player restored its own state, the video is not loaded
        // again.
        if (!b) {
            youtubeid = getYoutubeVideoId(url);
            youTubePlayer.setFullscreen(true);
            youTubePlayer.loadVideo(youtubeid);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        if (youTubeInitializationResult.isUserRecoverableError()) {
            // The dialog is started with REQUEST_NUMBER so onActivityResult can recognize its
            // return.
            youTubeInitializationResult.getErrorDialog(this, REQUEST_NUMBER).show();
        } else {
            String error = String.format("There was an error initializing the YouTubePlayer (%1$s)", youTubeInitializationResult.toString());
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries whatever the result code was.
        if (requestCode == REQUEST_NUMBER) {
            // Retry initialization if user performed a recovery action
            youTubePlayerView.initialize(YT_API, this);
        }
    }

    /**
     * Returns "" for a null, blank or non-http URL, for no match, or when the captured id is not
     * exactly 11 characters.
     */
    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id="";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {
            String expression = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            Pattern pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches()){
                String matched_id = matcher.group(7);
                if(matched_id!=null && matched_id.length()==11)
                    video_id = matched_id;
            }
        }
        return video_id;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Premium users never get the dialog or the ads, and each non-premium path makes only some.
        if (pdialog != null) {
            pdialog.dismiss();
        }
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
        if (fb_interstitialAd2 != null) {
            fb_interstitialAd2.destroy();
        }
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        closeStreaming();
    }

    public void closeStreaming()  {
        // exitTime starts at 0, so the first press always shows the toast; a second press 1500 ms
        // later finishes, one 2500 ms later shows the toast again and restarts the window.
        if ((System.currentTimeMillis() - exitTime) > 2000)  {
            Toast.makeText(this, "Press again to close streaming", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();

        } else {
            finish();
        }
    }

    //Load config
    private void load_config_fbads(){
        // A different preferences file from MyPREFERENCES; each getString falls back to the same
        // default as the field initializer.
        spf = getSharedPreferences("MY_DATA_DRAKORID", Context.MODE_PRIVATE);
        fb_int1 = spf.getString("fb_int1", "FB_INT1_PLACEMENT_ID");
        fb_int2 = spf.getString("fb_int2", "FB_INT2_PLACEMENT_ID");
        fb_inttv = spf.getString("fb_inttv", "FB_INTTV_PLACEMENT_ID");
        fb_native1 = spf.getString("fb_native1", "FB_NATIVE1_PLACEMENT_ID");
        fb_native2 = spf.getString("fb_native2", "FB_NATIVE2_PLACEMENT_ID");
        fb_banner1 = spf.getString("fb_banner1","FB_BANNER1_PLACEMENT_ID");
        fb_banner2 = spf.getString("fb_banner2","FB_BANNER2_PLACEMENT_ID");
    }

    /**
     * Instance initializers run at construction, before onCreate, so these values are in place
     * when load_config_fbads finds no stored entry.
     */
    private String fb_int1 = "FB_INT1_PLACEMENT_ID", fb_int2 = "FB_INT2_PLACEMENT_ID", fb_inttv = "FB_INTTV_PLACEMENT_ID",
            fb_native1 = "FB_NATIVE1_PLACEMENT_ID", fb_native2 = "FB_NATIVE2_PLACEMENT_ID",
            fb_banner1 = "FB_BANNER1_PLACEMENT_ID", fb_banner2 = "FB_BANNER2_PLACEMENT_ID";

}
