/*
 * Checks whether this app's own process is reported as not responding and, if so, sends the main
 * thread's current stack as a report. checkAnr scans the system's error-state list and keeps
 * NOT_RESPONDING entries for the current uid. It then turns the main looper thread's frames into a
 * JSON array string and sends it only when the string differs from lastStack and Debugger agrees.
 * Any throwable goes to CrashTracker.
 */
package app.diagnostics

import android.app.ActivityManager
import android.os.Looper
import android.os.Process
import app.crash.CrashTracker
import debug.Debugger
import org.json.JSONArray
import report.ReportFactory
import tasks.IndexedTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

internal object AnrWatcher {

    /**
     * Each error entry's uid is compared with this value so that other processes are skipped.
     */
    val uid = Process.myUid()
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    var lastStack = ""
    val checkTask = IndexedTask(15)

    fun checkAnr(manager: ActivityManager) {
        if (CrashTracker.isTracked(this::class.java)) return
        try {
            // processesInErrorState returns null when no process is in an error state, which ends
            // the check.
            val errors = manager.processesInErrorState ?: return
            for (error in errors) {
                if (error.condition != ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) continue
                if (error.uid != uid) continue
                val thread = Looper.getMainLooper().thread
                val array = JSONArray()
                for (element in thread.stackTrace) {
                    array.put(element.toString())
                }
                val stack = array.toString()
                // Report each distinct main-thread stack only once
                if (stack != lastStack && Debugger.isAppDebuggingNow(thread)) {
                    lastStack = stack
                    ReportFactory.createWithHash(error.shortMsg, stack).send()
                }
            }
        } catch (t: Throwable) {
            CrashTracker.reportCrash(this::class.java, t)
        }
    }
}
