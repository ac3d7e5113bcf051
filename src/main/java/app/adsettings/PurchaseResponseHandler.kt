package app.adsettings

import app.common.PurchaseStatus
import com.android.billingclient.api.Purchase

/**
 * A matching purchase that is either already owned (7) or in state 1 is treated as a success and
 * returns early. Every other outcome saves a status based on the response code.
 */
class PurchaseResponseHandler(val activity: BillingActivity) {

    fun onPurchaseResponse(billingResult: t1.d_2, purchases: List<Purchase>) {
        val a = activity
        BillingActivity.logInapp("purchaseResponseListener : billingResult ${billingResult.a}")

        BillingActivity.logInapp("purchaseResponseListener : purchases $purchases")

        val item = a.findMatchingPurchase(purchases)

        if (item != null) {

            // Code 7 is counted as a success without checking the purchase state.
            if (billingResult.a == 7) {
                a.pendingScreenshot = false

                a.handlePurchaseSuccess(item)

                // The final argument 0 marks the already-owned path; 1 below marks the state-1
                // path.
                a.runOnUiThread(PurchaseResultAction(a, billingResult, item, 0))
                BillingActivity.logInapp("purchaseResponseListener : ALREADY OWNED")
                return
            }

            BillingActivity.logInapp("purchaseResponseListener : purchases state ${item.c()}")
            BillingActivity.logPurchase(item)

            BillingActivity.logInapp("Constant purchase state 1")

            if (item.c() == 1) {
                BillingActivity.logInapp("Getting here ")

                a.pendingScreenshot = false

                a.handlePurchaseSuccess(item)

                a.runOnUiThread(PurchaseResultAction(a, billingResult, item, 1))
                return
            }
        }

        // Only an empty, non-null financialYears list sets UNKNOWN without saving. A null or
        // non-empty list falls through to the save below.
        if (a.getAppContext()?.financialYears != null && a.getAppContext()?.financialYears?.size == 0) {
            a.getAppContext()?.apply {
                purchaseStatus = PurchaseStatus.UNKNOWN
            }
        } else {
            when (billingResult.a) {
                // Only response 0 without a matching success records NOT_PURCHASED. Every other
                // code saves UNKNOWN, so a failed query never reports not purchased.
                0 -> {
                    a.getAppContext()?.apply {
                        savePurchaseStatus(
                            PurchaseStatus.NOT_PURCHASED,
                            PurchaseStatus.NOT_PURCHASED
                        )
                    }
                }

                7 -> {
                    a.getAppContext()?.apply {
                        savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.UNKNOWN)
                    }
                }

                8 -> {
                    a.getAppContext()?.apply {
                        savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.UNKNOWN)
                    }
                }

                else -> {
                    a.getAppContext()?.apply {
                        savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.UNKNOWN)
                    }
                }
            }
        }

        // Reached on every path that did not return above, including when no purchase matched.
        a.pendingScreenshot = false

        a.onPurchaseSuccessHook()
    }
}
