/*
 * Process-wide holders and JSON helpers. The three nullable fields stay null until something
 * assigns them, and clearSession opens the preference file itself when preferences is still null.
 */
package services

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.util.Log
import org.json.JSONObject
import state.AppState
import app.taxcalc.UserAccount

/** Services that AppContext opens at start for every part of the app. */
object AppServices {
    /**
     * JvmField exposes these to Java as plain static fields of the object.
     */
    @JvmField
    var preferences: SharedPreferences? = null
    @JvmField
    var securePreferences: SharedPreferences? = null
    @JvmField
    var connectivityManager: ConnectivityManager? = null

    /** The string under [key], or null when the key is absent or JSON null. */
    @JvmStatic
    fun optStringOrNull(key: String, json: JSONObject): String? =
        if (json.has(key) && !json.isNull(key)) json.optString(key) else null

    /** The int under [key], or null when the key is absent, JSON null or not a number. */
    @JvmStatic
    fun optNullableInt(key: String, json: JSONObject): Int? {
        if (!json.has(key) || json.isNull(key)) return null
        val value = json.opt(key)
        // Numbers are truncated by toInt, so 2.9 gives 2; a string such as " 42 " is trimmed to
        // 42, while "4.5" gives null.
        return when (value) {
            is Number -> value.toInt()
            is String -> value.trim().toIntOrNull()
            else -> null
        }
    }

    /** Records a caught exception in the log. */
    @JvmStatic
    fun recordException(throwable: Throwable) {
        Log.e("AppServices", "recorded exception", throwable)
    }

    /** Ends the session: forgets the login token and the stored user, and resets AppState.user. */
    @JvmStatic
    fun clearSession(context: Context?) {
        // The fallback opens the same named file in private mode. With both preferences and
        // context null, nothing is removed, but the user is still reset.
        val prefs = preferences
            ?: context?.getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE)
        prefs?.edit()?.remove("TOKEN")?.remove("preference_last_user_id")?.apply()
        AppState.user = UserAccount()
    }
}
