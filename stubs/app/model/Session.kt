// Stand-in for a library's activity session (start time, count of active periods); only what
// CoinAnimationRunnable's session kind uses. No app caller builds that kind.
package app.model

class Session(var startTime: Any?, var lastId: Any?) {
    var count: Int = 0
    var committed: Boolean = false
        private set

    /** Marks the current state as the one to persist. */
    fun commit() {
        committed = true
    }
}
