package app.settings

import android.graphics.Color
import android.view.View
import com.solritra.R
import app.taxcalc.UserAccount
import com.solritra.ui.settings.AccountSettingsActivity
import jalrinia.AppContextHolder
import androidx.core.content.ContextCompat as ColorCompat
import state.AppState
import api.Result

// action 0: fills the form from the loaded user, else: handles the result of the profile update
class AccountSettingsCallback(private val activity: AccountSettingsActivity, private val action: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        val result = value as Result
        when(action){
            0->{
                if (result.isSuccess) {
                    // On success the data must be a UserAccount, or the cast throws.
                    val account = result.value as UserAccount
                    activity.nameEditText.setText(account.name)
                    // A stored email locks the field. A null or empty email leaves it editable.
                    if (account.email != null && account.email!!.isNotEmpty()) {
                        activity.emailEditText.setText(account.email)
                        activity.emailEditText.isEnabled = false
                        activity.emailInputLayout.isEnabled = false
                        activity.emailEditText.setTextColor(
                            AppContextHolder.contextRef?.get()?.let {
                                ColorCompat.getColor(it, R.color.colorControlDisabled)
                            } ?: Color.GRAY
                        )
                    } else {
                        activity.emailEditText.isEnabled = true
                    }
                    activity.dismissDialog()
                } else {
                    activity.showApiError(result.error, false)
                }
                // Watchers are added after setText, so filling the form does not fire them. They
                // are added whether loading succeeded or failed.
                activity.nameEditText.addTextChangedListener(ErrorClearingWatcher(activity, 0))
                activity.emailEditText.addTextChangedListener(ErrorClearingWatcher(activity, 1))
                activity.newPasswordEditText.addTextChangedListener(ErrorClearingWatcher(activity, 2))
                activity.confirmPasswordEditText.addTextChangedListener(ErrorClearingWatcher(activity, 3))
            }
            else->{
                val message = result.message
                if (result.isSuccess) {
                    activity.dismissDialog()
                    activity.updateButton.visibility = View.GONE
                    // A successful update with a null or empty message shows nothing. The button
                    // is still hidden and AppState is refreshed.
                    if (message != null && message.isNotEmpty())
                        activity.showMessage(message, false)
                    // The app's user takes the answer's name and email, keeps its profiles and
                    // tax data, and is stored again.
                    val account = result.value as UserAccount
                    AppState.user.name = account.name
                    AppState.user.email = account.email
                    AppState.persist()
                    AppState.refresh()
                } else {
                    activity.showApiError(result.error, false)
                }
            }
        }
    }

}
