package com.solritra

import android.app.Activity
import android.app.ActivityManager
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.security.PinCipher
import app.taxcalc.UserAccount
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.PinEntryActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.settings.AccountSettingsActivity
import com.solritra.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAppTask
import server.ApiServer
import state.AppState
import java.util.concurrent.TimeUnit

private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

private fun nextScreen(activity: Activity): Class<*> {
    var next: android.content.Intent? = null
    waitFor { next = shadowOf(activity).nextStartedActivity; next != null }
    return Class.forName(next!!.component!!.className)
}

/** Job 23: with a PIN stored, the app's return from the background opens the PIN screen. */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a sandbox of its own: ProcessLifecycleOwner counts only these screens
class PinRelockTest {

    @Test
    fun storedPinLocksTheAppWhenItReturnsFromTheBackground_rightPinUnlocks() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking { PinCipher.encrypt(app, "1234") }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // The device's task list: this screen is on top.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = settings.get().componentName })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))

        settings.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        settings.start().resume()
        assertEquals(PinEntryActivity::class.java, nextScreen(settings.get()))

        val pin = Robolectric.buildActivity(PinEntryActivity::class.java).setup().get()
        pin.pinEntryEditText.setText("0000")
        waitFor { pin.retryCount == 1 }
        pin.pinEntryEditText.setText("1234")
        waitFor { pin.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)
    }
}

/** Job 21: the updated account becomes the app's user and its stored row. */
@RunWith(HostRunner::class)
class SettingsPinTest {

    @Test
    fun accountUpdateBecomesTheAppUser_homeAndRestartShowIt() {
        val account = call("auth/register", JSONObject().put("name", "Asha").put("email", "asha@example.com")
            .put("password", "secret12").put("password_confirmation", "secret12")).getJSONObject("data")
        call("profiles/${account.getInt("active_profile_id")}", JSONObject().put("gender", "female")
            .put("residence_location_type", "metro").put("is_salaried", "1").put("dob", "1990-04-01"), account.getString("token"), "PUT")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.emailEditText.setText("asha@example.com")
        login.passwordEditText.setText("secret12")
        login.loginButton.performClick()
        assertEquals(HomeActivity::class.java, nextScreen(login))

        val settings = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        waitFor { settings.nameEditText.text.toString() == "Asha" }
        settings.nameEditText.setText("Asha Rao")
        settings.updateButton.performClick()
        waitFor { AppState.user.name == "Asha Rao" }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals("Asha Rao", home.findViewById<TextView>(R.id.drawer_user_name)!!.text.toString())

        AppState.user = UserAccount()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java, nextScreen(splash))
        assertEquals("Asha Rao", AppState.user.name)
        assertEquals("asha@example.com", AppState.user.email)
    }

    private fun call(path: String, body: JSONObject, token: String? = null, method: String = "POST"): JSONObject {
        val request = Request.Builder().url(server.url + path)
            .method(method, body.toString().toRequestBody("application/json".toMediaType()))
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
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
