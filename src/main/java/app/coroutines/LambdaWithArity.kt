package app.coroutines

import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection
import app.continuation.Continuation

/**
 * A [ContinuationImpl] that also reports the arity of the lambda it stands for.
 * Without a completion it prints as a lambda.
 */
internal abstract class LambdaWithArity(final override val arity: Int, completion: Continuation<Any?>?)
    : ContinuationImpl(completion), FunctionBase<Any?> {

    /**
     * Without a completion this object renders through renderLambdaToString; once it has a
     * completion it uses the superclass text.
     */
    final override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this)
        else
            super.toString()
}
