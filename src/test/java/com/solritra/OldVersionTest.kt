/*
 * Exercises the AppStart, AppInit and AppHome chain and the screens AppHome opens, all working on
 * the local database through AppContext and AppUser. startHome rebuilds the chain by building each
 * next activity from the intent the previous one started, so every test begins on a live AppHome.
 * The helpers type, press, key and tap stand in for keyboard, touch, hardware-key and button
 * input. coins counts the visible coins in one of the three stacks. Results are read back from
 * view text, from the database through users and dbUser, and from the intents and files the
 * screens produce.
 */
package com.solritra

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import android.webkit.WebView
import androidx.core.content.FileProvider
import com.solritra.core.AppContext
import com.solritra.db.AppUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** The older version (AppStart -> AppInit -> AppHome and the screens it opens). */
@RunWith(HostRunner::class)
class OldVersionTest : ServerTest() {

    /**
     * getDeclaredField throws NoSuchFieldException if the library has no field of that name, and
     * the cast fails if it is not a HashMap, so either change breaks every test at this point.
     */
    @Before
    fun freshProcess() {
        // FileProvider keeps the first test's folders; a device has one set per process.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /**
     * AppContext holds the database helper, the current user and the stored user id that the tests
     * compare.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppContext

    /**
     * Advances the main looper clock by ms and runs whatever falls due. The default of 0 runs only
     * what is due now.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** AppStart, after its second, starts AppInit, which starts AppHome. */
    private fun startHome(): ActivityController<AppHome> {
        val start = Robolectric.buildActivity(AppStart::class.java).setup().get()
        idle(1000)
        // AppInit must already be finishing once it has started AppHome, so it does not stay
        // behind it. A controller is returned so tests can pause and resume Home.
        val init = Robolectric.buildActivity(AppInit::class.java, next(start)).setup().get()
        assertTrue(init.isFinishing)
        return Robolectric.buildActivity(AppHome::class.java, next(init)).setup()
    }

    /**
     * Checks that the started intent targets the expected class before building it, so a wrong
     * screen fails here with both class names rather than later on a missing view.
     */
    private fun <T : Activity> start(from: Activity, type: Class<T>): ActivityController<T> {
        val intent = next(from)
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun <T : Activity> open(from: Activity, type: Class<T>): T = start(from, type).get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    /**
     * Imitates typing a value and pressing Done. Focus is set in both the view and the shadow, the
     * text is replaced, and IME_ACTION_DONE lets the screen's editor listener apply it. The tests
     * read the new tax straight after this call.
     */
    private fun Activity.type(id: Int, amount: String) {
        val box = findViewById<EditText>(id)!!
        box.requestFocus()
        shadowOf(this).setCurrentFocus(box) // Robolectric keeps the Activity's focus apart
        box.setText(amount)
        box.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    /**
     * Sends a real DOWN and, 100 ms later, an UP, or a CANCEL when end asks for one. The button's
     * press-and-hold handling therefore sees a genuine touch sequence.
     */
    private fun Activity.press(id: Int, end: Int = MotionEvent.ACTION_UP) {
        val button = findViewById<View>(id)!!
        val time = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        Thread.sleep(100) // one tick; held buttons repeat every 200 ms
        button.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, end, 0f, 0f, 0))
        waitFor { true }
        // A further 50 ms of looper time runs the work the press posted.
        idle(50)
    }

    /** One press of a hardware key. */
    private fun View.key(code: Int, meta: Int = 0) =
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { dispatchKeyEvent(KeyEvent(0, 0, it, code, 0, meta)) }

    /**
     * Checks coins 1 to 38 of one stack by generated id: coins("tax") looks up tax_coin1 through
     * tax_coin38 and counts the visible ones.
     */
    private fun AppHome.coins(prefix: String) = (1..38).count {
        findViewById<View>(resources.getIdentifier("${prefix}_coin$it", "id", packageName))!!.visibility == View.VISIBLE
    }

    private fun Activity.tap(label: String) {
        // Searches the window's view tree depth-first for the first Button whose text equals
        // label. If none is found, the !! on the next line throws.
        fun find(view: View): View? = if (view is Button && view.text == label) view
            else (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        find(window.decorView)!!.performClick()
    }

    /**
     * Reads every user straight from the database through a fresh AppUser wired to the app's
     * dbHelper, independent of what the screens hold.
     */
    private fun users(): List<AppUser> = AppUser().apply { dbHelper = app.dbHelper }.users

    /**
     * getUser takes the id as a string, hence the conversion.
     */
    private fun dbUser(id: Int): AppUser = AppUser().apply { dbHelper = app.dbHelper }.getUser(id.toString())

    @Test
    fun startAddsDefaultUserOnFirstRun_thenRestoresTheStoredUser() {
        // On an empty database the first start inserts one default user with these figures and
        // stores its id as current.
        startHome()
        val first = users().single()
        assertEquals("No Name", first.userName)
        assertEquals(listOf(1000000, 204500), listOf(first.income, first.investmentTotal))
        assertEquals(first.userId.toString(), app.getStoredUserId())
        assertEquals(first.userId, app.currentUser!!.userId)

        // A second user is inserted and its id stored, so the next start must restore this user
        // instead of the default. Income 600000 shows as 600,000.
        val ravi = AppUser().apply { userName = "Ravi"; income = 600000; createddate = "now"; dbHelper = app.dbHelper }
        app.storeUserId(ravi.insertUser().toString())
        val home = startHome().get()
        assertEquals(2, users().size)
        assertEquals("Ravi", app.currentUser!!.userName)
        assertEquals("Ravi", home.text(R.id.yourname_button_id))
        assertEquals("600,000", home.text(R.id.income_top_textview_id))
    }

    @Test
    fun homeComputesTaxFromEveryInput_stacksCoins_andSavesOnPause() {
        val controller = startHome()
        val home = controller.get()
        // 1,000,000 - 204,500 = 795,500 taxable: 10% of (500,000 - 180,000) + 20% of 295,500 = 91,100; + 3% cess = 93,833
        assertEquals(listOf("1,000,000", "204,500", "93,833"),
            listOf(R.id.income_top_textview_id, R.id.invest_top_textview_id, R.id.maintax_textview_id).map { home.text(it) })
        // one square-root scale, 38 coins at 10,000,000: 1,000,000 -> 13, 204,500 -> 6, 93,833 -> 4
        waitFor { listOf(home.coins("income"), home.coins("invest"), home.coins("tax")) == listOf(13, 6, 4) }

        home.type(R.id.income_input_id, "700000")
        // 495,500 taxable: 10% of 315,500 = 31,550 + 946.5 cess
        assertEquals("32,497", home.text(R.id.maintax_textview_id))
        // DEL only edits the box, which is why the text becomes 70,000 while income itself stays
        // 700,000 (700,010 after the later press).
        home.findViewById<View>(R.id.income_input_id)!!.key(KeyEvent.KEYCODE_DEL)
        assertEquals("70,000", home.text(R.id.income_input_id)) // one digit per press
        // The stacks settle for the 700,000 typed before DEL. √(700,000/10,000,000)×38 ≈ 10.05
        // gives 11 coins, and √(32,497/10,000,000)×38 ≈ 2.17 gives 3, each rounded up, as are 13,
        // 6 and 4 above.
        waitFor { home.coins("income") == 11 && home.coins("tax") == 3 }

        home.type(R.id.eightyc_edittext_id, "150000")
        // Typing 150,000 stores 100,000, which raises the total by 50,000 from 204,500. The 80C
        // field therefore held 50,000 before.
        assertEquals("100,000", home.text(R.id.eightyc_edittext_id)) // 80C limit
        assertEquals("254,500", home.text(R.id.total_invest_textview_id))
        home.findViewById<View>(R.id.medical_button_id)!!.performClick()
        // One short press of the mediclaim minus button lowers 7,500 by 500. The total goes from
        // 254,500 to 254,000, and 700,000 - 254,000 gives the 446,000 below.
        home.press(R.id.mediclaim_sub_button_id)
        assertEquals("7,000", home.text(R.id.mediclaim_edittext_id))
        // 446,000 taxable: 26,600 + 798 cess
        assertEquals("27,398", home.text(R.id.maintax_textview_id))

        val houseLoan = home.findViewById<SeekBar>(R.id.houseloan_seekbar_id)!!
        houseLoan.progress = houseLoan.max
        // Setting progress from code does not reach the screen's listener here, so it is called
        // directly with fromUser true, as a drag would call it.
        shadowOf(houseLoan).onSeekBarChangeListener.onProgressChanged(houseLoan, houseLoan.max, true)
        // Investments go from 254,000 to 329,000, so the house loan rose by 75,000, from 75,000 to
        // 150,000, which the saved row confirms.
        assertEquals("329,000", home.text(R.id.invest_top_textview_id))
        // 371,000 taxable: 19,100 + 573 cess
        assertEquals("19,673", home.text(R.id.maintax_textview_id))

        home.findViewById<View>(R.id.assesee_button_id)!!.performClick()
        home.findViewById<View>(R.id.verysenior_button_id)!!.performClick()
        // Taxable income is 700,000 - 329,000 = 371,000, within the very-senior nil limit.
        assertEquals("0", home.text(R.id.maintax_textview_id)) // nil up to 500,000
        home.findViewById<View>(R.id.assesee_year_button_id)!!.performClick()
        home.findViewById<View>(R.id.ay_2011_12_year_id)!!.performClick()
        // Picking AY 2011-12 also moves the category label from very senior to Senior, as shown
        // here and stored below.
        assertEquals(listOf("Senior", "AY 2011-12"), listOf(home.text(R.id.assesee_button_id), home.text(R.id.assesee_year_button_id)))
        // senior in AY 2011-12: nil up to 240,000; 10% of 131,000 = 13,100 + 393 cess
        assertEquals("13,493", home.text(R.id.maintax_textview_id))
        home.press(R.id.income_slider_add_button_id)
        // One short press adds one step of 10.
        assertEquals("700,010", home.text(R.id.income_top_textview_id))
        home.press(R.id.income_slider_add_button_id, MotionEvent.ACTION_CANCEL) // a touch taken by a scroll
        // The cancelled touch also adds one step. After 400 ms, two repeat intervals, income is
        // still only 700,020, so a cancel stops the repeat.
        Thread.sleep(400)
        idle(50)
        assertEquals("700,020", home.text(R.id.income_top_textview_id))

        // The values are written on pause. The row read back holds the 700,020 income, the capped
        // 80C, the reduced mediclaim and the doubled house loan. The category is stored in lower
        // case although it is shown capitalised.
        controller.pause()
        val saved = dbUser(app.currentUser!!.userId)
        assertEquals(listOf(700020, 100000, 7000, 150000, 12000, 10000, 50000),
            listOf(saved.income, saved.investmentEightyc, saved.medicalLoan, saved.houseLoan, saved.houseRent, saved.infraBond, saved.educationLoan))
        assertEquals(listOf("senior", "AY 2011-12"), listOf(saved.assessee, saved.assessYear))
    }

    @Test
    fun taxSplitShowsTheSlabs_exportWritesJpegsAndCsvAndSharesThem() {
        val home = startHome().get()
        home.findViewById<View>(R.id.tax_split_button_id)!!.performClick()
        val split = open(home, AppSplitView::class.java)
        // The split rows match Home's default figures: 32,000 + 59,100 = 91,100, plus 3% cess of
        // 2,733, gives 93,833.
        val shown = texts(split.window.decorView)
        for (row in listOf("Taxable income 795,500", "Exempt (nil slab up to) 180,000", "Tax at 10% 32,000", "Tax at 20% 59,100",
                "Tax at 30% 0", "Education cess (3%) 2,733", "Tax payable 93,833", "80C investments (24%) 50,000")) {
            assertTrue(row, shown.contains(row))
        }

        // Export starts AppSplitView for a result with shouldAnimate false. The test builds that
        // activity from the same intent, checks that it finishes by itself with RESULT_OK, and
        // hands the result back to Home.
        shadowOf(home).clickMenuItem(R.id.export_menubutton_id)
        val forResult = shadowOf(home).nextStartedActivityForResult
        assertFalse(forResult.intent.getBooleanExtra("shouldAnimate", true))
        val exporter = Robolectric.buildActivity(AppSplitView::class.java, forResult.intent).setup().get()
        idle(100)
        assertTrue(exporter.isFinishing)
        val result = shadowOf(exporter)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        shadowOf(home).receiveResult(forResult.intent, result.resultCode, result.resultIntent)

        // Only after the result does Home send one ACTION_SEND_MULTIPLE carrying the CSV and both
        // images, written to TaxData under the external files dir.
        val share = next(home)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val uris = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf("Data.csv", "HomeScreen.jpg", "SplitView.jpg"), uris.map { it.lastPathSegment })
        val dir = File(home.getExternalFilesDir(null), "TaxData")
        for (jpeg in listOf("HomeScreen.jpg", "SplitView.jpg")) {
            // Each image must start with the two bytes checked here, so an empty or failed write
            // fails the test.
            val bytes = File(dir, jpeg).readBytes()
            assertEquals(listOf(0xFF, 0xD8), bytes.take(2).map { it.toInt() and 0xFF })
        }
        // The line after the first holds the default user, every field quoted and the tax written
        // as 93833.0. The six amounts between income and total (50,000, 7,500, 12,000, 75,000,
        // 10,000 and 50,000) add up to 204,500.
        assertEquals("\"No Name\",\"male\",\"AY 2012-13\",\"1000000\",\"50000\",\"7500\",\"12000\",\"75000\",\"10000\",\"50000\",\"204500\",\"93833.0\"",
            File(dir, "Data.csv").readLines()[1])

        shadowOf(home).clickMenuItem(R.id.export_menubutton_id) // Back on the split view ends the export
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // A cancelled export must also close the dialog it opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Clearing earlier intents makes the final null check mean the refused split started
        // nothing.
        shadowOf(home).clearNextStartedActivities()
        // Income of 150,000 is below the 204,500 of investments, so the split is refused with an
        // alert.
        home.type(R.id.income_input_id, "150000")
        home.findViewById<View>(R.id.tax_split_button_id)!!.performClick()
        assertEquals("Investment should not exceed income", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun emailShareOpensTheMailer_facebookPostEndsInItsErrorAlert() {
        val home = startHome().get()
        home.tap("Share") // opens the options menu
        shadowOf(home).clickMenuItem(R.id.email_menubutton_id)
        val mail = next(home)
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("text/plain", mail.type)
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("calculating your income tax"))

        shadowOf(home).clickMenuItem(R.id.facebook_menubutton_id)
        val alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals("Error", alert.title)
        assertEquals("Facebook sign-in is not available on this device. Please check your internet connection", alert.message)
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun eachHelpButtonOpensItsPageFromTheAssets() {
        val home = startHome().get()
        // Each entry joins a tab button, the help button on that tab, and the asset page name with
        // its title string.
        val pages = listOf(
            Triple(R.id.eightyc_button_id, R.id.eightyc_help_id, "investment" to R.string.section80_title_lablel),
            Triple(R.id.medical_button_id, R.id.mediclaim_help_id, "mediclaim" to R.string.medical_title_label),
            Triple(R.id.rent_button_id, R.id.houserent_help_id, "houserent" to R.string.rent_title_label),
            Triple(R.id.home_button_id, R.id.houseloan_help_id, "houseloan" to R.string.house_title_label),
            Triple(R.id.infra_button_id, R.id.infrabonds_help_id, "infrabonds" to R.string.infrastructure_title_lablel),
            Triple(R.id.edu_button_id, R.id.educationloan_help_id, "education" to R.string.edu_title_label))
        for ((tab, help, page) in pages) {
            home.findViewById<View>(tab)!!.performClick()
            home.findViewById<View>(help)!!.performClick()
            val screen = open(home, AppHelp::class.java)
            assertEquals(home.getString(page.second), screen.text(R.id.help_title_lable_id))
            // The help screen loads the bundled HTML asset for that page by file URL.
            assertEquals("file:///android_asset/${page.first}.html", shadowOf(screen.findViewById<WebView>(R.id.help_web_layout_id)).lastLoadedUrl)
            val html = home.assets.open("${page.first}.html").bufferedReader().readText()
            // The page title must start with the screen title up to any bracketed part.
            // substringBefore cuts at the first space-bracket and keeps the whole string when
            // there is none.
            assertTrue(html.contains("<title>${home.getString(page.second).substringBefore(" (")}"))
        }
    }

    @Test
    fun creditsShowTheFaces_aTappedFaceShowsItsName_linksOpen() {
        val home = startHome().get()
        home.tap("Credits")
        val screen = start(home, AppCredits::class.java)
        val credits = screen.get()
        val strip = credits.findViewById<HorizontalScrollView>(R.id.credit_scrollview)!!
        val faces = credits.findViewById<LinearLayout>(R.id.credit_name_container_id)!!
        // There are 76 face buttons. The one tagged 9 shows Member 10, so the tags count from
        // zero.
        assertEquals(76, faces.childCount)
        waitFor { strip.scrollX > 0 } // the strip scrolls by itself
        faces.findViewWithTag<Button>(9).performClick()
        waitFor { credits.text(R.id.credit_name_textview_id) == "Member 10" }
        waitFor { credits.text(R.id.credit_name_textview_id) == "" } // shrinks back after 750 ms

        credits.findViewById<View>(R.id.credit_mail_button_id)!!.performClick()
        // The mail button starts an intent with exactly one recipient, and the link button starts
        // one whose data is the site's URL.
        assertEquals("contact@taxapp.example", next(credits).getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        credits.findViewById<View>(R.id.credit_url_button_id)!!.performClick()
        assertEquals("http://www.taxapp.example", next(credits).dataString)
        val shown = strip.scrollX
        waitFor { strip.scrollX > shown } // scrolling again after the click
        // After the screen is destroyed, scrollX is read before and after 100 ms of real time plus
        // a looper run, and the two readings must match.
        screen.pause().stop().destroy()
        idle()
        val end = strip.scrollX
        Thread.sleep(100)
        idle()
        assertEquals(end, strip.scrollX) // its timer ends with the screen
    }

    /**
     * Long-clicks a row and picks a dialog item by index. The looper runs before so the list has
     * laid out its rows, and after so the chosen action takes effect.
     */
    private fun ListView.menu(row: Int, item: Int) {
        idle()
        getChildAt(row).performLongClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item) // edit, clear, delete
        idle()
    }

    /**
     * Clicks one button of the latest alert, such as BUTTON_POSITIVE to confirm a clear or delete,
     * then runs the looper.
     */
    private fun answer(button: Int) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        idle()
    }

    @Test
    fun userManagementListsAddsEditsClearsDeletesAndSelects() {
        val controller = startHome()
        val home = controller.get()
        // Home is paused as if covered by the user screen. Each later resume must show the change
        // just made.
        controller.pause()
        home.findViewById<View>(R.id.yourname_button_id)!!.performClick()
        val screen = open(home, AppUserManagement::class.java)
        val list = screen.listView
        idle()
        assertEquals(1, list.childCount)

        screen.findViewById<View>(R.id.add_user_button_id)!!.performClick()
        // A name of only spaces counts as empty: an alert shows and no user is added.
        screen.findViewById<EditText>(R.id.new_username_edittext_id)!!.setText("  ")
        screen.tap("Done")
        assertEquals("Please enter a username to save", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        assertEquals(1, users().size)
        screen.findViewById<EditText>(R.id.new_username_edittext_id)!!.setText("Asha")
        screen.tap("Done")
        assertEquals(listOf("No Name", "Asha"), users().map { it.userName })
        idle()
        assertEquals(2, list.childCount)

        list.menu(0, 0) // edit the current user's name, Done on the keyboard
        val name = list.getChildAt(0).findViewById<EditText>(R.id.app_user_name_text_id)!!
        name.setText("Asha ")
        // The cursor goes after the space at index 5, so the shifted K key appends a capital K.
        name.setSelection(5)
        name.key(KeyEvent.KEYCODE_K, KeyEvent.META_SHIFT_ON) // a hardware keyboard types too
        assertEquals("Asha K", name.text.toString())
        // Done on the keyboard writes the new name to the database before the screen closes.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("Asha K", users()[0].userName)
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        controller.resume()
        assertEquals("Asha K", home.text(R.id.yourname_button_id))
        // Pausing Home again must not overwrite the new name with an older copy.
        controller.pause()
        assertEquals("Asha K", users()[0].userName)

        home.findViewById<View>(R.id.yourname_button_id)!!.performClick()
        val again = open(home, AppUserManagement::class.java)
        again.listView.menu(1, 1) // clear Asha's amounts
        answer(AlertDialog.BUTTON_POSITIVE)
        // Clearing zeroes only Asha's amounts, in the database and in her row. The first user
        // keeps 1,000,000.
        assertEquals(listOf(1000000, 0), users().map { it.income })
        assertEquals("Income : 0", again.listView.getChildAt(1).findViewById<TextView>(R.id.app_user_income_text_id)!!.text.toString())
        // Selecting a row makes that user current, stores the id and closes the screen. After
        // resume Home shows Asha with income 0.
        again.listView.performItemClick(again.listView.getChildAt(1), 1, 0) // select Asha
        assertTrue(again.isFinishing)
        val asha = users()[1].userId
        assertEquals(listOf(asha, asha.toString()), listOf(app.currentUser!!.userId, app.getStoredUserId()))
        controller.resume()
        assertEquals(listOf("Asha", "0"), listOf(home.text(R.id.yourname_button_id), home.text(R.id.income_top_textview_id)))

        home.findViewById<View>(R.id.yourname_button_id)!!.performClick()
        val third = open(home, AppUserManagement::class.java)
        third.listView.menu(0, 2) // delete Asha K: Cancel keeps her, OK deletes
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(2, users().size)
        third.listView.menu(0, 2)
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("Asha"), users().map { it.userName })
        idle()
        assertEquals(1, third.listView.childCount)
    }

    @Test
    fun deletingTheCurrentUserFallsBackToTheUserAddedLast() {
        val controller = startHome()
        val home = controller.get()
        controller.pause()
        // Newest is both inserted last and given the later creation date. Deleting the current
        // default user must make it current rather than the first row.
        for ((name, date) in listOf("Older" to "Thu Mar 06 10:00:00 GMT 2025", "Newest" to "Fri Mar 07 10:00:00 GMT 2025"))
            AppUser().apply { userName = name; createddate = date; dbHelper = app.dbHelper }.insertUser()
        home.findViewById<View>(R.id.yourname_button_id)!!.performClick()
        val screen = open(home, AppUserManagement::class.java)
        screen.listView.menu(0, 2) // delete No Name, the current user
        answer(AlertDialog.BUTTON_POSITIVE)
        screen.onBackPressed()
        assertEquals("Newest", app.currentUser!!.userName)
    }
}
