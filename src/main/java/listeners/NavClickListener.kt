/*
 * Routes one toolbar tap first by the activity's runtime type and then by kind, so the same kind
 * runs a different method on each screen. On the details screen 0 calls saveAndComplete, 1 calls
 * closeKeyboardAndExit, 2 calls cancelWithResult, and any other kind launches SearchActivity
 * through searchLauncher. On the HRA and rent screens every kind above 1 cancels, and any other
 * activity cancels whatever the kind.
 */
package listeners

import android.app.Activity
import android.content.Intent
import android.view.View
import app.adsettings.BillingActivity
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Details.SearchActivity
import com.solritra.ui.hra.CalculateHraActivity
import com.solritra.ui.hra.RentDeductionActivity
import state.ApiStatus
import state.AppState

/**
 * The toolbar buttons of the editing screens (details, HRA, rent deduction): kind 0 discards the
 * edits (left button), 1 keeps them and leaves (right button), 2 goes back, 3 opens the component
 * search (details only).
 */
class NavClickListener(private val activity: BillingActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (activity) {
            is DetailsActivity -> when (kind) {
                0 -> activity.saveAndComplete()
                1 -> activity.closeKeyboardAndExit()
                2 -> activity.cancelWithResult()
                else -> activity.searchLauncher.launch(Intent(activity, SearchActivity::class.java))
            }
            is CalculateHraActivity -> when (kind) {
                0 -> activity.discardChanges()
                1 -> keepAndLeave()
                else -> activity.cancelWithResult()
            }
            is RentDeductionActivity -> when (kind) {
                0 -> activity.restoreBackups()
                1 -> keepAndLeave()
                else -> activity.cancelWithResult()
            }
            else -> activity.cancelWithResult()
        }
    }

    /** The edits stay in the scratchpad and are sent with the next calculation. */
    private fun keepAndLeave() {
        activity.hideKeyboard(null)
        // Setting the status to NOT_SENT before finishing makes the kept edits count as unsent,
        // and RESULT_OK tells the caller to act on them.
        AppState.apiStatus = ApiStatus.NOT_SENT
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
