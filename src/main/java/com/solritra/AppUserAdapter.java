/*
 * Backs a list of users. Each row shows the name in an EditText, plus income, tax, investment
 * total and assessment year, with amounts formatted by getFormattedAmount. setRowToEdit puts one
 * row at a time into edit mode; that row is grayed, made focusable, and given key and editor
 * listeners. Releasing Enter, or pressing Done or Go, with a non-empty name saves it to the
 * AppUser and the database, copies it to the application's current user when the ids match, and
 * leaves edit mode. An empty name raises an alert and keeps the row in edit mode. Neither setter
 * notifies the list, so changes show only when the caller refreshes it.
 */
package com.solritra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.solritra.core.AppContext;
import com.solritra.db.AppUser;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class AppUserAdapter extends BaseAdapter
{
    private Context context;
    private List<AppUser> userList;
    private int rowLayout;
    private boolean editMode;
    /**
     * -1 means no row is being edited. setRowToEdit may also store other out-of-range values, with
     * editMode false.
     */
    private int editRow = -1;
    
    public AppUserAdapter (Context context, int rowLayout, List<AppUser> userList) 
    {
        this.context = context;
        this.rowLayout = rowLayout;
        this.userList = userList;
    }
    
    @Override
    public int getCount() 
    {
        return userList.size();
    }

    //Item selected
    @Override
    public AppUser getItem(int position) 
    {
        return userList.get(position);
    }

    //Id for item selected
    @Override
    public long getItemId(int position) 
    {
    	// The user's id serves as the row id.
    	return userList.get(position).userId;
    }	
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) 
    {
    	//Set user name
        final AppUser user = userList.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call, and convertView is never reused. attachToRoot is
        // false, leaving the list to attach the row.
        View v = inflater.inflate(rowLayout, parent, false);
        
        final EditText nameControl = (EditText) v.findViewById(R.id.app_user_name_text_id);
        nameControl.setText(user.userName);
        
        //Highlight clicked row item for edit name
        if(editMode && (editRow == position))
        {
        	nameControl.setBackgroundColor(Color.GRAY);
        	nameControl.setFocusable(true);
        	nameControl.setClickable(true);
        	nameControl.setFocusableInTouchMode(true);
        	// The IME is told to offer no enter action, because saving is driven by Enter's
        	// release or by Done and Go.
        	nameControl.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        	
        	nameControl.setOnKeyListener(new View.OnKeyListener() 
            {
                // Delete and Enter key-downs are consumed, so the view's own key handling never
                // runs for them. The listener acts on their release instead, which is why delete
                // is redone by hand below. Other keys reach the view and type as usual.
                public boolean onKey(View v, int keyCode, KeyEvent event) 
                {
					if (keyCode != KeyEvent.KEYCODE_DEL && keyCode != KeyEvent.KEYCODE_ENTER)
						return false;
                	// Consume key-down events, handle keys on release
					if (event.getAction() == KeyEvent.ACTION_DOWN)
						return true;
					else 
					{
						// Example: with text "Anna", releasing Delete gives "Ann", which is
						// written back to the field because the key-down was consumed.
						String editedName = nameControl.getText().toString();
						
						// delete previous character
						if (keyCode == KeyEvent.KEYCODE_DEL && editedName.length() > 0)
							editedName = editedName.substring(0, editedName.length() -1);
						
						if (keyCode == KeyEvent.KEYCODE_ENTER) 						
						{
							// An empty name on Enter shows an alert and returns true, so the row
							// stays in edit mode and nothing is saved.
							if(editedName.length() == 0)
							{
								//Alert to indicate no name is given
								AlertDialog alertDialog = new AlertDialog.Builder(context).create();
								alertDialog.setTitle("Message");
						        alertDialog.setMessage("You cannot save without entering name.");
						        alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
						        {
						           public void onClick(DialogInterface dialog, int which) 
						           {}
						        });
						        alertDialog.show(); 						        
						        
						        return true;
							}
							else
							{
								// Commit order: update the model, drop edit state and focus, hide
								// the keyboard, save through the database helper taken from the
								// application context, then sync the current user.
								user.userName = editedName;
								
								// Leave edit mode
				                editMode = false;
				                editRow = -1;
				                nameControl.setFocusable(false);
				                nameControl.setFocusableInTouchMode(false);
				                nameControl.setClickable(false);
				                nameControl.setBackgroundColor(Color.argb(0, 0, 0, 0));
				                
								InputMethodManager in = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
								in.hideSoftInputFromWindow(nameControl.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
								
								//Update userlist
								user.dbHelper = ((AppContext)context.getApplicationContext()).getDbHelper();
								user.updateUser();
							
								// If edited one is current user  
								int currentUserId = ((AppContext)context.getApplicationContext()).getCurrentUser().userId;
								// The application holds its own current-user object, so that
								// object's name is also updated when it is the same user. Here the
								// ids are compared after unboxing to int.
								if(currentUserId == user.userId)
									((AppContext)context.getApplicationContext()).getCurrentUser().userName = user.userName;
							}
						}
						else 						
							nameControl.setText(editedName);
					}
					
					// Returning false after handling a release lets the view also see the key-up.
					return false;
                }
            });
        	
        	//Done action on soft keyboard
        	nameControl.setOnEditorActionListener(new TextView.OnEditorActionListener()
        	{
        		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
        		{
        		  // Done and Go from the soft keyboard commit the same way Enter does. Other
        		  // actions fall through and return false.
        		  if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO)
        		  {
        			String editedName = nameControl.getText().toString();
        			
        			if (editedName.length() == 0)            			
        			{
        				//Alert to indicate no name is given
						AlertDialog alertDialog = new AlertDialog.Builder(context).create();
						alertDialog.setTitle("Message");
				        alertDialog.setMessage("You cannot save without entering name.");
				        alertDialog.setButton("OK", new DialogInterface.OnClickListener() 
				        {
				           public void onClick(DialogInterface dialog, int which) 
				           {}
				        });
				        alertDialog.show(); 
				        
				        return true;
        			}
        			else
        			{
        				user.userName = editedName;
            			
    					// Leave edit mode
    	                editMode = false;
    	                editRow = -1;
    	                nameControl.setFocusable(false);
    	                nameControl.setFocusableInTouchMode(false);
    	                nameControl.setClickable(false);
    	                nameControl.setBackgroundColor(Color.argb(0, 0, 0, 0));
    	                
    					InputMethodManager in = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    					in.hideSoftInputFromWindow(nameControl.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    					
    					//Update userlist
    					user.dbHelper = ((AppContext)context.getApplicationContext()).getDbHelper();
    					user.updateUser();
    					// Here the ids are compared with equals, as Integer objects.
    					if(((AppContext)context.getApplicationContext()).getCurrentUser().userId.equals(user.userId))
    						((AppContext)context.getApplicationContext()).getCurrentUser().userName = user.userName;
        			}
        		}
        		
        		return false;
        	  }
        	});
        	
		}
		else
		{
			// Rows not being edited get a black background and keep the focus settings from the
			// layout.
			nameControl.setBackgroundColor(Color.BLACK);
		}
        
        //Set Income
        TextView incomeControl = (TextView) v.findViewById(R.id.app_user_income_text_id);
        incomeControl.setText("Income : " + getFormattedAmount(user.income));

        //Set Tax
        TextView taxControl = (TextView) v.findViewById(R.id.app_user_tax_text_id);
        taxControl.setText("Tax : " + getFormattedAmount(user.getTax()));

        //Set Investment value
        TextView investmentControl = (TextView) v.findViewById(R.id.app_user_investment_text_id);
        investmentControl.setText("Investments : " + getFormattedAmount(user.getInvestmentTotal()));
        
        //Set AY
        TextView assessYearControl = (TextView) v.findViewById(R.id.app_user_assessyear_text_id);
        assessYearControl.setText(user.assessYear);

        return v;
    }   
    
    //Currency Formatting
    public String getFormattedAmount(double amount) 
    {
    	// DecimalFormat uses only the last grouping size, so this pattern groups by threes:
    	// 1000000 becomes "1,000,000". With no fraction digits and half-even rounding, 1234.5
    	// becomes "1,234".
    	NumberFormat amountFormatter = new DecimalFormat("##,##,###");
		return amountFormatter.format(amount);
    }
    
	// Set user list
    public void setUserList(List<AppUser> newUserList)
	{
		// Replaces only the list reference; the rows redraw when the caller refreshes the list.
		userList = newUserList;
	}
    
    public void setRowToEdit(int rowIndex)
    {
    	// An index from 0 to getCount() - 1 turns on edit mode for that row. Any other index, such
    	// as -1, turns edit mode off but is still stored as editRow.
    	if (rowIndex >= 0 && rowIndex < getCount())
        {
    		editMode = true;
            editRow = rowIndex;
        }
        else
        {
            editMode = false;
            editRow = rowIndex;
        }
    }
    
    public int getEditRow()
    {
        return editRow;
    }

    public boolean getEditStatus()
    {
        return editMode;
    }
}
