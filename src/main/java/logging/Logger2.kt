package logging

import android.util.Log

/** The app's log: one logger, read under several names (Logger2, AppLog; .i / .info / .error). */
object Logger2 {
    @JvmStatic
    fun i(tag: String, message: String?) {
        Log.i(tag, message ?: "null")
    }

    @JvmStatic
    fun info(tag: String, message: String?) = i(tag, message)

    @JvmStatic
    fun error(tag: String, message: String?) {
        Log.e(tag, message ?: "null")
    }
}
