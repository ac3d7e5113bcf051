// Stand-in for a library's monitor singleton (the app the settings belong to).
package app.monitor

class Monitor private constructor() {
    companion object {
        private val instance = Monitor()
        fun getInstance(): Monitor = instance
    }
}
