/*
 * Runs a credits screen with a row of face buttons that scrolls by itself, plus buttons that open
 * a web page, a mail composer and two social pages. A Timer ticks every 30 ms and hands each tick
 * to the UI thread, which moves the scroll view one pixel and wraps at xMax; xMax is computed once
 * layout has measured the faces. Clicking a face stops the scrolling, enlarges the face and shows
 * its name. The face shrinks and its name clears 750 ms after the enlargement ends, and scrolling
 * restarts 1500 ms after the click. The isFaceDown flag blocks clicks while a face is up, and two
 * Handlers carry Timer callbacks back to the UI thread.
 */
package com.solritra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

///
/// APP CREDITS SCREEN
///
public class AppCredits extends Activity
{
	private Button globeButton =  null;
	private Button mailButton = null;
	/**
	 * Gate for face clicks. It turns false when the scale-up starts and true when the scale-down
	 * ends, so clicks during that whole cycle are ignored.
	 */
	private Boolean isFaceDown = true;
	private Button facebookButton =  null;
	private Button twitterButton = null;
	/**
	 * The face last clicked. Its Integer tag indexes nameArray, and faceScaleHandler shrinks it
	 * only while it is still selected.
	 */
	private Button clickedButton = null;
	private LinearLayout bottomLayout = null;
	private HorizontalScrollView scrollView = null;
	private TextView textView = null;
	/**
	 * Non-null exactly while auto-scrolling runs. startAutoScrolling and stopAutoScrolling rely on
	 * this to keep at most one scroll timer.
	 */
	private Timer scrollTimer =  null;
	/**
	 * Holds the pending one-shot scrolling restart from the latest face click, so a newer click or
	 * onDestroy can cancel it.
	 */
	private Timer clickTimer = null;
	private int xValue = 0;
	/**
	 * Scroll offset in pixels at which moveScrollView wraps back to 0. It stays 0 until
	 * setupScrolling runs after layout.
	 */
	private int xMax = 0;	
	
	
	/**
	 * Indexed in step with imageNameArray: both hold 76 entries, and the face tagged i shows
	 * nameArray[i]. The last seven entries repeat the first seven.
	 */
	private String[] nameArray = {"Member 01", "Member 02", "Member 03", "Member 04", "Member 05", "Member 06", 
								  "Member 07", "Member 08", "Member 09", "Member 10", "Member 11", 
								  "Member 12", "Member 13", "Member 14", "Member 15", "Member 16", 
								  "Member 17", "Member 18", "Member 19", "Member 20", "Member 21", "Member 22", 
								  "Member 23", "Member 24", "Member 25", "Member 26", "Member 27", 
								  "Member 28", "Member 29", "Member 30", "Member 31", 
								  "Member 32", "Member 33", "Member 34", 
								  "Member 35", "Member 36", "Member 37", "Member 38", "Member 39", 
								  "Member 40", "Member 41", "Member 42", "Member 43", 
								  "Member 44", "Member 45", "Member 46", "Member 47", 
								  "Member 48", "Member 49", "Member 50", "Member 51", 
								  "Member 52", "Member 53", "Member 54", "Member 55", "Member 56", 
								  "Member 57", "Member 58", "Member 59", "Member 60", "Member 61", 
								  "Member 62", "Member 63", "Member 64", "Member 65", "Member 66", 
								  "Member 67", "Member 68", "Member 69", "Member 01", "Member 02", 
								  "Member 03", "Member 04", "Member 05", "Member 06", "Member 07"};
	/**
	 * One face button is built per entry, and each name is resolved to a drawable resource at run
	 * time.
	 */
	private String[] imageNameArray = {"face_member01", "face_member02", "face_member03", "face_member04", "face_member05", "face_member06",
									   "face_member07", "face_member08", "face_member09", "face_member10", "face_member11", 
									   "face_member12", "face_member13", "face_member14", "face_member15", "face_member16", "face_member17", 
									   "face_member18", "face_member19", "face_member20", "face_member21", "face_member22", "face_member23", "face_member24", 
									   "face_member25", "face_member26", "face_member27", "face_member28", "face_member29", "face_member30", 
									   "face_member31", "face_member32", "face_member33", "face_member34", "face_member35", 
									   "face_member36", "face_member37", "face_member38", "face_member39", "face_member40", "face_member41",
									   "face_member42", "face_member43", "face_member44", "face_member45", "face_member46", "face_member47", "face_member48",
									   "face_member49", "face_member50", "face_member51", "face_member52", "face_member53", "face_member54", "face_member55",
									   "face_member56", "face_member57", "face_member58", "face_member59", "face_member60", "face_member61", "face_member62",
									   "face_member63", "face_member64", "face_member65", "face_member66", "face_member67", "face_member68", "face_member69",
									   "face_member01", "face_member02", "face_member03", "face_member04", "face_member05", "face_member06", 
									   "face_member07"};
	
    ///
    /// FACE MESSAGE HANDLER
    ///
	final private Handler faceScaleHandler = new Handler()
	{
		// Runs on the main thread, where this Handler was created along with the activity. It is
		// reached 750 ms after a face finishes enlarging, and shrinks that face only if it is
		// still selected.
		public void handleMessage(Message msg)
		{
			if (clickedButton.isSelected())
				clickedButton.startAnimation(scaleFaceDownAnimation(500));
		}
	};
		
	
	///
	/// CREDITS SCROLL HANDLER - SET SCROLLING WHEN FACE ANIMATION IS OVER
	///
	final private Handler creditsScrollHandler = new Handler()
	{
		// Reached from the click timer's thread 1500 ms after a face click. Going through this
		// Handler lets scrolling restart on the UI thread, and startAutoScrolling does nothing if
		// a scroll timer already exists.
		public void handleMessage(Message msg)
		{
			startAutoScrolling();
		}
	};	
	
	///
	/// APP LIFE CYCLE 
	///
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_credits_screen);
		
		//Initialize controls
		globeButton = (Button) findViewById(R.id.credit_url_button_id);
		mailButton = (Button) findViewById(R.id.credit_mail_button_id);
		facebookButton =  (Button) findViewById(R.id.credit_facebook_button_id);
		twitterButton = (Button) findViewById(R.id.credit_twitter_button_id);
		bottomLayout = (LinearLayout) findViewById(R.id.credit_name_container_id);
		scrollView = (HorizontalScrollView) findViewById(R.id.credit_scrollview);
		textView = (TextView) findViewById(R.id.credit_name_textview_id);
		
		// Setup Faces
		setupFaces();
		
		// URL on globe
		globeButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.taxapp.example"));
				startActivity(i);
			}
		});
		
		// Mail image
		mailButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				// ACTION_SEND with type text/plain lets the user pick a mail or sharing app.
				// EXTRA_EMAIL takes an array of addresses, and the subject is prefilled.
				final Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@taxapp.example"});
				intent.putExtra(Intent.EXTRA_SUBJECT, "Contact from Tax Planner Android App");
				intent.setType("text/plain");
				startActivity(intent);
			}
		});
		
		// Facebook
		facebookButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/pages/Tax-Planner/000000000000000"));
				startActivity(i);
			}
		});
		
		// Twitter
		twitterButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/taxplanner_example"));
				startActivity(i);
			}
		});
	}
	
	// On Resume
	@Override 
	public void onResume()
	{
		super.onResume();
		
		// Get button reference
		final Button nameButton = (Button) bottomLayout.findViewWithTag(1);
		
		if (nameButton != null)
		{
			// Widths are unknown until layout, so a global-layout listener on the face tagged 1
			// waits for layout, calls setupScrolling, then removes itself. The Integer 1 matches
			// the Integer tag set in setupFaces. Each resume adds a fresh listener, and the
			// scroll-timer guard keeps repeated calls from stacking timers.
			ViewTreeObserver vto = nameButton.getViewTreeObserver();
			
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
	            public void onGlobalLayout() 
	            {
	            	setupScrolling();
	            	nameButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	            }
			});
		}	
	}
	
	///
	/// SETUP SCROLLING
	///
	public void setupScrolling()
	{
		final Button nameButton = (Button) bottomLayout.findViewWithTag(0);
		// The wrap point is one measured face width times the face count less eight. With 76 faces
		// 60 pixels wide, xMax = 60 × 68 = 4080. The 5-pixel margins are not counted.
		xMax = nameButton.getMeasuredWidth() * (imageNameArray.length - 8);
		
		startAutoScrolling();
	}
	
	///
	/// SCROLLING METHODS
	///
	
	// Move scrollview
	public void moveScrollView()
	{
		// Steps one pixel from the current scroll position, so a drag by the user carries on from
		// where it stopped. Once the step reaches xMax the strip jumps back to 0.
		xValue = (int)(scrollView.getScrollX() + 1.0);
		if (xValue >= xMax)
			xValue = 0;
		
		scrollView.scrollTo(xValue, 0);
	}
	
	// Start Scrolling
	public void startAutoScrolling()
	{
		if (scrollTimer == null)
		{
			// A java.util.Timer runs its tasks on its own thread, so each tick goes to the UI
			// thread through runOnUiThread before moveScrollView touches the view. The first tick
			// comes after 30 ms, then one every 30 ms, which is about 33 pixels per second.
			scrollTimer = new Timer();
			
			final Runnable Timer_Tick = new Runnable()
			{
		        public void run()
		        {
		        	moveScrollView();
		        }
			};
			
			scrollTimer.schedule(new TimerTask() 
			{
				@Override
				public void run() 
				{
					runOnUiThread(Timer_Tick);
				}
			}, 30, 30);
		}
	}
	
	// Stop Scrolling
	public void stopAutoScrolling()
	{
		if (scrollTimer != null)
		{
			scrollTimer.cancel();
			// A cancelled Timer cannot take new tasks, so the field is cleared to let
			// startAutoScrolling create a new one.
			scrollTimer = null;
		}
	}
	
	
	///
	/// FACES [ANIMATIONS]
	///
	public void setupFaces()
	{
		for (int i=0; i<imageNameArray.length; i++)
		{
			final Button nameButton = new Button(this);
			// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
			// Resources.NotFoundException, so every entry must match a drawable in the app.
			int resID = getResources().getIdentifier(imageNameArray[i], "drawable", getPackageName());
			Drawable drawable = getResources().getDrawable(resID);
			nameButton.setBackgroundDrawable(drawable);
			// The Integer tag is the index into nameArray. onResume and setupScrolling also look
			// faces up by it with findViewWithTag.
			nameButton.setTag(i);
			
			// Button Onclick
			nameButton.setOnClickListener(new View.OnClickListener() 
			{
				public void onClick(View view) 
				{
					if (isFaceDown)
					{
						// Any earlier pending restart is cancelled so only the latest click's
						// restart can fire.
						if(clickTimer != null)
						{
							clickTimer.cancel();
							clickTimer = null;
						}
						
						clickedButton = (Button)view;
						// Scrolling stops so the enlarged face stays in place while its name
						// shows.
						stopAutoScrolling();
						clickedButton.startAnimation(scaleFaceUpAnimation());
						clickedButton.setSelected(true);
						
						//Set timer to restart animation 
						clickTimer = new Timer();
						// Timeline from the click: enlarging takes 500 ms and the name holds 750
						// ms, so shrinking starts near 1250 ms and ends near 1750 ms. This restart
						// at 1500 ms lands during the shrink.
						clickTimer.schedule(new TimerTask()
						{
							@Override
							public void run() 
							{
								creditsScrollHandler.sendEmptyMessage(0);
							}
						}, 1500L);						
					}
				}
			});
			
			// Size and margins are raw pixels: a 60 × 60 face with 5 on each side takes 70 pixels
			// of the row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60, 60);
			params.setMargins(5, 5, 5, 5);
			nameButton.setLayoutParams(params);
			bottomLayout.addView(nameButton);
		}
	}

	// Scale face up, Set text
	public Animation scaleFaceUpAnimation()
	{
        // Grows from 1.0 to 1.2 in both axes around the face's own centre, using pivots of 0.5
        // relative to itself.
        Animation scaleFace = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleFace.setDuration(500);         	//duration of animation in ms
		scaleFace.setFillAfter(true);			//hang on most recent 
		scaleFace.setInterpolator(new AccelerateInterpolator());
		
		Animation.AnimationListener scaleFaceAnimationListener = new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation) 
			{
				// The name comes from the tag of clickedButton, which is set just before this
				// animation starts. isFaceDown turns false here, so no face can be clicked until
				// the shrink ends.
				textView.setText(nameArray[(Integer)clickedButton.getTag()]);
				isFaceDown = false;
			}
	
			public void onAnimationRepeat(Animation animation) 
			{
			}
	
			// A one-shot Timer holds the enlarged face for 750 ms. Its task runs off the UI
			// thread, so it only sends a message to faceScaleHandler.
			public void onAnimationEnd(Animation animation) 
			{
				// Start timer to call scale down of face, leaving name on screen for 750ms 
				Timer faceTimer = new Timer();
				
				faceTimer.schedule(new TimerTask() 
				{
					@Override
					public void run() 
					{
						faceScaleHandler.sendEmptyMessage(0);
					}
				}, 750L);
			}
		};
		
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
    }
	
	// Scale back down, erase text
	public Animation scaleFaceDownAnimation(int duration)
	{
        // Mirrors the scale-up, from 1.2 back to 1.0 around the centre, over the duration the
        // caller gives (500 ms from faceScaleHandler).
        Animation scaleFace = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleFace.setDuration(duration);         	//duration of animation in ms
		scaleFace.setFillAfter(true);				//hang on most recent 
		scaleFace.setInterpolator(new AccelerateInterpolator());
		
		Animation.AnimationListener scaleFaceAnimationListener = new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation) 
			{}
	
			public void onAnimationRepeat(Animation animation) 
			{
			}
	
			public void onAnimationEnd(Animation animation) 
			{
				// The name is cleared and clicks are allowed again only when the shrink ends.
				textView.setText("");
				isFaceDown = true;
			}
		};
		
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
    }
	
	// The scroll timer, and a face click's pending restart of it, end with the screen
	@Override
	public void onDestroy()
	{
		// The click timer is cancelled before queued restart messages are removed, so no new
		// message arrives after the queue is cleared. Stopping the scroll timer then ends the
		// ticks.
		if (clickTimer != null)
			clickTimer.cancel();
		creditsScrollHandler.removeMessages(0);
		stopAutoScrolling();
		super.onDestroy();
	}
	
	// Back key behavior
	@Override
	public void onBackPressed()
	{
		// Calling overridePendingTransition right after finish sets the closing animation for this
		// screen.
		finish();
		overridePendingTransition(R.anim.still_animation, R.anim.top_bottom_animation);
	}
}
