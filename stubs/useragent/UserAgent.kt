// Stand-ins for a library's user-agent publisher: the registered library versions joined into one
// string.
package useragent

class VersionEntry(val name: String, val version: String)

class VersionRegistry(val kind: Int) {
    companion object {
        @Volatile
        var instance: VersionRegistry? = null
    }
}

/**
 * The registry is never read, while the library's publisher adds its registered versions after
 * these entries.
 */
class UserAgentPublisher(private val entries: Set<Any?>, private val registry: VersionRegistry?) {
    fun userAgent(): String =
        entries.filterIsInstance<VersionEntry>().joinToString(" ") { "${it.name}/${it.version}" }
}
