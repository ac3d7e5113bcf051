// Stand-in for a library's settings lookup: the session settings of the monitored app, if fetched
// (never here, so callers use their defaults).
package app.config

import app.monitor.Monitor

class SessionConfig(val intervalSeconds: Int)

object ConfigLookup {
    fun sessionConfig(monitor: Monitor): SessionConfig? = null
}
