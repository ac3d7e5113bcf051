package support

import android.content.SharedPreferences

object PreferenceHolder {
    var preferences: SharedPreferences? = null
}
