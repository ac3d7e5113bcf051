/*
 * Acts on an activity result according to the kind fixed at construction.
 */
package results

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.solritra.ui.Login.SplashActivity

/** Result of a sign-in screen. kind 3: the splash screen routes again once sign-in succeeded. */
class SignInResultCallback(private val activity: Activity, private val kind: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            // Other kinds, and any result code but RESULT_OK, such as a cancel, do nothing; the
            // cast fails unless activity is a SplashActivity.
            3 -> if (result.resultCode == Activity.RESULT_OK) (activity as SplashActivity).routeToNextScreen()
        }
    }
}
