// Stand-ins for a library's state owner and the observer ActionRunner kind 5 registers with it
// (under the callers' names); no app caller.
package app.state

interface StateRegistry {
    fun a(observer: StateObserver)
}

interface StateOwner {
    fun h(): StateRegistry
}

class StateObserver(val owner: StateOwner, val kind: Int)
