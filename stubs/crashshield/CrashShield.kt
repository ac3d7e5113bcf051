// Stand-ins for a library's crash shields: once an owner (a class or an instance) has thrown, it is
// remembered and its guarded code is skipped from then on.
package crashshield

import android.util.Log
import java.util.Collections
import java.util.WeakHashMap

object CrashTracker {
    private val tracked: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))

    fun isTracked(owner: Any): Boolean = tracked.contains(owner)

    fun handleThrowable(owner: Any, error: Throwable) {
        tracked.add(owner)
        Log.w("CrashTracker", "disabled after a failure: $owner", error)
    }

    fun reportCrash(owner: Any, error: Throwable) = handleThrowable(owner, error)
}

object CrashShield {
    fun isCrashing(owner: Any): Boolean = CrashTracker.isTracked(owner)
    fun handleThrowable(owner: Any, error: Throwable) = CrashTracker.handleThrowable(owner, error)
}
