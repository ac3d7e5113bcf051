/*
 * Runs a deferred step against ProfileActivity: code 0 removes the edited profile from the user's
 * list, persists AppState and finishes the activity, and any other code calls cancelWithResult.
 */
package app.actions

import tasks.DeferredAction
import com.solritra.ui.Profile.ProfileActivity
import state.AppState

class ProfileResultAction(
 val activity: ProfileActivity, private val action: Int
) : DeferredAction {
    override fun invoke(): Any {
        when (action) {
            0 -> {
                AppState.user.profiles.remove(activity.viewModel.editedProfile)
                AppState.persist()
                activity.finish()
            }
            else -> {
                activity.cancelWithResult()
            }
        }
        return Unit
    }
}
