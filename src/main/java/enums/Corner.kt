/*
 * Maps the split_corner attribute's string to a corner; fromValue matches case-sensitively, so
 * Left_Top also falls back to LEFT_TOP.
 */
package enums

/** Which corner a curve image of the split screen draws (attribute split_corner). */
enum class Corner(val value: String) {
    LEFT_TOP("left_top"),
    RIGHT_TOP("right_top"),
    LEFT_BOTTOM("left_bottom"),
    RIGHT_BOTTOM("right_bottom");

    companion object {
        /** An unknown value gives LEFT_TOP. */
        fun fromValue(value: String): Corner = values().firstOrNull { it.value == value } ?: LEFT_TOP
    }
}
