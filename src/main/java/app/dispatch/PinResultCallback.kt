/*
 * Finishes the PIN screen with RESULT_OK when biometric authentication succeeds, the same outcome
 * as a matching PIN; the other callbacks are not overridden.
 */
package app.dispatch

import android.app.Activity

import com.solritra.ui.Login.PinEntryActivity

import androidx.biometric.BiometricPrompt

class PinResultCallback(val activity: PinEntryActivity) : BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
