/*
 * Switches the active profile from the home popup. After guard checks, an RxJava call on the IO
 * scheduler reports through success and error handlers into a fresh MutableLiveData. The home
 * activity observes that LiveData to update the shared AppState and reload, and the loading dialog
 * is dismissed only from that observer.
 */
package pin.dialog

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import api.ApiClient
import api.Result
import app.api.profile.ProfileErrorHandler
import app.api.profile.SwitchProfileTask
import app.taxcalc.UserProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import listeners.ItemListener
import state.AppState
import wrappers.ConsumerWrapper

/**
 * A profile row of the home screen's profile popup: closes the popup and, for another profile,
 * switches to it on the server for the selected year; on success it becomes the active profile
 * and the home screen reloads with its tax data, otherwise the server's error is shown.
 */
class MenuItemClickListener(
    @Suppress("UNUSED_PARAMETER") listSize: Int,
    private val listener: ItemListener,
    private val profile: UserProfile
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The popup closes first, so it is gone even when a guard below stops the switch.
        listener.popupWindow.dismiss()
        val activity = listener.activity
        val profileId = profile.profileId ?: return
        // Picking the profile that is already active does nothing, as does a missing id, a missing
        // year or no network.
        if (AppState.user.activeProfileId == profileId) return
        val yearId = AppState.currentFinancialYear?.id ?: return
        if (!activity.checkNetwork(true)) return
        activity.showLoadingDialog()
        val liveData = MutableLiveData<Result>()
        ApiClient.getService().switchProfile(profileId, yearId.toInt())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MaybeCallbackObserver(
                    ConsumerWrapper(SwitchProfileTask(yearId.toInt(), profileId, liveData, profile), 26),
                    ConsumerWrapper(ProfileErrorHandler(yearId.toInt(), profileId, liveData, 0), 27),
                    Functions.EMPTY_ACTION
                )
            )
        // The observer is bound to the activity's lifecycle, so a result that arrives while the
        // activity is stopped is delivered on its next start.
        liveData.observe(activity, Observer { result ->
            activity.dismissDialog()
            if (result.isSuccess) {
                // The new profile is stored, persisted and refreshed before the tax data loads,
                // and the home data reloads only after loadTaxData calls back.
                AppState.user.activeProfileId = profileId
                AppState.user.profileData = profile
                AppState.persist()
                AppState.refresh()
                activity.loadTaxData(profile) { activity.loadHomeData() }
            } else {
                activity.showApiError(result.error, false)
            }
        })
    }
}
