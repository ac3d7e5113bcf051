/*
 * Covers the paid features around Home: the ad-free and premium sheets, the rate prompt on split
 * screens, the split screenshot, and the ad rows in Home's list. Purchases come from
 * BillingClient's test state, and server records are read back through the server property. home
 * gives each test an account with a completed profile and a saved salary, then waits until
 * AppContext's purchaseStatus leaves UNKNOWN. fresh resets the session, the billing test state and
 * a static view-model factory before every test. split opens whichever split activity a coin box
 * starts.
 */
package com.solritra

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.ui.AdViewHolder
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import app.adsettings.BillingActivity
import com.solritra.core.AppContext
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.taxsplit.newsplit.SplitNewRegimeActivity
import com.solritra.ui.taxsplit.oldsplit.SplitOldRegimeActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import services.AppServices
import state.PurchaseStatus

/** Go ad-free and premium sheets, split screenshot, purchase, rate prompt, ads. */
@RunWith(HostRunner::class)
class PremiumTest : ServerTest() {

    @Before
    fun fresh() {
        AppServices.clearSession(RuntimeEnvironment.getApplication())
        // Clears purchases set by an earlier test, such as the one purchaseSetOnBilling installs.
        BillingClient.resetTestState()
        // The library's view-model factory keeps the first test's Application; a device has one per process.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    private fun status() = (RuntimeEnvironment.getApplication() as AppContext).purchaseStatus

    /** Registers [email] with an income, signs in through Login and opens Home once its data and purchase check are in. */
    private fun home(email: String): HomeActivity {
        val data = register("Uma", email)
        completeProfile(data)
        // A 1,200,000 salary for 2025 on the active profile gives Home and the split screens
        // figures to show.
        saveSalary(data.getInt("active_profile_id"), 2025, 1_200_000, data.getString("token"))
        next(signIn(email))
        val home = openHome()
        // Until the purchase check settles, the drawer and the list may not yet reflect ads or
        // premium.
        waitFor { status() != PurchaseStatus.UNKNOWN }
        return home
    }

    @Test
    fun goAdFreeShowsForUnpaidUser_purchaseCancelledEndsNotPurchased() {
        val home = home("gina@example.com")
        assertEquals(PurchaseStatus.NOT_PURCHASED, status())
        drawerRow(home, "Go ad-free").performClick()
        waitFor { dialogText().contains("\u20b999.00") }
        val buy = ShadowDialog.getLatestDialog().findViewById<View>(R.id.ad_free_buy)!!
        buy.performClick()
        // With no purchase set up, the billing flow ends as user_canceled, and that code must be
        // recorded on the server. No network error appears and the status stays NOT_PURCHASED.
        waitFor { server.records("purchase_event").any { it["code_from_billing_api"]?.asString == "user_canceled" } }
        assertFalse(dialogText().contains("No internet connection."))
        assertEquals(PurchaseStatus.NOT_PURCHASED, status())
        // Closing the sheet leaves Home with no dialog (no "Loading…").
        drawerRow(home, "Go ad-free").performClick()
        waitFor { dialogText().contains("\u20b999.00") }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.closeButton)!!.performClick()
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    @Test
    fun purchaseSetOnBilling_premiumSheetOpensAndAdRowsGo() {
        // The purchase is installed before home() runs, so the check at start-up already finds it.
        BillingClient.setTestPurchases(listOf(Purchase(JSONObject().put("orderId", "GPA.1").put("productId", "mytax_ad_free_fy2025")
            .put("purchaseToken", "t1").toString(), "sig")))
        val home = home("pia@example.com")
        assertEquals(PurchaseStatus.PURCHASED, status())
        drawerRow(home, "Premium").performClick()
        waitFor { dialogText().contains("You are premium") }
        // With the purchase confirmed, Home's list holds no ad rows.
        assertTrue(homeRows(home).none { it is AdViewHolder })
    }

    @Test
    fun homeListHoldsBannerRow_noAdShowsItsPlaceholder() {
        val home = home("ben@example.com")
        var ad: AdViewHolder? = null
        // ad is looked up again on every check because the row may bind late. The placeholder
        // visible with the shimmer gone means no ad arrived.
        waitFor { ad = homeRows(home).filterIsInstance<AdViewHolder>().firstOrNull(); ad?.placeholder?.visibility == View.VISIBLE }
        assertEquals(View.GONE, ad!!.shimmerLayout.visibility)
    }

    @Test
    fun ratePromptShowsOnThirdSplitScreen_notNowReachesServer_nextOnTenth() {
        val home = home("rita@example.com")
        // The config's intervals are 3, 10, 25; every trigger is counted.
        for (i in 1..10) {
            // Only the first split uses the left coin box; the rest use the right one.
            split(home, i == 1)
            waitFor { AppServices.preferences!!.getInt("rating_trigger_count", 0) == i }
            // The count equals i because every split is counted whether or not the prompt shows,
            // and the prompt appears only at 3 and 10.
            assertEquals(i == 3 || i == 10, dialogText().contains("Rate the app"))
            if (i == 3) {
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.rateLater)!!.performClick()
                // Not now must send a record with status 0 and count 3, and it does not prevent
                // the prompt at 10.
                waitFor { server.records("rating").any { it["status"].asInt == 0 && it["trigger_count"].asInt == 3 } }
            }
        }
    }

    @Test
    fun splitScreenshotIconSavesTheScreenshot() {
        val old = split(home("sam@example.com"), true) as SplitOldRegimeActivity
        old.binding.shareButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Screenshot saved.", ShadowToast.getTextOfLatestToast())
        // The chooser is read from the application's started activities. It must wrap an
        // ACTION_VIEW intent.
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_VIEW, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    private fun homeRows(home: HomeActivity): List<RecyclerView.ViewHolder> {
        val list = home.findViewById<RecyclerView>(R.id.rv_home)!!
        // Only children the RecyclerView has laid out are seen here, not rows outside its view.
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
    }

    /** Taps a coin box on Home and opens the split screen it starts, once its figures are in. */
    private fun split(home: HomeActivity, left: Boolean): BillingActivity {
        (if (left) home.leftCoinBox else home.rightCoinBox).performClick()
        // The class is taken from the intent, so one helper serves both the old and new regime
        // screens as BillingActivity.
        val intent: Intent = shadowOf(home).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val split = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<BillingActivity>, intent).setup().get()
        // The wait ends once whichever screen type opened has its taxData.
        waitFor { (split as? SplitOldRegimeActivity)?.taxData ?: (split as? SplitNewRegimeActivity)?.taxData != null }
        return split
    }
}
