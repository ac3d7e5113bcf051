package app.settings

import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import app.adsettings.BillingActivity
import wrappers.ConsumerWrapper
import app.api.profile.RequestCallback
import app.api.profile.ResultCallback
import com.google.gson.JsonObject
import com.solritra.R
import com.solritra.ui.settings.AccountSettingsActivity
import jalrinia.AppContextHolder
import app.state.AlertKey
import state.AppState
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers
import api.ApiClient
import api.Result
import app.dispatch.ObserverFunctionWrapper
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver

// action 0: toggles the password fields, 1: forwards to the change-password view, else: validates and submits the account form
class AccountSettingsClickListener(private val activity: AccountSettingsActivity, private val action: Int) : View.OnClickListener {

    /**
     * The action is fixed at construction, so each button gets its own instance and each click
     * runs only one branch.
     */
    override fun onClick(view: View?) {
        when(action){
            0->{
                // The expanded password section sits directly above the update button with no gap;
                // the collapsed state gives the button a spacing_normal top margin.
                if(activity.passwordFieldsLayout.visibility == View.VISIBLE){
                    activity.passwordFieldsLayout.visibility = View.GONE
                    activity.switchArrowImageView.animate().rotation(0f).start()
                    val params =  activity.updateButton.layoutParams as ConstraintLayout.LayoutParams
                    // If the context reference has been cleared, the margin falls back to 0.
                    params.setMargins(0, AppContextHolder.contextRef?.get()?.resources?.getDimension(R.dimen.spacing_normal)?.toInt()?:0, 0 ,0)
                    // Assigning layoutParams back makes the view lay out again; changing the
                    // margins on the same object alone would not.
                    activity.updateButton.layoutParams = params
                } else {
                    activity.passwordFieldsLayout.visibility = View.VISIBLE
                    activity.switchArrowImageView.animate().rotation(90f).start()
                    val params =  activity.updateButton.layoutParams as ConstraintLayout.LayoutParams
                    params.setMargins(0, 0, 0 ,0)
                    activity.updateButton.layoutParams = params
                }
            }
            1->{
                // Runs whatever click handler changePasswordTextView has.
                activity.changePasswordTextView.performClick()
            }
            else->{
                val userName = activity.nameEditText.text.toString().trim()
                val email = activity.emailEditText.text.toString().trim()
                // Passwords are not trimmed here, so leading or trailing spaces count in the match
                // check.
                val newPassword = activity.newPasswordEditText.text.toString()
                val confirmPassword = activity.confirmPasswordEditText.text.toString()
                // Checks run in this order and stop at the first failure, so one click marks at
                // most one field. Two empty password fields pass.
                if (userName.isEmpty()) {
                    // The label from AppState comes first, then the string resource, then "" if
                    // there is no context.
                    activity.nameInputLayout.error = AppState.config?.getLabel(AlertKey.ACCOUNT_NAME_EMPTY) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_name_empty) ?: ""
                } else if (email.isEmpty()) {
                    activity.emailInputLayout.error = AppState.config?.getLabel(AlertKey.ACCOUNT_EMAIL_EMPTY) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_email_empty) ?: ""
                } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    activity.emailInputLayout.error = AppState.config?.getLabel(AlertKey.ACCOUNT_EMAIL_NOT_VALID) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_email_not_valid) ?: ""
                } else if (newPassword.isEmpty() && confirmPassword.isNotEmpty()) {
                    activity.newPassInputLayout.error = AppState.config?.getLabel(AlertKey.ACCOUNT_NEW_PASS_EMPTY) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_new_pass_empty) ?: ""
                }
                else if (newPassword.isNotEmpty() && confirmPassword.isEmpty()) {
                    activity.confirmPassInputLayout.error = AppState.config?.getLabel(AlertKey.ACCOUNT_CONFIRM_PASS_EMPTY) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_confirm_pass_empty) ?: ""
                }
                else if (newPassword != confirmPassword) {
                    activity.confirmPassInputLayout.error = AppState.config?.getLabel(AlertKey.ACCOUNT_PASS_NOT_MATCH) ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_pass_not_match) ?: ""
                } else {
                    // When the check fails, no request is sent and only the loading state is
                    // cleared.
                    if (!activity.checkNetwork(true)) {
                        activity.dismissDialog()
                    } else {
                        // The loading state started here is cleared by AccountSettingsCallback on
                        // success.
                        activity.showLoadingDialog()
                        val data = JsonObject()
                        // Values are read again from the fields, not reused from the checks above.
                        val name = activity.nameEditText.text.toString().trim()
                        data.addProperty("name", name)
                        val email = activity.emailEditText.text.toString().trim()
                        data.addProperty("email", email)
                        // Passwords are sent as typed, as they were checked above and as sign-in
                        // sends them.
                        val password = activity.newPasswordEditText.text.toString()
                        val passwordConfirm = activity.confirmPasswordEditText.text.toString()
                        // The password keys are sent only when both fields hold text. Otherwise
                        // the request carries just name and email.
                        if (password.isNotEmpty() && passwordConfirm.isNotEmpty()) {
                            data.addProperty("password", password)
                            data.addProperty("password_confirmation", passwordConfirm)
                        }
                        // The LiveData carries the Rx result to the activity. Observing it with
                        // the activity as owner stops delivery once the activity is destroyed.
                        val result = MutableLiveData<Result>()
                        // The request runs on IoDispatcher.io and its callbacks run on the main
                        // scheduler, so views are touched only on the main thread.
                        ApiClient.getService().updateUser(data)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                MaybeCallbackObserver(
                                    ConsumerWrapper(RequestCallback(data, result, 3), 7),
                                    ConsumerWrapper(ResultCallback(20, result), 8),
                                    Functions.EMPTY_ACTION
                                )
                            )
                        result.observe(activity, ObserverFunctionWrapper(AccountSettingsCallback(activity, 1), 5))
                    }
                }
            }
        }
    }

}
