/*
 * Clears the error on one login input whenever its text is edited, so an error set during
 * validation disappears as soon as the user types. Only afterTextChanged acts, and it does not
 * validate again.
 */
package app.dispatch

import android.text.Editable
import android.text.TextWatcher
import com.solritra.ui.Login.LoginActivity

/** Clears the e-mail (0) or password (any other value) input error once the text changes. */
class LoginTextWatcher(private val activity: LoginActivity, private val pos: Int) : TextWatcher {

    override fun afterTextChanged(s: Editable) {
        when (pos) {
            0 -> {
                val layout = activity.emailInputLayout
                layout.error = null
            }
            else -> {
                val layout = activity.passwordInputLayout
                layout.error = null
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }
}
