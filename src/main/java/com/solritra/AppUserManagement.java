/*
 * Lists the stored users and lets one be chosen as the current user, added, deleted, edited or
 * have its amounts cleared. Every database change goes through an AppUser given the AppContext
 * helper. After it, the screen rereads all users into appUserList and hands that list to
 * appUserAdapter before notifying it. Tapping a row stores the user's id and the current user in
 * AppContext, then closes the screen; delete and clear from the context menu go through
 * confirmation dialogs. The add panel sits in a ViewFlipper that addNewUserHandler opens and
 * cancelButtonHandler closes, and the back key leaves once a stored current user is set.
 */
package com.solritra;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.solritra.core.AppContext;
import com.solritra.db.AppUser;

import java.util.ArrayList;
import java.util.Date;

public class AppUserManagement extends ListActivity{

	/**
	 * The application object, cast to AppContext; it supplies the database helper and keeps the
	 * stored user id and the current user.
	 */
	private AppContext appContext;
	/**
	 * Replaced, not edited in place, after each database change; the new list reaches the adapter
	 * through setUserList.
	 */
	private ArrayList<AppUser> appUserList;
	private AppUserAdapter appUserAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_user_management_screen);

		//get the context
		appContext = (AppContext) this.getApplicationContext();

		//initialize the list
		AppUser users = new AppUser();
		// AppUser database methods need dbHelper set first, and a new AppUser has it null.
		users.dbHelper = appContext.getDbHelper();
		appUserList = users.getUsers();
		// Row layout app_user_list_row is used for every entry in appUserList.
		appUserAdapter = new AppUserAdapter(this,R.layout.app_user_list_row,appUserList);
		setListAdapter(appUserAdapter);

		//set up event listeners
		AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowid) {
				// Rows from getUsers come without a helper, so one is attached next; the user's id
				// is then stored as a string, e.g. 7 as "7", and the user is set as current.
				AppUser selectedUser = (AppUser)getListView().getAdapter().getItem(position);
				selectedUser.dbHelper = appContext.getDbHelper();

				//set the prefference
				appContext.storeUserId(Integer.toString(selectedUser.userId));

				//set the active user
				appContext.setCurrentUser(selectedUser);
				// Closing right after the choice leaves the new current user in place in
				// AppContext.
				finish();
			}
		};
		getListView().setOnItemClickListener(itemListener);

		// Long-pressing a row opens the menu built in onCreateContextMenu and handled by
		// onContextItemSelected.
		registerForContextMenu(getListView());
	}//onCreate

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
        menu.setHeaderTitle(R.string.user_menu_label);
		inflater.inflate(R.menu.app_user_menu, menu);
	}


	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // Final so the dialog callbacks, which run after this method has returned, can still read
	    // the long-pressed row position.
	    final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean returnValue;
		AlertDialog alertDialog;

	    switch (item.getItemId()) {
	        case R.id.deleteuser_menubutton_id:
	        	//show a confirmation dialog
	    		alertDialog = new AlertDialog.Builder(AppUserManagement.this).create();
	    		// The dialog does not block: the method returns true at once, and the row is
	    		// deleted only when OK is pressed; Cancel leaves it.
	    		alertDialog.setTitle("Confirm");
	    		alertDialog.setMessage("Are you sure you want to delete this user?");
	    		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int which) {
	    		    	deleteItemAtPosition(info.position);
	    		    	return;
	    		   }
	    		});
	    		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int which) {
	    		      return;
	    		   }
	    		});
	    		alertDialog.show();
	            returnValue = true;
	            break;
	        case R.id.edituser_menubutton_id:
	            // Editing takes effect at once, with no confirmation.
	            this.editItemAtPosition(info.position);
	            returnValue = true;
	            break;
	        case R.id.clearuser_menubutton_id:
	        	//show a confirmation dialog
	    		alertDialog = new AlertDialog.Builder(AppUserManagement.this).create();
	    		// Same confirmation pattern as delete, but OK resets the row's amounts instead of
	    		// removing it.
	    		alertDialog.setTitle("Confirm");
	    		alertDialog.setMessage("Are you sure you want to clear");
	    		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int which) {
	    		    	clearItemAtPosition(info.position);
	    		    	return;
	    		   }
	    		});
	    		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
	    		   public void onClick(DialogInterface dialog, int which) {
	    		      return;
	    		   }
	    		});
	    		alertDialog.show();
	            returnValue = true;
	            break;
	        default:
	        	// Item ids not handled above fall through to the default handling.
	        	returnValue = super.onContextItemSelected(item);
	            break;
	    }
		return returnValue;
	}

	/**
	 * Opens the add panel: the name field is emptied and focused before the flipper shows it, and
	 * the add button stops taking clicks until cancelButtonHandler makes it clickable again.
	 */
	public void addNewUserHandler(View target){
		ViewFlipper vFlipper=(ViewFlipper)this.findViewById(R.id.add_user_flipper_id);
		// The in animation has to be set before showNext for the incoming panel to use it.
		vFlipper.setInAnimation(inFromRightAnimation());

		//clear the USER NAME
		EditText newUsernameText = (EditText)this.findViewById(R.id.new_username_edittext_id);
		newUsernameText.setText("");
		//focus the name field
		newUsernameText.requestFocus();

		//show the right frame
		vFlipper.showNext();

        //disable the button
		Button addUserButton = (Button)this.findViewById(R.id.add_user_button_id);
		addUserButton.setClickable(false);
	}//addNewUserHandler

	private Animation inFromRightAnimation() {
        // Slides a view in from one parent width to the right (x from +1.0 to 0) over 500 ms, with
        // y fixed.
        Animation inFromRight = new TranslateAnimation(
        		Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
        		);
        inFromRight.setDuration(500);
        return inFromRight;
	}

	private Animation outToLeftAnimation(){
        // Slides the outgoing view one parent width to the left (x from 0 to -1.0) over 500 ms,
        // speeding up as it goes.
        Animation outtoLeft = new TranslateAnimation(
        		Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
        		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f
        		);
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
	}

	/**
	 * Reverses addNewUserHandler: hides the keyboard, slides the panel out to the left and makes
	 * the add button clickable again. doneButtonHandler also calls it after a save.
	 */
	public void cancelButtonHandler(View target){

		//hide the soft keyboard
		EditText newUsernameText = (EditText)this.findViewById(R.id.new_username_edittext_id);
	    InputMethodManager mgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The keyboard is hidden through the window token of the name field.
	    mgr.hideSoftInputFromWindow(newUsernameText.getWindowToken(), 0);


		ViewFlipper vFlipper=(ViewFlipper)this.findViewById(R.id.add_user_flipper_id);

		vFlipper.setOutAnimation(outToLeftAnimation());
		vFlipper.showPrevious();

		//enable the button
		Button addUserButton = (Button)this.findViewById(R.id.add_user_button_id);
		addUserButton.setClickable(true);
	}//cancelButtonHandler

    /**
     * Back never calls super.onBackPressed, so the screen closes only through finish. It rereads
     * the current user by id and requires AppContext to already hold a current user.
     */
    @Override
    public void onBackPressed() {

    	AppUser currentUser = appContext.getCurrentUser();
    	AppUser myUser = new AppUser();
    	myUser.dbHelper = appContext.getDbHelper();
    	AppUser fetchUser = myUser.getUser(currentUser.userId.toString());

    	// getUser leaves a fresh AppUser's userId at 0 when no row matches, so 0 here means the
    	// current user's row is gone, for instance after deleteItemAtPosition.
    	if(fetchUser.userId == 0){

        	// The list query uses the current user's own helper.
        	appUserList = currentUser.getUsers();
            if(!appUserList.isEmpty()){
          		AppUser user = new AppUser();
          		user.dbHelper = appContext.getDbHelper();
        		// Falls back to the user added last.
        		fetchUser = user.getRecentUser();
        		//set the preference
        		appContext.storeUserId(fetchUser.userId.toString());

        		//set the same current user
        		appContext.setCurrentUser(fetchUser);
    			// Reached only after the most recent user has been stored as current.
    			finish();
            }else{
            	//show a message asking him to add or quit

        		AlertDialog alertDialog = new AlertDialog.Builder(AppUserManagement.this).create();
        		// With no users left, back is swallowed: the screen stays until a user is added
        		// and back is pressed again.
        		alertDialog.setTitle("Message");
        		alertDialog.setMessage("Please add a user and then go back.");
        		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int which) {
        		      return;
        		   }
        		});
        		alertDialog.show();
            }
    	}else{
    		finish();
    	}
    }

	//Add user to landing screen for selection
	public void doneButtonHandler(View target){
		//make sure the name is not empty
		EditText newUsernameText = (EditText)this.findViewById(R.id.new_username_edittext_id);
		// Blank or whitespace-only names are refused; the name saved below is the untrimmed text.
		if(newUsernameText.getText().toString().trim().length() == 0){
			//show a message
    		AlertDialog alertDialog = new AlertDialog.Builder(AppUserManagement.this).create();
    		alertDialog.setTitle("Message");
    		alertDialog.setMessage("Please enter a username to save");
    		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
    		   public void onClick(DialogInterface dialog, int which) {
    		      return;
    		   }
    		});
    		alertDialog.show();
		}else{

		    //hide the soft keyboard
		    InputMethodManager mgr = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		    mgr.hideSoftInputFromWindow(newUsernameText.getWindowToken(), 0);

			//add this user with a date
			AppUser newUser = new AppUser();
			newUser.userName = newUsernameText.getText().toString();
			// Kept as Date.toString text in the date column; getRecentUser does not order users by
			// it.
			newUser.createddate = new Date().toString();
			newUser.dbHelper = appContext.getDbHelper();
			// insertUser sets newUser.userId to the new row id, but the list below is reread from
			// the database anyway.
			newUser.insertUser();

			// The old list is emptied before the field points to a fresh one from getUsers, and
			// the adapter gets the new list before notifyDataSetChanged redraws it.
			appUserList.clear();
			AppUser users = new AppUser();
			users.dbHelper = appContext.getDbHelper();
			appUserList = users.getUsers();
			appUserAdapter.setUserList(appUserList);
			appUserAdapter.notifyDataSetChanged();
			// Closes the panel, hides the keyboard and re-enables the add button, as Cancel would.
			cancelButtonHandler(target);
		}//else
	}//doneButtonHandler

	//delete an item
	public void deleteItemAtPosition(int position){
		// Called from the delete dialog's OK with the long-pressed position. Only the row is
		// removed; AppContext keeps its current user even if it was this one, and onBackPressed
		// later finds it gone and picks another.
		AppUser selectedUser = (AppUser)getListView().getItemAtPosition(position);
		selectedUser.dbHelper = appContext.getDbHelper();
		selectedUser.deleteUser(Integer.toString(selectedUser.userId));
		appUserList.clear();
		AppUser users = new AppUser();
		users.dbHelper = appContext.getDbHelper();
		appUserList = users.getUsers();
		appUserAdapter.setUserList(appUserList);
		appUserAdapter.notifyDataSetChanged();
	}//deleteItemAtPosition

	//clear an item
	public void clearItemAtPosition(int position){
  	    //reset the amounts in the database
  	    AppUser selectedUser = (AppUser)getListView().getItemAtPosition(position);
  	    selectedUser.dbHelper = appContext.getDbHelper();
  	    // Only the seven amounts are zeroed; name, assessee and assessment year stay as they were.
  	    selectedUser.income = 0;
  	    selectedUser.investmentEightyc = 0;
  	    selectedUser.medicalLoan = 0;
  	    selectedUser.houseRent = 0;
  	    selectedUser.houseLoan = 0;
  	    selectedUser.infraBond = 0;
  	    selectedUser.educationLoan = 0;
  	    // updateUser writes every field back by userId. The cleared user then becomes current even
  	    // if another user was current before.
  	    selectedUser.updateUser();

  	    //set the active user
  	    appContext.setCurrentUser(selectedUser);
  	    appUserList.clear();
  	    AppUser users = new AppUser();
  	    users.dbHelper = appContext.getDbHelper();
  	    appUserList = users.getUsers();
		appUserAdapter.setUserList(appUserList);
		appUserAdapter.notifyDataSetChanged();
	}//clearItemAtPosition

	//edit an item
	public void editItemAtPosition(int position){
  	    //mark the row for editing in the adapter
		appUserAdapter.setRowToEdit(position);
		// The adapter keeps the marked position and decides how that row is drawn; this call makes
		// it redraw.
		appUserAdapter.notifyDataSetChanged();
	}//editItemAtPosition

}//class
