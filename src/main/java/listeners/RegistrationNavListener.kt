/*
 * Sends the user back, or for any non-zero kind clears the logged-out flag and picks the next
 * screen from the stored token.
 */
package listeners

import android.view.View
import app.signin.BaseSignInActivity
import app.ui.ClickListener
import com.solritra.ui.registration.RegistrationActivity
import services.AppServices

/**
 * Navigation on the registration screen: kind 0 goes back, 1 skips sign-up and continues as a
 * guest (home with a stored session, otherwise the profile setup).
 */
class RegistrationNavListener(private val activity: RegistrationActivity, private val kind: Int) : ClickListener() {

    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.cancelWithResult()
            else -> {
                activity.taxPreferences?.edit()?.putBoolean("prefenence_has_logged_out", false)?.apply()
                val token = AppServices.preferences?.getString("TOKEN", "")
                // A null preferences store and an empty TOKEN both lead to profile setup. Only a
                // non-empty token opens home, and the return keeps setup from starting as well.
                if (!token.isNullOrEmpty()) {
                    activity.openHome(false)
                    return
                }
                BaseSignInActivity.startUserInitializeActivity(activity, fromRegister = true)
            }
        }
    }
}
