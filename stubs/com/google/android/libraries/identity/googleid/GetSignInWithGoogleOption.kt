// Stand-in for com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption (Google ID,
// not served here): asks for a Google ID token for the given server client id.
package com.google.android.libraries.identity.googleid

import androidx.credentials.CredentialOption

class GetSignInWithGoogleOption private constructor(val serverClientId: String) :
    CredentialOption(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {

    class Builder(private val serverClientId: String) {
        fun build(): GetSignInWithGoogleOption = GetSignInWithGoogleOption(serverClientId)
    }
}
