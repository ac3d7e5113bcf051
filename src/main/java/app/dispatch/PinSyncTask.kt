package app.dispatch

import android.content.Context
import app.security.PinCipher
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The app's coroutine bodies, one per kind, launched as `suspend CoroutineScope.() -> Unit`.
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
            16 -> PinCipher.encrypt(first as Context, second as String)
        }
    }
}
