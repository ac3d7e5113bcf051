/*
 * A single callback object that can stand in for several interfaces. The kind passed at
 * construction decides what apply, onToggle, init and createMap do, and any kind a method doesn't
 * match goes to that method's else branch. onActivityResult and onFailure behave the same for
 * every kind. An instance only runs the methods of the interface it is handed as, so each kind is
 * meaningful only for the methods its caller invokes.
 */
package dispatch

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import android.util.Log
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import componentapi.ComponentCreator
import componentapi.QualifiedKey
import components.ComponentProvider
import construction.InstanceFactory
import crashshield.CrashShield
import featurecallbacks.FeatureCallbackDispatcher
import features.FeatureCallback
import features.FeatureGate
import features.FeatureRegistry
import features.SdkFeature
import logging.AppLog
import modules.FeatureModule
import modules.FeatureModuleHook
import persistence.StoreCallback
import persistence.StoreFunction
import priority.PriorityCodes
import sdk.DebugGate
import sdk.SdkSettings
import sessions.SessionDependency
import sessions.SessionEventEncoding
import sessions.SessionEventRecord
import state.AppState
import transform.EventTransformer
import transportcontext.ContextDescriptor
import useragent.UserAgentPublisher
import useragent.VersionEntry
import useragent.VersionRegistry
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap

/**
 * One adapter implementing several callback interfaces; [kind] selects the behaviour of each method.
 */
class DispatchingCallback(@JvmField val kind: Int) :
    DispatchTarget,
    ActivityResultCallback<ActivityResult>,
    StoreFunction,
    ComponentCreator,
    EventTransformer,
    StoreCallback,
    FeatureCallback,
    InstanceFactory {

    /**
     * The dependency is not used. The result is kind 11, which apply treats as session event
     * encoding and init sends to FirebaseSessionsRegistrar.a.
     */
    constructor(dependency: SessionDependency) : this(11)

    /**
     * Invoked on activity result.
     */
    override fun onActivityResult(result: ActivityResult) {
        // Any other result code, such as RESULT_CANCELED, does nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            AppLog.info("FLOW_TAG", "registrationActivityLauncher result OK")
            AppState.refresh()
        }
    }

    /**
     * Reads the transport contexts that have events, or encodes a session event, depending on [kind].
     */
    override fun apply(input: Any?): Any? {
        // Only kind 10 reads the database. Every other kind casts input to SessionEventRecord, so
        // a different input throws ClassCastException.
        when (kind) {
            10 -> {
                // The join keeps only contexts that at least one event refers to, and DISTINCT
                // turns a context with many events into one row. Columns are read by index, and
                // column 0 is never read.
                val cursor = (input as SQLiteDatabase).rawQuery(
                    "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                    arrayOf<String>()
                )
                try {
                    val list = ArrayList<Any?>()
                    while (cursor.moveToNext()) {
                        val builder = ContextDescriptor.builder()
                        builder.setBackendName(cursor.getString(1))
                        builder.priority = PriorityCodes.fromValue(cursor.getInt(2))
                        val extras = cursor.getString(3)
                        // Extras are stored as Base64 text and decoded with flag 0; a null column
                        // stays null.
                        builder.extras = if (extras == null) null else Base64.decode(extras, 0)
                        list.add(builder.build())
                    }
                    // Returns an empty list when no event refers to any context.
                    return list
                } finally {
                    // The cursor is closed even if building a descriptor throws.
                    cursor.close()
                }
            }
            else -> {
                val event = input as SessionEventRecord
                val encoded = SessionEventEncoding.encoder.encode(event)
                // The log line names SESSION_START for every event passed in.
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                // The encoded event is returned as UTF-8 bytes.
                return encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    /**
     * Invoked on error; failures are ignored.
     */
    override fun onFailure(exception: Exception) {}

    /**
     * Invoked with the enabled state of a checked feature.
     */
    override fun onToggle(enabled: Boolean) {
        // In every kind a false value does nothing. The flags set below are only ever set to true
        // here, never reset.
        when (kind) {
            22 -> {
                // Kind 22 also needs DebugGate. It then runs three feature checks, each reporting
                // to a dispatcher of kind 10, 11 or 12.
                if (enabled && DebugGate.isEnabled()) {
                    FeatureGate.checkFeature(FeatureCallbackDispatcher(10), SdkFeature.CrashReport)
                    FeatureGate.checkFeature(FeatureCallbackDispatcher(11), SdkFeature.ErrorReport)
                    FeatureGate.checkFeature(FeatureCallbackDispatcher(12), SdkFeature.AnrReport)
                }
            }
            23 -> {
                // Skipped while CrashShield reports FeatureModule as crashing. A Throwable from
                // creating the hook or flushing goes to CrashShield and is not rethrown.
                if (enabled && !CrashShield.isCrashing(FeatureModule::class.java)) {
                    try {
                        val hook = FeatureModuleHook()
                        // The hook is queued before flush so that this flush handles it.
                        FeatureRegistry.pending.add(hook)
                        FeatureRegistry.flush()
                    } catch (e: Throwable) {
                        CrashShield.handleThrowable(FeatureModule::class.java, e)
                    }
                }
            }
            24 -> {
                if (enabled) {
                    SdkSettings.ENABLE_REACT_ANIMATION_FEATURE_FLAG = true
                }
            }
            25 -> {
                if (enabled) {
                    SdkSettings.ENABLE_ACTIVE_LOG_COLLECTOR = true
                }
            }
            else -> {
                if (enabled) {
                    SdkSettings.ENABLE_FPS_MONITOR_FEATURE_FLAG = true
                }
            }
        }
    }

    /** Creates the component selected by [kind]. */
    override fun init(provider: ComponentProvider): Any {
        // Every kind other than 3, 9 and 13 gets FirebaseSessionsRegistrar.a.
        when (kind) {
            3 -> return FirebaseInstallationsRegistrar.a(provider)
            9 -> {
                // Collects every VersionEntry component the provider offers.
                val set = provider.allOf(QualifiedKey.of(VersionEntry::class.java))
                // lazily created shared registry, double-checked
                var registry = VersionRegistry.instance
                // The first read is done without the lock. It is repeated under the class lock, so
                // only the first thread to find it null creates the registry, and later calls
                // reuse that instance.
                if (registry == null) {
                    synchronized(VersionRegistry::class.java) {
                        registry = VersionRegistry.instance
                        if (registry == null) {
                            registry = VersionRegistry(0)
                            VersionRegistry.instance = registry
                        }
                    }
                }
                return UserAgentPublisher(set, registry)
            }
            13 -> return FirebaseSessionsRegistrar.b(provider)
            else -> return FirebaseSessionsRegistrar.a(provider)
        }
    }

    /**
     * Creates an empty map of the type selected by [kind].
     */
    override fun createMap(): Any = when (kind) {
        // 27 keeps insertion order. 28 sorts by natural key order, so keys must be mutually
        // comparable. Any other kind gets a concurrent map, which rejects null keys and values.
        27 -> LinkedHashMap<Any?, Any?>()
        28 -> TreeMap<Any?, Any?>()
        else -> ConcurrentHashMap<Any?, Any?>()
    }
}
