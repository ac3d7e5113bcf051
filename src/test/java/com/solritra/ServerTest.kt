/*
 * Provides the shared steps the screen tests build on. It starts a test API server once per test
 * class, sends HTTP calls straight to it to set up accounts, profiles and tax data, and polls
 * Robolectric's main looper until a condition holds. It also reads the visible texts of screens
 * and the Intents they start. startServer must run before any Activity is built, because the
 * system property it sets is how the app finds the server. Every helper that waits goes through
 * waitFor, so all waits advance the main looper and time out the same way.
 */
package com.solritra

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.home.HomeActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import state.AppState
import java.time.Duration

/**
 * The steps the screen tests share: the replacement API server (stubs/server), started for each
 * test class and found by the app through mytax.api.url; accounts made on it; waiting on the
 * main looper; the texts a screen shows.
 */
abstract class ServerTest {

    /**
     * Polls for up to 15,000 ms. Each pass runs 20 ms of queued main-looper work, checks the
     * condition, then sleeps 20 ms of real time so background threads can finish, which allows
     * about 375 passes. The check comes after the idle so that posted results are seen.
     */
    protected fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(20)
        }
        // AssertionError makes JUnit report a timeout as a test failure.
        throw AssertionError("timed out")
    }

    /** The texts of the visible views under [view]. */
    protected fun texts(view: View): String = when {
        // A hidden view hides all its children too. Child texts are joined with spaces, so empty
        // children leave extra spaces, which is why callers trim or use contains.
        view.visibility != View.VISIBLE -> ""
        view is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        view is TextView -> view.text.toString()
        else -> ""
    }

    /**
     * A dismissed latest dialog gives an empty string, the same as no dialog at all.
     */
    protected fun dialogText(): String =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: ""

    /** The Intent of the next screen [activity] starts. */
    protected fun next(activity: Activity): Intent {
        // nextStartedActivity removes the Intent it returns, so each call to next consumes one
        // started screen.
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** Home, once the config and the active profile's tax data of the year have loaded. */
    protected fun openHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // setup returns before Home's loads finish, so the wait is for the current tax profile to
        // have a financial year.
        waitFor { AppState.currentTaxProfile()?.financialYear != null }
        return home
    }

    /** The row of Home's drawer menu labelled [label], once the menu shows it. */
    protected fun drawerRow(home: HomeActivity, label: String): View {
        // Rows exist only once the menu's adapter is filled and laid out, so the search repeats
        // inside waitFor. The label must equal the row's whole trimmed text.
        val menu = home.findViewById<RecyclerView>(R.id.rv_menu)!!
        var row: View? = null
        waitFor { row = (0 until menu.childCount).map { menu.getChildAt(it) }.firstOrNull { texts(it).trim() == label }; row != null }
        return row!!
    }

    /**
     * Throws if the started Intent has no component, or if its class cannot be loaded.
     */
    protected fun nextScreen(activity: Activity): Class<*> = Class.forName(next(activity).component!!.className)

    /** The Login screen, with [email] and [password] sent. */
    protected fun signIn(email: String, password: String = "secret12"): LoginActivity {
        // Only taps login and leaves the waiting to the caller, usually through nextScreen.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.emailEditText.setText(email)
        login.passwordEditText.setText(password)
        login.loginButton.performClick()
        return login
    }

    /** Fills profile setup's choices (salaried, metro, female, born 1990-04-01) and continues. */
    protected fun UserInitializeActivity.completeAndContinue() {
        salariedYesTextView.performClick()
        metroYesTextView.performClick()
        femaleTextView.performClick()
        // Sets the date on the view model directly instead of going through a date picker dialog.
        viewModel.dob = utils.DateUtils.parse("1990-04-01")
        continueButton.performClick()
    }

    /**
     * Makes a synchronous OkHttp request outside the app. A GET passes a null body, which OkHttp
     * requires for GET. The response body is parsed as a JSON object whatever the status code.
     */
    protected fun call(method: String, path: String, body: JSONObject?, token: String? = null): JSONObject {
        val request = Request.Builder().url(server.url + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        // use closes the response once its body has been read.
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    /** A new account on the server; its "data" holds the token and the active profile id. */
    protected fun register(name: String, email: String, password: String = "secret12") = call("POST", "auth/register",
        JSONObject().put("name", name).put("email", email).put("password", password).put("password_confirmation", password))
            .getJSONObject("data")

    /**
     * One profile body is shared by completeProfile and by profile creation. Callers override or
     * add fields with put, which replaces an existing key.
     */
    protected fun profile(): JSONObject = JSONObject().put("gender", "female").put("residence_location_type", "metro")
        .put("is_salaried", "1").put("dob", "1990-04-01").put("approx_income_type", 2)

    /** Fills the account's active profile, as profile setup on another device would. */
    protected fun completeProfile(account: JSONObject) =
        call("PUT", "profiles/${account.getInt("active_profile_id")}", profile(), account.getString("token"))

    /** Another device's saved data on the account (the server's record). */
    protected fun saveSalary(profileId: Int, fy: Int, salary: Long, token: String) = call("PUT", "profiles/$profileId/tax-data?fy_id=$fy",
        JSONObject().put("incomes", JSONObject().put("income_salary_basic_salary", salary)), token)

    companion object {
        // lateinit: a helper that uses the server before startServer has run throws
        // UninitializedPropertyAccessException.
        lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer()
            // Port 0 lets the system choose a free port, which is why server.url is read only
            // after start.
            server.start(0)
            System.setProperty("mytax.api.url", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
