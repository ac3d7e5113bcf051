/*
 * fromString matches TEXT in any case and returns null for every other type, including null.
 */
package model

/** The "type" of a config node. Only TEXT nodes hold an amount; other kinds sum their children. */
enum class ItemKind {
    TEXT;

    companion object {
        @JvmStatic
        fun fromString(value: String?): ItemKind? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
