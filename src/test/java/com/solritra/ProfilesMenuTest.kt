/*
 * Drives Home's drawer menu, the info web view, the profile list and the profile editor as real
 * Activities on the host JVM. Each test builds its accounts on the test API server with
 * ServerTest's register, completeProfile and call helpers, signs in through the Login screen, and
 * waits for Home to load before tapping anything. Checks look at both sides: the Intents each
 * screen starts, read from Robolectric's shadows, and what the server holds afterwards, read back
 * with call. AppState is process-wide, so fresh resets what would otherwise carry from one test
 * into the next.
 */
package com.solritra

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileViewHolder
import com.solritra.ui.Details.InfoWebViewActivity
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.Profile.ProfileActivity
import com.solritra.ui.Profile.ProfileListActivity
import com.solritra.ui.appWidgets.custom.ToolBarLayout
import com.solritra.ui.home.ContactActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.registration.RegistrationActivity
import com.solritra.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import services.AppServices
import state.AppState

/** Drawer actions, info web view, profile list, profile edit; against the replacement server. */
@RunWith(HostRunner::class)
class ProfilesMenuTest : ServerTest() {

    @Before
    fun fresh() {
        // Runs ahead of the two reflection resets below; all three undo state that would otherwise
        // outlive a single test in the shared test process.
        AppServices.clearSession(RuntimeEnvironment.getApplication())
        // The library's view-model factory keeps the first test's Application; a device has one per process.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Likewise FileProvider's path cache keeps the first test's cache folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * Asserts that Login's next screen is Home before building Home, so a failed sign-in shows up
     * as a wrong class rather than as a timeout inside openHome.
     */
    private fun signInToHome(email: String): HomeActivity {
        assertEquals(HomeActivity::class.java, nextScreen(signIn(email)))
        return openHome()
    }

    /**
     * Reads only the drawer rows currently attached as children of the RecyclerView. texts skips
     * hidden views, so a hidden row gives an empty string here.
     */
    private fun menuLabels(home: HomeActivity): List<String> {
        val menu = home.findViewById<RecyclerView>(R.id.rv_menu)!!
        return (0 until menu.childCount).map { texts(menu.getChildAt(it)).trim() }
    }

    /** Taps the drawer row [label] and returns the Intent it starts. */
    private fun tapMenu(home: HomeActivity, label: String): Intent {
        // drawerRow waits until a row with exactly this label is bound, and next then waits for
        // the started Intent. A missing item therefore fails as a timeout after 15 seconds.
        drawerRow(home, label).performClick()
        return next(home)
    }

    /**
     * Forces a measure and layout at 1080 by 5000 pixels so the adapter's rows exist as children;
     * 5000 pixels keeps every row of these short lists attached. The cast fails if the list binds
     * any other holder type.
     */
    private fun rows(list: RecyclerView): List<ProfileViewHolder> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ProfileViewHolder }
    }

    /**
     * Matches the title exactly. first throws NoSuchElementException when no row has that name,
     * which fails the test.
     */
    private fun ProfileListActivity.row(name: String) = rows(findViewById(R.id.list)!!).first { it.titleView.text.toString() == name }

    /** The account's profile names on the server. */
    private fun serverProfiles(token: String): Map<String, Int> {
        val list = call("GET", "user", null, token).getJSONObject("data").getJSONArray("profiles")
        return (0 until list.length()).associate { list.getJSONObject(it).let { p -> p.getString("name") to p.getInt("profile_id") } }
    }

    /**
     * Signs in a completed account and taps each drawer row in turn, checking the Intent it
     * starts. It then clears the session and takes the skip-login path, to show that a user made
     * without an account gets a Register row.
     */
    @Test
    fun drawerRowsOpenProfilesSettingsAboutContactShare_guestGetsRegister() {
        completeProfile(register("Lata", "lata@example.com"))
        val home = signInToHome("lata@example.com")
        // Each tapMenu consumes one started Intent from Home's shadow, so the rows are checked one
        // after another and each assertion sees its own Intent.
        assertEquals(ProfileListActivity::class.java.name, tapMenu(home, "Profiles").component!!.className)
        assertEquals(SettingsActivity::class.java.name, tapMenu(home, "Settings").component!!.className)
        val about = tapMenu(home, "About")
        assertEquals(InfoWebViewActivity::class.java.name, about.component!!.className)
        // About opens the info page by URL: the server's base URL followed by info/about.
        assertEquals(server.url + "info/about", about.getStringExtra("intent_webview_content"))
        assertEquals(ContactActivity::class.java.name, tapMenu(home, "Contact us").component!!.className)
        val share = tapMenu(home, "Share the app")
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The share row wraps an ACTION_SEND in a chooser, and the inner Intent carries the image
        // as an EXTRA_STREAM Uri.
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().endsWith("shared_image.png"))
        // Sharing is also reported to the server. The wait needs exactly one share record, so a
        // second report would also end in a timeout.
        waitFor { server.records("share").size == 1 }
        assertFalse(menuLabels(home).contains("Register"))

        // Second half: with the session cleared, Login's skip link leads to user setup instead of
        // signing in.
        AppServices.clearSession(RuntimeEnvironment.getApplication())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.skipLoginTextView.performClick()
        assertEquals(UserInitializeActivity::class.java, nextScreen(login))
        val setup = Robolectric.buildActivity(UserInitializeActivity::class.java).setup().get()
        // Gives the guest a name; completeAndContinue then makes the remaining choices and taps
        // continue.
        setup.nameEditText.setText("Guest")
        setup.completeAndContinue()
        assertEquals(HomeActivity::class.java, nextScreen(setup))
        val register = tapMenu(openHome(), "Register")
        assertEquals(RegistrationActivity::class.java.name, register.component!!.className)
        // getBooleanExtra defaults to false here, so a missing intent_from_home extra fails the
        // assertion.
        assertTrue(register.getBooleanExtra("intent_from_home", false))
    }

    /**
     * Checks three things: a URL extra is loaded with loadUrl and JavaScript enabled, the
     * toolbar's left image finishes the screen, and an HTML extra is handed to loadDataWithBaseURL
     * unchanged.
     */
    @Test
    fun infoWebViewLoadsTheAboutPage_closeButtonFinishes() {
        completeProfile(register("Hari", "hari@example.com"))
        val home = signInToHome("hari@example.com")
        // Uses the very Intent the About row started, so the extra under test is the one Home
        // wrote.
        val info = Robolectric.buildActivity(InfoWebViewActivity::class.java, tapMenu(home, "About")).setup().get()
        val web = info.findViewById<WebView>(R.id.infoWebView)!!
        assertEquals(server.url + "info/about", shadowOf(web).lastLoadedUrl)
        assertTrue(web.settings.javaScriptEnabled)
        // The left image of ToolBarLayout acts as the close button; tapping it must put the
        // Activity into finishing.
        info.findViewById<ToolBarLayout>(R.id.toolbarLayout)!!.leftImage!!.performClick()
        assertTrue(info.isFinishing)
        // HTML content with a colour code and a percent sign reaches the page as written.
        val html = "<p style=\"color:#333\">100% of rent</p>"
        // A fresh Activity gets markup in the same extra that held a URL above. The assertion
        // reads the data passed to loadDataWithBaseURL and compares it exactly with the string
        // given.
        val page = Robolectric.buildActivity(InfoWebViewActivity::class.java, Intent(home, InfoWebViewActivity::class.java).putExtra("intent_webview_content", html)).setup().get()
        assertEquals(html, shadowOf(page.findViewById<WebView>(R.id.infoWebView)!!).lastLoadDataWithBaseURL?.data)
    }

    /**
     * Creates a second profile on the server before sign-in, so the list loads both profiles.
     */
    @Test
    fun profileListShowsProfiles_rowOpensIt_addOpensNew_switchMakesItActive() {
        val account = register("Gita", "gita@example.com")
        completeProfile(account)
        val token = account.getString("token")
        // The shared profile body is renamed for this profile. The profile_id returned is what the
        // list row, the edit Intent and the switch must all carry.
        val second = call("POST", "profiles", profile().put("name", "Mother"), token).getJSONObject("data").getInt("profile_id")
        val home = signInToHome("gita@example.com")
        val list = Robolectric.buildActivity(ProfileListActivity::class.java, tapMenu(home, "Profiles")).setup().get()
        // A selected action button marks the active profile. The registered profile stays active
        // because the second one was created without switching.
        assertTrue(list.row("Gita").actionButton.isSelected)
        assertFalse(list.row("Mother").actionButton.isSelected)

        // Tapping the row body opens the editor for that profile, with its id in profile_id.
        list.row("Mother").container.performClick()
        val open = next(list)
        assertEquals(ProfileActivity::class.java.name, open.component!!.className)
        assertEquals(second, open.getIntExtra("profile_id", -1))
        list.findViewById<View>(R.id.add_profile_button)!!.performClick()
        val add = next(list)
        assertEquals(ProfileActivity::class.java.name, add.component!!.className)
        // The add button opens the same editor with no profile_id, so getIntExtra returns its
        // default of -1.
        assertEquals(-1, add.getIntExtra("profile_id", -1))

        // Tapping the action button switches profiles. The list sends the app back to Home, and
        // the switch must show both in AppState and in the server's active_profile_id.
        list.row("Mother").actionButton.performClick()
        assertEquals(HomeActivity::class.java, nextScreen(list))
        assertEquals(second, AppState.user.activeProfileId)
        assertEquals(second, call("GET", "user", null, token).getJSONObject("data").getInt("active_profile_id"))
    }

    /**
     * Taps update on an empty new-profile form and checks each validation message in turn, fixing
     * one field after each. It then creates, renames and deletes a profile, checking the server
     * and AppState after every step.
     */
    @Test
    fun profileEditChecksTheForm_createsUpdatesAndDeletesOnTheServer() {
        val account = register("Veena", "veena@example.com")
        completeProfile(account)
        val token = account.getString("token")
        val home = signInToHome("veena@example.com")
        val list = Robolectric.buildActivity(ProfileListActivity::class.java, tapMenu(home, "Profiles")).setup().get()
        list.findViewById<View>(R.id.add_profile_button)!!.performClick()
        val create = Robolectric.buildActivity(ProfileActivity::class.java, next(list)).setup().get()
        // Each pair is a message the form is expected to show and the action that clears it.
        // Because the loop taps update before each fix, the messages are checked in exactly this
        // order.
        val checks = listOf<Pair<String, () -> Unit>>(
            "Please enter the profile name" to { create.nameEditText.setText("Father") },
            "Please select whether you are salaried" to { create.salariedNoTextView.performClick() },
            "Please select whether you live in a metro city" to { create.metroYesTextView.performClick() },
            "Please select your gender" to { create.maleTextView.performClick() },
            "Please select your date of birth" to {
                // Tapping the date field opens a DatePickerDialog, which the test takes from
                // ShadowDialog as the latest dialog.
                create.dobTextView.performClick()
                (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
                    // updateDate takes a zero-based month, so 0 is January. Seventy years before
                    // the current year, on January 1, is old enough for the senior age band
                    // awaited below.
                    updateDate(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 70, 0, 1)
                    getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                }
            })
        // Each pass taps update, expects the dialog to name the field, and dismisses it before
        // filling the field. dialogText reads only a showing dialog, so the dismiss keeps the next
        // pass from reading a stale one.
        for ((message, fix) in checks) {
            create.updateButton.performClick()
            assertTrue(dialogText(), dialogText().contains(message))
            ShadowDialog.getLatestDialog().dismiss()
            fix()
        }
        // Waits until the chosen date has marked the senior age band before saving.
        waitFor { create.ageSeniorTextView.isSelected }
        create.updateButton.performClick()
        // The server is read only after the editor finishes. The !! on the Father entry fails the
        // test if no profile of that name was created.
        waitFor { create.isFinishing }
        val father = serverProfiles(token)["Father"]!!
        assertTrue(AppState.user.profiles.any { it.profileId == father })

        // Reopens the editor on the new id. It must show the saved choices again: salaried No and
        // male.
        val update = Robolectric.buildActivity(ProfileActivity::class.java, Intent().putExtra("profile_id", father)).setup().get()
        assertTrue(update.salariedNoTextView.isSelected && update.maleTextView.isSelected)
        update.nameEditText.setText("Dad")
        update.updateButton.performClick()
        waitFor { update.isFinishing }
        // A rename keeps the profile_id, so the server's Dad entry must map to the id first made
        // for Father.
        assertEquals(father, serverProfiles(token)["Dad"])
        assertEquals("Dad", AppState.user.getProfile(father)!!.name)

        val delete = Robolectric.buildActivity(ProfileActivity::class.java, Intent().putExtra("profile_id", father)).setup().get()
        // Opened on an existing profile id, the editor shows its delete button.
        assertEquals(View.VISIBLE, delete.deleteProfileButton.visibility)
        delete.deleteProfileButton.performClick()
        assertTrue(dialogText().contains("Are you sure you want to delete this profile?"))
        // In this confirmation dialog, negativeButton carries out the delete, as the wait for
        // finishing and the server check after it show.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.negativeButton)!!.performClick()
        waitFor { delete.isFinishing }
        // Only the registered profile is left on the server, and AppState no longer finds the
        // deleted id.
        assertEquals(setOf("Veena"), serverProfiles(token).keys)
        assertNull(AppState.user.getProfile(father))
    }
}
