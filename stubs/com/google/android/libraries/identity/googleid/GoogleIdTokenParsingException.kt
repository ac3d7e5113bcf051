// Stand-in for com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException (Google
// ID, not served here).
package com.google.android.libraries.identity.googleid

class GoogleIdTokenParsingException(cause: Throwable?) : Exception(cause)
