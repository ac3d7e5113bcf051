package app.measurement2

import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import app.concurrent.CallbackExecutor
import app.dispatch.PinEntryCoroutine
import app.outcome.ContinuationOutcomeReceiver
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class MeasurementClient(
    private val measurementManager: MeasurementManager
) {

    /** Returns the current status of the Measurement API. */
    open suspend fun getApiStatus(): Int {
        // A new executor and receiver are built for each call, so no callback state is shared
        // between requests.
        return suspendCancellableCoroutine { continuation ->
            measurementManager.getMeasurementApiStatus(
                CallbackExecutor(0),
                ContinuationOutcomeReceiver(continuation)
            )
        }
    }

    /** Always fails with a NullPointerException. */
    open suspend fun registerAppSource(
        appSourceRequest: AppSourceRequest
    ) = suspendCancellableCoroutine<Unit> {
        // The throw happens inside the block, so the caller gets the exception without ever
        // suspending.
        throw NullPointerException()
    }

    /** Runs the registration work inside its own coroutine scope. */
    open suspend fun registerWebSource(
        webSourceRequest: WebSourceRequest
    ) {
        // The block is a PinEntryCoroutine bound to this client. coroutineScope returns only after
        // it and any children it starts have completed.
        coroutineScope(PinEntryCoroutine(this@MeasurementClient, null, 1))
    }

    /** Registers a source for the given uri and input event. */
    open suspend fun registerSource(uri: Uri, inputEvent: InputEvent?) {
        // The resumed value is typed Any? and discarded. The call only waits for the continuation
        // to be resumed.
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager.registerSource(
                uri,
                inputEvent,
                CallbackExecutor(0),
                ContinuationOutcomeReceiver(continuation)
            )
        }
    }

    /** Registers a trigger for the given uri. */
    open suspend fun registerTrigger(uri: Uri) {
        // This follows the same pattern as registerSource, but with no input event. The resumed
        // value is ignored.
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager.registerTrigger(
                uri,
                CallbackExecutor(0),
                ContinuationOutcomeReceiver(continuation)
            )
        }
    }

    /** Always fails with a NullPointerException. */
    open suspend fun deleteRegistrations(deletionRequest: DeletionRequest) =
        suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }

    /** Always fails with a NullPointerException. */
    open suspend fun registerWebTrigger(webTriggerRequest: WebTriggerRequest) =
        suspendCancellableCoroutine<Unit> {
            throw NullPointerException()
        }
}
