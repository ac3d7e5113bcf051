package app.coroutine.internal

import app.coroutine.collector.AbortException
import app.function.InitFunction
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * mode picks the behaviour. extra holds the ObjectRef in mode 0 and the predicate in mode 1.
 */
class FlowOperatorCollector : FlowCollector {

    val mode: Int
    val next: FlowCollector
    val extra: Serializable?

    private constructor(
        mode: Int,
        next: FlowCollector,
        extra: Serializable?
    ) {
        this.mode = mode
        this.next = next
        this.extra = extra
    }

    /** Mode 0: records an exception thrown by the downstream collector, then rethrows it. */
    constructor(
        next: FlowCollector,
        wrapper: Ref.ObjectRef<Any?>
    ) : this(0, next, wrapper)

    /** Mode 1: forwards values while the predicate holds, then aborts. */
    constructor(
        predicate: InitFunction,
        next: FlowCollector
    ) : this(1, next, predicate)

    override suspend fun collect(value: Any?) {
        if (mode == 0) {
            try {
                next.collect(value)
            } catch (e: Throwable) {
                (extra as Ref.ObjectRef<Any?>).element = e
                throw e
            }
        } else {
            // predicate mode: forward while the predicate holds, otherwise abort
            if ((extra as InitFunction).invoke(value)) {
                next.collect(value)
            } else {
                // The first value failing the predicate ends collection. The exception carries
                // this collector as its owner.
                throw AbortException(this)
            }
        }
    }
}
