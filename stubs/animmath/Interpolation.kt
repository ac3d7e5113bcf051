// Stand-in for a library's animation maths: linear interpolation between two ints.
package animmath

object Interpolation {
    fun lerp(start: Int, end: Int, fraction: Float): Int = start + Math.round(fraction * (end - start))
}
