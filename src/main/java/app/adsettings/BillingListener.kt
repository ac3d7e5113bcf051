package app.adsettings

import app.common.AnalyticsEvent
import app.purchase.PurchaseResultReporter
import com.android.billingclient.api.Purchase
import com.google.gson.Gson

/**
 * Receives product-detail and purchase-update results and hands each outcome to an action run on
 * the UI thread.
 */
class BillingListener(val activity: BillingActivity) {

    fun onProductDetailsResponse(billingResult: t1.d_2, results: o1.c_2) {
        val a = activity
        BillingActivity.logInapp("queryToFetchProductDetail billingResult.responseCode ${billingResult.a}")

        @Suppress("UNCHECKED_CAST")
        val detailsList = results.b as List<t1.g_2>

        // Success needs code 0 and at least one entry. Only the first entry is passed on, which
        // matches the single-product query built in ActionTask.
        if (billingResult.a == 0) {
            for (details in detailsList) {
                BillingActivity.logInapp("********************************")
                BillingActivity.logInapp("name: ${details.f}")
                BillingActivity.logInapp("productId: ${details.c}")
                BillingActivity.logInapp("productType: ${details.d}")
                BillingActivity.logInapp("description: ${details.g}")
                BillingActivity.logInapp("title: ${details.e}")
                BillingActivity.logInapp("zza: ${details.b()}")
                BillingActivity.logInapp("zzc: ${details.i}")
                BillingActivity.logInapp("oneTimePurchaseOfferDetails.formattedPrice: ${details.a()?.a}")
                BillingActivity.logInapp("oneTimePurchaseOfferDetails.priceCurrencyCode: ${details.a()?.c}")
                BillingActivity.logInapp("oneTimePurchaseOfferDetails.priceAmountMicros: ${details.a()?.b}")
                BillingActivity.logInapp("subscriptionOfferDetails: ${details.j?.toString()}")
                BillingActivity.logInapp("********************************")
            }

            val productDetailsResult = detailsList.firstOrNull()

            if (productDetailsResult != null) {
                a.runOnUiThread(ProductResultAction(a, billingResult, productDetailsResult, 0))
                return
            }
        }

        // Reached for any non-zero code, or for code 0 with an empty list. The raw result and list
        // are reported.
        val map = hashMapOf(
            "billingResult" to billingResult,
            "productDetailsList" to detailsList
        )

        a.runOnUiThread(ProductResultAction(a, billingResult, map, 1))
    }

    fun onPurchasesUpdated(billingResult: t1.d_2, purchases: List<Purchase>?) {
        val a = activity
        BillingActivity.logInapp("purchasesUpdatedListener : billingResult ${billingResult.a}")

        BillingActivity.logInapp("purchasesUpdatedListener : purchases $purchases")

        // Code 7 is reported as a success for analytics as well.
        val firebaseEvent: AnalyticsEvent = when (billingResult.a) {
            0 -> AnalyticsEvent.GO_AD_FREE_PURCHASE_SUCCESS
            7 -> AnalyticsEvent.GO_AD_FREE_PURCHASE_SUCCESS
            else -> AnalyticsEvent.GO_AD_FREE_PURCHASE_FAILURE
        }

        val item = a.findMatchingPurchase(purchases)

        if (item != null) {

            // An already-owned match is handled as a success regardless of its purchase state.
            if (billingResult.a == 7) {
                a.handlePurchaseSuccess(item)

                BillingActivity.logInapp("purchasesUpdatedListener : ALREADY OWNED")
                a.runOnUiThread(ClickHandlerResult(a, firebaseEvent, billingResult, item, 0))
                return
            }

            BillingActivity.logPurchase(item)

            BillingActivity.logInapp("purchasesUpdatedListener : purchases state ${item.c()}")

            if (item.c() == 1) {
                a.handlePurchaseSuccess(item)

                a.runOnUiThread(ClickHandlerResult(a, firebaseEvent, billingResult, item, 1))
                return
            }
        }

        // Gson writes a null purchases list as "null". iabProductsSize is 0 when no app context is
        // held.
        val map = hashMapOf(
            "billingResult" to billingResult,
            "purchases" to Gson().toJson(purchases),
            "iabProductsSize" to (a.getAppContext()?.financialYears?.size ?: 0)
        )

        a.runOnUiThread(PurchaseResultReporter(a, billingResult, item, map, 2))

        // Cleared only on this failure path, because both success paths return before reaching it.
        a.pendingScreenshot = false
    }
}
