/*
 * Listens for the outcome of a consume call and only logs it; no purchase or activity state
 * changes here.
 */
package app.handlers

import app.adsettings.BillingActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase

/**
 * Billing response listener chosen by kind. 3: the result of consuming `purchase` for `activity`.
 */
class PurchaseHandler(
    private val kind: Int,
    private val activity: BillingActivity,
    private val purchase: Purchase
) : ConsumeResponseListener {

    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        // Kinds other than 3 ignore the response.
        when (kind) {
            3 -> if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // On success, logs the purchase's product ids with the returned token; any other
                // code logs the response code and debug message.
                BillingActivity.logInapp("consumed ${purchase.products} $purchaseToken")
            } else {
                BillingActivity.logInapp("consume failed ${billingResult.responseCode} ${billingResult.debugMessage}")
            }
        }
    }
}
