/*
 * Serial proxy that stores only the enum class, taken from the array's component type. When read
 * back, it rebuilds entries from that class's current constants.
 */
package enumentries

import enumsupport.EnumEntryFactory
import java.io.Serializable

class EnumEntriesSerialForm(values: Array<out Enum<*>>) : Serializable {
    @JvmField
    val enumClass: Class<*> = values.javaClass.componentType!!

    @Suppress("UNCHECKED_CAST")
    private fun readResolve(): Any =
        EnumEntryFactory.fromArray(enumClass.enumConstants as Array<Enum<*>>)

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
