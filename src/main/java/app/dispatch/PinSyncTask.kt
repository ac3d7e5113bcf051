/*
 * Runs one of several coroutine jobs chosen by kind. first and second carry that job's inputs as
 * untyped values, cast inside each branch, so a value of the wrong type throws ClassCastException.
 * Kind 0 loads the stored PIN and switches to the main thread for ActionCoroutine's check. Kind 2
 * builds acknowledge parameters and queues the call. Kind 16 passes a context and a PIN string to
 * PinCipher. A kind not listed does nothing.
 */
package app.dispatch

import android.content.Context
import android.util.Log
import app.adsettings.BillingActivity
import app.security.PinCipher
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase
import com.solritra.ui.Login.PinEntryActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * The app's coroutine bodies, one per kind, launched as `suspend CoroutineScope.() -> Unit`.
 * 0: the four entered PIN characters are checked against the stored PIN (on the main thread).
 * 2: an unacknowledged purchase is acknowledged through the activity's billing client.
 * 16: the PIN found in the encrypted preferences at start is stored through PinCipher.
 */
class PinSyncTask(
    private val first: Any?,
    private val second: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val activity = first as PinEntryActivity
                // The stored PIN is read on the caller's (IO) thread; the check touches views.
                val storedPin = PinCipher.loadPin(activity)
                withContext(Dispatchers.Main) {
                    // withContext suspends this body until the block returns, so the work after
                    // the PIN load finishes on the main thread before the coroutine completes.
                    ActionCoroutine(second as String, storedPin, activity, null, 0).invoke(this)
                }
            }
            2 -> {
                val activity = first as BillingActivity
                val purchase = second as Purchase
                val token = purchase.purchaseToken
                // Acknowledging needs a token, so a missing one fails before the client is called.
                if (token == null) {
                    throw IllegalArgumentException("Purchase token must be set")
                }
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()
                // The result arrives later through the listener; this body returns after queuing.
                activity.billingClient.acknowledgePurchase(params) { result ->
                    Log.d("BillingActivity", "acknowledgePurchase ${result.responseCode} ${result.debugMessage}")
                }
            }
            // No thread switch happens here: the encryption runs on whichever dispatcher launched
            // this body.
            16 -> PinCipher.encrypt(first as Context, second as String)
        }
    }
}
