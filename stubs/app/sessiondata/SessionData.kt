// Stand-in for a library's session-data DataStore (Firebase Sessions style): the snapshot it keeps
// and the store with its id generator; only what CallbackDispatcher kind 6 uses. No app caller.
package app.sessiondata

import java.util.UUID

class SessionSnapshot(
    val sessionId: String?,
    val firstSessionId: String?,
    val timestamp: Long?
)

class SessionIdGenerator {
    /** A fresh session id; [previous] is the id it replaces, if any. */
    fun generate(previous: String?): String = UUID.randomUUID().toString().replace("-", "")
}

class SessionStore(val generator: SessionIdGenerator = SessionIdGenerator())
