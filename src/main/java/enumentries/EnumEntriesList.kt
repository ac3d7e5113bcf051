/*
 * Read-only list over an array of enum constants. contains and indexOf use the element's ordinal
 * as a direct array index and compare identity, so lookups take constant time. Serialization goes
 * through EnumEntriesSerialForm, and direct deserialization is refused.
 */
package enumentries

import collections.BaseList
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(@JvmField val entries: Array<out E>) :
    BaseList<E>(0),
    EnumEntryCollection<E>,
    Serializable {

    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        // Assumes entries is in ordinal order. An ordinal past the end gives null from getOrNull
        // and so false.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun get(index: Int): E {
        val length = entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Enum constants are unique, so the last index equals the first.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerialForm(entries)

    /**
     * Any direct stream read throws; only the proxy path rebuilds instances.
     */
    private fun readObject(stream: ObjectInputStream): Nothing =
        throw InvalidObjectException("Deserialization is supported via proxy only")
}
