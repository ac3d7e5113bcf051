/*
 * Starts the user request and returns LiveData at once; the LiveData is filled later on the main
 * thread.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiClient
import api.Result
import app.adsettings.AdSettingsViewModel
import app.api.profile.ApiRequestTask
import app.api.profile.ResultCallback
import app.taxcalc.UserAccount
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import wrappers.ConsumerWrapper
import java.lang.ref.WeakReference

/** View model of the splash screen. */
class SplashViewModel(application: Application) : AdSettingsViewModel(application) {

    /**
     * Fetches the signed-in user again from the server into [user]. The returned LiveData gets a
     * Result: the user on success, the error otherwise.
     */
    fun refreshUser(user: UserAccount): LiveData<Result> {
        val result = MutableLiveData<Result>()
        // The request runs on the io scheduler, and its outcome is delivered on the main thread. A
        // success goes to ApiRequestTask with the target account, and an error goes to
        // ResultCallback. Completing without a value runs the empty action, so the LiveData stays
        // unset.
        ApiClient.getService().getUser()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MaybeCallbackObserver(
                ConsumerWrapper(ApiRequestTask(JsonObject(), result, WeakReference(currentAppContext()), user, 3), 0),
                ConsumerWrapper(ResultCallback(13, result), 1),
                Functions.EMPTY_ACTION
            ))
        // Returned before the request finishes, so observers see a value only after one of the
        // callbacks sets it.
        return result
    }
}
