/*
 * Acts as the login screen's LiveData callback, and its position-1 instance is handed to the reset
 * button's handler. Position 1 sends a reset request for the e-mail it receives and registers a
 * new handler at position 2 to show that request's outcome. Position 0 reacts to the login outcome
 * posted by LoginClickListener.
 */
package app.dispatch

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.adsettings.BillingActivity
import com.google.gson.JsonObject
import com.solritra.ui.Login.LoginActivity
import wrappers.ConsumerWrapper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import api.ApiClient
import api.Result
import app.api.profile.RequestCallback
import app.api.profile.ResultCallback

/**
 * Callback for the login screen: 0 handles the login result, 1 requests a password reset
 * for the given e-mail, anything else handles the reset result.
 */
class LoginResultHandler(private val activity: LoginActivity, private val position: Int) : (Any?) -> Unit {

    /**
     * value is cast to the type each position expects, and a mismatched value throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (position) {
            0 -> {
                val result = value as Result
                // On success the loading dialog is closed, the logged-out flag is cleared,
                // RESULT_OK is set for the caller and the next screen is launched. A failure keeps
                // the user on the login screen and shows the API error.
                if (result.isSuccess) {
                    activity.dismissDialog()
                    activity.taxPreferences?.edit()?.putBoolean("prefenence_has_logged_out", false)?.apply()
                    activity.setResult(Activity.RESULT_OK)
                    activity.launchNextScreen()
                    return
                }

                activity.showApiError(result.error, true)
                return
            }
            1 -> {
                val email = value as String
                // Without network the loading dialog is dismissed and no request is sent.
                if (!activity.checkNetwork(true)) {
                    activity.dismissDialog()
                    return
                }

                activity.showLoadingDialog()
                val body = JsonObject()
                body.addProperty("email", email)

                val result = MutableLiveData<Result>()
                // Sent on an IO thread, with its callbacks delivered on the main thread.
                val normalObservable = ApiClient.getService().requestReset(body).subscribeOn(Schedulers.io())
                val mainThreadObservable = normalObservable.observeOn(AndroidSchedulers.mainThread())
                // The outcome of the request is posted into result, which is watched below.
                val requestCallback = RequestCallback(body, result, 2)
                val onSuccess = ConsumerWrapper(requestCallback, 19)
                val resultCallback = ResultCallback(12, result)
                val onError = ConsumerWrapper(resultCallback, 20)
                val emptyAction = Functions.EMPTY_ACTION
                val observer = MaybeCallbackObserver(onSuccess, onError, emptyAction)
                mainThreadObservable.subscribe(observer)

                // The observer is bound to the activity's lifecycle, so the reset outcome is not
                // handled after the activity is destroyed.
                val handler = LoginResultHandler(activity, 2)
                result.observe(activity, ObserverFunctionWrapper(handler, 0))
                return
            }
            else -> {
                val result = value as Result
                activity.dismissDialog()
                if (result.isSuccess) {
                    val message = result.value
                    // A success value that is not a String closes the dialog without showing any
                    // message.
                    if (message is String) {
                        activity.showMessage(message, false)
                    }
                    return
                }

                activity.dismissDialog()
                activity.showApiError(result.error, true)
                return
            }
        }
    }
}
