/*
 * Consumes the save request's result on the profile setup screen: it closes the loading dialog,
 * then opens home on success or shows the error.
 */
package app.dispatch

import api.Result
import app.taxcalc.UserProfile
import com.solritra.ui.Login.UserInitializeActivity
import state.AppState

/**
 * Result of the profile setup screen's save: kind 0 the active profile was updated (loaded in
 * place from the answer), kind 1 the account and its profiles were saved (applied and stored by
 * the request task). On success the home screen opens; on failure the server's error is shown.
 */
class ProfileResponseHandler(private val activity: UserInitializeActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A value that is not a Result throws ClassCastException here, before the dialog is
        // dismissed.
        val result = value as Result
        activity.dismissDialog()
        if (result.isSuccess) {
            if (kind == 0) {
                // The answer was loaded into the account's list entry; the active profile's data
                // (what a restart checks) takes it too, keeping its tax data.
                val updated = result.value as UserProfile
                // Only an answer for the active profile replaces profileData; an answer for
                // another profile leaves it as it is.
                if (updated.profileId == AppState.user.profileData.profileId) {
                    updated.store = AppState.user.profileData.store
                    AppState.user.profileData = updated
                }
                // persist runs for every kind 0 success, even when profileData did not change.
                AppState.persist()
            }
            activity.openHome(false)
        } else {
            activity.showApiError(result.error, false)
        }
    }
}
