/*
 * Checks that tax figures travel between the test server and the screens. Amounts typed on Details
 * change Home's totals and both regimes' tax. Switching year or profile shows that year's or
 * profile's figures. Search and info pages lead to the right component, the HRA and 80GG
 * calculators use the stored figures, and Home's coin boxes open the split screens. Data goes onto
 * the server with call and saveSalary before sign-in, and results are read from the screens'
 * visible texts with contains. Several tests then empty AppState's user and start Splash, so the
 * figures must come back from stored data.
 */
package com.solritra

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.taxcalc.UserAccount
import app.ui.binding.ListItemViewHolder
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Details.SearchActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.hra.CalculateHraActivity
import com.solritra.ui.hra.RentDeductionActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.taxsplit.newsplit.SplitNewRegimeActivity
import com.solritra.ui.taxsplit.oldsplit.SplitOldRegimeActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import services.AppServices
import state.AppState
import java.time.Duration

/**
 * The config and each profile's tax data reach the screens
 * from the replacement server. Amounts are yearly; FY 2025-26 unless named.
 */
@RunWith(HostRunner::class)
class TaxDataTest : ServerTest() {

    /**
     * Runs before each test so that every test signs in through Login.
     */
    @Before
    fun freshSession() = AppServices.clearSession(RuntimeEnvironment.getApplication())

    private fun screen(activity: Activity) = texts(activity.window.decorView)

    /** The laid-out row of [list] whose texts contain [text]. */
    private fun row(list: RecyclerView, text: String): View {
        // Lays the list out 1080 by 20000 so even long lists have all their rows attached. first
        // throws if no row contains the text; an empty text matches the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    /** Signs in through the Login screen and opens Home once the year's data has loaded. */
    private fun signInToHome(email: String): ActivityController<HomeActivity> {
        // Waits for both the loaded year and a Total text on screen, so callers can read totals at
        // once.
        assertEquals(HomeActivity::class.java, nextScreen(signIn(email)))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor { AppState.currentTaxProfile()?.financialYear != null && screen(home.get()).contains("Total") }
        return home
    }

    /** Details, opened from Home's total row on the open tab. */
    private fun details(home: HomeActivity): DetailsActivity {
        // The total row opens Details for whichever tab is selected, so callers choose the tab
        // first.
        home.findViewById<View>(R.id.total_layout)!!.performClick()
        return Robolectric.buildActivity(DetailsActivity::class.java, next(home)).setup().get()
    }

    /** Types [amount] into the row of [slug]. */
    private fun DetailsActivity.type(slug: String, amount: Long) {
        // Called with an empty text only for its layout pass; the row it returns is not used.
        row(detailsRecyclerView, "")
        // Rows are matched by the slug on their ListItemViewHolder rather than by label; first
        // throws if that slug's row is not attached.
        val holder = (0 until detailsRecyclerView.childCount).map { detailsRecyclerView.getChildViewHolder(detailsRecyclerView.getChildAt(it)) }
            .first { it is ListItemViewHolder && it.slug == slug } as ListItemViewHolder
        holder.inputField.setText(amount.toString())
    }

    @Test
    fun detailsSaveChangesHomeTotalsAndTax_restartRestoresThem() {
        completeProfile(register("Devi", "devi@example.com"))
        val controller = signInToHome("devi@example.com")
        val home = controller.get()
        assertTrue(screen(home).contains("Total income ₹0"))

        val details = details(home)
        // 1,200,000 basic plus 300,000 HRA makes up the 1,500,000 total checked below.
        details.type("income_salary_basic_salary", 1_200_000)
        details.type("income_salary_hra", 300_000)
        // The right navigation button saves, and Details finishes. Home is then paused and resumed
        // and given six seconds of looper time to show the new figures.
        details.rightNavButton.performClick()
        waitFor { details.isFinishing }
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // Old regime by hand: 1,500,000 - 50,000 standard deduction = 1,450,000 taxable;
        // 12,500 + 100,000 + 135,000 = 247,500 + 4% cess = 257,400. New (FY 2025-26): 1,425,000
        // taxable; 20,000 + 40,000 + 33,750 = 93,750 + cess = 97,500.
        val shown = screen(home)
        assertTrue(shown, shown.contains("Total income ₹1,500,000"))
        assertTrue(shown, shown.contains("₹ 257,400") && shown.contains("₹ 97,500"))

        // With an empty user, Splash must restore the total of 1,500,000 from stored data.
        AppState.user = UserAccount()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java, nextScreen(splash))
        assertEquals(1_500_000L, AppState.currentTaxProfile()!!.getIncomeTotal())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text measure, for the toolbar's long profile name
    fun yearAndProfileSwitchShowTheirFigures() {
        val account = register("Arun", "arun@example.com")
        completeProfile(account)
        val token = account.getString("token")
        val first = account.getInt("active_profile_id")
        // The long name gives meaning to the later check that the toolbar shows it on one line.
        val second = call("POST", "profiles", profile().put("name", "Lakshmi Venkataraman"), token).getJSONObject("data").getInt("profile_id")
        // First profile: 1,000,000 in the year Home opens on and 500,000 in the year before.
        // Second profile: 600,000 in the year before only. The totals expected below come from
        // these.
        saveSalary(first, 2025, 1_000_000, token)
        saveSalary(first, 2024, 500_000, token)
        saveSalary(second, 2024, 600_000, token)
        val home = signInToHome("arun@example.com").get()
        // Also waits for the You save line, so the later check that it has gone cannot pass just
        // because it never appeared.
        waitFor { screen(home).contains("Total income ₹1,000,000") && screen(home).contains("You save") }

        // The toolbar's right button opens the year popup, whose content view is the list of
        // years.
        home.toolbarLayout.onRightClicked!!()
        row(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as RecyclerView, "FY 2024-25").performClick()
        // Both regimes' tax is 0 (rebate), so neither box saves.
        waitFor { screen(home).contains("Total income ₹500,000") }
        // Extra looper time lets the boxes settle before the absence of You save is checked; an
        // absence check run too early would pass anyway.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(screen(home), !screen(home).contains("You save"))

        // The profile popup's list is rv_year_profile. Switching profile keeps the earlier year,
        // so the total becomes the second profile's 600,000.
        home.toolbarLayout.onProfileNameTapped!!()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        row(popup.findViewById(R.id.rv_year_profile)!!, "Lakshmi Venkataraman").performClick()
        waitFor { screen(home).contains("Total income ₹600,000") }
        assertEquals(second, AppState.user.activeProfileId)
        // A lineCount of 1 shows the long name was kept to a single line.
        assertEquals(1, home.findViewById<TextView>(R.id.profile_name)!!.lineCount)

        // A restart restores the shown year's figures from ProfileData.
        AppState.user = UserAccount()
        // Splash must restore both the earlier year and the second profile: 600,000 and not the
        // first profile's 1,000,000.
        assertEquals(HomeActivity::class.java, nextScreen(Robolectric.buildActivity(SplashActivity::class.java).setup().get()))
        assertEquals(600_000L, AppState.currentTaxProfile()!!.getIncomeTotal())
    }

    @Test
    fun searchReturnsToDetailsOnTheChosenComponent_infoPopupOpensItsPage() {
        completeProfile(register("Sita", "sita@example.com"))
        val home = signInToHome("sita@example.com").get()
        // Home starts Details from the exemptions tab, and Details at once starts SearchActivity,
        // so two next calls follow.
        home.findViewById<View>(R.id.tab_exemptions)!!.performClick()
        home.findViewById<View>(R.id.home_search)!!.performClick()
        val details = Robolectric.buildActivity(DetailsActivity::class.java, next(home)).setup().get()
        val searchIntent = next(details)
        val search = Robolectric.buildActivity(SearchActivity::class.java, searchIntent).setup().get()
        search.toolbarLayout.searchView!!.setText("nps")
        row(search.findViewById(R.id.searchRecyclerView)!!, "80CCD NPS").performClick()
        // Activities built separately are not linked, so the result Intent search set is passed to
        // Details with receiveResult.
        val chosen = shadowOf(search).resultIntent
        shadowOf(details).receiveResult(searchIntent, Activity.RESULT_OK, chosen)
        // The chosen component moves Details to the group that holds it, whose root slug is
        // exemptions_other_deductions.
        assertEquals("exemptions_other_deductions", details.treeViewModel.root!!.component.slug)

        // The row's icon opens a dialog holding a WebView. The test fetches that page's URL itself
        // and checks that the page names the component.
        row(details.detailsRecyclerView, "80CCD NPS").findViewById<View>(R.id.icon)!!.performClick()
        val page = OkHttpClient().newCall(Request.Builder().url(shadowOf(lastWebView(details)).lastLoadedUrl).build()).execute()
        assertTrue(page.body!!.string().contains("80CCD NPS"))
    }

    @Test
    fun hraAndRentCalculatorsOpenFromTheirRows() {
        val account = register("Ravi", "ravi@example.com")
        completeProfile(account)
        // Stores basic 600,000 and HRA 200,000 as incomes, plus a rent_paid of 240,000 under
        // preserved.
        call("PUT", "profiles/${account.getInt("active_profile_id")}/tax-data?fy_id=2025", JSONObject()
            .put("incomes", JSONObject().put("income_salary_basic_salary", 600_000).put("income_salary_hra", 200_000))
            .put("preserved", JSONObject().put("rent_paid", 240_000)), account.getString("token"))
        val homeController = signInToHome("ravi@example.com")
        val home = homeController.get()
        home.findViewById<View>(R.id.tab_exemptions)!!.performClick()
        val details = details(home)

        row(details.detailsRecyclerView, "HRA ₹").performClick()
        val hra = Robolectric.buildActivity(CalculateHraActivity::class.java, next(details)).setup().get()
        // Least of rent - 10% of basic (180,000), 50% of basic in a metro (300,000), HRA (200,000).
        assertTrue(screen(hra), screen(hra).contains("₹180,000"))
        // The toggle starts off, on monthly, so the rent field shows 240,000 / 12 = 20000. One tap
        // switches to yearly and the field shows 240000.
        assertEquals(false, hra.hraFrequencyToggle.isOn)
        assertEquals("20000", hra.rentInputEditText.text.toString())
        hra.hraFrequencyToggle.performClick()
        assertEquals("240000", hra.rentInputEditText.text.toString())

        // Ravi receives HRA, so 80GG can't be claimed: the 80GG screen says why and writes nothing,
        // and an 80GG amount stored with the year is not counted. Old regime: 800,000 - 180,000 HRA
        // - 50,000 - 10,000 ELSS = 560,000; 12,500 + 12,000 + 4% = 25,480 (with 80GG, 500,000: no tax).
        row(details.detailsRecyclerView, "Rent Paid ₹").performClick()
        // For a profile that receives HRA, the 80GG screen hides its deduction section and writes
        // no exemptions_rent_paid into the scratchpad.
        val disabled = Robolectric.buildActivity(RentDeductionActivity::class.java, next(details)).setup().get()
        assertTrue(screen(disabled), screen(disabled).contains("80GG cannot be claimed when HRA is received.") && disabled.deductionLayout.visibility == View.GONE)
        assertEquals(null, AppState.currentTaxProfile()!!.getScratchpadMap()["exemptions_rent_paid"])
        // The server recomputes tax on save. The value under N in the saved record must leave out
        // the 60,000 sent as exemptions_rent_paid.
        val saved = call("PUT", "profiles/${account.getInt("active_profile_id")}/tax-data?fy_id=2025", JSONObject().put("exemptions", JSONObject()
            .put("exemptions_hra", 180_000).put("exemptions_rent_paid", 60_000).put("exemptions_80c_elss", 10_000)), account.getString("token"))
        assertEquals(25_480, saved.getJSONObject("data").getJSONObject("user_data").getJSONObject("tax").getInt("N"))

        // Ravi's Home closes before the next user signs in, as at a logout; its coin boxes' tap
        // hints would otherwise go on beside the next Home's.
        homeController.pause().stop().destroy()

        // Without HRA, 80GG on the old regime's total income, 800,000 - 50,000 = 750,000: least of
        // 60,000, 25% (187,500) and rent - 10% (75,000). Rent is monthly here: 8,000 (96,000 a
        // year) gives 21,000, 10,000 (120,000 a year) gives 45,000.
        AppServices.clearSession(RuntimeEnvironment.getApplication())
        // A second account earns 800,000 with no HRA, so 80GG applies.
        val meena = register("Meena", "meena@example.com")
        completeProfile(meena)
        saveSalary(meena.getInt("active_profile_id"), 2025, 800_000, meena.getString("token"))
        val home2 = signInToHome("meena@example.com").get()
        home2.findViewById<View>(R.id.tab_exemptions)!!.performClick()
        val details2 = details(home2)
        row(details2.detailsRecyclerView, "Rent Paid ₹").performClick()
        val rent = Robolectric.buildActivity(RentDeductionActivity::class.java, next(details2)).setup().get()
        assertTrue(screen(rent), screen(rent).contains("Total income before 80GG (old regime) ₹750,000") && screen(rent).contains("25% of total income ₹187,500"))
        // Each monthly amount is typed and the eligible amount read straight away, so the screen
        // must recompute on every text change.
        for ((monthly, eligible) in listOf("8000" to "₹21,000", "10000" to "₹45,000")) {
            rent.rentInputEditText.setText(monthly)
            assertEquals(eligible, rent.eligibleAmountTextView.text.toString())
        }
    }

    @Test
    fun coinBoxesOpenTheSplitScreensWithTheServersFigures() {
        val account = register("Mani", "mani@example.com")
        completeProfile(account)
        // A 1,500,000 salary gives the same taxes as the Details test: 257,400 on the old regime
        // and 97,500 on the new.
        saveSalary(account.getInt("active_profile_id"), 2025, 1_500_000, account.getString("token"))
        val home = signInToHome("mani@example.com").get()

        // The left coin box opens the old-regime split and the right one the new. Each screen is
        // awaited until it shows its tax figure.
        home.leftCoinBox.performClick()
        val old = Robolectric.buildActivity(SplitOldRegimeActivity::class.java, next(home)).setup().get()
        waitFor { screen(old).contains("257,400") }
        home.rightCoinBox.performClick()
        val new = Robolectric.buildActivity(SplitNewRegimeActivity::class.java, next(home)).setup().get()
        waitFor { screen(new).contains("97,500") }
    }

    /**
     * Searches the latest dialog's views depth first and returns the first WebView; the !! fails
     * the test if the dialog holds none.
     */
    private fun lastWebView(activity: Activity): android.webkit.WebView {
        fun find(view: View): android.webkit.WebView? = view as? android.webkit.WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView)!!
    }
}
