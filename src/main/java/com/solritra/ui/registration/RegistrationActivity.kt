/*
 * Builds the registration screen by inflating its view binding, caching each view in a lateinit
 * field and styling the account prompt with colour and bold spans. It then hands every button and
 * text field to a registration listener or text watcher, built with this activity and an integer
 * index. The ProfileViewModel created in onCreate is exposed to the base sign-in class through
 * getAuthViewModel. When sign-out completes, the activity sets an OK result and opens either home
 * or user initialization, depending on whether the profile is complete.
 */
package com.solritra.ui.registration

import androidx.core.content.ContextCompat as ColorCompat
import app.binding.ActivityRegistrationBinding
import app.registration.ui.RegistrationClickListener
import listeners.RegistrationNavListener
import app.registration.ui.RegistrationTextWatcher
import app.signin.BaseSignInActivity
import app.adsettings.AdSettingsViewModel
import app.adsettings.BillingActivity
import viewmodel.ProfileViewModel
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppImageView
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.LineSeparatorWithText
import jalrinia.AppContextHolder
import state.AppState
import state.ScreenName

class RegistrationActivity : BaseSignInActivity() {

    /**
     * The start offset of the bold sign-in span.
     */
    companion object {
        const val SPAN_START = 0
    }

    /**
     * Assigned in onCreate before any view field is read; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityRegistrationBinding

    /**
     * Set in onCreate, so a getAuthViewModel call that runs before that assignment would throw.
     */
    lateinit var viewModel: ProfileViewModel
    lateinit var alreadyAccountContainer: ConstraintLayout
    lateinit var emailInputEditText: TextInputEditText
    lateinit var emailInputLayout: TextInputLayout
    lateinit var haveAccountTextView: AppTextView
    lateinit var leftToolbarButton: AppImageView
    lateinit var lineSeparatorViewBottom: LineSeparatorWithText
    lateinit var lineSeparatorViewTop: LineSeparatorWithText
    lateinit var nameInputEditText: TextInputEditText
    lateinit var nameInputLayout: TextInputLayout
    lateinit var passwordInputEditText: TextInputEditText
    lateinit var passwordInputLayout: TextInputLayout
    lateinit var signUpButton: AppButton
    lateinit var signupWithGoogleButton: AppButton
    lateinit var skipSignUpButton: AppTextView

    /**
     * Returns the ProfileViewModel as the base class's AdSettingsViewModel type, so the base
     * sign-in flow works on the same instance this screen created.
     */
    override fun getAuthViewModel(): AdSettingsViewModel = viewModel

    override fun onSignOutComplete() {
        // The result is set before navigating, so whichever screen started this one receives
        // RESULT_OK.
        setResult(RESULT_OK)
        continueOrRequestLogin()
    }

    fun continueOrRequestLogin() {
        // Comparing with true makes a null profileComplete count as incomplete, which sends the
        // user to initialization rather than home.
        if (AppState.user.profileData.profileComplete == true) {
            openHome(false)
        } else {
            BaseSignInActivity.startUserInitializeActivity(this, fromRegister = true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegistrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Insets are applied only to the header layout, not to the whole root.
        BillingActivity.applyInsets(binding.headerLayout)
        alreadyAccountContainer = binding.alreadyAccountContainer
        emailInputEditText = binding.emailInputEditText
        emailInputLayout = binding.emailInputLayout
        haveAccountTextView = binding.haveAccountTextView
        leftToolbarButton = binding.leftToolbarButton
        lineSeparatorViewBottom = binding.lineSeparatorViewBottom
        lineSeparatorViewTop = binding.lineSeparatorViewTop
        nameInputEditText = binding.nameInputEditText
        nameInputLayout = binding.nameInputLayout
        passwordInputEditText = binding.passwordInputEditText
        passwordInputLayout = binding.passwordInputLayout
        signUpButton = binding.signUpButton
        signupWithGoogleButton = binding.signupWithGoogleButton
        skipSignUpButton = binding.skipSignUpButton

        AppState.refresh()
        // ViewModelProvider keeps the same ProfileViewModel across configuration changes of this
        // activity. AppState is refreshed on both sides of that lookup.
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        AppState.refresh()

        lineSeparatorViewTop.setText(getString(R.string.or_use_email))
        lineSeparatorViewBottom.setText(getString(R.string.sign_in_from_social_media))

        val haveAccountText = AppContextHolder.getString(R.string.have_an_account, "")
        val haveAccountSpan = SpannableString(haveAccountText)
        val signInText = AppContextHolder.getString(R.string.sign_in, "")
        val signInSpan = SpannableString(signInText)
        // The link colour covers the whole "have an account" text, from offset 0 to its length.
        val firstTextColor = ColorCompat.getColor(this, R.color.primary_link_color)
        val firstForegroundColorSpan = ForegroundColorSpan(firstTextColor)
        haveAccountSpan.setSpan(
            firstForegroundColorSpan, 0, haveAccountSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val secondTextColor = ColorCompat.getColor(this, R.color.primary_text_color)
        val secondForegroundColorSpan = ForegroundColorSpan(secondTextColor)
        // The sign-in text gets the primary text colour, so it stands apart from the link-coloured
        // prompt before it.
        signInSpan.setSpan(
            secondForegroundColorSpan, 0, signInSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val boldStyleSpan = StyleSpan(Typeface.BOLD)
        // SPAN_START is the start offset 0, so the bold style covers the whole sign-in
        // text.
        signInSpan.setSpan(
            boldStyleSpan,
            SPAN_START,
            signInSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // concat keeps each part's spans at their own ranges. The single space between the parts
        // carries no span and uses the view's default styling.
        haveAccountTextView.text = TextUtils.concat(haveAccountSpan, " ", signInSpan)
        // The back button starts hidden and is shown only when the screen was opened from home.
        leftToolbarButton.visibility = View.INVISIBLE

        if (fromHome)
            leftToolbarButton.visibility = View.VISIBLE

        // The index picks the action inside each listener class. For example,
        // RegistrationClickListener is shared by sign-up (0), the already-have-an-account
        // container (1) and Google sign-up (2).
        leftToolbarButton.setOnClickListener(RegistrationNavListener(this,0))
        signUpButton.setOnClickListener(RegistrationClickListener(this,0))
        alreadyAccountContainer.setOnClickListener(RegistrationClickListener(this, 1))
        skipSignUpButton.setOnClickListener(RegistrationNavListener(this,1))

        // Each field gets its own watcher, indexed 0 for name, 1 for email and 2 for password.
        nameInputEditText.addTextChangedListener(RegistrationTextWatcher(this,0))
        emailInputEditText.addTextChangedListener(RegistrationTextWatcher(this,1))
        passwordInputEditText.addTextChangedListener(RegistrationTextWatcher(this,2))
        signupWithGoogleButton.setOnClickListener(RegistrationClickListener(this, 2))
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged on every resume, including returns from other screens, not
        // only on first creation.
        logFirebaseEvent(ScreenName.REGISTER_SCREEN.name)
    }

}
