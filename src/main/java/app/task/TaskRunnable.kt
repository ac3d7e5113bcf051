/*
 * Runs one of many small, unrelated jobs, chosen by taskId, on whatever thread executes this
 * Runnable. Each job casts target and argument to the types that job expects, so a caller must
 * pair each id with matching objects or a ClassCastException is thrown. The jobs cover UI updates,
 * tax-result handling, token-state refresh, event queuing, classpath checks, timers, callbacks,
 * provider wiring and executor wrappers. The class keeps no state of its own; jobs read and write
 * shared static state such as AppState, preferences and various singletons.
 */
package app.task

import I2.r_2
import W1.G_2
import W1.H_2
import W1.v_2
import W1.z_2
import X.o_2
import X1.t_2
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.EditText
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.solritra.ui.home.HomeActivity
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date
import java.util.Timer
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import app.adsettings.RatingPromptTask
import app.log.Logger2
import api.Result
import app.state.ApiStatus
import app.state.AppSection
import app.state.AppState
import app.state.Screen
import app.taxcalc.TaxProfile

/**
 * Immutable holder for a job id and its two untyped operands; run() may be called more than once
 * and repeats the same job.
 */
class TaskRunnable(
    val taskId: Int,
    val target: Any?,
    val argument: Any?,
) : Runnable {
    /**
     * Any taskId outside 0 to 24 falls through to the else branch, so an unknown id is treated as
     * the latch job.
     */
    override fun run() {
        when (taskId) {
            0 -> {
                (target as ToolbarBinding).applyTypeface(argument as Typeface)
            }
            1 -> {
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            // Handles a finished tax calculation: on success it counts successful calculations,
            // may show a rating prompt and refreshes the home screen; on failure it shows a date
            // alert and the error.
            2 -> {
                val result = target as Result<Any>
                val homeActivity = argument as HomeActivity
                if (result.isSuccess()) {
                    AppState.apiStatus = ApiStatus.COMPLETED
                    val preferences = X1.h_2.e
                    var triggerCount = preferences?.getInt("pref_calculate_tax_trigger", 0) ?: 0
                    triggerCount++
                    val preferences_0 = X1.h_2.e
                    if (preferences_0 != null) {
                        val editor = preferences_0.edit()
                        editor.putInt("pref_calculate_tax_trigger", triggerCount)
                        editor.apply()
                    }
                    val appContext = homeActivity.getAppContext()
                    var showRating = false
                    // The rating path needs the app context to report rating enabled and the
                    // auto-launch flag in Tax_Preference to be unset.
                    if ((appContext?.isRatingEnabled() ?: false) && !homeActivity.getSharedPreferences(
                            "Tax_Preference",
                            0
                        )
                            .getBoolean("pref_iab_auto_launch_already_shown", false)
                    ) {
                        Log.v("INAPP_TAG", "Rating Trigger Value $triggerCount")
                        // Example: a stored count of 2 becomes 3, and 3 > 2 passes; the prompt
                        // then still needs section C or D and an activity that was not paused.
                        if (triggerCount > 2 && (homeActivity.getAppContext()?.section == AppSection.C || homeActivity.getAppContext()?.section == AppSection.D)) {
                            showRating = !homeActivity.wasPaused
                        }
                    }
                    if (showRating) {
                        homeActivity.runOnUiThread(RatingPromptTask(homeActivity, triggerCount, 0))
                    }
                    Logger2.i("AD_DEBUG", "Calculate Tax Success " + homeActivity.getHomeViewModel().adManager)
                    val adManager = homeActivity.getHomeViewModel().adManager
                    if (adManager != null) {
                        adManager.setCurrentScreen(Screen.HOME)
                    }
                    homeActivity.showTaxResult()
                    homeActivity.refreshHome()
                } else {
                    // Each time value is passed only when its matching date is set; otherwise null
                    // reaches showDateAlert.
                    AppState.apiStatus = ApiStatus.NOT_SENT
                    val tax_profile1: TaxProfile? = AppState.getTaxProfile()
                    var l1: Long? = null
                    if (tax_profile1 != null && tax_profile1.worldwideDate != null) {
                        l1 = tax_profile1.worldwideTime
                    }
                    val tax_profile2: TaxProfile? = AppState.getTaxProfile()
                    var l2: Long? = null
                    if (tax_profile2 != null && tax_profile2.usDate != null) {
                        l2 = tax_profile2.usTime
                    }
                    homeActivity.showDateAlert(l1, l2)
                    homeActivity.handleError(result.errorCode, false)
                }
            }
            // First invokes every queued callback pair, then updates stored config for each
            // pending refresh state.
            3 -> {
                val callbacks = target as ArrayList<*>
                val registry = argument as G_2
                val size = callbacks.size
                var i = 0
                while (i < size) {
                    val pair = callbacks[i] as Pair<*, *>
                    i++
                    val first = pair.first as z_2
                    val second = pair.second as H_2
                    first.a(second)
                }
                val refreshStates = registry.d
                val size_1 = refreshStates.size
                var j = 0
                while (j < size_1) {
                    val state = refreshStates[j] as W1.d_2
                    j++
                    val response = state.a
                    val config = state.b
                    val started = state.c
                    val permissions = state.d
                    val declinedPermissions = state.e
                    val expiredPermissions = state.f
                    // The gate from each state is cleared in the finally block, so it is released
                    // even when the state is skipped by continue or the update throws.
                    val gate = state.g.d
                    val checkInAt = response.c as String?
                    val expiresIn = response.a
                    val dataAccessExpiration = response.e as Long?
                    val checkOutMessage = response.d as String?
                    try {
                        val tokenManager = W1.g_2.f
                        // States are skipped when there is no current config to compare against.
                        if (tokenManager.a().c == null) {
                            continue
                        }
                        // A state whose config has another user id than the current one is
                        // skipped; equal ids held in different strings match.
                        if (tokenManager.a().c?.w != config.w) {
                            continue
                        }
                        // An update is written only if the refresh started, a new checkInAt string
                        // arrived or expiresIn is nonzero.
                        if (started.get() || checkInAt != null || expiresIn != 0) {
                            var updatedCompletedAt: Date? = config.a
                            // response.a is an absolute time in seconds; for example 3600 gives
                            // Date(3,600,000 ms). response.b is relative: 3600 gives now plus one
                            // hour. With both zero the old value is kept.
                            if (response.a != 0) {
                                updatedCompletedAt = Date(response.a * 1000L)
                            } else if (response.b != 0) {
                                val time = Date().time
                                updatedCompletedAt = Date(response.b * 1000L + time)
                            }
                            val updatedConfig = W1.a_2(
                                checkInAt ?: config.e,
                                config.v,
                                config.w,
                                if (!started.get()) config.b else permissions,
                                if (!started.get()) config.c else declinedPermissions,
                                if (!started.get()) config.d else expiredPermissions,
                                config.f,
                                updatedCompletedAt,
                                Date(),
                                if (dataAccessExpiration != null) Date(dataAccessExpiration * 1000L) else config.x,
                                checkOutMessage ?: config.y,
                            )
                            // The new config is handed to tokenManager.a().c together with the
                            // flag true.
                            tokenManager.a().c(updatedConfig, true)
                        }
                    } finally {
                        gate.set(false)
                    }
                }
            }
            // Adds an event to the store for its access token, then either schedules a delayed
            // flush or flushes at once.
            4 -> {
                val accessToken: X1.b_2 = target as X1.b_2
                val appEvent: X1.e_2 = argument as X1.e_2
                // Returns without doing anything when u2.a_2.b reports true for this class; any
                // Throwable below goes to u2.a_2.a.
                if (u2.a_2.b(X1.j_2::class.java)) {
                    return
                }
                try {
                    val flushResults =
                        X1.j_2.a
                    // Adding under the store's lock keeps concurrent enqueues from racing on the
                    // per-token event list.
                    synchronized(flushResults) {
                        val events =
                            flushResults.d(accessToken)
                        events?.a(appEvent)
                    }
                    // When f() returns 2 or c() is at most 100, only one 15-second flush is
                    // scheduled, because c stays non-null until cleared elsewhere; with c() at 101
                    // and f() not 2, d(5) runs at once.
                    if (n7.e_2.f() == 2 || X1.j_2.a.c() <= 100) {
                        if (X1.j_2.c == null) {
                            X1.j_2.c = X1.j_2.b.schedule(
                                X1.j_2.d,
                                15L,
                                TimeUnit.SECONDS
                            )
                        }
                        return
                    }
                    X1.j_2.d(5)
                } catch (e: Throwable) {
                    u2.a_2.a(X1.j_2::class.java, e)
                }
            }
            5 -> {
                val accessToken = target as X1.b_2
                val result = argument as t_2
                if (u2.a_2.b(X1.j_2::class.java)) {
                    return
                }
                try {
                    X1.k.x(accessToken, result)
                } catch (e: Throwable) {
                    u2.a_2.a(X1.j_2::class.java, e)
                }
            }
            6 -> {
                // Records which of eleven optional library classes are present and logs an
                // initialize event when that set changes.
                val context = target as Context
                val appEventsLogger = argument as X1.l
                val avInitParams = Bundle()
                val array = arrayOf<String?>(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val flagKeys = arrayOf<String?>(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                var bitmask = 0
                // Bit i is set when class i loads; for example if only the first two classes
                // exist, bitmask = 1 | 2 = 3.
                for (i in 0 until 11) {
                    val className = array[i]
                    val key = flagKeys[i]
                    try {
                        Class.forName(className)
                        avInitParams.putInt(key, 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (ignore: ClassNotFoundException) {
                    }
                }
                val prefs = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    0
                )
                // Stored value defaults to 0, so the event is logged on first run only when at
                // least one class is present.
                if (prefs.getInt("kitsBitmask", 0) != bitmask) {
                    prefs.edit().putInt("kitsBitmask", bitmask).apply()
                    appEventsLogger.g(avInitParams, "fb_sdk_initialize")
                }
            }
            7 -> {
                val view = target as View
                val watcher = argument as Y1.d_2
                if (u2.a_2.b(Y1.d_2::class.java)) {
                    return
                }
                try {
                    // Views that are not EditText are ignored.
                    if (view is EditText) {
                        watcher.b(view)
                    }
                } catch (e: Throwable) {
                    u2.a_2.a(Y1.d_2::class.java, e)
                }
            }
            8 -> {
                val value = target as Int?
                val list = argument as List<Any?>
                // Prepends the list only when y is false for Z1.h_2.a and true for Z1.h_2.b with
                // this value.
                if (!v7.j_2.y(Z1.h_2.a, value) && v7.j_2.y(Z1.h_2.b, value)) {
                    // After five prepends the next qualifying call clears the list and resets the
                    // counter to 0 instead of adding.
                    if (Z1.h_2.e >= 5) {
                        Z1.h_2.b().clear()
                        Z1.h_2.e = 0
                    } else {
                        Z1.h_2.b().addAll(0, list)
                        Z1.h_2.e++
                    }
                }
            }
            9 -> {
                val eventName = target as String?
                val params = argument as Bundle?
                if (u2.a_2.b(a2.c_2::class.java)) {
                    return
                }
                try {
                    val context = v_2.a()
                    X1.l(context, null).d(params, eventName)
                } catch (e: Throwable) {
                    u2.a_2.a(a2.c_2::class.java, e)
                }
            }
            10 -> {
                // Replaces any running timer with a new one that runs indexingTask immediately and
                // then every 1000 ms.
                val indexer = target as a2.k
                val indexingTask = argument as a2.j_2
                if (u2.a_2.b(a2.k::class.java)) {
                    return
                }
                try {
                    try {
                        // Cancelling first prevents two timers from running the task at the same
                        // time.
                        indexer.c?.cancel()
                        // Clearing d makes the next digest comparison in job 11 treat any content
                        // as changed.
                        indexer.d = null
                        val timerTimer = Timer()
                        timerTimer.scheduleAtFixedRate(
                            indexingTask, 0L, 1000L)
                        indexer.c = timerTimer
                    } catch (e: java.lang.Exception) {
                        Log.e(a2.k.e, "Error scheduling indexing job", e)
                    }
                } catch (e: Throwable) {
                    u2.a_2.a(a2.k::class.java, e)
                }
            }
            11 -> {
                // Hashes the content with MD5 and sends it to the indexer only when the hash
                // differs from the last one stored in indexer.d.
                val content = target as String?
                val indexer = argument as a2.k
                if (u2.a_2.b(a2.k::class.java)) {
                    return
                }
                try {
                    val bytes = content!!.toByteArray(P7.a_2.a)
                    var hexDigest: String? = null
                    try {
                        val md = MessageDigest.getInstance("MD5")
                        md.update(bytes)
                        val digest: ByteArray = md.digest()
                        val sb = StringBuilder()
                        for (byte in digest) {
                            // Each byte becomes two hex digits, high nibble first; byte 0x0A gives
                            // "0a", and byte -1 gives "f" then "f" because of the mask with 0xf.
                            sb.append(Integer.toHexString((byte.toInt() shr 4) and 0xf))
                            sb.append(Integer.toHexString(byte.toInt() and 0xf))
                        }
                        hexDigest = sb.toString()
                    } catch (ignore: NoSuchAlgorithmException) {
                    }
                    val accessToken = a.a_2.v()
                    // A null digest, meaning MD5 was unavailable, always causes a send.
                    if (hexDigest == null || hexDigest != indexer.d) {
                        indexer.b(
                            a2.i_2.a(content, accessToken, v_2.b()),
                            hexDigest
                        )
                    }
                } catch (e: Throwable) {
                    u2.a_2.a(a2.k::class.java, e)
                }
            }
            // Jobs 12 to 14 pass a value, an error wrapper or the raw argument to the same
            // callback method a.
            12 -> {
                (target as X.g_2<Any?>).a((argument as kotlin.jvm.internal.u_2<*>).a)
            }
            13 -> {
                (target as X.g_2<Any?>).a(Y.a_2((argument as java.lang.Exception).message))
            }
            14 -> {
                (target as X.g_2<Any?>).a(argument)
            }
            // Jobs 15 to 17 deliver a result, a wrapped value or an error through the callback
            // object returned by c().
            15 -> {
                (target as e0.e_2<Any?>).c().onResult(argument as o_2)
            }
            16 -> {
                (target as e0.e_2<Any?>).c().a((argument as kotlin.jvm.internal.u_2<*>).a)
            }
            17 -> {
                (target as e0.e_2<Any?>).c().a(argument as Y.b_2)
            }
            18 -> {
                val optionalProvider = target as i5.o_2<Any?>
                val provider = argument as H5.b_2<Any?>
                // Only a provider still holding the sentinel i5.o_2.d may be given a real
                // provider; a second call throws.
                if (optionalProvider.b !== i5.o_2.d) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and the provider stored in one locked step, and the
                // handler is then called outside the lock.
                val handler = synchronized(optionalProvider) {
                    val pending = optionalProvider.a
                    optionalProvider.a = null
                    optionalProvider.b = provider
                    pending
                }
                handler.e(provider)
            }
            19 -> {
                val lazySet = target as i5.n_2<Any?>
                val provider = argument as H5.b_2<Any?>
                synchronized(lazySet) {
                    // While b is null, providers are deferred in a; once b exists they are
                    // resolved with get() and added directly.
                    if (lazySet.b == null) {
                        lazySet.a.add(provider)
                    } else {
                        lazySet.b.add(provider.get())
                    }
                }
            }
            20 -> {
                val executor = target as j.k
                val runnable = argument as Runnable
                // The finally block calls executor.a() even when the runnable throws.
                try {
                    runnable.run()
                } finally {
                    executor.a()
                }
            }
            21 -> {
                val factory = target as j5.a_2
                val runnable = argument as Runnable
                // Priority and StrictMode policy are applied to the current thread before the
                // wrapped runnable runs on it.
                android.os.Process.setThreadPriority(factory.c)
                val policy = factory.d
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }

                runnable.run()
            }
            22 -> {
                val callable = target as Callable<*>
                val task = (argument as z3.i_2).b as j5.h_2
                // Exactly one of i or j is called on the task: the call's result on success, the
                // exception on failure.
                try {
                    task.i(callable.call())
                } catch (e: java.lang.Exception) {
                    task.j(e)
                }
            }
            23 -> {
                val positionId = target as String?
                val buttonText = argument as String
                // Passes an empty float array as the third argument.
                n2.a_2.j(positionId, buttonText, FloatArray(0))
            }
            24 -> {
                val closeable = target as o5.m_2
                val message = argument as String?
                val remove = false
                // Always passes false as the second argument.
                closeable.c(message, remove)
            }
            else -> {
                // Requests HIGHEST-priority work through r_2.a(), then releases a thread waiting
                // on the latch.
                val service = target as v5.c_2
                val waitLatch = argument as CountDownLatch
                try {
                    val holder = service.h
                    val prioritized = (holder.b as I2.j_2).b(F2.c_2.HIGHEST)
                    r_2.a().d.l(prioritized, 1)
                } catch (ignored: Exception) {
                    // Failures are ignored; the latch is released regardless.
                }
                waitLatch.countDown()
            }
        }
    }
}
