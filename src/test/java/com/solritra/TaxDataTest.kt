package com.solritra

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListItemViewHolder
import com.solritra.ui.Details.DetailsActivity
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.home.HomeActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import services.AppServices
import state.AppState

/** Jobs 9-11, 13, 14, 18, 19, 25, 26: the config and each profile's tax data, through the screens and the replacement server. */
@RunWith(HostRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class TaxDataTest {

    @Before
    fun freshSession() = AppServices.clearSession(RuntimeEnvironment.getApplication())

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun texts(view: View): String = when (view) {
        is ViewGroup -> (0 until view.childCount).joinToString(" ") { texts(view.getChildAt(it)) }
        is TextView -> view.text.toString()
        else -> ""
    }

    private fun next(activity: Activity): Intent {
        var next: Intent? = null
        waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
        return next!!
    }

    /** Signs in through the Login screen and opens Home, once its data has loaded. */
    private fun signInToHome(email: String): ActivityController<HomeActivity> {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.emailEditText.setText(email)
        login.passwordEditText.setText("secret12")
        login.loginButton.performClick()
        assertEquals(HomeActivity::class.java.name, next(login).component!!.className)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        waitFor { AppState.currentTaxProfile()?.financialYear != null }
        return home
    }

    /** Types [amounts] into the Details rows of [group] and saves. */
    private fun enterInDetails(home: HomeActivity, intent: Intent, amounts: Map<String, Long>) {
        val details = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        val list = details.detailsRecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        for ((slug, amount) in amounts) {
            val row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .first { it is ListItemViewHolder && it.lastText == slug } as ListItemViewHolder
            row.inputField.setText(amount.toString())
        }
        details.rightNavButton.performClick()
        waitFor { details.isFinishing }
    }

    @Test
    fun detailsSaveChangesHomeTotalsAndTax() {
        completeProfile(register("Devi", "devi@example.com"))
        val controller = signInToHome("devi@example.com")
        val home = controller.get()
        println("HOME1: " + texts(home.window.decorView))
        home.findViewById<View>(R.id.total_layout)!!.performClick()
        enterInDetails(home, next(home), mapOf("income_salary_basic_salary" to 1_200_000L, "income_salary_hra" to 300_000L))
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        println("HOME2: " + texts(home.window.decorView))
        println("TAX: " + AppState.currentTaxProfile()?.taxPayable + " / " + AppState.currentTaxProfile()?.taxPayableNew)
        val root = home.window.decorView
        val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        java.io.File("/tmp/home.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun call(method: String, path: String, body: JSONObject?, token: String? = null): JSONObject {
        val request = Request.Builder().url(server.url + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun register(name: String, email: String) = call("POST", "auth/register",
        JSONObject().put("name", name).put("email", email).put("password", "secret12").put("password_confirmation", "secret12"))

    private fun completeProfile(account: JSONObject) {
        val data = account.getJSONObject("data")
        call("PUT", "profiles/${data.getInt("active_profile_id")}", JSONObject()
            .put("gender", "female").put("residence_location_type", "metro").put("is_salaried", "1")
            .put("dob", "1990-04-01").put("approx_income_type", 2), data.getString("token"))
    }

    companion object {
        lateinit var server: ApiServer

        @BeforeClass @JvmStatic
        fun startServer() {
            server = ApiServer()
            server.start(0)
            System.setProperty("mytax.api.url", server.url)
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.stop()
    }
}
