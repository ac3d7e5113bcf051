/*
 * Wraps a plain function as a LiveData Observer that passes each value to it; equality and hash
 * follow the wrapped function.
 */
package app.dispatch

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Every kind hands the value to the wrapped function.
 */
class FunctionObserver(
    private val function: (Any?) -> Any?,
    private val kind: Int,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        when (kind) {
            2 -> function.invoke(t)
            else -> function.invoke(t)
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (kind) {
        2 -> function
        else -> function
    }

    override fun equals(other: Any?): Boolean {
        // Only an object that is both an Observer and a FunctionAdapter can match, and only when
        // its delegate equals this function.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}
