package app.adsettings

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adformat.AdFormat
import app.adutils.AdUtils
import api.ApiClient
import app.api.profile.ResultCallback
import wrappers.ConsumerWrapper
import io.reactivex.internal.functions.Functions
import logging.AppLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.operators.maybe.MaybeCallbackObserver
import io.reactivex.schedulers.Schedulers
import app.taxcalc.FinancialYear
import app.ui.util.AdInitListener
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.solritra.core.AppContext
import java.lang.ref.WeakReference
import java.util.ArrayList

open class AdSettingsViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var adUtils: AdUtils
    /** The ad set-up of this screen, or null before setUpAdUtils ran (read by HomeViewModel). */
    val adSource: AdUtils? get() = if (::adUtils.isInitialized) adUtils else null

    fun currentAppContext(): AppContext? {
        val application: Application = getApplication()
        return if (application is AppContext) application else null
    }

    fun findActiveIabYear(): FinancialYear? {
        val appContext = this.currentAppContext()
        if (appContext != null) {
            // retryCount holds the active IAB id; zero or negative means none is active, and null
            // is returned.
            val activeIabId: Int = appContext.retryCount
            if (activeIabId > 0) {
                val context = this.currentAppContext()
                if (context != null) {
                    val years: ArrayList<*>? = context.financialYears
                    if (years != null) {
                        for (item in years) {
                            // Every entry must be a FinancialYear, or the cast throws
                            // ClassCastException.
                            val year: FinancialYear = item as FinancialYear
                            val yearIabId = year.iabId
                            // Entries with a null id are skipped, and the first match wins.
                            if (yearIabId != null && yearIabId.toInt() == activeIabId) {
                                return year
                            }
                        }
                        return null
                    }
                }
            }
        }
        return null
    }

    fun setUpAdUtils(activity: BillingActivity, adFormat: AdFormat?) {
        val newAdUtils = AdUtils(22, false)
        activity.getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE)
        newAdUtils.activityRef = WeakReference(activity)
        val initializationListener = AdInitListener()
        // Starts the Mobile Ads SDK; the SDK itself starts only once and tells later callers the status.
        MobileAds.initialize(activity, initializationListener)

        // Every call gets a fresh AdUtils. Reading adUtils
        // before this throws UninitializedPropertyAccessException.
        this.adUtils = newAdUtils
        AppLog.info("AD_DEBUG", "setting Up adUtils")
    }

    /** Sends a go-ad-free progress event; the live data gets the answer or the error. */
    fun reportPurchaseEvent(body: JsonObject): LiveData<Any?> = send(ApiClient.getService().reportPurchaseEvent(body))

    /** Sends the user's rating answer; the live data gets the answer or the error. */
    fun sendAppRating(body: JsonObject): LiveData<Any?> = send(ApiClient.getService().sendAppRating(body))

    private fun send(request: io.reactivex.Maybe<api.ResponseModel>): LiveData<Any?> {
        val result = MutableLiveData<Any?>()
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result.value = it }, { result.value = it })
        return result
    }

    companion object {
        fun fetchProfile(): MutableLiveData<Any> {
            val result = MutableLiveData<Any>()
            // The request runs on the IO scheduler and its callbacks run on the main thread.
            // result is returned before any response arrives.
            ApiClient.getService().getUser()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(MaybeCallbackObserver(ConsumerWrapper(ResultCallback(8, result), 17),
                    ConsumerWrapper(ResultCallback(13, result), 21),
                    Functions.EMPTY_ACTION))
            return result
        }
    }
}
