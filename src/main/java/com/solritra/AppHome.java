/*
 * Runs the main screen of an income tax calculator, where an income, six investment categories, an
 * assessee type and an assessment year are entered and the tax is shown as figures and as animated
 * coin stacks. Every input path (text boxes, hardware keys, seek bars, held -/+ buttons, menus)
 * writes into the shared AppUser taken from AppContext. Each path then calls showTaxValues first
 * and showIncomeValues or showInvestmentValues after, so the coin animation reads a fresh tax
 * value. Coin stacks move one coin per short timer step, with each step posted back to the UI
 * thread until the shown count matches the target. Export takes a screenshot, opens the split view
 * for a second image, then writes a CSV and shares all files once the split view returns.
 */
package com.solritra;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.FileProvider;

import com.solritra.core.AppContext;
import com.solritra.db.AppUser;
import com.solritra.facebook.DialogError;
import com.solritra.facebook.Facebook;
import com.solritra.facebook.FacebookError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All screen state lives in this activity's fields, while the numbers themselves live in
 * currentUser, which onPause writes back through updateUser.
 */
public class AppHome extends Activity {

	// Variables for -/+ buttons and top bars of Investment Group
    private Button eduAddButton;
    private Button eduSubButton;
    /**
     * The six top-bar layouts are resized in showInvestmentValues so that their widths follow each
     * category's share of the total investment.
     */
    private LinearLayout eduTopBar;
    private Button eightycAddButton;
    private Button eightycSubButton;
    private LinearLayout eightycTopBar;
    private Button houseAddButton;
    private Button houseSubButton;
    private LinearLayout houseloanTopBar;
    private LinearLayout houserentTopBar;
    private Button infraAddButton;
    private Button infraSubButton;
    private LinearLayout infraTopBar;
    private Button medAddButton;
    private Button medSubButton;
    private LinearLayout medTopBar;
    private Button rentAddButton;
    private Button rentSubButton;

	// Variables for Sound Pool
    private int soundId=0;
    /**
     * Built in onCreate and released in onDestroy. It allows one stream, so at most one coin sound
     * plays at a time.
     */
    private SoundPool soundPool = null;
    
	// Variables for Income Group
    private SeekBar incomeSlider = null;
    /**
     * Holds the slider progress at the last applied drag event. The income slider works in
     * relative steps, so each event takes the difference from this value and not the absolute
     * position.
     */
    private int incomeSliderPrevValue = 0;
    /**
     * Holds the income before the current change. The slider code uses it to tell when income
     * crosses 300000 or 1000000, and the text paths use it to set the direction.
     */
    private int prevIncomeValue = 0;
    /**
     * Holds the direction of the last income change. Besides the slider maths, it decides whether
     * adjustIncomeSeekbars parks the thumb at 10% or at 90% of the bar.
     */
    private boolean isIncomeIncreasing = true;
    private Button incomeSliderAddButton = null;
    private Button incomeSliderSubButton = null;
    private EditText incomeInput = null;
    
    // Variables for Investment Group
    private double currentTax = 0.0;
    /**
     * Holds the cached sum of all investments, refreshed in showInvestmentValues. The split view
     * button and prepareForExport compare it against income before they go on.
     */
    private int totalInvestment = 0;
    private Button eightycButton = null;
    private Button medicalButton = null;
    private Button rentButton = null;
    private Button homeButton = null;
    private Button infraButton = null;
    private Button eduButton = null;     
    
    // Variables for slider in Investment Group
    private EditText eightycEditText = null;
    private EditText mediclaimEditText = null;
    private EditText houseRentEditText = null;
    private EditText houseLoanEditText = null;
    private EditText infraBondEditText = null;
    private EditText eduLoanEditText = null;
    private SeekBar eightyCSeekBar = null;
    private SeekBar mediclaimSeekBar = null;
    private SeekBar houseRentSeekBar = null;
    private SeekBar houseLoanSeekBar = null;
    private SeekBar infraBondSeekBar = null;
    private SeekBar eduLoanSeekBar = null;
    /**
     * Holds the education loan bar's progress at the previous event, so that
     * educationalSliderProgressChanged can work out each drag step.
     */
    private int eduSliderPrevValue = 0;
    private boolean isEduLoanIncreasing = true;
    /**
     * Shown by prepareForExport while the split view renders its image, and dismissed in
     * onActivityResult.
     */
    private ProgressDialog progressDialog;
   
    // Variables for Tax Group
    private TextView topIncomeLabel = null;
    private TextView topInvestmentLabel = null;
    private TextView topTaxLabel = null;
    private TextView mainTaxLabel = null;
    /**
     * One Timer is shared by every -/+ button. A press schedules a repeating task on it, and a
     * release cancels it and swaps in a new Timer.
     */
    private Timer pressHoldTimer;
    /**
     * Puts commas into amounts for display. Every parsing path strips commas before
     * Integer.parseInt, so formatted text can be read back.
     */
    private NumberFormat amountFormatter = null;
    
	// Current user and application context
	private AppUser currentUser = null;
	AppContext context = null;		
	
	// Variables for Seekbar for Income
	private float []factorArray = new float [4]; 
	private int index = 0;
	
	// Variables for Assesee Buttons
	private Button maleButton = null;
	private Button femaleButton = null;
	private Button seniorButton = null; 
	private Button verySeniorButton = null;
    /**
     * A TextView that acts as a button. Its click listener shows or hides the assessee menu, and
     * reflectAssesseeStatus sets its label and icon.
     */
    private TextView asseseeButton = null;
    
	// Variables for Assesment Year   
    private Button ay2011_12_yearButton = null;
    private Button ay2012_13_yearButton = null;
    private Button asseseeYearButton = null;
    private RelativeLayout asseseeMenu = null;
    private RelativeLayout assesmentYearMenu = null;
    private Button yournameButton = null;

    private Button taxSplitButton = null;
      
    // Variables for Animation of coins in Income
    private int incomeIndex = 0;
    public int incomeReqIndex = 0;
    public boolean isIncomeInterrupted = false;
    public Timer incomeCoinAddTimer = null;
    public Timer incomeCoinRemoveTimer = null;
    /**
     * Entry 0 is coin38 and entry 37 is coin1. The add step shows incomeIdArray[incomeIndex] and
     * the remove step hides incomeIdArray[incomeIndex-1], so the stack grows and shrinks from the
     * same end.
     */
    private int [] incomeIdArray = {R.id.income_coin38, R.id.income_coin37, R.id.income_coin36,R.id.income_coin35, R.id.income_coin34, R.id.income_coin33,R.id.income_coin32, R.id.income_coin31, R.id.income_coin30,R.id.income_coin29,R.id.income_coin28, R.id.income_coin27, R.id.income_coin26,R.id.income_coin25, R.id.income_coin24, R.id.income_coin23, R.id.income_coin22, R.id.income_coin21, R.id.income_coin20,R.id.income_coin19, R.id.income_coin18, R.id.income_coin17, R.id.income_coin16,R.id.income_coin15, R.id.income_coin14, R.id.income_coin13, R.id.income_coin12,R.id.income_coin11, R.id.income_coin10, R.id.income_coin9, R.id.income_coin8,R.id.income_coin7, R.id.income_coin6, R.id.income_coin5, R.id.income_coin4,R.id.income_coin3, R.id.income_coin2, R.id.income_coin1}; 
    
    // Variables for Animation of coins in Investment
    private int investIndex = 0;
    /**
     * Works the same way as the income coin fields, but for the total investment stack.
     */
    public int investReqIndex = 0;
    public boolean isInvestInterrupted = false;    
    public Timer investCoinAddTimer = null;
    public Timer investCoinRemoveTimer = null;
    private int [] investIdArray = {R.id.invest_coin38, R.id.invest_coin37, R.id.invest_coin36,R.id.invest_coin35, R.id.invest_coin34, R.id.invest_coin33,R.id.invest_coin32, R.id.invest_coin31, R.id.invest_coin30,R.id.invest_coin29,R.id.invest_coin28, R.id.invest_coin27, R.id.invest_coin26,R.id.invest_coin25, R.id.invest_coin24, R.id.invest_coin23, R.id.invest_coin22, R.id.invest_coin21, R.id.invest_coin20,R.id.invest_coin19, R.id.invest_coin18, R.id.invest_coin17, R.id.invest_coin16,R.id.invest_coin15, R.id.invest_coin14, R.id.invest_coin13, R.id.invest_coin12,R.id.invest_coin11, R.id.invest_coin10, R.id.invest_coin9, R.id.invest_coin8,R.id.invest_coin7, R.id.invest_coin6, R.id.invest_coin5, R.id.invest_coin4,R.id.invest_coin3, R.id.invest_coin2, R.id.invest_coin1};
    
	// Variables for Animation of coins in Tax
    private int taxIndex = 0;
    /**
     * Works the same way as the income coin fields, but for the tax stack, whose target comes from
     * currentTax.
     */
    public int taxReqIndex = 0;
    public boolean isTaxInterrupted = false;    
    public Timer taxCoinAddTimer = null;
    public Timer taxCoinRemoveTimer = null;
    private int [] taxIdArray = {R.id.tax_coin38, R.id.tax_coin37, R.id.tax_coin36,R.id.tax_coin35, R.id.tax_coin34, R.id.tax_coin33,R.id.tax_coin32, R.id.tax_coin31, R.id.tax_coin30,R.id.tax_coin29,R.id.tax_coin28, R.id.tax_coin27, R.id.tax_coin26,R.id.tax_coin25, R.id.tax_coin24, R.id.tax_coin23, R.id.tax_coin22, R.id.tax_coin21, R.id.tax_coin20,R.id.tax_coin19, R.id.tax_coin18, R.id.tax_coin17, R.id.tax_coin16,R.id.tax_coin15, R.id.tax_coin14, R.id.tax_coin13, R.id.tax_coin12,R.id.tax_coin11, R.id.tax_coin10, R.id.tax_coin9, R.id.tax_coin8,R.id.tax_coin7, R.id.tax_coin6, R.id.tax_coin5, R.id.tax_coin4,R.id.tax_coin3, R.id.tax_coin2, R.id.tax_coin1}; 

	// Variables for Facebook
	Facebook facebook = null;
	/**
	 * Holds the access token stored from the authorization bundle in facebookSelected.
	 */
	public String fbAccessToken = null;
	
	// Flags telling whether a text change came from the user or from formatting
	boolean isIncomeUserInput = true;
	boolean isEightyCUserInput = true;
	boolean isMediclaimUserInput = true;
	boolean isHouseRentUserInput = true;
	boolean isHouseLoanUserInput = true;
	boolean isInfraBondsUserInput = true;
	boolean isEduLoanUserInput = true;
	// Files for export and share
	File homeScreenFile = null;
	File detailScreenFile = null;

	/**
	 * Finds every view, attaches all listeners and prepares sound, formatting and screenshots. The
	 * values are shown in onResume, which always follows onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Facebook initialization
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_home_screen);
		
    	//Setup Sound Pool
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	// The coin sound loads in the background. A play call made before loading ends may produce
    	// no sound.
    	soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    	soundId = soundPool.load(this, R.raw.coin, 1);    	 
		
	    // Enable drawing cache, used for the home screen screenshot
    	LinearLayout mainLayout = (LinearLayout) findViewById(R.id.app_home_layout_id);
        // The drawing cache must be on before takeScreenShot calls getDrawingCache on this layout.
        mainLayout.setDrawingCacheEnabled(true);
        mainLayout.setDrawingCacheQuality(LinearLayout.DRAWING_CACHE_QUALITY_HIGH);		
        
		// Initializing Variables for Income Group
		context = (AppContext)getApplicationContext();
	    currentUser = context.getCurrentUser();	    
	    // The user gets the database helper here so that updateUser in onPause can save.
	    currentUser.dbHelper = context.getDbHelper();
		incomeSlider = (SeekBar) findViewById(R.id.income_slider_id);
		incomeSliderAddButton = (Button) findViewById(R.id.income_slider_add_button_id);
		incomeSliderSubButton = (Button) findViewById(R.id.income_slider_subtract_button_id);
		incomeInput = (EditText) findViewById(R.id.income_input_id);

        // Initializing Variables for Investment Group
		eightycButton = (Button) findViewById(R.id.eightyc_button_id);
		// The 80C tab starts selected, matching the state buttonSwitcher sets for the first tab.
		eightycButton.setSelected(true);
		medicalButton = (Button) findViewById(R.id.medical_button_id);
		rentButton = (Button) findViewById(R.id.rent_button_id);
		homeButton = (Button) findViewById(R.id.home_button_id);
		infraButton = (Button) findViewById(R.id.infra_button_id);
	    eduButton = (Button) findViewById(R.id.edu_button_id); 
        
		// Initializing Variables for Slider bars of Investments
        eightycEditText = (EditText) findViewById(R.id.eightyc_edittext_id);
        mediclaimEditText = (EditText) findViewById(R.id.mediclaim_edittext_id);
        houseRentEditText = (EditText) findViewById(R.id.houserent_edittext_id);
        houseLoanEditText = (EditText) findViewById(R.id.houseloan_edittext_id);
        infraBondEditText = (EditText) findViewById(R.id.infrabond_edittext_id);
        eduLoanEditText = (EditText) findViewById(R.id.eduloan_edittext_id);
        eightyCSeekBar = (SeekBar) findViewById(R.id.eightyc_seekbar_id);
        mediclaimSeekBar = (SeekBar) findViewById(R.id.mediclaim_seekbar_id);
        houseRentSeekBar = (SeekBar) findViewById(R.id.houserent_seekbar_id);
        houseLoanSeekBar = (SeekBar) findViewById(R.id.houseloan_seekbar_id);
        infraBondSeekBar = (SeekBar) findViewById(R.id.infrabond_seekbar_id);
        eduLoanSeekBar = (SeekBar) findViewById(R.id.eduloan_seekbar_id);        
        
        // Intiailising the Income and Tax label views
		topIncomeLabel = (TextView) findViewById(R.id.income_top_textview_id);
		topInvestmentLabel = (TextView) findViewById(R.id.invest_top_textview_id);
        topTaxLabel = (TextView) findViewById(R.id.tax_top_textview_id);
        mainTaxLabel = (TextView) findViewById(R.id.maintax_textview_id);
 
        // Initializing Number Formatter
	    amountFormatter = new DecimalFormat("##,##,###");	    
        
	    // Initializing Variables for Assessee Buttons
	    maleButton = (Button) findViewById(R.id.male_button_id);
	    femaleButton = (Button) findViewById(R.id.female_button_id);
	    seniorButton = (Button) findViewById(R.id.senior_button_id);	    
	    verySeniorButton = (Button) findViewById(R.id.verysenior_button_id);
        asseseeButton = (TextView) findViewById(R.id.assesee_button_id);

        // Toggle the assessee menu with a scale animation
		asseseeButton.setOnClickListener(
		new View.OnClickListener() {
		public void onClick(View v) {
			if(asseseeMenu.isShown())
     		   	animateAssesseeViewOut();
			else {
				// Setting prop visibility
			       asseseeMenu.setVisibility(View.VISIBLE);
			       
			    Animation scaleToShow = new ScaleAnimation(
			       0, 1, //Start and end values for the X axis scaling
			       0, 1, //Start and end values for the Y axis scaling
			       Animation.RELATIVE_TO_PARENT, 1, 
			       Animation.RELATIVE_TO_PARENT, -1);
			       
			       scaleToShow.setDuration(500);
			       scaleToShow.setInterpolator(
			       new AccelerateInterpolator());
			       
			       Animation.AnimationListener
			       scaleToShowAnimaListener =
			       new Animation.AnimationListener()
			       {
			          @Override
			          public void onAnimationStart(
			          Animation anim){}
			          
			          @Override
			          public void onAnimationRepeat(
			          Animation anim){}
			
			          @Override
			          public void onAnimationEnd(
			          Animation anim)
			          {
			             asseseeMenu.setVisibility(View.VISIBLE);
			          }			          
			       };			       
			    scaleToShow.setAnimationListener(scaleToShowAnimaListener);
			    asseseeMenu.startAnimation(scaleToShow);	
			}
			}
		});
	    	    
		// Name button
		yournameButton = (Button) findViewById(R.id.yourname_button_id);
		
	    // Initializing Variables for Assesment Year      
        ay2011_12_yearButton = (Button) findViewById(R.id.ay_2011_12_year_id);
        ay2012_13_yearButton = (Button) findViewById(R.id.ay_2012_13_year_id);
        asseseeYearButton = (Button) findViewById(R.id.assesee_year_button_id);
        asseseeMenu = (RelativeLayout) findViewById(R.id.assesee_menu_id);
        assesmentYearMenu = (RelativeLayout) findViewById(R.id.assesee_year_menu_id);
        
        // Tax Split Handle Button
        taxSplitButton = (Button) findViewById(R.id.tax_split_button_id);
        // Splitting is only allowed when investments do not exceed income. The animated split view
        // opens with shouldAnimate true, while the export path opens it with false.
        taxSplitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(totalInvestment > currentUser.income) {
				  	   AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
				  	   alertDialog.setTitle("Message");
				  	   alertDialog.setMessage("Investment should not exceed income");
				  	   alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				         @Override
				public void onClick(DialogInterface dialog, int which) {				        	 
				}
				});		
				       alertDialog.show();
				}
				else {
					Intent splitViewIntent = new Intent(AppHome.this, AppSplitView.class);
					splitViewIntent.putExtra("shouldAnimate", true);
					startActivity(splitViewIntent);
				}
			}
		});
        
        // Adding TextWatcher to Income Edit Text Box
  		TextWatcher incomeTextWatcher = new TextWatcher() {
	        // Only formats the box and does not store income, which happens on Done, Go or Enter.
	        // For example, typing 1234 parses to 1234, is written back as 1,234, and the second
	        // watcher call only moves the cursor.
	        public void afterTextChanged(Editable s) {
	        	if(isIncomeUserInput == false) {
	        		isIncomeUserInput = true;
	        		incomeInput.setSelection(incomeInput.getText().length());
	        	}
	        	else {
	        	    String strippedAmount = incomeInput.getText().toString().replace(",", "");
       				int amountNumeral = 0;
       				try {
       					// Empty text, stray characters or a number too large for an int throw here
       					// and leave 0, so clearing the box shows 0.
       					amountNumeral = Integer.parseInt(strippedAmount);
       				}
       				catch(NumberFormatException exception) {
       					// Do Nothing
       				}
       				// Caps the typed value at AppConstants.MAX_INCOME_VALUE before it is
       				// formatted.
       				if(amountNumeral > AppConstants.MAX_INCOME_VALUE)
    					amountNumeral = AppConstants.MAX_INCOME_VALUE; 
       				// Setting the flag before writing makes the watcher call that
       				// setFormattedAmount triggers skip reformatting.
       				isIncomeUserInput = false;
       				setFormattedAmount(amountNumeral, incomeInput.getId());	        	
        		}        	
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after){
	        	// This method is not used.
	        }
	        public void onTextChanged(CharSequence s, int start, int before, int count){
	        	// This method is not used.
	        }	        
	    };
	    incomeInput.addTextChangedListener(incomeTextWatcher);
  		
        //Add Focus change listener for income EditText box
  		incomeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus the cursor goes to the end of the text, where digit edits and the
				// custom delete handling take effect.
				if(hasFocus) {
					incomeInput.requestFocus();
					int length = incomeInput.getText().length();
			    	incomeInput.setCursorVisible(true);
					incomeInput.setSelection(length);				
				}
			}
		});
 		
		//Add Done editor listener for income Edit Text Box
  		incomeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean consumed = false;
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {

					String strippedAmount = incomeInput.getText().toString().replace(",", "");
       				int amountNumeral = 0;
       				try {
       					amountNumeral = Integer.parseInt(strippedAmount);
       				}
       				catch(NumberFormatException exception) {
       					// Do Nothing
       				}
       				isIncomeUserInput = false;
       				// The old income is kept so that the direction test below compares the old and
       				// new values.
       				prevIncomeValue = currentUser.income;
       				currentUser.income = amountNumeral;

       		        // Check for income increase
					if(currentUser.income >= prevIncomeValue)
		        		isIncomeIncreasing = true;
		        	else
		        		isIncomeIncreasing = false;	      	
					
					// Tax is refreshed first because showIncomeValues starts the coin animation,
					// which reads currentTax.
					showTaxValues();
					showIncomeValues();
			        // Parks the slider thumb at 10% or 90% according to the new direction, or at
			        // an end if the income is at its limit.
			        adjustIncomeSeekbars();
					
				    // Assumes a view has focus, since getCurrentFocus() supplies the window token.
				    InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				    in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
				    InputMethodManager.HIDE_NOT_ALWAYS);
				    consumed = false;
				}					
				return consumed;
			}
		});

        //Add Key listener for income Edit Text Box
  		incomeInput.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	boolean consumed = false;
            	String strippedAmount = incomeInput.getText().toString().replace(",", "");
 			    // Delete is handled here on key-down: drop the last digit of the unformatted number
 			    // and reformat, e.g. "123,456" becomes "12,345". Returning true keeps the EditText
 			    // from deleting a character itself as well.
 			    if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
 				   if(strippedAmount.length() > 0)
 					   strippedAmount = strippedAmount.substring(0, strippedAmount.length()-1);
 					  int amountNumeral = 0;
		           	  try {
		           		  amountNumeral = Integer.parseInt(strippedAmount);
       		          }
		              catch(NumberFormatException exception) {
       					// Do Nothing
		              }
		              isIncomeUserInput = false;
 		              setFormattedAmount(amountNumeral, incomeInput.getId());
 		              consumed = true;
 			      }
 				  else if(keyCode == KeyEvent.KEYCODE_ENTER) {
 					 int amountNumeral = 0;
 					 try {
 						 amountNumeral = Integer.parseInt(strippedAmount);
 					 }
					 catch (NumberFormatException exception) {
						 // Do Nothing 
					 }
					 isIncomeUserInput = false;
					 
					 prevIncomeValue = currentUser.income;
					 currentUser.income = amountNumeral;
					  
			          // Check for income increase
					  if(currentUser.income >= prevIncomeValue)
			        		isIncomeIncreasing = true;
			          else
				        	isIncomeIncreasing = false;	      	
						
					  showTaxValues();
					  showIncomeValues();
					  adjustIncomeSeekbars();

					  InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					  in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
					  InputMethodManager.HIDE_NOT_ALWAYS);
					  consumed = true;
 				 }
 			     else if(keyCode == KeyEvent.KEYCODE_BACK)
 				   showIncomeValues();
 				 
                 return consumed;
	      }
  		});
  		
				
        // Adding Change Listener to Income Seek bar
  		incomeSlider.setOnSeekBarChangeListener(
  		new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user change income. Calls to setProgress from
                // adjustIncomeSeekbars and the -/+ handler arrive with fromUser false and are
                // ignored here.
                if (fromUser) {
                    // The sign gives the direction and the size gives the step. A diff of zero
                    // leaves isIncomeIncreasing as it was.
                    int diff = progress - incomeSliderPrevValue;
                    if(diff>0)
                    	isIncomeIncreasing = true;
                    else if(diff < 0) {
                    	diff = diff * (-1);
                    	isIncomeIncreasing = false;
                    }                    
                    // The ratio is against the bar maximum, which adjustIncomeSeekbars sets to
                    // 30000. A drag of 600 gives 0.02.
                    float factor = (float)diff/(float)seekBar.getMax();
                    
                    int bandStep = 0;
                    // Above 130000 income moves by bands or by proportion, while at or below it
                    // income moves by the raw diff in rupees.
                    if(currentUser.income > 130000) {
                    // Average the change ratio over two consecutive events
                    if(index < 1){
                    	factorArray[index++] = factor;                    	
                        return;
                    }                    
                    else{
                    	factorArray[1] = factor;                    	
                    	// Example: the first event gives diff 1500 (0.05), the second gives a
                    	// cumulative diff of 1800 (0.06), and the average is about 0.055.
                    	factor = (factorArray[0]+factorArray[1])/2;                    	
                    	index = 0;                    	
                     	if(factor < 0)
                    		factor = factor * (-1);
                    }
                    
                    // Ratios below 0.02 add a fixed step by income band:
                    // AppConstants.minimumChange below 300000, ten times that up to 1000000, and a
                    // hundred times that above. Both small-ratio ranges pick the same step.
                    if(factor > 0 && factor < 0.01 ) {
                    	if(currentUser.income >= 100000 && currentUser.income < 300000) {
                    		bandStep = AppConstants.minimumChange;
                    	}
                    	else if(currentUser.income >= 300000 && currentUser.income <= 1000000) {
                    		bandStep = 10 * AppConstants.minimumChange;
                    	}
                    	else if(currentUser.income >= 1000000) {
                    		bandStep = 100 * AppConstants.minimumChange;
                    	}
                    }
                    else if(factor >= 0.01 && factor < 0.02) {
                    	if(currentUser.income >= 100000 && currentUser.income < 300000) {
                    		bandStep = AppConstants.minimumChange;
                    	}
                    	else if(currentUser.income >= 300000 && currentUser.income <= 1000000) {
                    		bandStep = 10 * AppConstants.minimumChange;
                    	}
                    	else if(currentUser.income >= 1000000) {
                    		bandStep = 100 * AppConstants.minimumChange;
                    	}
                    }
                    else {
	                	// Larger ratios scale income by itself. With the average of 0.055 above,
	                	// 500000 grows by about 27500 to 527500.
	                	if(isIncomeIncreasing)
	                		currentUser.income = currentUser.income + (int)(currentUser.income * factor) ;
	                	else
	                		currentUser.income = currentUser.income - (int)(currentUser.income * factor) ;
                    }
               	
                	// bandStep stays 0 on the proportional path, so this adds or subtracts only
                	// the fixed band step.
                	if(isIncomeIncreasing)
                		currentUser.income = currentUser.income + bandStep;
                	else
                		currentUser.income = currentUser.income - bandStep;
                	
                	// Both directions subtract the remainder, so income is always rounded down to
                	// the step size. With a step of 1000, 123456 becomes 123000. Rounding by step
                	// applies only when bandStep equals one of these literal values; otherwise
                	// the diff-based rules below decide.
                	if(bandStep == 100) {
                		int reminder = currentUser.income %100;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(bandStep == 1000){
                		int reminder = currentUser.income %1000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(bandStep == 10000 ){
                		int reminder = currentUser.income %10000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(bandStep == 100000){
                		int reminder = currentUser.income %100000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(diff > 1000 && diff < 10000) {
                		int reminder = currentUser.income %1000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(diff > 10000 && diff < 100000) {
                		int reminder = currentUser.income %10000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(diff > 100000 && diff < 1000000) {
                		int reminder = currentUser.income %100000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(diff > 1000000 && diff < 10000000) {
                		int reminder = currentUser.income %1000000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}
                	else if(diff > 10000000 && diff < 100000000) {
                		int reminder = currentUser.income %10000000;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                	}                	
                	
                    }
                    
                    else {
                    	if(isIncomeIncreasing)
                    		currentUser.income = currentUser.income + diff;
                    	else if(!isIncomeIncreasing)
                    		currentUser.income = currentUser.income - diff;
                    	int reminder = currentUser.income %100;
                		if(isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                		else if(!isIncomeIncreasing)
                			currentUser.income = currentUser.income - reminder;
                    }

                    // Crossing 300000 or 1000000 in either direction snaps income to that
                    // boundary, so one drag cannot skip a band. For example, prevIncomeValue
                    // 290000 and a result of 310000 gives 300000. A previous value exactly on the
                    // boundary does not snap.
                    if(currentUser.income < AppConstants.MIN_INCOME_VALUE)
                    	currentUser.income = AppConstants.MIN_INCOME_VALUE;
                    else if(currentUser.income < 300000 && prevIncomeValue > 300000 ||
                    currentUser.income > 300000 && prevIncomeValue < 300000)
                    	currentUser.income = 300000;
                    else if(currentUser.income < 1000000 && prevIncomeValue > 1000000 ||
                    currentUser.income > 1000000 && prevIncomeValue < 1000000)
                    	currentUser.income = 1000000;
                    	
                    if(currentUser.income > AppConstants.MAX_INCOME_VALUE)
                    	currentUser.income = AppConstants.MAX_INCOME_VALUE;
                    
                    // Tax is refreshed before income so the coin animation uses the new tax. The
                    // two previous values are then stored as the base for the next event.
                    showTaxValues();
                    showIncomeValues();
                    prevIncomeValue = currentUser.income;
                    incomeSliderPrevValue = progress;
                }
                
            }

			// When the drag ends the thumb is parked at 10% or 90% again, leaving room to keep
			// dragging in the same direction. The new progress becomes the base for the next drag.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				adjustIncomeSeekbars();
				incomeSliderPrevValue = seekBar.getProgress();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				incomeSliderPrevValue = seekBar.getProgress();
				prevIncomeValue = currentUser.income;
			}        
        });       
        
        // Declared variable for defining a "SeekBar.OnSeekBarChangeListener" Listeners doing respective changes for Investment
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                	
                	switch(seekBar.getId()) {
                	case R.id.eightyc_seekbar_id: 
                		currentUser.investmentEightyc = seekBar.getProgress();
                		break;
                	case R.id.mediclaim_seekbar_id: 
                		currentUser.medicalLoan = seekBar.getProgress();
                		break;
                	case R.id.houserent_seekbar_id: 
                		currentUser.houseRent = seekBar.getProgress();
                		break;
                	case R.id.houseloan_seekbar_id: 
                		currentUser.houseLoan = seekBar.getProgress();
                		break;
                	case R.id.infrabond_seekbar_id: 
                		currentUser.infraBond = seekBar.getProgress();
                		break;
                	case R.id.eduloan_seekbar_id: 
                		educationalSliderProgressChanged(seekBar, progress, fromUser);
                		break;
                	}
                	
                	// Showing the category again also redraws totals, top-bar widths and coin
                	// stacks.
                	showTaxValues();
                	showInvestmentValues(seekBar.getId());
                }
                
            }

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the education loan bar needs parking, because the other bars show absolute
				// amounts. These setProgress calls arrive with fromUser false, so the listener
				// does not change the loan again.
				if(seekBar.getId() == R.id.eduloan_seekbar_id) {
					if(isEduLoanIncreasing)
						seekBar.setProgress((int) (0.1 * seekBar.getMax()));
					else 
						seekBar.setProgress((int) (0.9 * seekBar.getMax()));
					
					// At or beyond the limits the bar sits at its end instead of the parked
					// position, so the thumb matches a loan of 0 or the maximum.
					if(currentUser.educationLoan >= AppConstants.MAX_EDULOAN_VALUE) {
						currentUser.educationLoan = AppConstants.MAX_EDULOAN_VALUE;
						seekBar.setProgress(seekBar.getMax());						
					}
					if(currentUser.educationLoan <= 0 ) {
						currentUser.educationLoan = 0;
						seekBar.setProgress(0);
					}
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if(seekBar.getId() == R.id.eduloan_seekbar_id) {
					eduSliderPrevValue = seekBar.getProgress();					
				}
			}

        };

        eightyCSeekBar.setOnSeekBarChangeListener(listener);
        mediclaimSeekBar.setOnSeekBarChangeListener(listener);
        houseRentSeekBar.setOnSeekBarChangeListener(listener);
        houseLoanSeekBar.setOnSeekBarChangeListener(listener);
        infraBondSeekBar.setOnSeekBarChangeListener(listener);
        eduLoanSeekBar.setOnSeekBarChangeListener(listener);

        // listen for investment  EditText view editions
        View.OnFocusChangeListener investFocusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					EditText investEditText = (EditText) v;
					int length = investEditText.getText().length();
					investEditText.requestFocus();
			    	investEditText.setCursorVisible(true);
					investEditText.setSelection(length);					
				}
			}
		};
        
		// Done or Go on an investment box parses the text, lets validateForInvestment cap it and
		// store it in the matching user field, then refreshes tax and that category. It returns
		// false, so the action is not marked as consumed.
		TextView.OnEditorActionListener investEditorListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
					EditText textEdit = (EditText) v;
					String strippedAmount = textEdit.getText().toString().replace(",", "");
       				int amountNumeral = 0;
       				try {
       					amountNumeral = Integer.parseInt(strippedAmount);
       				}
       				catch(NumberFormatException exception) {
       					// Do Nothing
       				}
       				validateForInvestment(amountNumeral, textEdit.getId());

					showTaxValues();
        			showInvestmentValues(textEdit.getId());
				}
				return false;
			}
		};

        // Handles hardware key events shared by all six investment boxes. The box is the view
        // passed in, and its id picks the category in the methods it calls.
        View.OnKeyListener investKeyListener = new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
            	EditText textEdit = (EditText) v;
            	String strippedAmount = textEdit.getText().toString().replace(",", "");
 			    boolean consumed = false; 
            	// Same manual delete as the income box: drop the last digit and reformat,
            	// consuming the key-down.
            	if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
 			    	if(strippedAmount.length() > 0)
 			    		strippedAmount = strippedAmount.substring(0, strippedAmount.length()-1);
					int amountNumeral = 0;
            		try {
            			amountNumeral = Integer.parseInt(strippedAmount);
            		}
 					catch (NumberFormatException exception) {
 						// Do Nothing 
 					}
             		setFormattedAmount(amountNumeral, textEdit.getId());
             		consumed = true;
 			    }
 				else if(keyCode == KeyEvent.KEYCODE_ENTER) {
					int amountNumeral = 0;
            		try {
            			amountNumeral = Integer.parseInt(strippedAmount);
            		}
 					catch (NumberFormatException exception) {
 						// Do Nothing 
 					}
					
 			        validateForInvestment(amountNumeral, textEdit.getId());

					showTaxValues();
                	showInvestmentValues(textEdit.getId());
                	
 					InputMethodManager in = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
 					in.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 
 					InputMethodManager.HIDE_NOT_ALWAYS);
 					consumed = true;
 				 }
 				 else if(keyCode == KeyEvent.KEYCODE_BACK)
 					showInvestmentValues(textEdit.getId());
 				 
                 return consumed;
	      }
        };
        
		// One watcher class serves all six investment boxes. mKey picks the box and its user-input
		// flag. Each branch uses the income box's two-pass formatting scheme, and none of them
		// writes to currentUser, since storing happens on Done, Go or Enter.
		class InvestTextWatcher implements TextWatcher {

			/**
			 * Must equal one of the six AppConstants watcher keys. Any other key makes
			 * afterTextChanged do nothing.
			 */
			private int mKey = 0;
			
			 public InvestTextWatcher(int mKey) {
				 this.mKey = mKey;
			}
			 
			@Override
			public void afterTextChanged(Editable s) {
				if(mKey == AppConstants.EIGHTYC_TEXTWATCHER) {
		        	if(isEightyCUserInput == false) {
		        		isEightyCUserInput = true;
		        		eightycEditText.setSelection(eightycEditText.getText().length());
		        	}
		        	else {
		        	    String strippedAmount = eightycEditText.getText().toString().replace(",", "");
	       				int amountNumeral = 0;
	       				if(amountNumeral > AppConstants.MAX_EIGHTYC_VALUE)
	    					amountNumeral = AppConstants.MAX_EIGHTYC_VALUE; 
	       				try {
	       					amountNumeral = Integer.parseInt(strippedAmount);
	       				}
	       				catch(NumberFormatException exception) {
	       					// Do Nothing
	       				}
        					isEightyCUserInput = false;
	       				setFormattedAmount(amountNumeral, eightycEditText.getId());	        	
		        	}				
				}
				else if(mKey == AppConstants.MEDICLAIM_TEXTWATCHER) {
		        	if(isMediclaimUserInput == false) {
		        		isMediclaimUserInput = true;
		        		mediclaimEditText.setSelection(mediclaimEditText.getText().length());
		        	}
		        	else {
		        	    String strippedAmount = mediclaimEditText.getText().toString().replace(",", "");
	       				int amountNumeral = 0;
	       				if(amountNumeral > currentUser.getMediclaimMaximum())
	    					amountNumeral = currentUser.getMediclaimMaximum(); 
	       				try {
	       					amountNumeral = Integer.parseInt(strippedAmount);
	       				}
	       				catch(NumberFormatException exception) {
	       					// Do Nothing
	       				}
	       				isMediclaimUserInput = false;
	       				setFormattedAmount(amountNumeral, mediclaimEditText.getId());	        	
		        	}										
				}
				else if(mKey == AppConstants.HOUSELOAN_TEXTWATCHER) {
		        	if(isHouseLoanUserInput == false) {
		        		isHouseLoanUserInput = true;
		        		houseLoanEditText.setSelection(houseLoanEditText.getText().length());
		        	}
		        	else {
		        	    String strippedAmount = houseLoanEditText.getText().toString().replace(",", "");
	       				int amountNumeral = 0;
	       				if(amountNumeral > AppConstants.MAX_HOUSELOAN_VALUE)
	    					amountNumeral = AppConstants.MAX_HOUSELOAN_VALUE; 
	       				try {
	       					amountNumeral = Integer.parseInt(strippedAmount);
	       				}
	       				catch(NumberFormatException exception) {
	       					// Do Nothing
	       				}
	       				isHouseLoanUserInput = false;
	       				setFormattedAmount(amountNumeral, houseLoanEditText.getId());	        	
		        	}										
				}
				else if(mKey == AppConstants.HOUSERENT_TEXTWATCHER) {
		        	if(isHouseRentUserInput == false) {
		        		isHouseRentUserInput = true;
		        		houseRentEditText.setSelection(houseRentEditText.getText().length());
		        	}
		        	else {
		        	    String strippedAmount = houseRentEditText.getText().toString().replace(",", "");
	       				int amountNumeral = 0;
	       				if(amountNumeral > AppConstants.MAX_HOUSERENT_VALUE)
	    					amountNumeral = AppConstants.MAX_HOUSERENT_VALUE; 
	       				try {
	       					amountNumeral = Integer.parseInt(strippedAmount);
	       				}
	       				catch(NumberFormatException exception) {
	       					// Do Nothing
	       				}
	       				isHouseRentUserInput = false;
	       				setFormattedAmount(amountNumeral, houseRentEditText.getId());	        	
		        	}										
				}
				else if(mKey == AppConstants.INFRABOND_TEXTWATCHER) {
		        	if(isInfraBondsUserInput == false) {
		        		isInfraBondsUserInput = true;
		        		infraBondEditText.setSelection(infraBondEditText.getText().length());
		        	}
		        	else {
		        	    String strippedAmount = infraBondEditText.getText().toString().replace(",", "");
	       				int amountNumeral = 0;
	       				if(amountNumeral > AppConstants.MAX_INFRABONDS_VALUE)
	    					amountNumeral = AppConstants.MAX_INFRABONDS_VALUE; 
	       				try {
	       					amountNumeral = Integer.parseInt(strippedAmount);
	       				}
	       				catch(NumberFormatException exception) {
	       					// Do Nothing
	       				}
	       				isInfraBondsUserInput = false;
	       				setFormattedAmount(amountNumeral, infraBondEditText.getId());	        	
		        	}										
				}
				else if(mKey == AppConstants.EDULOAN_TEXTWATCHER) {
		        	if(isEduLoanUserInput == false) {
		        		isEduLoanUserInput = true;
		        		eduLoanEditText.setSelection(eduLoanEditText.getText().length());
		        	}
		        	else {
		        	    String strippedAmount = eduLoanEditText.getText().toString().replace(",", "");
	       				int amountNumeral = 0;
	       				if(amountNumeral > AppConstants.MAX_EDULOAN_VALUE)
	    					amountNumeral = AppConstants.MAX_EDULOAN_VALUE; 
	       				try {
	       					amountNumeral = Integer.parseInt(strippedAmount);
	       				}
	       				catch(NumberFormatException exception) {
	       					// Do Nothing
	       				}
	       				isEduLoanUserInput = false;
	       				setFormattedAmount(amountNumeral, eduLoanEditText.getId());	        	
		        	}										
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
				// This method is not used.
			}

			public void onTextChanged(CharSequence s, int start, int before, int count){
				// This method is not used.
			}			
		}
        
		// Listeners for the investment edit texts
		InvestTextWatcher eightyCWatcher = new InvestTextWatcher(AppConstants.EIGHTYC_TEXTWATCHER);
        eightycEditText.setOnFocusChangeListener(investFocusListener);
		eightycEditText.setOnKeyListener(investKeyListener);
		eightycEditText.setOnEditorActionListener(investEditorListener);
		eightycEditText.addTextChangedListener(eightyCWatcher);
			        
		InvestTextWatcher mediclaimWatcher = new InvestTextWatcher(AppConstants.MEDICLAIM_TEXTWATCHER);
        mediclaimEditText.setOnFocusChangeListener(investFocusListener);
		mediclaimEditText.setOnKeyListener(investKeyListener);
		mediclaimEditText.setOnEditorActionListener(investEditorListener);
		mediclaimEditText.addTextChangedListener(mediclaimWatcher);
        
		InvestTextWatcher houseRentWatcher = new InvestTextWatcher(AppConstants.HOUSERENT_TEXTWATCHER);
        houseRentEditText.setOnFocusChangeListener(investFocusListener);
		houseRentEditText.setOnKeyListener(investKeyListener);
		houseRentEditText.setOnEditorActionListener(investEditorListener);
		houseRentEditText.addTextChangedListener(houseRentWatcher);

		InvestTextWatcher houseLoanWatcher = new InvestTextWatcher(AppConstants.HOUSELOAN_TEXTWATCHER);
        houseLoanEditText.setOnFocusChangeListener(investFocusListener);
		houseLoanEditText.setOnKeyListener(investKeyListener);
		houseLoanEditText.setOnEditorActionListener(investEditorListener);
		houseLoanEditText.addTextChangedListener(houseLoanWatcher);
		
        InvestTextWatcher infraBondWatcher = new InvestTextWatcher(AppConstants.INFRABOND_TEXTWATCHER);
        infraBondEditText.setOnFocusChangeListener(investFocusListener);
		infraBondEditText.setOnKeyListener(investKeyListener);
		infraBondEditText.setOnEditorActionListener(investEditorListener);
		infraBondEditText.addTextChangedListener(infraBondWatcher);
		
        InvestTextWatcher eduLoanWatcher = new InvestTextWatcher(AppConstants.EDULOAN_TEXTWATCHER);
        eduLoanEditText.setOnFocusChangeListener(investFocusListener);
		eduLoanEditText.setOnKeyListener(investKeyListener);
		eduLoanEditText.setOnEditorActionListener(investEditorListener);
		eduLoanEditText.addTextChangedListener(eduLoanWatcher);
		
		// Intialising Investment -/+ Button references
        eightycSubButton = (Button) findViewById(R.id.eightyc_sub_button_id);
        medSubButton = (Button) findViewById(R.id.mediclaim_sub_button_id);
        rentSubButton = (Button) findViewById(R.id.houserent_sub_button_id);
        houseSubButton = (Button) findViewById(R.id.houseloan_sub_button_id);
        infraSubButton = (Button) findViewById(R.id.infrabond_sub_button_id);
        eduSubButton = (Button) findViewById(R.id.educationloan_sub_button_id);        
        
        eightycAddButton = (Button) findViewById(R.id.eightyc_add_button_id);
        medAddButton = (Button) findViewById(R.id.mediclaim_add_button_id);
        rentAddButton = (Button) findViewById(R.id.houserent_add_button_id);
        houseAddButton = (Button) findViewById(R.id.houseloan_add_button_id);
        infraAddButton = (Button) findViewById(R.id.infrabond_add_button_id);
        eduAddButton = (Button) findViewById(R.id.educationloan_add_button_id);   	
      
        // Adding Listeners for -/+ Button - Investment Group
        eightycSubButton.setOnTouchListener(investSubTouch);
        medSubButton.setOnTouchListener(investSubTouch);
        rentSubButton.setOnTouchListener(investSubTouch);
        houseSubButton.setOnTouchListener(investSubTouch);
        infraSubButton.setOnTouchListener(investSubTouch);
        eduSubButton.setOnTouchListener(investSubTouch);
        
        eightycAddButton.setOnTouchListener(investAddTouch);
        medAddButton.setOnTouchListener(investAddTouch);
        rentAddButton.setOnTouchListener(investAddTouch);
        houseAddButton.setOnTouchListener(investAddTouch);
        infraAddButton.setOnTouchListener(investAddTouch);
        eduAddButton.setOnTouchListener(investAddTouch);
        
        // Adding Listeners for Touch OnTouchListener - Income Group
        incomeSliderSubButton.setOnTouchListener(incomeTouch);
        incomeSliderAddButton.setOnTouchListener(incomeTouch);

        // Timers for OnTouch Listener
        pressHoldTimer = new Timer();

        // Top Bar Layout views - taken to adjust the weightage of the elements, based upon investments
        eightycTopBar = (LinearLayout) findViewById(R.id.eightyc_topbar_id);
        medTopBar = (LinearLayout) findViewById(R.id.med_topbar_id);
        houserentTopBar = (LinearLayout) findViewById(R.id.houserent_topbar_id);
        houseloanTopBar = (LinearLayout) findViewById(R.id.houseloan_topbar_id);
        infraTopBar = (LinearLayout) findViewById(R.id.infra_topbar_id);
        eduTopBar = (LinearLayout) findViewById(R.id.edu_topbar_id);        
        
	}
	
    /**
     * Reads the current user again from AppContext and redraws everything from it. Tax is computed
     * first, so the coin stacks started by the later calls use the fresh tax.
     */
    @Override
    public void onResume() {
    	super.onResume();
    	
    	// Update the fetched values for the current user, in this view
    	currentUser = context.getCurrentUser();
    	showTaxValues();
        showIncomeValues();
        adjustIncomeSeekbars();
        // Sets the bar maximums before the showInvestmentValues calls set progress, because a
        // SeekBar caps progress at its maximum.
        adjustInvestmentSeekBars();
        adjustEduLoanSeekBar();
    	// Any id of a category works here. The add-button ids just pick each category once.
    	showInvestmentValues(R.id.eightyc_add_button_id);
        showInvestmentValues(R.id.mediclaim_add_button_id);
        showInvestmentValues(R.id.houserent_add_button_id);
        showInvestmentValues(R.id.houseloan_add_button_id);
        showInvestmentValues(R.id.infrabond_add_button_id);
        showInvestmentValues(R.id.educationloan_add_button_id);     
        
        // Apply the stored assessment year
        if(currentUser.assessYear.compareTo("AY 2011-12")==0)
        	changeForAY2011_12year();
        else if(currentUser.assessYear.compareTo("AY 2012-13")==0)
        	changeForAY2012_13year();
        
        yournameButton.setText(currentUser.userName);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean consumed = false;
	    // Only the first Back press, with a repeat count of 0, finishes the activity. Repeats from
	    // a held key go to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        finish();
	        consumed = true;
	    } else {
	    	consumed = super.onKeyDown(keyCode, event);
	    }
	    return consumed;  		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the user's current values whenever the screen leaves the foreground.
		currentUser.updateUser();
	}

	@Override
	public void onDestroy() {
		// The sound pool made in onCreate holds native audio resources
		soundPool.release();
		super.onDestroy();
	}

	/**
	 * SCREEN_HOME compresses the drawing cache to JPEG in memory and writes it to
	 * TaxData/HomeScreen.jpg in the app's external files directory, overwriting the last one.
	 * SCREEN_DETAIL starts the split view for a result, and its image path comes back in
	 * onActivityResult.
	 */
	public void takeScreenShot(int screen) {
			
		if(screen == AppConstants.SCREEN_HOME) {
            LinearLayout mainLayout = (LinearLayout) findViewById(R.id.app_home_layout_id);
			Bitmap b = mainLayout.getDrawingCache();
			
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			
			File file = null;
			File root = getExternalFilesDir(null);
			
			// If the directory cannot be written, file stays null and no home screenshot is
			// shared.
			if(root.canWrite()) {			
			 File dir =new File(root.getAbsolutePath()+"/TaxData");
			 if(!dir.exists())
			 	dir.mkdirs();
			
			 file = new File(dir, "HomeScreen.jpg");
			 FileOutputStream out = null;
			 try {
				 out = new FileOutputStream(file);
			 } 
			 catch (FileNotFoundException e) {
				 e.printStackTrace(); 
				 // Nothing is written, and no file is offered
				 file = null;
			 }
			 // A write or close failure is only printed, and file stays set, so a partly written
			 // image can still be shared.
			 if(out != null) {
			 try {
				 out.write(bytes.toByteArray());
			 } 
			 catch (IOException e) {
				 		e.printStackTrace(); 
			 }
			 try {
				 out.close();
				 } 
			 catch (IOException e) {
				 e.printStackTrace(); 
			 }
			 }
		  } // end of exporting home screen
			// Assigned whether or not the write worked. exportToCSV attaches it when it is
			// non-null.
			homeScreenFile = file;	
		}
		else if(screen == AppConstants.SCREEN_DETAIL) {
			Intent splitViewIntent = new Intent(this, AppSplitView.class);
			splitViewIntent.putExtra("shouldAnimate", false);
			startActivityForResult(splitViewIntent, AppConstants.SPLITVIEW_RESULT_FLAG);
		}
	}
	
	/**
	 * The home screenshot is always taken. The detail image and the CSV follow only when income is
	 * at least the total investment, and the progress dialog stays up until onActivityResult
	 * closes it.
	 */
	protected void prepareForExport() {
		takeScreenShot(AppConstants.SCREEN_HOME);
		if(currentUser.income >= totalInvestment) {
			takeScreenShot(AppConstants.SCREEN_DETAIL);
	        progressDialog = ProgressDialog.show(AppHome.this, "My Tax India", "Exporting...", true,false);
		}
	    else {
		   AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
		   alertDialog.setTitle("Message");
		   alertDialog.setMessage("Investment should not exceed income");
		   alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
		         @Override
		public void onClick(DialogInterface dialog, int which) {				        	 
		}
		});		
		       alertDialog.show();
		}
	}
	
	/**
	 * Writes a header row and one data row of quoted user values to TaxData/Data.csv. It then
	 * wraps the CSV and any screenshots in content URIs and sends them in one ACTION_SEND_MULTIPLE
	 * intent.
	 */
	protected void exportToCSV() {
		String columnString = "\"UserName\",\"Assessee\",\"Assessment Year\",\"Income\",\"80c\",\"MediClaim\",\"HouseRent\",\"HouseLoan\",\"InfrastructureBonds\",\"EducationalLoan\",\"Total Investment\",\"Total Tax\"";
		String dataString = "\"" + currentUser.userName + "\",\"" + currentUser.assessee + "\",\"" + currentUser.assessYear + "\",\"" + currentUser.income.toString() + "\",\"" 
		+ currentUser.investmentEightyc + "\",\"" + currentUser.medicalLoan.toString() + "\",\""+ currentUser.houseRent.toString() + "\",\"" + currentUser.houseLoan.toString() + "\",\"" 
		+ currentUser.infraBond.toString() + "\",\"" + currentUser.educationLoan.toString() + "\",\"" + currentUser.getInvestmentTotal() + "\",\"" + currentUser.getTax() +"\"";		

		// A single newline separates the header from the only data row.
		String combinedString = columnString + "\n" + dataString;
		File file = null;
		File root = getExternalFilesDir(null);
		
		if(root.canWrite()) {			
		 File dir =new File(root.getAbsolutePath()+"/TaxData");
		 if(!dir.exists())
		 	dir.mkdirs();
		
		 file = new File(dir, "Data.csv");
		 FileOutputStream out = null;
		 try {
			 out = new FileOutputStream(file);
		 } 
		 catch (FileNotFoundException e) {
			 e.printStackTrace(); 
			 // Nothing is written, and no file is offered
			 file = null;
		 }
		 if(out != null) {
		 try {
			 out.write(combinedString.getBytes());
		 } 
		 catch (IOException e) {
			 		e.printStackTrace(); 
		 }
		 try {
			 out.close();
			 } 
		 catch (IOException e) {
			 e.printStackTrace(); 
		 }
		 }
	  } // end of exporting CSV
		
		// Making Uris
		Uri csvUri = null;
		Uri homeScreenUri = null;
		Uri detailScreenUri = null;
		// The authority is the package name plus .provider, which must match a FileProvider
		// declared in the manifest, or getUriForFile throws.
		if(file!=null)
		 csvUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
		if(homeScreenFile!=null)
		 homeScreenUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", homeScreenFile);
		if(detailScreenFile!=null)
		 detailScreenUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", detailScreenFile);
			
		 // If none of the three files exists, no share intent is sent and the screenshot fields
		 // stay as they were.
		 if (csvUri != null || homeScreenUri != null || detailScreenUri!=null) {
		
			 ArrayList<Uri> uris = new ArrayList<Uri>();
			 if(csvUri!=null)
				 uris.add(csvUri);
			 if(homeScreenUri!=null)
				 uris.add(homeScreenUri);					
			 if(detailScreenUri!=null)
				 uris.add(detailScreenUri);
		
		        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		        
		        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Tax Details");
		        sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		        // The wildcard type lets one intent carry both the CSV and the JPEG files.
		        sendIntent.setType("*/*");
		        startActivity(sendIntent);		        
		        // Cleared after the share starts, so a later export does not attach old
		        // screenshots.
		        homeScreenFile = null;
		        detailScreenFile = null;				   	
			   
		 }
	}
	
	// Posts to the user's Facebook wall
	protected void facebookSelected() {
		// Asks for the publish_stream permission. The login result reaches this object through
		// onActivityResult, which passes every non-split-view request code to authorizeCallback.
		facebook.authorize(this, new String[] {"publish_stream"}, new Facebook.DialogListener() {
			@Override
			public void onComplete(Bundle values) {
			   // Stores the token from the authorization bundle. The wall post dialog that follows
			   // runs with the same client.
			   fbAccessToken = values.getString("auth.accessToken");
			   try {
				    Bundle parameters = new Bundle();
					parameters.putString("message","You should check out this amazing android app for calculating your income tax. Visit http://www.appsite.example");
					
			        // Opens the stream.publish dialog with a preset message. Each outcome (error,
			        // failure, success or cancel) shows its own alert.
			        facebook.dialog(AppHome.this, "stream.publish", parameters,new Facebook.DialogListener() {
						@Override
						public void onFacebookError(FacebookError e) {
							AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
							alertDialog.setTitle("Message");
							alertDialog.setMessage("Failed to post to your wall");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							      @Override
							public void onClick(DialogInterface dialog, int which) {				        	 
							}
							});		
							    alertDialog.show();
						}
						@Override
						public void onError(DialogError e) {
							AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
							alertDialog.setTitle("Message");
							alertDialog.setMessage("Failed to post to your wall");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							      @Override
							public void onClick(DialogInterface dialog, int which) {				        	 
							}
							});						
							    alertDialog.show();
						}
						@Override
						public void onComplete(Bundle values) {
							AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
							alertDialog.setTitle("Message");
							alertDialog.setMessage("Successfully posted to your wall");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							      @Override
							public void onClick(DialogInterface dialog, int which) {				        	 
							}
							});
							alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
							      @Override
							public void onClick(DialogInterface dialog, int which) {				        	 
							}						
							});							
							    alertDialog.show();
						}
						@Override
						public void onCancel() {
							AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
							alertDialog.setTitle("Message");
							alertDialog.setMessage("Post to wall cancelled");
							alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
							      @Override
							public void onClick(DialogInterface dialog, int which) {				        	 
							}
							});						
							    alertDialog.show();
						}
					});   //dialog ends
			   }
			   catch(Exception e){
				   System.out.println(e.getMessage());
			   }
			}

			@Override
			public void onFacebookError(FacebookError error) {
				AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
				alertDialog.setTitle("Facebook Error");
				alertDialog.setMessage(error.getLocalizedMessage());
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				         @Override
				public void onClick(DialogInterface dialog, int which) {				        	 
				}
				});	
				alertDialog.show();
			}

			@Override
			public void onError(DialogError e) {
				AlertDialog alertDialog = new AlertDialog.Builder(AppHome.this).create();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(e.getLocalizedMessage() + "Please check your internet connection");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				         @Override
				public void onClick(DialogInterface dialog, int which) {				        	 
				}
				});						
				    alertDialog.show();				
			}

			// A cancelled authorization shows nothing.
			@Override
			public void onCancel() {
			}
		});
		
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the split view request is handled here, and every other request code is taken to be
		// the login flow.
		if(requestCode == AppConstants.SPLITVIEW_RESULT_FLAG) {
   		// The progress dialog shown in prepareForExport is closed here, also when the split
   		// view was left without a result. A screen recreated meanwhile has no dialog.
   		if (progressDialog != null)
   			progressDialog.dismiss();
   		// A result other than RESULT_OK skips the CSV and the share, so the home screenshot waits
   		// for the next export.
   		if (resultCode == RESULT_OK) {
   			// The split view returns the path of its saved image under this extra.
   			detailScreenFile = new File(data.getStringExtra("FullFileName"));
   			// Called only after the detail image path is known, so the share can include all three
   			// files.
   			exportToCSV();
        }		
      }
		else {
			 facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}
    
    /**
     * Sends a plain-text invitation through ACTION_SEND, so the system decides which app handles
     * it.
     */
    protected void sendEmail() {
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Amazing Tax Calculation Android App for India");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey,\nYou should check out this amazing Android app for calculating your income tax. Visit http://www.appsite.example");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
	}
    
    /**
     * Shared by the income - and + buttons. Holding one schedules a step at once and then every
     * 200 ms, and each step is posted as a message carrying the button id.
     */
    View.OnTouchListener incomeTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try{
						// The task runs on the Timer's thread, so it only sends a message.
						// incomeHandler, created with this activity on the main thread, does the
						// UI work.
						pressHoldTimer.scheduleAtFixedRate(new TimerTask(){
						public void run()
						{
							Bundle data = new Bundle();
							data.putInt("button_id", v.getId());
							Message msg = new Message();
							msg.setData(data);
							incomeHandler.sendMessage(msg);
						}
						}, 0, 200);
					}
					catch(Exception exception){
						// Do Nothing
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				    // A release or a cancelled touch ends the repeat. A cancelled Timer cannot take
				    // new tasks, so a fresh one replaces it for the next press. All the -/+ buttons
				    // share this timer.
				    pressHoldTimer.cancel();
					pressHoldTimer = new Timer();
					break;
				default:
					break;
			}
		// Returning true keeps the gesture's later events, including the ACTION_UP that stops the
		// repeat, coming to this listener.
		return true;
	   }
	};

    /**
     * Does the same as incomeTouch for the investment - buttons, and also shows the pressed icon
     * until release. Ticks go to investSubHandler.
     */
    View.OnTouchListener investSubTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try{
						v.setBackgroundResource(R.drawable.icon_subtract_tap);
						pressHoldTimer.scheduleAtFixedRate(new TimerTask(){
						public void run()
						{
							Bundle data = new Bundle();
							data.putInt("button_id", v.getId());
							Message msg = new Message();
							msg.setData(data);
							investSubHandler.sendMessage(msg);
						}
						}, 0, 200);
					}
					catch(Exception exception){
						// Do Nothing
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					v.setBackgroundResource(R.drawable.icon_subtract);
				    pressHoldTimer.cancel();
					pressHoldTimer = new Timer();
					break;
				default:
					break;
			}
		return true;
	   }
	};

	/**
	 * Does the same as investSubTouch but for the + buttons, restoring the normal + icon on
	 * release.
	 */
	View.OnTouchListener investAddTouch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					try{
						v.setBackgroundResource(R.drawable.icon_add_tap);
						pressHoldTimer.scheduleAtFixedRate(new TimerTask(){
						public void run()
						{
							Bundle data = new Bundle();
							data.putInt("button_id", v.getId());
							Message msg = new Message();
							msg.setData(data);
							investAddHandler.sendMessage(msg);
						}
						}, 0, 200);
					}
					catch(Exception exception){
						// Do Nothing
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
				    pressHoldTimer.cancel();
					pressHoldTimer = new Timer();
					v.setBackgroundResource(R.drawable.icon_add);
					break;
				default:
					break;
			}
		return true;
	   }
	};

	/**
	 * Each tick changes income by 10 rupees and parks the slider at 90% for - or 10% for +. At 5
	 * ticks a second, holding a button for 4 seconds moves income by 200.
	 */
	private Handler incomeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
        	Integer buttonId = msg.getData().getInt("button_id");
        	if(buttonId == R.id.income_slider_subtract_button_id) {
      	       currentUser.income=currentUser.income-10;
                incomeSlider.setProgress((int) (0.9 * incomeSlider.getMax()));
                // On this path income only stops at 0. adjustIncomeSeekbars then puts the thumb at
                // 0 once income is at or below MIN_INCOME_VALUE.
                if(currentUser.income < 0) {
                	currentUser.income = 0;
                	incomeSlider.setProgress(0);
                }
                isIncomeIncreasing = false;
                // Tax is refreshed before the income display so the coin animation uses the new
                // tax.
                showTaxValues();
                showIncomeValues();
                adjustIncomeSeekbars();
           }
        	else if(buttonId == R.id.income_slider_add_button_id) {
        		currentUser.income = currentUser.income+10;
                incomeSlider.setProgress((int) (0.1 * incomeSlider.getMax()));
                if(currentUser.income > AppConstants.MAX_INCOME_VALUE) {
                	currentUser.income = AppConstants.MAX_INCOME_VALUE;
                	incomeSlider.setProgress(incomeSlider.getMax());
                }
                isIncomeIncreasing = true;
                showTaxValues();
                showIncomeValues();
                adjustIncomeSeekbars();
           }			
		} // handle message ends
	};
	
	/**
	 * Runs on the main thread and hands each repeat tick to investSubClicked with the button id
	 * from the message.
	 */
	private Handler investSubHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
        	Integer buttonId = msg.getData().getInt("button_id");
			investSubClicked(buttonId);				
		} 
	};

	/**
	 * Runs on the main thread and hands each repeat tick to investAddClicked with the button id
	 * from the message.
	 */
	private Handler investAddHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
        	Integer buttonId = msg.getData().getInt("button_id");
        	investAddClicked(buttonId);			
		} 
	};
	
	/**
	 * Adds AppConstants.INVEST_ADD_INCREMENT to the category picked by the + button id and caps it
	 * at that category's maximum. The mediclaim cap is read from currentUser for the current
	 * assessee.
	 */
	public void investAddClicked(Integer id) {
        switch (id) {
        case R.id.eightyc_add_button_id:
            currentUser.investmentEightyc = currentUser.investmentEightyc
                    + AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.investmentEightyc > AppConstants.MAX_EIGHTYC_VALUE)
                currentUser.investmentEightyc = AppConstants.MAX_EIGHTYC_VALUE;
            break;
        case R.id.mediclaim_add_button_id:
            currentUser.medicalLoan = currentUser.medicalLoan
                    + AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.medicalLoan > currentUser.getMediclaimMaximum())
                currentUser.medicalLoan = currentUser.getMediclaimMaximum();
            break;
        case R.id.houserent_add_button_id:
            currentUser.houseRent = currentUser.houseRent
                    + AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.houseRent > AppConstants.MAX_HOUSERENT_VALUE)
                currentUser.houseRent = AppConstants.MAX_HOUSERENT_VALUE;
            break;
        case R.id.houseloan_add_button_id:
            currentUser.houseLoan = currentUser.houseLoan
                    + AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.houseLoan > AppConstants.MAX_HOUSELOAN_VALUE)
                currentUser.houseLoan = AppConstants.MAX_HOUSELOAN_VALUE;
            break;
        case R.id.infrabond_add_button_id:
            currentUser.infraBond = currentUser.infraBond
                    + AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.infraBond > AppConstants.MAX_INFRABONDS_VALUE)
                currentUser.infraBond = AppConstants.MAX_INFRABONDS_VALUE;
            break;
        case R.id.educationloan_add_button_id:
            currentUser.educationLoan = currentUser.educationLoan
                    + AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.educationLoan > AppConstants.MAX_EDULOAN_VALUE)
                currentUser.educationLoan = AppConstants.MAX_EDULOAN_VALUE;
            // The education loan bar is relative, so it is parked by direction rather than set to
            // the amount.
            isEduLoanIncreasing = true;
            adjustEduLoanSeekBar();
            break;
        }
        // showInvestmentValues updates that category's bar and box from the button id, along with
        // totals and coins.
        showTaxValues();
        showInvestmentValues(id);
	}

	/**
	 * Subtracts AppConstants.INVEST_ADD_INCREMENT from the category picked by the - button id,
	 * stopping at 0.
	 */
	public void investSubClicked(Integer id) {
        switch (id) {
        case R.id.eightyc_sub_button_id:
            currentUser.investmentEightyc = currentUser.investmentEightyc
                    - AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.investmentEightyc < 0)
                currentUser.investmentEightyc = 0;
            break;
        case R.id.mediclaim_sub_button_id:
            currentUser.medicalLoan = currentUser.medicalLoan
                    - AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.medicalLoan < 0)
                currentUser.medicalLoan = 0;
            break;
        case R.id.houserent_sub_button_id:
            currentUser.houseRent = currentUser.houseRent
                    - AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.houseRent < 0)
                currentUser.houseRent = 0;
            break;
        case R.id.houseloan_sub_button_id:
            currentUser.houseLoan = currentUser.houseLoan
                    - AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.houseLoan < 0)
                currentUser.houseLoan = 0;
            break;
        case R.id.infrabond_sub_button_id:
            currentUser.infraBond = currentUser.infraBond
                    - AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.infraBond < 0)
                currentUser.infraBond = 0;
            break;
        case R.id.educationloan_sub_button_id:
            currentUser.educationLoan = currentUser.educationLoan
                    - AppConstants.INVEST_ADD_INCREMENT;
            if (currentUser.educationLoan < 0)
                currentUser.educationLoan = 0;
            isEduLoanIncreasing = false;
            adjustEduLoanSeekBar();
            break;
        }
        showTaxValues();
        showInvestmentValues(id);
    }

	/**
	 * Accepts any of the four ids that belong to a category: its add button, sub button, seek bar
	 * or edit box. It redraws that category, then always recomputes the total, the investment
	 * labels, the coin stacks and the top-bar widths. An id outside these cases still runs the
	 * shared part.
	 */
	public void showInvestmentValues(int investmentSelected) {
        switch (investmentSelected) {
        case R.id.eightyc_add_button_id:
        case R.id.eightyc_sub_button_id:
        case R.id.eightyc_seekbar_id:
        case R.id.eightyc_edittext_id:
            setFormattedAmount(currentUser.investmentEightyc, R.id.eightyc_edittext_id);
            eightyCSeekBar.setProgress(currentUser.investmentEightyc);
            break;
        case R.id.mediclaim_add_button_id:
        case R.id.mediclaim_sub_button_id:
        case R.id.mediclaim_seekbar_id:
        case R.id.mediclaim_edittext_id:
            setFormattedAmount(currentUser.medicalLoan, R.id.mediclaim_edittext_id);
            mediclaimSeekBar.setProgress(currentUser.medicalLoan);
            break;
        case R.id.houserent_add_button_id:
        case R.id.houserent_sub_button_id:
        case R.id.houserent_seekbar_id:
        case R.id.houserent_edittext_id:
            setFormattedAmount(currentUser.houseRent, R.id.houserent_edittext_id);
            houseRentSeekBar.setProgress(currentUser.houseRent);
            break;
        case R.id.houseloan_add_button_id:
        case R.id.houseloan_sub_button_id:
        case R.id.houseloan_seekbar_id:
        case R.id.houseloan_edittext_id:
            setFormattedAmount(currentUser.houseLoan, R.id.houseloan_edittext_id);
            houseLoanSeekBar.setProgress(currentUser.houseLoan);
            break;
        case R.id.infrabond_add_button_id:
        case R.id.infrabond_sub_button_id:
        case R.id.infrabond_seekbar_id:
        case R.id.infrabond_edittext_id:
            setFormattedAmount(currentUser.infraBond, R.id.infrabond_edittext_id);
            infraBondSeekBar.setProgress(currentUser.infraBond);
            break;
        case R.id.educationloan_add_button_id:
        case R.id.educationloan_sub_button_id:
        case R.id.eduloan_seekbar_id:
        case R.id.eduloan_edittext_id:
            // The education loan bar is not set here, because its position is kept by
            // adjustEduLoanSeekBar.
            setFormattedAmount(currentUser.educationLoan, R.id.eduloan_edittext_id);
            break;
        }
         // The total is cached here, and the split view and export checks compare it with income.
         totalInvestment = currentUser.getInvestmentTotal();
         setFormattedAmount(totalInvestment, R.id.total_invest_textview_id);
         setFormattedAmount(totalInvestment, topInvestmentLabel.getId());
         
         // Starts the investment stack and also the tax stack, which uses currentTax, so callers
         // refresh tax first.
         animateCoinsForChange(false, true);
         
         // The map must contain all six ratio keys, because Float.parseFloat throws on a missing
         // (null) value. Each ratio becomes a layout weight with zero width, so the bars share the
         // row in proportion.
         Map<String, String> ratios = currentUser.getInvestmentRatios();
         LinearLayout.LayoutParams eightycTopBarParams = new LinearLayout.LayoutParams(
                 0, 1, Float.parseFloat(ratios.get("eightycRatio")));
         LinearLayout.LayoutParams medTopBarParams = new LinearLayout.LayoutParams(
                 0, 1, Float.parseFloat(ratios.get("medRatio")));
         LinearLayout.LayoutParams houserentTopBarParams = new LinearLayout.LayoutParams(
                 0, 1, Float.parseFloat(ratios.get("houseRentRatio")));
         LinearLayout.LayoutParams houseloanTopBarParams = new LinearLayout.LayoutParams(
                 0, 1, Float.parseFloat(ratios.get("houseLoanRatio")));
         LinearLayout.LayoutParams infraTopBarParams = new LinearLayout.LayoutParams(
                 0, 1, Float.parseFloat(ratios.get("infraRatio")));
         LinearLayout.LayoutParams eduTopBarParams = new LinearLayout.LayoutParams(
                 0, 1, Float.parseFloat(ratios.get("eduRatio")));
         eightycTopBar.setLayoutParams(eightycTopBarParams);
         medTopBar.setLayoutParams(medTopBarParams);
         houserentTopBar.setLayoutParams(houserentTopBarParams);
         houseloanTopBar.setLayoutParams(houseloanTopBarParams);
         infraTopBar.setLayoutParams(infraTopBarParams);
         eduTopBar.setLayoutParams(eduTopBarParams);
      
    }

    /**
     * The bar works in relative steps over a range of 30000. It sits at 0 for no loan and at the
     * end for the maximum, and otherwise it is parked at 3000 when rising or 27000 when falling,
     * leaving room to drag on.
     */
    public void adjustEduLoanSeekBar() {
        eduLoanSeekBar.setMax(30000);
        if (currentUser.educationLoan <= 0)
            eduLoanSeekBar.setProgress(0);
        else if (currentUser.educationLoan >= AppConstants.MAX_EDULOAN_VALUE)
            eduLoanSeekBar.setProgress(eduLoanSeekBar.getMax());
        else if (isEduLoanIncreasing) {
            eduLoanSeekBar.setProgress((int) (0.1 * eduLoanSeekBar.getMax()));
        }
        else
            eduLoanSeekBar.setProgress((int) (0.9 * eduLoanSeekBar.getMax()));
    }    
    
    /**
     * Writes the income to the edit box, clearing its user-input flag so the watcher does not
     * reformat, and to the top label. It then animates the income and tax stacks.
     */
    public void showIncomeValues() {
    	setFormattedAmount(currentUser.income, R.id.income_input_id);
    	setFormattedAmount(currentUser.income, topIncomeLabel.getId());
    	
    	animateCoinsForChange(true, false);
    }
    
    /**
     * The income slider is relative with a range of 30000, so its position tracks only the limits
     * and the last direction. 0.1 × 30000 parks it at 3000.
     */
    public void adjustIncomeSeekbars() {
    	incomeSlider.setMax(30000);
    	if(currentUser.income <= AppConstants.MIN_INCOME_VALUE) {
        	incomeSlider.setProgress(0);
        }
        else if(currentUser.income >= AppConstants.MAX_INCOME_VALUE) {
        	incomeSlider.setProgress(incomeSlider.getMax());
        }
        else {
	        if(isIncomeIncreasing)
		    	incomeSlider.setProgress((int) (0.1 * incomeSlider.getMax()));
			else 
		    	incomeSlider.setProgress((int) (0.9 * incomeSlider.getMax()));
        }
    }
    
    // Show Tax values in the top bar and in the Tax Group
    public void showTaxValues() {
    	currentTax = currentUser.getTax();
    	// Adding 0.5 before truncating rounds half up for positive tax, so 1234.5 shows as 1235
    	// and 1234.4 as 1234.
    	int intTax = (int) (currentTax + 0.5);
    	
        setFormattedAmount(intTax, topTaxLabel.getId());
        setFormattedAmount(intTax, mainTaxLabel.getId());
    }

    // Adjust Seekbars of the Investment Group
    public void adjustInvestmentSeekBars() {
    	eightyCSeekBar.setMax(AppConstants.MAX_EIGHTYC_VALUE);
    	mediclaimSeekBar.setMax(currentUser.getMediclaimMaximum());
    	// If a stored mediclaim amount is above the new maximum it is capped and shown again,
    	// which also sets the bar.
    	if(currentUser.medicalLoan > currentUser.getMediclaimMaximum()) {
    		currentUser.medicalLoan = currentUser.getMediclaimMaximum();
    		showInvestmentValues(R.id.mediclaim_edittext_id);
    	}
    	else {
        	// Setting a different value first makes the second call a real change. SeekBar skips
        	// setProgress when the value equals its current progress.
        	mediclaimSeekBar.setProgress(currentUser.medicalLoan-1);
        	mediclaimSeekBar.setProgress(currentUser.medicalLoan);
    	}
    	houseRentSeekBar.setMax(AppConstants.MAX_HOUSERENT_VALUE);
    	houseLoanSeekBar.setMax(AppConstants.MAX_HOUSELOAN_VALUE);
    	infraBondSeekBar.setMax(AppConstants.MAX_INFRABONDS_VALUE);
    	eduLoanSeekBar.setMax(30000);
    }
    
    /**
     * Steps the education loan like the income slider but without pairing events, with the
     * threshold at 30000 and bands of under 30000, 30000 to 100000 and above 100000. It updates
     * eduSliderPrevValue on every event, and a zero diff changes nothing.
     */
    public void educationalSliderProgressChanged(SeekBar eduLoanSeekBar, int progress, boolean fromuser) {

    int diff = progress - eduSliderPrevValue;
    float factor = 0.00000000f;
    eduSliderPrevValue = progress;
    int bandStep = 0;
	
    if(diff != 0) {
    isEduLoanIncreasing = false;
	if(diff < 0 ) {
		diff = diff * (-1);
		isEduLoanIncreasing = false;
	}
	else if(diff > 0) {
		isEduLoanIncreasing = true;
	}
		
    // The bar maximum is 30000, so a drag of 1500 gives a ratio of 0.05.
    factor = (float)diff/(float)eduLoanSeekBar.getMax();
    
	int reminder = 0;
    // Above 30000 the loan follows the same band or proportional rules as income. For example,
    // 50000 with a diff of 1500 grows by 2500 to 52500, and the diff rule then rounds it down to
    // 52000.
    if(currentUser.educationLoan > 30000) {
        	if(factor < 0)
        		factor = factor * (-1);
	        if(factor > 0 && factor < 0.01 ) {
	        	// Inside this block the loan is above 30000, so the first band check cannot match
	        	// and small ratios get ten or a hundred times AppConstants.minimumChange.
	        	if(currentUser.educationLoan >= 0 && currentUser.educationLoan < 30000) {
	        		bandStep = AppConstants.minimumChange;
	        	}
	        	else if(currentUser.educationLoan >= 30000 && currentUser.educationLoan <= 100000) {
	        		bandStep = 10 * AppConstants.minimumChange;
	        	}
	        	else if(currentUser.educationLoan >= 100000) {
	        		bandStep = 100 * AppConstants.minimumChange;
	        	}
	        }
	        else if(factor >= 0.01 && factor < 0.02) {
	        	if(currentUser.educationLoan >= 0 && currentUser.educationLoan < 30000) {
	        		bandStep = AppConstants.minimumChange;
	        	}
	        	else if(currentUser.educationLoan >= 30000 && currentUser.educationLoan <= 100000) {
	        		bandStep = 10 * AppConstants.minimumChange;
	        	}
	        	else if(currentUser.educationLoan >= 100000) {
	        		bandStep = 100 * AppConstants.minimumChange;
	        	}
	        }
	        else {
	        	if(isEduLoanIncreasing)
	        		currentUser.educationLoan = currentUser.educationLoan + (int)(currentUser.educationLoan * factor) ;
	        	else
	        		currentUser.educationLoan = currentUser.educationLoan - (int)(currentUser.educationLoan * factor) ;
	        }
	       	if(isEduLoanIncreasing)
        		currentUser.educationLoan = currentUser.educationLoan + bandStep;
        	else
        		currentUser.educationLoan = currentUser.educationLoan - bandStep;
        	
            if(bandStep == 100) {
	       	  	reminder = currentUser.educationLoan  % 100;
        		if(isEduLoanIncreasing)
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;
        		else
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;
	       	  }
       	  else if(bandStep == 1000) {
       		  	reminder = currentUser.educationLoan  % 1000;
        		if(isEduLoanIncreasing)
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;
        		else
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;
       		  }
       	  else if(bandStep == 10000) {
       		  	reminder = currentUser.educationLoan  % 10000;
        		if(isEduLoanIncreasing)
        			currentUser.educationLoan =   currentUser.educationLoan - reminder;
        		else
        			currentUser.educationLoan =   currentUser.educationLoan - reminder;        			
       		  }
       	  else if(bandStep == 100000) {
       		  	reminder = currentUser.educationLoan  % 100000;
        		if(isEduLoanIncreasing)
		        	currentUser.educationLoan =  currentUser.educationLoan - reminder;
        		else
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;        			
       		  }       		
              else if(diff > 1000 && diff < 10000) {
            	  reminder = currentUser.educationLoan  % 1000;
          		if(isEduLoanIncreasing)
			        currentUser.educationLoan  = currentUser.educationLoan - reminder;
          		else
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;        			
	          }
	          else if(diff > 10000 && diff < 100000) {
	        	  reminder = currentUser.educationLoan  % 10000;
	          	  if(isEduLoanIncreasing)
	  		        currentUser.educationLoan = currentUser.educationLoan - reminder;
	          	  else
	        			currentUser.educationLoan =  currentUser.educationLoan - reminder;        			
	          }
	          else if(diff > 100000 && diff < 1000000) {
	        	  reminder = currentUser.educationLoan % 100000;
	          	  if(isEduLoanIncreasing)
			        	currentUser.educationLoan = currentUser.educationLoan - reminder;
	          	  else
	        			currentUser.educationLoan =  currentUser.educationLoan - reminder;        			
	          }
	          else if(diff > 1000000 && diff < 10000000) {
	        	  reminder = currentUser.educationLoan % 1000000;
	          	if(isEduLoanIncreasing)
			        currentUser.educationLoan = currentUser.educationLoan - reminder;
	          	else
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;        			
	          }
	          else if(diff > 10000000 && diff < 100000000) {
	        	  reminder = currentUser.educationLoan % 10000000;
	          	if(isEduLoanIncreasing)
			        currentUser.educationLoan  = currentUser.educationLoan - reminder;
	          	else
        			currentUser.educationLoan =  currentUser.educationLoan - reminder;        			
	          }                 
    }
    
    else {
    	// At or below 30000 the diff is applied in rupees and rounded down to 100. For example,
    	// 20000 with +450 gives 20450, then 20400.
    	if(isEduLoanIncreasing)
    		currentUser.educationLoan = currentUser.educationLoan + diff;
    	else
    		currentUser.educationLoan = currentUser.educationLoan - diff;
    	
    	reminder = currentUser.educationLoan  % 100;
		if(isEduLoanIncreasing)
			currentUser.educationLoan =  currentUser.educationLoan - reminder;
		else
  			currentUser.educationLoan =  currentUser.educationLoan - reminder;
    }
    
    // Keeps the result between 0 and MAX_EDULOAN_VALUE after any step.
    if(currentUser.educationLoan < 0)
    	currentUser.educationLoan = 0;
    	
    if(currentUser.educationLoan > AppConstants.MAX_EDULOAN_VALUE)
    	currentUser.educationLoan = AppConstants.MAX_EDULOAN_VALUE;
    } // if diff ends
    
    } // Method Ends

 	/**
 	 * Formats the amount and writes it into the view with the given id. The four top and main
 	 * labels get HTML text built with an ImageGetter. Every other view gets plain text, and an
 	 * investment or income edit box first has its user-input flag cleared so its watcher treats
 	 * the change as formatting.
 	 */
 	public void setFormattedAmount(Integer amount, Integer inputBoxId) {
		// Get the object from its id from the runtime.		
		TextView amountInputBox = (TextView) findViewById(inputBoxId);
		double amountValue;
		String textString;
			
		switch(inputBoxId) {
		case R.id.income_top_textview_id:
		case R.id.invest_top_textview_id:
		case R.id.tax_top_textview_id:
		case R.id.maintax_textview_id: 
		    amountValue = amount;
		    ImageGetter imgGetter = new ImageGetter(getApplicationContext());
		    textString = amountFormatter.format(amountValue);
		    // The text is cleared and the new value appended, so the label shows the newly built
		    // HTML text only.
		    amountInputBox.setText("");
		    amountInputBox.append(Html.fromHtml(textString, imgGetter, null));
		    break;
		// The total investment label also arrives here. It matches none of the edit boxes, so it
		// just gets its text set.
		default 	: 
		    amountValue = amount;
		    textString = amountFormatter.format(amountValue);
		    
	       	    if(inputBoxId.equals(incomeInput.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isIncomeUserInput = false;
	       	    }
	       	    else if(inputBoxId.equals(eightycEditText.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isEightyCUserInput = false;
	       	    }	       	    
	       	    else if(inputBoxId.equals(mediclaimEditText.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isMediclaimUserInput = false;
	       	    }
	       	    else if(inputBoxId.equals(houseLoanEditText.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isHouseLoanUserInput = false;
	       	    }
	       	    else if(inputBoxId.equals(houseRentEditText.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isHouseRentUserInput = false;
	       	    }
	       	    else if(inputBoxId.equals(infraBondEditText.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isInfraBondsUserInput = false;
	       	    }
	       	    else if(inputBoxId.equals(eduLoanEditText.getId())) {
	       	    	EditText editText = (EditText) amountInputBox;
	       	    	editText.setSelection(editText.getText().length());
	       	    	isEduLoanUserInput = false;
	       	    }
	       	    // Must come after the flag is cleared, because setText fires the box's watcher at
	       	    // once.
	       	    amountInputBox.setText(textString);
			
		}
	}	// Method Ends

 	/**
 	 * Accepts the same four ids per category as showInvestmentValues, caps the value at the
 	 * category maximum and stores it in currentUser. Only the upper bound is applied here.
 	 */
 	private void validateForInvestment(int investmentValue, int investmentType) {
 		// Clamp the entered value to the maximum of its investment type
 		switch(investmentType) {
		case R.id.eightyc_edittext_id : 
		case R.id.eightyc_sub_button_id: 
		case R.id.eightyc_seekbar_id: 
		case R.id.eightyc_add_button_id: 
 			currentUser.investmentEightyc = (investmentValue > AppConstants.MAX_EIGHTYC_VALUE) ? AppConstants.MAX_EIGHTYC_VALUE : investmentValue;
 			break;
		case R.id.mediclaim_edittext_id: 
		case R.id.mediclaim_sub_button_id: 
		case R.id.mediclaim_seekbar_id: 
		case R.id.mediclaim_add_button_id: 
 			currentUser.medicalLoan = (investmentValue > currentUser.getMediclaimMaximum()) ? currentUser.getMediclaimMaximum() : investmentValue;
 			break;
		case R.id.houserent_edittext_id: 
		case R.id.houserent_sub_button_id: 
		case R.id.houserent_seekbar_id: 
		case R.id.houserent_add_button_id: 
 			currentUser.houseRent = (investmentValue > AppConstants.MAX_HOUSERENT_VALUE) ? AppConstants.MAX_HOUSERENT_VALUE : investmentValue;
 			break;
		case R.id.houseloan_edittext_id: 
		case R.id.houseloan_sub_button_id: 
		case R.id.houseloan_seekbar_id: 
		case R.id.houseloan_add_button_id: 
 			currentUser.houseLoan = (investmentValue > AppConstants.MAX_HOUSELOAN_VALUE) ? AppConstants.MAX_HOUSELOAN_VALUE : investmentValue;
 			break;
		case R.id.infrabond_edittext_id: 
		case R.id.infrabond_sub_button_id: 
		case R.id.infrabond_seekbar_id: 
		case R.id.infrabond_add_button_id: 
 			currentUser.infraBond = (investmentValue > AppConstants.MAX_INFRABONDS_VALUE) ? AppConstants.MAX_INFRABONDS_VALUE : investmentValue;
 			break;
		case R.id.eduloan_edittext_id: 
		case R.id.educationloan_sub_button_id: 
		case R.id.eduloan_seekbar_id: 
		case R.id.educationloan_add_button_id: 
 			// The old loan is kept to set the direction, which decides where adjustEduLoanSeekBar
 			// parks the relative bar.
 			int prevEduLoan = currentUser.educationLoan;
 			currentUser.educationLoan = (investmentValue > AppConstants.MAX_EDULOAN_VALUE) ? AppConstants.MAX_EDULOAN_VALUE : investmentValue;
 			
 	        // Check for eduloan increase
			if(currentUser.educationLoan >= prevEduLoan)
				isEduLoanIncreasing = true;
	       	else
	       		isEduLoanIncreasing = false;	      	
			adjustEduLoanSeekBar();
 			break;
 		}
	}
    
    //****** Switching between the tabs of the Investment fragment - begins ***********//

    public void buttonSwitcher(View passedView) {
        ViewFlipper investmentFlipper = (ViewFlipper) findViewById(R.id.investment_flipper_id);
        switch (passedView.getId()) {
        case R.id.eightyc_button_id:
            passedView.setSelected(true);
            medicalButton.setSelected(false);
            rentButton.setSelected(false);
            homeButton.setSelected(false);
            infraButton.setSelected(false);
            eduButton.setSelected(false);
            showInvestmentValues(R.id.eightyc_add_button_id);
            investmentFlipper.setDisplayedChild(0);
            break;

        case R.id.medical_button_id:
            eightycButton.setSelected(false);
            passedView.setSelected(true);
            rentButton.setSelected(false);
            homeButton.setSelected(false);
            infraButton.setSelected(false);
            eduButton.setSelected(false);
            showInvestmentValues(R.id.mediclaim_add_button_id);
            investmentFlipper.setDisplayedChild(1);
            break;

        case R.id.rent_button_id:
            eightycButton.setSelected(false);
            medicalButton.setSelected(false);
            passedView.setSelected(true);
            homeButton.setSelected(false);
            infraButton.setSelected(false);
            eduButton.setSelected(false);
            showInvestmentValues(R.id.houserent_add_button_id);
            investmentFlipper.setDisplayedChild(2);
            break;

        case R.id.home_button_id:
            eightycButton.setSelected(false);
            medicalButton.setSelected(false);
            rentButton.setSelected(false);
            passedView.setSelected(true);
            infraButton.setSelected(false);
            eduButton.setSelected(false);
            showInvestmentValues(R.id.houseloan_add_button_id);
            investmentFlipper.setDisplayedChild(3);
            break;

        case R.id.infra_button_id:
            eightycButton.setSelected(false);
            medicalButton.setSelected(false);
            rentButton.setSelected(false);
            homeButton.setSelected(false);
            passedView.setSelected(true);
            eduButton.setSelected(false);
            showInvestmentValues(R.id.infrabond_add_button_id);
            investmentFlipper.setDisplayedChild(4);
            break;

        case R.id.edu_button_id:
            eightycButton.setSelected(false);
            medicalButton.setSelected(false);
            rentButton.setSelected(false);
            homeButton.setSelected(false);
            infraButton.setSelected(false);
            passedView.setSelected(true);
            showInvestmentValues(R.id.educationloan_add_button_id);
            investmentFlipper.setDisplayedChild(5);
            break;
        }
    } // buttonSwitcher ends    	
	//*************************************************************************************************
	//****** Switching between the tabs of the Investment fragment - ends *****************************  

    // Handler for Name Button
	public void nameButtonHandler(View target){
	  	Intent userManagementIntent = new Intent(AppHome.this, AppUserManagement.class);
	  	startActivity(userManagementIntent);
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.app_home_menu, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The export, email and social-post menu items each start their own flow. Every item,
    	// handled or not, is reported as handled.
    	switch(item.getItemId()) {
    	case R.id.export_menubutton_id : prepareForExport(); break;
    	case R.id.email_menubutton_id : sendEmail(); break;
    	case R.id.facebook_menubutton_id : facebookSelected(); break;
    	}
    	return true;
    }
    
    // Handler for the help buttons of the investments
    public void helpHandler(View target) {
    	Intent investmentHelpIntent = new Intent(AppHome.this, AppHelp.class);
    	// A help id not listed here starts the help screen with no activeTab extra.
    	switch(target.getId()) {
        case R.id.eightyc_help_id: investmentHelpIntent.putExtra("activeTab", 700); break;
        case R.id.mediclaim_help_id: investmentHelpIntent.putExtra("activeTab", 701); break;
        case R.id.houserent_help_id: investmentHelpIntent.putExtra("activeTab", 702); break;
        case R.id.houseloan_help_id: investmentHelpIntent.putExtra("activeTab", 703); break;
        case R.id.infrabonds_help_id: investmentHelpIntent.putExtra("activeTab", 704); break;
        case R.id.educationloan_help_id: investmentHelpIntent.putExtra("activeTab", 705); break;    	
    	}    	
        startActivity(investmentHelpIntent);
	    overridePendingTransition(R.anim.bottom_top_animation, R.anim.still_animation);
    }
    
	// Spread Handler
	public void spreadHandler(View target){
		// Opens the same options menu as the menu key, with its export, email and post choices.
		openOptionsMenu();
	}

	// Hides the assessee menu with a scale animation
	public void animateAssesseeViewOut() {
		Animation scaleToHide = new ScaleAnimation(
			       1, 0, //Start and end values for the X axis scaling
			       1, 0, //Start and end values for the Y axis scaling
			       Animation.RELATIVE_TO_PARENT, 1, 
			       Animation.RELATIVE_TO_PARENT, -1);
			       scaleToHide.setDuration(500);
			       scaleToHide.setInterpolator(
			       new AccelerateInterpolator());
			       Animation.AnimationListener
			       scaleToHideAnimaListener =
			       new Animation.AnimationListener()
			       {
			          @Override
			          public void onAnimationStart(
			          Animation anim){}
			          
			          @Override
			          public void onAnimationRepeat(
			          Animation anim){}
			
			          @Override
			          public void onAnimationEnd(
			          Animation anim)
			          {
			             asseseeMenu.setVisibility(View.GONE);
			          }
			       };
			    scaleToHide.setAnimationListener(scaleToHideAnimaListener);
			    asseseeMenu.startAnimation(scaleToHide);
    }
    
	// Assessee Switcher Handler
	public void asseseeSwitcher(View passedButton) {
		switch(passedButton.getId()) {
			case R.id.male_button_id: currentUser.assessee = "male"; break;
			case R.id.female_button_id: currentUser.assessee = "female"; break;
			case R.id.senior_button_id: currentUser.assessee = "senior"; break;
			case R.id.verysenior_button_id: currentUser.assessee = "very senior"; break;
		}
		reflectAssesseeStatus();
		animateAssesseeViewOut();

		adjustInvestmentSeekBars();
		
		showTaxValues();
		
		animateCoinsForChange(false, true);
	}

	public void changeForAY2012_13year() {
    	asseseeYearButton.setText("AY 2012-13");
    	ay2011_12_yearButton.setSelected(false);
    	ay2012_13_yearButton.setSelected(true);
    	
    	reflectAssesseeStatus();
	}
	/**
	 * Very senior is not a choice in this year, so a stored very senior becomes senior before the
	 * buttons are redrawn.
	 */
	public void changeForAY2011_12year() {
    	asseseeYearButton.setText("AY 2011-12");
    	ay2011_12_yearButton.setSelected(true);
    	ay2012_13_yearButton.setSelected(false);

    	// Very senior is not offered for AY 2011-12
    	if (currentUser.assessee.compareTo("very senior") == 0)
    		currentUser.assessee = "senior";

    	reflectAssesseeStatus();
	}
	
	/**
	 * Sets the label, icon and selected button from the stored assessee string. For the first
	 * three types the very-senior button is enabled only for AY 2012-13. In the very-senior case
	 * its enabled state is left as it was, and an unknown string changes nothing.
	 */
	public void reflectAssesseeStatus() {
		if(currentUser.assessee.compareTo("male") == 0) {
    		asseseeButton.setText("Male");
    		maleButton.setSelected(true);
			femaleButton.setSelected(false);
			seniorButton.setSelected(false);
			
			if(currentUser.assessYear.compareTo("AY 2011-12")==0){
				verySeniorButton.setEnabled(false);
				verySeniorButton.setSelected(false);
				verySeniorButton.setClickable(false);
				
			}
			else if(currentUser.assessYear.compareTo("AY 2012-13")==0){    				
				verySeniorButton.setEnabled(true);
				verySeniorButton.setSelected(false);
				verySeniorButton.setClickable(true);
			}
			
			asseseeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_male, 0);
		}
		else if(currentUser.assessee.compareTo("female") == 0) {
			asseseeButton.setText("Female");
    		maleButton.setSelected(false);
			femaleButton.setSelected(true);
			seniorButton.setSelected(false);
			verySeniorButton.setSelected(false);
			
			if(currentUser.assessYear.compareTo("AY 2011-12")==0){
				verySeniorButton.setEnabled(false);
				verySeniorButton.setClickable(false);
			}
			else if(currentUser.assessYear.compareTo("AY 2012-13")==0) {
				verySeniorButton.setEnabled(true);
				verySeniorButton.setClickable(true);
			}
			
			asseseeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_female, 0);
		}
		else if(currentUser.assessee.compareTo("senior") == 0) {
			asseseeButton.setText("Senior");
    		maleButton.setSelected(false);
			femaleButton.setSelected(false);
			seniorButton.setSelected(true);
			verySeniorButton.setSelected(false);
			
			if(currentUser.assessYear.compareTo("AY 2011-12")==0){
				verySeniorButton.setEnabled(false);    				
				verySeniorButton.setClickable(false);
			}
			else if(currentUser.assessYear.compareTo("AY 2012-13")==0) {
				verySeniorButton.setEnabled(true);    				
				verySeniorButton.setClickable(true);
			}
			asseseeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_senior, 0);
		}
		else if(currentUser.assessee.compareTo("very senior") == 0) {
			asseseeButton.setText("Very Senior");
    		maleButton.setSelected(false);
			femaleButton.setSelected(false);
			seniorButton.setSelected(false);
			verySeniorButton.setSelected(true);
			asseseeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_verysenior, 0);
		}		
	}
	
	// Assessment Year Switcher Handler
	public void assesmentYearSwitcher(View passedButton) {
		switch(passedButton.getId()) {
			case R.id.ay_2011_12_year_id : currentUser.assessYear = "AY 2011-12"; changeForAY2011_12year(); break;
			case R.id.ay_2012_13_year_id : currentUser.assessYear = "AY 2012-13"; changeForAY2012_13year(); break;
		}
		
		// Animate the view off the screen
		animateAssessmentYearViewOut();
		
		showTaxValues();
	}

	/**
	 * Hides the year menu the same way the assessee menu is hidden, but it pivots at X 0 of the
	 * parent rather than 1. It ends GONE, so assesmentYearHandler can open it again.
	 */
	public void animateAssessmentYearViewOut() {
		Animation scaleToHide = new ScaleAnimation(
			      1, 0, //Start and end values for the X axis scaling
			      1, 0, //Start and end values for the Y axis scaling
			      Animation.RELATIVE_TO_PARENT, 0.0f, 
			      Animation.RELATIVE_TO_PARENT, -1);
			      scaleToHide.setDuration(500);
			      scaleToHide.setInterpolator(
			      new AccelerateInterpolator());
			      Animation.AnimationListener
			      scaleToHideAnimaListener =
			      new Animation.AnimationListener()
			      {
			         @Override
			         public void onAnimationStart(
			         Animation anim){}
			         @Override
			         public void onAnimationRepeat(
			         Animation anim){}
			         @Override
			         public void onAnimationEnd(
			         Animation anim)
			         {
			            assesmentYearMenu.setVisibility(View.GONE);
			         }
			      };
	   scaleToHide.setAnimationListener(scaleToHideAnimaListener);
	   assesmentYearMenu.startAnimation(scaleToHide);
	}
	
	// Handler for assessment year
	public void assesmentYearHandler(View target) {
		
		// Toggles the year menu. A visible menu scales out, and a hidden one is made visible and
		// then scales in.
		if(assesmentYearMenu.isShown())
		   	animateAssessmentYearViewOut();
		else {
			// Setting prop visibility
		       assesmentYearMenu.setVisibility(View.VISIBLE);
		       
		    Animation scaleToShow = new ScaleAnimation(
		       0, 1, //Start and end values for the X axis scaling
		       0, 1, //Start and end values for the Y axis scaling
		       Animation.RELATIVE_TO_PARENT, 0.0f, 
		       Animation.RELATIVE_TO_PARENT, -1);
		       
		       scaleToShow.setDuration(500);
		       scaleToShow.setInterpolator(
		       new AccelerateInterpolator());
		       
		       Animation.AnimationListener
		       scaleToShowAnimaListener =
		       new Animation.AnimationListener()
		       {
		          @Override
		          public void onAnimationStart(
		          Animation anim){}
		          
		          @Override
		          public void onAnimationRepeat(
		          Animation anim){}
		
		          @Override
		          public void onAnimationEnd(
		          Animation anim)
		          {
		             assesmentYearMenu.setVisibility(View.VISIBLE);
		          }			          
		       };			       
		    scaleToShow.setAnimationListener(scaleToShowAnimaListener);
		    assesmentYearMenu.startAnimation(scaleToShow);	
		}
	}

	
	public void creditsHandler(View target) {
	      	Intent creditsIntent = new Intent(AppHome.this, AppCredits.class);
	      	startActivity(creditsIntent);
		    overridePendingTransition(R.anim.bottom_top_animation, R.anim.still_animation);	    
	}
	
	//Animation Functions
	public void animateCoinsForChange(boolean incomeChange, boolean investChange) {   
	    if(incomeChange) {
	        incomeReqIndex = AppConstants.getCoinCountForAmount(currentUser.income);
	        startIncomeAnimation();
	    }
	    if(investChange) {
	        investReqIndex = AppConstants.getCoinCountForAmount(totalInvestment);
	        startInvestAnimation();
	    }	        
	    taxReqIndex = AppConstants.getCoinCountForAmount((int)currentTax);	    
	    startTaxAnimation();
	}
	
	// For Income Coins
	public void startIncomeCoinAddTimer() {
	    incomeCoinAddTimer = new Timer();
	    
	    Runnable Timer_Tick = new Runnable() {
	        public void run() {
	            addIncomeCoins();
	        }
	    };
	    incomeCoinAddTimer.schedule(new TimerTask() {
	        public void run() {
	            runOnUiThread(Timer_Tick);
	        }
	    }, 80); // milliseconds
	}

	public void startIncomeCoinRemoveTimer() {
	    incomeCoinRemoveTimer = new Timer();
	    
	    Runnable Timer_Tick = new Runnable() {
	        public void run() {
	            removeIncomeCoins();
	        }
	    };
	    incomeCoinRemoveTimer.schedule(new TimerTask() {
	        public void run() {
	            runOnUiThread(Timer_Tick);
	        }
	    }, 80); // milliseconds
	}
	
	/**
	 * Compares the shown count with the target and schedules a single remove or add step. When the
	 * counts are equal nothing is scheduled, and each step calls this again, so coins move one
	 * every 80 ms until they match.
	 */
	public void startIncomeAnimation() {
	    if(incomeIndex > incomeReqIndex)
	        startIncomeCoinRemoveTimer();
	    else if(incomeIndex < incomeReqIndex) {
	        startIncomeCoinAddTimer();	        
	    }
	}
	
	/**
	 * Checks the direction again, because the target can change during the 80 ms wait. The top
	 * visible coin slides up by the parent's height over 400 ms and becomes invisible when the
	 * animation ends.
	 */
	public void removeIncomeCoins() {
	    
	    if(!isIncomeInterrupted) {
	        if(incomeIndex < incomeReqIndex)
	            startIncomeCoinAddTimer();
	        else if(incomeIndex > incomeReqIndex) {
	            CoinImageView imgView = (CoinImageView) findViewById(incomeIdArray[incomeIndex-1]);
	            if(imgView != null) {
	                
	                imgView.isAnimating = true;
	                Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
	                        TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
	                Animation.AnimationListener translateAnimationListener = new Animation.AnimationListener()
	                {
	                    public void onAnimationStart(Animation anim) {
	                    }
	                    public void onAnimationRepeat(Animation anim) {
	                    }
	                    public void onAnimationEnd(Animation anim) {
	                        imgView.setVisibility(View.INVISIBLE);
	                        imgView.isAnimating = false;
	                    }
	                };
	                animation.setAnimationListener(translateAnimationListener);
	                animation.setDuration(400);
	                animation.getFillBefore();
	                imgView.startAnimation(animation);
	                // The count drops at once, not when the animation ends, so the next step
	                // already works on the coin below.
	                incomeIndex--;
	                startIncomeAnimation();
	            }
	        }
	    }
	}

    /**
     * Rocks a coin that has just landed, based on its stack position in the tag (counted from 1).
     * The rotation is 30/position degrees and the hop is 1/position of its height, so the first
     * coin tips 30° and hops a full height while the third tips 10° and hops a third.
     */
    public void animateJump(int id, int [] idArray) {
        CoinImageView imgView = (CoinImageView) findViewById(id);
         // The tag must hold an Integer, so only coins tagged by an add step can be passed here.
         int factor = (Integer)imgView.getTag();
        imgView.isAnimating = false;
        
        // Plays each animation once more in reverse after it ends
        Animation.AnimationListener listener = new Animation.AnimationListener()
        {
            public void onAnimationStart(Animation animation) {
            }
            public void onAnimationRepeat(Animation animation) {
            }
            public void onAnimationEnd(Animation animation) {
                animation.setInterpolator(new ReverseInterpolator());
                animation.setAnimationListener(null);
                animation.start();
            }
        };
        AnimationSet animSet = new AnimationSet(false);        
        int duration = 200;
        
        float rotValue = (float)30/factor;
        Animation rotation = new RotateAnimation(0, rotValue,
                RotateAnimation.RELATIVE_TO_SELF, 1,
                RotateAnimation.RELATIVE_TO_SELF, 0);
        rotation.setAnimationListener(listener);
        
        rotValue = factor;
        Animation translate = new TranslateAnimation (TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1/rotValue);
        translate.setAnimationListener(listener);
        translate.setInterpolator(new AccelerateDecelerateInterpolator());        
        
        animSet.addAnimation(rotation);
        animSet.addAnimation(translate);
        animSet.setDuration(duration);
        imgView.setAnimation(animSet);
        // The second and third coins also shake the coins below them (idArray[0] and idArray[1])
        // with half and a quarter of the effect. For coin 2 the coin below tips 7.5° and hops a
        // quarter of its height.
        if(factor == 2 || factor == 3) {
            ImageView prevImgView = (ImageView) findViewById(idArray[factor-2]);
            AnimationSet animSet2 = new AnimationSet(false);
            float rotValue2 = (float)30/(factor * 2);
            Animation rotation2 = new RotateAnimation(0, rotValue2,
                    RotateAnimation.RELATIVE_TO_SELF, 1,
                    RotateAnimation.RELATIVE_TO_SELF, 0);
            rotation2.setAnimationListener(listener);
            Animation translate2 = new TranslateAnimation (TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1/(factor * 2f));
            translate2.setAnimationListener(listener);
            animSet2.addAnimation(rotation2);
            animSet2.addAnimation(translate2);
            animSet2.setDuration(duration);
            prevImgView.setAnimation(animSet2);
            if(factor == 3) {
                ImageView prevImgView2 = (ImageView) findViewById(idArray[factor-3]);
                AnimationSet animSet3 = new AnimationSet(false);
                float rotValue3 = (float) 30/(factor * 4);
                Animation rotation3 = new RotateAnimation(0, rotValue3,
                        RotateAnimation.RELATIVE_TO_SELF, 1,
                        RotateAnimation.RELATIVE_TO_SELF, 0);
                rotation3.setAnimationListener(listener);
                Animation translate3 = new TranslateAnimation (TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                        TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1/(factor * 4f));
                translate3.setAnimationListener(listener);
                animSet3.addAnimation(rotation3);
                animSet3.addAnimation(translate3);
                animSet3.setDuration(duration);
                prevImgView2.setAnimation(animSet3);
            }
        }
    }
    
    
    /**
     * Shows the next coin by dropping it from one parent height above into place over 400 ms. When
     * it lands it hops and plays the sound, and the chain goes on 80 ms later, so falling coins
     * overlap.
     */
    public void addIncomeCoins() {
        if(!isIncomeInterrupted) {
            if(incomeIndex > incomeReqIndex)
                removeIncomeCoins();
            else if(incomeIndex < incomeReqIndex) {
                
                int id = incomeIdArray[incomeIndex];
                final CoinImageView imageView = (CoinImageView) findViewById(id);
                
                // A coin still in its remove slide is not reused. The step is retried after
                // another 80 ms without moving the count.
                if(imageView.isAnimating) {
                    startIncomeCoinAddTimer();
                    return;
                }
                imageView.isAnimating = true;
                // The tag records the coin's stack position, counted from 1, which animateJump
                // reads to size the hop.
                imageView.setTag(incomeIndex + 1);
                imageView.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                        TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0);
                Animation.AnimationListener translateAnimationListener = new Animation.AnimationListener()
                {
                    public void onAnimationStart(Animation anim) {
                    }
                    public void onAnimationRepeat(Animation anim) {
                    }
                    public void onAnimationEnd(Animation anim) {
                        imageView.isAnimating = false;
                        animateJump(imageView.getId(), incomeIdArray);
                        playCoinSound();
                    }
                };
                animation.setAnimationListener(translateAnimationListener);
                animation.setDuration(400);
                animation.setFillBefore(true);
                imageView.setAnimation(animation);
                
                // The count rises as soon as the drop starts, so the next step targets the coin
                // above.
                incomeIndex++;
                startIncomeAnimation();
            }
        }
    }
    
    public void playCoinSound() {
        		float volume = 1;
            	// Plays at full left and right volume with priority 1, no loop and normal speed.
            	soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }
    
    /**
     * Works like the income add timer but for the investment stack.
     */
    public void startInvestCoinAddTimer() {
        investCoinAddTimer = new Timer();

        Runnable Timer_Tick = new Runnable() {
            public void run() {
                addInvestCoins();
            }
        };
        investCoinAddTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(Timer_Tick);
            }
        }, 80); // milliseconds
    }
    
    public void startInvestCoinRemoveTimer() {
        investCoinRemoveTimer = new Timer();

        Runnable Timer_Tick = new Runnable() {
            public void run() {
                removeInvestCoins();
            }
        };
        investCoinRemoveTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(Timer_Tick);
            }
        }, 80); // milliseconds
    }
    
    /**
     * Works like startIncomeAnimation, one investment step at a time until the counts match.
     */
    public void startInvestAnimation() {
        if(investIndex > investReqIndex)
            startInvestCoinRemoveTimer();
        else if(investIndex < investReqIndex) {

            startInvestCoinAddTimer();            
        }
    }
    
    /**
     * Works like removeIncomeCoins but for the investment stack.
     */
    public void removeInvestCoins() {
        if(!isInvestInterrupted) {
            if(investIndex < investReqIndex)
                startInvestCoinAddTimer();
            else if(investIndex > investReqIndex) {
                CoinImageView imgView = (CoinImageView) findViewById(investIdArray[investIndex-1]);
                if(imgView != null) {
                    
                    imgView.isAnimating = true;
                    Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                            TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
                    Animation.AnimationListener translateAnimationListener = new Animation.AnimationListener()
                    {
                        public void onAnimationStart(Animation anim) {
                        }
                        public void onAnimationRepeat(Animation anim) {
                        }
                        public void onAnimationEnd(Animation anim) {
                            imgView.setVisibility(View.INVISIBLE);
                            imgView.isAnimating = false;
                        }
                    };
                    animation.setAnimationListener(translateAnimationListener);
                    animation.setDuration(400);
                    animation.getFillBefore();
                    imgView.startAnimation(animation);
                    investIndex--;
                    startInvestAnimation();
                }
            }
        }
    }
    
    /**
     * Works like addIncomeCoins, except that the pre-increment in setTag stores the new count as
     * the tag and advances the index in one step.
     */
    public void addInvestCoins() {
        if(!isInvestInterrupted) {
            if(investIndex > investReqIndex)
                removeInvestCoins();
            else if(investIndex < investReqIndex) {
                
                int id = investIdArray[investIndex];
                final CoinImageView imageView = (CoinImageView) findViewById(id);
                
                if(imageView.isAnimating) {
                    startInvestCoinAddTimer();
                    return;
                }
                imageView.isAnimating = true;
                imageView.setTag(++investIndex);
                imageView.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                        TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0);
                Animation.AnimationListener translateAnimationListener = new Animation.AnimationListener()
                {
                    public void onAnimationStart(Animation anim) {
                    }
                    public void onAnimationRepeat(Animation anim) {
                    }
                    public void onAnimationEnd(Animation anim) {
                        imageView.isAnimating = false;
                        animateJump(imageView.getId(), investIdArray);
                        playCoinSound();
                    }
                };
                animation.setAnimationListener(translateAnimationListener);
                animation.setDuration(400);
                animation.getFillBefore();
                imageView.setAnimation(animation);
                
                startInvestAnimation();
            }
        }
    }
    
    /**
     * Works like the income add timer but for the tax stack.
     */
    public void startTaxCoinAddTimer() {
        taxCoinAddTimer = new Timer();

        Runnable Timer_Tick = new Runnable() {
            public void run() {
                addTaxCoins();
            }
        };
        taxCoinAddTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(Timer_Tick);
            }
        }, 80); // milliseconds
    }
    
    /**
     * Works like the other remove timers, but waits 100 ms instead of 80 ms.
     */
    public void startTaxCoinRemoveTimer() {
        taxCoinRemoveTimer = new Timer();

        Runnable Timer_Tick = new Runnable() {
            public void run() {
                removeTaxCoins();
            }
        };
        taxCoinRemoveTimer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(Timer_Tick);
            }
        }, 100); // milliseconds
    }
    
    /**
     * Steps the tax stack toward taxReqIndex, which animateCoinsForChange derives from currentTax.
     */
    public void startTaxAnimation() {
        if(taxIndex > taxReqIndex)
            startTaxCoinRemoveTimer();
        else if(taxIndex < taxReqIndex) {
            startTaxCoinAddTimer();            
        }
    }
    
    /**
     * Works like removeIncomeCoins but for the tax stack.
     */
    public void removeTaxCoins() {
        if(!isTaxInterrupted) {
            if(taxIndex < taxReqIndex)
                startTaxCoinAddTimer();
            else if(taxIndex > taxReqIndex) {
                CoinImageView imgView = (CoinImageView) findViewById(taxIdArray[taxIndex-1]);
                if(imgView != null) {
                    
                    imgView.isAnimating = true;
                    Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                            TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, -1.0f);
                    Animation.AnimationListener translateAnimationListener = new Animation.AnimationListener()
                    {
                        public void onAnimationStart(Animation anim) {
                        }
                        public void onAnimationRepeat(Animation anim) {
                        }
                        public void onAnimationEnd(Animation anim) {
                            imgView.setVisibility(View.INVISIBLE);
                            imgView.isAnimating = false;
                        }
                    };
                    animation.setAnimationListener(translateAnimationListener);
                    animation.setDuration(400);
                    animation.getFillBefore();
                    imgView.startAnimation(animation);
                    taxIndex--;
                    startTaxAnimation();
                }
            }
        }
    }
    
    /**
     * Works like addInvestCoins but for the tax stack, with the same pre-increment used for the
     * tag.
     */
    public void addTaxCoins() {
        if(!isTaxInterrupted) {
            if(taxIndex > taxReqIndex)
                removeTaxCoins();
            else if(taxIndex < taxReqIndex) {
                
                int id = taxIdArray[taxIndex];
                final CoinImageView imageView = (CoinImageView) findViewById(id);
                
                if(imageView.isAnimating) {
                    startTaxCoinAddTimer();
                    return;
                }
                imageView.isAnimating = true;
                imageView.setTag(++taxIndex);
                imageView.setVisibility(View.VISIBLE);
                Animation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0,
                        TranslateAnimation.RELATIVE_TO_PARENT, -1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0);
                Animation.AnimationListener translateAnimationListener = new Animation.AnimationListener()
                {
                    public void onAnimationStart(Animation anim) {
                    }
                    public void onAnimationRepeat(Animation anim) {
                    }
                    public void onAnimationEnd(Animation anim) {
                        imageView.isAnimating = false;
                        animateJump(imageView.getId(), taxIdArray);
                        playCoinSound();
                    }
                };
                animation.setAnimationListener(translateAnimationListener);
                animation.setDuration(400);
                animation.getFillBefore();
                imageView.setAnimation(animation);
                
                startTaxAnimation();
            }
        }
    }
    
    /**
     * Every coin view in the layout must be this class, because the add and remove steps cast to
     * it. The (Context, AttributeSet) constructor is the one layout inflation calls, and the
     * activity reads and writes isAnimating directly to avoid reusing a coin mid-animation.
     */
    public static class CoinImageView extends ImageView {

        public boolean isAnimating;
        
        public CoinImageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        public boolean isAnimating() {
            return isAnimating;
        }
    }    
	
} // Main View Class Ends
