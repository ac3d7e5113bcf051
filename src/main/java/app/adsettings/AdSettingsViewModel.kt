package app.adsettings

import android.app.Application
import android.content.Context
import android.os.RemoteException
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.B_2
import app.adformat.AdFormat
import app.ads.client.AdsClientRegistry
import app.ads.client.InitRunnable
import app.ads.client.InitializationCallback
import app.ads.client.MobileAdsSettingManager
import app.ads.registry.AdsContextRegistry
import app.ads.util.AdsExecutors
import app.ads.util.AdsLog
import app.adutils.AdUtils
import api.ApiClient
import app.api.profile.ResultCallback
import app.consumers.ConsumerWrapper
import app.functions.EmptyAction
import app.log.Logger2
import app.mainthread.MainScheduler
import app.observers.CallbackObserver
import app.scheduling.IoDispatcher
import app.taxcalc.ActiveProfile
import app.ui.util.AdInitListener
import com.google.android.gms.internal.ads.zzbde
import com.google.android.gms.internal.ads.zzbfc
import com.google.android.gms.internal.ads.zzbpm
import com.solritra.core.AppContext
import java.lang.ref.WeakReference
import java.util.ArrayList

open class AdSettingsViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var adUtils: AdUtils

    fun currentAppContext(): AppContext? {
        val application: Application = getApplication()
        return if (application is AppContext) application else null
    }

    fun findActiveProfile(): ActiveProfile? {
        val appContext = this.currentAppContext()
        if (appContext != null) {
            // retryCount is used as the profile id; zero or negative means no active profile, and
            // null is returned.
            val profileId: Int = appContext.retryCount
            if (profileId > 0) {
                val context = this.currentAppContext()
                if (context != null) {
                    val years: ArrayList<*>? = context.financialYears
                    if (years != null) {
                        for (item in years) {
                            // Every entry must be an ActiveProfile, or the cast throws
                            // ClassCastException.
                            val activeProfile: ActiveProfile = item as ActiveProfile
                            val activeProfileId = activeProfile.profileId
                            // Entries with a null id are skipped, and the first match wins.
                            if (activeProfileId != null && activeProfileId.toInt() == profileId) {
                                return activeProfile
                            }
                        }
                        return null
                    }
                }
            }
        }
        return null
    }

    fun setUpAdUtils(act: PurchaseActivity, adFormat: AdFormat?) {
        val tmpAdUtils = AdUtils(22, false)
        act.getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE)
        tmpAdUtils.activityRef = WeakReference(act)
        val initializationListener = AdInitListener()
        val manager = MobileAdsSettingManager.getInstance()
        // Only the first caller starts the SDK; later callers are queued or told the status at once
        val shouldInitialize: Boolean = synchronized(manager.lock) {
            if (manager.isInitializing) {
                manager.listeners.add(initializationListener)
                false
            } else if (manager.isInitialized) {
                AdInitListener.reportStatus(manager.getInitializationStatus())
                false
            } else {
                // Set while still holding the lock, so a concurrent caller sees the flag and
                // queues its listener instead of starting a second initialization.
                manager.isInitializing = true
                manager.listeners.add(initializationListener)
                true
            }
        }
        if (shouldInitialize) {
            // Startup runs under a separate lock, so other callers can still queue listeners on
            // manager.lock while it is in progress.
            synchronized(manager.settingManagerLock) {
                try {
                    manager.initSettingManager(act)
                    manager.delegate.zzs(InitializationCallback(manager))
                    manager.delegate.zzo(zzbpm())
                } catch (e: RemoteException) {
                    AdsLog.error("MobileAdsSettingManager initialization failed", e)
                }
                zzbde.zza(act)
                // The remote flags decide on which thread the SDK starts
                if (zzbfc.zza.zze() as Boolean &&
                    AdsClientRegistry.instance.flags.zzb(zzbde.zzlD) as Boolean
                ) {
                    AdsLog.debug("Initializing on bg thread")
                    AdsExecutors.background.execute(InitRunnable(manager, 0))
                } else if (zzbfc.zzb.zze() as Boolean &&
                    AdsClientRegistry.instance.flags.zzb(zzbde.zzlD) as Boolean
                ) {
                    AdsExecutors.serial.execute(InitRunnable(manager, 1))
                } else {
                    AdsLog.debug("Initializing on calling thread")
                    // Runs synchronously while settingManagerLock is held.
                    manager.startInitialization()
                }
                AdsContextRegistry.obtain(act)
                act.applicationContext
                AdsContextRegistry.obtain(act)
                act.applicationContext
                AdsContextRegistry.obtain(act)
                act.applicationContext
            }
        }

        // Every call gets a fresh AdUtils, even when SDK startup was skipped. Reading adUtils
        // before this throws UninitializedPropertyAccessException.
        this.adUtils = tmpAdUtils
        Logger2.i("AD_DEBUG", "setting Up adUtils")
    }

    companion object {
        fun fetchProfile(): B_2<Any> {
            val result = B_2<Any>()
            // The request runs on the IO scheduler and its callbacks run on the main thread.
            // result is returned before any response arrives.
            ApiClient.getInstance().getService().getProfile()
                .subscribeOn(IoDispatcher.scheduler).observeOn(MainScheduler.get())
                .subscribe(CallbackObserver(ConsumerWrapper(ResultCallback(8, result), 17),
                    ConsumerWrapper(ResultCallback(13, result), 21),
                    EmptyAction.INSTANCE))
            return result
        }
    }
}
