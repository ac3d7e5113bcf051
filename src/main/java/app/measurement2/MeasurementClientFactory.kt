/*
 * Builds a MeasurementClient for the Context captured at construction: with kind 0 it fetches the
 * platform MeasurementManager and wraps it in MeasurementClientImpl.
 */
package app.measurement2

import android.adservices.measurement.MeasurementManager
import android.content.Context

class MeasurementClientFactory(
    private val context: Context,
    private val kind: Int,
) : (Context) -> MeasurementClient {
    override fun invoke(it: Context): MeasurementClient {
        when (kind) {
            0 -> {
                // The stored context is used here, not the invoke argument.
                val manager = MeasurementManager.get(context)
                val client = MeasurementClientImpl(manager)
                return client
            }
            1 -> throw RuntimeException("Stub!")
            else -> throw RuntimeException("Stub!")
        }
    }
}
