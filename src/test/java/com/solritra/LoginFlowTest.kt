/*
 * Drives the sign-in screens under Robolectric and checks where each one routes and what it
 * stores. Each test builds an activity, fills its fields or clicks its buttons, then checks the
 * next screen started, the stored TOKEN and the user held in AppState. freshSession clears the
 * stored session before every test, so a token from one test cannot route the next one past login.
 * login and signIn form the common path: build LoginActivity, set email and password, then click.
 * Tests that need an account register it first, and some also complete its profile so that login
 * leads to Home instead of profile setup.
 */
package com.solritra

import android.app.Dialog
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import app.ui.util.AnalyticsDataHolder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.SplashActivity
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.registration.RegistrationActivity
import com.solritra.ui.home.HomeActivity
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
import java.util.concurrent.TimeUnit

/** Launch routing, email login, forgot password, guest, Google sign-in, profile setup; against the replacement server. */
@RunWith(HostRunner::class)
class LoginFlowTest : ServerTest() {

    @Before
    fun freshSession() {
        // Runs before every test. Without it, a TOKEN saved by an earlier test would make
        // SplashActivity skip LoginActivity.
        AppServices.clearSession(RuntimeEnvironment.getApplication())
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners
     * exist before a test touches them.
     */
    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Both fields are set before the click because the button reads them when pressed. The
     * validation test calls this again on one activity, and each call replaces the earlier text.
     */
    private fun LoginActivity.signIn(email: String, password: String) {
        emailEditText.setText(email)
        passwordEditText.setText(password)
        loginButton.performClick()
    }

    @Test
    fun splashWithoutTokenOpensLogin_afterTwoSecondsWhenLoggedOut() {
        // The process lifecycle's observer count is read before the splash exists. The later
        // comparison then proves that destroying the splash removes whatever observer it added.
        val observers = (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount
        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LoginActivity::class.java, nextScreen(splash))
        // Once destroyed, the splash screen no longer gets the app's foreground events.
        controller.destroy()
        assertEquals(observers, (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount)

        splash.taxPreferences!!.edit().putBoolean("prefenence_has_logged_out", true).commit()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // With the logged-out flag set, routing waits two seconds. After 1,900 ms of looper time
        // nothing has been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(1900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(again).nextStartedActivity)
        // Another 200 ms brings the clock to 2,100 ms, past the delay, so LoginActivity is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)
        assertEquals(LoginActivity::class.java, nextScreen(again))
    }

    @Test
    fun emailLoginChecksInOrder_wrongPasswordShowsServerError() {
        // The checks fire in a fixed order: empty email, then email format, then empty password.
        // Each failing call replaces the error on the same activity, so all three run on one
        // screen.
        val activity = login()
        activity.signIn("", "")
        assertEquals("Please enter your email", activity.emailInputLayout.error)
        activity.signIn("not-an-email", "")
        assertEquals("Please enter a valid email", activity.emailInputLayout.error)
        activity.signIn("asha@example.com", "")
        assertEquals("Please enter your password", activity.passwordInputLayout.error)

        // Only input that passes the client-side checks reaches the server. The account is
        // registered here so that a wrong password gets the server's own message in a dialog.
        register("Asha", "asha@example.com", "secret12")
        activity.signIn("asha@example.com", "wrong-password")
        waitFor { dialogText().contains("These credentials do not match our records.") }
        // A failed login must leave no token. The empty default makes a missing key and an empty
        // value compare the same.
        assertEquals("", AppServices.preferences!!.getString("TOKEN", ""))
    }

    @Test
    fun emailLoginStoresTokenAndUser_thenRestartRoutesPastLogin() {
        val account = register("Ravi", "ravi@example.com", "secret12")
        // A completed profile is what routes login to Home rather than UserInitializeActivity, as
        // the next test shows.
        completeProfile(account)

        val activity = login()
        activity.signIn("ravi@example.com", "secret12")
        assertEquals(HomeActivity::class.java, nextScreen(activity))
        // The analytics data gathered around the login must not hold a password field.
        assertFalse(AnalyticsDataHolder.analyticsData.has("password"))
        val token = AppServices.preferences!!.getString("TOKEN", "")!!
        assertTrue(token.isNotEmpty())
        val userId = account.getInt("user_id")
        // The in-memory user id is cleared so the check after the restart proves the splash
        // restored it from the stored session.
        AppState.user.userId = null

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java, nextScreen(splash))
        assertEquals(userId, AppState.user.userId)
    }

    @Test
    fun newAccountWithoutProfileGoesToProfileSetup() {
        // This is the same login as the previous test but without completeProfile, so login routes
        // to profile setup.
        register("Meera", "meera@example.com", "secret12")
        val activity = login()
        activity.signIn("meera@example.com", "secret12")
        assertEquals(UserInitializeActivity::class.java, nextScreen(activity))
    }

    @Test
    fun profileSetupChecksTheFormThenCompletesTheProfile_restartOpensHome() {
        register("Nila", "nila@example.com", "secret12")
        val activity = login()
        activity.signIn("nila@example.com", "secret12")
        assertEquals(UserInitializeActivity::class.java, nextScreen(activity))

        val setup = Robolectric.buildActivity(UserInitializeActivity::class.java).setup().get()
        // Continuing with an empty form must show the salary-not-selected message in a dialog.
        setup.continueButton.performClick()
        assertTrue(dialogText().contains(setup.getString(R.string.profile_salary_not_select)))
        ShadowDialog.getLatestDialog().dismiss()
        setup.completeAndContinue()
        assertEquals(HomeActivity::class.java, nextScreen(setup))
        assertEquals(true, AppState.user.profileData.profileComplete)

        // A new splash after setup goes straight to Home, so the completed profile persisted along
        // with the session.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(HomeActivity::class.java, nextScreen(splash))
    }

    @Test
    fun forgotPasswordChecksEmailThenShowsServerReply() {
        register("Kiran", "kiran@example.com", "secret12")
        val activity = login()
        activity.forgotPasswordText.performClick()
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val email = dialog.findViewById<TextInputEditText>(R.id.emailEditText)!!
        val layout = dialog.findViewById<TextInputLayout>(R.id.emailTextInputLayout)!!
        val reset = dialog.findViewById<View>(R.id.reset_password_btn)!!

        reset.performClick()
        // Blank and malformed emails each set an error, and the two messages must differ. The
        // blank one is kept to compare against instead of being written out.
        assertTrue(!layout.error.isNullOrEmpty())
        val blankError = layout.error.toString()
        email.setText("kiran@")
        reset.performClick()
        assertTrue(!layout.error.isNullOrEmpty() && layout.error.toString() != blankError)

        email.setText("kiran@example.com")
        reset.performClick()
        waitFor { dialogText().contains("We have emailed a password reset link to kiran@example.com.") }
        // Exactly one reset record shows that the two rejected attempts never reached the server.
        assertEquals(1, server.records("password_reset").size)
    }

    @Test
    fun googleSignInWithTheHostAccount_newEmailFromRegistrationToProfileSetup_knownToHome_noAccountStaysOnLogin() {
        try {
            // The property chooses the account that Google sign-in yields here. It takes either a
            // display name with the address in angle brackets or a bare address. The finally block
            // clears it so a failed assertion cannot leak it into later tests.
            System.setProperty("mytax.google.account", "Tara Das <tara@example.com>")
            // An address unknown to the server goes through RegistrationActivity's Google button.
            // A token is stored, and with no profile yet, setup opens.
            val first = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
            first.signupWithGoogleButton.performClick()
            assertEquals(UserInitializeActivity::class.java, nextScreen(first))
            assertTrue(AppServices.preferences!!.getString("TOKEN", "")!!.isNotEmpty())

            val known = register("Ravi", "ravi.g@example.com")
            completeProfile(known)
            // This address now belongs to a registered account with a completed profile. Sign-in
            // from the login screen reaches Home, and once Home is open AppState holds that
            // account's id.
            System.setProperty("mytax.google.account", "ravi.g@example.com")
            val second = login()
            second.googleBtn.performClick()
            assertEquals(HomeActivity::class.java, nextScreen(second))
            openHome()
            assertEquals(known.getInt("user_id"), AppState.user.userId)

            // With no account given, sign-in must end quietly: no progress dialog is left showing
            // and no activity is started.
            System.clearProperty("mytax.google.account")
            val third = login()
            third.googleBtn.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.progressLayout) != null })
            assertNull(shadowOf(third).nextStartedActivity)
        } finally {
            System.clearProperty("mytax.google.account")
        }
    }

    @Test
    fun continueAsGuestOpensProfileSetup() {
        val activity = login()
        // Skipping login needs no account, and the guest has no profile, so setup opens.
        activity.skipLoginTextView.performClick()
        assertEquals(UserInitializeActivity::class.java, nextScreen(activity))
    }
}
