package app.dispatch

import android.app.Activity

import com.solritra.ui.Login.PinEntryActivity

import app.auth.AuthResult
import app.callbacks.AuthCallback

class PinResultCallback(val activity: PinEntryActivity) : AuthCallback() {
    /**
     * A passed biometric check ends PIN entry the same way as a matching PIN.
     */
    override fun onAuthSucceeded(result: AuthResult) {
        val activity = activity as Activity
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
