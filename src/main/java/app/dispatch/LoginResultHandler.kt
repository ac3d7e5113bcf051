package app.dispatch

import androidx.lifecycle.MutableLiveData
import app.adsettings.BillingActivity
import com.google.gson.JsonObject
import com.solritra.ui.Login.LoginActivity
import p5.ConsumerWrapper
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
                    loginActivity.hideLoading()
                    // The key must be spelled exactly as written wherever this flag is read.
                    loginActivity.sharedPreferences?.edit()?.putBoolean("prefenence_has_logged_out", false)?.apply()
                    // -1 is Activity.RESULT_OK.
                    loginActivity.setResult(-1)
                    loginActivity.launchNextScreen()
                    return
                }

                loginActivity.showError(result.code, true)
                return
            }
            1 -> {
                val email = obj as String
                // Without a network the loading indicator is hidden and no reset request is sent.
                if (!loginActivity.validateNetwork(true)) {
                    loginActivity.hideLoading()
                    return
                }

                BillingActivity.lockScreen(loginActivity)
                val map = JsonObject()
                map.addProperty("email", email)

                val viewModel = loginActivity.viewModel
                val observer = MutableLiveData<Result>()
                val normalObservable = ApiClient.instance().requestReset(map).d(s7.f_2.a)
                val mainThreadObservable = normalObservable.a(e7.b_2.a())
                // The outcome of the request is posted into observer, which is watched below.
                val requestCallback = RequestCallback(map, observer, 2)
                val singleChoiceEvent = ConsumerWrapper(requestCallback, 19)
                val resultCallback = ResultCallback(12, observer)
                val wrapper = ConsumerWrapper(resultCallback, 20)
                val emptyAction = j7.a_2.b
                val callback = l7.b_2(singleChoiceEvent, wrapper, emptyAction)
                mainThreadObservable.b(callback)

                // Position 2 handles the reset result. LiveData delivers it only while the
                // activity is at least started.
                val handler = LoginResultHandler(loginActivity, 2)
                observer.observe(loginActivity, ObserverFunctionWrapper(handler, 0))
                return
            }
            else -> {
                val result = obj as Result
                loginActivity.hideLoading()
                if (result.isSuccess) {
                    val message = result.data
                    // Success data that is not a String shows no message, but loading is still
                    // hidden.
                    if (message is String) {
                        loginActivity.showMessage(message, false)
                    }
                    return
                }

                loginActivity.hideLoading()
                loginActivity.showError(result.code, true)
                return
            }
        }
    }
}
