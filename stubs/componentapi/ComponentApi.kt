// Stand-ins for a library's component registry API: a component factory and the key of a type.
package componentapi

import components.ComponentProvider

interface ComponentCreator {
    fun init(provider: ComponentProvider): Any
}

class QualifiedKey private constructor(val type: Class<*>) {
    companion object {
        fun of(type: Class<*>): QualifiedKey = QualifiedKey(type)
    }
}
