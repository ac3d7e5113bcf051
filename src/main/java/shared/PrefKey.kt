/*
 * Renaming a constant changes the stored key it maps to.
 */
package shared

/** Preference keys that count how often a hint target was tapped. */
enum class PrefKey {
    FY_SELECTION_TAP,
    INVESTMENT_TAB_TAP,
    SPLIT_LEFT_TAP,
    SPLIT_RIGHT_TAP;

    /**
     * Example: SPLIT_LEFT_TAP gives preference_split_left_tap.
     */
    fun key(): String = "preference_" + name.lowercase()
}
