// Stand-in for a library's event priorities, stored as ints.
package priority

enum class PriorityCodes {
    DEFAULT, VERY_LOW, HIGHEST;

    companion object {
        fun fromValue(value: Int): PriorityCodes = values().getOrElse(value) { DEFAULT }
    }
}
