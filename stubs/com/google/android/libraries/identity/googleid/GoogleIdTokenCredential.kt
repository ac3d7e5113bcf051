// Stand-in for com.google.android.libraries.identity.googleid.GoogleIdTokenCredential (Google ID,
// not served here): the ID token read from a credential's bundle.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CustomCredential

class GoogleIdTokenCredential private constructor(val idToken: String, data: Bundle) :
    CustomCredential(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data) {

    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        internal const val BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN"

        @JvmStatic
        fun createFrom(data: Bundle): GoogleIdTokenCredential {
            val token = data.getString(BUNDLE_KEY_ID_TOKEN)
                ?: throw GoogleIdTokenParsingException(IllegalArgumentException("no ID token in the credential"))
            return GoogleIdTokenCredential(token, data)
        }
    }
}
