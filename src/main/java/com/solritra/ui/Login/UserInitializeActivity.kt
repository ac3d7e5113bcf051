/*
 * Shows a profile setup form, fills it from the current user's stored profile, and turns the
 * user's choices back into a JSON payload. onCreate inflates the binding, copies its views into
 * fields, then runs initializeValues, which refreshes AppState, creates the ProfileViewModel and
 * attaches the shared click listeners. Each choice is held only as the isSelected flag of its
 * option view, and populateUserPayload later reads those flags. The date of birth is kept in
 * viewModel.dob and drawn by updateDobDisplay, so the view model must exist before that method
 * runs.
 */
package com.solritra.ui.Login

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import jalrinia.AppContextHolder
import app.adsettings.AdSettingsViewModel
import app.adsettings.BillingActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppTextView
import state.ScreenName
import state.AppState
import state.LabelKey
import model.CityType
import model.Gender
import databinding.UserInitializeBinding
import listeners.ActionClickListener
import app.dispatch.ProfileClickListener
import app.signin.BaseSignInActivity
import services.AppServices
import utils.DateUtils
import viewmodel.ProfileViewModel

/**
 * [UserInitializeActivity] handles the initial profile setup of a user or guest.
 *
 * It collects user details such as name, date of birth, gender, approximate income,
 * salaried status, and metro residency.
 */
class UserInitializeActivity : BaseSignInActivity() {

    // Constants
    companion object {
        const val DEFAULT_INDEX = 0
    }

    // Core components
    lateinit var binding: UserInitializeBinding
    /**
     * Read from the launching intent and true when the extra is absent; while false,
     * cancelWithResult does nothing.
     */
    var allowBackNavigation = true

    // ViewModel
    lateinit var viewModel: ProfileViewModel

    // Views
    lateinit var nameEditText: TextInputEditText
    lateinit var dobTextView: AppTextView
    lateinit var yearTextView: AppTextView
    lateinit var ageGeneralTextView: TextView
    lateinit var ageSeniorTextView: TextView
    lateinit var ageSuperSeniorTextView: TextView
    lateinit var maleTextView: AppTextView
    lateinit var femaleTextView: AppTextView
    lateinit var otherTextView: AppTextView
    lateinit var metroYesTextView: AppTextView
    lateinit var metroNoTextView: AppTextView
    lateinit var salariedYesTextView: AppTextView
    lateinit var salariedNoTextView: AppTextView
    lateinit var approxIncomeOneText: AppTextView
    lateinit var approxIncomeTwoText: AppTextView
    lateinit var approxIncomeThreeText: AppTextView
    lateinit var approxIncomeFourText: AppTextView
    lateinit var approxIncomeFiveText: AppTextView
    lateinit var approxIncomeLayout: LinearLayout
    lateinit var placeholderView: View
    lateinit var haveAccountTextView: AppTextView
    lateinit var signInTextView: AppTextView
    lateinit var continueButton: AppButton
    lateinit var sloganTextView: AppTextView

    /**
     * Each listener is created with this activity and shared by every option view in its group, so
     * a handler has to tell the options apart by the clicked view.
     */
    val salariedClickListener = ProfileClickListener(this, kind = 4)
    val metroClickListener = ProfileClickListener(this, kind = 3)
    val genderClickListener = ProfileClickListener(this, kind = 2)
    val dobClickListener = ProfileClickListener(this, kind = 1)
    val continueClickListener = ProfileClickListener(this, kind = 0)
    val signInClickListener = ActionClickListener(this, actionType = 0)
    val incomeClickListener = ActionClickListener(this, actionType = 1)

    // Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initializeViews reads it, and initializeViews must run
        // before initializeValues uses the lateinit view fields.
        binding = UserInitializeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        BillingActivity.applyInsets(binding.root)
        initializeViews()
        initializeValues()
    }

    override fun onResume() {
        super.onResume()
        // Logs on every resume, including returns from other screens, not only on first creation.
        logFirebaseEvent(ScreenName.USER_INITIALIZATION_SCREEN.name)
    }

    /**
     * Returns the lateinit view model, so calling this before initializeValues has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getAuthViewModel(): AdSettingsViewModel = viewModel

    private fun initializeViews() {
        nameEditText = binding.nameEditText
        dobTextView = binding.dobTextView
        yearTextView = binding.yearTextView
        ageGeneralTextView = binding.ageGeneralTextView
        ageSeniorTextView = binding.ageSeniorTextView
        ageSuperSeniorTextView = binding.ageSuperSeniorTextView
        maleTextView = binding.maleTextView
        femaleTextView = binding.femaleTextView
        otherTextView = binding.otherTextView
        metroYesTextView = binding.metroYesTextView
        metroNoTextView = binding.metroNoTextView
        salariedYesTextView = binding.salariedYesTextView
        salariedNoTextView = binding.salariedNoTextView
        approxIncomeFiveText = binding.approxIncomeFiveText
        approxIncomeFourText = binding.approxIncomeFourText
        approxIncomeLayout = binding.approxIncomeLayout
        approxIncomeOneText = binding.approxIncomeOneText
        approxIncomeThreeText = binding.approxIncomeThreeText
        approxIncomeTwoText = binding.approxIncomeTwoText
        continueButton = binding.continueButton
        haveAccountTextView = binding.haveAccountTextView
        signInTextView = binding.signInTextView
        sloganTextView = binding.sloganTextView
    }

    private fun initializeViewModels() {
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, so a dob already set there can survive recreation.
        viewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
    }

    private fun initializeValues() {
        // Refreshed first because everything below reads AppState.user and AppState.config.
        AppState.refresh()
        allowBackNavigation = intent.getBooleanExtra("intent_allow_back_navigation", true)
        // Created before the listeners and the default selections, since updateDobDisplay and the
        // programmatic income click below may touch the view model.
        initializeViewModels()
        salariedYesTextView.setOnClickListener(salariedClickListener)
        salariedNoTextView.setOnClickListener(salariedClickListener)
        metroYesTextView.setOnClickListener(metroClickListener)
        metroNoTextView.setOnClickListener(metroClickListener)
        maleTextView.setOnClickListener(genderClickListener)
        femaleTextView.setOnClickListener(genderClickListener)
        otherTextView.setOnClickListener(genderClickListener)
        dobTextView.setOnClickListener(dobClickListener)
        yearTextView.setOnClickListener(dobClickListener)
        continueButton.setOnClickListener(continueClickListener)
        signInTextView.setOnClickListener(signInClickListener)
        haveAccountTextView.setOnClickListener(signInClickListener)
        approxIncomeOneText.setOnClickListener(incomeClickListener)
        approxIncomeTwoText.setOnClickListener(incomeClickListener)
        approxIncomeThreeText.setOnClickListener(incomeClickListener)
        approxIncomeFourText.setOnClickListener(incomeClickListener)
        approxIncomeFiveText.setOnClickListener(incomeClickListener)

        if (AppState.user.isUser()) {
            // INVISIBLE rather than GONE, so the sign-in row keeps its space and the layout does
            // not shift.
            signInTextView.visibility = View.INVISIBLE
            haveAccountTextView.visibility = View.INVISIBLE
        }

        // Uses the config label, then the stored preference, then the bundled string; a null or
        // empty value at each step falls through to the next.
        sloganTextView.text = if (!AppState.config?.getLogoLabel(LabelKey.LOGO_TEXT).isNullOrEmpty()) {
            AppState.config?.getLogoLabel(LabelKey.LOGO_TEXT) ?: ""
        } else if (!AppServices.preferences?.getString("preference_logo_text", "").isNullOrEmpty()) {
            AppServices.preferences?.getString("preference_logo_text", "")
        } else {
            // Default slogan text
            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.login_page_logo_text) ?: ""
        }

        // Sets the empty date state first; updateDobDisplay then switches to the filled background
        // whether or not a dob exists.
        yearTextView.visibility = View.GONE
        dobTextView.setBackgroundResource(R.drawable.dob_background_empty)
        val user = AppState.user
        val profile = user.profileData

        // A stored dob is parsed. With no stored dob, only a guest gets a fixed default date, and
        // for a signed-in user viewModel.dob is left as it was.
        profile.dob?.let { viewModel.dob = DateUtils.parse(it) } ?: run {
            if (!user.isUser()) viewModel.dob = DateUtils.parse("1981-07-01")
        }
        updateDobDisplay()

        // Each group is cleared and then at most one option is selected. A guest with no stored
        // value gets the first option, while a signed-in user with none gets no selection, which
        // populateUserPayload reports as gender "other", "non_metro" and is_salaried 0.
        maleTextView.isSelected = false
        femaleTextView.isSelected = false
        otherTextView.isSelected = false
        profile.gender?.let {
            when (it) {
                Gender.MALE -> maleTextView.isSelected = true
                Gender.FEMALE -> femaleTextView.isSelected = true
                else -> otherTextView.isSelected = true
            }
        } ?: run {
            if (!user.isUser()) maleTextView.isSelected = true
        }

        salariedYesTextView.isSelected = false
        salariedNoTextView.isSelected = false
        profile.salaried?.let {
            if (it) salariedYesTextView.isSelected = true else salariedNoTextView.isSelected = true
        } ?: run {
            if (!user.isUser()) salariedYesTextView.isSelected = true
        }

        metroYesTextView.isSelected = false
        metroNoTextView.isSelected = false
        profile.residenceType?.let {
            if (it == CityType.METRO) metroYesTextView.isSelected = true
            else metroNoTextView.isSelected = true
        } ?: run {
            if (!user.isUser()) metroYesTextView.isSelected = true
        }

        // The stored name "Edit Profile" is replaced by a prompt that is fully selected on focus,
        // so typing overwrites it; a null name shows as empty.
        when (profile.name) {
            "Edit Profile" -> {
                nameEditText.setText("Your Name")
                nameEditText.setSelectAllOnFocus(true)
            }

            else -> nameEditText.setText(profile.name ?: "")
        }

        // Income is hidden only for a signed-in user with an active profile. Otherwise the second
        // option is clicked programmatically, which runs incomeClickListener as a tap would.
        if (user.isUser() && user.activeProfileId != null) {
            approxIncomeLayout.visibility = View.GONE
        } else {
            approxIncomeLayout.visibility = View.VISIBLE
            approxIncomeTwoText.performClick()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // On every touch, before normal dispatch, this hides the keyboard and clears focus. A tap
        // on another field still gives that field focus through super.dispatchTouchEvent.
        if (currentFocus != null) {
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus?.clearFocus()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * When back navigation is not allowed, the cancel is swallowed and the activity stays open.
     */
    override fun cancelWithResult() { if (allowBackNavigation) super.cancelWithResult() }
    override fun onSignOutComplete() {}

    fun populateUserPayload(payload: JsonObject) {
        // A null text gives a null name, which Gson's addProperty stores as JsonNull.
        val name = nameEditText.text?.toString()?.trim()
        payload.addProperty("name", name)

        // Written as the number 1 or 0, and 0 whenever "yes" is not selected, including when
        // nothing is selected.
        if (salariedYesTextView.isSelected) payload.addProperty("is_salaried", 1) else payload.addProperty("is_salaried", 0)
        if (metroYesTextView.isSelected) payload.addProperty("residence_location_type", "metro") else payload.addProperty("residence_location_type", "non_metro")

        // Checked in order, so "other" is sent whenever neither male nor female is selected.
        when {
            maleTextView.isSelected -> payload.addProperty("gender", "male")
            femaleTextView.isSelected -> payload.addProperty("gender", "female")
            else -> payload.addProperty("gender", "other")
        }

        // The dob key is left out when no date is set or when formatting gives null or an empty
        // string.
        viewModel.dob?.let {
            DateUtils.format(it, "yyyy-MM-dd")
                ?.takeIf { str -> str.isNotEmpty() }
                ?.let { str -> payload.addProperty("dob", str) }
        }
    }
    /**
     * Redraws the dob and age views from viewModel.dob and can be called again whenever that value
     * changes. All age badges are cleared first, so at most one stays selected.
     */
    fun updateDobDisplay() {
        dobTextView.setBackgroundResource(R.drawable.dob_background)
        yearTextView.visibility = View.GONE
        ageGeneralTextView.isSelected = false
        ageSeniorTextView.isSelected = false
        ageSuperSeniorTextView.isSelected = false

        viewModel.dob?.let {
            val age = DateUtils.getAge(it)
            yearTextView.visibility = View.VISIBLE
            // With no held context the template is empty, so the age label is shown but blank.
            val context = AppContextHolder.contextRef?.get()
            // Format string for the age label
            val template = context?.resources?.getString(R.string.profile_age_years) ?: ""
            yearTextView.text = String.format(template, age)
            // The bands include their lower bounds: age 80 or more marks super senior, 60 to 79
            // marks senior, and anything lower, such as 59, marks general.
            when {
                age >= 80 -> ageSuperSeniorTextView.isSelected = true
                age >= 60 -> ageSeniorTextView.isSelected = true
                else -> ageGeneralTextView.isSelected = true
            }
        }

        // The display uses a month abbreviation, unlike the yyyy-MM-dd form sent in the payload;
        // with no dob the text is cleared.
        val dateText = viewModel.dob?.let { DateUtils.format(it, "yyyy-MMM-dd") } ?: ""
        dobTextView.text = dateText
    }

}
