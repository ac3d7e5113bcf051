/*
 * Matches the enum name ignoring case, so non_metro gives NON_METRO; null or any other text gives
 * null.
 */
package model

/** A profile's residence_location_type as the server sends it ("metro" / "non_metro"). */
enum class CityType {
    METRO,
    NON_METRO;

    companion object {
        @JvmStatic
        fun fromString(value: String?): CityType? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
