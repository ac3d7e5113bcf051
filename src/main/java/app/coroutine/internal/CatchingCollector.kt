/*
 * Wraps an upstream flow so a completion action runs once collection ends: with the failure when
 * upstream throws, after which the failure is rethrown, or with a null cause after normal
 * completion.
 */
package app.coroutine.internal

import app.coroutine.action.CompletionAction
import app.coroutine.collector.ContextCollector
import app.coroutine.source.SourceFlow
import kotlin.coroutines.coroutineContext

class CatchingCollector(val upstream: SourceFlow, val action: CompletionAction) : FlowSource {

    override suspend fun collect(collector: FlowCollector) {
        try {
            upstream.collect(collector)
        } catch (e: Throwable) {
            // run the action with the failure, then rethrow it
            val exceptionWrapper = ExceptionWrapper(e)
            FlowUtils.invokeAction(exceptionWrapper, action, e)
            throw e
        }
        // On normal completion the action gets a collector bound to the current coroutine context,
        // and its intercepted state is released whether the action returns or throws.
        val contextCollector = ContextCollector<Any?>(collector, coroutineContext)
        try {
            action.invoke(contextCollector, null)
        } catch (e: Throwable) {
            contextCollector.releaseIntercepted()
            throw e
        }
        contextCollector.releaseIntercepted()
    }


}
