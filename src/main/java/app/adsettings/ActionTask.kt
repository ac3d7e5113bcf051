package app.adsettings

import android.app.Dialog
import android.view.WindowManager
import android.widget.Toast
import com.google.android.gms.internal.play_billing.zzbt
import com.google.android.gms.internal.play_billing.zzie
import com.solritra.ui.appWidgets.AppTextView
import java.util.HashSet
import X3.q0_2
import app.common.AnalyticsEvent
import app.common.AppState
import app.common.AppStateKey
import app.common.BillingMessageKey
import app.common.PurchaseStatus
import jalrinia.AppContextHolder

/**
 * Dispatches on kind. 0 and 1 toast the module install result, 2 queries product details, 3
 * queries purchases, 4 shows the rating dialog and 5 clears pendingScreenshot; these return Unit.
 * 6 and 7 return a new object instead, and any other kind returns ActionTask(2).
 */
class ActionTask(
    val kind: Int,
    val activity: BillingActivity
) : () -> Any {

    override fun invoke(): Any {
        val a = activity
        when (kind) {
    0 -> {
        // The remote config label wins; the bundled string is used when config or the label is
        // null.
        val message = AppState.config?.getLabel(BillingMessageKey.SPLIT_DOWNLOAD_SUCCESS_MESSAGE)
            ?: a.getString(R.string.feature_module_installation_success_message)
        Toast.makeText(a, message, Toast.LENGTH_SHORT).show()
    }
    1 -> {
        val message = AppState.config?.getLabel(BillingMessageKey.SPLIT_DOWNLOAD_FAILURE_MESSAGE)
            ?: a.getString(R.string.feature_module_installation_failure_message)
        Toast.makeText(a, message, Toast.LENGTH_SHORT).show()
    }
    2 -> {
        BillingActivity.logInapp("queryToFetchProductDetail")

        // Connection state 0 means the billing client is not connected.
        if (a.billingClient.c() != 0) {
            // A null or blank slug leaves nothing to query, so the else branch dismisses loading
            // and logs the failure.
            val productId = a.viewModel.activeProfile()?.slug

            if (!productId.isNullOrBlank()) {
                val queryProductDetailsParamsBuilder = l3.n_2(11)
                val productBuilder = W7.t_2()
                productBuilder.b = productId
                val productList = listOf(t1.h_2(productBuilder))
                // productList always holds exactly one element, so neither this check nor the
                // same-type check below can throw as written.
                if (productList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                // Every product is queried as an in-app product.
                val productTypes = HashSet<String>()
                // Only "inapp" is ever added, so productTypes holds at most one entry.
                for (product in productList) {
                    productTypes.add("inapp")
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                queryProductDetailsParamsBuilder.b_3 = zzbt.zzj(productList)
                    ?: throw IllegalArgumentException("Product list must be set to a non empty list.")
                val queryProductDetailsParams = r8.e_2(queryProductDetailsParamsBuilder)

                a.billingClient.e(queryProductDetailsParams, BillingListener(a))
            } else {
                a.dismissLoadingOnUi()

                a.runOnUiThread(UiTask(2, a))

                BillingActivity.logInapp("queryToFetchProductDetail returning there is no active profile slug")
            }

        } else {
            // With no connection the retry is queued for when billing becomes ready, and the
            // failure is logged from the UI thread.
            a.runWhenBillingReady(a.successCallbackLazy.value, null)

            a.runOnUiThread(UiTask(1, a))

            BillingActivity.logInapp("queryToFetchProductDetail returning no connection")
        }
    }
    3 -> {
        BillingActivity.logInapp("queryForPurchase")

        if (a.billingClient.c() != 0) {
            val billingClient = a.billingClient
            val handler = a.purchaseHandler.value
            // The call is given a 30000 ms limit. A null return means no response was delivered,
            // so the handler is invoked here to make sure onPurchaseResponse still runs.
            if (t1.a_2.h(
                    q0_2(billingClient, handler),
                    30000L,
                    e3.k(19, billingClient, handler),
                    billingClient.s(),
                    billingClient.g()
                ) == null
            ) {
                val billingResult = billingClient.v()
                billingClient.A(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, billingResult)
                handler.onPurchaseResponse(billingResult, zzbt.zzk())
            }

        } else {
            BillingActivity.logInapp("queryForPurchase returning no connection")

            // Status stays UNKNOWN until polling can query purchases again.
            a.getAppContext()?.purchaseStatus = PurchaseStatus.UNKNOWN

            a.runWhenBillingReady(a.startPolling(), null)
        }
    }
    4 -> {
        // The dialog is built only while the activity has not been paused.
        if (!a.wasPaused) {
            a.pendingResume = true

            val dialog = Dialog(a, R.style.DialogSlideAnim).apply {
                setContentView(R.layout.dialog_rate_app)

                val params = window?.attributes
                window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT)

                window?.attributes = params

                // Back and outside taps cannot close the dialog; only the button listeners can.
                setCancelable(false)
            }

            val ratingTitle = dialog.findViewById<AppTextView>(R.id.ratingTitle)
            val ratingBody = dialog.findViewById<AppTextView>(R.id.ratingBody)
            val rateNow = dialog.findViewById<AppTextView>(R.id.rateNow)
            val rateLater = dialog.findViewById<AppTextView>(R.id.rateLater)

            // Each text prefers remote config, then the app resource, and becomes empty when no
            // context is held.
            ratingTitle.text = AppState.config?.getLabel(BillingMessageKey.RATE_US_TITLE)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rate_the_app_title_string).orEmpty()

            ratingBody.text = AppState.config?.getMessage(AppStateKey.RATE_APP)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.body_string_review_text).orEmpty()

            rateNow.text = AppState.config?.getLabel(BillingMessageKey.RATE_US_BUTTON)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rate_the_app_now_string).orEmpty()

            rateLater.text = AppState.config?.getLabel(BillingMessageKey.RATE_US_NOT_NOW_BUTTON)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.rate_the_app_later_string).orEmpty()

            rateNow.setOnClickListener(RateDialogClickListener(a, dialog))
            // The swapped argument order selects a different constructor from the rateNow
            // listener.
            rateLater.setOnClickListener(RateDialogClickListener(dialog, a))

            dialog.show()
        }
    }
    5 -> {
        a.pendingScreenshot = false

        a.logFirebaseEvent(AnalyticsEvent.DISMISSED_GO_AD_FREE_INFO_POPUP)
    }

            6 -> return PurchaseResponseHandler(a)
            7 -> return ActionTask(3, a)
            else -> return ActionTask(2, a)
        }
        return Unit
    }
}
