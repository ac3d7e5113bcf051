/*
 * Turns the answer to a purchase query into a stored purchase status and a UI update. A matching
 * purchase that is already owned or PURCHASED clears the in-progress flag, goes to
 * handlePurchaseSuccess and posts a PurchaseResultAction. Any other answer saves NOT_PURCHASED or
 * UNKNOWN and then calls onPurchaseSuccessHook.
 */
package app.adsettings

import state.PurchaseStatus
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

class PurchaseResponseHandler(val activity: BillingActivity) : PurchasesResponseListener {

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>) {
        val a = activity
        BillingActivity.logInapp("purchaseResponseListener : billingResult ${billingResult.responseCode}")

        BillingActivity.logInapp("purchaseResponseListener : purchases $purchases")

        val item = a.findMatchingPurchase(purchases)

        if (item != null) {

            // An already-owned answer skips the state check and logPurchase, and
            // PurchaseResultAction kind 0 marks this case, while kind 1 marks a fresh PURCHASED
            // state.
            if (billingResult.responseCode == 7) {
                a.purchaseInProgress = false

                a.handlePurchaseSuccess(item)

                a.runOnUiThread(PurchaseResultAction(a, billingResult, item, 0))
                BillingActivity.logInapp("purchaseResponseListener : ALREADY OWNED")
                return
            }

            BillingActivity.logInapp("purchaseResponseListener : purchases state ${item.purchaseState}")
            BillingActivity.logPurchase(item)

            BillingActivity.logInapp("Constant purchase state 1")

            if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
                BillingActivity.logInapp("Getting here ")

                a.purchaseInProgress = false

                a.handlePurchaseSuccess(item)

                a.runOnUiThread(PurchaseResultAction(a, billingResult, item, 1))
                return
            }
        }

        // An empty but non-null product list sets UNKNOWN without calling savePurchaseStatus. A
        // null list falls through to the response-code branch.
        if (a.app?.financialYears != null && a.app?.financialYears?.size == 0) {
            a.app?.apply {
                purchaseStatus = PurchaseStatus.UNKNOWN
            }
        } else {
            when (billingResult.responseCode) {
                // Only an OK answer with no usable match is recorded as NOT_PURCHASED. For
                // example, OK with no purchases and two products saves NOT_PURCHASED in both
                // arguments.
                0 -> {
                    a.app?.apply {
                        savePurchaseStatus(
                            PurchaseStatus.NOT_PURCHASED,
                            PurchaseStatus.NOT_PURCHASED
                        )
                    }
                }

                // Codes 7 and 8, already owned and not owned, reach this point only without a
                // usable match, and they are stored as UNKNOWN like every other error.
                7 -> {
                    a.app?.apply {
                        savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.UNKNOWN)
                    }
                }

                8 -> {
                    a.app?.apply {
                        savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.UNKNOWN)
                    }
                }

                else -> {
                    a.app?.apply {
                        savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.UNKNOWN)
                    }
                }
            }
        }

        // Every path that did not return early ends here, so onPurchaseSuccessHook runs even when
        // the status was set to NOT_PURCHASED or UNKNOWN.
        a.purchaseInProgress = false

        a.onPurchaseSuccessHook()
    }
}
