/*
 * Forwards to android.util.Log; a null message is logged as the text null.
 */
package logging

import android.util.Log

/** The app's log. */
object AppLog {
    @JvmStatic
    fun info(tag: String, message: String?) {
        Log.i(tag, message ?: "null")
    }

    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "null")
    }
}
