// Stand-in for a library's event scheduler (transport runtime): its backend registry, the guard
// that serialises store work, and the task it queues; only what BackgroundTask mode 1 uses.
package scheduling

import transport.UserProfile
import java.util.logging.Logger

class BackendRegistry {
    private val backends = HashMap<String, Any>()
    fun get(name: String): Any? = backends[name]
    fun register(name: String, backend: Any) {
        backends[name] = backend
    }
}

class EventScheduler(val backendRegistry: BackendRegistry, val guard: Any) {
    companion object {
        val logger: Logger = Logger.getLogger(EventScheduler::class.java.name)
    }
}

/** The store write queued for a decorated event of [profile] (kind tells the queued jobs apart). */
class ScheduleTask(
    val scheduler: EventScheduler,
    val profile: UserProfile,
    val event: Any?,
    val kind: Int
)
