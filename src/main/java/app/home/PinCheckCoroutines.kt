package app.home

import com.solritra.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope

/**
 * The suspend block HomeDataCoroutine hands to withContext: runs PinCheckCoroutine's body (mode 0
 * checks the pin lock before loading, mode 1 handles the result of a pin change) in the caller's
 * context.
 */
fun pinCheckBlock(pin: String, activity: HomeActivity, mode: Int): suspend CoroutineScope.() -> Unit = {
    PinCheckCoroutine(pin, activity, null, mode).invokeSuspend(Unit)
}
