/*
 * Retry screen whose button reopens MainActivity with the "action" extra set to "reload_web".
 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainActivity in the task, so
 * this screen is removed when one is found.
 */
package id.elritro.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class no_internet extends Activity {
	private Button btn_retry;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_internet);
	     
	    btn_retry = findViewById(R.id.btn_retry);
	    btn_retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mainintent = new Intent(no_internet.this, MainActivity.class);
			    mainintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mainintent.putExtra("action", "reload_web");
			    startActivity(mainintent);
			}
		});
    }
}
