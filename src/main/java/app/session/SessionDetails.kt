/*
 * Immutable value holder for one session id, with data-class equality.
 */
package app.session

data class SessionDetails (
    val sessionId: String
)
