// Stand-in for a library's preferences read helper: the stored value, or the default when absent.
package extensions

import prefs.MutablePrefs

@Suppress("UNCHECKED_CAST")
fun <T> MutablePrefs.readOrDefault(key: Any, default: T): T = (get(key) as T?) ?: default
