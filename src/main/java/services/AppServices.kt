package services

import android.content.SharedPreferences
import android.net.ConnectivityManager

/** Services that AppContext opens at start for every part of the app. */
object AppServices {
    var preferences: SharedPreferences? = null
    var securePreferences: SharedPreferences? = null
    var connectivityManager: ConnectivityManager? = null
}
