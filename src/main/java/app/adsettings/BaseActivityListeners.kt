/*
 * Small listener objects through which BillingActivity reacts to dialog taps, billing results and
 * server answers; each picks its behavior from a kind or flag set at construction. The dialog
 * listeners dismiss their dialog before any follow-up runs. The billing runnables first dismiss
 * the loading dialog and then report or log. Purchase reports go through the activity's
 * reportPurchaseEvent, and the server's answer comes back to ApiResponseHandler kind 2.
 */
package app.adsettings

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.Observer
import api.ErrorDismissAction
import app.common.AnalyticsEvent
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import services.AppServices

// The listeners and actions the base activity (BillingActivity) hands to its dialogs, billing
// client and live data.

/** Closes a dialog (the kind tells the callers' buttons apart); with a callback, runs it after. */
class DismissClickListener private constructor(
    private val dialog: Dialog,
    private val kind: Int,
    private val callback: Any?
) : View.OnClickListener {

    /**
     * Plain close: the kind only tells the callers' buttons apart and runs nothing.
     */
    constructor(dialog: Dialog, kind: Int) : this(dialog, kind, null)

    /**
     * Close then run, with the kind fixed at -1.
     */
    constructor(dialog: Dialog, callback: Any?) : this(dialog, -1, callback)

    override fun onClick(v: View?) {
        // Dismisses first; then only a no-argument function callback is run, and any other
        // callback value is ignored.
        dialog.dismiss()
        (callback as? Function0<*>)?.invoke()
    }
}

/**
 * The OK button of the base's message dialog: closes it, runs the error's follow-up action and,
 * when the screen asked for it, closes the screen too.
 */
class DialogClickListener(
    private val dialog: Dialog,
    private val action: ErrorDismissAction?,
    private val closeScreen: Boolean,
    private val activity: BillingActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The order matters: the dialog closes before the follow-up signs out or finishes the
        // screen. showApiError passes closeScreen false, so in that path the action alone may
        // close the screen.
        dialog.dismiss()
        action?.invoke()
        if (closeScreen) {
            activity.finish()
        }
    }
}

/** Observes the base's server calls: 3 = rating status sent (ends loading), 2 = purchase event sent. */
class ApiResponseHandler(private val activity: BillingActivity, private val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Kind 3 ends the loading dialog once the rating status is answered; any other kind only
        // logs the answer.
        when (kind) {
            3 -> activity.dismissDialog()
            else -> BillingActivity.logInapp("purchase event reported: $value")
        }
    }
}

/** The billing flow's launch result: 0 = could not be launched, 1 = launched. */
class BillingResultRunnable(
    private val activity: BillingActivity,
    private val result: BillingResult,
    private val kind: Int
) : Runnable {
    override fun run() {
        activity.dismissDialog()
        // Kind 0 reports a failure carrying the billing response code and debug message; kind 1
        // only logs.
        if (kind == 0) {
            activity.reportPurchaseEvent(AnalyticsEvent.GO_AD_FREE_PURCHASE_FAILURE, result.responseCode,
                null, result.debugMessage)
        } else {
            BillingActivity.logInapp("launchBillingFlow started")
        }
    }
}

/** A purchase made in the billing flow: 0 = already owned, 1 = purchased; reported as a success. */
class ClickHandlerResult(
    private val activity: BillingActivity,
    private val event: AnalyticsEvent,
    private val result: BillingResult,
    private val purchase: Purchase,
    private val kind: Int
) : Runnable {
    override fun run() {
        activity.dismissDialog()
        // Clearing the flag lets a new purchase start; the custom string is set only for an
        // already-owned item.
        activity.purchaseInProgress = false
        activity.reportPurchaseEvent(event, result.responseCode, purchase,
            if (kind == 0) "already_owned" else null)
    }
}

/** A purchase found by the purchases query: 0 = already owned, 1 = purchased. */
class PurchaseResultAction(
    private val activity: BillingActivity,
    private val result: BillingResult,
    private val purchase: Purchase,
    private val kind: Int
) : Runnable {
    override fun run() {
        activity.dismissDialog()
        // Only logs the restored purchase; nothing is reported to the server here.
        BillingActivity.logInapp("purchase restored (${if (kind == 0) "already owned" else "purchased"}) code ${result.responseCode} order ${purchase.orderId}")
    }
}

/** The rate-app dialog's buttons: (activity, dialog) = rate now, (dialog, activity) = not now. */
class RateDialogClickListener private constructor(
    private val activity: BillingActivity,
    private val dialog: Dialog,
    private val rateNow: Boolean
) : View.OnClickListener {

    constructor(activity: BillingActivity, dialog: Dialog) : this(activity, dialog, true)

    constructor(dialog: Dialog, activity: BillingActivity) : this(activity, dialog, false)

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (rateNow) {
            // The flag is stored in the AppServices preferences, not in the activity's
            // taxPreferences; "not now" leaves it unset.
            AppServices.preferences?.edit()?.putBoolean("has_user_rated", true)?.apply()
            activity.sendRatingStatus(1)
            // The store app's scheme is tried first; when no app can open it, the same listing
            // opens in a browser.
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.packageName)))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
            }
        } else {
            // Status 0 records a decline, and the rated flag stays unset.
            activity.sendRatingStatus(0)
        }
    }
}
