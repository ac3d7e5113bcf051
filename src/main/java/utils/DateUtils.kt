package utils

import android.content.SharedPreferences

object DateUtils {
    var preferences: SharedPreferences? = null
}
