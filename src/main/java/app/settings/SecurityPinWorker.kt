/*
 * Reads the stored PIN through PinCipher on the caller's coroutine context, then moves to the main
 * dispatcher to pass it to SecurityToggleSync with a mode derived from this worker's own mode. The
 * removal branch only touches storage and never reaches the UI. The completion argument is
 * accepted but never stored.
 */
package app.settings

import androidx.core.content.edit
import services.AppServices
import app.security.PinCipher
import com.solritra.ui.settings.SecuritySettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Loads the stored PIN and applies it to the security switches on the main thread; mode 2
 * removes the stored PIN instead.
 */
class SecurityPinWorker(
    private val activity: SecuritySettingsActivity,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * The given scope is ignored, so the worker can be launched as a coroutine block that just
     * runs run().
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Worker modes 0 and 1 pass through unchanged, 3 becomes sync mode 2, and any value other
        // than 0 to 3 becomes sync mode 3. For example, worker mode 7 runs the fingerprint check.
        when (mode) {
            0 -> {
                val pin = PinCipher.loadPin(activity)
                // The switch to Main is needed because SecurityToggleSync writes view state on the
                // activity.
                withContext(Dispatchers.Main) {
                    SecurityToggleSync(activity, pin, 0).run()
                }
            }

            1 -> {
                val pin = PinCipher.loadPin(activity)
                withContext(Dispatchers.Main) {
                    SecurityToggleSync(activity, pin, 1).run()
                }
            }

            2 -> {
                // With commit = false the key removal is applied asynchronously. If
                // securePreferences is null the removal is skipped, but clearPin still runs.
                AppServices.securePreferences?.edit(commit = false) { remove("preference_security_pin") }
                PinCipher.clearPin(activity)
            }

            3 -> {
                val pin = PinCipher.loadPin(activity)
                withContext(Dispatchers.Main) {
                    SecurityToggleSync(activity, pin, 2).run()
                }
            }

            else -> {
                val pin = PinCipher.loadPin(activity)
                withContext(Dispatchers.Main) {
                    SecurityToggleSync(activity, pin, 3).run()
                }
            }
        }
    }
}
