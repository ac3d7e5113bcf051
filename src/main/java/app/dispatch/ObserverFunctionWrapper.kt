/*
 * Wraps a callback function as a LiveData Observer, so LoginClickListener and LoginResultHandler
 * can observe results with a handler object.
 */
package app.dispatch

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** Adapts a function to a LiveData observer; equality follows the wrapped function. */
class ObserverFunctionWrapper(private val callback: (Any?) -> Unit, private val position: Int) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    override fun onChanged(value: Any?) {
        callback(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, whatever
     * its position. hashCode follows callback to match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            callback == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
