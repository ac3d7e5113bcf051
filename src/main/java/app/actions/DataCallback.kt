/*
 * Handles the answer of a profile switch: the chosen profile becomes active and home reopens, or
 * the error is shown.
 */
package app.actions

import api.Result
import app.taxcalc.UserProfile
import com.solritra.ui.Profile.ProfileListActivity
import state.AppState

/**
 * Result of switching to another profile from the profile list: on success that profile (with
 * the tax data the server sent for the year) becomes the active one, is saved, and the home
 * screen opens afresh; on failure the server's error is shown.
 */
class DataCallback(
    private val profileId: Int,
    private val profile: UserProfile,
    private val activity: ProfileListActivity,
) : (Any?) -> Any? {
    /**
     * value must be a Result or the cast throws; state is set and persisted before openHome clears
     * the task, so the new home reads the saved profile.
     */
    override fun invoke(value: Any?): Any? {
        val result = value as Result
        activity.dismissDialog()
        if (result.isSuccess) {
            AppState.user.activeProfileId = profileId
            AppState.user.profileData = profile
            AppState.persist()
            activity.openHome(false)
        } else {
            activity.showApiError(result.error, false)
        }
        return Unit
    }
}
