/*
 * Wraps a purchase launch as a `() -> Any?` value; invoking it hands the stored product details to
 * the activity's billing flow.
 */
package app.adsettings

import com.android.billingclient.api.ProductDetails

/** Starts the purchase flow for the fetched product (kind 0), e.g. from the go-ad-free popup. */
class BillingFlowRunnable(
    private val activity: BillingActivity,
    private val productDetails: ProductDetails,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        // Any kind other than 0 does nothing, and the result is always Unit.
        when (kind) {
            0 -> activity.launchBillingFlow2(productDetails)
        }
        return Unit
    }
}
