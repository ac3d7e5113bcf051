/*
 * Exposes a stored PIN as a one-shot flow for screens to collect, substituting a marker when none
 * exists.
 */
package app.dispatch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.security.PinCipher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Holds the PIN found in storage when a screen starts. existingPinState emits it once; with no PIN
 * stored it emits the no-passcode marker instead.
 */
class PinViewModel(application: Application, private val existingPin: String) : AndroidViewModel(application) {

    val existingPinState: Flow<Result<String>> = flow {
        // isBlank also treats whitespace-only text as no PIN. The flow is cold, so each collector
        // gets its own single emission wrapped in a success Result.
        emit(runCatching { if (existingPin.isBlank()) PinCipher.NO_PASSCODE_ENCRYPTED else existingPin })
    }
}
