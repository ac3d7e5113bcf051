/*
 * Defines one preferences DataStore named secure_prefs, reachable from any Context through a
 * delegated extension property.
 */
package app.security

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

private val prefsDataStore = preferencesDataStore("secure_prefs")

val Context.securePrefsDataStore: DataStore<Preferences> by prefsDataStore
