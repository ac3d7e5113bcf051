/*
 * fromString ignores case; null or any other value, such as other, gives null.
 */
package model

/** A profile's gender as the server sends it ("male" / "female"). */
enum class Gender {
    MALE,
    FEMALE;

    companion object {
        @JvmStatic
        fun fromString(value: String?): Gender? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
