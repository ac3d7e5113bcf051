// Stand-ins for a library's string helpers (ActionRunner kind 14 imported them from app.regex,
// which stays out of the build).
package app.text

object StringUtils {
    fun startsWith(text: String, prefix: String): Boolean = text.startsWith(prefix)
}

object StringUtils2 {
    /** Index of [other] in [text]; [mask] is the caller's default-argument mask. */
    fun indexOf(mask: Int, text: String, other: String): Int = text.indexOf(other)
}
