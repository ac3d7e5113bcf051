/*
 * One invokable type serves several owners: kind chooses the action, and host is cast to the owner
 * that kind expects, so a host of another type throws a ClassCastException on invoke.
 */
package listeners

import app.home.HomeDataCoroutine
import com.solritra.ui.home.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds the owner of a list or dialog ([host]); kind picks what running it does. 4 (the year
 * sheet's rows, host = the YearDropdown) does nothing when run; 8 (the home screen's PIN dialog has
 * closed) checks the stored PIN again, then loads the home data.
 */
class AdapterListener(
    @JvmField val host: Any,
    @JvmField val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 8 starts HomeDataCoroutine with argument 1 on the IO dispatcher in a new scope
            // that nothing else holds.
            8 -> CoroutineScope(Dispatchers.IO).launch(block = HomeDataCoroutine(host as HomeActivity, 1))
            // 13: the security settings' PIN dialog has closed: the PIN switch goes off when
            // no PIN was stored, then both switches and the change-PIN row follow the stored PIN.
            13 -> CoroutineScope(Dispatchers.IO).launch {
                app.settings.SecurityPinWorker(host as com.solritra.ui.settings.SecuritySettingsActivity, null, 3).run()
                // Runs after worker 3 inside the same coroutine, never at the same time as it.
                app.settings.SecurityPinWorker(host, null, 1).run()
            }
            else -> {}
        }
    }
}
