package app.security

import android.content.Context
import android.util.Base64
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import services.AppServices
import app.keystore.KeystoreHelper
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlinx.coroutines.flow.first

object PinCipher {
    private val pinKey = stringPreferencesKey("security_pin")

    /** The marker stored instead of a PIN when the user chose no passcode. */
    const val NO_PASSCODE_ENCRYPTED = "NO_PASSCODE_ENCRYPTED"

    /** Stores the no-passcode marker as the PIN. */
    suspend fun setNoPassCode(context: Context) {
        encrypt(context, NO_PASSCODE_ENCRYPTED)
    }

    suspend fun encrypt(context: Context, plainText: String) {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // No IV is passed, so the cipher picks a fresh one on each call; it is kept with the data
        // so decryption can reuse it.
        cipher.init(Cipher.ENCRYPT_MODE, KeystoreHelper.getSecretKey())
        val iv = cipher.iv
        val encryptedBytes = cipher.doFinal(plainText.toByteArray())

        // Combine IV + encrypted data
        val ivAndData = iv + encryptedBytes
        val base64 = Base64.encodeToString(ivAndData, Base64.DEFAULT)

        // Store in DataStore
        context.securePrefsDataStore.edit { prefs ->
            prefs[pinKey] = base64
        }
    }

    /** Removes the stored encrypted PIN, so loadPin falls back to the plain preference. */
    suspend fun clearPin(context: Context) {
        context.securePrefsDataStore.edit { prefs ->
            prefs.remove(pinKey)
        }
    }

    suspend fun loadPin(context: Context): String {
        // Without a stored encrypted PIN, fall back to the plain preference value
        val base64 = context.securePrefsDataStore.data.first()[pinKey]
            ?: return AppServices.preferences?.getString("preference_security_pin", "") ?: ""

        return try {
            val ivAndData = Base64.decode(base64, Base64.DEFAULT)
            // The first 12 bytes are the IV that encrypt prepends; the rest is the ciphertext
            // followed by the GCM tag.
            val iv = ivAndData.copyOfRange(0, 12)
            val encryptedData = ivAndData.copyOfRange(12, ivAndData.size)

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The 128-bit tag length must match the one used at encryption, or doFinal throws.
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, KeystoreHelper.getSecretKey(), spec)

            String(cipher.doFinal(encryptedData))
        } catch (e: Exception) {
            e.printStackTrace()
            AppServices.preferences?.getString("preference_security_pin","") ?: ""
        }
    }
}
