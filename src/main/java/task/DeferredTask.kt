/*
 * A callable that holds a kind code, a target and an argument, and acts according to the kind when
 * invoked. Depending on the kind, it calls a stored listener, posts work to the target's executor,
 * or opens a preference store or file. Kinds 0 to 4 return Unit; kind 5 and the default return the
 * opened object.
 */
package task

import android.content.Context
import credential.CredentialFailure
import credential.GetCredentialError
import executors.DeferredAction
import executors.TaskExecutor
import app.task.TaskRunnable
import kotlin.jvm.internal.Ref
import prefs.PreferenceName
import storage.StorageFiles

class DeferredTask(
    val kind: Int,
    val target: Any,
    val argument: Any?,
) : () -> Any {

    /**
     * Wraps a listener and a ref as kind 0, so invoking passes the ref's element as read at call
     * time, not at construction.
     */
    constructor(listener: (Any?) -> Unit, state: Ref.ObjectRef<*>) : this(0, listener, state)

    override fun invoke(): Any {
        // Each branch casts target and argument to the types its kind needs; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                (target as (Any?) -> Unit).invoke((argument as Ref.ObjectRef<*>).element)
                return Unit
            }
            1 -> {
                val executor = (target as TaskExecutor).executor()
                // Kinds 1, 2 and 4 differ only in the code handed to TaskRunnable: 15, 16 and 17
                // respectively.
                executor.execute(TaskRunnable(15, target, argument))
                return Unit
            }
            2 -> {
                val executor = (target as TaskExecutor).executor()
                executor.execute(TaskRunnable(16, target, argument))
                return Unit
            }
            3 -> {
                val provider = target as TaskExecutor
                val exception = argument as CredentialFailure
                provider.executor().execute(DeferredAction(provider, exception, 1))
                return Unit
            }
            4 -> {
                val executor = (target as TaskExecutor).executor()
                executor.execute(TaskRunnable(17, target, argument as GetCredentialError))
                return Unit
            }
            5 -> {
                // Mode 0 is Context.MODE_PRIVATE, and the argument is the preferences name.
                return (target as Context).getSharedPreferences(argument as String, 0)
            }
            else -> {
                val context = target as Context
                val name = (argument as PreferenceName).name
                // Any other kind, for example 6, resolves a file named after the preference, such
                // as settings.preferences_pb for the name settings.
                return StorageFiles.resolve(context, "$name.preferences_pb")
            }
        }
    }
}
