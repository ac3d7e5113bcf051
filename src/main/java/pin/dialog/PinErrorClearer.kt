/*
 * Clears the error shown on one of the dialog's three PIN layouts whenever that field's text has
 * been edited. index selects the layout: 0 old, 1 new, any other value confirm.
 */
package pin.dialog

import android.text.Editable
import android.text.TextWatcher

class PinErrorClearer(val dialog: ChangePinDialog, val index: Int) : TextWatcher {
    /**
     * Nothing happens before or during a change; only afterTextChanged acts.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (index) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (index) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    /**
     * Runs after every edit, deletions included, so an error stays visible only until the next
     * keystroke.
     */
    override fun afterTextChanged(s: Editable?) {
        when (index) {
            0 -> dialog.oldPinLayout.error = null
            1 -> dialog.newPinLayout.error = null
            else -> dialog.confirmPinLayout.error = null
        }
    }
}
