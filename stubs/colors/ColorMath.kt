// Stand-in for a library's colour helper: the colour with its alpha channel replaced.
package colors

object ColorMath {
    fun withAlpha(color: Int, alpha: Int): Int = (color and 0x00ffffff) or (alpha.coerceIn(0, 255) shl 24)
}
