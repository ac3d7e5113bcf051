/*
 * Runs one startup task, picked by kind, as a suspend block for a coroutine launch. Kind 0 builds
 * a PinViewModel and leaves the splash screen for user setup. Kind 3 opens PIN entry once a user
 * loads. Kind 1 queries the measurement service, kind 4 clears the secure preferences, and any
 * other kind reads the preferences as a map. The receiver must have the type its kind casts it to,
 * or the cast throws.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.adsettings.BillingActivity
import app.data.DataProvider
import app.measurement.MeasurementClient
import app.security.PinCipher
import app.security.securePrefsDataStore
import com.solritra.ui.Login.PinEntryActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.Login.UserInitializeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import pin.dialog.ChangePinDialog
import kotlin.coroutines.Continuation

/**
 * An instance is itself the suspend function type over CoroutineScope, so it can be passed
 * straight to launch; the scope is not used.
 */
class StartupRoutine(
    private val receiver: Any,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    /** The form the launchers use: `launch(block = StartupRoutine(receiver, null, kind))`. */
    constructor(receiver: Any, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, kind: Int) : this(receiver, kind)

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    suspend fun run(): Any? { return when (kind) {
        0 -> {
            val activity = receiver as SplashActivity
            // The PIN is read before switching to the main thread and is passed into the factory,
            // so the view model starts with it.
            val existingPin = PinCipher.loadPin(activity)
            withContext(Dispatchers.Main) {
                // The factory ignores modelClass and always builds a PinViewModel; if the activity
                // already holds one, ViewModelProvider returns it without calling the factory.
                ViewModelProvider(
                    activity,
                    object : ViewModelProvider.AndroidViewModelFactory(activity.application) {
                        @Suppress("UNCHECKED_CAST")
                        override fun <T : ViewModel> create(modelClass: Class<T>): T =
                            PinViewModel(activity.application, existingPin) as T
                    }
                )[PinViewModel::class.java]
                    .existingPinState.collect { result ->
                        result.fold(
                            onSuccess = { pin ->
                                val isNoPassUser =
                                    PinCipher.loadPin(activity) in
                                            listOf(PinCipher.NO_PASSCODE_ENCRYPTED, "NO_PASSCODE")
                                if (!isNoPassUser && pin == PinCipher.NO_PASSCODE_ENCRYPTED) {
                                    // The stored PIN is read again here. The no-passcode flag is
                                    // set only when the flow reports the encrypted marker and the
                                    // saved value is neither marker.
                                    PinCipher.setNoPassCode(activity)
                                }
                                val intent = Intent(activity, UserInitializeActivity::class.java)
                                activity.startActivity(intent)
                                activity.finish()
                            },
                            onFailure = { error ->
                            }
                        )
                    }

            }
        }
        1 -> {
            val client = receiver as MeasurementClient
            // The branch's result is whatever the status call returns.
            client.service.getApiStatus()
        }
        2 -> {
            val dialog = receiver as ChangePinDialog
            // The dialog needs an owner activity that is a ComponentActivity; it serves as the
            // store owner and supplies the application, and the !! throws if it is absent.
            val existingPin = PinCipher.loadPin(dialog.context)
            withContext(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    ViewModelProvider(
                        dialog.ownerActivity as ComponentActivity,
                        object : ViewModelProvider.AndroidViewModelFactory(dialog.ownerActivity!!.application) {
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                                PinViewModel(dialog.ownerActivity!!.application, existingPin) as T
                        }
                    )[PinViewModel::class.java]
                        .existingPinState.collect { result ->
                            result.fold(
                                onSuccess = { pin ->
                                },
                                onFailure = { error ->
                                }
                            )
                        }
                }
            }
        }
        3 -> {
            val activity = receiver as BillingActivity
            val existingPin = PinCipher.loadPin(activity)
            // With a blank stored PIN, no view model is made and Unit is returned at once.
            if (existingPin.isBlank()) return Unit

            // The inner IO context is the one the provider lookup and the collection run in.
            withContext(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // The factory builds a UserViewModel from the application alone; each
                    // successful user result starts PinEntryActivity with FLAG_ACTIVITY_NEW_TASK.
                    ViewModelProvider(
                        activity,
                        object : ViewModelProvider.AndroidViewModelFactory(activity.application) {
                            @Suppress("UNCHECKED_CAST")
                            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                                UserViewModel(activity.application) as T
                        }
                    )[UserViewModel::class.java]
                        .existingUserState.collect { result ->
                            result.fold(
                                onSuccess = { user ->
                                    // A PIN is stored (checked above), so the PIN screen asks for it.
                                    val intent = Intent(activity, PinEntryActivity::class.java)
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    activity.startActivity(intent)
                                },
                                onFailure = { error ->
                                }
                            )
                        }
                }

            }
        }
        4 -> {
            val context = receiver as Context
            // Every key is removed in a single edit transaction.
            context.securePrefsDataStore.edit { prefs ->
                prefs.clear()
            }
            Unit
        }
        else -> {
            val store = receiver as DataProvider
            // Takes only the first emission of the store's data; an empty flow gives null, which
            // yields an empty map.
            val prefs = store.dataStore.data.firstOrNull()
            prefs?.asMap() ?: emptyMap<Any, Any>()
        }
    } }
}
