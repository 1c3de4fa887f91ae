/*
 * Plays a stream in a full-screen landscape VideoView, taking a session cookie and a Base64 stream
 * address from the query of the "urlnya" link. onCreate reads the premium flag and ad placement
 * ids first, decodes the address, sends the cookie as a request header, then starts a banner ad, a
 * 30-second countdown and a position poller. The field pdur carries the playback position between
 * onPause, onResume, the restored bundle and the prepared listener, so each of them seeks to the
 * same point.
 */
package id.elritro.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Base64;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class gdrive_stream extends Activity {
	private String VideoURL;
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
    // Only a stored "yes" hides the banner below; a missing key yields "no", and any other value
    // also keeps ads shown.
    premium = sharedpreferences.getString(IS_PREMIUM, "no");
    // Must run before the AdView is built, because that constructor reads fb_banner2; skipping it
    // leaves the placeholder id in use.
    load_config_fbads();
        // A bundle exists only when the activity is recreated; copying the saved position into
        // pdur makes onPrepared and onResume seek back to it, while a fresh start keeps pdur at 0.
        if (savedInstanceState != null) {
            
            stopPosition = savedInstanceState.getInt("position");
            pdur = stopPosition;
            
        }
		
		// The "gdrive" link carries the session cookie and the Base64-encoded stream URL as query parameters
		url_load = getIntent().getStringExtra("urlnya");
		url_load = url_load.replace("gdrive","http");
		Uri uri = Uri.parse(url_load);
		String cookies_drive = uri.getQueryParameter("cookies");
		String streaming_drive = uri.getQueryParameter("streaming");
		VideoURL = decodeString(streaming_drive);
		Map<String, String> headers = new HashMap<>();
		// The cookie is sent as "DRIVE_STREAM=<value>"; this map reaches the player only through
		// the two-argument setVideoURI below.
		headers.put("Cookie", "DRIVE_STREAM=" + cookies_drive);
        // Replaces the layout set at the top, so every later findViewById, including those in the
        // listeners and the poller, searches the gdrive layout.
        setContentView(R.layout.gdrive);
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
			// The header-taking setVideoURI overload is public from API 21; below that an alert is
			// shown and the stream is opened without the cookie header.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			    videoview.setVideoURI(video,headers);
			}else {
				alert("Kami mohon maaf... sepertinya smartphone kamu tidak support untuk menggunakan fitur ini, versi minimal android kamu harus Lolipop ke atas");
				videoview.setVideoURI(video);
			}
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

     // Shows whole seconds left by integer division, so 29950 ms remaining displays "29".
     public void onTick(long millisUntilFinished) {
         Log.i("ContentValues", "Sikit lagi : "+millisUntilFinished);
		 long waktumundur = millisUntilFinished/1000;
		 String nowme = Long.toString(waktumundur);
		  TextView  mTextField = findViewById(R.id.adhilang);
		 
		    mTextField.setText(nowme);
     }

     // After 30 seconds the countdown text leaves the layout, while the INVISIBLE banner still
     // keeps its space.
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
		// The loading spinner is hidden and playback starts at pdur: 0 on a fresh start, otherwise
		// the restored or paused position.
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
private String url_load;
    /**
     * Created on the main thread during construction, so the poller it runs may update views.
     */
    final Handler handler = new Handler();
private int old_position = 0;
private int pdur = 0;
	 @Override
     public void onResume() {
            super.onResume();
			Log.i("ContentValues", "pdur resume "+pdur);
			// Seeding old_position with the resume point makes the poller treat a position still
			// stuck there as buffering.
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
              // The value saved here is restored into stopPosition and pdur in onCreate, so the
              // seeks resume from it.
              stopPosition = videoview.getCurrentPosition();
              savedInstanceState.putInt("position", stopPosition);
              
             Log.i("ContentValues", "Keluar bro dari video "+stopPosition);

      }
    @Override
    public void onPause() {
            super.onPause();
			videoview.pause();
			// Leaving at 95000 ms, for example, makes the next onResume seek back to 95000.
			pdur = videoview.getCurrentPosition();
			Log.i("ContentValues", "pdur "+pdur);
    }
    @Override
    protected void onDestroy() {
            super.onDestroy();
			// Removing the runnable ends the poller's self-rescheduling, and cancelling the timer
			// keeps onFinish from touching the banner after it is destroyed.
			handler.removeCallbacks(runnable);
			countdown.cancel();
			fb_adView.destroy();
    }
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        
		super.onConfigurationChanged(newConfig);
		
               
    }
	private long exitTime = 0;
    @Override
    public void onBackPressed() {
        closeStreaming();
    }
    public void closeStreaming() {
        // exitTime starts at 0, so the first press always shows the toast; then a press at t shows
        // it, one at t+1500 calls finish, one at t+2500 shows it again and restarts the window.
        if((System.currentTimeMillis()-exitTime) > 2000){
            Toast.makeText(this, "Press again to close video", Toast.LENGTH_SHORT).show();                
            exitTime = System.currentTimeMillis();
        } else {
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
				// Example: resuming at pdur 60000 seeds old_position with 60000, so a first poll
				// still at 60000 shows load_buf, and a later poll at 61000 hides both load_buf and
				// load_resume.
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
	void alert(String m) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(m);
        bld.setNeutralButton("OK", null);
        Log.d("ContentValues", "Showing alert dialog: " + m);
        bld.create().show();
    }
	/**
	 * Decodes with Base64.DEFAULT and reads the bytes as UTF-8; if that charset lookup throws, the
	 * initial empty result is returned, since the finally block always returns.
	 */
	private String decodeString(String encodedString) {
        byte[] dataDec = Base64.decode(encodedString, Base64.DEFAULT);
        String decodedString = "";

        try {
            decodedString = new String(dataDec, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }finally{ 

            return decodedString;
        }
    }
	/**
	 * Reads each placement id from the MY_DATA_DRAKORID preferences, keeping the placeholder for
	 * any key not stored; this class uses only fb_banner2.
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
