/*
 * Completes the profile screen's save: records a new profile in the account, persists, and closes
 * with RESULT_OK, or else shows the error.
 */
package app.actions

import api.Result
import app.taxcalc.UserProfile
import com.solritra.ui.Profile.ProfileActivity
import state.AppState

/**
 * Result of saving the profile screen: kind 0 an update of an existing profile (already loaded
 * in place from the answer), kind 1 a new profile, which joins the account's profiles. On
 * success the account is saved and the screen closes; on failure the server's error is shown.
 */
class ProfileResultHandler(private val activity: ProfileActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val result = value as Result
        activity.dismissDialog()
        if (result.isSuccess) {
            val profile = result.value as UserProfile
            // The id check keeps a profile the list already holds from being added twice; kind 0
            // never adds.
            if (kind == 1 && AppState.user.profiles.none { it.profileId == profile.profileId }) {
                AppState.user.profiles.add(profile)
            }
            AppState.persist()
            // RESULT_OK tells the opening screen the save went through.
            activity.setResult(android.app.Activity.RESULT_OK)
            activity.finish()
        } else {
            activity.showApiError(result.error, false)
        }
    }
}
