package app.home

import android.text.Editable
import android.text.TextWatcher
import com.solritra.ui.home.ContactActivity

/** Clears the error of the contact form's field once it is edited: 0 name, 1 email, else message. */
class ContactTextWatcher(private val activity: ContactActivity, private val kind: Int) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        when (kind) {
            0 -> activity.nameInputLayout.error = null
            1 -> activity.emailInputLayout.error = null
            else -> activity.messageInputLayout.error = null
        }
    }
}
