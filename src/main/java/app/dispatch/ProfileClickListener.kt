/*
 * Validates and submits the profile setup form, and keeps its choice views mutually exclusive.
 * Submitting checks the name, salaried, metro, gender and birth date in that order and stops at
 * the first gap with a message. If those pass, it either updates the active profile or builds one
 * combined save request that includes every row of the local users table. Both requests run on the
 * io scheduler and report on the main thread into a MutableLiveData that a ProfileResponseHandler
 * observes for the activity's lifecycle. The picker and toggle kinds only set the selection state
 * and date that the submit path reads back.
 */
package app.dispatch

import app.adsettings.BillingActivity
import app.api.profile.ApiRequestTask
import app.api.profile.ProfileRequestTask
import app.api.profile.ResultCallback
import wrappers.ConsumerWrapper
import app.ui.ClickListener
import app.ui.util.AnalyticsDataHolder
import jalrinia.AppContextHolder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.ui.Login.UserInitializeActivity
import android.app.DatePickerDialog
import android.database.Cursor
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.state.AlertKey
import state.AppState
import app.state.IncomeBracket
import services.DatabaseHolder
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import api.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver

/**
 * Handles every click on the profile setup screen. kind picks the action: 0 submits, 1 opens
 * the birth-date picker, 2 picks gender, 3 picks metro, and any other value picks salaried.
 */
class ProfileClickListener(
    val activity: UserInitializeActivity,
    val kind: Int
) : ClickListener() {

    /**
     * kind is fixed at construction. The view argument matters only for kinds 2 and above, where
     * its id decides which option becomes selected.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val text = activity.nameEditText.text
                // The two placeholder strings are compared exactly and case-sensitively, so "your
                // name" in lower case passes as a real name.
                if (text.isNullOrBlank() ||
                    activity.nameEditText.text?.toString() == "Your Name" ||
                    activity.nameEditText.text?.toString() == "Edit Profile"
                ) {
                    // The message comes from the config label first, then from the string resource
                    // through the weakly held context, then falls back to an empty string. The
                    // submit still stops even when both sources are gone and the message shown is
                    // empty.
                    val errMsg = AppState.config?.getLabel(AlertKey.PROFILE_NAME_EMPTY_ERROR)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_name_empty_error) ?: ""
                    activity.showMessage(errMsg, false)
                    return
                }
                
                // Each choice check needs at least one option of its group selected. The toggle
                // branches below always leave exactly one option of the clicked group selected.
                if (!activity.salariedYesTextView.isSelected && !activity.salariedNoTextView.isSelected) {
                    val errMsg = AppState.config?.getLabel(AlertKey.PROFILE_SALARY_NOT_SELECT)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_salary_not_select) ?: ""
                    activity.showMessage(errMsg, false)
                    return
                }
                
                if (!activity.metroYesTextView.isSelected && !activity.metroNoTextView.isSelected) {
                    val errMsg = AppState.config?.getLabel(AlertKey.PROFILE_METRO_NOT_SELECT)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_metro_not_select) ?: ""
                    activity.showMessage(errMsg, false)
                    return
                }
                
                if (!activity.maleTextView.isSelected && !activity.femaleTextView.isSelected && !activity.otherTextView.isSelected) {
                    val errMsg = AppState.config?.getLabel(AlertKey.PROFILE_GENDER_NOT_SELECT)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_gender_not_select) ?: ""
                    activity.showMessage(errMsg, false)
                    return
                }
                
                // dob is the only value checked from the view model rather than from the views. It
                // also seeds the date picker in kind 1.
                if (activity.viewModel.dob == null) {
                    val errMsg = AppState.config?.getLabel(AlertKey.PROFILE_DOB_EMPTY)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.profile_dob_empty) ?: ""
                    activity.showMessage(errMsg, false)
                    return
                }
                
                // Both conditions must hold for an in-place update. A user without an active
                // profile id goes to the full save path below.
                if (AppState.user.isUser() && AppState.user.activeProfileId != null) {
                    // The network check runs before the loading dialog is shown, so a failed check
                    // sends no request.
                    if (!activity.checkNetwork(true)) {
                        activity.dismissDialog()
                        return
                    }
                    
                    // If the id or its local profile cannot be resolved, the click returns
                    // silently before any loading dialog is shown.
                    val targetId = AppState.user.activeProfileId?.toInt() ?: return
                    val localProfile = AppState.user.getProfile(targetId) ?: return
                    
                    activity.showLoadingDialog()
                    
                    val body = JsonObject().apply {
                        activity.populateUserPayload(this)
                    }
                    
                    // Update the active profile on the server and observe the result
                    val result = MutableLiveData<Any?>()
                    // The request does nothing until it is subscribed below. It runs on the io
                    // scheduler, and observeOn makes the success and error callbacks run on the
                    // main thread.
                    val request = ApiClient.getService().updateProfile(targetId, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    val onSuccess = ConsumerWrapper(ProfileRequestTask(body, result, localProfile, 1), 4)
                    val onError = ConsumerWrapper(ResultCallback(15, result), 25)
                    request.subscribe(MaybeCallbackObserver(onSuccess, onError, Functions.EMPTY_ACTION))
                    // With the activity as lifecycle owner, the handler gets results only while
                    // the activity is active. Its second argument is 0 here and 1 on the save
                    // path.
                    result.observe(activity, ObserverFunctionWrapper(ProfileResponseHandler(activity, 0), 1))
                } else {
                    if (!activity.checkNetwork(true)) {
                        activity.dismissDialog()
                        return
                    }
                    
                    activity.showLoadingDialog()
                    
                    // The outer request starts from the analytics data and gains profile_data,
                    // profiles and api_context before it is sent.
                    val requestBody = AnalyticsDataHolder.analyticsData
                    val body = JsonObject().apply {
                        activity.populateUserPayload(this)
                    }
                    
                    // FIVE is used when none of the first four income views is selected. The
                    // checks run in order, so the lowest selected bracket wins; for example, with
                    // only the third view selected, THREE.code is sent.
                    var selectedBracketIndex = IncomeBracket.FIVE
                    if (activity.approxIncomeOneText.isSelected) {
                        selectedBracketIndex = IncomeBracket.ONE
                    } else if (activity.approxIncomeTwoText.isSelected) {
                        selectedBracketIndex = IncomeBracket.TWO
                    } else if (activity.approxIncomeThreeText.isSelected) {
                        selectedBracketIndex = IncomeBracket.THREE
                    } else if (activity.approxIncomeFourText.isSelected) {
                        selectedBracketIndex = IncomeBracket.FOUR
                    }
                    
                    body.addProperty("approx_income_type", selectedBracketIndex.code)
                    requestBody.add("profile_data", body)
                    
                    // Collect the locally stored profiles; read errors are ignored
                    val profilesArray = JsonArray()
                    // When the holder has no database, db is null and the query is skipped.
                    // profiles is then sent as an empty array.
                    val dbHelper = DatabaseHolder.database
                    val db = dbHelper?.writableDatabase
                    
                    var cursor: Cursor? = null
                    try {
                        // Columns are read by position from SELECT *, so the mapping depends on
                        // the table's column order. Index 1 is the name, 2 the basic salary, 3 the
                        // assessee, 4 the created date, 5 to 10 exemptions, and 11 the year text,
                        // with 12 to 14 optional.
                        cursor = db?.rawQuery("SELECT * FROM users", null)
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                val currentObj = JsonObject()
                                currentObj.addProperty("profile_name", cursor.getString(1))
                                currentObj.addProperty("assessee", cursor.getString(3))
                                currentObj.addProperty("created_date", cursor.getString(4))
                                
                                // Characters 3 to 6 are parsed as a year and reduced by one. For
                                // example, a value with 2024 in that range gives fy_id 2023.
                                // A null column, values of 7 characters or fewer, or non-numeric
                                // text there, send a null fy_id.
                                val fyStr: String? = cursor.getString(11)
                                val fyInt = if (fyStr != null && fyStr.length > 7) {
                                    try {
                                        Integer.parseInt(fyStr.substring(3, 7)) - 1
                                    } catch (e: Exception) { null }
                                } else null
                                currentObj.addProperty("fy_id", fyInt)
                                
                                // Optional columns are read only when the cursor has them. With 13
                                // columns, for example, index 12 adds the bond exemption, while
                                // is_salaried (index 13) and the vehicle loan entry (index 14) are
                                // left out.
                                if (cursor.columnCount > 13) {
                                    currentObj.addProperty("is_salaried", cursor.getInt(13))
                                }
                                
                                val incomeObj = JsonObject()
                                incomeObj.addProperty("income_salary_basic_salary", cursor.getInt(2))
                                currentObj.add("income", incomeObj)
                                
                                val deductionsObj = JsonObject()
                                deductionsObj.addProperty("exemptions_education_loan_interest", cursor.getInt(5))
                                deductionsObj.addProperty("exemptions_home_loan_interest", cursor.getInt(6))
                                deductionsObj.addProperty("exemptions_infra_bond", cursor.getInt(7))
                                deductionsObj.addProperty("exemptions_80c_elss", cursor.getInt(8))
                                deductionsObj.addProperty("exemptions_health_insurance", cursor.getInt(9))
                                deductionsObj.addProperty("exemptions_hra", cursor.getInt(10))
                                
                                if (cursor.columnCount > 12) {
                                    deductionsObj.addProperty("exemptions_rajivgandhi_bond", cursor.getInt(12))
                                }
                                if (cursor.columnCount > 14) {
                                    deductionsObj.addProperty("exemptions_electic_vehicle_loan_interest", cursor.getInt(14))
                                }
                                
                                currentObj.add("exemptions", deductionsObj)
                                profilesArray.add(currentObj)
                                
                            } while (cursor.moveToNext())
                        }
                    } catch (e: Exception) {
                    } finally {
                        // Errors inside the loop are swallowed. Any rows added before the failure
                        // stay in profilesArray, and the request is still sent with them.
                        if (cursor != null && !cursor.isClosed) cursor.close()
                        // The database handle is closed once the rows have been read, or the read
                        // has failed.
                        db?.close()
                    }
                    
                    // api_context is set to the fixed value "manual" for this click-driven save.
                    requestBody.add("profiles", profilesArray)
                    requestBody.addProperty("api_context", "manual")
                    
                    // Send all profiles to the server and observe the result
                    val viewModel = activity.viewModel
                    val user = AppState.user
                    // The context is held weakly, so the pending request does not keep it alive.
                    val contextRef = WeakReference(viewModel.currentAppContext())
                    val result = MutableLiveData<Any?>()
                    val request = ApiClient.getService().saveProfile(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                    val onSuccess = ConsumerWrapper(ApiRequestTask(requestBody, result, contextRef, user, 3), 24)
                    val onError = ConsumerWrapper(ResultCallback(9, result), 13)
                    request.subscribe(MaybeCallbackObserver(onSuccess, onError, Functions.EMPTY_ACTION))
                    // Results from the save path reach the same handler type as updates, told
                    // apart by the second argument.
                    result.observe(activity, ObserverFunctionWrapper(ProfileResponseHandler(activity, 1), 1))
                }
            }
            1 -> {
                // The defaults give 1 July 1981, because Calendar months count from 0, so month 6
                // is July.
                val calendar = Calendar.getInstance()
                var day = 1
                var month = 6
                var year = 1981
                
                val viewModelDate = activity.viewModel.dob
                if (viewModelDate != null) {
                    calendar.time = viewModelDate
                    day = calendar.get(Calendar.DAY_OF_MONTH)
                    // Calendar.MONTH and DatePickerDialog both count months from 0, so the value
                    // is passed through without adjustment.
                    month = calendar.get(Calendar.MONTH)
                    year = calendar.get(Calendar.YEAR)
                }
                
                val datePicker = DatePickerDialog(
                    activity,
                    DatePickerListener(activity, 0),
                    year, month, day
                )
                // Capping the picker at the current time stops a birth date in the future from
                // being chosen.
                datePicker.datePicker.maxDate = Date().time
                datePicker.show()
            }
            2 -> {
                if (view != null) {
                    // Any view whose id matches neither the male nor the female view selects the
                    // other option, including the other view itself.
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
            }
            // Metro choice: only the yes view's id selects yes, and every other view selects no.
            3 -> {
                if (view != null) {
                    if (view.id == activity.metroYesTextView.id) {
                        activity.metroYesTextView.isSelected = true
                        activity.metroNoTextView.isSelected = false
                    } else {
                        activity.metroYesTextView.isSelected = false
                        activity.metroNoTextView.isSelected = true
                    }
                }
            }
            else -> {
                // Every kind outside 0 to 3 lands here, for example 4 or -1. Any view that is not
                // the yes view selects no.
                if (view != null) {
                    if (view.id == activity.salariedYesTextView.id) {
                        activity.salariedYesTextView.isSelected = true
                        activity.salariedNoTextView.isSelected = false
                    } else {
                        activity.salariedYesTextView.isSelected = false
                        activity.salariedNoTextView.isSelected = true
                    }
                }
            }
        }
    }
}
