/*
 * Reports failed API results through the activity; kind 0 also ends the loading dialog first.
 */
package app.handlers

import api.Result
import app.adsettings.BillingActivity

/**
 * Observes an API result for [activity]: kind 1 (the drawer's share-app record) shows the
 * server's error when the request failed; a success needs nothing more.
 */
class ApiErrorHandler(
    private val activity: BillingActivity,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // ActionCoroutine kind 0 (fifth wrong PIN): the session re-check ends the loading
                // dialog opened before it; a failure shows the server's error.
                activity.dismissDialog()
                // as? yields null for a value that is not a Result, so such a value is ignored
                // rather than throwing.
                val result = value as? Result
                // A failure that carries no error object shows nothing.
                if (result != null && !result.isSuccess && result.error != null) {
                    activity.showApiError(result.error, false)
                }
            }
            else -> {
                val result = value as? Result
                if (result != null && !result.isSuccess && result.error != null) {
                    activity.showApiError(result.error, false)
                }
            }
        }
        return Unit
    }
}
