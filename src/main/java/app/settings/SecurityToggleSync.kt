/*
 * Each mode reads the activity's PIN switch, fingerprint switch and their rows, then writes back
 * checked state, enabled flags or visibility. Some of these changes are also saved to
 * AppServices.preferences. It touches views, so it must run on the main thread, which is how
 * SecurityPinWorker calls it. An empty pin means no PIN is stored.
 */
package app.settings

import android.view.View
import androidx.biometric.BiometricManager
import androidx.core.content.edit
import services.AppServices
import pin.dialog.ChangePinDialog
import com.solritra.ui.settings.SecuritySettingsActivity

/**
 * Brings the PIN and fingerprint switches of [SecuritySettingsActivity] in line with the stored
 * [pin]; [mode] selects which of the updates runs.
 */
class SecurityToggleSync(
    private val activity: SecuritySettingsActivity,
    private val pin: String,
    private val mode: Int,
) {

    suspend fun run() {
        when (mode) {
            0 -> {
                // This only runs when the switch is off and no PIN exists. The dialog's callback
                // turns the switch on, but the switch is also set on and the enable flag saved as
                // soon as show() returns.
                if (!activity.pinSwitch.isOn && pin.isNullOrEmpty()) {
                    ChangePinDialog(activity, true, false) { activity.pinSwitch.isOn = true }
                        .show()
                    activity.pinSwitch.isOn = true
                    AppServices.preferences?.edit(commit = false) {
                        putBoolean("preference_security_pin_enable", true)
                    }
                }
                // Re-applies the switch's current state.
                activity.pinSwitch.isOn = activity.pinSwitch.isOn
                // Every mode-0 pass leaves the PIN switch disabled, whether or not the dialog was
                // shown.
                activity.pinSwitch.isEnabled = false
            }

            1 -> {
                // The change-PIN row is visible exactly when a PIN exists, and the switch follows
                // the same test.
                if (pin.isNullOrEmpty()) {
                    activity.pinSwitch.isOn = false
                    activity.changePinLayout.visibility = View.GONE
                } else {
                    activity.pinSwitch.isOn = true
                    activity.changePinLayout.visibility = View.VISIBLE
                }
            }

            2 -> {
                // This only acts when the switch reads on but no PIN is stored. It saves both the
                // PIN flag and the fingerprint flag as false, so fingerprint cannot stay enabled
                // without a PIN.
                if (activity.pinSwitch.isOn && pin.isNullOrEmpty()) {
                    activity.pinSwitch.isEnabled = true
                    activity.pinSwitch.isOn = false
                    AppServices.preferences?.edit(commit = false) {
                        putBoolean("preference_security_pin_enable", false)
                    }
                    activity.fingerPrintSwitch.isOn = false
                    AppServices.preferences?.edit(commit = false) {
                        putBoolean("preference_security_enable_fingerprint", false)
                    }
                }
            }

            else -> {
                // The fingerprint row is shown only when strong biometrics are available.
                if (BiometricManager.from(activity)
                        .canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
                ) {
                    activity.fingerPrintLayout.visibility = View.VISIBLE
                    // If preferences are unavailable, fingerprint is treated as off.
                    val fingerprintOn = AppServices.preferences?.getBoolean("preference_security_enable_fingerprint", false) ?: false
                    // Fingerprint counts as on only when the saved flag is true and a PIN exists.
                    // The PIN switch is then locked so the PIN cannot be turned off underneath
                    // fingerprint.
                    if (fingerprintOn && !pin.isNullOrEmpty()) {
                        activity.pinSwitch.isEnabled = false
                        activity.fingerPrintSwitch.isOn = true
                    } else {
                        activity.pinSwitch.isEnabled = true
                        activity.fingerPrintSwitch.isOn = false
                    }
                } else {
                    // Without strong biometrics the PIN switch is always usable. The fingerprint
                    // row is hidden, but its switch state is left untouched.
                    activity.pinSwitch.isEnabled = true
                    activity.fingerPrintLayout.visibility = View.GONE
                }
            }
        }
    }
}
