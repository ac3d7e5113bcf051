/*
 * Suspend function object that loads the stored PIN through PinCipher on the caller's dispatcher.
 * It then switches to the main dispatcher to run the pinCheckBlock built from that PIN. Kind 0
 * passes 0 to pinCheckBlock, and every other kind passes 1.
 */
package app.home

import app.security.PinCipher
import com.solritra.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeDataCoroutine(
    private val activity: HomeActivity,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val pin = PinCipher.loadPin(activity)
                withContext(Dispatchers.Main, pinCheckBlock(pin, activity, 0))
            }
            else -> {
                val pin = PinCipher.loadPin(activity)
                withContext(Dispatchers.Main, pinCheckBlock(pin, activity, 1))
            }
        }
    }
}
