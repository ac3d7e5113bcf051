/*
 * Reacts to taps on the profile editing screen of ProfileActivity, and the integer given at
 * construction picks one behaviour for each listener instance. Codes 0 to 2 make groups of text
 * views act as single-choice selectors by setting isSelected. Code 3 opens a birth-date picker,
 * code 4 asks the user to confirm deleting the profile, and any other code validates the form and
 * sends it to the server. The submit path reads back the isSelected flags that the selector codes
 * set and the dateOfBirth held in the activity's view model, so those must be filled in before it
 * can pass. Server replies travel through a MutableLiveData that the activity observes, which
 * hands them to ProfileResultHandler.
 */
package app.actions

import android.app.DatePickerDialog
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import app.adsettings.BillingActivity
import app.adsettings.ClickHandler
import app.adsettings.DismissClickListener
import app.api.profile.ProfileRequestTask
import app.api.profile.ResultCallback
import app.dispatch.DatePickerListener
import app.dispatch.ObserverFunctionWrapper
import wrappers.ConsumerWrapper
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.ui.Profile.ProfileActivity
import com.solritra.ui.appWidgets.AppTextView
import app.state.AlertKey
import state.AppState
import androidx.lifecycle.MutableLiveData
import api.Result
import jalrinia.AppContextHolder
import java.util.Calendar
import java.util.Date
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import api.ApiClient

/**
 * One instance serves one kind of control, and action is fixed for its life, so the same class is
 * registered with different codes on different views.
 */
class ProfileClickListener(
 val activity: ProfileActivity, private val action: Int
) : View.OnClickListener {
    /**
     * Each branch works only on the activity's views and view model and returns nothing; the
     * outcome shows as view state, a dialog or a message.
     */
    override fun onClick(view: View) {
        when (action) {
            // The tapped view is compared by id, and any view other than the yes view selects no,
            // so one of the pair always ends up selected and the other cleared.
            0 -> {
                if (view.id == activity.salariedYesTextView.id) {
                    activity.salariedYesTextView.isSelected = true
                    activity.salariedNoTextView.isSelected = false
                } else {
                    activity.salariedYesTextView.isSelected = false
                    activity.salariedNoTextView.isSelected = true
                }
            }
            1 -> {
                if (view.id == activity.metroYesTextView.id) {
                    activity.metroYesTextView.isSelected = true
                    activity.metroNoTextView.isSelected = false
                } else {
                    activity.metroYesTextView.isSelected = false
                    activity.metroNoTextView.isSelected = true
                }
            }
            // Three-way choice: male and female are matched by id, and every other view falls
            // through to other, so one stays selected after each tap.
            2 -> {
                if (view.id == activity.maleTextView.id) {
                    activity.maleTextView.isSelected = true
                    activity.femaleTextView.isSelected = false
                    activity.otherTextView.isSelected = false
                } else if (view.id == activity.femaleTextView.id) {
                    activity.maleTextView.isSelected = false
                    activity.femaleTextView.isSelected = true
                    activity.otherTextView.isSelected = false
                } else {
                    activity.maleTextView.isSelected = false
                    activity.femaleTextView.isSelected = false
                    activity.otherTextView.isSelected = true
                }
            }
            3 -> {
                val calendar = Calendar.getInstance()
                val day: Int
                val month: Int
                val year: Int
                val lastDate = activity.viewModel.dateOfBirth
                // The picker reopens at the date already chosen; with none it starts at 1 July
                // 1981, because Calendar months are zero-based and month 6 is July.
                if (lastDate != null) {
                    calendar.time = lastDate
                    day = calendar.get(Calendar.DATE)
                    month = calendar.get(Calendar.MONTH)
                    year = calendar.get(Calendar.YEAR)
                } else {
                    day = 1
                    month = 6
                    year = 1981
                }
                // DatePickerListener with code 1 receives the picked date; this branch does not
                // write dateOfBirth itself.
                val dialog =
                    DatePickerDialog(
                        activity,
                        DatePickerListener(activity, 1),
                        year,
                        month,
                        day
                    )
                // maxDate is the current time in milliseconds, so dates after today cannot be
                // picked.
                dialog.datePicker.maxDate = Date().time
                dialog.show()
            }
            4 -> {
                // The profile is captured now and handed to ClickHandler together with
                // ProfileResultAction code 0, which removes it from the user's profiles when
                // invoked.
                val profile = activity.viewModel.editedProfile
                val deleteAction = ProfileResultAction(activity, 0)
                val alert = Dialog(
                    activity,
                    R.style.AppDialogTheme
                )
                alert.setContentView(R.layout.dialog_logout)
                val windowAttributes = alert.window?.attributes
                alert.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                alert.window?.attributes = windowAttributes
                // The dialog is not cancelable, so back or an outside tap does not close it;
                // closing is left to the listeners on its buttons.
                alert.setCancelable(false)
                val headerText = alert.findViewById<AppTextView>(R.id.alert_headerText)!!
                val messageText = alert.findViewById<AppTextView>(R.id.alert_messageText)!!
                val buttonNegative = alert.findViewById<AppTextView>(R.id.positiveButton)!!
                val buttonPositive = alert.findViewById<AppTextView>(R.id.negativeButton)!!
                headerText.text = AppContextHolder.getString(R.string.delete_profile_label)
                // A label from the remote config takes precedence; the bundled string is used when
                // config is null or has no such label.
                val message =
                    AppState.config?.getLabel(AlertKey.DELETE_PROFILE_CONFIRMATION_MESSAGE)
                        ?: AppContextHolder.getString(R.string.alert_message_delete_profile)
                messageText.text = message
                buttonNegative.text = AppContextHolder.getString(R.string.cancel)
                buttonPositive.text = AppContextHolder.getString(R.string.proceed)
                // DismissClickListener is given only the dialog, while ClickHandler also gets the
                // activity, the profile and the deferred action.
                buttonNegative.setOnClickListener(DismissClickListener(alert, 0))
                buttonPositive.setOnClickListener(
                    ClickHandler(
                        alert,
                        activity,
                        profile,
                        deleteAction
                    )
                )
                alert.show()
            }
            else -> {
                // Checks run in a fixed order: name, salaried, metro, gender, date of birth. Only
                // the first failure is reported before the method stops.
                val nameText = activity.nameEditText.text
                // A name equal to the placeholder text "Your Name" or "Edit Profile" counts as
                // empty, as does a null or whitespace-only name.
                if (nameText == null || nameText.isBlank() || activity.nameEditText.text?.toString() == "Your Name" || activity.nameEditText.text?.toString() == "Edit Profile") {
                    var message =
                        AppState.config?.getLabel(AlertKey.PROFILE_NAME_EMPTY_ERROR)
                    if (message == null) {
                        // Each error message falls back from the config label to a resource
                        // string, and to an empty string when the context reference is gone, so
                        // showMessage never gets null.
                        message =
                            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_name_not_entered) ?: ""
                    }
                    activity.showMessage(message, false)
                } else if (!(activity.salariedYesTextView.isSelected || activity.salariedNoTextView.isSelected)) {
                    var message =
                        AppState.config?.getLabel(AlertKey.PROFILE_SALARY_NOT_SELECT)
                    if (message == null) {
                        message =
                            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_salaried_profile) ?: ""
                    }
                    activity.showMessage(message, false)
                } else if (!(activity.metroYesTextView.isSelected || activity.metroNoTextView.isSelected)) {
                    var message =
                        AppState.config?.getLabel(AlertKey.PROFILE_METRO_NOT_SELECT)
                    if (message == null) {
                        message =
                            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_metro_profile) ?: ""
                    }
                    activity.showMessage(message, false)
                } else {
                    if (!(activity.maleTextView.isSelected || activity.femaleTextView.isSelected || activity.otherTextView.isSelected)) {
                        var message =
                            AppState.config?.getLabel(AlertKey.PROFILE_GENDER_NOT_SELECT)
                        if (message == null) {
                            message =
                                AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_gender_profile) ?: ""
                        }
                        activity.showMessage(message, false)
                        return
                    }
                    if (activity.viewModel.dateOfBirth == null) {
                        var message =
                            AppState.config?.getLabel(AlertKey.PROFILE_DOB_EMPTY)
                        if (message == null) {
                            message = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.dob_input_error) ?: ""
                        }
                        activity.showMessage(message, false)
                        return
                    }
                    val profileId = activity.viewModel.editedProfileId
                    // onComplete is an empty action, so if the Maybe completes without a value,
                    // nothing here sets resultData.
                    val onComplete =
                        Functions.EMPTY_ACTION
                    // An existing profile id means update; otherwise a new profile is created.
                    if (profileId != null) {
                        // When checkNetwork(true) returns false, dismissDialog is called and no
                        // request is sent.
                        if (activity.checkNetwork(true)) {
                            // The id is read again and the stored profile is looked up in
                            // AppState.user; if either is missing, the method returns before any
                            // loading dialog is shown.
                            val currentId = activity.viewModel.editedProfileId ?: return
                            val oldProfile = AppState.user.getProfile(currentId) ?: return
                            activity.showLoadingDialog()
                            val req = JsonObject()
                            activity.fillProfileRequest(req)
                            // The request runs on the io scheduler and is observed on the main
                            // thread. ProfileRequestTask (code 1, with the old profile) handles a
                            // value and ResultCallback (code 15) handles an error, and both are
                            // given resultData, which is observed below.
                            val resultData: MutableLiveData<Result> = MutableLiveData()
                            val request = ApiClient.getService()
                                .updateProfile(currentId, req)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                            val onSuccess =
                                ProfileRequestTask(req, resultData, oldProfile, 1)
                            val onError = ResultCallback(15, resultData)
                            request.subscribe(
                                MaybeCallbackObserver(
                                    ConsumerWrapper(onSuccess, 4),
                                    ConsumerWrapper(onError, 25),
                                    onComplete
                                )
                            )
                            // The activity is the lifecycle owner, so delivery follows its
                            // lifecycle; ProfileResultHandler code 0 handles update replies, while
                            // the create path uses code 1.
                            resultData.observe(
                                activity, ObserverFunctionWrapper(
                                    ProfileResultHandler(activity, 0),
                                    2
                                )
                            )
                            return
                        }
                        activity.dismissDialog()
                        return
                    }
                    // The create path is reached only when there is no id. It follows the same
                    // flow but calls createProfile and uses the view model's editedProfile instead
                    // of a stored profile, with ProfileRequestTask code 0 and ResultCallback code
                    // 17.
                    if (activity.checkNetwork(true)) {
                        activity.showLoadingDialog()
                        val req = JsonObject()
                        activity.fillProfileRequest(req)
                        val profile = activity.viewModel.editedProfile
                        val resultData = MutableLiveData<Result>()
                        val request = ApiClient.getService()
                            .createProfile(req)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        val onSuccess =
                            ProfileRequestTask(req, resultData, profile, 0)
                        val onError =
                            ResultCallback(17, resultData)
                        request.subscribe(
                            MaybeCallbackObserver(
                                ConsumerWrapper(onSuccess, 2),
                                ConsumerWrapper(onError, 3),
                                onComplete
                            )
                        )
                        resultData.observe(
                            activity, ObserverFunctionWrapper(
                                ProfileResultHandler(activity, 1),
                                2
                            )
                        )
                        return
                    }
                    activity.dismissDialog()
                }
            }
        }
    }
}
