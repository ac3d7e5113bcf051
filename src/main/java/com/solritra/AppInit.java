/*
 * Runs as a launch step with no layout of its own. It makes the window full-screen, stores a new
 * database helper in the application context, opens and uploads an analytics session, and picks
 * the current user, then starts AppHome and finishes. If there is no stored user id, or the
 * database has no users, it inserts a default user and stores its id. Otherwise it loads the user
 * with the stored id.
 */
package com.solritra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.Localytics.android.LocalyticsSession;
import com.solritra.db.AppSqlHelper;
import com.solritra.core.AppContext;
import com.solritra.db.AppUser;

import java.util.ArrayList;
import java.util.Date;

///
/// APP INIT CLASS
///
public class AppInit extends Activity
{
	private AppContext appContext;
	private LocalyticsSession localyticsSession;
	
	// Life cycle
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// set full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before any content is set, and this activity never
		// sets content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// context
		appContext = (AppContext)this.getApplicationContext();
		
		// create dbhelper
		AppSqlHelper appSqlHelper = new AppSqlHelper(this);
		appContext.setDbHelper(appSqlHelper);
		
		String curUserId = appContext.getStoredUserId();
			
		// create localytics session using application key 
        localyticsSession = new LocalyticsSession(appContext, "YOUR_LOCALYTICS_APP_KEY");	
        localyticsSession.open();
        localyticsSession.upload();
		
		if (curUserId == null)
		{
			// First ever time app run
			setDefaultValueToObject();
		}
		else
		{
			// some users may be there in db file
			AppUser lastUser = new AppUser();
			lastUser.dbHelper = appContext.getDbHelper();
			
			// A stored id alone is not enough: if the database holds no users, a default user is
			// created again.
			ArrayList<AppUser> usersList = lastUser.getUsers();
			
			if(usersList.isEmpty())	
				setDefaultValueToObject();
			else
				appContext.setCurrentUser(lastUser.getUser(curUserId));
		}			
		
		// call tab home
		Intent appHomeIntent =  new Intent(this, AppHome.class);
		startActivity(appHomeIntent);
		finish();
	}
	
	public void setDefaultValueToObject() 
	{
		AppUser newUser = new AppUser();
		
		// Placeholder values for a first user. The id written to preferences is the one insertUser
		// returns, not this -1.
		newUser.userId = -1;
		newUser.userName = "No Name";
		newUser.assessee = "male";
		newUser.income = 1000000;
		newUser.createddate = new Date().toString();
		newUser.educationLoan = 50000;
		newUser.houseLoan = 75000;
		newUser.medicalLoan = 7500;
		newUser.houseRent = 12000;
		newUser.infraBond = 10000;
		newUser.investmentEightyc = 50000;
		newUser.assessYear ="AY 2012-13";
		
		newUser.dbHelper = appContext.getDbHelper();
		Integer userId = newUser.insertUser(); //add this object to db
		
		// Setting Shared Preferences
		appContext.storeUserId(Integer.toString(userId));
		appContext.setCurrentUser(newUser);	//set user have created to global..  	
	}
	
	@Override
    public void onPause()
    {
      // close session
      localyticsSession.close();
      super.onPause();
    }

    @Override
    public void onDestroy()
    {
      // upload any data
      localyticsSession.upload();
      super.onDestroy();
    }
}
