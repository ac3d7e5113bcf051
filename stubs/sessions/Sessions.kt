// Stand-ins for a library's session events (Firebase Sessions style): the dependency it is built
// with, the event record and its JSON encoder.
package sessions

import org.json.JSONObject

class SessionDependency

class SessionEventRecord(val sessionId: String, val eventType: String = "SESSION_START")

interface SessionEncoder {
    fun encode(event: SessionEventRecord): String
}

object SessionEventEncoding {
    val encoder: SessionEncoder = object : SessionEncoder {
        override fun encode(event: SessionEventRecord): String =
            JSONObject().put("event_type", event.eventType).put("session_id", event.sessionId).toString()
    }
}
