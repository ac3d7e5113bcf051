/*
 * Shows a form for creating or editing a user profile. It copies a stored profile into selectable
 * text views and later reads those views back into a JSON request. onCreate resolves the profile
 * from the intent through AppState.user, stores it in ApplicationViewModel, then preselects the
 * gender, salaried, residence and age views from it. The click listeners are each built with this
 * activity and their own integer and are attached to groups of views. fillProfileRequest reads
 * only the views' selected states and the ViewModel's date, so it sends whatever the screen shows
 * when it is called.
 */
package com.solritra.ui.Profile

import app.actions.ProfileClickListener
import app.adsettings.BillingActivity
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.ActivityProfileBinding
import jalrinia.AppContextHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.ui.appWidgets.AppButton
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import state.AppState
import model.CityType
import model.Gender
import utils.DateUtils
import app.viewmodel.ApplicationViewModel

class ProfileActivity : BillingActivity() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    lateinit var viewModel: ApplicationViewModel
    lateinit var profileToolbarLayout: ToolBarLayout
    lateinit var nameEditText: TextInputEditText
    lateinit var salariedYesTextView: AppTextView
    lateinit var salariedNoTextView: AppTextView
    lateinit var metroYesTextView: AppTextView
    lateinit var metroNoTextView: AppTextView
    lateinit var maleTextView: AppTextView
    lateinit var femaleTextView: AppTextView
    lateinit var otherTextView: AppTextView
    lateinit var dobTextView: AppTextView
    lateinit var yearTextView: AppTextView
    lateinit var ageGeneralTextView: TextView
    lateinit var ageSeniorTextView: TextView
    lateinit var ageSuperSeniorTextView: TextView
    lateinit var updateButton: AppButton
    lateinit var deleteProfileButton: AppButton
    lateinit var binding: ActivityProfileBinding

    /**
     * The six listeners are the same class and differ only by the integer. The Yes/No pairs share
     * one instance, and the gender views share another. The date and year views share the date
     * listener.
     */
    val salariedClickListener = ProfileClickListener(this, 0)
    val metroClickListener = ProfileClickListener(this, 1)
    val genderClickListener = ProfileClickListener(this, 2)
    val dobClickListener = ProfileClickListener(this, 3)
    val deleteClickListener = ProfileClickListener(this, 4)
    val updateClickListener = ProfileClickListener(this, 5)

    // Any touch hides the soft keyboard and clears the current focus
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (currentFocus != null) {
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
            currentFocus?.clearFocus()
        }
        // The event is still dispatched normally, so the touched view gets its click after the
        // keyboard has been hidden.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Initialize views via binding
        nameEditText = binding.nameEditText
        salariedYesTextView = binding.salariedYesTextView
        salariedNoTextView = binding.salariedNoTextView
        metroYesTextView = binding.metroYesTextView
        metroNoTextView = binding.metroNoTextView
        maleTextView = binding.maleTextView
        femaleTextView = binding.femaleTextView
        otherTextView = binding.otherTextView
        dobTextView = binding.dobTextView
        yearTextView = binding.yearTextView
        ageGeneralTextView = binding.ageGeneralTextView
        ageSeniorTextView = binding.ageSeniorTextView
        ageSuperSeniorTextView = binding.ageSuperSeniorTextView
        deleteProfileButton = binding.deleteProfileButton
        updateButton = binding.updateButton
        profileToolbarLayout = binding.profileToolbarLayout

        // editedProfile is read further down without a null check, whether or not a profile
        // loaded, so the ViewModel must already hold a value for it when no id is passed.
        viewModel = ViewModelProvider(this)[ApplicationViewModel::class.java]

        // A missing extra gives -1, and takeIf treats 0 and negatives as no profile. editedProfileId
        // is set only when the id loads a profile, so a non-null editedProfileId means an existing
        // profile is being edited.
        val profileId = intent.getIntExtra("profile_id", -1).takeIf { it > 0 }
        profileId?.let {
            val profile = AppState.user.getProfile(it)
            if (profile != null) {
                viewModel.editedProfileId = it
                viewModel.editedProfile = profile
            }
        }

        // Setup Toolbar
        profileToolbarLayout.setupForProfile(viewModel.editedProfileId != null)
        // The left toolbar action closes the screen without building or sending any request.
        profileToolbarLayout.onLeftClicked = {
            finish()
        }

        // Set Listeners
        salariedYesTextView.setOnClickListener(salariedClickListener)
        salariedNoTextView.setOnClickListener(salariedClickListener)
        metroYesTextView.setOnClickListener(metroClickListener)
        metroNoTextView.setOnClickListener(metroClickListener)
        maleTextView.setOnClickListener(genderClickListener)
        femaleTextView.setOnClickListener(genderClickListener)
        otherTextView.setOnClickListener(genderClickListener)
        dobTextView.setOnClickListener(dobClickListener)
        yearTextView.setOnClickListener(dobClickListener)
        updateButton.setOnClickListener(updateClickListener)
        deleteProfileButton.setOnClickListener(deleteClickListener)

        // The save label is the default, and it is replaced only when an existing profile loaded.
        updateButton.text = getString(R.string.button_save_profile)
        if (viewModel.editedProfileId != null) {
            updateButton.text = getString(R.string.edit_profile)
        }

        // Every choice is cleared first, so after the steps below only the stored profile's values
        // are selected.
        maleTextView.isSelected = false
        femaleTextView.isSelected = false
        otherTextView.isSelected = false
        salariedYesTextView.isSelected = false
        salariedNoTextView.isSelected = false
        metroYesTextView.isSelected = false
        metroNoTextView.isSelected = false
        yearTextView.text = getString(R.string.age_year)
        ageGeneralTextView.isSelected = false
        ageSeniorTextView.isSelected = false
        ageSuperSeniorTextView.isSelected = false

        // INVISIBLE hides the button but keeps its layout space. Example: with active profile 3,
        // editing profile 5 shows the button, while editing profile 3 keeps it hidden, so the
        // active profile cannot be deleted from here.
        deleteProfileButton.visibility = View.INVISIBLE
        if (viewModel.editedProfileId != null) {
            if (AppState.user.activeProfileId != viewModel.editedProfile.profileId) {
                deleteProfileButton.visibility = View.VISIBLE
            }
        }
        val userProfile = viewModel.editedProfile
        // dateOfBirth is rebuilt from editedProfile.dob on every create, so a date already held in the
        // ViewModel is replaced or cleared.
        viewModel.dateOfBirth = null
        if (userProfile.dob != null) {
            viewModel.dateOfBirth = DateUtils.parse(userProfile.dob)
            // Without a stored dob, the age views keep the cleared state set above.
            refreshAgeViews()
        }
        if (userProfile.gender != null) {
            // Any gender other than MALE or FEMALE selects the Other view.
            when (userProfile.gender) {
                Gender.MALE -> {
                    maleTextView.isSelected = true
                }

                Gender.FEMALE -> {
                    femaleTextView.isSelected = true
                }

                else -> {
                    otherTextView.isSelected = true
                }
            }
        }
        if (userProfile.salaried != null) {
            // salaried is a nullable Boolean, so it is compared with true, and false selects No.
            if (userProfile.salaried == true) {
                salariedYesTextView.isSelected = true
            } else {
                salariedNoTextView.isSelected = true
            }
        }
        if (userProfile.residenceType != null) {
            // Any residence type other than METRO selects the No view.
            if (userProfile.residenceType == CityType.METRO) {
                metroYesTextView.isSelected = true
            } else {
                metroNoTextView.isSelected = true
            }
        }
        // A placeholder profile gets a default name that is selected on focus
        if (viewModel.editedProfile.name == "Edit Profile") {
            nameEditText.setText("Your Name")
            nameEditText.setSelectAllOnFocus(true)
        } else {
            val name = viewModel.editedProfile.name
            // A null name shows an empty field.
            nameEditText.setText(name ?: "")
        }
    }

    /**
     * Clears the age labels first so an earlier selection never stays when dateOfBirth is null.
     */
    fun refreshAgeViews() {
        yearTextView.text = getString(R.string.age_year)
        ageGeneralTextView.isSelected = false
        ageSeniorTextView.isSelected = false
        ageSuperSeniorTextView.isSelected = false

        if (viewModel.dateOfBirth != null) {
            // The age bands follow these checks. Example: 80 gives super senior, 79 and 60 give
            // senior, and 59 gives general.
            val age = DateUtils.getAge(viewModel.dateOfBirth!!)
            // The pattern is read through AppContextHolder rather than this activity. If that
            // reference is empty, the pattern is an empty string and the year label ends up blank.
            yearTextView.text = String.format(
                AppContextHolder.contextRef?.get()?.resources?.getString(R.string.age_years_format)
                    ?: "", age
            )
            if (age >= 80) {
                ageSuperSeniorTextView.isSelected = true
            } else if (age >= 60) {
                ageSeniorTextView.isSelected = true
            } else {
                ageGeneralTextView.isSelected = true
            }
        }

        val dateString = if (viewModel.dateOfBirth != null) {
            // The displayed date uses a month-name pattern, unlike the numeric one sent in the
            // request. A null result from format shows as empty text.
            DateUtils.format(viewModel.dateOfBirth!!, "yyyy-MMM-dd") ?: ""
        } else {
            ""
        }
        dobTextView.setText(dateString)
    }

    fun fillProfileRequest(request: JsonObject) {
        // If the field's text is null, nameValue is null, and Gson then stores a JSON null under
        // "name".
        val rawName = nameEditText.text?.toString()
        val nameValue = rawName?.trim()
        request.addProperty("name", nameValue)

        // When neither Yes nor No is selected, 0 is sent, so an unanswered question goes out the
        // same as No.
        if (salariedYesTextView.isSelected) {
            request.addProperty("is_salaried", 1)
        } else {
            request.addProperty("is_salaried", 0)
        }

        // Likewise, with no choice made, "non_metro" is sent.
        if (metroYesTextView.isSelected) {
            request.addProperty("residence_location_type", "metro")
        } else {
            request.addProperty("residence_location_type", "non_metro")
        }

        // Male takes priority over Female. If no gender view is selected, "other" is sent.
        if (maleTextView.isSelected) {
            request.addProperty("gender", "male")
        } else if (femaleTextView.isSelected) {
            request.addProperty("gender", "female")
        } else {
            request.addProperty("gender", "other")
        }

        // The "dob" key is added only when a date is set and formatting yields a non-empty string;
        // otherwise the request has no "dob" key at all.
        viewModel.dateOfBirth?.let { cal ->
            val dateString = DateUtils.format(cal, "yyyy-MM-dd")
            val finalDateString = if (dateString.isNullOrEmpty()) null else dateString
            finalDateString?.let { request.addProperty("dob", it) }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen event is logged on every resume, so returning to this screen from another one
        // logs it again.
        logFirebaseEvent("PROFILE_SCREEN")
    }
}
