/*
 * Shows the detail screen for one soundtrack entry. The launching intent carries a custom-scheme
 * URI whose query parameters give the id, title, image, hit count and category. The song list is
 * fetched over a REST call, shown in a one-column RecyclerView and cached as a playlist through
 * StorageUtil. Playback runs in MediaPlayerService. The first play stores an index, then starts
 * and binds the service; later plays store the new index and send a PLAY_NEW_AUDIO broadcast. Once
 * bound, the activity takes the service's MediaPlayer to drive a seek bar. For non-premium users
 * it also requests native ads and an interstitial limited by a timestamp kept in shared
 * preferences.
 */
package id.elritro.app.activities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import id.elritro.app.R;
import id.elritro.app.adapters.MusicAdapter;
import id.elritro.app.callbacks.MusicCallback;
import id.elritro.app.models.Music;
import id.elritro.app.rests.ApiInterface;
import id.elritro.app.rests.RestAdapter;
import id.elritro.app.util.MediaPlayerService;
import id.elritro.app.util.StorageUtil;
import id.elritro.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OstDetailActivity extends AppCompatActivity
{
    /**
     * Kept so the anonymous callbacks below can reach the activity, since inside them `this` is
     * the inner class.
     */
    private final Context ctx = this;
    private InterstitialAd fbinterstitialAd;
    @BindView(R.id.seekbar) SeekBar seekbar;
    @BindView(R.id.ost_title) TextView l_ost_title;
    @BindView(R.id.ost_hits) TextView l_ost_hits;
    @BindView(R.id.ost_favorited) TextView l_ost_fav;
    @BindView(R.id.ost_image) ImageView l_ost_image;
    @BindView(R.id.musicArt) ImageView l_musicArt;
    @BindView(R.id.title_music_player) TextView title_music_player;
    @BindView(R.id.buttonAudio) ImageView buttonAudio;
    @BindView(R.id.pb_load_music) ProgressBar pb_load_music;
    @BindView(R.id.rl_player) RelativeLayout rl_player;
    private CollapsingToolbarLayout collapsingToolbarLayout;


    /**
     * url_load holds the launch URI after its scheme has been rewritten; every ost_* field is read
     * from its query string in onCreate.
     */
    private String ost_id,url_load;
    private int ost_id_int;
    private String ost_category;
    private String ost_image;
    private String ost_title;
    private String ost_hits;
    private String is_favorited;
    private String uid_now;
    public static final String Broadcast_PLAY_NEW_AUDIO = "id.elritro.app.PlayNewAudio";


    private MediaPlayer mediaPlayer;
    /**
     * Tracks the local mediaPlayer handle for buttonAudio and onDestroy. onServiceConnected sets
     * it true, so the first tap on buttonAudio pauses.
     */
    private Boolean isPlaying= false;
    private Boolean btn_play_clicked= false;
    private ProgressDialog progressDialog;
    private String mediaFile;
    /**
     * Count reported by the server. setup_player loops up to it, and click_btn_play refuses to
     * start playback while it is still zero.
     */
    private int music_count=0;
    private StorageUtil storage;
    private int duration =0;
    /**
     * Accumulates every list the API returns; setup_player copies its first music_count entries
     * into the cached playlist.
     */
    private List<Music> all_music= new ArrayList<>();
    /**
     * Runs the once-per-second seek bar refresh started in init_player; onDestroy clears it.
     */
    private Handler myHandler = new Handler();
    private MusicAdapter adapter;
    private RecyclerView recyclerView;
    private FloatingActionButton buttonPlay;
    private List<Music> musiclist;
    private Call<MusicCallback> callbackCall= null;
    Bundle pm_user = new Bundle();
    private MediaPlayerService player;
    /**
     * Saved and restored across recreation under "ServiceState". It decides whether playAudio
     * starts the service or broadcasts to it.
     */
    boolean serviceBound = false;
    /**
     * Records what btn_play last asked the bound service to do, so the next tap sends the opposite
     * command.
     */
    private Boolean service_playing = false;

    /**
     * Seconds between interstitials; show_popad multiplies it by 1000, so 90 becomes 90,000 ms.
     */
    private int interval_popad= 90;
    /**
     * Starts at construction time and is replaced by the stored value whenever preferences hold
     * one.
     */
    private Long last_popad_show= System.currentTimeMillis();

    private LinearLayout nativeAdContainer_c;
    private LinearLayout adView_c;
    private NativeAd nativeAd;
    private NativeAd nativeAd2;
    private NativeAd nativeAd3;
    private AdView adView;
    public static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Any stored value other than "no" counts as premium and suppresses every ad request in
     * onCreate.
     */
    public static final String IS_PREMIUM = "is_premium";
    public String premium="no";
    SharedPreferences sharedpreferences;

    /**
     * Defaults only; load_config_fbads replaces each one with the value stored under the matching
     * key, when one exists.
     */
    private String fb_int1="YOUR_FB_INT1_PLACEMENT_ID";
    private String fb_int2="YOUR_FB_INT2_PLACEMENT_ID";
    private String fb_inttv="YOUR_FB_INTTV_PLACEMENT_ID";
    private String fb_native1="YOUR_FB_NATIVE1_PLACEMENT_ID";
    private String fb_native2="YOUR_FB_NATIVE2_PLACEMENT_ID";
    private String fb_banner1="YOUR_FB_BANNER1_PLACEMENT_ID";
    private String fb_banner2="YOUR_FB_BANNER2_PLACEMENT_ID";

    private Boolean show_popad;
    /**
     * Shared by the ad-throttle code: editor writes the last interstitial time and the alternation
     * flag into this file.
     */
    SharedPreferences spf;
    SharedPreferences.Editor editor;
    private String popad_admob_or_fa;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_ost);
        ButterKnife.bind(this);

        // Must run before the premium block below, so the ad requests use the stored placement IDs
        // rather than the field defaults.
        load_config_fbads();
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        premium= sharedpreferences.getString(IS_PREMIUM,"no");


        // Reopens the same file load_config_fbads already opened and creates the editor that
        // show_popad and do_show_popad share.
        spf = getSharedPreferences("MY_DATA_DRAKORID", MODE_PRIVATE);
        editor = spf.edit();

        url_load= getIntent().getStringExtra("uri_ost");
        url_load= url_load.replace("ost://","http://");
        give_tag("uri ost : "+url_load);
        Uri uri= Uri.parse(url_load);
        ost_id= uri.getQueryParameter("ost_id");
        ost_title= uri.getQueryParameter("ost_title");
        ost_image= uri.getQueryParameter("ost_image");
        ost_hits= uri.getQueryParameter("ost_hits");
        ost_category= uri.getQueryParameter("ost_category");

        storage = new StorageUtil(getApplicationContext());


        // Throws NumberFormatException when ost_id is missing or not numeric, which aborts
        // onCreate.
        ost_id_int= Integer.parseInt(ost_id);
        l_ost_title.setText(ost_title);
        l_ost_hits.setText(ost_hits+" people already listen this ost");

        loadImageRequest(l_ost_image,ost_image);
        setupToolbar();
        buttonPlay  = findViewById(R.id.btn_play);

       buttonPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_white2));


        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);
        // Hides the floating play button once the bar is fully collapsed. For example, with a
        // range of 300 px an offset of -300 hides it and -299 shows it.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    buttonPlay.hide();
                } else {
                    buttonPlay.show();
                }
            }
        });

        // Starts an asynchronous fetch; the list stays empty and the progress bar stays visible
        // until the callback runs.
        tampilkan_musicnya();


        seekbar.setClickable(true);
        seekbar.setPadding(0, 0, 0, 0);


        if (premium.equals("no"))
        {

            show_popad();
            show_native1();
            show_native2();
            show_native3();
        }







    }


    /**
     * Builds the one-column list with 1 dp spacing and an empty adapter, wires item clicks to
     * playback, then triggers the fetch.
     */
    private void tampilkan_musicnya()
    {

                recyclerView = findViewById(R.id.recycler_view);
                musiclist = new ArrayList<>();
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 1);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.addItemDecoration(new Utils.GridSpacingItemDecoration(1, dpToPx(1), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                // The adapter receives the premium string so it can vary its rows for premium
                // users.
                adapter = new MusicAdapter(this, musiclist, recyclerView,premium);
                recyclerView.setAdapter(adapter);
                // The clicked position doubles as the playlist index, because setup_player stores
                // all_music in the same order the adapter received it.
                adapter.setOnItemClickListener(new MusicAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, Music obj, int position) {
                        playAudio(position);
                        buttonPlay.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.ic_pause_white2));
                    }
                });

                doing_tampilkan_musicnya(ost_id);



    }


    /**
     * Retrofit delivers both callbacks on the main thread, so they can touch views and show toasts
     * directly.
     */
    private void doing_tampilkan_musicnya(String id1)
    {
        ApiInterface apiInterface = RestAdapter.createAPI();
        callbackCall = apiInterface.OstSong(id1);
        callbackCall.enqueue(new Callback<MusicCallback>() {
                                 @Override
                                 public void onResponse(Call<MusicCallback> call, Response<MusicCallback> response) {

                                     MusicCallback resp = response.body();
                                     // A null body (for example from an error response) and any
                                     // status other than "1" both fall to the same error toast.
                                     if (resp != null && resp.status.equals("1"))
                                     {
                                         // Order matters here: setup_player reads all_music and
                                         // music_count, so both must be filled before it runs.
                                         music_count=resp.count;
                                         displayApiResult(resp.music_list);
                                         setup_player();
                                         pb_load_music.setVisibility(View.GONE);
                                     } else
                                     {
                                         pb_load_music.setVisibility(View.GONE);
                                         Toast.makeText(ctx, "Sorry!, we can't load music list from our database... please check your internet connection!!", Toast.LENGTH_LONG).show();
                                     }
                                 }



                                 @Override
                                 public void onFailure(Call<MusicCallback> call, Throwable t)
                                 {
                                     pb_load_music.setVisibility(View.GONE);
                                     Toast.makeText(ctx, "Sorry!, we can't load music list from our database... please check your internet connection!!", Toast.LENGTH_LONG).show();
                                 }

                             }
        );

    }

    /**
     * Appends to both the adapter and all_music, so a second load would add to the existing
     * entries rather than replace them.
     */
    private void displayApiResult(final List<Music> music)
    {
        adapter.insertData(music);
        all_music.addAll(music);
    }


    /**
     * Copies id, title, image and URL into fresh Music objects and replaces the cached playlist.
     * It assumes music_count does not exceed the number of entries received.
     */
    private void setup_player()
    {
        ArrayList<Music> audioList = new ArrayList<>();
        for (int i = 0; i < music_count; i++)
        {
            audioList.add(new Music(all_music.get(i).get_music_id(),all_music.get(i).get_music_title(),all_music.get(i).get_music_image(),all_music.get(i).get_music_url()));
        }
        // Clearing first means a playlist left from a previously opened entry is never mixed with
        // this one.
        storage.clearCachedAudioPlaylist();
        storage.storeAudio(audioList);
    }


    /**
     * Sets a transparent expanded title color, so the title is visible only once the toolbar has
     * collapsed.
     */
    public void setupToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.music2_toolbar_gradient));
        }

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        collapsingToolbarLayout.setTitle(ost_title);
        collapsingToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    /**
     * thumbnail(0.01f) first shows a copy at 1% of full size, then cross-fades to the
     * center-cropped full image.
     */
    private void loadImageRequest(ImageView bg, String url)
    {
        Glide.with(this)
                .load(url)
                .thumbnail(0.01f)
                .centerCrop()
                .crossFade()
                .into(bg);
    }

    /**
     * Treats the toolbar Up arrow exactly like the back key.
     */
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }


    /**
     * Converts density-independent pixels and rounds the result; for example, 1 dp at a density of
     * 2.0 gives 2 px.
     */
    public int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * Toggles the MediaPlayer taken from the service. It needs mediaPlayer to be set, which
     * happens only in onServiceConnected, the same point where rl_player holding this button
     * becomes visible.
     */
    @OnClick(R.id.buttonAudio) public void click_buttonAudio()
    {

        if (isPlaying)
        {
            mediaPlayer.pause();
            buttonAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_white));
            buttonPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_white2));
            isPlaying = false;
        } else
        {
            buttonAudio.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white));
            buttonPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white2));
            // The seek bar range is set in milliseconds, matching what mediaPlayer.seekTo receives
            // from the seek listener.
            seekbar.setMax(mediaPlayer.getDuration());

            seekbar.setProgress(mediaPlayer.getCurrentPosition());


            mediaPlayer.start();
            btn_play_clicked= true;
            isPlaying = true;
        }


    }

    /**
     * Has three paths: pause or resume through a bound service, start playlist entry 0 when
     * nothing is bound, or show an alert if no songs loaded.
     */
    @OnClick(R.id.btn_play) public void click_btn_play()
    {
        if (serviceBound)
        {
            if (player != null)
            {
                if (service_playing)
                {
                    player.pauseMedia();
                    service_playing=false;
                    buttonPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_play_white2));

                }
                else
                {
                    player.resumeMedia();
                    service_playing=true;
                    buttonPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white2));

                }

            }

        }
        else
        {
            if(music_count!=0)
            {
                // The pause icon and service_playing are set right away, before the service has
                // connected.
                playAudio(0);
                service_playing=true;
                buttonPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pause_white2));
            }
            else
            {
                alert("Sorry!... We can't load Music! please check your internet connection",OstDetailActivity.this);
            }

        }

    }

    /**
     * Shows the dialog only when it is not already showing, so a repeated call does nothing more.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Called once the service connects. It starts a seek bar refresh loop and routes user drags on
     * the bar to the player.
     */
    private void init_player() {

        //Make sure you update Seekbar on UI thread
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {

                if(mediaPlayer != null){
                    seekbar.setProgress(mediaPlayer.getCurrentPosition());

                }
                // This runnable reposts itself every second with no stop condition of its own, until
                // onDestroy removes it.
                myHandler.postDelayed(this, 1000);


            }
        });


        // seekTo runs only for user drags, so the timer's own setProgress calls never feed back
        // into the player.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if(mediaPlayer != null && fromUser ){
                    mediaPlayer.seekTo(progress);
                }

            }
        });

    }

    /**
     * Loads a native ad and renders it at HEIGHT_400 into native_ad_container; the container
     * becomes visible only after a successful load, and errors leave it untouched.
     */
    private void show_native1()
    {
        nativeAd = new NativeAd(this, fb_native1);
        nativeAd.setAdListener(new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError error)
            {
            }

            @Override
            public void onAdLoaded(Ad ad)
            {

                // Add the Ad view into the ad container.
                View adView = NativeAdView.render(OstDetailActivity.this, nativeAd, NativeAdView.Type.HEIGHT_400);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container);
                nativeAdContainer.addView(adView);
                nativeAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Same flow as show_native1, using the second placement, a HEIGHT_120 layout and
     * native_ad_container2.
     */
    private void show_native2()
    {
        nativeAd2 = new NativeAd(this, fb_native2);
        nativeAd2.setAdListener(new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError error)
            {
            }

            @Override
            public void onAdLoaded(Ad ad)
            {

                // Add the Ad view into the ad container.
                View adView = NativeAdView.render(OstDetailActivity.this, nativeAd2, NativeAdView.Type.HEIGHT_120);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container2);
                nativeAdContainer.addView(adView);
                nativeAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

        // Request an ad
        nativeAd2.loadAd();
    }

    /**
     * Same flow again, rendered at HEIGHT_100 into native_ad_container3.
     */
    private void show_native3()
    {
        nativeAd3 = new NativeAd(this, fb_native1);
        nativeAd3.setAdListener(new AdListener()
        {
            @Override
            public void onError(Ad ad, AdError error)
            {
            }

            @Override
            public void onAdLoaded(Ad ad)
            {

                // Add the Ad view into the ad container.
                View adView = NativeAdView.render(OstDetailActivity.this, nativeAd3, NativeAdView.Type.HEIGHT_100);
                LinearLayout nativeAdContainer = findViewById(R.id.native_ad_container3);
                nativeAdContainer.addView(adView);
                nativeAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

        // Request an ad
        nativeAd3.loadAd();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removing callbacks first stops the repeating seek bar refresh from touching the player
        // during teardown.
        myHandler.removeCallbacksAndMessages(null);
        if (isPlaying)
        {
            mediaPlayer.stop();
        }

        if (adView != null)
        {
            adView.destroy();
        }

        // player is set only once this activity's own binding has connected. A serviceBound
        // restored from saved state has no binding here to undo.
        if (player != null)
        {
            unbindService(serviceConnection);
        }

        // The service is stopped only when a binding was recorded, so leaving the screen also ends
        // playback that this screen started.
        if (serviceBound)
        {
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            stopService(playerIntent);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Only the bound flag survives recreation; the service reference and player handle do not.
        savedInstanceState.putBoolean("ServiceState", serviceBound);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        serviceBound = savedInstanceState.getBoolean("ServiceState");
    }

    /**
     * Receives the binder after bindService in playAudio and hands the service's MediaPlayer to
     * the seek bar and buttonAudio.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
            // From here on, mediaPlayer belongs to the service; this activity only starts, pauses,
            // seeks and reads positions on it.
            mediaPlayer = player.getMediaPlayer();
            isPlaying = true;
            init_player();
            rl_player.setVisibility(View.VISIBLE);

            Toast.makeText(OstDetailActivity.this, "Load Music... Check Notification for control your music player!", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    /**
     * Either way, the index is written to StorageUtil before the service is contacted; the intent
     * itself carries only the title.
     */
    private void playAudio(int audioIndex)
    {
        //Check is service is active
        if (!serviceBound)
        {
            //Store the audioIndex, then start and bind the service
            storage.storeAudioIndex(audioIndex);
            Intent playerIntent = new Intent(this, MediaPlayerService.class);
            playerIntent.putExtra("ost_title",ost_title);
            startService(playerIntent);
            bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } else
        {
            //Service is active
            //Store the new audioIndex to SharedPreferences
            storage.storeAudioIndex(audioIndex);
            //Send a broadcast to the service -> PLAY_NEW_AUDIO
            Intent broadcastIntent = new Intent(Broadcast_PLAY_NEW_AUDIO);
            sendBroadcast(broadcastIntent);

        }
    }


    /**
     * Shows an interstitial only if more than interval_popad seconds have passed since the last
     * stored show. For example, with a stored 1,000,000 and a current time of 1,050,000 the gap is
     * 50,000 ms, which is not above 90,000, so nothing shows. With no stored value, it always
     * shows.
     */
    private void show_popad()
    {
        long waktusekarang= System.currentTimeMillis();
        long penentu= interval_popad*1000;
        if (spf.contains("last_popad_show"))
        {
            last_popad_show= spf.getLong("last_popad_show",System.currentTimeMillis());
            if ((waktusekarang - last_popad_show) > penentu)
            {
                show_popad=true;
            }
            else
            {
                show_popad=false;
            }
        }
        else
        {
            show_popad=true;
        }

        if (show_popad)
        {
            // The timestamp is committed before the ad is requested, so a load that fails still
            // starts a new waiting period.
            editor.putLong("last_popad_show",waktusekarang);
            editor.commit();
            do_show_popad();

        }


        give_tag("last_popad_show "+last_popad_show);
        give_tag("waktusekarang "+waktusekarang);
        give_tag("show_popad "+show_popad);
        give_tag("waktusekarang - last_popad_show "+(waktusekarang - last_popad_show));
    }

    /**
     * Flips the stored flag between "admob" and "fa" each time; both branches call fb_int. A
     * stored value that is neither requests no ad and leaves the flag unchanged.
     */
    private void do_show_popad()
    {

        popad_admob_or_fa= spf.getString("popad_admob_or_fa","admob");

        if (popad_admob_or_fa.equals("admob"))
        {

            fb_int();
            editor.putString("popad_admob_or_fa","fa");
            editor.commit();

        }
        else if (popad_admob_or_fa.equals("fa"))
        {
            fb_int();
            editor.putString("popad_admob_or_fa","admob");
            editor.commit();
        }


    }


    /**
     * Tries the store app's market URI first and falls back to the web store page when no activity
     * handles it.
     */
    @OnClick(R.id.btn_download_apk) public void btn_download_apk()
    {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=id.elritro.ost")));
        } catch (ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=id.elritro.ost")));
        }
    }



    /**
     * Requests an interstitial on the second placement with the application context and shows it
     * as soon as it loads; errors are ignored.
     */
    private void fb_int()
    {
        fbinterstitialAd = new InterstitialAd(getApplicationContext(),fb_int2);

        fbinterstitialAd.setAdListener(new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {

            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {

            }

            @Override
            public void onError(Ad ad, AdError adError)
            {

            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                fbinterstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }
        });

        fbinterstitialAd.loadAd();
    }


    /**
     * The neutral button has no listener, so tapping OK just dismisses the dialog.
     */
    public static void alert(String message, Context ctx)
    {
        AlertDialog.Builder bld = new AlertDialog.Builder(ctx);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }


    public static void give_tag(String msg)
    {
        Log.d("TAG Elritro.id", msg);
    }

    /**
     * Reads each placement ID from preferences, falling back to the matching field default when
     * its key is absent.
     */
    private void load_config_fbads()
    {
        spf = getSharedPreferences("MY_DATA_DRAKORID", MODE_PRIVATE);

        fb_int1= spf.getString("fb_int1","YOUR_FB_INT1_PLACEMENT_ID");
        fb_int2= spf.getString("fb_int2","YOUR_FB_INT2_PLACEMENT_ID");
        fb_inttv= spf.getString("fb_inttv","YOUR_FB_INTTV_PLACEMENT_ID");
        fb_native1= spf.getString("fb_native1","YOUR_FB_NATIVE1_PLACEMENT_ID");
        fb_native2= spf.getString("fb_native2","YOUR_FB_NATIVE2_PLACEMENT_ID");
        fb_banner1= spf.getString("fb_banner1","YOUR_FB_BANNER1_PLACEMENT_ID");
        fb_banner2= spf.getString("fb_banner2","YOUR_FB_BANNER2_PLACEMENT_ID");

    }



}
