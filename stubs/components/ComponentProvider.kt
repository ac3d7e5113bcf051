// Stand-in for a library's component container: every registered component of a type.
package components

import componentapi.QualifiedKey

interface ComponentProvider {
    fun allOf(key: QualifiedKey): Set<Any?>
}
