package app.settings

import android.text.Editable
import android.text.TextWatcher
import com.solritra.ui.settings.AccountSettingsActivity

// Clears the error of the watched field; the password fields only once they hold text
class ErrorClearingWatcher(private val activity: AccountSettingsActivity, private val action: Int) : TextWatcher {

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, count: Int, before: Int) {
    }

    /**
     * 0 watches name, 1 email, 2 the new password and anything else the confirmation.
     */
    override fun afterTextChanged(editable: Editable?) {
        when(action){
            0->{
                activity.nameInputLayout.error = null
                AccountSettingsActivity.applyUpdateButtonMargins(activity)
            }
            1->{
                activity.emailInputLayout.error = null
                AccountSettingsActivity.applyUpdateButtonMargins(activity)
            }
            2->{
                // An empty password field keeps its error, so deleting the text does not drop a
                // "password empty" error.
                if (editable.toString().isNotEmpty()) {
                    activity.newPassInputLayout.error = null
                    AccountSettingsActivity.applyUpdateButtonMargins(activity)
                }
            }
            else->{
                if (editable.toString().isNotEmpty()) {
                    activity.confirmPassInputLayout.error = null
                    AccountSettingsActivity.applyUpdateButtonMargins(activity)
                }
            }
        }
    }
}
