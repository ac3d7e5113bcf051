/*
 * Tests of application start. onCreate is run again by hand on the Robolectric application to
 * check what it sets up: the database, the seeded financial years, the installation id, the PIN
 * kept by PinCipher and the purchase status. Where a check needs a clean start, the static holders
 * are cleared before the call.
 */
package com.solritra

import services.DatabaseHolder
import org.robolectric.RuntimeEnvironment
import app.ui.util.AnalyticsDataHolder
import app.ui.util.FileIo
import com.solritra.core.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import services.AppServices
import state.AppState
import state.PurchaseStatus
import java.io.File
import app.security.PinCipher
import kotlinx.coroutines.runBlocking

@RunWith(HostRunner::class)
class AppStartTest {

    @Test
    fun startOpensDatabaseSeedsYearsAndKeepsInstallationId() {
        // The test application is the app's own AppContext, so its start can be run again.
        val app = RuntimeEnvironment.getApplication() as AppContext
        // Holders are static: start again as a new process would.
        FileIo.installationId = null
        // Emptied so the year-list check below sees only what this start loads.
        AppState.financialYears.clear()
        app.onCreate()

        val db = DatabaseHolder.database!!.readableDatabase
        assertEquals(9, db.version)
        db.rawQuery("SELECT fy_id FROM FinancialYears WHERE is_default = 1", null).use {
            assertTrue(it.moveToFirst())
            assertEquals(2025, it.getInt(0))
            assertEquals(1, it.count)
        }
        // Seven years, 2019 to 2025, are loaded, and the selected year is the default, 2025, named
        // FY 2025-26.
        assertEquals((2019..2025).toList(), AppState.financialYears.map { it.id })
        assertEquals("FY 2025-26", AppState.currentFinancialYear?.name)
        assertTrue(AppServices.securePreferences != null)

        val id = File(app.filesDir, "INSTALLATION").readText()
        assertEquals(36, id.length)
        // The id written to the INSTALLATION file is the same device_id placed in the analytics
        // data.
        assertEquals(id, AnalyticsDataHolder.analyticsData.get("device_id").asString)

        // A second start reads the id back from the file.
        FileIo.installationId = null
        AppState.financialYears.clear()
        app.onCreate()
        assertEquals(id, AnalyticsDataHolder.analyticsData.get("device_id").asString)
    }

    @Test
    fun storedPinIsSyncedIntoPinCipherAtStart() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        // commit writes synchronously, so the value is stored before onCreate runs.
        AppServices.securePreferences!!.edit().putString("preference_security_pin", "4321").commit()
        app.onCreate()
        var pin = ""
        // Polls up to 50 times, 100 ms apart, or about five seconds, since the PIN may reach
        // PinCipher only after onCreate returns.
        for (i in 0 until 50) {
            pin = runBlocking { PinCipher.loadPin(app) }
            if (pin.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertEquals("4321", pin)
        // The plain preference was never written: the PIN came from PinCipher's own store.
        assertEquals("", AppServices.preferences!!.getString("preference_security_pin", ""))
    }

    @Test
    fun purchaseStatusIsStoredAsOrdinalAndReadBack() {
        val app = RuntimeEnvironment.getApplication() as AppContext
        // At first the status is neither purchased nor not purchased, so both checks are false.
        assertTrue(app.isNotPurchased().not() && !app.isPurchased())
        // Memory only: no original value, nothing stored.
        app.savePurchaseStatus(PurchaseStatus.PURCHASED, null)
        assertTrue(app.isPurchased())
        // The stored status is still the UNKNOWN default after that memory-only save.
        assertEquals(PurchaseStatus.UNKNOWN, app.readPurchaseStatus())
        // With NOT_PURCHASED as the second argument the status is stored, read back through its
        // ordinal, and isNotPurchased turns true.
        app.savePurchaseStatus(PurchaseStatus.UNKNOWN, PurchaseStatus.NOT_PURCHASED)
        assertEquals(PurchaseStatus.NOT_PURCHASED, app.readPurchaseStatus())
        assertTrue(app.isNotPurchased())
    }
}
