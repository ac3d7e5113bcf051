/*
 * Shows a masked PIN field and, when strong biometrics are available and enabled in preferences, a
 * biometric prompt that unlocks the app. onCreate sets the header, masks the field and attaches
 * the text watcher. It also picks the subheader with the same biometric check that onResume uses
 * to decide whether to build and show the prompt. Typed input goes to an InputWatcher and
 * biometric results go to a PinResultCallback, and both are given this activity. Any pause
 * finishes the activity.
 */
package com.solritra.ui.Login

import app.adsettings.BillingActivity
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import jalrinia.AppContextHolder
import com.solritra.R
import com.solritra.databinding.PinEntryBinding
import com.solritra.ui.appWidgets.AppEditText
import com.solritra.ui.appWidgets.AppTextView
import app.dispatch.InputWatcher
import app.dispatch.PinResultCallback
import services.AppServices
import state.AppState
import state.LabelKey
import java.util.concurrent.Executor

class PinEntryActivity : BillingActivity() {

    private lateinit var binding: PinEntryBinding
    lateinit var pinEntryEditText: AppEditText
    private lateinit var subHeaderText: AppTextView
    var biometricPrompt: BiometricPrompt? = null
    private lateinit var mainExecutor: Executor
    var retryCount = 0

    /**
     * Created with this activity when the activity is constructed, and attached to the PIN field
     * in onCreate so every edit reaches it.
     */
    private val pinTextWatcher = InputWatcher(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PinEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        run {
            pinEntryEditText = binding.pinEntryEditText
            subHeaderText = binding.pinSubHeaderText
            // Each label tries the configured text first, then the string resource from the held
            // context, then an empty string.
            binding.pinHeaderText.text = AppState.config?.getLogoLabel(LabelKey.PIN_ENTRY_TITLE)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.appauth_client_name) ?: ""

            // The device must report BIOMETRIC_STRONG as usable and the fingerprint preference
            // must be true. Missing preferences count as false. onResume repeats this check, so
            // the subheader matches whether a prompt appears.
            if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS && (AppServices.preferences?.getBoolean("preference_security_enable_fingerprint", false) ?: false)) {
                subHeaderText.text = AppState.config?.getLogoLabel(LabelKey.UNLOCK_APP_FINGERPRINT)
                    ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.scan_finger) ?: ""
            } else {
                subHeaderText.text = AppState.config?.getLogoLabel(LabelKey.UNLOCK_APP_PIN)
                    ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.enter_your_four_digit_pin) ?: ""
            }

            // Shows the typed digits as masked characters.
            pinEntryEditText.transformationMethod = PasswordTransformationMethod.getInstance()
            pinEntryEditText.addTextChangedListener(pinTextWatcher)
        }
    }

    override fun onResume() {
        super.onResume()
        val shouldShowFingerPrint = BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS && (AppServices.preferences?.getBoolean("preference_security_enable_fingerprint", false) ?: false)

        if (!shouldShowFingerPrint) {
            return
        }

        // Biometric callbacks are delivered on the main thread through this executor.
        mainExecutor = ContextCompat.getMainExecutor(this)

        val callback = PinResultCallback(this)

        // A new prompt is built on every resume where biometrics qualify, and its results go to
        // PinResultCallback with this activity.
        biometricPrompt = BiometricPrompt(this, mainExecutor, callback)
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(AppState.config?.getLogoLabel(LabelKey.PIN_ENTRY_TITLE)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.appauth_client_name) ?: "")
            .setSubtitle(AppState.config?.getLogoLabel(LabelKey.UNLOCK_APP_FINGERPRINT)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.scan_finger) ?: "")
            .setNegativeButtonText(AppState.config?.getLogoLabel(LabelKey.USE_PIN)
                ?: AppContextHolder.contextRef?.get()?.resources?.getString(R.string.use_pin) ?: "")
            .build()
        biometricPrompt?.authenticate(promptInfo)
    }

    override fun onPause() {
        super.onPause()
        // Finishing on every pause means leaving the app does not return to this screen.
        finish()
    }

    override fun cancelWithResult() {}
}
