/*
 * Application subclass that tracks the purchase state, the stored user id and the financial years,
 * and sets up shared services when the process starts. Purchase status is cached in
 * purchaseStatus. While it is UNKNOWN, the checks fall back to the stored preference. onCreate has
 * a fixed order: it publishes the context holder, preferences, encrypted preferences and database,
 * then builds analytics data. It loads financial years into AppState before choosing the current
 * year and calling initialize. Last, it starts a background PIN sync when a PIN is stored.
 */
package com.solritra.core

import app.dispatch.PinSyncTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import services.DatabaseHolder
import settings.initialize
import binding.SessionHelper
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.ui.util.AnalyticsDataHolder
import app.ui.util.FileIo
import jalrinia.AppContextHolder
import com.google.gson.JsonObject
import com.solritra.db.AppSqlHelper
import com.solritra.db.AppUser
import routing.HomeAdSlot
import services.AppServices
import state.AppSection
import state.AppState
import state.PurchaseStatus
import state.PurchaseStatus.NOT_PURCHASED
import state.PurchaseStatus.PURCHASED
import state.PurchaseStatus.UNKNOWN
import security.EncryptedPreferences
import security.EncryptionSpecs
import app.security.FinancialYearDbHelper
import app.taxcalc.FinancialYear
import java.io.File
import java.lang.ref.WeakReference

class AppContext : Application() {

    var appRepository: AppSection = AppSection.A

    var purchaseStatus: PurchaseStatus = UNKNOWN

    /**
     * The in-memory status wins. Only while it is UNKNOWN is the stored preference consulted.
     */
    fun isNotPurchased(): Boolean =
        purchaseStatus == NOT_PURCHASED
                || purchaseStatus == UNKNOWN && readPurchaseStatus() == NOT_PURCHASED

    /**
     * && binds tighter than ||, so this reads as not-not-purchased AND (PURCHASED, or UNKNOWN with
     * a stored PURCHASED). An UNKNOWN status with nothing stored is therefore neither purchased
     * nor not purchased.
     */
    fun isPurchased(): Boolean =
        !isNotPurchased()
                && (purchaseStatus == PURCHASED
                ||
                purchaseStatus == UNKNOWN && readPurchaseStatus() == PURCHASED)

    /**
     * A missing key gives -1, which becomes UNKNOWN. The stored values 1 and 2 map to PURCHASED
     * and NOT_PURCHASED, and any other value maps to UNKNOWN.
     */
    fun readPurchaseStatus(): PurchaseStatus =
        getSharedPreferences("Tax_Preference", 0)
            ?.getInt("pref_global_purchase_status", -1)
            ?.takeIf { it >= 0 }
            ?.let { intStatus ->
                when (intStatus) {
                    1 -> PURCHASED
                    2 -> NOT_PURCHASED
                    else -> UNKNOWN
                }
            } ?: UNKNOWN

    /**
     * The in-memory value becomes newValue, but only originalValue is persisted, as its ordinal.
     * When originalValue is null, nothing is written.
     */
    fun savePurchaseStatus(newValue: PurchaseStatus, originalValue: PurchaseStatus?) {
        purchaseStatus = newValue
        originalValue?.let {
            getSharedPreferences("Tax_Preference", 0)
                ?.edit()
                ?.apply { putInt("pref_global_purchase_status", originalValue.ordinal) }
                ?.apply()
        }
    }

    // The older screens (com.solritra.AppInit and the rest): their USERS helper, the user being
    // planned, and that user's id kept as a preference for the next start.
    var dbHelper: AppSqlHelper? = null
    var currentUser: AppUser? = null

    fun getStoredUserId(): String? =
        getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE).getString("pref_current_user_id", null)

    /**
     * apply writes asynchronously, so an immediate getStoredUserId still sees the new value
     * through the in-memory preferences.
     */
    fun storeUserId(userId: String) {
        getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE).edit().putString("pref_current_user_id", userId).apply()
    }

    val adSettings = HomeAdSlot()

    /**
     * Distinct from AppState.financialYears, which is the list onCreate fills.
     */
    val financialYears: ArrayList<FinancialYear> = ArrayList()
    var retryCount = -1

    override fun onCreate() {
        super.onCreate()
        // Must come first: the analytics block below reads display metrics back through this
        // holder.
        AppContextHolder.contextRef = WeakReference(this)
        AppServices.connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        AppServices.preferences = getSharedPreferences("Tax_Preference", Context.MODE_PRIVATE)

        // If key creation or opening the encrypted preferences fails, the error is only printed
        // and securePreferences is left unset. The PIN read below then sees an empty PIN.
        try {
            val keySpec = EncryptionSpecs.AES256_GCM_SPEC
            val key = EncryptionSpecs.getOrCreateKey(keySpec)
            AppServices.securePreferences = EncryptedPreferences.create(key, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        DatabaseHolder.database = FinancialYearDbHelper(this, "MyTax.db", null, 9)
        AnalyticsDataHolder.analyticsData = JsonObject().apply {
            addProperty("app_version", "2.1.14")
            addProperty("app_build_no", 2117)
            // Installation id, created once and cached; empty if the file can't be used
            val deviceId = synchronized(FileIo) {
                if (FileIo.installationId == null) {
                    val file = File(filesDir, "INSTALLATION")
                    val id = try {
                        if (!file.exists()) {
                            FileIo.writeInstallationFile(file)
                        }
                        FileIo.readInstallationFile(file)
                    } catch (e: Exception) {
                        return@synchronized ""
                    }
                    FileIo.installationId = id
                }
                FileIo.installationId
            }
            addProperty("device_id", deviceId)
            addProperty("device_name", Build.BRAND)
            addProperty("device_model", Build.MODEL)
            addProperty("os_type", "Android")
            addProperty("os_version", Build.VERSION.SDK_INT)
            // If the weak reference has been cleared, the text becomes "null x null".
            val resolutionMetrics = AppContextHolder.contextRef?.get()?.resources?.displayMetrics
            addProperty(
                "device_resolution",
                "${resolutionMetrics?.widthPixels} x ${resolutionMetrics?.heightPixels}"
            )
            val dpMetrics = AppContextHolder.contextRef?.get()?.resources?.displayMetrics
            addProperty(
                "device_dp",
                "${dpMetrics?.xdpi} x ${dpMetrics?.ydpi}"
            )
        }
        FileIo.contextRef = WeakReference(this)

        var years: ArrayList<FinancialYear> = ArrayList()
        // Years read before any exception are kept and still added to AppState, because the catch
        // below is empty.
        val db = DatabaseHolder.database?.writableDatabase

        if (db != null) {
            try {
                // Columns are read by position 1 to 3, so this depends on the table's column
                // order; isDefault is true only for the value 1.
                val cursor = db.rawQuery("SELECT * FROM FinancialYears", null)
                if (cursor.moveToFirst()) {
                    do {
                        val financialYear = FinancialYear()
                        financialYear.name = cursor.getString(1)
                        financialYear.id = cursor.getInt(2)
                        financialYear.isDefault = cursor.getShort(3) == 1.toShort()
                        years.add(financialYear)
                    } while (cursor.moveToNext())
                }
                if (!cursor.isClosed) {
                    cursor.close()
                }
                // The helper's database handle is closed once the years are read.
                db.close()
            } catch (e: Exception) {
            }
        }
        // Appends rather than replaces, and must run before currentFinancialYear is chosen from
        // the session.
        AppState.financialYears.addAll(years)
        AppState.currentFinancialYear = SessionHelper.currentFinancialYear()
        initialize()

        val pin = AppServices.securePreferences?.getString("preference_security_pin", "") ?: ""
        // The sync runs on the IO dispatcher, so it does not block onCreate.
        if (pin.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch(block = PinSyncTask(this, pin, null, 16))
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

}
