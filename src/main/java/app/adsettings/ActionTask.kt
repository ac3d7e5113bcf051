/*
 * Runs one of several billing-screen actions picked by an integer kind, each against the same
 * BillingActivity. Kinds 2 and 3 talk to the activity's billingClient. When its state is not
 * DISCONNECTED, they start asynchronous product-detail or purchase queries whose answers arrive in
 * BillingListener or the activity's purchase handler. Otherwise they hand a callback from the
 * activity to runWhenBillingReady and report the failure. Kind 4 builds the rate-app dialog from
 * configured labels. Kinds 6 and 7 only build objects for the caller, so whoever asks for those
 * kinds must cast invoke's result.
 */
package app.adsettings

import android.app.Dialog
import android.view.WindowManager
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.solritra.R
import com.solritra.ui.appWidgets.AppTextView
import java.util.HashSet
import app.common.AnalyticsEvent
import state.AppState
import state.LabelKey
import state.PurchaseStatus
import jalrinia.AppContextHolder

/**
 * Dispatches on kind. 0 and 1 toast the module install result, 2 queries product details, 3
 * queries purchases, 4 shows the rating dialog and 5 closes the go-ad-free popup (ends loading);
 * these return Unit.
 * 6 and 7 return a new object instead, and any other kind returns ActionTask(2).
 */
class ActionTask(
    val kind: Int,
    val activity: BillingActivity
) : () -> Any {

    /**
     * Nothing is run for kinds 6, 7 or unknown kinds, because they only construct. For example,
     * invoking kind 9 builds ActionTask(2), and no product query starts until that object is
     * itself invoked.
     */
    override fun invoke(): Any {
        val a = activity
        when (kind) {
    0 -> {
        // The remotely configured label wins, and the bundled string resource is used only when
        // the config or that label is null.
        val message = AppState.config?.getLogoLabel(LabelKey.SPLIT_DOWNLOAD_SUCCESS_MESSAGE)
            ?: a.getString(R.string.feature_module_installation_success_message)
        Toast.makeText(a, message, Toast.LENGTH_SHORT).show()
    }
    1 -> {
        // This uses the same lookup order as kind 0, with the failure label and resource.
        val message = AppState.config?.getLogoLabel(LabelKey.SPLIT_DOWNLOAD_FAILURE_MESSAGE)
            ?: a.getString(R.string.feature_module_installation_failure_message)
        Toast.makeText(a, message, Toast.LENGTH_SHORT).show()
    }
    2 -> {
        BillingActivity.logInapp("queryToFetchProductDetail")

        // Connection state 0 means the billing client is not connected.
        if (a.billingClient.connectionState != BillingClient.ConnectionState.DISCONNECTED) {
            // The product to query is the active yearly entry from the view model. A null entry or
            // a blank id takes the else branch without any billing call.
            val productId = a.purchaseViewModel.findActiveIabYear()?.productId

            if (!productId.isNullOrBlank()) {
                val queryProductDetailsParamsBuilder = QueryProductDetailsParams.newBuilder()
                val productList = listOf(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build())
                if (productList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                // Every product is queried as an in-app product.
                val productTypes = HashSet<String>()
                for (product in productList) {
                    productTypes.add("inapp")
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                queryProductDetailsParamsBuilder.setProductList(productList)
                val queryProductDetailsParams = queryProductDetailsParamsBuilder.build()

                // The result arrives asynchronously in a new BillingListener bound to this
                // activity, which posts it back to the UI thread.
                a.billingClient.queryProductDetailsAsync(queryProductDetailsParams, BillingListener(a))
            } else {
                // Without a product id, the loading indicator is closed first, and then UiTask
                // kind 2 reports the missing product on the UI thread.
                a.dismissLoadingOnUi()

                a.runOnUiThread(UiTask(2, a))

                BillingActivity.logInapp("queryToFetchProductDetail returning there is no active profile slug")
            }

        } else {
            // In the DISCONNECTED state, the activity's fetchProductDetails callback is handed to
            // runWhenBillingReady, and UiTask kind 1 records the failed fetch.
            a.runWhenBillingReady(a.fetchProductDetails, null)

            a.runOnUiThread(UiTask(1, a))

            BillingActivity.logInapp("queryToFetchProductDetail returning no connection")
        }
    }
    3 -> {
        BillingActivity.logInapp("queryForPurchase")

        if (a.billingClient.connectionState != BillingClient.ConnectionState.DISCONNECTED) {
            val billingClient = a.billingClient
            val handler = a.onLaunch
            // The answer, or the client's failure, reaches the handler's onQueryPurchasesResponse.
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                handler
            )

        } else {
            BillingActivity.logInapp("queryForPurchase returning no connection")

            // The stored status becomes UNKNOWN when purchases cannot be queried. When app is
            // null, nothing is stored.
            a.app?.purchaseStatus = PurchaseStatus.UNKNOWN

            a.runWhenBillingReady(a.errorCallback, null)
        }
    }
    4 -> {
        // The dialog is skipped while the activity is marked paused, and rateAppShown is set
        // before the dialog is built.
        if (!a.wasPaused) {
            a.rateAppShown = true

            val dialog = Dialog(a, R.style.DialogSlideAnim).apply {
                setContentView(R.layout.dialog_rate_app)

                // The window's attributes are read before setLayout and written back after it. The
                // dialog fills the screen and cannot be cancelled with back or an outside touch.
                val params = window?.attributes
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)

                window?.attributes = params

                setCancelable(false)
            }

            // Each !! throws if dialog_rate_app lacks that view id, so the layout must keep all
            // four ids.
            val ratingTitle = dialog.findViewById<AppTextView>(R.id.ratingTitle)!!
            val ratingBody = dialog.findViewById<AppTextView>(R.id.ratingBody)!!
            val rateNow = dialog.findViewById<AppTextView>(R.id.rateNow)!!
            val rateLater = dialog.findViewById<AppTextView>(R.id.rateLater)!!

            // Each text comes from the configured label, or else the string resource through the
            // held context, or else an empty string when that context is gone.
            ratingTitle.text = AppState.config?.getLogoLabel(LabelKey.RATE_US_TITLE)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rate_the_app_title_string).orEmpty()

            ratingBody.text = AppState.config?.getLogoLabel(LabelKey.RATE_APP)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.body_string_review_text).orEmpty()

            rateNow.text = AppState.config?.getLogoLabel(LabelKey.RATE_US_BUTTON)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rate_the_app_now_string).orEmpty()

            rateLater.text = AppState.config?.getLogoLabel(LabelKey.RATE_US_NOT_NOW_BUTTON)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rate_the_app_later_string).orEmpty()

            rateNow.setOnClickListener(RateDialogClickListener(a, dialog))
            rateLater.setOnClickListener(RateDialogClickListener(dialog, a))

            dialog.show()
        }
    }
    5 -> {
        // The purchase flag is cleared before the dialog is dismissed and the dismissal event is
        // reported.
        a.purchaseInProgress = false
        // The go-ad-free popup is closed: the loading shown when it was asked for ends too.
        a.dismissDialog()

        a.reportPurchaseEvent(AnalyticsEvent.DISMISSED_GO_AD_FREE_INFO_POPUP)
    }

            6 -> return PurchaseResponseHandler(a)
            7 -> return ActionTask(3, a)
            else -> return ActionTask(2, a)
        }
        return Unit
    }
}
