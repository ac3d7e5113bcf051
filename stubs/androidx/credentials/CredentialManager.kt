// Stand-in for androidx.credentials.CredentialManager (Credential Manager, not served here): the
// device has no account, so getCredential always ends in NoCredentialException.
package androidx.credentials

import android.content.Context
import androidx.credentials.exceptions.NoCredentialException

interface CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse

    suspend fun clearCredentialState(request: ClearCredentialStateRequest)

    companion object {
        @JvmStatic
        fun create(context: Context): CredentialManager = NoAccountCredentialManager
    }
}

private object NoAccountCredentialManager : CredentialManager {
    override suspend fun getCredential(context: Context, request: GetCredentialRequest): GetCredentialResponse =
        throw NoCredentialException("No credentials available")

    override suspend fun clearCredentialState(request: ClearCredentialStateRequest) {}
}
