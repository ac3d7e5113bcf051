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
 * One listener class serves every control on the profile screen, and action picks the behaviour: 0
 * salaried, 1 metro, 2 gender, 3 date of birth, 4 delete confirmation, and any other value saves.
 */
class ProfileClickListener(
 val activity: ProfileActivity, private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val defaultFlag = ProfileActivity.DEFAULT_FLAG
                // A click from any view other than the Yes option selects No, so after a click
                // exactly one option of the pair is selected.
                if (v.id == activity.salariedYesTextView.id) {
                    activity.salariedYesTextView.isSelected = true
                    activity.salariedNoTextView.isSelected = false
                } else {
                    activity.salariedYesTextView.isSelected = false
                    activity.salariedNoTextView.isSelected = true
                }
            }
            1 -> {
                val defaultFlag2 = ProfileActivity.DEFAULT_FLAG
                if (v.id == activity.metroYesTextView.id) {
                    activity.metroYesTextView.isSelected = true
                    activity.metroNoTextView.isSelected = false
                } else {
                    activity.metroYesTextView.isSelected = false
                    activity.metroNoTextView.isSelected = true
                }
            }
            2 -> {
                val defaultFlag3 = ProfileActivity.DEFAULT_FLAG
                // This is a three-way choice: a click from any view other than male or female
                // selects other.
                if (v.id == activity.maleTextView.id) {
                    activity.maleTextView.isSelected = true
                    activity.femaleTextView.isSelected = false
                    activity.otherTextView.isSelected = false
                } else if (v.id == activity.femaleTextView.id) {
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
                val defaultFlag4 = ProfileActivity.DEFAULT_FLAG
                val calendar = Calendar.getInstance()
                val date: Int
                val mon: Int
                val year: Int
                val lastDate = activity.viewModel.dateOfBirth
                // The picker reopens at the date already chosen; with none it starts at 1 July
                // 1981, because Calendar months are zero-based and mon 6 is July.
                if (lastDate != null) {
                    calendar.time = lastDate
                    date = calendar.get(Calendar.DATE)
                    mon = calendar.get(Calendar.MONTH)
                    year = calendar.get(Calendar.YEAR)
                } else {
                    date = 1
                    mon = 6
                    year = 1981
                }
                val dialog =
                    DatePickerDialog(
                        activity,
                        DatePickerListener(activity, 1),
                        year,
                        mon,
                        date
                    )
                // Capping at the current time keeps the date of birth from lying in the future.
                dialog.datePicker.maxDate = Date().time
                dialog.show()
            }
            4 -> {
                val profile = activity.viewModel.editedProfile
                val callback = 0
                val result = ProfileResultAction(activity, 0)
                val alert = Dialog(
                    activity,
                    2131951627
                )
                alert.setContentView(R.layout.dialog_logout)
                val lWindowParams = alert.window?.attributes
                alert.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                alert.window?.attributes = lWindowParams
                // With cancel turned off, back or an outside tap cannot close the dialog; only its
                // two buttons do.
                alert.setCancelable(false)
                val headerText = alert.findViewById<AppTextView>(R.id.alert_headerText)!!
                val messageText = alert.findViewById<AppTextView>(R.id.alert_messageText)!!
                val buttonNegative = alert.findViewById<AppTextView>(R.id.positiveButton)!!
                val buttonPositive = alert.findViewById<AppTextView>(R.id.negativeButton)!!
                headerText.text = AppContextHolder.getString(R.string.delete_profile_label)
                // A configured label takes precedence over the bundled string.
                val message =
                    AppState.config?.getLabel(AlertKey.DELETE_PROFILE_CONFIRMATION_MESSAGE)
                        ?: AppContextHolder.getString(R.string.alert_message_delete_profile)
                messageText.text = message
                buttonNegative.text = AppContextHolder.getString(R.string.cancel)
                buttonPositive.text = AppContextHolder.getString(R.string.proceed)
                buttonNegative.setOnClickListener(DismissClickListener(alert, callback))
                buttonPositive.setOnClickListener(
                    ClickHandler(
                        alert,
                        activity,
                        profile,
                        result
                    )
                )
                alert.show()
            }
            else -> {
                // Checks run in a fixed order (name, salaried, metro, gender, date of birth), and
                // only the first failure is shown. A name equal to "Your Name" or "Edit Profile"
                // is rejected the same way as blank text.
                val nameText = activity.nameEditText.text
                if (nameText == null || nameText.isBlank() || activity.nameEditText.text?.toString() == "Your Name" || activity.nameEditText.text?.toString() == "Edit Profile") {
                    var message =
                        AppState.config?.getLabel(AlertKey.PROFILE_NAME_EMPTY_ERROR)
                    if (message == null) {
                        // If the context is no longer held, the message becomes an empty string
                        // rather than failing.
                        message =
                            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_name_not_entered) ?: ""
                    }
                    activity.showMessage(message, false)
                } else if (!(activity.salariedYesTextView.isSelected || activity.salariedNoTextView.isSelected)) {
                    var message2 =
                        AppState.config?.getLabel(AlertKey.PROFILE_SALARY_NOT_SELECT)
                    if (message2 == null) {
                        message2 =
                            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_salaried_profile) ?: ""
                    }
                    activity.showMessage(message2, false)
                } else if (!(activity.metroYesTextView.isSelected || activity.metroNoTextView.isSelected)) {
                    var message3 =
                        AppState.config?.getLabel(AlertKey.PROFILE_METRO_NOT_SELECT)
                    if (message3 == null) {
                        message3 =
                            AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_metro_profile) ?: ""
                    }
                    activity.showMessage(message3, false)
                } else {
                    if (!(activity.maleTextView.isSelected || activity.femaleTextView.isSelected || activity.otherTextView.isSelected)) {
                        var message4 =
                            AppState.config?.getLabel(AlertKey.PROFILE_GENDER_NOT_SELECT)
                        if (message4 == null) {
                            message4 =
                                AppContextHolder.contextRef?.get()?.resources?.getString(R.string.select_gender_profile) ?: ""
                        }
                        activity.showMessage(message4, false)
                        return
                    }
                    if (activity.viewModel.dateOfBirth == null) {
                        var message5 =
                            AppState.config?.getLabel(AlertKey.PROFILE_DOB_EMPTY)
                        if (message5 == null) {
                            message5 = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.dob_input_error) ?: ""
                        }
                        activity.showMessage(message5, false)
                        return
                    }
                    val profileID = activity.viewModel.editedProfileId
                    val action =
                        Functions.EMPTY_ACTION
                    // An existing profile id means update; otherwise a new profile is created.
                    if (profileID != null) {
                        if (activity.checkNetwork(true)) {
                            // The id is read again, and the method returns silently, leaving the
                            // dialog as it is, when the id is gone or the repository has no stored
                            // profile for it.
                            val currentId = activity.viewModel.editedProfileId ?: return
                            val oldProfile = AppState.user.getProfile(currentId) ?: return
                            activity.showLoadingDialog()
                            val req = JsonObject()
                            activity.fillProfileRequest(req)
                            val request: MutableLiveData<Result> = MutableLiveData()
                            val single = ApiClient.getService()
                                .updateProfile(currentId, req)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                            val onSuccess =
                                ProfileRequestTask(req, request, oldProfile, 1)
                            val onError = ResultCallback(15, request)
                            // The call runs on the IO scheduler and delivers its result on the
                            // main thread, so the callbacks can touch views.
                            single.subscribe(
                                MaybeCallbackObserver(
                                    ConsumerWrapper(onSuccess, 4),
                                    ConsumerWrapper(onError, 25),
                                    action
                                )
                            )
                            // Handler index 0 marks the update path; the create path below passes
                            // 1.
                            request.observe(
                                activity, ObserverFunctionWrapper(
                                    ProfileResultHandler(activity, 0),
                                    2
                                )
                            )
                            return
                        }
                        // Without a network the dialog is dismissed and no request is sent.
                        activity.dismissDialog()
                        return
                    }
                    if (activity.checkNetwork(true)) {
                        val pp = AppState.user
                        activity.showLoadingDialog()
                        val req2 = JsonObject()
                        activity.fillProfileRequest(req2)
                        // A new profile is built from the pending state, because there is no
                        // stored profile to pass along.
                        val profile = activity.viewModel.editedProfile
                        val request2 = MutableLiveData<Result>()
                        val single2 = ApiClient.getService()
                            .createProfile(req2)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        val onSuccess2 =
                            ProfileRequestTask(req2, request2, profile, 0)
                        val onError2 =
                            ResultCallback(17, request2)
                        single2.subscribe(
                            MaybeCallbackObserver(
                                ConsumerWrapper(onSuccess2, 2),
                                ConsumerWrapper(onError2, 3),
                                action
                            )
                        )
                        request2.observe(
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
