/*
 * Handles uncaught exceptions: it reports a crash when any frame of the exception or its causes
 * belongs to the app, then passes the same exception to the handler it replaced. The report always
 * carries the top-level exception.
 */
package crashreport

import callbacks.IndexedCallback
import debug.Debugger
import errors.ErrorType
import java.lang.Thread.UncaughtExceptionHandler
import report.ReportFactory
import services.AppServices

class CrashReportHandler(
    val previous: UncaughtExceptionHandler?
) : UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        var throwable: Throwable? =e
        var prevThrowable: Throwable? = null
        // Walk the cause chain and report once if any frame belongs to the app
        outer@ while (throwable != null && throwable != prevThrowable) {
            for (el in throwable.stackTrace) {
                if (Debugger.isApplicationStackTraceElement(el)) {
                    AppServices.recordException(e)
                    ReportFactory.create(e, ErrorType.CrashReport).send()
                    break@outer
                }
            }
            prevThrowable = throwable
            throwable = throwable.cause
        }

        // The previous handler runs whether or not a report was sent; when previous is null,
        // nothing further runs.
        previous?.uncaughtException(t, e)
    }

    companion object {
        var instance: CrashReportHandler? = null
        val callback = IndexedCallback(8)
    }
}
