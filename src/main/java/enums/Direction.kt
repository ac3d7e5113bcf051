/*
 * Holds no data; callers compare the constant itself, UP or DOWN.
 */
package enums

/** The way a split screen's progress bar grows. */
enum class Direction {
    UP,
    DOWN
}
