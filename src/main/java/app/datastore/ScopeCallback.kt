/*
 * Implements a one-argument function object whose work depends on kind, with target and state cast
 * to a different type in each branch. Kind 0 settles the completer held in target, either from the
 * throwable it receives or, when there is none, from the value of state's q(). Kind 1 offers Unit
 * to a channel when the string argument equals a file's name. Kind 2 forwards the throwable to
 * target, calls g on the channel, and then takes the channel's remaining elements one at a time,
 * failing each. Any other kind either delivers a result through BillingActivity or finishes the
 * AppState, depending on the code the result carries.
 */
package app.datastore

import H7.l
import R7.E_2
import R7.G0_2
import R7.I_2
import T7.c_2
import T7.e_2
import T7.i_2
import T7.k
import T7.p_2
import T7.q_2
import appstate.AppState
import app.adsettings.BillingActivity
import g.a_2
import java.io.File
import java.util.concurrent.CancellationException
import k0.O
import kotlin.jvm.internal.Lambda
import m1.g_2
import monitor.Monitor
import results.ResultHelper
import app.dispatch.PinSyncTask
import u7.o_2
import x.h_2

/**
 * Each branch casts target and state to the type it needs, so passing objects of other types for a
 * kind fails with ClassCastException inside invoke.
 */
class ScopeCallback(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val state: Any?,
) : Lambda<Any?>(1), l<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        val unit = o_2.a
        when (this.kind) {
            0 -> {
                // Completes the future with the job's outcome
                val error = arg as Throwable?
                val completer = target as h_2
                // All three outcomes follow one pattern: d is set true first, then the call on b's
                // inner object is made, and a, b and c are cleared only when that call returns
                // true. If b is already null, only d changes.
                if (error != null) {
                    if (error is CancellationException) {
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.b.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        completer.d = true
                        val future = completer.b
                        if (future != null && future.b.j(error)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    }
                } else {
                    val value = (state as I_2).q()
                    completer.d = true
                    val future = completer.b
                    if (future != null && future.b.i(value)) {
                        completer.a = null
                        completer.b = null
                        completer.c = null
                    }
                }
            }
            1 -> {
                // Offers Unit to the channel when the event names the watched file
                if (arg as String? == (target as File).name) {
                    val channel = (state as q_2) as p_2
                    val sendResult = channel.d(unit)
                    // A result of type i_2 takes the other path, which runs a PinSyncTask over the
                    // same channel through E_2.t.
                    if (sendResult !is i_2) {
                        sendResult as o_2
                    } else {
                        (E_2.t(PinSyncTask(channel, null, 7)) as T7.j_2).a
                    }
                }
            }
            2 -> {
                // Closes the queue and fails every update still waiting in it
                val error = arg as Throwable?
                (target as e0.b_2).invoke(error)
                val channel = (state as g_2).d as c_2
                channel.g(false, error)
                // Each pass takes at most one element. The loop runs again only after an element
                // was handled, so it stops at the first pass that finds nothing.
                do {
                    val receivers = c_2.c
                    val received = receivers.get(channel)
                    val senders = c_2.b_3
                    val sent = senders.get(channel)
                    var element: Any? = null
                    run poll@{
                        if (channel.r(sent, true)) {
                            element = T7.h_2(channel.m())
                        } else {
                            val failed = T7.j_2.b
                            // The mask keeps the low 60 bits of the send counter. When the receive
                            // counter has already reached that value, there is nothing to take and
                            // the pass ends with failed.
                            if (received < (sent and 0xfffffffffffffffL)) {
                                val waiter: Any = e_2.k
                                var segment = c_2.u.get(channel) as k
                                while (true) {
                                    if (channel.r(senders.get(channel), true)) {
                                        element = T7.h_2(channel.m())
                                        return@poll
                                    }
                                    val index = receivers.getAndIncrement(channel)
                                    val segmentSize = e_2.b
                                    // For example, with a segment size of 32, index 70 maps to
                                    // segment 2 at position 6. When the current segment is a
                                    // different one, it is looked up through l, and a null lookup
                                    // retries with a fresh index.
                                    val segmentId = index / segmentSize
                                    val position = (index % segmentSize).toInt()
                                    if (segment.c != segmentId) {
                                        val found = channel.l(segmentId, segment) ?: continue
                                        segment = found
                                    }
                                    element = channel.z(segment, position, index, waiter)
                                    // Breaking here leaves the while loop, so the element is then
                                    // replaced by failed at the end of the poll block.
                                    if (element === e_2.m) {
                                        (waiter as? G0_2)?.a(segment, position)
                                        channel.B(index)
                                        segment.i()
                                        break
                                    }
                                    if (element === e_2.o) {
                                        if (index < channel.p()) {
                                            segment.b()
                                        }
                                        continue
                                    }
                                    if (element === e_2.n) {
                                        throw IllegalStateException("unexpected")
                                    }
                                    segment.b()
                                    return@poll
                                }
                            }
                            element = failed
                        }
                    }
                    // An i_2 result counts as empty and ends the loop. Any other element has its
                    // b.O called with the closing error, or with a new CancellationException when
                    // that error is null.
                    if (element is i_2) {
                        element = null
                    }
                    val handled: o_2?
                    if (element != null) {
                        (element as O).b.O(
                            error ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                        )
                        handled = unit
                    } else {
                        handled = null
                    }
                } while (handled != null)
            }
            else -> {
                val result = arg as a_2
                val resultCode = result.a
                // Only a code of -1, the value Android uses for RESULT_OK, delivers the result's b
                // field under Monitor.resultKey. Every other code finishes the AppState held in
                // state.
                if (resultCode == -1) {
                    val resultTarget = (target as BillingActivity).resultTarget()
                    Monitor.shared
                    ResultHelper.prepare()
                    resultTarget.deliver(Monitor.resultKey, resultCode, result.b)
                } else {
                    (state as AppState).finish()
                }
            }
        }
        return unit
    }
}
