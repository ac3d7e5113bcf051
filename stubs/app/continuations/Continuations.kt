// Stand-ins for a library's suspended continuation and its owner (CallbackDispatcher kind 10
// releases it); CallbackDispatcher imported them from app.coroutines, which stays out of the build.
package app.continuations

interface ContinuationOwner

interface BaseContinuation {
    /** Resumes the waiting code with [value]. */
    fun release(value: Any?)
}
