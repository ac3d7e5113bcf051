package app.settings

import android.content.Intent
import android.view.View
import app.adsettings.BillingActivity
import app.ui.ClickListener
import com.solritra.ui.settings.SecuritySettingsActivity
import com.solritra.ui.settings.SettingsActivity
import com.solritra.ui.taxsplit.oldsplit.SplitOldRegimeActivity

/**
 * Row click handler: mode 0 opens the security settings from [SettingsActivity], any other mode
 * shares a screenshot of [SplitOldRegimeActivity] with one view hidden while it is taken.
 */
class SettingsRowClickListener(
    private val activity: BillingActivity,
    private val mode: Int,
) : ClickListener() {

    /**
     * The casts tie each mode to an activity type: mode 0 to SettingsActivity, others to
     * SplitOldRegimeActivity. Any other type throws ClassCastException.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> (activity as SettingsActivity).startActivity(Intent(activity, SecuritySettingsActivity::class.java))

            else -> {
                (activity as SplitOldRegimeActivity).binding.shareButton.visibility = View.INVISIBLE
                // INVISIBLE keeps the hidden view's space, so the layout does not shift in the
                // shot. It is shown again right after this call returns.
                activity.takeScreenshotAndShare(activity.window.decorView)
                activity.binding.shareButton.visibility = View.VISIBLE
            }
        }
    }
}
