/*
 * A Runnable that acts according to kind; any kind but 3 does nothing when run.
 */
package tasks

import app.adsettings.BillingActivity

/** A routing step posted with a delay. kind 3: the splash screen opens the landing screen. */
class DelayedRouteTask(private val activity: BillingActivity, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> BillingActivity.launchLanding(activity)
        }
    }
}
