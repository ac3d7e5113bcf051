/*
 * A Runnable whose job is picked by its constructor: the CoinStack form schedules a follow-up
 * CoinStackTask near the end of a coin stack, and the timestamp form advances the shared session
 * in SessionHolder. Both forms store their inputs in the same three fields, so the meaning of
 * millis, self and params depends on kind. In session mode the run either starts a session, rolls
 * over an expired one through SessionStore, or counts activity. In every mode it then stamps the
 * current session with the timestamp and commits it.
 */
package app.widget.async

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import app.config.ConfigLookup
import app.model.Session
import app.monitor.Monitor
import app.sessionlog.SessionHolder
import app.sessionlog.SessionStore
import app.tasks.CoinStackTask
import com.solritra.ui.appWidgets.appCoinWidget.CoinStack

class CoinAnimationRunnable : Runnable {

    /**
     * The casts below rely on kind matching the constructor that set the fields; a mismatch would
     * throw ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val stack = self as CoinStack
                val views = stack.coinViews
                val lastView = params as ImageView
                val delay = millis
                try {
                    // Example: with five coin views and lastView at index 3, a delay of 400 posts
                    // CoinStackTask(stack, 5) on the main looper after 200 ms.
                    if (views.lastIndexOf(lastView) == views.size - 2) { // if this ImageView is second to last, post the follow-up task
                        Handler(Looper.getMainLooper()).postDelayed(CoinStackTask(stack, 5), delay / 2)
                    }
                } catch (e: Exception) {
                    // Failures are only printed, so the runnable never propagates them.
                    e.printStackTrace()
                }
            }
            else -> {
                val timestamp = millis        // value
                val tag = self as String     // sessionKey
                val ctx = params as Context  // context

                val session: Session? = SessionHolder.session
                // startTime is read before any change, so the gap below is measured against the
                // stamp from the previous run.
                val startTime: Long? = session?.startTime as Long?
                if (SessionHolder.session == null) {
                    // Initialize new session when none exists
                    SessionHolder.session = Session(timestamp, null)
                    // A new session is created before loading, so the first run has no gap to
                    // compare.
                    SessionStore.load(ctx, tag, SessionHolder.sessionKey)
                } else if (startTime != null) {
                    val gap = timestamp - startTime
                    val configPref =
                        ConfigLookup.sessionConfig(Monitor.getInstance())
                    val interval =
                        configPref?.intervalSeconds ?: 60
                    // Example: the default interval of 60 gives 60000 ms; a gap of 70000 rolls
                    // over, a gap of 5000 counts activity, and a gap of 500 does neither.
                    val timeoutMs = interval * 1000
                    if (gap > timeoutMs) {
                        // Roll over and persist prior session when timeout is exceeded
                        SessionStore.save(tag, SessionHolder.session, SessionHolder.sessionKey)
                        // The old session is saved before it is replaced.
                        SessionStore.load(ctx, tag, SessionHolder.sessionKey)
                        SessionHolder.session = Session(timestamp, null)
                    } else if (gap > 1000) {
                        // Increment session count after >1s of activity
                        SessionHolder.session?.let { it.count += 1 }
                    }
                }
                // Persist updated time/state on current session (no-op if null)
                SessionHolder.session?.startTime = timestamp
                // startTime is overwritten on every path, so each later gap is the time since the
                // last run, not since the session began.
                val updated = SessionHolder.session as? Session
                updated?.commit()
            }
        }
    }

    /**
     * 0 selects the coin-stack branch and 1 the session branch.
     */
    private val kind: Int
    private val millis: Long
    private val self: Any
    private val params: Any

    /**
     * Session mode: millis holds the event time, self the session tag, params the Context.
     */
    constructor(timestamp: Long, tag: String, context: Context) {
        this.kind = 1
        this.millis = timestamp
        this.self = tag
        this.params = context
    }

    /**
     * Coin mode: millis holds the delay, self the stack, params the view being checked.
     */
    constructor(coinStack: CoinStack, imgView: ImageView, delay: Long) {
        this.kind = 0
        this.self = coinStack
        this.params = imgView
        this.millis = delay
    }
}
