/*
 * Adapts a Kotlin function to Rx's Consumer: accept calls the function with each value and
 * discards what it returns.
 */
package wrappers

import io.reactivex.functions.Consumer

/**
 * An Rx Consumer that hands each value to the wrapped function (a request's success or error
 * callback). kind only tells the call sites apart.
 */
class ConsumerWrapper(
    private val function: (Any?) -> Any?,
    @Suppress("unused") private val kind: Int
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }
}
