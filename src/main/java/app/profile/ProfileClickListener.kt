/*
 * Handles taps on a profile list row in one of two ways, chosen by which public constructor built
 * the listener: (host, item) opens the profile, and (item, host) switches the active profile. A
 * switch request runs through a chain of checks. If all of them pass, it calls switchProfile on
 * the io scheduler, observes on the main thread, and hands the success and error handlers a fresh
 * MutableLiveData that the activity then observes.
 */
package app.profile

import android.view.View
import androidx.lifecycle.MutableLiveData
import api.Result
import api.ApiClient
import app.actions.DataCallback
import com.solritra.ui.Profile.ProfileListActivity
import logging.AppLog
import app.taxcalc.UserProfile
import callbacks.ActivityRef
import app.adsettings.BillingActivity
import state.AppState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import app.api.profile.ProfileErrorHandler
import app.api.profile.SwitchProfileTask
import app.dispatch.FunctionObserver
import wrappers.ConsumerWrapper

class ProfileClickListener private constructor(
    @JvmField val kind: Int,
    @JvmField val host: ActivityRef,
    @JvmField val item: UserProfile,
) : View.OnClickListener {

    /**
     * Argument order alone selects the kind: this form gives 1, the open-profile branch.
     */
    constructor(host: ActivityRef, item: UserProfile) : this(1, host, item)

    /**
     * This form gives 0, the switch branch.
     */
    constructor(item: UserProfile, host: ActivityRef) : this(0, host, item)

    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                // Tapping the profile that is already active does nothing.
                if (AppState.user.activeProfileId != this.item.profileId) {
                    AppLog.info("TOUCH_DEBUG", "onSwitchRequested")
                    val itemProfileId = this.item.profileId
                    if (itemProfileId != null) {
                        val profileListActivity = this.host.activity as ProfileListActivity
                        val profileId = itemProfileId.toInt()
                        // Without network, only the dialog is dismissed. A missing profile,
                        // financial year or year id instead returns silently, without the loading
                        // dialog ever being shown.
                        if (!profileListActivity.checkNetwork(true)) {
                            profileListActivity.dismissDialog()
                        } else {
                            val profile = AppState.user.getProfile(profileId)
                            if (profile != null) {
                                val financialYear = AppState.currentFinancialYear
                                if (financialYear != null) {
                                    val financialYearId = financialYear.id
                                    if (financialYearId != null) {
                                        val yearId = financialYearId.toInt()
                                        profileListActivity.showLoadingDialog()
                                        profileListActivity.viewModel
                                        // A new LiveData is made for each click, so each switch
                                        // request gets its own observer, bound to the activity's
                                        // lifecycle through observe.
                                        val liveData = MutableLiveData<Result>()
                                        val request = ApiClient.getService().switchProfile(profileId, yearId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        // Because of Functions.EMPTY_ACTION, a Maybe that
                                        // completes without a value triggers neither handler.
                                        request.subscribe(
                                            MaybeCallbackObserver(
                                                ConsumerWrapper(SwitchProfileTask(yearId, profileId, liveData, profile), 26),
                                                ConsumerWrapper(ProfileErrorHandler(yearId, profileId, liveData, 0), 27),
                                                Functions.EMPTY_ACTION
                                            )
                                        )
                                        liveData.observe(profileListActivity, FunctionObserver(DataCallback(profileId, profile, profileListActivity), 2))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                AppLog.info("TOUCH_DEBUG", "onProfileSelected")
                (this.host.activity as ProfileListActivity).openProfile(this.item.profileId)
            }
        }
    }
}
