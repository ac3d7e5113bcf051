/*
 * Exposes measurement calls that each return a b_2. registerSource, getMeasurementApiStatus and
 * registerTrigger each build a task object holding this client, pass it with E_2.b(M_2.a) to
 * E_2.c, and wrap the outcome through k2.e_2.e.
 */
package measurement

import K0.a_2
import K0.e_2
import K0.f_2
import K0.g_2
import K0.h_2
import K4.b_2
import R7.E_2
import R7.M_2
import android.net.Uri
import android.view.InputEvent
import app.dispatch.PinSyncTask
import app.dispatch.StartupRoutine

class MeasurementClient(
    @JvmField val service: e_2
) : MeasurementClientApi() {

    /**
     * The input event may be null; it is handed to RegisterSourceCall unchanged, together with the
     * source URI.
     */
    override fun registerSource(
        attributionSource: Uri,
        event: InputEvent?
    ): b_2 {
        return k2.e_2.e(
            E_2.c(
                E_2.b(M_2.a),
                RegisterSourceCall(this, attributionSource, event, null)
            )
        )
    }

    fun deleteRegistrations(deletionRequest: a_2): b_2 {
        throw NullPointerException()
    }

    fun getMeasurementApiStatus(): b_2 {
        return k2.e_2.e(
            E_2.c(
                E_2.b(M_2.a),
                StartupRoutine(this, null, 1)
            )
        )
    }

    fun registerWebSource(request: f_2): b_2 {
        throw NullPointerException()
    }

    /**
     * The trigger URI travels inside a PinSyncTask whose last argument is 1.
     */
    fun registerTrigger(trigger: Uri): b_2 {
        return k2.e_2.e(
            E_2.c(
                E_2.b(M_2.a),
                PinSyncTask(this, trigger, null, 1)
            )
        )
    }

    fun registerWebTrigger(request: g_2): b_2 {
        throw NullPointerException()
    }

    fun registerWebSourceRequest(request: h_2): b_2 {
        throw NullPointerException()
    }
}
