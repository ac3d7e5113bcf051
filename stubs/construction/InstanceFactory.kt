// Stand-in for a library's factory of empty map instances.
package construction

interface InstanceFactory {
    fun createMap(): Any
}
