package app.adsettings

import app.common.AnalyticsEvent
import com.solritra.R
import state.AppState
import logging.AppLog
import services.AppServices
import jalrinia.AppContextHolder

/**
 * Kind 0 ends loading and shows the no-connection popup, 1 and 2 log fetch failures, and any other kind decides
 * whether to show the rating dialog.
 */
class UiTask(
    val kind: Int,
    val activity: BillingActivity
) : Runnable {

    override fun run() {
        when (kind) {
    0 -> {
        activity.dismissDialog()
        activity.showMessage(
        AppContextHolder.contextRef?.get()?.getResources()?.getString(R.string.no_connection_msg_text).orEmpty(), false
    )
    }

    1 -> activity.reportPurchaseEvent(
        AnalyticsEvent.FAIL_TO_FETCH_PRODUCT_DETAIL,
        customString = "No connection with billing, but will try to reconnect and then retry to fetch product detail"
    )
    2 -> activity.reportPurchaseEvent(AnalyticsEvent.FAIL_TO_FETCH_PRODUCT_DETAIL, customString = "No Active IAB product ID")

            else -> {
                var showRatingDialog = false

                val rateDialog = ActionTask(4, activity)

                // This is the count the current trigger would reach. A stored 2 gives 3, which is
                // then looked up in intervals. With no preferences it is 1.
                val triggerCount = AppServices.preferences?.let { sp ->
                    sp.getInt("rating_trigger_count", 0) + 1
                } ?: 1

                if (AppServices.preferences?.getBoolean("has_user_rated", false) != true) {
                    val intervals: List<Any?> =
                        AppState.config?.ratingIntervals ?: arrayListOf(1)

                    showRatingDialog = when {
                        intervals.isEmpty() -> false
                        // A first interval of 0 turns the prompt off entirely.
                        intervals[0] == 0 -> false
                        else -> intervals.contains(triggerCount)
                    }
                }

                // Every trigger is stored, the one that shows the dialog too, so after "Not now"
                // the dialog waits for the next interval.
                AppServices.preferences?.edit()?.putInt("rating_trigger_count", triggerCount)?.apply()

                AppLog.info("DEBUG", "incrementTriggerCount $triggerCount")

                if (showRatingDialog) {
                    rateDialog()
                } else {
                    activity.dismissDialog()
                }
            }
        }
    }
}
