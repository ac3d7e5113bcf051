/*
 * Shows one help page, chosen by the "activeTab" extra. Codes 700 to 705 each load a bundled HTML
 * file from the app's assets into the WebView and set the matching title from string resources.
 */
package com.solritra;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

///
/// APP HELP CLASS
///
public class AppHelp extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// With no extra the value is 1, which matches no case, so the page stays blank and the
		// layout's own title shows.
		Integer tabId = getIntent().getIntExtra("activeTab", 1);	
		setContentView(R.layout.app_help_screen);
		
		WebView webview = (WebView) findViewById(R.id.help_web_layout_id);
		webview.setBackgroundColor(Color.parseColor("#000000"));
		TextView titleView = (TextView) findViewById(R.id.help_title_lable_id); 
		
		// For example, 702 loads houserent.html and sets the rent title. Any other code leaves the
		// screen unchanged.
		switch (tabId) 
		{
			case 700:
				webview.loadUrl("file:///android_asset/investment.html");
				titleView.setText(R.string.section80_title_lablel);
				break;
	
			case 701: 
				webview.loadUrl("file:///android_asset/mediclaim.html");
				titleView.setText(R.string.medical_title_label);
				break;
				
			case 702: 
				webview.loadUrl("file:///android_asset/houserent.html");
				titleView.setText(R.string.rent_title_label);
				break;
				
			case 703:
				webview.loadUrl("file:///android_asset/houseloan.html"); 
				titleView.setText(R.string.house_title_label);
				break;
				
			case 704: 
				webview.loadUrl("file:///android_asset/infrabonds.html");
				titleView.setText(R.string.infrastructure_title_lablel);
				break;
				
			case 705:
				webview.loadUrl("file:///android_asset/education.html");
				titleView.setText(R.string.edu_title_label);
				break;
		}
	}
	
	// Back key behavior
	@Override
	public void onBackPressed()
	{
		// Closes with the same still and top-to-bottom animation pair as the credits screen.
		finish();
		overridePendingTransition(R.anim.still_animation, R.anim.top_bottom_animation);
	}
}
