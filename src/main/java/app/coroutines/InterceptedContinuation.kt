package app.coroutines

import app.continuation.Continuation
import app.continuation.ContinuationInterceptorKey
import app.continuation.ContinuationInterceptor
import app.continuation.CoroutineContext
import app.dispatched.ContinuationState
import app.dispatched.DispatchedContinuation
import app.dispatchers.CancellableContinuation
import app.dispatchers.CoroutineDispatcher

/**
 * Base class for continuations whose resumption goes through the interceptor of their context.
 */
internal abstract class InterceptedContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {

    /**
     * The context is taken from the completion; with a null completion it is null and reading
     * context throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Transient, so the cached wrapper is never serialized with the continuation.
     */
    @Transient
    private var intercepted: Continuation<Any?>? = null

    /**
     * Throws NullPointerException when the object was built without a context.
     */
    override val context: CoroutineContext
        get() = _context!!

    /**
     * Returns the intercepted version of this continuation: wrapped for the dispatcher found in [context],
     * or this continuation itself when the context has no interceptor. The result is cached.
     */
    fun intercepted(): Continuation<Any?> =
        intercepted
            ?: ((context[ContinuationInterceptorKey] as ContinuationInterceptor?)
                ?.let { DispatchedContinuation(it as CoroutineDispatcher, this) } ?: this)
                .also { intercepted = it }

    /**
     * Releases the intercepted continuation, detaching the reusable continuation it may hold.
     */
    override fun releaseIntercepted() {
        val intercepted = intercepted
        // When the context has no interceptor the cache holds this object, which has nothing to
        // release.
        if (intercepted != null && intercepted !== this) {
            // Throws if the interceptor has left the context since intercepted() cached the
            // wrapper.
            context[ContinuationInterceptorKey]!!
            val dispatched = intercepted as DispatchedContinuation<*>
            // Wait until no one holds a claim on the reusable continuation
            while (DispatchedContinuation.stateUpdater.get(dispatched) === ContinuationState.CLAIMED) {
            }
            (DispatchedContinuation.stateUpdater.get(dispatched) as? CancellableContinuation<*>)?.detach()
        }
        // Left non-null after release, so a later intercepted() returns this marker rather than
        // building a new wrapper.
        this.intercepted = SuspendMarker
    }
}
