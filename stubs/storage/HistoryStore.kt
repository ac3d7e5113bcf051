// Stand-in for a library's usage-history store (types recorded per key in string sets, a count and
// the last type); only what ApiRequestTask's history branch uses. No app caller.
package storage

import prefs.StringSetKey
import prefs.MutablePrefs

class HistoryStore {
    /** The key whose set holds [type], if any. */
    fun findKey(wrapper: MutablePrefs, type: String): StringSetKey? =
        wrapper.asMap().entries.firstOrNull { (it.value as? Set<*>)?.contains(type) == true }?.key as StringSetKey?

    /** Removes [type] from the set that holds it; an emptied set is removed. */
    fun clear(wrapper: MutablePrefs, type: String) {
        val key = findKey(wrapper, type) ?: return
        val rest = HashSet((wrapper.get(key) as Set<*>).filterIsInstance<String>())
        rest.remove(type)
        if (rest.isEmpty()) wrapper.remove(key) else wrapper.putSet(key, rest)
    }

    companion object {
        const val LAST_TYPE_KEY = "last-used-type"
        const val COUNT_KEY = "type-count"
    }
}
