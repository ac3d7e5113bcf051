package app.coroutines

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import app.continuation.Continuation

/**
 * Suspend lambdas on JVM are represented as [InterceptedContinuation] that also report their arity.
 */
internal abstract class InterceptedLambda(override val arity: Int, completion: Continuation<Any?>?)
    : InterceptedContinuation(completion), FunctionBase<Any?> {

    /**
     * Without a completion this object renders through renderLambdaToString; once it has a
     * completion it uses the superclass text.
     */
    override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
