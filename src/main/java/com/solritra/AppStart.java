package com.solritra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

///
/// SPLASH SCREEN
///
public class AppStart extends Activity 
{

	/** Duration of wait **/
	private final int SPLASH_DISPLAY_LENGHT = 1000;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_splash_screen);

		// The handler is created on the main thread, so run() executes there once
		// SPLASH_DISPLAY_LENGHT, 1000 ms, has passed.
		new Handler().postDelayed(new Runnable() 
		{

			/*
			 * Showing splash screen with a timer
			 */

			@Override
			public void run() 
			{
				// This method will be executed once the timer is over
				// Start the init activity, unless Back has already closed the splash screen
				if (AppStart.this.isFinishing())
					return;

				Intent appInitIntent = new Intent(AppStart.this, AppInit.class);
				startActivity(appInitIntent);
				
				// Finishing keeps Back from returning to the splash screen.
				AppStart.this.finish();// close splash screen
			}

		}, SPLASH_DISPLAY_LENGHT);
	}
}
