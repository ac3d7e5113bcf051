/*
 * Robolectric tests that drive the account screens through their real views: registration,
 * settings with logout, the PIN and fingerprint switches, and the contact form. fresh runs before
 * each test, so every test starts signed out with a new view-model factory. Each test clicks views
 * and checks field errors, the screen opened next, stored preferences, the PIN kept by PinCipher
 * and the records the test server holds. home, pinDialog and storedPin wrap the steps that several
 * tests repeat.
 */
package com.solritra

import android.hardware.biometrics.BiometricManager
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.security.PinCipher
import app.ui.util.AnalyticsDataHolder
import com.solritra.ui.Login.LoginActivity
import com.solritra.ui.Login.UserInitializeActivity
import com.solritra.ui.home.ContactActivity
import com.solritra.ui.home.HomeActivity
import com.solritra.ui.registration.RegistrationActivity
import com.solritra.ui.settings.AccountSettingsActivity
import com.solritra.ui.settings.SecuritySettingsActivity
import com.solritra.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowDialog
import pin.dialog.ChangePinDialog
import services.AppServices
import state.AppState

/** Registration, settings and logout, security settings, contact. */
@RunWith(HostRunner::class)
class AccountScreensTest : ServerTest() {

    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun fresh() {
        // Clearing the session first means each test begins with no token and a blank
        // AppState.user, whatever an earlier test left behind.
        AppServices.clearSession(app)
        // Sets AndroidViewModelFactory's static sInstance back to null through reflection. The
        // next lookup then builds a factory for this test's application instead of reusing one
        // held from an earlier test.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * The !! calls throw if the preferences were never opened. An absent token reads as the empty
     * string, which the asserts below treat as no session.
     */
    private fun token() = AppServices.preferences!!.getString("TOKEN", "")!!

    /** Signs [email] in through Login and opens Home with its drawer menu. */
    private fun home(email: String): HomeActivity {
        // The registered name is the one the contact test later expects to find prefilled.
        completeProfile(register("Asha", email))
        assertEquals(HomeActivity::class.java, nextScreen(signIn(email)))
        return openHome()
    }

    /**
     * Casts the most recently shown dialog, so it fails unless the last click opened a
     * ChangePinDialog.
     */
    private fun pinDialog() = ShadowDialog.getLatestDialog() as ChangePinDialog

    /**
     * Blocks the test thread until PinCipher's suspending load returns the PIN.
     */
    private fun storedPin() = runBlocking { PinCipher.loadPin(app) }

    @Test
    fun registrationFromLoginChecksFieldsThenCreatesAccountAndContinuesToProfileSetup() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.signUpTextView.performClick()
        val reg = Robolectric.buildActivity(RegistrationActivity::class.java, next(login)).setup().get()

        // Submitting an empty form flags the name first; the email and password errors are checked
        // in later rounds, as each earlier field is filled in.
        reg.signUpButton.performClick()
        assertFalse(reg.nameInputLayout.error.isNullOrEmpty())
        reg.nameInputEditText.setText("Tara")
        // Typing into the field clears its error before any new submit.
        assertNull(reg.nameInputLayout.error)
        reg.signUpButton.performClick()
        // The empty-email message is kept so the next step can show that a malformed address gets
        // a different message.
        val emailEmpty = reg.emailInputLayout.error.toString()
        assertTrue(emailEmpty.isNotEmpty())
        reg.emailInputEditText.setText("tara@")
        reg.signUpButton.performClick()
        assertTrue(!reg.emailInputLayout.error.isNullOrEmpty() && reg.emailInputLayout.error.toString() != emailEmpty)
        // An address with spaces around it is accepted; the address stored later is the trimmed
        // one.
        reg.emailInputEditText.setText(" tara@example.com ")
        reg.signUpButton.performClick()
        assertFalse(reg.passwordInputLayout.error.isNullOrEmpty())

        // Another account registers this address on the server first, so submitting it must show a
        // dialog that mentions it is taken, and leave no token.
        register("Other", "taken@example.com")
        reg.emailInputEditText.setText("taken@example.com")
        reg.passwordInputEditText.setText("secret12")
        reg.signUpButton.performClick()
        waitFor { dialogText().contains("taken") }
        assertEquals("", token())
        ShadowDialog.getLatestDialog().dismiss()

        // Back to the free address; the password typed earlier is still in its field.
        reg.emailInputEditText.setText(" tara@example.com ")
        reg.signUpButton.performClick()
        assertEquals(UserInitializeActivity::class.java, nextScreen(reg))
        assertTrue(token().isNotEmpty())
        // The password went with the request only, not into the device details later requests send.
        assertFalse(AnalyticsDataHolder.analyticsData.has("password"))
        assertEquals("tara@example.com", AppState.user.email)
        // Reads the server's own record with the new token, to check that the name reached it.
        assertEquals("Tara", call("GET", "user", null, token()).getJSONObject("data").getString("name"))
    }

    @Test
    fun settingsFromHomeOpensAccountAndSecurity_logoutClearsSessionAndOpensLogin() {
        // A signed-in user, so the account and logout rows are shown.
        val home = home("sam@example.com")
        drawerRow(home, "Settings").performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, next(home)).setup().get()
        assertEquals(View.VISIBLE, settings.accountSettingsLayout.visibility)
        settings.accountSettingsLayout.performClick()
        // Each row is checked by the screen it opens, read back from settings.
        assertEquals(AccountSettingsActivity::class.java, nextScreen(settings))
        settings.securityLayout.performClick()
        assertEquals(SecuritySettingsActivity::class.java, nextScreen(settings))

        // Logout asks first. Tapping continue opens Login, empties the token and sets the
        // logged-out flag.
        settings.logoutLayout.performClick()
        assertTrue(dialogText().contains(settings.getString(R.string.sure_sign_out)))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.continueText)!!.performClick()
        assertEquals(LoginActivity::class.java, nextScreen(settings))
        assertEquals("", token())
        assertTrue(settings.taxPreferences!!.getBoolean("prefenence_has_logged_out", false))

        // Built after logout with no session, so this screen hides the logout row.
        val guest = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals(View.GONE, guest.logoutLayout.visibility)
    }

    @Test
    fun securityPinOnChangeAndOff_fingerprintNeedsAPin() {
        // Tells the shadow biometric manager that the device can authenticate, so the screen may
        // show the fingerprint row; the next line waits for it to appear.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val security = Robolectric.buildActivity(SecuritySettingsActivity::class.java).setup().get()
        waitFor { security.fingerPrintLayout.visibility == View.VISIBLE }
        // With nothing stored yet, the PIN is off and the change row is hidden.
        assertFalse(security.pinSwitch.isOn)
        assertEquals(View.GONE, security.changePinLayout.visibility)
        // Cancelling the PIN dialog leaves the PIN off.
        security.pinSwitch.performClick()
        pinDialog().cancelButton.performClick()
        waitFor { !security.pinSwitch.isOn }
        // The default of true makes this assert fail if the key is absent, so the cancel must have
        // written false.
        assertFalse(AppServices.preferences!!.getBoolean("preference_security_pin_enable", true))

        // Opens the dialog again: 12 is rejected as too short, and 1234 with a mismatched 1235 is
        // rejected, before a matching pair is accepted.
        security.pinSwitch.performClick()
        var dialog = pinDialog()
        dialog.newPinEditText.setText("12")
        dialog.submitButton.performClick()
        assertFalse(dialog.newPinLayout.error.isNullOrEmpty())
        dialog.newPinEditText.setText("1234")
        dialog.confirmPinEditText.setText("1235")
        dialog.submitButton.performClick()
        assertFalse(dialog.confirmPinLayout.error.isNullOrEmpty())
        dialog.confirmPinEditText.setText("1234")
        dialog.submitButton.performClick()
        // Once the PIN is saved the change row appears, and the PIN is read back from PinCipher.
        waitFor { security.changePinLayout.visibility == View.VISIBLE }
        assertEquals("1234", storedPin())
        assertTrue(security.pinSwitch.isOn)

        // Changing the PIN requires the old one: 0000 is rejected, then 1234 with a matching new
        // 5678 replaces it.
        security.changePinLayout.performClick()
        dialog = pinDialog()
        assertEquals(View.VISIBLE, dialog.oldPinLayout.visibility)
        dialog.oldPinEditText.setText("0000")
        dialog.submitButton.performClick()
        assertFalse(dialog.oldPinLayout.error.isNullOrEmpty())
        dialog.oldPinEditText.setText("1234")
        dialog.newPinEditText.setText("5678")
        dialog.confirmPinEditText.setText("5678")
        dialog.submitButton.performClick()
        waitFor { storedPin() == "5678" }

        // Turning fingerprint on is stored at once and disables the PIN switch; turning it off
        // enables the switch again.
        security.fingerPrintSwitch.performClick()
        assertTrue(AppServices.preferences!!.getBoolean("preference_security_enable_fingerprint", false))
        waitFor { !security.pinSwitch.isEnabled }
        security.fingerPrintSwitch.performClick()
        assertTrue(security.pinSwitch.isEnabled)

        // With fingerprint off, switching the PIN off empties the stored PIN and hides the change
        // row.
        security.pinSwitch.performClick()
        waitFor { storedPin() == "" }
        assertEquals(View.GONE, security.changePinLayout.visibility)

        // Fingerprint without a PIN asks for one first.
        security.fingerPrintSwitch.performClick()
        // Passes only when the PIN dialog is showing and the PIN switch already reads on.
        waitFor { ShadowDialog.getLatestDialog() is ChangePinDialog && ShadowDialog.getLatestDialog().isShowing && security.pinSwitch.isOn }
    }

    @Test
    fun contactFromDrawerChecksFieldsThenSendsAndShowsServerMessage() {
        val home = home("cara@example.com")
        drawerRow(home, "Contact us").performClick()
        val contact = Robolectric.buildActivity(ContactActivity::class.java, next(home)).setup().get()
        // The name comes from the profile registered in home. The email field is hidden, and the
        // record checked at the end carries the account's address.
        assertEquals("Asha", contact.nameEditText.text.toString())
        assertEquals(View.GONE, contact.emailInputLayout.visibility)

        // A blank name of one space is rejected, then an empty message; neither attempt reaches
        // the server.
        contact.nameEditText.setText(" ")
        contact.sendButton.performClick()
        assertEquals(contact.getString(R.string.error_contact_name_message), contact.nameInputLayout.error)
        contact.nameEditText.setText("Asha")
        contact.sendButton.performClick()
        assertEquals(contact.getString(R.string.error_contact_message), contact.messageInputLayout.error)
        assertTrue(server.records("contact").isEmpty())

        // A valid message is sent exactly once. The server's reply, naming the account's address,
        // is shown in a dialog, and the single record holds the message and that address.
        contact.messageEditText.setText("How is HRA counted?")
        contact.sendButton.performClick()
        waitFor { dialogText().contains("Thank you for your message. We will reply to cara@example.com.") }
        val record = server.records("contact").single()
        assertEquals("How is HRA counted?", record["message"].asString)
        assertEquals("cara@example.com", record["email"].asString)
    }
}
