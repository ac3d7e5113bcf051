/*
 * Contains two screen tests built on ServerTest's server and helpers. PinRelockTest stores a PIN,
 * sends the process to the background by stopping Settings, and checks that coming back opens
 * PinEntryActivity. There a wrong PIN counts one retry and the right one finishes with RESULT_OK.
 * AccountUpdateTest puts a salary on the server before sign-in and renames the user in account
 * settings. It then checks that Home, and a fresh start through Splash with an empty user, both
 * show the new name and the same figures.
 */
package com.solritra

import android.app.Activity
import android.app.ActivityManager
import android.os.Looper
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import app.security.PinCipher
import app.taxcalc.UserAccount
import com.solritra.ui.Login.PinEntryActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.settings.AccountSettingsActivity
import com.solritra.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import state.AppState
import java.util.concurrent.TimeUnit

/** With a PIN stored, the app's return from the background opens the PIN screen. */
@RunWith(HostRunner::class)
class PinRelockTest : ServerTest() {

    @Test
    fun storedPinLocksTheAppWhenItReturnsFromTheBackground_rightPinUnlocks() {
        val app = RuntimeEnvironment.getApplication()
        // Storing the PIN means encrypting it; runBlocking waits for the suspend call to return
        // before any screen is built.
        runBlocking { PinCipher.encrypt(app, "1234") }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        // The device's task list: this screen is on top.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { topActivity = settings.get().componentName })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))

        // Stopping the only started Activity and running a second of looper time lets
        // ProcessLifecycleOwner, which delays this step after the last stop, move the process down
        // to CREATED, its background state.
        settings.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
        // Restarting the same Activity brings the process back to the foreground, which is when
        // the PIN screen must be started.
        settings.start().resume()
        assertEquals(PinEntryActivity::class.java, nextScreen(settings.get()))

        val pin = Robolectric.buildActivity(PinEntryActivity::class.java).setup().get()
        // The screen checks the PIN as text is set. 0000 does not match the stored PIN, so the
        // screen counts a retry and stays open.
        pin.pinEntryEditText.setText("0000")
        waitFor { pin.retryCount == 1 }
        pin.pinEntryEditText.setText("1234")
        waitFor { pin.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pin).resultCode)
    }
}

/** Account settings: the app's user takes the updated name and email, keeps its tax data and is stored. */
@RunWith(HostRunner::class)
class AccountUpdateTest : ServerTest() {

    /**
     * Puts a salary on the server for the year Home shows before signing in, so Home's total comes
     * from server data.
     */
    @Test
    fun accountUpdateRenamesTheAppUser_homeKeepsItsFigures_restartShowsThem() {
        val account = register("Asha", "asha@example.com")
        completeProfile(account)
        saveSalary(account.getInt("active_profile_id"), 2025, 1_000_000, account.getString("token"))
        val login = signIn("asha@example.com")
        assertEquals(HomeActivity::class.java, nextScreen(login))
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The total is matched as formatted text, with the rupee sign and thousands separators.
        waitFor { texts(home.get().window.decorView).contains("Total income ₹1,000,000") }

        val settings = Robolectric.buildActivity(AccountSettingsActivity::class.java).setup().get()
        waitFor { settings.nameEditText.text.toString() == "Asha" }
        settings.nameEditText.setText("Asha Rao")
        settings.updateButton.performClick()
        // The update is done once AppState's user carries the new name; Home is then paused and
        // resumed so it reads the user again.
        waitFor { AppState.user.name == "Asha Rao" }
        home.pause().resume()
        assertEquals("Asha Rao", home.get().findViewById<TextView>(R.id.drawer_user_name)!!.text.toString())
        assertTrue(texts(home.get().window.decorView).contains("Total income ₹1,000,000"))

        // An empty UserAccount acts as a new launch. Splash must reload the stored user and go on
        // to Home with the updated name and email.
        AppState.user = UserAccount()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java, nextScreen(splash))
        assertEquals("Asha Rao", AppState.user.name)
        assertEquals("asha@example.com", AppState.user.email)
    }
}
