// Stand-in for a library's DataStore holder (the name of its SharedPreferences file and the
// DataStore it migrates into), used by the library branches of CallbackDispatcher (else) and
// StartupRoutine (else); no app caller builds one.
package app.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

class DataProvider(
    val name: String,
    val dataStore: DataStore<Preferences>
)
