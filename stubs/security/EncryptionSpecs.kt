// Stand-in for androidx.security:security-crypto's master key (MasterKeys), which no registry here
// serves: only the members the app calls. The key lives in the platform's AndroidKeyStore.
package security

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator

object EncryptionSpecs {
    val AES256_GCM_SPEC: KeyGenParameterSpec =
        KeyGenParameterSpec.Builder("_androidx_security_master_key_",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()

    /** Creates the spec's key in AndroidKeyStore unless it is there; returns its alias. */
    fun getOrCreateKey(spec: KeyGenParameterSpec): String {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (!keyStore.containsAlias(spec.keystoreAlias)) {
            KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
                .apply { init(spec) }
                .generateKey()
        }
        return spec.keystoreAlias
    }
}
