// Stand-ins for a library's activity-session log: the session held in memory and its store in the
// app's preferences. CoinAnimationRunnable's session kind imported these from app.session, which
// stays out of the build.
package app.sessionlog

import android.content.Context
import app.model.Session

object SessionHolder {
    var session: Session? = null
    const val sessionKey: String = "session_info"
}

object SessionStore {
    private val saved = HashMap<String, Long?>()

    /** Reads the stored start time of [tag]'s previous session (kept for the next save). */
    fun load(context: Context, tag: String, key: String) {
        val prefs = context.getSharedPreferences(key, Context.MODE_PRIVATE)
        saved[tag] = if (prefs.contains(tag)) prefs.getLong(tag, 0L) else null
    }

    /** Remembers [session]'s start time under [tag]. */
    fun save(tag: String, session: Session?, key: String) {
        saved[tag] = session?.startTime as Long?
    }
}
