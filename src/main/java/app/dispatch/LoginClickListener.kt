/*
 * Dispatches the login screen's clicks by the case number given at construction: 3 starts Google
 * sign-in, 2 opens a password-reset dialog, 0 goes to registration, 1 validates the fields and
 * logs in, and any other value continues without logging in. The login request runs on an IO
 * thread and is observed on the main thread. Its outcome feeds a MutableLiveData that a
 * LoginResultHandler watches under the activity's lifecycle. The reset dialog is given a
 * LoginResultHandler at position 1, which sends the reset request itself.
 */
package app.dispatch

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.R
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.registration.RegistrationActivity
import app.adsettings.BillingActivity
import app.adsettings.ClickHandler
import app.adsettings.DismissClickListener
import app.signin.BaseSignInActivity
import services.AppServices
import app.state.AlertKey
import state.AppState
import app.ui.ClickListener
import api.ApiClient
import api.Result
import app.api.profile.ApiRequestTask
import app.api.profile.ResultCallback
import wrappers.ConsumerWrapper
import jalrinia.AppContextHolder
import app.ui.util.AnalyticsDataHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class LoginClickListener(private val activity: LoginActivity, private val case: Int) : ClickListener() {

    override fun onClick(view: View) {
        when (case) {
            3 -> activity.startGoogleSignIn()
            2 -> {
                // Position 1 takes the e-mail string and sends the reset request, so it is created
                // here and handed to the reset button's handler.
                val resetRequest = LoginResultHandler(activity, 1)

                val dialog = Dialog(activity, R.style.full_screen_dialog)
                dialog.setContentView(R.layout.dialog_reset_password)

                // The window attributes are read before setLayout and written back after it, while
                // setLayout sizes the dialog to fill the screen in both directions.
                val attrs = dialog.window?.attributes
                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                dialog.window?.attributes = attrs
                // Not cancelable, so back presses and outside touches leave the dialog open, and
                // the cancel button gets its own dismiss listener.
                dialog.setCancelable(false)

                val tilEmail = dialog.findViewById<View>(R.id.emailTextInputLayout) as TextInputLayout
                val edtEmail = dialog.findViewById<View>(R.id.emailEditText) as TextInputEditText
                val tvResetPasswordBtn = dialog.findViewById<View>(R.id.reset_password_btn) as AppTextView
                val tvCancelBtn = dialog.findViewById<View>(R.id.cancelTextView) as AppTextView

                tvCancelBtn.setOnClickListener(DismissClickListener(dialog, 4))
                tvResetPasswordBtn.setOnClickListener(ClickHandler(edtEmail, tilEmail, dialog, resetRequest))
                dialog.show()
            }
            0 -> {
                // When login was opened from registration, the screen closes through
                // cancelWithResult instead of starting a new RegistrationActivity.
                if (activity.fromRegister) {
                    activity.cancelWithResult()
                    return
                }

                // fromHome is passed through unchanged, and intent_from_login marks the
                // registration screen as opened from here.
                val intent = Intent(activity, RegistrationActivity::class.java).apply {
                    putExtra("intent_from_home", activity.fromHome)
                    putExtra("intent_from_initialize", false)
                    putExtra("intent_from_login", true)
                }
                activity.startActivity(intent)
            }
            1 -> {
                // The e-mail is trimmed but the password is not, so a password with surrounding
                // spaces is sent exactly as typed.
                val email = activity.emailEditText.text.toString().trim()
                val password = activity.passwordEditText.text.toString()

                if (TextUtils.isEmpty(email)) {
                    val tilEmail = activity.emailInputLayout
                    // Each message comes first from the configured labels and then from a string
                    // resource. It falls back to an empty string when the held context is gone.
                    var error: String? = AppState.config?.getLabel(AlertKey.LOGIN_EMAIL_EMPTY)
                    if (error == null) {
                        val context = AppContextHolder.contextRef?.get()
                        val errorText = context?.resources?.getString(R.string.text_error_email)
                        error = errorText ?: ""
                    }
                    tilEmail.error = error
                } else {
                    if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        val tilEmail = activity.emailInputLayout
                        var error: String? = AppState.config?.getLabel(AlertKey.LOGIN_EMAIL_NOT_VALID)
                        if (error == null) {
                            val context = AppContextHolder.contextRef?.get()
                            val errorText = context?.resources?.getString(R.string.error_validating_email)
                            error = errorText ?: ""
                        }
                        tilEmail.error = error
                    } else {
                        if (TextUtils.isEmpty(password)) {
                            val tilPassword = activity.passwordInputLayout
                            var error: String? = AppState.config?.getLabel(AlertKey.LOGIN_PASSWORD_EMPTY)
                            if (error == null) {
                                val context = AppContextHolder.contextRef?.get()
                                val errorText = context?.resources?.getString(R.string.text_please_enter_password)
                                error = errorText ?: ""
                            }
                            tilPassword.error = error
                        } else if (activity.checkNetwork(true)) {
                            val enteredEmail = activity.emailEditText.text.toString().trim()
                            val enteredPassword = activity.passwordEditText.text.toString()
                            activity.showLoadingDialog()
                            // A copy, so the password does not stay in the shared device details.
                            val body = AnalyticsDataHolder.analyticsData.deepCopy()
                            body.addProperty("email", enteredEmail)
                            body.addProperty("password", enteredPassword)
                            val viewModel = activity.viewModel
                            val user = AppState.user
                            // Only a weak reference to the view model's context goes to the
                            // request task, so the pending request does not keep that context
                            // alive.
                            val contextRef = WeakReference(viewModel.currentAppContext())
                            val result = MutableLiveData<Result>()
                            val apiClient = ApiClient.getService()
                            val apiObservable = apiClient.login(body)
                            val scheduler = Schedulers.io()
                            // The call is made on an IO thread, and its success and error
                            // callbacks run on the main thread.
                            val subscribed = apiObservable.subscribeOn(scheduler)
                            val mainScheduler = AndroidSchedulers.mainThread()
                            val mainObservable = subscribed.observeOn(mainScheduler)
                            // The success and error callbacks are both given result, which the
                            // handler below observes.
                            val requestTask = ApiRequestTask(body, result, contextRef, user, 2)
                            val onSuccess = ConsumerWrapper(requestTask, 22)
                            val resultCallback = ResultCallback(14, result)
                            val onError = ConsumerWrapper(resultCallback, 23)
                            val emptyAction = Functions.EMPTY_ACTION
                            val observer = MaybeCallbackObserver(onSuccess, onError, emptyAction)
                            mainObservable.subscribe(observer)
                            val handler = LoginResultHandler(activity, 0)
                            // Observing with the activity as owner ties delivery to its lifecycle,
                            // so no result is handled after the activity is destroyed.
                            result.observe(activity, ObserverFunctionWrapper(handler, 0))
                        } else {
                            activity.dismissDialog()
                        }
                    }
                }
            }
            else -> {
                // The logged-out flag is cleared in the activity's preferences before leaving
                // login.
                activity.taxPreferences?.edit()?.putBoolean("prefenence_has_logged_out", false)?.apply()
                val prefs = AppServices.preferences
                val token = prefs?.getString("TOKEN", "")
                // A stored non-empty TOKEN goes straight to home, while a missing or empty one
                // starts the user initialize screen.
                if (token != null && token.length != 0) {
                    activity.openHome(false)
                    return
                }

                BaseSignInActivity.startUserInitializeActivity(activity, fromLogin = true)
            }
        }
    }
}
