/*
 * Runs one of six unrelated background jobs, chosen by the mode integer fixed at construction.
 * Each job casts the four untyped constructor arguments to the types it expects. Mode 0 reveals a
 * coin stack and fades in its amount, mode 1 hands a transport event to a registered backend, and
 * mode 2 reports a failed ad-free purchase. Modes 3 and 4 run a reflective product query against a
 * billing client, mode 5 predicts an event for a clicked button, and any other mode writes session
 * metadata to files. The casts fail with ClassCastException when the arguments do not match the
 * mode, so callers must pass them in the order the chosen branch reads them.
 */
package app.widget.async

import app.common.AnalyticsEvent
import android.animation.ValueAnimator
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import app.adsettings.BillingActivity
import callback.ScheduleCallback
import cct.DecoratingBackend
import data.CoinBoxData
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.solritra.R
import com.solritra.ui.appWidgets.appCoinWidget.CoinStack
import com.solritra.ui.appWidgets.appCoinWidget.HomeCoinBox
import common.CommonUtils
import jalrinia.AppContextHolder
import crashshield.CrashTracker
import iap.BillingWrapper
import iap.LegacyBillingWrapper
import iap.ListenerHandler
import iap.ProductType
import java.io.BufferedWriter
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.logging.Logger
import metadata.MetadataJson
import metadata.MetadataStore
import ml.ModelRunner
import org.json.JSONObject
import scheduling.EventScheduler
import scheduling.ScheduleTask
import sdk.Monitor
import state.UserMetadata
import store.EventStore
import suggest.FeatureExtractor
import suggest.PredictionHistory
import suggest.ViewObserver
import transport.TransportEvent
import transport.UserProfile
import util.AppInfo

/**
 * Runnable that carries up to four arguments and performs the task selected by [mode].
 */
class BackgroundTask(
    @JvmField val target: Any?,
    @JvmField val payload: Any?,
    @JvmField val extra: Any?,
    @JvmField val options: Any?,
    @JvmField val mode: Int
) : Runnable {

    /**
     * Every branch ends in return, so one job runs per call. The else branch handles every mode
     * other than 0 to 5, negative values included.
     */
    override fun run() {
        when (this.mode) {
            0 -> {
                // Shows the coin stack and fades in the amount text.
                val stack = this.target as CoinStack
                // The coin data is read as a pair whose first and second values are cast to
                // Number, so any numeric type works; a Long 3 becomes the int 3 passed to
                // updateStack.
                val box = this.payload as HomeCoinBox
                val coins = this.extra as CoinBoxData<*, *>
                val animator = this.options as ValueAnimator
                // The stack is made visible before its last-stack flag and contents are set from
                // the box.
                stack.visibility =
                    View.VISIBLE
                stack.setLastStack(box.isLastStack(0))
                stack.updateStack(
                    (coins.first as Number).toInt(),
                    (coins.second as Number).toInt(),
                    box.isCentered
                )
                // Fades from fully transparent to opaque over 500 ms; fillAfter keeps the final
                // alpha of 1 instead of reverting when the animation ends.
                val animation: Animation = AlphaAnimation(0.0f, 1.0f)
                animation.duration = 500L
                animation.fillAfter = true
                box.amountTextView.startAnimation(animation)
                box.amountTextView.visibility =
                    View.VISIBLE
                // Starts the animator supplied by the caller after the fade has begun on the
                // amount text.
                animator.start()
                // If the held context is cleared or its resources are unavailable, the symbol
                // label is set to empty text instead of failing.
                box.rupeeSymbolTextView.text =
                    AppContextHolder.contextRef?.get()?.resources?.getString(
                        R.string.rupee_symbol
                    ) ?: ""
                return
            }
            1 -> {
                // Hands the event to its transport backend.
                val scheduler = this.target as EventScheduler
                val profile = this.payload as UserProfile
                // The profile name is the key used to look up the transport backend.
                val name = profile.name
                val callback = this.extra as ScheduleCallback
                val event = this.options as TransportEvent
                val logger: Logger = EventScheduler.logger
                // Any exception from the lookup, the decoration or the critical section is logged
                // with its message and passed to the callback, so the outcome reaches the caller
                // through the callback and not from run.
                try {
                    val backend = scheduler.backendRegistry.get(name)
                    // An unregistered name is not thrown. It is logged as a warning and delivered
                    // to the callback as an IllegalArgumentException.
                    if (backend == null) {
                        val message =
                            "Transport backend '" + name + "' is not registered"
                        logger.warning(message)
                        callback.onComplete(IllegalArgumentException(message))
                    } else {
                        // The event is decorated by its backend before being scheduled, so the
                        // scheduled task carries the decorated event.
                        val decorated = (backend as DecoratingBackend).decorate(event)
                        (scheduler.guard as EventStore).runCriticalSection(
                            ScheduleTask(
                                scheduler,
                                profile,
                                decorated,
                                0
                            )
                        )
                        // Success is signalled with a null error only after runCriticalSection has
                        // returned.
                        callback.onComplete(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    callback.onComplete(e)
                }
                return
            }
            2 -> {
                // Records a purchase-failure analytics event with the billing response code, the
                // purchase (which may be null) and the parameter map serialized to JSON by Gson.
                val activity = this.target as BillingActivity
                val flowResult = this.payload as BillingResult
                val purchase = this.extra as Purchase?
                val params = this.options as HashMap<*, *>?
                activity.reportPurchaseEvent(AnalyticsEvent.GO_AD_FREE_PURCHASE_FAILURE, flowResult.responseCode, purchase, Gson().toJson(params))
                return
            }
            3 -> {
                // Queries the billing client through reflection with a proxied listener.
                val wrapper = this.target as LegacyBillingWrapper
                val callback = this.payload as Runnable
                val productType = this.extra as ProductType
                val productIds = this.options as ArrayList<*>
                // The whole query is skipped once CrashTracker has tracked the wrapper class. Any
                // throwable inside is reported against that class and not rethrown.
                if (!CrashTracker.isTracked(LegacyBillingWrapper::class.java)) {
                    try {
                        val listenerClass = wrapper.listenerClass
                        // The listener type is only known as a Class object at runtime, so a
                        // dynamic Proxy implements it. Calls to the proxy go to ListenerHandler,
                        // which holds the wrapper, the callback and the code 0.
                        val listener = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf<Class<*>>(listenerClass),
                            ListenerHandler(wrapper, callback, 0)
                        )
                        val params = wrapper.paramsFactory.create(productType, productIds)
                        val clientClass = wrapper.clientClass
                        val queryMethod = wrapper.queryMethod
                        var client: Any? = null
                        // The client is read only when this wrapper instance is not tracked. A
                        // failure while reading it is reported against the instance, and client
                        // stays null.
                        if (!CrashTracker.isTracked(wrapper)) {
                            try {
                                client = wrapper.client
                            } catch (e: Throwable) {
                                CrashTracker.handleThrowable(wrapper, e)
                            }
                        }
                        // Reflectively calls the query method on the client with the built params
                        // and the proxy listener; results come back through the proxy's handler.
                        queryMethod.invoke(client, params, listener)
                    } catch (e: Throwable) {
                        CrashTracker.handleThrowable(LegacyBillingWrapper::class.java, e)
                    }
                }
                return
            }
            4 -> {
                // Same query as mode 3, skipped when no parameters could be built.
                val wrapper = this.target as BillingWrapper
                val callback = this.payload as Runnable
                val productType = this.extra as ProductType
                val productIds = this.options as ArrayList<*>
                if (!CrashTracker.isTracked(BillingWrapper::class.java)) {
                    try {
                        val listenerClass = wrapper.listenerClass
                        // Unlike mode 3, the handler receives the callback wrapped in a
                        // one-element array, together with the code 1.
                        val listener = Proxy.newProxyInstance(
                            listenerClass.classLoader,
                            arrayOf<Class<*>>(listenerClass),
                            ListenerHandler(wrapper, arrayOf<Any>(callback), 1)
                        )
                        // buildParams can return null. In that case no query is made and the proxy
                        // listener is never passed to the client.
                        val params = wrapper.buildParams(productType, productIds)
                        if (params != null) {
                            val clientClass = wrapper.clientClass
                            val queryMethod = wrapper.queryMethod
                            var client: Any? = null
                            if (!CrashTracker.isTracked(wrapper)) {
                                try {
                                    client = wrapper.client
                                } catch (e: Throwable) {
                                    CrashTracker.handleThrowable(wrapper, e)
                                }
                            }
                            queryMethod.invoke(client, params, listener)
                        }
                    } catch (e: Throwable) {
                        CrashTracker.handleThrowable(BillingWrapper::class.java, e)
                    }
                }
                return
            }
            5 -> {
                // Predicts the event for a clicked button and records the result.
                val viewData = this.target as JSONObject
                val buttonText = this.payload as String
                val observer = this.extra as ViewObserver
                val pathId = this.options as String
                // Skipped entirely once CrashTracker has tracked ViewObserver.
                if (!CrashTracker.isTracked(ViewObserver::class.java)) {
                    try {
                        // The inner catch silently swallows ordinary exceptions from feature
                        // extraction and the model. Only Errors and other non-Exception throwables
                        // reach the outer catch and CrashTracker.
                        try {
                            // The app name is lowercased with the default locale before it feeds
                            // both the features and the text.
                            val appName =
                                AppInfo.nameOf(Monitor.context()).lowercase(
                                    Locale.getDefault()
                                )
                            val features = FeatureExtractor.extractFeatures(appName, viewData)
                            val text =
                                FeatureExtractor.buildText(buttonText, observer.activityName, appName)
                            // Null features end the job with nothing recorded.
                            if (features != null) {
                                // Runs the model selected by 2 on a one-element batch, so only
                                // index 0 of the result is read.
                                val predictions = ModelRunner.predict(
                                    2,
                                    arrayOf(features),
                                    arrayOf(text)
                                )
                                if (predictions != null) {
                                    val prediction = predictions[0]
                                    // Every prediction is recorded against the path id, including
                                    // "other". Only predictions other than "other" are cached
                                    // together with the button text and features.
                                    PredictionHistory.record(pathId, prediction)
                                    if (prediction != "other") {
                                        FeatureExtractor.cacheResult(prediction, buttonText, features)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // prediction failures are ignored
                        }
                    } catch (e: Throwable) {
                        CrashTracker.handleThrowable(ViewObserver::class.java, e)
                    }
                }
                return
            }
            else -> {
                // Persists user id, custom keys and rollouts state for the session.
                val userMetadata = this.target as UserMetadata
                val sessionId = this.payload as String
                val keys = this.extra as Map<*, *>
                val rollouts = this.options as List<*>
                val store = userMetadata.store as MetadataStore
                val userId = userMetadata.userId as AtomicMarkableReference<*>
                // The user-data file is written only when the marked reference holds a non-null
                // id; otherwise this step is skipped.
                if (userId.reference as String? != null) {
                    val reference = userId.reference as String?
                    val file = store.fileStore.sessionFile(sessionId, "user-data")
                    var writer: BufferedWriter? = null
                    try {
                        try {
                            // The JSON object written to the file holds only the userId entry.
                            val json: JSONObject =
                                MetadataJson()
                            json.put("userId", reference)
                            val content = json.toString()
                            writer =
                                BufferedWriter(OutputStreamWriter(FileOutputStream(file), MetadataStore.CHARSET))
                            writer.write(content)
                            writer.flush()
                        } catch (e: Exception) {
                            Log.w(
                                "FirebaseCrashlytics",
                                "Error serializing user metadata.",
                                e
                            )
                        }
                    } finally {
                        // Runs on success and on failure; writer is still null when the stream
                        // could not be opened.
                        CommonUtils.closeOrLog(writer, "Failed to close user metadata file.")
                    }
                }
                // An empty key map skips the key write for this session.
                if (keys.isNotEmpty()) {
                    store.writeKeyData(sessionId, keys, false)
                }
                if (rollouts.isNotEmpty()) {
                    val file = store.fileStore.sessionFile(sessionId, "rollouts-state")
                    if (rollouts.isEmpty()) {
                        MetadataStore.deleteWithMessage(
                            file,
                            "Rollout state is empty for session: " + sessionId
                        )
                        return
                    }
                    var writer: BufferedWriter? = null
                    try {
                        try {
                            // The rollouts are serialized before the file is opened.
                            val content = MetadataStore.rolloutsToJson(rollouts)
                            writer =
                                BufferedWriter(OutputStreamWriter(FileOutputStream(file), MetadataStore.CHARSET))
                            writer.write(content)
                            writer.flush()
                        } catch (e: Exception) {
                            Log.w(
                                "FirebaseCrashlytics",
                                "Error serializing rollouts state.",
                                e
                            )
                            // On any failure the rollouts file is deleted, so no partly written
                            // state is left behind.
                            MetadataStore.deleteQuietly(file)
                        }
                    } finally {
                        // Closes the rollouts writer on both paths, as with the user-data file.
                        CommonUtils.closeOrLog(writer, "Failed to close rollouts state file.")
                    }
                }
                return
            }
        }
    }
}
