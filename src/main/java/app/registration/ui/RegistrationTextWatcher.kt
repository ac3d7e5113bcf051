/*
 * Clears the error on a registration field as soon as its text is edited, so a message shown for
 * that field disappears while the user corrects it.
 */
package app.registration.ui

import android.text.Editable
import android.text.TextWatcher
import com.solritra.ui.registration.RegistrationActivity

class RegistrationTextWatcher(val activity: RegistrationActivity, val kind: Int) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun afterTextChanged(editable: Editable?) {

        // Kind 0 maps to the name field, 1 to email, and any other value to password. The before
        // and on hooks do nothing for any kind.
        when (kind) {
            0 -> activity.nameInputLayout.setError(null)
            1 -> activity.emailInputLayout.setError(null)
            else -> activity.passwordInputLayout.setError(null)
        }
    }
}
