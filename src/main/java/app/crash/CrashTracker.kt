/*
 * Keeps owners that crashed in a weakly keyed set, so isTracked stays true until the owner is
 * collected. While enabled, each report also records and saves the throwable when DebugGate allows
 * it; with enabled false, reportCrash does nothing at all.
 */
package app.crash

import app.core.DebugGate
import app.core.Monitor
import app.error.ErrorType
import app.services.AppServices
import app.view.ViewBinder

import java.util.Collections
import java.util.WeakHashMap

object CrashTracker {
    val trackedObjects: MutableSet<Any> = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    var enabled = false

    fun reportCrash(owner: Any, throwable: Throwable) {
        if (!enabled) return

        trackedObjects.add(owner)
        // Makes sure the monitor is initialised before the gate is checked
        Monitor.instance
        if (DebugGate.isEnabled()) {
            AppServices.recordException(throwable)
            ViewBinder.create(throwable, ErrorType.CrashShield).save()
        }
    }

    fun isTracked(owner: Any): Boolean {
        return trackedObjects.contains(owner)
    }
}
