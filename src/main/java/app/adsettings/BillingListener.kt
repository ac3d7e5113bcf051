/*
 * Receives the billing library's asynchronous callbacks for product-detail queries and purchase
 * updates, and forwards each outcome to the activity's UI thread as a task tagged with a kind
 * number. Product details succeed only with response code 0, the library's OK, and at least one
 * item. Purchase updates succeed when the activity finds a matching purchase that is already owned
 * or in the PURCHASED state, and that purchase goes to handlePurchaseSuccess before the UI task is
 * posted. Every other outcome posts a task carrying a map of diagnostic values.
 */
package app.adsettings

import app.common.AnalyticsEvent
import app.widget.async.BackgroundTask
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.gson.Gson

/**
 * The listener holds no state beyond the activity, and ActionTask kind 2 creates a new one for
 * each product-detail query.
 */
class BillingListener(val activity: BillingActivity) : ProductDetailsResponseListener,
    PurchasesUpdatedListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, results: List<ProductDetails>) {
        val a = activity
        BillingActivity.logInapp("queryToFetchProductDetail billingResult.responseCode ${billingResult.responseCode}")

        val detailsList = results

        // Details are logged only on OK. The first element is then forwarded, and any further ones
        // are ignored.
        if (billingResult.responseCode == 0) {
            for (details in detailsList) {
                BillingActivity.logInapp("********************************")
                BillingActivity.logInapp("name: ${details.name}")
                BillingActivity.logInapp("productId: ${details.productId}")
                BillingActivity.logInapp("productType: ${details.productType}")
                BillingActivity.logInapp("description: ${details.description}")
                BillingActivity.logInapp("title: ${details.title}")
                BillingActivity.logInapp("oneTimePurchaseOfferDetails.formattedPrice: ${details.oneTimePurchaseOfferDetails?.formattedPrice}")
                BillingActivity.logInapp("oneTimePurchaseOfferDetails.priceCurrencyCode: ${details.oneTimePurchaseOfferDetails?.priceCurrencyCode}")
                BillingActivity.logInapp("oneTimePurchaseOfferDetails.priceAmountMicros: ${details.oneTimePurchaseOfferDetails?.priceAmountMicros}")
                BillingActivity.logInapp("subscriptionOfferDetails: ${details.subscriptionOfferDetails?.toString()}")
                BillingActivity.logInapp("********************************")
            }

            val productDetailsResult = detailsList.firstOrNull()

            if (productDetailsResult != null) {
                a.runOnUiThread(DispatchRunnable(a, billingResult, productDetailsResult, 0))
                return
            }
        }

        // This is reached on any non-OK code, or on OK with an empty list, and the raw result and
        // list go to DispatchRunnable kind 1.
        val map = hashMapOf(
            "billingResult" to billingResult,
            "productDetailsList" to detailsList
        )

        a.runOnUiThread(DispatchRunnable(a, billingResult, map, 1))
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val a = activity
        BillingActivity.logInapp("purchasesUpdatedListener : billingResult ${billingResult.responseCode}")

        BillingActivity.logInapp("purchasesUpdatedListener : purchases $purchases")

        // Code 7, item already owned, counts as success too. For example, code 1, a user cancel,
        // maps to the failure event.
        val firebaseEvent: AnalyticsEvent = when (billingResult.responseCode) {
            0 -> AnalyticsEvent.GO_AD_FREE_PURCHASE_SUCCESS
            7 -> AnalyticsEvent.GO_AD_FREE_PURCHASE_SUCCESS
            else -> AnalyticsEvent.GO_AD_FREE_PURCHASE_FAILURE
        }

        val item = a.findMatchingPurchase(purchases)

        if (item != null) {

            // An already-owned answer finishes right away, without the purchase-state check or the
            // logPurchase call used for new purchases.
            if (billingResult.responseCode == 7) {
                a.handlePurchaseSuccess(item)

                BillingActivity.logInapp("purchasesUpdatedListener : ALREADY OWNED")
                a.runOnUiThread(ClickHandlerResult(a, firebaseEvent, billingResult, item, 0))
                return
            }

            BillingActivity.logPurchase(item)

            BillingActivity.logInapp("purchasesUpdatedListener : purchases state ${item.purchaseState}")

            if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
                a.handlePurchaseSuccess(item)

                a.runOnUiThread(ClickHandlerResult(a, firebaseEvent, billingResult, item, 1))
                return
            }
        }

        // This is the fallback for no match, a matched purchase not in the PURCHASED state, or an
        // error. Gson serialises the purchase list, writing a null list as "null", and the product
        // count defaults to 0 when app or its list is missing.
        val map = hashMapOf(
            "billingResult" to billingResult,
            "purchases" to Gson().toJson(purchases),
            "iabProductsSize" to (a.app?.financialYears?.size ?: 0)
        )

        a.runOnUiThread(BackgroundTask(a, billingResult, item, map, 2))

        // The in-progress flag is cleared only on this path, since both success paths return
        // before reaching it.
        a.purchaseInProgress = false
    }
}
