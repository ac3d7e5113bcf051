// Stand-in for androidx.credentials.CredentialManager (Credential Manager, not served here): the
// device's Google account is the one the host names in the system property mytax.google.account
// ("email" or "Name <email>"). A request with the Google sign-in option is answered with a Google ID
// token credential for it: an unsigned JWT (alg "none") whose payload holds the email and name, for
// the server stand-in to read. With no account set, getCredential ends in NoCredentialException.
package androidx.credentials

import android.content.Context
import android.os.Bundle
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.Base64

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    suspend fun clearCredentialState(request: ClearCredentialStateRequest)

    companion object {
        // create ignores context and always returns the same shared object, whereas the library
        // builds a new manager for the given context.
        @JvmStatic
        fun create(context: Context): CredentialManager = HostAccountCredentialManager
    }
}

private object HostAccountCredentialManager : CredentialManager {
    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse {
        val account = System.getProperty("mytax.google.account")?.trim().orEmpty()
        val option = request.credentialOptions.filterIsInstance<GetSignInWithGoogleOption>().firstOrNull()
        if (account.isEmpty() || option == null) throw NoCredentialException("No credentials available")
        val email = account.substringAfter('<').substringBefore('>').trim()
        val name = account.substringBefore('<').trim().ifEmpty { email.substringBefore('@') }
        val claims = JSONObject().put("iss", "https://accounts.google.com").put("aud", option.serverClientId)
            .put("email", email).put("email_verified", true).put("name", name)
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val token = listOf(JSONObject().put("alg", "none").put("typ", "JWT"), claims)
            .joinToString(".", postfix = ".") { encoder.encodeToString(it.toString().toByteArray()) }
        val data = Bundle().apply { putString(GoogleIdTokenCredential.BUNDLE_KEY_ID_TOKEN, token) }
        return GetCredentialResponse(CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data))
    }

    /**
     * Does nothing here, whereas the library asks credential providers to clear their stored
     * sign-in state.
     */
    override suspend fun clearCredentialState(request: ClearCredentialStateRequest) {}
}
