package app.profile

import android.view.View
import androidx.lifecycle.B_2
import api.ApiClient
import app.actions.DataCallback
import com.solritra.ui.Profile.ProfileListActivity
import logging.Logger2
import model.UserProfile
import navigation.ActivityRef
import purchase.PurchaseActivity
import repository.ProfileRepository
import app.api.profile.ProfileErrorHandler
import app.api.profile.SwitchProfileTask
import app.dispatch.FunctionObserver
import wrappers.ConsumerWrapper

/**
 * Click listener for a profile row. The two public constructors differ only in parameter order,
 * and that order selects the kind: (item, host) switches profile, (host, item) opens it.
 */
class ProfileClickListener private constructor(
    @JvmField val kind: Int,
    @JvmField val host: ActivityRef,
    @JvmField val item: UserProfile,
) : View.OnClickListener {

    constructor(host: ActivityRef, item: UserProfile) : this(1, host, item)

    constructor(item: UserProfile, host: ActivityRef) : this(0, host, item)

    override fun onClick(view: View?) {
        when (this.kind) {
            0 -> {
                // Clicking the profile that is already selected does nothing.
                if (ProfileRepository.store.selectedId != this.item.id) {
                    Logger2.i("TOUCH_DEBUG", "onSwitchRequested")
                    val number = this.item.id
                    // The switch stops silently if the item has no id, the profile isn't found, or
                    // no financial year or year id is set.
                    if (number != null) {
                        val profileListActivity = this.host.activity as ProfileListActivity
                        val profileId = number.toInt()
                        ProfileListActivity.listMode
                        // With no network the dialog is dismissed and no request is sent.
                        if (!profileListActivity.checkNetwork(true)) {
                            profileListActivity.dismissDialog()
                        } else {
                            val profile = ProfileRepository.store.findById(profileId)
                            if (profile != null) {
                                val financialYear = ProfileRepository.financialYear
                                if (financialYear != null) {
                                    val yearNumber = financialYear.id
                                    if (yearNumber != null) {
                                        val yearId = yearNumber.toInt()
                                        PurchaseActivity.showLoading(profileListActivity)
                                        profileListActivity.viewModel
                                        val liveData = B_2()
                                        // Both handlers get the same year id, profile id and
                                        // liveData, so either outcome reaches the observer below.
                                        val request = ApiClient.service().switchProfile(profileId, yearId).d(s7.f_2.a).a(e7.b_2.a())
                                        request.b(
                                            l7.b_2(
                                                ConsumerWrapper(SwitchProfileTask(yearId, profileId, liveData, profile), 26),
                                                ConsumerWrapper(ProfileErrorHandler(yearId, profileId, liveData, 0), 27),
                                                j7.a_2.b
                                            )
                                        )
                                        // The activity is the observer's owner, so delivery
                                        // follows its lifecycle.
                                        liveData.d(profileListActivity, FunctionObserver(DataCallback(profileId, profile, profileListActivity), 2))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                Logger2.i("TOUCH_DEBUG", "onProfileSelected")
                (this.host.activity as ProfileListActivity).openProfile(this.item.id)
            }
        }
    }
}
