/*
 * Decides what follows a server error dialog's OK: sign out, close the screen, or nothing.
 */
package api

import app.adsettings.BillingActivity

/**
 * The follow-up of a server error the base activity has shown, run when the user taps OK: an
 * unauthorized answer (401) means the session is no longer valid, so the user is signed out;
 * otherwise a screen that asked for it (the flag of showApiError, as in showMessage) is closed.
 */
class ErrorDismissAction(
    private val response: ApiErrorResponse,
    private val fromSearch: Boolean,
    private val activity: BillingActivity
) : () -> Unit {
    override fun invoke() {
        // 401 is checked first, so sign-out wins even when closing the screen was asked for.
        if (response.errorCode == 401) {
            activity.logout()
        } else if (fromSearch) {
            activity.finish()
        }
    }
}
