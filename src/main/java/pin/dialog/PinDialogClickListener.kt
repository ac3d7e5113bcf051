/*
 * Validates the PIN dialog's fields in a fixed order and stops at the first failure. It puts the
 * message on that field's layout and leaves the dialog open so the user can correct it.
 */
package pin.dialog

import android.view.View
import app.security.PinCipher
import com.solritra.R
import jalrinia.AppContextHolder
import kotlinx.coroutines.runBlocking

/**
 * Buttons of [ChangePinDialog]: index 0 cancels, 1 checks the entries (the old PIN when changing,
 * a four-digit new PIN, a matching confirmation) and stores the new PIN. Either way the dialog
 * closes and calls its callback, which looks at the stored PIN again.
 */
class PinDialogClickListener(val dialog: ChangePinDialog, val index: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> {
                dialog.dismiss()
                dialog.callback()
            }
            else -> {
                val context = dialog.context
                if (dialog.changingPin) {
                    // runBlocking waits on the calling thread for the stored PIN, so the
                    // comparison can run synchronously inside the click.
                    val storedPin = runBlocking { PinCipher.loadPin(context) }
                    if (dialog.oldPinEditText.text?.toString() != storedPin) {
                        dialog.oldPinLayout.error = AppContextHolder.getString(R.string.pin_old_invalid)
                        return
                    }
                }
                val newPin = dialog.newPinEditText.text?.toString().orEmpty()
                // For example, 123 or 12a4 fails here, while 1234 passes on to the confirmation
                // check.
                if (newPin.length != 4 || !newPin.all { it.isDigit() }) {
                    dialog.newPinLayout.error = AppContextHolder.getString(R.string.pin_four_digits)
                    return
                }
                if (dialog.confirmPinEditText.text?.toString() != newPin) {
                    dialog.confirmPinLayout.error = AppContextHolder.getString(R.string.pin_confirm_mismatch)
                    return
                }
                // The new PIN is saved before the dialog closes, so the callback reads the updated
                // value.
                runBlocking { PinCipher.encrypt(context, newPin) }
                dialog.dismiss()
                dialog.callback()
            }
        }
    }
}
