// Stand-in for a library's date-usage store (the days on which something was used, kept as string
// sets in a preferences DataStore); only what CallbackDispatcher kind 2 uses. No app caller.
package app.usage

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateUsageStorage {
    /** The day of [millis] as stored in the date sets, e.g. "2024-03-01". */
    fun formatDate(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

    companion object {
        /** How many keys hold a date set. */
        val COUNT_KEY: Preferences.Key<Long> = longPreferencesKey("count")
    }
}
