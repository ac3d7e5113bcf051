/*
 * Mode 0 starts AccountSettingsActivity. Any other mode builds a full-screen, non-cancelable
 * dialog from popup_option, fills its title and button texts, and hands its clicks to
 * DismissClickListener and SearchClickListener. The numeric modes passed to those listeners select
 * behaviour inside those classes.
 */
package app.settings

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.adsettings.DismissClickListener
import app.details.SearchClickListener
import app.state.AlertKey
import state.AppState
import jalrinia.AppContextHolder
import com.solritra.R
import com.solritra.ui.appWidgets.AppTextView
import com.solritra.ui.settings.AccountSettingsActivity
import com.solritra.ui.settings.SettingsActivity

/**
 * Click handler for rows of [SettingsActivity]: mode 0 opens the account settings, any other
 * mode opens the logout confirmation dialog.
 */
class SettingsClickListener(
    private val activity: SettingsActivity,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                activity.startActivity(Intent(activity, AccountSettingsActivity::class.java))
            }

            else -> {
                val dialog = Dialog(activity, R.style.Dialog)
                dialog.setContentView(R.layout.popup_option)
                // The window attributes are read before setLayout and assigned back after it. The
                // layout call makes the dialog fill the screen in both dimensions.
                val lp = dialog.window?.attributes
                dialog.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT
                )
                dialog.window?.attributes = lp
                // Back presses and outside touches do not close the dialog, so it can only close
                // through the listeners wired below.
                dialog.setCancelable(false)
                // The !! means a layout without any of these ids throws NullPointerException as
                // the dialog opens.
                val popupRoot = dialog.findViewById<ConstraintLayout>(R.id.popup_root)!!
                val title = dialog.findViewById<AppTextView>(R.id.title)!!
                val cancel = dialog.findViewById<AppTextView>(R.id.cancel)!!
                val exit = dialog.findViewById<AppTextView>(R.id.continueText)!!
                // The configured ALERT_LOGOUT label takes priority. Otherwise the sure_sign_out
                // string is used, and if the held context is gone the title is an empty string.
                title.text = AppState.config?.getLabel(AlertKey.ALERT_LOGOUT)
                    ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.sure_sign_out)
                        .orEmpty()
                // Cancel and exit use the same fallback, so a lost context reference leaves the
                // button blank rather than failing.
                cancel.text = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.cancel)
                    .orEmpty()
                exit.text = AppContextHolder.contextRef?.get()?.resources?.getString(R.string.exit)
                    .orEmpty()
                // Cancel uses DismissClickListener mode 7 and the background root uses mode 8.
                // Exit uses SearchClickListener mode 7, which also receives the activity.
                cancel.setOnClickListener(DismissClickListener(dialog, 7))
                exit.setOnClickListener(SearchClickListener(7, dialog, activity))
                popupRoot.setOnClickListener(DismissClickListener(dialog, 8))
                // The dialog is shown only after every text and listener is set.
                dialog.show()
            }
        }
    }
}
