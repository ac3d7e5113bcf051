// Stand-in for a library's close helper: closes, logging (not throwing) a failure.
package common

import android.util.Log
import java.io.Closeable

object CommonUtils {
    fun closeOrLog(closeable: Closeable?, message: String) {
        try {
            closeable?.close()
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", message, e)
        }
    }
}
