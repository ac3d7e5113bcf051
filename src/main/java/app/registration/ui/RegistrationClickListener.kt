/*
 * Handles clicks on the registration screen, choosing the behaviour from the action code fixed at
 * construction. Code 0 checks name, email and password in that order and stops at the first
 * failing field, showing an error on it. It then checks the network, shows a loading dialog and
 * sends a register request on an IO thread, delivering the outcome on the main thread into a
 * LiveData that the activity observes. Code 1 goes back to login, and any other code starts Google
 * sign-in.
 */
package app.registration.ui

import com.solritra.R
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.adsettings.BillingActivity
import api.ApiClient
import api.Result
import app.api.profile.ApiRequestTask
import app.api.profile.ResultCallback
import app.state.AlertKey
import state.AppState
import wrappers.ConsumerWrapper
import app.dispatch.CallbackDispatcher
import app.dispatch.FunctionObserver
import app.signin.BaseSignInActivity
import app.ui.ClickListener
import app.ui.util.AnalyticsDataHolder
import jalrinia.AppContextHolder
import com.google.gson.JsonObject
import com.solritra.ui.registration.RegistrationActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class RegistrationClickListener(val activity: RegistrationActivity, val action: Int) : ClickListener() {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val name = activity.nameInputEditText.text
                if (name == null || name.isBlank()) {
                    val nameInputLayout = activity.nameInputLayout
                    // The config label is used first. If the config or the label is null, the
                    // bundled string resource is used, and if the context is gone the text is
                    // empty, so setError never receives null.
                    val error = AppState.config?.getLabel(AlertKey.ACCOUNT_NAME_EMPTY)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_name_empty) ?: ""
                    nameInputLayout.setError(error)
                    return
                }
                val email = activity.emailInputEditText.text

                if (email == null || email.isBlank()) {
                    val emailInputLayout = activity.emailInputLayout
                    val error = AppState.config?.getLabel(AlertKey.ACCOUNT_EMAIL_EMPTY)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_email_empty) ?: ""
                    emailInputLayout.setError(error)
                    return
                }
                // Surrounding spaces are removed before the pattern check, so leading or trailing
                // blanks never cause an email to be rejected.
                val trimmedEmail = email.toString().trim().toString()
                if (trimmedEmail == null || TextUtils.isEmpty(trimmedEmail) || !Patterns.EMAIL_ADDRESS.matcher(trimmedEmail).matches()) {
                    val emailInputLayout = activity.emailInputLayout
                    val error = AppState.config?.getLabel(AlertKey.ACCOUNT_EMAIL_NOT_VALID)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.account_email_not_valid) ?: ""
                    emailInputLayout.setError(error)
                    return
                }
                // Only blankness is checked here, and the password that is sent keeps its spaces,
                // unlike the name and email.
                if (activity.passwordInputEditText.text.toString().isBlank()) {
                    val passwordInputLayout = activity.passwordInputLayout
                    val error = AppState.config?.getLabel(AlertKey.REGISTER_PASS_EMPTY)
                        ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.register_pass_empty) ?: ""
                    passwordInputLayout.setError(error)
                    return
                }
                // If checkNetwork(true) returns false, the click ends after dismissDialog and
                // before any loading dialog is shown.
                if (!activity.checkNetwork(true)) {
                    activity.dismissDialog()
                    return
                }
                activity.showLoadingDialog()

                val viewModel = activity.viewModel
                // The success handler gets only a weak reference, so a pending request does not
                // keep the context alive.
                val contextRef = WeakReference(viewModel.currentAppContext())
                // Both the success and the error handler receive this LiveData, and the observer
                // registered at the end reacts to what they post.
                val result = MutableLiveData<Result>()

                // The user is read once, at click time, and passed to the success handler.
                val user = AppState.user

                val enteredName = activity.nameInputEditText.text.toString().trim().toString()
                val enteredEmail = activity.emailInputEditText.text.toString().trim().toString()
                val password = activity.passwordInputEditText.text.toString()
                val passwordConfirmation = activity.passwordInputEditText.text.toString()

                // A copy of the shared device details, so the password does not stay in the
                // shared object that later requests send.
                val parameters: JsonObject = AnalyticsDataHolder.analyticsData.deepCopy()

                parameters.addProperty("email", enteredEmail)
                parameters.addProperty("name", enteredName)
                parameters.addProperty("password", password)
                parameters.addProperty("password_confirmation", passwordConfirmation)

                // subscribeOn runs the network call on an IO thread. observeOn delivers success or
                // error on the main thread, and a completion without a value runs the empty
                // action.
                ApiClient.getService().register(parameters).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        MaybeCallbackObserver(
                            ConsumerWrapper(ApiRequestTask(parameters, result, contextRef, user, 0), 14),
                            ConsumerWrapper(ResultCallback(10, result), 15),
                            Functions.EMPTY_ACTION
                        )
                    )

                // With the activity as lifecycle owner, updates arrive only while it is active,
                // and observation stops when it is destroyed.
                result.observe(activity, FunctionObserver(CallbackDispatcher(activity, 7), 4))
            }
            1 -> {
                // When the screen was opened from login, it returns to the caller through
                // cancelWithResult instead of starting a new login screen.
                if (activity.fromLogin) {
                    activity.cancelWithResult()
                } else {
                    BaseSignInActivity.startLoginActivity(activity, fromRegister = true)
                }
            }
            else -> activity.startGoogleSignIn()
        }
    }
}
