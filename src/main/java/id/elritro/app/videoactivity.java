package id.elritro.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class videoactivity extends Activity {
	VideoView videoview;
	ProgressDialog pDialog;
	SharedPreferences spf;
	public static final String MyPREFERENCES = "MyPrefs" ;
	public static final String IS_PREMIUM = "is_premium";
	SharedPreferences sharedpreferences;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoplayer);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		// Only a stored "yes" hides the banner; a missing key yields "no".
		premium = sharedpreferences.getString(IS_PREMIUM, "no");
		// Has to precede the AdView constructor below, which reads fb_banner2.
		load_config_fbads();
        // The saved position reaches onPrepared and onResume through pdur; a fresh start keeps
        // pdur at 0.
        if (savedInstanceState != null) {
            
            stopPosition = savedInstanceState.getInt("position");
            pdur = stopPosition;
            
        }
		// "play://" and "plays://" links map to http and https
		String VideoURL = getIntent().getStringExtra("videonya");
		VideoURL = VideoURL.replace("play://","http://");
		VideoURL = VideoURL.replace("plays://","https://");
        // Sets the same layout again, so the findViewById calls from here on find the views of
        // this second inflation.
        setContentView(R.layout.videoplayer);
        videoview = findViewById(R.id.VideoView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, 
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try{
            MediaController mediacontroller = new MediaController(this);
            mediacontroller.setAnchorView(videoview);
            Uri video = Uri.parse(VideoURL);
            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);
        } catch(Exception e){
            Log.e("Error",e.getMessage());
            e.printStackTrace();
        }
		RelativeLayout adViewContainer = findViewById(R.id.fb_banner_container);
			fb_adView = new AdView(this, fb_banner2, AdSize.BANNER_HEIGHT_50); 
			adViewContainer.addView(fb_adView);
			fb_adView.loadAd();       
		        
		
            
                           // Menjalankan Handler saat runnable() dijalankan
                    handler.postDelayed(runnable, 0);
        // Counts down 30 seconds on screen, then hides the banner
        countdown = new CountDownTimer(30000, 1000) {

     // Integer division shows whole seconds, so 29950 ms remaining displays "29".
     public void onTick(long millisUntilFinished) {
         Log.i("ContentValues", "Sikit lagi : "+millisUntilFinished);
		 long waktumundur = millisUntilFinished/1000;
		 String nowme = Long.toString(waktumundur);
		  TextView  mTextField = findViewById(R.id.adhilang);
		 
		    mTextField.setText(nowme);
     }

     // The countdown text leaves the layout, while the INVISIBLE banner keeps its space.
     public void onFinish() {
         Log.i("ContentValues", "Hilahlah");
		 TextView mTextField = findViewById(R.id.adhilang);
	        mTextField.setVisibility(View.GONE);
			fb_adView.setVisibility(View.INVISIBLE);
     }

    }.start();
    if (premium.equals("yes")) {
        fb_adView.setVisibility(View.INVISIBLE);
TextView mTextField = findViewById(R.id.adhilang);
	        mTextField.setVisibility(View.GONE);
}
        videoview.requestFocus();
		// Playback starts only here, at pdur, after the loading spinner is hidden.
		videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
    public void onPrepared(MediaPlayer mp) {
		ProgressBar progressBar = findViewById(R.id.loading_vid);
        progressBar.setVisibility(View.GONE);
       videoview.seekTo(pdur); 
        videoview.start();
    }
});
        
    }
private AdView fb_adView;
private CountDownTimer countdown;
    public int stopPosition = 0;
    public String premium = "no";

    final Handler handler = new Handler();
private int old_position = 0;
/**
 * Resume point in milliseconds, written by onPause and by a restored bundle.
 */
private int pdur = 0;
	 @Override
     public void onResume() {
            super.onResume();
			Log.i("ContentValues", "pdur resume "+pdur);
			// Seeding old_position with pdur makes a position still stuck at the resume point
			// count as buffering.
			old_position = pdur;
			videoview.seekTo(pdur); 
			videoview.start();
			ProgressBar pbar = findViewById(R.id.load_resume);
			pbar.setVisibility(View.VISIBLE);

    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
              super.onSaveInstanceState(savedInstanceState);
              videoview.pause();
              stopPosition = videoview.getCurrentPosition();
              savedInstanceState.putInt("position", stopPosition);
              
             Log.i("ContentValues", "Keluar bro dari video "+stopPosition);

      }
    @Override
    public void onPause() {
            super.onPause();
			videoview.pause();
			// Stored so the next onResume and onPrepared continue from here.
			pdur = videoview.getCurrentPosition();
			Log.i("ContentValues", "pdur "+pdur);
    }
    @Override
    protected void onDestroy() {
            super.onDestroy();
			// Stops the self-rescheduling poller and keeps the timer's onFinish from touching the
			// destroyed banner.
			handler.removeCallbacks(runnable);
			countdown.cancel();
			fb_adView.destroy();
    }
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        
		super.onConfigurationChanged(newConfig);
		
               
    }
	/**
	 * Time of the back press that last showed the toast; starting at 0 means the first press
	 * always shows it. A press at t shows the toast, one at t+3000 finishes, one at t+6000 shows
	 * it again and restarts the 5000 ms window.
	 */
	long lastPress;
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();        
        if (currentTime - lastPress > 5000)
        {
            lastPress = currentTime;
            Toast.makeText(videoactivity.this, "Press again to close this video!", Toast.LENGTH_SHORT).show();
        } 
        else
        {
            finish();
        }             
    }	
	// Polls the playback position every second to show the buffering indicator while playback stalls
	Runnable runnable = new Runnable() {
		@Override
		public void run () {

			int position = videoview.getCurrentPosition();
			// A paused video also keeps its position, so only one that reports playing yet has not
			// advanced counts as buffering.
			if (old_position == position && videoview.isPlaying()) {
				ProgressBar load_buf = findViewById(R.id.load_buf);
				load_buf.setVisibility(View.VISIBLE);
			}else {
				// Resuming at pdur 60000 seeds old_position with 60000, so a poll still at 60000
				// shows load_buf, and one at 61000 hides both spinners.
				if (position > pdur) {
					ProgressBar load_resume = findViewById(R.id.load_resume);
					load_resume.setVisibility(View.GONE);
				}
				ProgressBar load_buf = findViewById(R.id.load_buf);
				load_buf.setVisibility(View.GONE);
				
			}
			old_position = position;
			// The runnable reschedules itself every 1000 ms on the activity's handler, until
			// onDestroy removes it.
			handler.postDelayed(runnable, 1000);
		}
	};
	/**
	 * Reads each placement id from the MY_DATA_DRAKORID preferences, keeping the placeholder for a
	 * missing key; only fb_banner2 is used here.
	 */
	private void load_config_fbads() {
		spf = getSharedPreferences("MY_DATA_DRAKORID",MODE_PRIVATE);
		fb_int1 = spf.getString("fb_int1","YOUR_FB_INT1_PLACEMENT_ID");
		fb_int2 = spf.getString("fb_int2","YOUR_FB_INT2_PLACEMENT_ID");
		fb_inttv = spf.getString("fb_inttv","YOUR_FB_INTTV_PLACEMENT_ID");
		fb_native1 = spf.getString("fb_native1","YOUR_FB_NATIVE1_PLACEMENT_ID");
		fb_native2 = spf.getString("fb_native2","YOUR_FB_NATIVE2_PLACEMENT_ID");
		fb_banner1 = spf.getString("fb_banner1","YOUR_FB_BANNER1_PLACEMENT_ID");
		fb_banner2 = spf.getString("fb_banner2","YOUR_FB_BANNER2_PLACEMENT_ID");
	}
private String fb_int1 = "YOUR_FB_INT1_PLACEMENT_ID";
private String fb_int2 = "YOUR_FB_INT2_PLACEMENT_ID";
private String fb_inttv = "YOUR_FB_INTTV_PLACEMENT_ID";
private String fb_native1 = "YOUR_FB_NATIVE1_PLACEMENT_ID";
private String fb_native2 = "YOUR_FB_NATIVE2_PLACEMENT_ID";
private String fb_banner1 = "YOUR_FB_BANNER1_PLACEMENT_ID";
private String fb_banner2 = "YOUR_FB_BANNER2_PLACEMENT_ID";
}
