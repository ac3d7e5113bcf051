/*
 * Exposes the current account as a cold flow that reads AppState.user each time it is collected.
 */
package app.dispatch

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.taxcalc.UserAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import state.AppState

/** Holds the signed-in account; existingUserState emits the current AppState user once. */
class UserViewModel(application: Application) : AndroidViewModel(application) {

    val existingUserState: Flow<Result<UserAccount>> = flow {
        // runCatching turns an exception thrown while reading AppState.user into a failure Result
        // instead of ending the flow with an error.
        emit(runCatching { AppState.user })
    }
}
