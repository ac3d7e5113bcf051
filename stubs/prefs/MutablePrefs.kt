// Stand-in for a library's preferences types (a key naming a stored set, and the mutable
// preferences it is kept in); only what ApiRequestTask's history branch uses. No app caller.
package prefs

class StringSetKey(val name: String) {
    override fun equals(other: Any?): Boolean = other is StringSetKey && other.name == name
    override fun hashCode(): Int = name.hashCode()
}

class MutablePrefs {
    private val values = LinkedHashMap<Any, Any?>()

    fun asMap(): Map<Any, Any?> = values

    fun get(key: Any): Any? = values[key]

    fun put(key: Any, value: Any?) {
        values[key] = value
    }

    fun putSet(key: StringSetKey, value: Set<String>) {
        values[key] = value
    }

    fun remove(key: Any) {
        values.remove(key)
    }
}
