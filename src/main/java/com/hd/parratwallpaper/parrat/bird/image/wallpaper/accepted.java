package com.hd.parratwallpaper.parrat.bird.image.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Shown by AdManager before an ad: shows the "situation" text and, after "freddie" milliseconds,
 * returns RESULT_OK so that AdManager.onActivityResult shows the waiting ad. Left earlier (back),
 * it returns RESULT_CANCELED and no ad shows.
 */
public class accepted extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accepted);
		((TextView)(findViewById(R.id.situation))).setText(getIntent().getStringExtra("situation"));
		
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			
			public void run() {
				if (!isFinishing())
				{
					setResult(RESULT_OK);
					finish();
				}
			}
		}, getIntent().getLongExtra("freddie", 0));
	}
}
