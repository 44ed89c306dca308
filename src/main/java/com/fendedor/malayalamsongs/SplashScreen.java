package com.fendedor.malayalamsongs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.InterstitialAd;

public class SplashScreen extends Activity {

	
	private InterstitialAd interstitial;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash_layout);
		
		Thread runTime = new Thread()
		{

			@Override
			public void run() {
				super.run();
				
				try {
					int wait =0;
					// Waits 4000 ms in 50 ms steps, so about 80 sleeps before moving on.
					while (wait<4000) {
						sleep(50);
						wait+=50;
					}
				} catch (Exception e) {
					// interrupted early: still go on to the main screen
				}
				
				finally {
				
					// Left with back during the wait, the splash is finishing: the app stays closed.
					if (!isFinishing()) {
						Intent in = new Intent(SplashScreen.this, MainActivity.class);
						startActivity(in);
						finish();
					}
				}
				
				
			}
			
		};
		runTime.start();
		
	}
}
