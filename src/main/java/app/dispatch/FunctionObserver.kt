package app.dispatch

import androidx.lifecycle.Observer
import app.actions.DataCallback
import kotlin.jvm.internal.FunctionAdapter

/**
 * Kind 2 treats function as DataCallback and any other kind as InterceptedLambda. A mismatched
 * function throws on use.
 */
class FunctionObserver(
    private val function: (Any?) -> Unit,
    private val kind: Int,
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(t: Any?) {
        when (kind) {
            2 -> (function as DataCallback).invoke(t)
            else -> (function as InterceptedLambda).invoke(t)
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (kind) {
        2 -> function as DataCallback
        else -> function as InterceptedLambda
    }

    /**
     * Two wrappers of the same function compare equal. hashCode stays consistent by using the
     * function's hash.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int = function.hashCode()
}
