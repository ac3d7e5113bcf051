/*
 * Coroutine scope that can be closed: close cancels the context's job with no cause, and does
 * nothing if the context has no job.
 */
package scopes

import async.CoroutineScope
import async.JobHandle
import async.JobKey
import contexts.CoroutineContext

class ScopeCanceller(override val coroutineContext: CoroutineContext) : CoroutineScope, AutoCloseable {
    override fun close() {
        val job = coroutineContext.get(JobKey) as JobHandle?
        job?.cancel(null)
    }
}
