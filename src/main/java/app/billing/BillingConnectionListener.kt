/*
 * Turns the billing client's connection callbacks into activity work. A successful setup runs the
 * two optional callbacks, onReady before onConnected. Any other response clears the activity's
 * purchase-in-progress flag.
 */
package app.billing

import app.adsettings.BillingActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/** Runs the base activity's waiting billing work once the billing client has connected. */
class BillingConnectionListener(
    private val onReady: (() -> Unit)?,
    private val onConnected: (() -> Unit)?,
    private val activity: BillingActivity,
    private val kind: Int
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        BillingActivity.logInapp("onBillingSetupFinished ${billingResult.responseCode}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            onReady?.invoke()
            onConnected?.invoke()
        } else {
            // This keeps the flag from staying set after a connection that never came up.
            activity.purchaseInProgress = false
        }
    }

    /**
     * A disconnect is only logged; nothing here reconnects or changes purchaseInProgress.
     */
    override fun onBillingServiceDisconnected() {
        BillingActivity.logInapp("onBillingServiceDisconnected")
    }
}
