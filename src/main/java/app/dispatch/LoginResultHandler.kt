package app.dispatch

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
     * obj is cast to the type each position expects, and a mismatched value throws
     * ClassCastException.
     */
    override fun invoke(obj: Any?) {
        var loginActivity: LoginActivity = activity

        when (position) {
            0 -> {
                val result = obj as Result
                if (result.isSuccess) {
                    loginActivity.dismissDialog()
                    // The key must be spelled exactly as written wherever this flag is read.
                    loginActivity.taxPreferences?.edit()?.putBoolean("prefenence_has_logged_out", false)?.apply()
                    // -1 is Activity.RESULT_OK.
                    loginActivity.setResult(-1)
                    loginActivity.launchNextScreen()
                    return
                }

                loginActivity.showApiError(result.error, true)
                return
            }
            1 -> {
                val email = obj as String
                // Without a network the loading indicator is hidden and no reset request is sent.
                if (!loginActivity.checkNetwork(true)) {
                    loginActivity.dismissDialog()
                    return
                }

                loginActivity.showLoadingDialog()
                val map = JsonObject()
                map.addProperty("email", email)

                val viewModel = loginActivity.viewModel
                val observer = MutableLiveData<Result>()
                val normalObservable = ApiClient.getService().requestReset(map).subscribeOn(Schedulers.io())
                val mainThreadObservable = normalObservable.observeOn(AndroidSchedulers.mainThread())
                // The outcome of the request is posted into observer, which is watched below.
                val requestCallback = RequestCallback(map, observer, 2)
                val singleChoiceEvent = ConsumerWrapper(requestCallback, 19)
                val resultCallback = ResultCallback(12, observer)
                val wrapper = ConsumerWrapper(resultCallback, 20)
                val emptyAction = Functions.EMPTY_ACTION
                val callback = MaybeCallbackObserver(singleChoiceEvent, wrapper, emptyAction)
                mainThreadObservable.subscribe(callback)

                // Position 2 handles the reset result. LiveData delivers it only while the
                // activity is at least started.
                val handler = LoginResultHandler(loginActivity, 2)
                observer.observe(loginActivity, ObserverFunctionWrapper(handler, 0))
                return
            }
            else -> {
                val result = obj as Result
                loginActivity.dismissDialog()
                if (result.isSuccess) {
                    val message = result.value
                    // Success data that is not a String shows no message, but loading is still
                    // hidden.
                    if (message is String) {
                        loginActivity.showMessage(message, false)
                    }
                    return
                }

                loginActivity.dismissDialog()
                loginActivity.showApiError(result.error, true)
                return
            }
        }
    }
}
