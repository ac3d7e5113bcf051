/*
 * Builds the login screen from an inflated view binding, copies its views into fields, fills the
 * separator, logo, sign-up and guest labels, and attaches listeners that call back into this
 * activity. The logo text falls back from a server config label, to a stored preference, to a
 * bundled string. Any touch while a view has focus hides the keyboard and clears that focus before
 * normal dispatch. When the inherited sign-in flow reports completion, the activity sets an OK
 * result and opens either the home screen or user initialization, depending on whether the profile
 * is complete.
 */
package com.solritra.ui.Login

import app.signin.BaseSignInActivity
import login.LoginViewModel
import androidx.core.content.ContextCompat as ColorCompat
import app.adsettings.AdSettingsViewModel
import app.adsettings.BillingActivity
import app.binding.LoginFormBinding
import app.dispatch.LoginClickListener
import app.dispatch.LoginTextWatcher
import app.ui.binding.ClickDispatcher
import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.LineSeparatorWithText
import jalrinia.AppContextHolder
import services.AppServices
import state.AppState
import state.LabelKey

class LoginActivity: BaseSignInActivity() {

    companion object {
        const val REQUEST_CODE_NONE = 0
    }

    /**
     * These view fields are assigned only in onCreate, so reading any of them before onCreate runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var emailEditText: TextInputEditText
    lateinit var emailInputLayout: TextInputLayout
    lateinit var forgotPasswordText: AppTextView
    lateinit var googleBtn: AppButton
    lateinit var leftToolbarButton: AppImageView
    lateinit var lineSeparatorViewBottom: LineSeparatorWithText
    lateinit var lineSeparatorViewTop: LineSeparatorWithText
    lateinit var loginButton: AppButton
    lateinit var logoTextView: AppTextView
    lateinit var passwordEditText: TextInputEditText
    lateinit var passwordInputLayout: TextInputLayout
    lateinit var signUpTextView: AppTextView
    lateinit var skipLoginTextView: AppTextView

    lateinit var binding: LoginFormBinding

    /**
     * Returns the lateinit viewModel, so calling it before onCreate assigns the field throws.
     */
    override fun getAuthViewModel(): AdSettingsViewModel
        = viewModel

    lateinit var viewModel: LoginViewModel

    /**
     * This runs for every touch event, including moves, not only taps. Focus is dropped first, and
     * then super still delivers the event, so the touched view handles it normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
            it.clearFocus()
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onSignOutComplete() {
        // The result is set before navigating so that a caller waiting on this activity receives
        // RESULT_OK.
        setResult(Activity.RESULT_OK);
        launchNextScreen()
    }

    fun launchNextScreen() {
        // profileComplete is nullable, so both null and false take the else branch to user
        // initialization.
        val profileComplete = AppState.user.profileData.profileComplete
        if (profileComplete == true) {
            openHome(false)
        } else {
            BaseSignInActivity.startUserInitializeActivity(this, fromLogin = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LoginFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BillingActivity.applyInsets(binding.toolbarLayout)
        emailEditText = binding.emailEdit
        emailInputLayout = binding.emailLayout
        forgotPasswordText = binding.forgotPasswordText
        googleBtn = binding.googleSignInButton
        leftToolbarButton = binding.leftToolbarButton
        lineSeparatorViewBottom = binding.bottomSeparator
        lineSeparatorViewTop = binding.topSeparator
        loginButton = binding.loginButton
        logoTextView = binding.logoTextView
        passwordEditText = binding.passwordEdit
        passwordInputLayout = binding.passwordLayout
        signUpTextView = binding.signUpTextView
        skipLoginTextView = binding.skipLoginTextView
        // ViewModelProvider scopes the model to this activity, so it survives configuration
        // changes such as rotation.
        viewModel = ViewModelProvider(this)[LoginViewModel::class.java]


        // Sign Into Page Name
        lineSeparatorViewTop.setText( getString(R.string.ausn_sign_in_email))
        lineSeparatorViewBottom.setText( getString(R.string.ausn_sign_in_or_sign_in_with))

        // Left toolbar button
        leftToolbarButton.visibility = View.INVISIBLE
        // Hidden by default; shown only when fromRegister, inherited from the base class, is true.
        if(fromRegister) leftToolbarButton.visibility  = View.VISIBLE
        leftToolbarButton.setOnClickListener(ClickDispatcher(this,4))

        // Server Logo label, then stored label, then the bundled default
        var logoLabel = if(AppState.config?.getLogoLabel(LabelKey.LOGO_TEXT).isNullOrEmpty()) {
            // Any null or empty preference value is normalized to "", so the next line's
            // isNullOrEmpty check chooses the fallback.
            val storedValue:String? = if(AppServices.preferences?.getString("preference_logo_text", "").isNullOrEmpty()) { "" } else AppServices.preferences?.getString("preference_logo_text", "")
            if(!storedValue.isNullOrEmpty()) storedValue else AppContextHolder.contextRef?.get()?.resources?.getString(R.string.login_page_logo_text) ?: ""
        } else {
            AppState.config?.getLogoLabel(LabelKey.LOGO_TEXT)!!
        }


        logoTextView.text = logoLabel

        // Sign Up Page Text
        val textDontHaveAccount = SpannableString(AppContextHolder.getString(R.string.ausn_dont_have_account))
        val textSignUp = SpannableString(AppContextHolder.getString(R.string.ausn_sign_up))
        // Each span covers the whole string. TextUtils.concat keeps the spans, so the gray prefix
        // and the colored bold "sign up" part stay distinct across the joining space.
        textDontHaveAccount.setSpan(ForegroundColorSpan(ColorCompat.getColor(this, R.color.ds_light_gray)),  0, textDontHaveAccount.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textSignUp.setSpan(ForegroundColorSpan(ColorCompat.getColor(this, R.color.ds_completed)),  0, textSignUp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textSignUp.setSpan(StyleSpan(Typeface.BOLD),  0, textSignUp.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        signUpTextView.text = TextUtils.concat(textDontHaveAccount," ", textSignUp)

        // Skip Login Text
        var textSkipLogin =  SpannableString(AppContextHolder.getString(R.string.ausn_continue_as_a_guest))
        // A config title made only of whitespace is treated as absent, so the bundled guest text
        // stays.
        val userTitle =  AppState.config?.getLogoLabel(LabelKey.SKIP_SIGNIN_TITLE)?.takeIf { it.isNotBlank() }
        if (userTitle != null) textSkipLogin = SpannableString(userTitle)
        // Spans are applied after the text is chosen, so the config title and the default both get
        // the same color and bold style.
        textSkipLogin.setSpan(ForegroundColorSpan(ColorCompat.getColor(this, R.color.ds_completed)),  0, textSkipLogin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textSkipLogin.setSpan(StyleSpan(Typeface.BOLD),  0, textSkipLogin.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        skipLoginTextView.text =textSkipLogin

        // Add listeners
        emailEditText.addTextChangedListener(LoginTextWatcher(this, 0))
        passwordEditText.addTextChangedListener(LoginTextWatcher(this, 1))
        loginButton.setOnClickListener(LoginClickListener(this,1))
        forgotPasswordText.setOnClickListener(LoginClickListener(this,2))
        googleBtn.setOnClickListener(LoginClickListener(this,3))
        skipLoginTextView.setOnClickListener(LoginClickListener(this,4))
        signUpTextView.setOnClickListener(LoginClickListener(this,0))
        AppState.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the event is logged again each time the user returns to this
        // screen, not only on first display.
        logFirebaseEvent("LOGIN_SCREEN")
    }
}
